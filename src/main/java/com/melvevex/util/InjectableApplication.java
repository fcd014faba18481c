/*
 * Creates the object graph once, in onCreate, and keeps it for as long as the process lives.
 */
package com.melvevex.util;

import android.app.Application;

import dagger.ObjectGraph;

/**
 * Application that builds the Dagger object graph from {@link #getModules()} when it is created
 * and hands it out to the classes that inject themselves.
 */
public abstract class InjectableApplication extends Application {

    private ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();

        objectGraph = ObjectGraph.create(getModules());
        // Fills the static fields of the classes the modules list under staticInjections.
        objectGraph.injectStatics();
    }

    /**
     * Null until onCreate has run, so injection must wait for it.
     */
    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    /**
     * The module instances passed straight to ObjectGraph.create.
     */
    protected abstract Object[] getModules();
}
