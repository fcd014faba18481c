/*
 * Fragment counterpart of the activity base: it injects from the application it reaches through
 * its activity, so it relies on being attached by onCreate, and it pairs bus register and
 * unregister with resume and pause.
 */
package com.melvevex.mylibrary;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;
import com.melvevex.util.AndroidBus;
import com.melvevex.util.InjectableApplication;

import javax.inject.Inject;

/**
 * Base of the app's fragments: injects itself in onCreate, before subclasses read their injected
 * fields, and keeps _bus registered while resumed.
 */
public abstract class AbstractMyLibraryFragment extends SherlockFragment {

    @Inject protected AndroidBus _bus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectableApplication) getActivity().getApplication()).getObjectGraph().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unregistered in onPause, so only a resumed fragment receives events.
        _bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _bus.unregister(this);
    }
}
