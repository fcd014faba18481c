/*
 * Declares Ln and AlertDialogFragment as injection targets and asks for Ln's static fields to be
 * filled as well, while providing no bindings of its own.
 */
package com.melvevex.ui;

import com.melvevex.util.Ln;

import dagger.Module;

@Module(
        complete = false,
        library = true,
        injects = {
                Ln.class,
                AlertDialogFragment.class
        },
        staticInjections = {
                Ln.class
        }
)
public class CtctUiModule {
}
