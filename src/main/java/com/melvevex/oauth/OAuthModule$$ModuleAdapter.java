/*
 * Dagger 1 adapter for OAuthModule. It passes the module's injects list and flags to
 * ModuleAdapter, creates the module instance and registers one binding whose get calls
 * provideObjectMapper. The map key in getBindings matches the key the binding is built with.
 */
package com.melvevex.oauth;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;

import java.util.Map;

import javax.inject.Provider;

/**
 * Mirrors the module annotation: overrides false, complete false and library true.
 */
public final class OAuthModule$$ModuleAdapter extends ModuleAdapter<OAuthModule> {
    /**
     * The members/ key marks field injection into ChooseAccountActivity as an entry point of the
     * graph.
     */
    private static final String[] INJECTS = { "members/com.melvevex.oauth.ChooseAccountActivity", };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public OAuthModule$$ModuleAdapter() {
        super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES,
            false /*complete*/, true /*library*/);
    }

    @Override
    protected OAuthModule newModule() {
        return new OAuthModule();
    }

    @Override
    public void getBindings(Map<String, Binding<?>> map) {
        map.put("com.fasterxml.jackson.databind.ObjectMapper", new ProvideObjectMapperProvidesAdapter(module));
    }

    public static final class ProvideObjectMapperProvidesAdapter extends Binding<ObjectMapper>
            implements Provider<ObjectMapper> {
        private final OAuthModule module;

        public ProvideObjectMapperProvidesAdapter(OAuthModule module) {
            // The arguments are the key, no members key, not a singleton, and the provider method
            // named as what requires it, so each get makes a new mapper.
            super("com.fasterxml.jackson.databind.ObjectMapper", null, false,
                "com.melvevex.oauth.OAuthModule.provideObjectMapper()");
            this.module = module;
            // As a library binding it is not reported when nothing in the graph uses it.
            setLibrary(true);
        }

        @Override
        public ObjectMapper get() {
            return module.provideObjectMapper();
        }
    }
}
