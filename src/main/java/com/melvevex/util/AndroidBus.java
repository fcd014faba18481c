/*
 * Otto bus whose post always delivers on the main thread: it posts directly when already there and
 * through a main-looper Handler otherwise.
 */
package com.melvevex.util;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The one event bus of the application. Services and tasks post from worker threads, so every
 * event is delivered on the main thread.
 */
@Singleton
public class AndroidBus extends Bus {

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    @Inject
    public AndroidBus() {
        // ANY turns off Otto's own thread check, since post calls arrive from any thread.
        super(ThreadEnforcer.ANY);
    }

    @Override
    public void post(final Object event) {
        // On the main thread, subscribers run before post returns; from other threads they run
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    AndroidBus.super.post(event);
                }
            });
        }
    }
}
