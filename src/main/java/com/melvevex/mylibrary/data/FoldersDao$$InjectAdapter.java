/*
 * Dagger binding that creates FoldersDao and fills its database helper and Folder provider fields.
 * attach resolves both bindings by key, getDependencies reports them for member injection, and get
 * builds the instance with the package-private constructor before calling injectMembers. attach
 * must come first, since both binding fields start null.
 */
package com.melvevex.mylibrary.data;

import com.melvevex.appconnect.v2.library.Folder;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FoldersDao$$InjectAdapter extends Binding<FoldersDao> implements MembersInjector<FoldersDao>, Provider<FoldersDao> {
  private Binding<MyLibraryDatabaseHelper> helperBinding;
  private Binding<Provider<Folder>> folderProviderBinding;

  @Override public FoldersDao get() {
    FoldersDao result = new FoldersDao();
    injectMembers(result);
    return result;
  }

  public FoldersDao$$InjectAdapter() {
    // The third argument, true, marks the binding as a singleton, matching @Singleton on
    // FoldersDao, so one instance is shared per graph.
    super("com.melvevex.mylibrary.data.FoldersDao", "members/com.melvevex.mylibrary.data.FoldersDao", true, FoldersDao.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    helperBinding = (Binding<MyLibraryDatabaseHelper>) linker.requestBinding("com.melvevex.mylibrary.data.MyLibraryDatabaseHelper", FoldersDao.class);
    folderProviderBinding = (Binding<Provider<Folder>>) linker.requestBinding("javax.inject.Provider<com.melvevex.appconnect.v2.library.Folder>", FoldersDao.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(helperBinding);
    injectMembersBindings.add(folderProviderBinding);
  }

  @Override public void injectMembers(FoldersDao object) {
    object._helper = helperBinding.get();
    object._folderProvider = folderProviderBinding.get();
  }
}
