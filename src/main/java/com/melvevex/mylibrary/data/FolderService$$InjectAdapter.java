/*
 * Dagger binding that fills the four injected fields of FolderService. attach resolves the bus,
 * API wrapper, library manager and account manager bindings by key. getDependencies lists them as
 * member-injection dependencies, and injectMembers copies one value from each binding into the
 * service. get creates a service with the plain constructor and injects it the same way. attach
 * must run before get or injectMembers, because every binding field is null until then.
 */
package com.melvevex.mylibrary.data;

import com.melvevex.appconnect.AppConnectWrapper;
import com.melvevex.oauth.AccountManager;
import com.melvevex.util.AndroidBus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FolderService$$InjectAdapter extends Binding<FolderService> implements MembersInjector<FolderService>, Provider<FolderService> {
  private Binding<AndroidBus> busBinding;
  private Binding<AppConnectWrapper> appConnectBinding;
  private Binding<LibraryManager> libraryManagerBinding;
  private Binding<AccountManager> accountManagerBinding;

  @Override public FolderService get() {
    FolderService result = new FolderService();
    injectMembers(result);
    return result;
  }

  public FolderService$$InjectAdapter() {
    // The third argument, false, marks this binding as non-singleton, so each get builds a new
    // service. The "members/" key identifies the members injector used for instances created
    // elsewhere, such as a service started by Android.
    super("com.melvevex.mylibrary.data.FolderService", "members/com.melvevex.mylibrary.data.FolderService", false, FolderService.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    busBinding = (Binding<AndroidBus>) linker.requestBinding("com.melvevex.util.AndroidBus", FolderService.class);
    appConnectBinding = (Binding<AppConnectWrapper>) linker.requestBinding("com.melvevex.appconnect.AppConnectWrapper", FolderService.class);
    libraryManagerBinding = (Binding<LibraryManager>) linker.requestBinding("com.melvevex.mylibrary.data.LibraryManager", FolderService.class);
    accountManagerBinding = (Binding<AccountManager>) linker.requestBinding("com.melvevex.oauth.AccountManager", FolderService.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings go into the members set and none into the get set, because the service is
    // filled through fields rather than constructor arguments.
    injectMembersBindings.add(busBinding);
    injectMembersBindings.add(appConnectBinding);
    injectMembersBindings.add(libraryManagerBinding);
    injectMembersBindings.add(accountManagerBinding);
  }

  /**
   * Each field receives whatever its binding's get() returns at injection time, so the scope of
   * each bound type decides whether the instance is shared.
   */
  @Override public void injectMembers(FolderService object) {
    object._bus = busBinding.get();
    object._appConnect = appConnectBinding.get();
    object._libraryManager = libraryManagerBinding.get();
    object._accountManager = accountManagerBinding.get();
  }
}
