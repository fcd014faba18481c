/*
 * Supplies and injects FileViewFragment instances for the Dagger object graph. The linker calls
 * attach first to resolve the LibraryManager binding and the members binding of
 * AbstractMyLibraryFragment. getDependencies then reports those two bindings, and get and
 * injectMembers use them, so neither works before attach has run.
 */
package com.melvevex.mylibrary;

import com.melvevex.mylibrary.data.LibraryManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for com.melvevex.mylibrary.FileViewFragment members.
 */
public final class FileViewFragment$$InjectAdapter extends Binding<FileViewFragment> implements MembersInjector<FileViewFragment>, Provider<FileViewFragment> {
    private Binding<LibraryManager> libraryManagerBinding;
    private Binding<AbstractMyLibraryFragment> parentBinding;

    public FileViewFragment$$InjectAdapter() {
        // Registers the binding under both the provider key and the members key. false marks it as
        // not a singleton, so each get call builds a new fragment.
        super("com.melvevex.mylibrary.FileViewFragment", "members/com.melvevex.mylibrary.FileViewFragment", false, FileViewFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        libraryManagerBinding = (Binding<LibraryManager>) linker.requestBinding("com.melvevex.mylibrary.data.LibraryManager", FileViewFragment.class);
        parentBinding = (Binding<AbstractMyLibraryFragment>) linker.requestBinding("members/com.melvevex.mylibrary.AbstractMyLibraryFragment", FileViewFragment.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(libraryManagerBinding);
        injectMembersBindings.add(parentBinding);
    }

    @Override
    public FileViewFragment get() {
        FileViewFragment result = new FileViewFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(FileViewFragment object) {
        // Sets this class's own field first, then hands the same object to the parent binding so
        // the superclass's injected members are filled too.
        object._libraryManager = libraryManagerBinding.get();
        parentBinding.injectMembers(object);
    }

}
