/*
 * Refreshes the cached library figures in UserPreferences in two steps. call runs
 * fetchLibraryInfo, which copies per-source file counts from the local LibraryManager cursor into
 * the preferences and then makes the getLibraryInfo web request. The returned Result reaches
 * onSuccess, which passes it to handleLibraryInfoResult. On success, that method writes the quota
 * limits and usage summary to the same preferences and posts a LibraryInfoUpdatedEvent so
 * subscribers can re-read them. A failed result is only tracked and logged, and an exception from
 * call ends in onException, which only logs.
 */
package com.melvevex.mylibrary;

import android.database.Cursor;

import com.melvevex.appconnect.AppConnectWrapper;
import com.melvevex.appconnect.BaseWebServiceApi;
import com.melvevex.appconnect.MelveVexApiException;
import com.melvevex.appconnect.v2.AppConnectApi;
import com.melvevex.appconnect.v2.library.LibraryInfo;
import com.melvevex.appconnect.v2.library.UsageSummary;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.util.AndroidBus;
import com.melvevex.util.Ln;
import com.melvevex.util.SafeAsyncTask;
import com.google.analytics.tracking.android.EasyTracker;

public class UpdateLibraryInfoTask extends SafeAsyncTask<BaseWebServiceApi.Result<LibraryInfo>> {
    private final AppConnectApi api;
    private final UserPreferences userPrefs;
    private final AndroidBus bus;
    private final LibraryManager libraryManager;

    @Override
    protected void onSuccess(BaseWebServiceApi.Result<LibraryInfo> data) {
        handleLibraryInfoResult(data);
    }

    @Override
    public BaseWebServiceApi.Result<LibraryInfo> call() throws MelveVexApiException {
        return fetchLibraryInfo();
    }

    public UpdateLibraryInfoTask(AppConnectWrapper appConnectWrapper, UserPreferences userPrefs,
                                 AndroidBus bus, LibraryManager libraryManager) {
        if (appConnectWrapper == null) {
            throw new IllegalArgumentException("wrapper was null");
        }
        if (userPrefs == null) {
            throw new IllegalArgumentException("prefs was null");
        }
        if (bus == null) {
            throw new IllegalArgumentException("bus was null");
        }

        Ln.debug("Created new UpdateLibraryInfoTask");
        // The API object is taken from the wrapper once, at construction, and reused for the
        // request.
        this.api = appConnectWrapper.getApi();
        this.userPrefs = userPrefs;
        this.bus = bus;
        this.libraryManager = libraryManager;
    }

    public BaseWebServiceApi.Result<LibraryInfo> fetchLibraryInfo() throws MelveVexApiException {
        // The local counts are refreshed before the network call, so they are updated even when
        // the request later fails or throws.
        Cursor cursor = libraryManager.getFileCounts();
        if (cursor != null) {
            // An empty cursor skips every setter and leaves the stored counts as they were.
            if (cursor.moveToFirst()) {
                // Columns are found by name, so the cursor from getFileCounts must expose exactly
                // these seven column names.
                userPrefs.setAllCount(cursor.getInt(cursor.getColumnIndex("AllCount")));
                userPrefs.setRecentCount(cursor.getInt(cursor.getColumnIndex("RecentCount")));
                userPrefs.setMyComputerCount(cursor.getInt(cursor.getColumnIndex("MyComputerCount")));
                userPrefs.setMobileCount(cursor.getInt(cursor.getColumnIndex("MobileCount")));
                userPrefs.setFacebookCount(cursor.getInt(cursor.getColumnIndex("FacebookCount")));
                userPrefs.setInstagramCount(cursor.getInt(cursor.getColumnIndex("InstagramCount")));
                userPrefs.setStockImageCount(cursor.getInt(cursor.getColumnIndex("StockImageCount")));
            }

            // The cursor is closed whether or not it had a row.
            cursor.close();
        }

        Ln.debug("Getting library info in background");

        // A MelveVexApiException thrown here propagates out of call.
        return api.getLibraryInfo();
    }

    public void handleLibraryInfoResult(BaseWebServiceApi.Result<LibraryInfo> result) {
        // Only a successful result is unpacked, so getData is never read from a failed one.
        if (result.isSuccessful()) {
            // The status text is the event label and the status code its numeric value.
            EasyTracker.getTracker().sendEvent("Library", result.getStatusText(), "Get Library Info", Long.valueOf(result.getStatusCode()));
            Ln.debug("Succeeded in getting library info");
            LibraryInfo libraryInfo = result.getData();

            userPrefs.setMaxPremiumSpaceLimit(libraryInfo.getMaxPremiumSpaceLimit());
            userPrefs.setMaxFreeFileNum(libraryInfo.getMaxFreeFileNum());
            userPrefs.setMaxUploadSizeLimit(libraryInfo.getMaxUploadSizeLimit());

            // Usage totals and per-type counts come from the nested summary, while the limits
            // above come from LibraryInfo itself.
            UsageSummary usageSummary = libraryInfo.getUsageSummary();
            userPrefs.setTotalBytesUsed(usageSummary.getTotalBytesUsed());
            userPrefs.setTotalBytesRemaining(usageSummary.getTotalBytesRemaining());
            userPrefs.setFreeFilesRemaining(usageSummary.getFreeFilesRemaining());

            userPrefs.setDocumentCount(usageSummary.getDocumentCount());
            userPrefs.setImageCount(usageSummary.getImageCount());
            userPrefs.setFileCount(usageSummary.getFileCount());

            // The event is posted only after every preference is written, so a subscriber such as
            // UploadFilesActivity.handleLibraryInfoUpdated recomputes space usage from fresh
            // values.
            bus.post(new LibraryInfoUpdatedEvent());
        } else {
            // The failure is tracked under the API category with the status code as its value, and
            // no event is posted.
            EasyTracker.getTracker().sendEvent("API", "Error", "Get Library Info", (long) result.getStatusCode());
            Ln.debug("Failed getting library info: " + result);
        }
    }

    @Override
    protected void onException(Exception e) {
        Ln.debugError(e, "Exception on getting library info");
    }
}
