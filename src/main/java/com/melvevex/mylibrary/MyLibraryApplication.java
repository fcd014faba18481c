/*
 * Application startup: starts crash reporting, injects its own fields from the graph built with
 * getModules, clears the startup flag in AppPreferences and sets up Google Analytics with full
 * sampling.
 */
package com.melvevex.mylibrary;

import com.melvevex.util.InjectableApplication;
import com.melvevex.util.Ln;
import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;

import javax.inject.Inject;

public class MyLibraryApplication extends InjectableApplication {

    @Inject
    protected AppPreferences _appPrefs;

    @Override
    public void onCreate() {
        super.onCreate();

        Ln.debug("Application onCreate");

        Crashlytics.start(this);

        // _appPrefs is null until this call, so the call has to come before setStartupFlag.
        getObjectGraph().inject(this);

        _appPrefs.setStartupFlag(false);

        GoogleAnalytics.getInstance(this).setAppOptOut(false);
        EasyTracker.getInstance().setContext(this);

        // A rate of 100.0 percent sends every hit.
        EasyTracker.getTracker().setSampleRate(100.0);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    protected Object[] getModules() {
        return new Object[]{new ApplicationModule(this)};
    }
}
