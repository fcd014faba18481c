/*
 * Wires UploadFilesActivity's dependencies at run time. attach asks the Linker for one binding per
 * injected field, plus the members binding of AbstractMyLibraryActivity. getDependencies reports
 * all of these as members-injection dependencies, and injectMembers copies each binding's instance
 * into the matching field. attach must run before get or injectMembers, because until then every
 * binding field is null. get builds the activity with its no-argument constructor and then injects
 * it.
 */
package com.melvevex.mylibrary;

import com.melvevex.appconnect.AppConnectWrapper;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.mylibrary.data.SpaceUsage;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to inject the members of {@link UploadFilesActivity}
 */
public final class UploadFilesActivity$$InjectAdapter extends Binding<UploadFilesActivity> implements MembersInjector<UploadFilesActivity>, Provider<UploadFilesActivity> {
  private Binding<LibraryManager> libraryManagerBinding;
  private Binding<AppConnectWrapper> appConnectWrapperBinding;
  private Binding<UserPreferences> userPreferencesBinding;
  private Binding<AppPreferences> appPreferencesBinding;
  private Binding<SpaceUsage> spaceUsageBinding;
  private Binding<UserManager> userManagerBinding;
  private Binding<Picasso> picassoBinding;
  private Binding<AbstractMyLibraryActivity> abstractActivityBinding;

  public UploadFilesActivity$$InjectAdapter() {
    // The provide key and the members key name the same class, false marks the binding as not a
    // singleton, and the class is passed as the requester.
    super("com.melvevex.mylibrary.UploadFilesActivity", "members/com.melvevex.mylibrary.UploadFilesActivity", false, UploadFilesActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each key is the fully qualified name of the field's type, and the activity class is named as
    // the requester.
    libraryManagerBinding = (Binding<LibraryManager>) linker.requestBinding("com.melvevex.mylibrary.data.LibraryManager", UploadFilesActivity.class);
    appConnectWrapperBinding = (Binding<AppConnectWrapper>) linker.requestBinding("com.melvevex.appconnect.AppConnectWrapper", UploadFilesActivity.class);
    userPreferencesBinding = (Binding<UserPreferences>) linker.requestBinding("com.melvevex.mylibrary.UserPreferences", UploadFilesActivity.class);
    appPreferencesBinding = (Binding<AppPreferences>) linker.requestBinding("com.melvevex.mylibrary.AppPreferences", UploadFilesActivity.class);
    spaceUsageBinding = (Binding<SpaceUsage>) linker.requestBinding("com.melvevex.mylibrary.data.SpaceUsage", UploadFilesActivity.class);
    userManagerBinding = (Binding<UserManager>) linker.requestBinding("com.melvevex.mylibrary.UserManager", UploadFilesActivity.class);
    picassoBinding = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", UploadFilesActivity.class);
    // The members key, requested with mustHaveInjections false and library true, resolves even if
    // the superclass declares no injected fields.
    abstractActivityBinding = (Binding<AbstractMyLibraryActivity>) linker.requestBinding("members/com.melvevex.mylibrary.AbstractMyLibraryActivity", UploadFilesActivity.class, false, true);
  }

  /**
   * Used internally to gather all dependencies of the given
   * {@link MembersInjector} and {@link Provider}-provided required types.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into getBindings, because the activity is
    // built with a plain constructor and only its fields are injected.
    injectMembersBindings.add(libraryManagerBinding);
    injectMembersBindings.add(appConnectWrapperBinding);
    injectMembersBindings.add(userPreferencesBinding);
    injectMembersBindings.add(appPreferencesBinding);
    injectMembersBindings.add(spaceUsageBinding);
    injectMembersBindings.add(userManagerBinding);
    injectMembersBindings.add(picassoBinding);
    injectMembersBindings.add(abstractActivityBinding);
  }

  /**
   * Get a provided instance of the components for this injector.
   */
  @Override public UploadFilesActivity get() {
    UploadFilesActivity result = new UploadFilesActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Inject members into an instance of the components.
   */
  @Override public void injectMembers(UploadFilesActivity object) {
    // These assignments reach the protected @Inject fields of UploadFilesActivity directly, so a
    // renamed field must be renamed here too.
    object._libraryManager = libraryManagerBinding.get();
    object._appConnect = appConnectWrapperBinding.get();
    object._userPrefs = userPreferencesBinding.get();
    object._appPrefs = appPreferencesBinding.get();
    object._spaceUsage = spaceUsageBinding.get();
    object._userManager = userManagerBinding.get();
    object._picasso = picassoBinding.get();
    // Fields declared on AbstractMyLibraryActivity are filled last, through its own members
    // binding, after this class's fields.
    abstractActivityBinding.injectMembers(object);
  }
}
