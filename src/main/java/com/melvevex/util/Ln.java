/*
 * Static logging helpers that write to the Android log under one fixed tag. A Throwable message
 * goes through the overloads that take a trace, and anything else through String.valueOf.
 */
package com.melvevex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import javax.inject.Inject;

/**
 * The application's logging, all under one tag. Throwables are logged with their stack trace.
 */
public final class Ln {

    private static final String TAG = "MyLibrary";

    /**
     * Set by the object graph's static injection (CtctUiModule).
     */
    @Inject
    @ApplicationContext
    protected static Context context;

    private Ln() {
    }

    /**
     * True for a debuggable build, or when the tag's level is set to debug.
     */
    public static boolean isLoggable() {
        // While context is still null, only the tag's log level decides.
        return (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                || Log.isLoggable(TAG, Log.DEBUG);
    }

    /**
     * None of these methods checks isLoggable; callers test it themselves.
     */
    public static void verbose(Object message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void debug(Object message) {
        if (message instanceof Throwable) {
            // The message is empty, so the line shows only the trace.
            Log.d(TAG, "", (Throwable) message);
        } else {
            Log.d(TAG, String.valueOf(message));
        }
    }

    /**
     * The same as debug, as is log below.
     */
    public static void d(Object message) {
        debug(message);
    }

    public static void log(Object message) {
        debug(message);
    }

    public static void logFormat(String format, Object... args) {
        // Formats with the default locale: logFormat("%d rows", 3) logs "3 rows".
        debug(String.format(format, args));
    }

    public static void debugError(Throwable t, String message) {
        Log.d(TAG, message, t);
    }

    public static void info(Object message) {
        if (message instanceof Throwable) {
            Log.i(TAG, "", (Throwable) message);
        } else {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void error(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void error(Throwable t, String message) {
        Log.e(TAG, message, t);
    }
}
