/*
 * Thin wrapper over SharedPreferences for device-wide flags: each getter supplies a default for a
 * missing key, and each setter commits its one key at once. FileService sets the uploading flag
 * around its upload queue.
 */
package com.melvevex.mylibrary;

import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * App-wide flags kept in the injected preferences, whoever is signed in.
 */
@Singleton
public class AppPreferences {
    private final SharedPreferences prefs;

    @Inject
    public AppPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean isTutorialShown() {
        return prefs.getBoolean("tutorial_shown", false);
    }

    public void setTutorialShown(boolean shown) {
        // commit writes synchronously before returning, so the flag is stored even if the process
        // ends right after.
        prefs.edit().putBoolean("tutorial_shown", shown).commit();
    }

    public void setStartupFlag(boolean startup) {
        prefs.edit().putBoolean("startup", startup).commit();
    }

    /**
     * True while FileService works through the upload queue.
     */
    public boolean isUploading() {
        return prefs.getBoolean("uploading", false);
    }

    public void setUploading(boolean uploading) {
        prefs.edit().putBoolean("uploading", uploading).commit();
    }

    /**
     * Read only here; false when the key is missing.
     */
    public boolean isUploadBlocked() {
        return prefs.getBoolean("upload_blocked", false);
    }
}
