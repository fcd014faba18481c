/*
 * Robolectric tests of account handling across the login, sign-in, account chooser, settings and
 * folder screens. Each test builds real activities with AppTest.start() against the per-test
 * library server. It passes results between screens by feeding one activity's result code and
 * intent into the opener's receiveResult. It then checks which screen starts next and what the
 * account manager, the library and the cache hold.
 */
package com.melvevex.mylibrary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.melvevex.appconnect.AppConnectWrapper;
import com.melvevex.oauth.AddAccountActivity;
import com.melvevex.oauth.ChooseAccountActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    @Test
    public void aNewStartWithAStoredAccountGoesStraightToTheFolders() throws Exception {
        // signIn leaves ann's account stored, so a fresh login screen finds it.
        signIn("ann");
        LoginActivity login = start(LoginActivity.class, null);
        // The login screen forwards to the folders and finishes, without showing the sign-in page.
        assertEquals(FolderActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("ann", login._connectApi.getAccount().getUsername());
    }

    @Test
    public void backingOutOfTheSignInPageClosesTheLoginScreen() {
        LoginActivity login = start(LoginActivity.class, null);
        // The button starts the sign-in page for a result; Robolectric only records that intent,
        // so the test builds the page from it.
        login.loginButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        AddAccountActivity addAccount = start(AddAccountActivity.class, request.intent);
        addAccount.onBackPressed();
        // The cancelled result left by the back press goes back to the login screen, which then
        // finishes instead of staying open.
        shadowOf(login).receiveResult(request.intent, shadowOf(addAccount).getResultCode(), shadowOf(addAccount).getResultIntent());
        assertTrue(login.isFinishing());
    }

    @Test
    public void settingsShowsTheUserAndSwitchesToAnAddedAccount() throws Exception {
        signIn("ann");
        SettingsActivity settings = start(SettingsActivity.class, null);
        // The preference summary shows the last signed-in user.
        assertEquals("ann", settings.findPreference("last_username").getSummary());

        // The first settings row starts the account chooser for a result.
        settings.getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult choose = shadowOf(settings).getNextStartedActivityForResult();
        ChooseAccountActivity chooser = start(ChooseAccountActivity.class, choose.intent);
        ListAdapter rows = chooser.getListView().getAdapter();
        // The chooser lists the stored account, then an "Add account" row; the click below picks
        // that row.
        assertEquals("ann", rows.getItem(0));
        assertEquals("Add account", rows.getItem(1));
        chooser.getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult add = shadowOf(chooser).getNextStartedActivityForResult();
        AddAccountActivity addAccount = start(AddAccountActivity.class, add.intent);
        // the sign-in page's redirect for bob (SignInTest completes the page itself)
        WebView webView = (WebView) shadowOf(addAccount).getContentView();
        // The stub server issues bob a token for the app's API key, and it is placed in the
        // redirect URL's fragment as the sign-in page would place it.
        String token = server.issueToken(AppConnectWrapper.API_KEY, "bob");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, AddAccountActivity.REDIRECT_URI + "#access_token=" + token + "&username=bob");
        // Results go back in stacking order: the sign-in page to the chooser, then the chooser to
        // settings.
        shadowOf(chooser).receiveResult(add.intent, shadowOf(addAccount).getResultCode(), shadowOf(addAccount).getResultIntent());
        shadowOf(settings).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        // Settings started a fresh login screen, which goes straight to the folders as bob.
        LoginActivity login = start(LoginActivity.class, loginStartedFrom(settings));
        assertEquals(FolderActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("bob", login._connectApi.getAccount().getUsername());
        // Adding bob keeps ann, so two accounts are stored.
        assertEquals(2, login._am.getAccounts().length);
        assertEquals("bob", start(SettingsActivity.class, null).findPreference("last_username").getSummary());
    }

    @Test
    public void logOutFromFoldersOrSettingsRemovesTheAccountAndClearsTheLibrary() throws Exception {
        FolderActivity folders = start(FolderActivity.class, signIn("ann"));
        // The seed holds seven files.
        assertEquals(7, count(folders._library.getSortedFiles(SortOrder.Name)));
        // A file is put in the cache so that assertLoggedOut can see the cache emptied.
        new File(app.getCacheDir(), "cached").createNewFile();
        shadowOf(folders).clickMenuItem(R.id.action_logout);
        assertLoggedOut(folders);

        // The second round logs out from settings, as another user.
        signIn("bob");
        SettingsActivity settings = start(SettingsActivity.class, null);
        assertEquals(7, count(settings._libraryManager.getSortedFiles(SortOrder.Name)));
        shadowOf(settings).clickMenuItem(R.id.action_logout);
        assertLoggedOut(settings);
    }

    /**
     * After a log-out the screen finishes, and the login screen it started stays open because no
     * account, file, folder or cached file is left.
     */
    private void assertLoggedOut(Activity screen) {
        assertTrue(screen.isFinishing());
        LoginActivity login = start(LoginActivity.class, loginStartedFrom(screen));
        assertFalse(login.isFinishing());
        assertEquals(0, login._am.getAccounts().length);
        assertEquals(0, count(login._library.getSortedFiles(SortOrder.Name)));
        assertEquals(0, count(login._library.getFolders()));
        assertEquals(0, app.getCacheDir().list().length);
    }

    /** The login screen started from a screen on top of others clears the task. */
    private static Intent loginStartedFrom(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Only the intent from settings is checked for both flags; from the folder screen just the
        // target class is checked.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        if (screen instanceof SettingsActivity) {
            assertEquals(newTask, intent.getFlags() & newTask);
        }
        return intent;
    }

    private static int count(Cursor cursor) {
        // The cursor is closed after counting, so callers can pass a query straight in.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void anAccountIsStoredOncePerUsernameAndASignInErrorCancels() throws Exception {
        signIn("ann");
        signIn("ann");
        // A second sign-in as ann replaces the stored account instead of adding one.
        assertEquals(1, start(LoginActivity.class, null)._am.getAccounts().length);

        AddAccountActivity addAccount = start(AddAccountActivity.class, null);
        WebView webView = (WebView) shadowOf(addAccount).getContentView();
        // An error in the redirect fragment ends the sign-in page as cancelled.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, AddAccountActivity.REDIRECT_URI + "#error=access_denied");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(addAccount).getResultCode());
        assertTrue(addAccount.isFinishing());
    }
}
