/*
 * Common lifecycle for screens: injection right after the platform's onCreate, analytics tracking
 * paired in onStart and onStop, bus registration paired in onResume and onPause, and a
 * refreshState helper that starts a background library refresh for the signed-in account.
 */
package com.melvevex.mylibrary;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Window;
import com.melvevex.appconnect.AppConnectWrapper;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.util.AndroidBus;
import com.melvevex.util.InjectableApplication;
import com.melvevex.util.Ln;
import com.google.analytics.tracking.android.EasyTracker;

import javax.inject.Inject;

/**
 * Base of the app's screens: injects itself from the application's object graph in onCreate,
 * so subclasses can read their injected fields right after super.onCreate, and keeps _bus
 * registered while resumed.
 */
public abstract class AbstractMyLibraryActivity extends SherlockFragmentActivity {

    /**
     * Shared objects from the application's graph; they are null until onCreate has run inject.
     */
    @Inject protected AndroidBus _bus;
    @Inject protected AppConnectWrapper _wrapper;
    @Inject protected UserPreferences _userPreferences;
    @Inject protected LibraryManager _library;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectableApplication) getApplication()).getObjectGraph().inject(this);

        // Window features must be requested before the subclass sets its content view.
        if (shouldShowActionBar()) {
            // The up arrow appears here; subclasses handle android.R.id.home in
            // onOptionsItemSelected, as WebViewActivity does.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started here and stopped in onStop, so each visible period is tracked once.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while in the foreground, so events posted while the screen is paused do
        // not reach it; every register has its unregister in onPause.
        _bus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        _bus.unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    /**
     * False shows the screen without an action bar.
     */
    protected boolean shouldShowActionBar() {
        return true;
    }

    /**
     * Recounts the filters from the stored files and fetches the library info again; listeners of
     * LibraryInfoUpdatedEvent then redraw. Does nothing while no account is set.
     */
    protected void refreshState() {
        if (_wrapper.getAccount() != null) {
            Ln.debug("Refreshing library state");
            // A new task on each call; it gets the same wrapper, preferences, bus and library this
            // screen was injected with.
            new UpdateLibraryInfoTask(_wrapper, _userPreferences, _bus, _library).execute();
        }
    }
}
