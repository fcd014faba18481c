/*
 * Fills SpaceUsedPreference's injected fields from the object graph. attach must run first to look
 * up the SpaceUsage and UserPreferences bindings by key. getDependencies reports both as
 * member-injection needs, and injectMembers assigns each field from its binding's get. The null
 * provide key and the members key given to the superclass mean this binding fills fields of an
 * existing object and does not construct one.
 */
package com.melvevex.mylibrary;

import com.melvevex.mylibrary.data.SpaceUsage;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SpaceUsedPreference$$InjectAdapter extends Binding<SpaceUsedPreference> implements MembersInjector<SpaceUsedPreference> {
  private Binding<SpaceUsage> spaceUsageBinding;
  private Binding<UserPreferences> userPrefsBinding;

  public SpaceUsedPreference$$InjectAdapter() {
    super(null, "members/com.melvevex.mylibrary.SpaceUsedPreference", false, SpaceUsedPreference.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    spaceUsageBinding = (Binding<SpaceUsage>) linker.requestBinding("com.melvevex.mylibrary.data.SpaceUsage", SpaceUsedPreference.class);
    userPrefsBinding = (Binding<UserPreferences>) linker.requestBinding("com.melvevex.mylibrary.UserPreferences", SpaceUsedPreference.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(spaceUsageBinding);
    injectMembersBindings.add(userPrefsBinding);
  }

  @Override
  public void injectMembers(SpaceUsedPreference object) {
    object._spaceUsage = spaceUsageBinding.get();
    object._userPrefs = userPrefsBinding.get();
  }

}
