// Stand-in for Crashlytics (not served here): a no-op with the member the app calls.
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {
    /**
     * Does nothing here; the real call starts crash reporting.
     */
    public static void start(Context context) {
    }
}
