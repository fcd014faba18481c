/*
 * Runtime adapter for the UI module. It lists the injectable entry points by key, requests static
 * injection into Ln and includes no other modules. It marks the module as incomplete and as a
 * library, so unresolved and unused bindings are not reported as errors.
 */
package com.melvevex.ui;

import com.melvevex.util.Ln;

import dagger.internal.ModuleAdapter;

public final class CtctUiModule$$ModuleAdapter extends ModuleAdapter<CtctUiModule> {
    private static final String[] INJECTS = { "members/com.melvevex.util.Ln", "members/com.melvevex.ui.AlertDialogFragment", };
    private static final Class<?>[] STATIC_INJECTIONS = { Ln.class,  };
    private static final Class<?>[] INCLUDES = { };

    public CtctUiModule$$ModuleAdapter() {
        super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, 
            false /*complete*/, true /*library*/);
    }

    @Override
    protected CtctUiModule newModule() {
        return new CtctUiModule();
    }
}
