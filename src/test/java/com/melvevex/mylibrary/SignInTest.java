/*
 * Checks sign-in: signIn returns the intent of the next screen, which must name FolderActivity,
 * the username is stored under last_username, and the library fetch that follows ends with
 * all_count at 7.
 */
package com.melvevex.mylibrary;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SignInTest extends AppTest {

    @Test
    public void signingInStoresTheAccountAndFetchesTheLibrary() throws Exception {
        Intent next = signIn("ann");

        assertEquals(FolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ann", PreferenceManager.getDefaultSharedPreferences(app).getString("last_username", ""));
        // all_count is written when the background fetch ends, so it is polled; 7 is the library's
        // file count before any upload, which the upload tests raise to 8 and 9.
        waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(app).getInt("all_count", 0) == 7);
    }
}
