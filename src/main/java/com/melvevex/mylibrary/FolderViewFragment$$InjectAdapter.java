package com.melvevex.mylibrary;

import com.melvevex.mylibrary.data.LibraryManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding is a collaboration between providers, the linker, and the
 * framework's type system.
 */
public final class FolderViewFragment$$InjectAdapter extends Binding<FolderViewFragment> implements MembersInjector<FolderViewFragment>, Provider<FolderViewFragment> {
  /**
   * Set by attach(); injectMembers assumes attach has already run.
   */
  private Binding<LibraryManager> libraryManagerBinding;
  private Binding<AbstractMyLibraryFragment> parentBinding;

  public FolderViewFragment$$InjectAdapter() {
    // The first key names the provided type; the "members/" key is used for members injection.
    super("com.melvevex.mylibrary.FolderViewFragment", "members/com.melvevex.mylibrary.FolderViewFragment", false, FolderViewFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    libraryManagerBinding = (Binding<LibraryManager>) linker.requestBinding("com.melvevex.mylibrary.data.LibraryManager", FolderViewFragment.class);
    // Uses the parent's members key, so fields in AbstractMyLibraryFragment are injected after
    // this class's.
    parentBinding = (Binding<AbstractMyLibraryFragment>) linker.requestBinding("members/com.melvevex.mylibrary.AbstractMyLibraryFragment", FolderViewFragment.class, false, true);
  }

  /**
   * Used internally gather all dependencies of the given binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are listed as members-injection dependencies only.
    injectMembersBindings.add(libraryManagerBinding);
    injectMembersBindings.add(parentBinding);
  }

  /**
   * Returns a fully-injected instance of this binding's type.
   */
  @Override
  public FolderViewFragment get() {
    // Uses the no-argument constructor that fragments require, then injects fields.
    FolderViewFragment result = new FolderViewFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * dependencies of the given binding won't be re-injected again.
   */
  @Override
  public void injectMembers(FolderViewFragment object) {
    // Sets its own field first, then the parent's.
    object._libraryManager = libraryManagerBinding.get();
    parentBinding.injectMembers(object);
  }

}
