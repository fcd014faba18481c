/*
 * Static helper that chooses the directory for cache files.
 */
package com.melvevex.util;

import android.content.Context;

import java.io.File;

public final class CacheUtils {

    private CacheUtils() {
    }

    /**
     * The external cache directory when preferExternal is set and one is mounted, so that other
     * apps (the camera) can write there; otherwise the app's internal cache directory.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        // Example: false skips external storage entirely, and true with no external cache falls
        // back to the internal one.
        File dir = preferExternal ? context.getExternalCacheDir() : null;
        return dir != null ? dir : context.getCacheDir();
    }
}
