// Stand-in for Google Analytics' Tracker (not served here): a no-op with the members the app calls.
package com.google.analytics.tracking.android;

public class Tracker {
    /**
     * Sends nothing here; Tracker itself dispatches these hits.
     */
    public void sendEvent(String category, String action, String label, Long value) {
    }

    public void sendView(String screen) {
    }

    public void sendException(String threadName, Throwable exception, boolean fatal) {
    }

    public void setSampleRate(double percent) {
    }
}
