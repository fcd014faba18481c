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
public final class FolderActivity$$InjectAdapter extends Binding<FolderActivity> implements MembersInjector<FolderActivity>, Provider<FolderActivity> {
  /**
   * These are set by attach(). injectMembers reads them, so attach must run first.
   */
  private Binding<UserPreferences> userPrefsBinding;
  private Binding<LibraryManager> libraryManagerBinding;
  private Binding<UserManager> userManagerBinding;
  private Binding<AbstractMyLibraryActivity> parentBinding;

  public FolderActivity$$InjectAdapter() {
    // The first key names the provided type; the "members/" key is used for members injection.
    super("com.melvevex.mylibrary.FolderActivity", "members/com.melvevex.mylibrary.FolderActivity", false, FolderActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userPrefsBinding = (Binding<UserPreferences>) linker.requestBinding("com.melvevex.mylibrary.UserPreferences", FolderActivity.class);
    libraryManagerBinding = (Binding<LibraryManager>) linker.requestBinding("com.melvevex.mylibrary.data.LibraryManager", FolderActivity.class);
    userManagerBinding = (Binding<UserManager>) linker.requestBinding("com.melvevex.mylibrary.UserManager", FolderActivity.class);
    // Requested by the parent's members key, so fields declared in AbstractMyLibraryActivity are
    // injected too.
    parentBinding = (Binding<AbstractMyLibraryActivity>) linker.requestBinding("members/com.melvevex.mylibrary.AbstractMyLibraryActivity", FolderActivity.class, false, true);
  }

  /**
   * Used internally gather all dependencies of the given binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are listed as members-injection dependencies; none is listed under getBindings.
    injectMembersBindings.add(userPrefsBinding);
    injectMembersBindings.add(libraryManagerBinding);
    injectMembersBindings.add(userManagerBinding);
    injectMembersBindings.add(parentBinding);
  }

  /**
   * Returns a fully-injected instance of this binding's type.
   */
  @Override
  public FolderActivity get() {
    // get() uses the no-argument constructor, then injects fields.
    FolderActivity result = new FolderActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * dependencies of the given binding won't be re-injected again.
   */
  @Override
  public void injectMembers(FolderActivity object) {
    // This class's fields are set first, then the parent's.
    object._userPrefs = userPrefsBinding.get();
    object._libraryManager = libraryManagerBinding.get();
    object._userManager = userManagerBinding.get();
    parentBinding.injectMembers(object);
  }

}
