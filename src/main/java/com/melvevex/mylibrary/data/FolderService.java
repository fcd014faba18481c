/*
 * Background service that downloads the library's folder list page by page and stores it.
 * onHandleIntent injects the service once, makes sure the API wrapper has the signed-in account,
 * and passes get-folders intents to fetchFolders. fetchFolders requests either the first page or
 * the path carried in the intent. It saves the folders through LibraryManager, flagging whether
 * the page is the first, posts the saved ids on the bus, and starts the service again for any next
 * link. Results go to analytics, and an API exception is posted as a failed event.
 */
package com.melvevex.mylibrary.data;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.melvevex.appconnect.Account;
import com.melvevex.appconnect.AppConnectWrapper;
import com.melvevex.appconnect.BaseWebServiceApi;
import com.melvevex.appconnect.MelveVexApiException;
import com.melvevex.appconnect.v2.library.Folder;
import com.melvevex.appconnect.v2.library.LibraryFolders;
import com.melvevex.oauth.AccountManager;
import com.melvevex.util.AndroidBus;
import com.melvevex.util.InjectableApplication;
import com.melvevex.util.Ln;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

import javax.inject.Inject;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class FolderService extends IntentService {
    private static final String ACTION_GET_FOLDERS = "update_folders";

    private static final String EXTRA_URLPATH = "next_link";

    /**
     * IntentService handles intents one at a time on a single worker thread, so this flag makes
     * injection happen once per service instance.
     */
    private boolean injected = false;

    @Inject
    protected AppConnectWrapper _appConnect;

    @Inject
    protected AndroidBus _bus;

    @Inject
    protected LibraryManager _libraryManager;

    @Inject
    protected AccountManager _accountManager;

    /**
     * Intent helper method to update all folders
     * 
     * @param context context used to start the service
     */
    public static void startUpdate(Context context) {
        Intent intent = new Intent(context, FolderService.class);

        // The action is checked in onHandleIntent, and intents with any other action are ignored
        // there.
        intent.setAction(ACTION_GET_FOLDERS);

        context.startService(intent);
    }

    /**
     * IntentService constructor
     */
    public FolderService() {
        super("Folder Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!injected) {
            ((InjectableApplication) getApplication()).getObjectGraph().inject(this);
            injected = true;
        }

        // With no account nothing is fetched and no event is posted.
        Account account = _accountManager.getAccount();
        if (account != null) {
            // An account already set on the wrapper is kept, even if it differs from the current
            // one.
            if (_appConnect.getAccount() == null) {
                _appConnect.setAccount(account);
            }

            String action = intent.getAction();

            if (ACTION_GET_FOLDERS.equals(action)) {
                fetchFolders(intent);
            }
        }
    }

    private void fetchFolders(Intent intent) {
        try {
            // 0 means the first page and 1 means a follow-up page. The value is used only to tell
            // saveFolders whether this is the first page.
            int nextLinkCount = 0;

            BaseWebServiceApi.Result<LibraryFolders> result;
            // Check whether this request is for a follow-up page
            if (intent.hasExtra(EXTRA_URLPATH)) {
                nextLinkCount = 1;
                String path = intent.getStringExtra(EXTRA_URLPATH);
                Ln.info("Getting all library folders: " + path);
                result = _appConnect.getApi().getFolders(path);
            } else {

                Ln.info("Getting all library folders");
                result = _appConnect.getApi().getLibraryFolders();
            }

            // This event is sent for every response, successful or not, with the status text as
            // action and the status code as value.
            EasyTracker.getTracker().sendEvent("Library", result.getStatusText(), "Get All Folders",
                    Long.valueOf(result.getStatusCode()));

            Ln.info(result);

            if (result.isSuccessful()) {

                LibraryFolders libraryFolders = result.getData();
                List<Folder> folders = libraryFolders.getFolders();
                _libraryManager.saveFolders(folders, nextLinkCount == 0);
                // Only folders in the returned list get ids, in list order; nested children are
                // not added.
                long[] ids = new long[folders.size()];
                for (int i = 0; i < folders.size(); i++) {
                    ids[i] = folders.get(i).getId();
                }
                _bus.post(new FolderUpdatedEvent(ids));

                // Fetch the next page
                String nextLink = libraryFolders.getNextLink();
                // Each page starts the request for the next one, and IntentService queues it
                // behind the current intent, so pages are saved in order. The chain ends at a page
                // with no next link, or when a request fails.
                if (!TextUtils.isEmpty(nextLink)) {
                    Intent pagingIntent = new Intent(this, FolderService.class);
                    pagingIntent.setAction(ACTION_GET_FOLDERS);
                    pagingIntent.putExtra(EXTRA_URLPATH, nextLink);
                    startService(pagingIntent);
                }
            } else {
                // An unsuccessful result is only reported to analytics; no event is posted, unlike
                // the exception path below.
                EasyTracker.getTracker().sendEvent("API", "Error", "Get All Folders", Long.valueOf(result.getStatusCode()));
            }

        } catch (MelveVexApiException e) {
            Ln.info(e);
            EasyTracker.getTracker().sendException(Thread.currentThread().getName(), e, false);
            _bus.post(new FolderUpdatedEvent(e));
        }
    }
}
