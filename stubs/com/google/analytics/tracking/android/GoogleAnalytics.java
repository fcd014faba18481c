// Stand-in for Google Analytics' GoogleAnalytics (not served here): a no-op with the members the app calls.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Ignored here; the real setting stops sending hits.
     */
    public void setAppOptOut(boolean optOut) {
    }
}
