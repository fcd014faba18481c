/*
 * Dagger binding that creates and injects LoginActivity. attach asks the linker for the five field
 * bindings (AppConnectWrapper, UserPreferences, AccountManager, UserManager, LibraryManager) and
 * the AbstractMyLibraryActivity members binding. getDependencies lists all six as member-injection
 * dependencies. get calls the no-argument constructor and then injectMembers. injectMembers
 * assigns the five fields and then injects the superclass members. attach has to run before get or
 * injectMembers.
 */
package com.melvevex.mylibrary;

import com.melvevex.appconnect.AppConnectWrapper;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.oauth.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LoginActivity$$InjectAdapter extends Binding<LoginActivity>
    implements MembersInjector<LoginActivity>, Provider<LoginActivity> {
  private Binding<AppConnectWrapper> connectApiBinding;
  private Binding<UserPreferences> userPrefsBinding;
  private Binding<AccountManager> accountManagerBinding;
  private Binding<UserManager> userManagerBinding;
  private Binding<LibraryManager> libraryManagerBinding;
  private Binding<AbstractMyLibraryActivity> activityBinding;

  /**
   * The first key lets the graph provide new instances; the members/ key lets it inject into an
   * existing one.
   */
  public LoginActivity$$InjectAdapter() {
    super("com.melvevex.mylibrary.LoginActivity", "members/com.melvevex.mylibrary.LoginActivity", false, LoginActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    connectApiBinding = (Binding<AppConnectWrapper>) linker.requestBinding("com.melvevex.appconnect.AppConnectWrapper", LoginActivity.class);
    userPrefsBinding = (Binding<UserPreferences>) linker.requestBinding("com.melvevex.mylibrary.UserPreferences", LoginActivity.class);
    accountManagerBinding = (Binding<AccountManager>) linker.requestBinding("com.melvevex.oauth.AccountManager", LoginActivity.class);
    userManagerBinding = (Binding<UserManager>) linker.requestBinding("com.melvevex.mylibrary.UserManager", LoginActivity.class);
    libraryManagerBinding = (Binding<LibraryManager>) linker.requestBinding("com.melvevex.mylibrary.data.LibraryManager", LoginActivity.class);
    activityBinding = (Binding<AbstractMyLibraryActivity>) linker.requestBinding("members/com.melvevex.mylibrary.AbstractMyLibraryActivity", LoginActivity.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(connectApiBinding);
    injectMembersBindings.add(userPrefsBinding);
    injectMembersBindings.add(accountManagerBinding);
    injectMembersBindings.add(userManagerBinding);
    injectMembersBindings.add(libraryManagerBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public LoginActivity get() {
    LoginActivity result = new LoginActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoginActivity object) {
    object._connectApi = connectApiBinding.get();
    object._userPrefs = userPrefsBinding.get();
    object._am = accountManagerBinding.get();
    object._userManager = userManagerBinding.get();
    object._libraryManager = libraryManagerBinding.get();
    // The superclass fields are filled last, by the AbstractMyLibraryActivity binding, after the
    // fields declared on LoginActivity.
    activityBinding.injectMembers(object);
  }
}
