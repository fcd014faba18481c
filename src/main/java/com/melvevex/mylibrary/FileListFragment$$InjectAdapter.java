package com.melvevex.mylibrary;

import com.melvevex.mylibrary.data.LibraryManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<FileListFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Linking to its super type binding
 * </ul>
 */
public final class FileListFragment$$InjectAdapter extends Binding<FileListFragment> implements MembersInjector<FileListFragment>, Provider<FileListFragment> {
  private Binding<LibraryManager> libraryManagerBinding;
  private Binding<Picasso> picassoBinding;
  private Binding<AbstractMyLibraryFragment> fragmentBinding;

  public FileListFragment$$InjectAdapter() {
    // false: not a singleton binding, so each get() builds a new fragment.
    super("com.melvevex.mylibrary.FileListFragment", "members/com.melvevex.mylibrary.FileListFragment", false, FileListFragment.class);
  }

  /**
   * Used internally link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    libraryManagerBinding = (Binding<LibraryManager>) linker.requestBinding("com.melvevex.mylibrary.data.LibraryManager", FileListFragment.class);
    picassoBinding = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", FileListFragment.class);
    // Links the AbstractMyLibraryFragment members binding so its fields are injected too.
    fragmentBinding = (Binding<AbstractMyLibraryFragment>) linker.requestBinding("members/com.melvevex.mylibrary.AbstractMyLibraryFragment", FileListFragment.class, false, true);
  }

  /**
   * Used internally to inform Dagger of all possible scoped @Injectable
   * dependencies which might be needed to fulfill bindings within the
   * scope of this object.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members bindings because the fragment is field-injected.
    injectMembersBindings.add(libraryManagerBinding);
    injectMembersBindings.add(picassoBinding);
    injectMembersBindings.add(fragmentBinding);
  }

  /**
   * Used internally get instances from bindings at runtime according to their
   * dependency graph.
   *
   * @return a new {@code FileListFragment}
   * with its fields injected.
   */
  @Override
  public FileListFragment get() {
    // Built with the no-arg constructor, then filled by injectMembers.
    FileListFragment result = new FileListFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject
   * dependencies into the
   * given instance.
   */
  @Override
  public void injectMembers(FileListFragment object) {
    // This class's fields are set first, then the supertype's members.
    object._libraryManager = libraryManagerBinding.get();
    object._picasso = picassoBinding.get();
    fragmentBinding.injectMembers(object);
  }

}
