/*
 * Builds and injects OAuthPreferences for the Dagger 1 object graph as a singleton binding. attach
 * resolves the mapper and preferences bindings through the linker, and it must run before get or
 * injectMembers, because both read those bindings. get passes the mapper to the constructor and
 * then sets the preferences field, while injectMembers sets only the field.
 */
package com.melvevex.oauth;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OAuthPreferences$$InjectAdapter extends Binding<OAuthPreferences> implements MembersInjector<OAuthPreferences>, Provider<OAuthPreferences> {

    private Binding<ObjectMapper> mapperBinding;
    private Binding<SharedPreferences> prefsBinding;

    public OAuthPreferences$$InjectAdapter() {
        super("com.melvevex.oauth.OAuthPreferences", "members/com.melvevex.oauth.OAuthPreferences", true, OAuthPreferences.class);
    }

    
   @Override public void attach(Linker linker) {
       mapperBinding = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", OAuthPreferences.class);
       prefsBinding = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", OAuthPreferences.class);
    }

   /**
    * The mapper is reported as a constructor dependency, and the preferences are reported
    * separately because they are filled as a field after construction.
    */
   @Override public void getDependencies(Set<Binding<?>> dependencies, Set<Binding<?>> injectMembersBindings) {
        dependencies.add(mapperBinding);
        injectMembersBindings.add(prefsBinding);
    }

    @Override public OAuthPreferences get() {
        OAuthPreferences result = new OAuthPreferences(mapperBinding.get());
        injectFields(result);
        return result;
    }

    @Override
    public void injectMembers(OAuthPreferences object) {
        injectFields(object);
    }

    public void injectFields(OAuthPreferences object) {
        object._prefs = prefsBinding.get();
    }

}
