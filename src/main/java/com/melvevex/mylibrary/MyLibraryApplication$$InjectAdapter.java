/*
 * Dagger binding for MyLibraryApplication. attach resolves AppPreferences and the
 * InjectableApplication members binding, and getDependencies declares both. get constructs a new
 * instance and injects it. injectMembers sets _appPrefs before injecting the superclass members.
 * MyLibraryApplication.onCreate injects itself through the object graph, and that reaches
 * injectMembers here.
 */
package com.melvevex.mylibrary;

import com.melvevex.util.InjectableApplication;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MyLibraryApplication$$InjectAdapter extends Binding<MyLibraryApplication>
    implements MembersInjector<MyLibraryApplication>, Provider<MyLibraryApplication> {
  private Binding<AppPreferences> appPrefsBinding;
  private Binding<InjectableApplication> applicationBinding;

  public MyLibraryApplication$$InjectAdapter() {
    super("com.melvevex.mylibrary.MyLibraryApplication", "members/com.melvevex.mylibrary.MyLibraryApplication", false, MyLibraryApplication.class);
  }

  @Override
  public void attach(Linker linker) {
    appPrefsBinding = (Binding<AppPreferences>) linker.requestBinding("com.melvevex.mylibrary.AppPreferences", MyLibraryApplication.class);
    applicationBinding = (Binding<InjectableApplication>) linker.requestBinding("members/com.melvevex.util.InjectableApplication", MyLibraryApplication.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(appPrefsBinding);
    injectMembersBindings.add(applicationBinding);
  }

  @Override
  public MyLibraryApplication get() {
    MyLibraryApplication result = new MyLibraryApplication();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MyLibraryApplication object) {
    object._appPrefs = appPrefsBinding.get();
    // The superclass members are injected after the subclass field.
    applicationBinding.injectMembers(object);
  }
}
