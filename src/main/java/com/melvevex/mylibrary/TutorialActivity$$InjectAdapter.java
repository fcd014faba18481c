/*
 * Creates and injects TutorialActivity for the object graph. After attach resolves the
 * AppPreferences binding and the members binding of AbstractMyLibraryActivity, get builds a new
 * instance with the no-argument constructor and passes it to injectMembers. injectMembers sets
 * _appPrefs and then hands the same object to the superclass's members binding, so inherited
 * injected fields are filled too. getDependencies lists both bindings so the linker knows this
 * adapter needs them.
 */
package com.melvevex.mylibrary;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TutorialActivity$$InjectAdapter extends Binding<TutorialActivity> implements Provider<TutorialActivity>, MembersInjector<TutorialActivity> {
  private Binding<AppPreferences> appPrefsBinding;
  private Binding<AbstractMyLibraryActivity> activityBinding;

  public TutorialActivity$$InjectAdapter() {
    super("com.melvevex.mylibrary.TutorialActivity", "members/com.melvevex.mylibrary.TutorialActivity", false, TutorialActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    appPrefsBinding = (Binding<AppPreferences>) linker.requestBinding("com.melvevex.mylibrary.AppPreferences", TutorialActivity.class);
    activityBinding = (Binding<AbstractMyLibraryActivity>) linker.requestBinding("members/com.melvevex.mylibrary.AbstractMyLibraryActivity", TutorialActivity.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(appPrefsBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public TutorialActivity get() {
    TutorialActivity result = new TutorialActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TutorialActivity object) {
    object._appPrefs = appPrefsBinding.get();
    activityBinding.injectMembers(object);
  }

}
