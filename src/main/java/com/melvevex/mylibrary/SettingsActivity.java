/*
 * Shows the preference screen from the settings XML, with the last username and the app version as
 * summaries, plus an options menu for support email, help, logout and the tutorial. Tapping the
 * username starts ChooseAccountActivity with request code 1000. A returned account is added to the
 * AccountManager, and LoginActivity then opens in a fresh task. Dependencies come from the
 * application's object graph in onCreate, and every later callback uses them. Analytics is told in
 * onStart and onStop when the activity starts and stops.
 */
package com.melvevex.mylibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.melvevex.appconnect.Account;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.oauth.AccountManager;
import com.melvevex.oauth.ChooseAccountActivity;
import com.melvevex.util.InjectableApplication;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

import javax.inject.Inject;

public class SettingsActivity extends SherlockPreferenceActivity {

   @Inject protected UserPreferences _userPrefs;
   @Inject protected AppPreferences _appPrefs;
   @Inject protected AccountManager _am;
   @Inject protected LibraryManager _libraryManager;
   @Inject protected UserManager _userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((InjectableApplication) getApplication()).getObjectGraph().inject(this);

        ActionBar ab = getSupportActionBar();

        ab.setDisplayHomeAsUpEnabled(true);

        // This needs the injection above to have run already, because the summaries below read
        // _userPrefs.
        addPreferencesFromResource(R.xml.settings);

        Preference usernamePreference = findPreference("last_username");
        usernamePreference.setSummary(_userPrefs.getLastUsername());
        usernamePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent chooseAccountIntent = new Intent(SettingsActivity.this, ChooseAccountActivity.class);

                // The code 1000 is matched in onActivityResult to pick up the chosen account.
                startActivityForResult(chooseAccountIntent, 1000);

                return true;
            }
        });

        usernamePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                // Returning true accepts the new value, and the summary is updated to show it.
                preference.setSummary(newValue.toString());

                return true;
            }
        });

        // If the lookup of this app's own package fails, the exception is ignored and the version
        // summary keeps whatever the XML gives it.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;

            findPreference("version").setSummary(versionName);
        }
        catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Adds no headers, so the screen shows only the preferences loaded in onCreate.
     */
    @Override
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();

        inflater.inflate(R.menu.settings, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = false;

        // Home is checked before the switch because android.R.id.home is not one of this menu's
        // own item ids.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        }
        else {
            switch (menuItem.getItemId()) {
                case R.id.action_contact:
                    sendSupportEmail();
                    handled = true;
                    break;
                case R.id.action_help:
                    EasyTracker.getTracker().sendEvent("App", "Help", "", null);

                    Intent helpIntent = new Intent(this, WebViewActivity.class);

                    helpIntent.setData(Uri.parse("file:///android_asset/help.html"));
                    helpIntent.putExtra("title", getString(R.string.help));
                    helpIntent.putExtra("url", "file:///android_asset/help.html");

                    startActivity(helpIntent);

                    handled = true;
                    break;
                case R.id.action_logout:
                    // Logout happens before this activity finishes and the login screen starts, so
                    // the new screen finds no signed-in user.
                    _userManager.logout();

                    finish();

                    LoginActivity.start(this);

                    handled = true;
                    break;
                case R.id.action_tutorial:
                    Intent tutorialIntent = new Intent(this, TutorialActivity.class);

                    tutorialIntent.putExtra("from_settings", true);

                    startActivity(tutorialIntent);

                    handled = true;
                    break;
                default:
                    // Items not handled here go to the superclass, whose result is returned.
                    handled = super.onOptionsItemSelected(menuItem);
            }
        }

        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    protected void sendSupportEmail() {
        String androidVersion = Build.VERSION.RELEASE;
        // This fallback is used when the package lookup below fails.
        String appVersion = "Unknown";

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
        }

        // Motorola Droid devices get the send intent directly, without a chooser
        boolean oldDroid =
            Build.MANUFACTURER.toLowerCase().contains("motorola") &&
                Build.MODEL.toLowerCase().contains("droid");

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ getString(R.string.contact_email_to) });
        // The subject format gets appVersion first and androidVersion second. For example, app
        // version "2.1" on Android "4.4" fills the resource's first and second placeholders with
        // those values.
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format(getString(R.string.contact_email_subject), appVersion, androidVersion));

        // Every other device gets the send intent wrapped in a chooser titled by
        // support_email_chooser.
        if (oldDroid == false) {
            intent = Intent.createChooser(intent, getString(R.string.support_email_chooser));
        }

        startActivity(intent);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the account chooser's request is handled. On RESULT_OK, data is expected to carry a
        // serializable "account" extra.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                Account account = (Account) data.getSerializableExtra("account");

                _am.addAccount(account);

               Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);

               // NEW_TASK with CLEAR_TASK empties the current task, so LoginActivity becomes its
               // only activity and back cannot return to settings.
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

               startActivity(intent);
            }
        }
    }
}
