/*
 * Dagger adapter that builds UserManager and fills its four injected fields. attach looks up each
 * binding by its type key, and getDependencies lists them as member-injection dependencies.
 * injectMembers copies each binding's current value into the matching field. get calls the
 * no-argument constructor and then injectMembers, so attach must have run before either of them.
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

public final class UserManager$$InjectAdapter extends Binding<UserManager> implements MembersInjector<UserManager>, Provider<UserManager> {
  private Binding<AccountManager> accountManagerBinding;
  private Binding<LibraryManager> libraryManagerBinding;
  private Binding<AppConnectWrapper> wrapperBinding;
  private Binding<UserPreferences> userPrefsBinding;

  public UserManager$$InjectAdapter() {
    // The false flag marks this binding as not a singleton.
    super("com.melvevex.mylibrary.UserManager", "members/com.melvevex.mylibrary.UserManager", false, UserManager.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    accountManagerBinding = (Binding<AccountManager>)linker.requestBinding("com.melvevex.oauth.AccountManager", UserManager.class);
    libraryManagerBinding = (Binding<LibraryManager>)linker.requestBinding("com.melvevex.mylibrary.data.LibraryManager", UserManager.class);
    wrapperBinding = (Binding<AppConnectWrapper>)linker.requestBinding("com.melvevex.appconnect.AppConnectWrapper", UserManager.class);
    userPrefsBinding = (Binding<UserPreferences>)linker.requestBinding("com.melvevex.mylibrary.UserPreferences", UserManager.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are member-injection dependencies, since the constructor takes no arguments.
    injectMembersBindings.add(accountManagerBinding);
    injectMembersBindings.add(libraryManagerBinding);
    injectMembersBindings.add(wrapperBinding);
    injectMembersBindings.add(userPrefsBinding);
  }

  @Override
  public void injectMembers(UserManager object) {
    // Fields are assigned directly, which needs package access; unlike the activity adapter, no
    // superclass binding is chained afterward.
    object._am = accountManagerBinding.get();
    object._libraryManager = libraryManagerBinding.get();
    object._wrapper = wrapperBinding.get();
    object._userPrefs = userPrefsBinding.get();
  }

  @Override
  public UserManager get() {
    UserManager result = new UserManager();
    injectMembers(result);
    return result;
  }
}
