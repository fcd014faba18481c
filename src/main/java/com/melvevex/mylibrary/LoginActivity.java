/*
 * Sign-in screen. On creation it asks the AccountManager for stored accounts. If one exists, it
 * logs the user in, starts the library-info task and the folder and file updates, and replaces
 * itself with FolderActivity. If none exists, it shows a login button that opens
 * AddAccountActivity and waits for the result. A successful result carries the new Account in the
 * "account" extra and goes through the same handleAccount path; any other result closes the
 * screen.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Views;

import com.melvevex.appconnect.Account;
import com.melvevex.appconnect.AppConnectWrapper;
import com.melvevex.appconnect.v2.library.FileSource;
import com.melvevex.mylibrary.data.FileService;
import com.melvevex.mylibrary.data.FolderService;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.oauth.AccountManager;
import com.melvevex.oauth.AddAccountActivity;
import com.google.analytics.tracking.android.EasyTracker;

import javax.inject.Inject;

public class LoginActivity extends AbstractMyLibraryActivity {

    protected Button loginButton;

    @Inject
    protected LibraryManager _libraryManager;

    @Inject
    protected UserManager _userManager;

    @Inject
    protected AccountManager _am;

    @Inject
    protected UserPreferences _userPrefs;

    @Inject
    protected AppConnectWrapper _connectApi;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Clears the existing task, so the login screen becomes the only activity in it, whatever
        // back stack the caller had.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_login);

        // Binds loginButton, which is null until this call, before a listener is set on it.
        Views.inject(this);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, AddAccountActivity.class);
                // Request code 1000 must match the check in onActivityResult.
                startActivityForResult(intent, 1000);
            }
        });

        if (_am.getAccounts().length != 0) {
            // If getAccount returns null, handleAccount does nothing and the login screen stays.
            handleAccount(_am.getAccount());
        } else {
            EasyTracker.getTracker().sendView(getString(R.string.ga_login_title));
        }
    }

    private void handleAccount(Account account) {
        if (account != null) {
            // Logs in before starting the update task and the folder and file update services,
            // then opens FolderActivity in a cleared task and finishes, so Back does not return
            // here.
            _userManager.login(account);
            new UpdateLibraryInfoTask(_connectApi, _userPrefs, _bus, _libraryManager).execute();
            FolderService.startUpdate(this);
            FileService.startUpdate(this, FileSource.ALL);
            Intent intent = new Intent(LoginActivity.this, FolderActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                Account account = (Account) data.getSerializableExtra("account");
                EasyTracker.getTracker().sendEvent("App", "Login", account.getUsername(), null);
                handleAccount(account);
            } else {
                // Any result other than RESULT_OK, including backing out of account creation,
                // closes the login screen.
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
