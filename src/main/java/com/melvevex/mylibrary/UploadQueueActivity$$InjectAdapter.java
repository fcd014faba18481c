/*
 * Dagger adapter that creates and member-injects UploadQueueActivity. attach must run first,
 * because it resolves each binding by key from the linker; getDependencies then reports all five
 * bindings as member-injection dependencies. injectMembers assigns the four service fields from
 * their bindings and then passes the same object to the base-activity binding, so the inherited
 * fields are injected too. get builds the activity with its no-argument constructor and runs that
 * injection.
 */
package com.melvevex.mylibrary;

import android.app.NotificationManager;

import com.melvevex.mylibrary.data.LibraryManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UploadQueueActivity$$InjectAdapter extends Binding<UploadQueueActivity> implements MembersInjector<UploadQueueActivity>, Provider<UploadQueueActivity> {
  private Binding<LibraryManager> libraryManagerBinding;
  private Binding<AppPreferences> appPreferencesBinding;
  private Binding<NotificationManager> notificationManagerBinding;
  private Binding<Picasso> picassoBinding;
  private Binding<AbstractMyLibraryActivity> baseActivityBinding;

  public UploadQueueActivity$$InjectAdapter() {
    // The provide key is the class name and the members key adds the members/ prefix; false marks
    // the binding as not a singleton.
    super("com.melvevex.mylibrary.UploadQueueActivity", "members/com.melvevex.mylibrary.UploadQueueActivity", false, UploadQueueActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    libraryManagerBinding = (Binding<LibraryManager>)linker.requestBinding("com.melvevex.mylibrary.data.LibraryManager", UploadQueueActivity.class);
    appPreferencesBinding = (Binding<AppPreferences>)linker.requestBinding("com.melvevex.mylibrary.AppPreferences", UploadQueueActivity.class);
    notificationManagerBinding = (Binding<NotificationManager>)linker.requestBinding("android.app.NotificationManager", UploadQueueActivity.class);
    picassoBinding = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", UploadQueueActivity.class);
    // Requested by its members key, so this binding injects the fields of an existing object
    // instead of providing a new one.
    baseActivityBinding = (Binding<AbstractMyLibraryActivity>)linker.requestBinding("members/com.melvevex.mylibrary.AbstractMyLibraryActivity", UploadQueueActivity.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(libraryManagerBinding);
    injectMembersBindings.add(appPreferencesBinding);
    injectMembersBindings.add(notificationManagerBinding);
    injectMembersBindings.add(picassoBinding);
    injectMembersBindings.add(baseActivityBinding);
  }

  @Override
  public UploadQueueActivity get() {
    UploadQueueActivity result = new UploadQueueActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UploadQueueActivity object) {
    object._libraryManager = libraryManagerBinding.get();
    object._appPrefs = appPreferencesBinding.get();
    object._notificationManager = notificationManagerBinding.get();
    object._picasso = picassoBinding.get();
    // Runs after the subclass fields, on the same instance, so the superclass fields get filled as
    // well.
    baseActivityBinding.injectMembers(object);
  }
}
