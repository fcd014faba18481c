/*
 * Runs library file work off the main thread. Static start methods pack an action and extras into
 * an Intent, and onHandleIntent injects on first use, makes sure the shared wrapper holds the
 * signed-in account and dispatches to one handler per action. Handlers call the web service
 * through the wrapper's client, mirror the results into LibraryManager, report through analytics
 * and the log, and post bus events for screens to redraw. Fetches, deletes and uploads end by
 * refreshing the library info on the same thread; deletes, edits and uploads also start
 * FolderService.
 */
package com.melvevex.mylibrary.data;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.melvevex.appconnect.Account;
import com.melvevex.appconnect.AppConnectWrapper;
import com.melvevex.appconnect.BaseWebServiceApi;
import com.melvevex.appconnect.MelveVexApiException;
import com.melvevex.appconnect.v2.library.File;
import com.melvevex.appconnect.v2.library.FileSource;
import com.melvevex.appconnect.v2.library.FileUploadProgressCallback;
import com.melvevex.appconnect.v2.library.LibraryFiles;
import com.melvevex.mylibrary.AppPreferences;
import com.melvevex.mylibrary.FileUploadCompletedEvent;
import com.melvevex.mylibrary.FileUploadFailedEvent;
import com.melvevex.mylibrary.FileUploadProgressEvent;
import com.melvevex.mylibrary.FilterType;
import com.melvevex.mylibrary.R;
import com.melvevex.mylibrary.SortOrder;
import com.melvevex.mylibrary.UpdateLibraryInfoTask;
import com.melvevex.mylibrary.UploadQueueActivity;
import com.melvevex.mylibrary.UserPreferences;
import com.melvevex.oauth.AccountManager;
import com.melvevex.util.AndroidBus;
import com.melvevex.util.InjectableApplication;
import com.melvevex.util.Ln;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * IntentService for the library's files: fetches them by source or folder (following next_link
 * pages), updates, deletes and uploads them. Intents run one at a time on a worker thread.
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class FileService extends IntentService {
    /**
     * Action names routed by onHandleIntent; an intent with any other action is ignored.
     */
    private static final String ACTION_GET_FILES = "update_files";
    private static final String ACTION_DELETE_FILES = "delete_files";
    private static final String ACTION_UPDATE_FILE = "update_file";
    private static final String ACTION_UPLOAD_FILES = "upload_files";

    /**
     * Extra keys shared by the start methods and onHandleIntent; a changed key must change on both
     * sides.
     */
    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_FOLDER_ID = "folder_id";
    private static final String EXTRA_CLEAN = "clean";
    private static final String EXTRA_IDS = "ids";
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_DESCRIPTION = "description";
    private static final String EXTRA_FILES = "upload_files";

    /**
     * UploadQueueActivity cancels this notification id.
     */
    public static final int NOTIFICATION_ID = 1;

    /**
     * IntentService handles intents one at a time on one worker thread, so this flag needs no
     * locking.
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

    @Inject
    protected AppPreferences _appPrefs;

    @Inject
    protected UserPreferences _userPrefs;

    @Inject
    protected NotificationManager _notificationManager;

    /**
     * Fetches all files of a source and replaces the stored files with them (after sign-in).
     */
    public static void startUpdate(Context context, FileSource source) {
        Intent intent = new Intent(context, FileService.class);
        intent.setAction(ACTION_GET_FILES);
        intent.putExtra(EXTRA_SOURCE, source);
        // clean makes the first saved page replace every stored file instead of merging with them.
        intent.putExtra(EXTRA_CLEAN, true);
        context.startService(intent);
    }

    public static void startSourceRefresh(Context context, FileSource source) {
        Intent intent = new Intent(context, FileService.class);
        intent.setAction(ACTION_GET_FILES);
        intent.putExtra(EXTRA_SOURCE, source);
        // No clean extra, so pages merge into the stored files and only the missing files of this
        // source are removed at the end.
        context.startService(intent);
    }

    public static void startFolderRefresh(Context context, long folderId) {
        Intent intent = new Intent(context, FileService.class);
        intent.setAction(ACTION_GET_FILES);
        // No source extra, so onHandleIntent reads null and fetchFiles takes the folder path.
        intent.putExtra(EXTRA_FOLDER_ID, folderId);
        context.startService(intent);
    }

    public static void startDelete(Context context, long[] ids) {
        Intent intent = new Intent(context, FileService.class);
        intent.setAction(ACTION_DELETE_FILES);
        // The same ids are sent to the server, deleted locally on success and echoed in
        // FilesDeletedEvent.
        intent.putExtra(EXTRA_IDS, ids);
        context.startService(intent);
    }

    public static void updateFile(Context context, long id, String name, String description, long folderId) {
        Intent intent = new Intent(context, FileService.class);
        intent.setAction(ACTION_UPDATE_FILE);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_DESCRIPTION, description);
        // All four values go to the server as given; the service does not read the current values
        // first.
        intent.putExtra(EXTRA_FOLDER_ID, folderId);
        context.startService(intent);
    }

    public static void startUploads(Context context, ArrayList<UploadFile> files) {
        Intent intent = new Intent(context, FileService.class);
        intent.setAction(ACTION_UPLOAD_FILES);
        // The list travels as a Serializable extra, so UploadFile and everything it holds must be
        // serializable.
        intent.putExtra(EXTRA_FILES, files);
        context.startService(intent);
    }

    /**
     * IntentService constructor
     */
    public FileService() {
        super("File Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Injection happens on the first intent, when the application object is available.
        if (!injected) {
            ((InjectableApplication) getApplication()).getObjectGraph().inject(this);
            // Set only after inject returns, so if inject throws, it is tried again on the next
            // intent.
            injected = true;
        }

        Account account = _accountManager.getAccount();
        // Without an account, nothing is done and no event is posted.
        if (account != null) {
            // Filled only when empty: a wrapper that already holds an account keeps it and its
            // client, even if AccountManager now returns another.
            if (_appConnect.getAccount() == null) {
                _appConnect.setAccount(account);
            }

            String action = intent.getAction();

            if (ACTION_GET_FILES.equals(action)) {
                // A missing folder id reads as 0, and a missing clean flag as false.
                fetchFiles((FileSource) intent.getSerializableExtra(EXTRA_SOURCE),
                        intent.getLongExtra(EXTRA_FOLDER_ID, 0), intent.getBooleanExtra(EXTRA_CLEAN, false));
            } else if (ACTION_DELETE_FILES.equals(action)) {
                deleteFiles(intent.getLongArrayExtra(EXTRA_IDS));
            } else if (ACTION_UPDATE_FILE.equals(action)) {
                updateFile(intent.getLongExtra(EXTRA_ID, 0), intent.getStringExtra(EXTRA_NAME),
                        intent.getStringExtra(EXTRA_DESCRIPTION), intent.getLongExtra(EXTRA_FOLDER_ID, 0));
            } else if (ACTION_UPLOAD_FILES.equals(action)) {
                // Cast back to the ArrayList that startUploads put.
                uploadFiles((ArrayList<UploadFile>) intent.getSerializableExtra(EXTRA_FILES));
            }
        }
    }

    /**
     * Fetches the files of a source, or of a folder when source is null, page by page. With clean,
     * the stored files are cleared before the first page is saved. After the last page, the stored
     * files of that source or folder that the server no longer returned are removed.
     */
    private void fetchFiles(FileSource source, long folderId, boolean clean) {
        // Collects ids from every page, so a file counts as present if any page returned it.
        Set<Long> returnedIds = new HashSet<Long>();
        try {
            BaseWebServiceApi.Result<LibraryFiles> result;
            if (source != null) {
                Ln.info("Getting library files of source " + source);
                // getApi is non-null here because onHandleIntent made sure an account was set
                // first.
                result = _appConnect.getApi().getFilesBySource(source);
            } else {
                Ln.info("Getting library files of folder " + folderId);
                result = _appConnect.getApi().getFilesInFolder(folderId);
            }

            while (result != null) {
                // Each page is tracked with its status text and code, whether it succeeded or not.
                EasyTracker.getTracker().sendEvent("Library", result.getStatusText(), "Get Files",
                        Long.valueOf(result.getStatusCode()));
                Ln.info(result);

                if (!result.isSuccessful()) {
                    EasyTracker.getTracker().sendEvent("API", "Error", "Get Files", Long.valueOf(result.getStatusCode()));
                    _bus.post(new FilesUpdatedEvent(result.getStatusCode(), result.getStatusText()));
                    // A failed page stops paging: stored files stay as saved so far, nothing is
                    // removed and the library info is not refreshed.
                    return;
                }

                LibraryFiles libraryFiles = result.getData();
                if (clean) {
                    // Cleared once, just before the first successful page is saved; resetting
                    // clean keeps later pages from wiping earlier ones.
                    _libraryManager.clearFiles();
                    clean = false;
                }
                // Saved page by page, so screens see the first results before the last page
                // arrives.
                _libraryManager.saveFiles(libraryFiles.getFiles());
                for (File file : libraryFiles.getFiles()) {
                    returnedIds.add(file.getId());
                }

                // Paging ends when a page has no next link.
                String nextLink = libraryFiles.getNextLink();
                if (TextUtils.isEmpty(nextLink)) {
                    // Runs only after the last page, when returnedIds holds every id; running it
                    // per page would delete files that later pages return.
                    removeMissingFiles(source, folderId, returnedIds);
                }
                _bus.post(new FilesUpdatedEvent(libraryFiles.getFiles()));
                // The next page is fetched from the link path as given; an empty or null link ends
                // the loop.
                result = TextUtils.isEmpty(nextLink) ? null : _appConnect.getApi().getFilesFromPath(nextLink);
            }

            // Reached only when every page succeeded.
            updateLibraryInfo();

        } catch (MelveVexApiException e) {
            Ln.info(e);
            EasyTracker.getTracker().sendException(Thread.currentThread().getName(), e, false);
            // Errors without a status are reported as 500 with the exception message, which reads
            // "null" when there is none.
            _bus.post(new FilesUpdatedEvent(500, String.valueOf(e.getMessage())));
        }
    }

    private void removeMissingFiles(FileSource source, long folderId, Set<Long> returnedIds) {
        // The stored rows to compare come from the same scope as the fetch: the folder when source
        // is null, every file for ALL, and otherwise the filter named like the source.
        Cursor stored = source == null ? _libraryManager.getFiles(folderId, SortOrder.Name)
                : source == FileSource.ALL ? _libraryManager.getSortedFiles(SortOrder.Name)
                : _libraryManager.getFilteredFiles(FilterType.valueOf(source.name()), SortOrder.Name);
        // Sized for the worst case, with every stored row missing, then trimmed; e.g. stored ids
        // 1, 2 and 3 with 1 and 3 returned give [2].
        long[] missing = new long[stored.getCount()];
        int count = 0;
        while (stored.moveToNext()) {
            // Column 0 is read as the file id.
            if (!returnedIds.contains(stored.getLong(0))) {
                missing[count++] = stored.getLong(0);
            }
        }
        stored.close();
        // An empty array is passed when nothing is missing.
        _libraryManager.deleteFiles(Arrays.copyOf(missing, count));
    }

    /**
     * The FilesDeletedEvent is posted whether or not the delete succeeded.
     */
    private void deleteFiles(long[] ids) {
        try {
            BaseWebServiceApi.Result<long[]> result = _appConnect.getApi().deleteFiles(ids);

            EasyTracker.getTracker().sendEvent("Library", result.getStatusText(), "Delete Files",
                    Long.valueOf(result.getStatusCode()));
            Ln.info(result);

            if (result.isSuccessful()) {
                // Local rows go only after the server confirms; then the library info and the
                // folders are refreshed.
                _libraryManager.deleteFiles(ids);
                updateLibraryInfo();
                // Starts a separate service; this method does not wait for it.
                FolderService.startUpdate(this);
            } else {
                EasyTracker.getTracker().sendEvent("API", "Error", "Delete Files", Long.valueOf(result.getStatusCode()));
            }
        } catch (MelveVexApiException e) {
            Ln.info(e);
            EasyTracker.getTracker().sendException(Thread.currentThread().getName(), e, false);
        }
        _bus.post(new FilesDeletedEvent(ids));
    }

    private void updateFile(long id, String name, String description, long folderId) {
        try {
            BaseWebServiceApi.Result<File> result = _appConnect.getApi().updateFile(id, name, description, folderId);

            EasyTracker.getTracker().sendEvent("Library", result.getStatusText(), "Update File",
                    Long.valueOf(result.getStatusCode()));
            Ln.info(result);

            if (result.isSuccessful()) {
                // The server's copy of the file is stored and posted, not the values that were
                // sent.
                _libraryManager.saveFile(result.getData());
                _bus.post(new FilesUpdatedEvent(result.getData()));
                FolderService.startUpdate(this);
            } else {
                EasyTracker.getTracker().sendEvent("API", "Error", "Update File", Long.valueOf(result.getStatusCode()));
                // Failures reach screens as a FilesUpdatedEvent with status code and text, the
                // same event type fetchFiles uses.
                _bus.post(new FilesUpdatedEvent(result.getStatusCode(), result.getStatusText()));
            }
        } catch (MelveVexApiException e) {
            Ln.info(e);
            EasyTracker.getTracker().sendException(Thread.currentThread().getName(), e, false);
            _bus.post(new FilesUpdatedEvent(500, String.valueOf(e.getMessage())));
        }
    }

    /**
     * Sends each file in turn. Progress (1-100) or the error is stored with the file and posted,
     * and notification NOTIFICATION_ID follows the queue.
     */
    private void uploadFiles(ArrayList<UploadFile> files) {
        // The whole batch is stored first, so every file has a row that progress and errors then
        // update.
        _libraryManager.saveUploadFiles(files);
        // Stays true for the whole loop and is cleared after the last file.
        _appPrefs.setUploading(true);

        Intent queueIntent = new Intent(this, UploadQueueActivity.class);
        // One builder serves the whole batch: each file and each progress step re-posts it under
        // the same id, so one notification changes in place. A tap opens UploadQueueActivity, and
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent for that intent.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_library)
                .setContentTitle("Uploading files")
                .setContentIntent(PendingIntent.getActivity(this, 0, queueIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true);

        int failedCount = 0;
        for (int i = 0; i < files.size(); i++) {
            final UploadFile uploadFile = files.get(i);
            // Text such as "2 of 5: photo.jpg", with the bar reset to 0 for each file.
            builder.setContentText((i + 1) + " of " + files.size() + ": " + uploadFile.getName())
                    .setProgress(100, 0, false);
            _notificationManager.notify(NOTIFICATION_ID, builder.build());

            InputStream stream = null;
            try {
                // The file is read through the content resolver from its stored URI; a missing
                // file throws an IOException, and the file is marked failed.
                stream = getContentResolver().openInputStream(Uri.parse(uploadFile.getFileUri()));

                BaseWebServiceApi.Result<Long> result = _appConnect.getApi().uploadFile(uploadFile.toLibraryFile(), stream,
                        new FileUploadProgressCallback() {
                            @Override
                            public void onProgress(long bytesRead) {
                                // Guards the division: a size of 0 or less becomes 1, which puts
                                // progress at 100 from the first byte read.
                                long size = Math.max(uploadFile.getSize(), 1);
                                // Clamped to 1..100: e.g. 500,000 of 2,000,000 bytes gives 25, and
                                // 0 bytes read still gives 1, so a started upload never shows 0.
                                int progress = (int) Math.max(1, Math.min(100, bytesRead * 100 / size));
                                // Stored and posted only when the percentage changes.
                                if (progress != uploadFile.getUploadProgress()) {
                                    uploadFile.setUploadProgress(progress);
                                    _libraryManager.saveUploadFile(uploadFile);
                                    _notificationManager.notify(NOTIFICATION_ID, builder.setProgress(100, progress, false).build());
                                    _bus.post(new FileUploadProgressEvent(uploadFile, progress));
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

                EasyTracker.getTracker().sendEvent("Library", result.getStatusText(), "Upload File",
                        Long.valueOf(result.getStatusCode()));
                Ln.info(result);

                if (result.isSuccessful()) {
                    // Marks success as 100, even if the last progress callback stopped short of
                    // it.
                    uploadFile.setUploadProgress(100);
                } else {
                    EasyTracker.getTracker().sendEvent("API", "Error", "Upload File", Long.valueOf(result.getStatusCode()));
                    // For example, "Upload failed: 413 Request Entity Too Large".
                    uploadFile.setErrorMessage("Upload failed: " + result.getStatusCode() + " " + result.getStatusText());
                }
            } catch (IOException e) {
                Ln.info(e);
                uploadFile.setErrorMessage("Upload failed: " + e.getMessage());
            } catch (MelveVexApiException e) {
                Ln.info(e);
                EasyTracker.getTracker().sendException(Thread.currentThread().getName(), e, false);
                uploadFile.setErrorMessage("Upload failed: " + e.getMessage());
            } finally {
                // The stream is closed whatever happened; a failed close is only logged and does
                // not fail the file.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Ln.debug(e);
                    }
                }
            }

            // Saved once more with the final outcome, success or error.
            _libraryManager.saveUploadFile(uploadFile);
            // A file counts as failed when its stored progress is -1; any other value posts a
            // final 100.
            if (uploadFile.getUploadProgress() == -1) {
                failedCount++;
                _bus.post(new FileUploadFailedEvent(uploadFile));
            } else {
                _bus.post(new FileUploadProgressEvent(uploadFile, 100));
            }
        }

        _appPrefs.setUploading(false);
        // Final notification: no longer ongoing, dismissed on tap and without a bar; e.g. 5 files
        // with 2 failed show "Uploads failed: 2" and "3 of 5 uploaded".
        builder.setOngoing(false)
                .setAutoCancel(true)
                .setProgress(0, 0, false)
                .setContentTitle(failedCount > 0 ? "Uploads failed: " + failedCount : "Uploads complete")
                .setContentText((files.size() - failedCount) + " of " + files.size() + " uploaded");
        _notificationManager.notify(NOTIFICATION_ID, builder.build());
        _bus.post(new FileUploadCompletedEvent(failedCount));

        // The new files and the library info are fetched again, and the folders' counts with them.
        fetchFiles(FileSource.ALL, 0, false);
        // FolderService starts only after this thread's fetch has finished.
        FolderService.startUpdate(this);
    }

    /**
     * Brings the filter counts (from the stored files) and the space figures (from the library
     * info) up to date, on this thread.
     */
    private void updateLibraryInfo() {
        // Calls the task's fetch and handle steps directly instead of execute(), so the work is
        // done before the caller goes on.
        UpdateLibraryInfoTask task = new UpdateLibraryInfoTask(_appConnect, _userPrefs, _bus, _libraryManager);
        try {
            task.handleLibraryInfoResult(task.fetchLibraryInfo());
        } catch (MelveVexApiException e) {
            Ln.info(e);
            // A failed library info fetch is only logged and tracked; the calling handler goes on
            // as if it had succeeded.
            EasyTracker.getTracker().sendException(Thread.currentThread().getName(), e, false);
        }
    }
}
