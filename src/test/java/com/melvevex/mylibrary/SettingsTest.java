/*
 * Checks the settings screen: the library usage text and bar, the version summary, and the help
 * and contact menu entries. spaceUsed starts a new SettingsActivity on each call, so its text
 * reflects the UserPreferences values stored at that moment. The prefs object taken from the first
 * activity is the one changed afterwards, and each later screen is expected to read those same
 * stored values.
 */
package com.melvevex.mylibrary;

import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Test
    public void spaceUsedShowsPercentageUnlimitedOrCountsAndTheVersion() throws Exception {
        signIn("ann");
        SettingsActivity settings = start(SettingsActivity.class, null);
        UserPreferences prefs = settings._userPrefs;
        // The space limit is filled in by the fetch after start, so the test polls until it is
        // positive before reading the text.
        waitUntil(() -> prefs.getSpaceLimit() > 0);
        assertEquals("0% of 100.0 MB used", spaceUsed());
        assertEquals("1.0", start(SettingsActivity.class, null).findPreference("version").getSummary());

        // library info of an account limited by file count, then of one with unlimited space
        prefs.setMaxFreeFileNum(10);
        // With 10 files allowed and 3 remaining, 10 - 3 = 7 are used, which both the text and the
        // bar show, the bar's max being 10.
        prefs.setFreeFilesRemaining(3);
        assertEquals("7 of 10 files", spaceUsed());
        ProgressBar bar = (ProgressBar) start(SettingsActivity.class, null).findViewById(android.R.id.progress);
        assertEquals(7, bar.getProgress());
        assertEquals(10, bar.getMax());
        // A file limit of 0 leaves count mode, and a space limit of -1 is unlimited, so the text
        // then shows only the bytes used.
        prefs.setMaxFreeFileNum(0);
        prefs.setMaxPremiumSpaceLimit(-1);
        assertEquals("979 B used", spaceUsed());
    }

    @Test
    public void helpShowsTheHelpPageAndContactOffersAnEmail() throws Exception {
        SettingsActivity settings = start(SettingsActivity.class, null);
        shadowOf(settings).clickMenuItem(R.id.action_help);
        // Robolectric records the started intent rather than opening the screen, so that intent is
        // handed to a new WebViewActivity.
        WebViewActivity help = start(WebViewActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("Help", help.getSupportActionBar().getTitle());
        String url = shadowOf((WebView) shadowOf(help).getContentView()).getLastLoadedUrl();
        assertEquals("file:///android_asset/help.html", url);
        // Also checks that the help asset exists and contains the word.
        assertTrue(IOUtils.toString(app.getAssets().open("help.html"), "UTF-8").contains("help"));

        shadowOf(settings).clickMenuItem(R.id.action_contact);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The contact entry wraps the send intent in a chooser, so the email intent is read from
        // its EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The subject ends with the device's Android release, so it is built from
        // Build.VERSION.RELEASE rather than fixed.
        assertEquals("MyLibrary 1.0 for Android " + Build.VERSION.RELEASE, email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private String spaceUsed() {
        return ((TextView) start(SettingsActivity.class, null).findViewById(R.id.space_percentage)).getText().toString();
    }
}
