/*
 * Dagger binding that builds FilesDao. attach looks up the database helper and File provider
 * bindings by key, getDependencies reports both as member-injection dependencies, and get creates
 * the instance with the no-argument constructor and then fills both fields through injectMembers.
 * attach has to run before get or injectMembers, because both binding fields stay null until it
 * does.
 */
package com.melvevex.mylibrary.data;

import com.melvevex.appconnect.v2.library.File;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FilesDao$$InjectAdapter extends Binding<FilesDao> implements MembersInjector<FilesDao>, Provider<FilesDao> {
  private Binding<MyLibraryDatabaseHelper> helperBinding;
  private Binding<Provider<File>> fileProviderBinding;

  @Override public FilesDao get() {
    FilesDao result = new FilesDao();
    injectMembers(result);
    return result;
  }

  public FilesDao$$InjectAdapter() {
    // The third argument, true, marks this binding as a singleton, which matches the @Singleton on
    // FilesDao.
    super("com.melvevex.mylibrary.data.FilesDao", "members/com.melvevex.mylibrary.data.FilesDao", true, FilesDao.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    helperBinding = (Binding<MyLibraryDatabaseHelper>) linker.requestBinding("com.melvevex.mylibrary.data.MyLibraryDatabaseHelper", FilesDao.class);
    fileProviderBinding = (Binding<Provider<File>>) linker.requestBinding("javax.inject.Provider<com.melvevex.appconnect.v2.library.File>", FilesDao.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(helperBinding);
    injectMembersBindings.add(fileProviderBinding);
  }

  @Override public void injectMembers(FilesDao object) {
    object._helper = helperBinding.get();
    object._fileProvider = fileProviderBinding.get();
  }
}
