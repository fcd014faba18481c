package com.melvevex.mylibrary;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.melvevex.util.AndroidBus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding is a collaboration between providers, the linker, and the
 * framework's type system.
 */
public final class ImageTermsDialogFragment$$InjectAdapter extends Binding<ImageTermsDialogFragment> implements MembersInjector<ImageTermsDialogFragment>, Provider<ImageTermsDialogFragment> {
  /**
   * Set by attach(); injectMembers assumes attach has run.
   */
  private Binding<AndroidBus> busBinding;
  private Binding<SherlockDialogFragment> parentBinding;

  public ImageTermsDialogFragment$$InjectAdapter() {
    super("com.melvevex.mylibrary.ImageTermsDialogFragment", "members/com.melvevex.mylibrary.ImageTermsDialogFragment", false, ImageTermsDialogFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    busBinding = (Binding<AndroidBus>) linker.requestBinding("com.melvevex.util.AndroidBus", ImageTermsDialogFragment.class);
    // Uses SherlockDialogFragment's members key, so any inherited injected fields are set too.
    parentBinding = (Binding<SherlockDialogFragment>) linker.requestBinding("members/com.actionbarsherlock.app.SherlockDialogFragment", ImageTermsDialogFragment.class, false, true);
  }

  /**
   * Used internally gather all dependencies of the given binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The bus and the parent are listed as members-injection dependencies only.
    injectMembersBindings.add(busBinding);
    injectMembersBindings.add(parentBinding);
  }

  /**
   * Returns a fully-injected instance of this binding's type.
   */
  @Override
  public ImageTermsDialogFragment get() {
    // Uses the no-argument constructor; onAttach also injects through the application's object
    // graph.
    ImageTermsDialogFragment result = new ImageTermsDialogFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * dependencies of the given binding won't be re-injected again.
   */
  @Override
  public void injectMembers(ImageTermsDialogFragment object) {
    // The bus is assigned before the parent's members are injected.
    object._bus = busBinding.get();
    parentBinding.injectMembers(object);
  }

}
