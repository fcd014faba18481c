/*
 * Creates and injects AlertDialogFragment for the Dagger 1 graph, not as a singleton. attach
 * resolves the bus binding and the members binding of the SherlockDialogFragment supertype, and
 * get and injectMembers rely on both afterwards. get calls the no-argument constructor and then
 * fills the fields.
 */
package com.melvevex.ui;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.melvevex.util.AndroidBus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AlertDialogFragment$$InjectAdapter extends Binding<AlertDialogFragment> implements MembersInjector<AlertDialogFragment>, Provider<AlertDialogFragment> {

    private Binding<AndroidBus> busBinding;
    private Binding<SherlockDialogFragment> supertypeBinding;

    public AlertDialogFragment$$InjectAdapter() {
        super("com.melvevex.ui.AlertDialogFragment", "members/com.melvevex.ui.AlertDialogFragment", false, AlertDialogFragment.class);
    }

    
   @Override public void attach(Linker linker) {
       busBinding = (Binding<AndroidBus>) linker.requestBinding("com.melvevex.util.AndroidBus", AlertDialogFragment.class);
       // Requesting the supertype's members binding lets inherited injected fields be filled from
       // the same graph.
       supertypeBinding = (Binding<SherlockDialogFragment>) linker.requestBinding("members/com.actionbarsherlock.app.SherlockDialogFragment", AlertDialogFragment.class, false, true);
    }

   @Override public void getDependencies(Set<Binding<?>> dependencies, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(busBinding);
        injectMembersBindings.add(supertypeBinding);
    }

    @Override public AlertDialogFragment get() {
        AlertDialogFragment result = new AlertDialogFragment();
        injectFields(result);
        return result;
    }

    @Override
    public void injectMembers(AlertDialogFragment object) {
        injectFields(object);
    }

    public void injectFields(AlertDialogFragment object) {
        // The bus is assigned first, and the supertype's members are injected after this class's
        // own field.
        object._bus = busBinding.get();
        supertypeBinding.injectMembers(object);
    }

}
