/*
 * Base for the app's Robolectric tests. Each test gets a fresh library server and the application,
 * and helpers drive the app like a user. signIn() walks the real sign-in flow over HTTP,
 * runServices() runs queued IntentServices inline, and waitUntil() idles the main looper until
 * work from other threads lands. Subclasses chain these: sign in, start a screen with start(),
 * act, then call runServices() and waitUntil() before checking the result.
 */
package com.melvevex.mylibrary;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.melvevex.oauth.AddAccountActivity;
import com.melvevex.stub.LibraryServer;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in library server, started fresh from
 * stubs/seed.json for each test. Services run when runServices() is called.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected LibraryServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // The server is rebuilt from the seed file each test, so edits made by one test never
        // reach the next.
        server = LibraryServer.start(new File("stubs/seed.json"), 0);
        // Set before any activity is built in the test, so every screen started afterwards sees
        // this server's URL.
        System.setProperty("mylibrary.api.url", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Crouton's queue outlives a test's main looper: a crouton left showing would hold back the
     * next test's.
     */
    @After
    public void stopServer() {
        server.stop();
        Crouton.cancelAllCroutons();
    }

    /**
     * Signs in from the login screen as a new user would, completing the sign-in page, and runs
     * the fetches it starts. Returns the activity the login screen started (FolderActivity).
     */
    protected Intent signIn(String username) throws Exception {
        // setup() takes the activity through creation to a resumed, visible state.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.loginButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        AddAccountActivity addAccount = Robolectric.buildActivity(AddAccountActivity.class, request.intent).setup().get();

        WebView webView = (WebView) shadowOf(addAccount).getContentView();
        // Robolectric's WebView does not load pages, so the sign-in page it was asked for is
        // fetched over HTTP here.
        String page = IOUtils.toString(new URL(shadowOf(webView).getLastLoadedUrl()), "UTF-8");
        // The form's action path is appended to the server's base URL, and the query string
        // follows.
        StringBuilder grant = new StringBuilder(server.getBaseUrl()).append(find(page, "action=\"([^\"]+)\"")).append("?");
        // Every hidden field is copied URL-encoded with a trailing '&', and username comes last:
        // fields a=1 and b=2 give "?a=1&b=2&username=ann".
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            grant.append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), "UTF-8")).append('&');
        }
        grant.append("username=").append(URLEncoder.encode(username, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) new URL(grant.toString()).openConnection();
        // Redirects are not followed, so the Location header, the redirect carrying the token, can
        // be handed to the WebView client as a real WebView would.
        connection.setInstanceFollowRedirects(false);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, connection.getHeaderField("Location"));

        // Hands the sign-in page's result back to the login screen as its activity result.
        shadowOf(login).receiveResult(request.intent, shadowOf(addAccount).getResultCode(), shadowOf(addAccount).getResultIntent());
        // Runs the fetches the login screen started, so the library is filled before the caller
        // looks at it.
        runServices();
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Runs every service the app started, one intent after another, on this thread.
     */
    protected void runServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // asSubclass throws if a started service is not an IntentService.
            Class<? extends IntentService> type = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
            IntentService service = Robolectric.buildService(type, intent).create().get();
            // onHandleIntent is protected, so it is called by reflection; this runs it on the test
            // thread, not on the service's own worker thread.
            Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            onHandleIntent.setAccessible(true);
            onHandleIntent.invoke(service, intent);
            // Idling after each intent delivers the main-thread work it posted before the next
            // intent runs, and the loop also picks up services started by earlier ones.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lets the main thread run until the condition holds (loaders and tasks finish on other
     * threads); fails after ten seconds.
     */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is set once, so all the idling together is limited to ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails only while the condition is still false after the deadline; a condition
            // already true returns at once without idling.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives the other threads time to finish before the looper is idled to
            // deliver what they posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the first capture group of the first match; with no match the assertion fails with
     * the regex as its message.
     */
    private static String find(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        assertTrue(regex, matcher.find());
        return matcher.group(1);
    }
}
