package com.melvevex.mylibrary;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Views;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melvevex.mylibrary.data.FileService;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.mylibrary.data.UploadFile;
import com.melvevex.ui.SwipeDismissList;
import com.google.analytics.tracking.android.EasyTracker;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Screen listing queued uploads. It supports swipe-to-delete with undo and retrying failed
 * uploads, and shows how many uploads failed.
 */
public class UploadQueueActivity extends AbstractMyLibraryActivity {

    @Inject protected NotificationManager _notificationManager;
    @Inject protected LibraryManager _libraryManager;
    @Inject protected Picasso _picasso;
    @Inject protected AppPreferences _appPrefs;

    protected ListView listView;
    protected Button chooseFolderButton;
    protected TextView errorView;

    private UploadFilesAdapter adapter;

    private Loader<ArrayList<UploadFile>> loader;

    /**
     * Either the number of files at progress -1 in the last load or the count from the last
     * completion event. It drives the error text and the retry menu item.
     */
    private int failedCount = 0;

    /**
     * Starts true. Removal events from row delete buttons are ignored while this is false.
     */
    private boolean isResumed = true;

    private SwipeDismissList swipeList;

    /**
     * The callbacks through which we will interact with the app.
     */
    private LoaderManager.LoaderCallbacks<ArrayList<UploadFile>> loaderCallbacks =
            new LoaderManager.LoaderCallbacks<ArrayList<UploadFile>>() {
                @Override
                public Loader<ArrayList<UploadFile>> onCreateLoader(int id, Bundle args) {
                    return new UploadFilesLoader(UploadQueueActivity.this, _bus, _libraryManager);
                }

                @Override
                public void onLoadFinished(Loader<ArrayList<UploadFile>> loader, ArrayList<UploadFile> data) {
                    populateAdapter(loader, data);
                }

                @Override
                public void onLoaderReset(Loader<ArrayList<UploadFile>> loader) {
                    adapter.clear();
                }

                // Rebuilds the list from the loader result and recounts failures from scratch.
                public void populateAdapter(Loader<ArrayList<UploadFile>> loader, ArrayList<UploadFile> data) {

                    // Reset the failed upload count
                    failedCount = 0;

                    // Stops clear and each add from notifying the list separately, so it redraws
                    // once after the loop.
                    adapter.setNotifyOnChange(false);

                    adapter.clear();
                    for(UploadFile file : data) {
                        adapter.add(file);
                        if(file.getUploadProgress() == -1) {
                            failedCount ++;
                        }
                    }

                    // Notify any changes
                    adapter.notifyDataSetChanged();

                    // Redraw the list
                    listView.invalidate();

                    // Show the error message if any upload failed
                    if(failedCount > 0 && !_appPrefs.isUploading()) {
                        // Shown only when no upload is running, and hidden once no upload failed.
                        String errorMessage = getResources().
                                getQuantityString(R.plurals.error_failed_upload,failedCount,failedCount);
                        errorView.setText(errorMessage);
                        errorView.setVisibility(View.VISIBLE);
                    } else if (failedCount == 0) {
                        errorView.setVisibility(View.GONE);
                    }

                    // Invalidate the options menu
                    //  so the retry option gets updated
                    invalidateOptionsMenu();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_upload_queue);

        // Must follow setContentView because it looks up views in the inflated layout.
        Views.inject(this);

        // First clean up any notifications
        _notificationManager.cancel(FileService.NOTIFICATION_ID);

        // Hide this error view
        errorView.setVisibility(View.GONE);

        // Setup the adapter
        adapter = new UploadFilesAdapter(this, _picasso, _appPrefs, _bus, false);
        // The adapter and listView must exist before initLoader, because a loader holding cached
        // data can deliver straight into populateAdapter.
        listView.setAdapter(adapter);

        // Wrap the adapter and listview with a swipe library
        swipeList = new SwipeDismissList(listView, dismissCallback, SwipeDismissList.UndoMode.COLLAPSED_UNDO);
        swipeList.setUndoMultipleString(getString(R.string.undo_multiple));

        // Create the loader
        loader = getSupportLoaderManager().initLoader(0, null, loaderCallbacks);

        // See if we're already uploading
        if(_appPrefs.isUploading()){
            // Prevent swipe to delete while uploading
            swipeList.setSwipePaused(true);
        }
    }

    @Override protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before startLoading, which delivers any cached list and reloads if content changed
        // while away.
        isResumed = true;
        // Load the items in the background
        loader.startLoading();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Discard any pending undo
        swipeList.discardUndo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("failed_upload_count", failedCount);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.upload_queue, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Retry is enabled only when idle and at least one upload failed; each change to the count
        // calls invalidateOptionsMenu to refresh this.
        menu.findItem(R.id.action_retry).setEnabled(
                !_appPrefs.isUploading() && failedCount > 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_retry:
                // Track retry and hide the error message
                EasyTracker.getTracker().sendEvent("MyLibrary", "Retry", "", null);
                errorView.setVisibility(View.GONE);

                // Send every file in the queue to the file service
                FileService.startUploads(this, adapter.getAllFiles());
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }


    /**
     * Runs on every progress event, not just the first. Swipe stays paused until the completion
     * event.
     */
    @Subscribe
    public void handleFileUploadProgress(FileUploadProgressEvent event){
        // Cancel any undo message that might appear
        swipeList.discardUndo();

        // Prevent swipe to delete once upload starts
        swipeList.setSwipePaused(true);
    }

    @Subscribe
    public void handleFileUploadCompleted(FileUploadCompletedEvent event){
        // The count from the completion event replaces the one counted during the last load.
        failedCount = event.getFailedCount();
        if(failedCount > 0) {
            // Show error message if any fail
            String errorMessage = getResources().
                    getQuantityString(R.plurals.error_failed_upload,failedCount,failedCount);
            errorView.setText(errorMessage);
            errorView.setVisibility(View.VISIBLE);
        }
        // Refresh menu
        invalidateOptionsMenu();

        // Reallow swipe to delete
        swipeList.setSwipePaused(false);
    }

    @Subscribe
    public void handleUploadFileRemoved(UploadFileRemovedEvent event){

        // Ignored while paused. The value passed on is the adapter position posted by the row's
        // delete button.
        if(!isResumed) {
            return;
        }

        // Dismiss will remove adapter entry
        swipeList.dismiss(event.getPosition());

    }

    /**
     * Removal is staged: the item leaves the adapter at once, and the library record is deleted
     * only in discard, so undo just reinserts it.
     */
    private SwipeDismissList.OnDismissCallback dismissCallback = new SwipeDismissList.OnDismissCallback() {
        @Override
        public SwipeDismissList.Undoable onDismiss(AbsListView listView, final int position) {
            // Keep a reference to the dismissed object in case user hits undo
            final UploadFile uploadFile = adapter.getItem(position);

            // Remove item from the adapter
            adapter.remove(uploadFile);

            // Return an Undoable implementing every method
            return new SwipeDismissList.Undoable() {

                /**
                 * Method is called when user undoes this deletion. This doesn't
                 *  automatically require uploading so re-inserting into adapter is enough
                 */
                @Override
                public void undo() {
                    // Reinserts at the position the item had when dismissed.
                    adapter.insert(uploadFile, position);
                }

                @Override
                public String getTitle() {
                    // Text describing the removal
                    return uploadFile.getName() + " removed";
                }

                /**
                 * Called when the removal becomes final.
                 *
                 * In this case it removes the file from the library.
                 */
                @Override
                public void discard() {

                    String error = uploadFile.getErrorMessage();
                    // Analytics gets an empty label when the file has no error message.
                    if(error == null) error = "";

                    // Track the removal and remove the file from the library
                    EasyTracker.getTracker().sendEvent("MyLibrary", "Photo Removed",error, null);
                    // The reload after this brings the adapter back in line with the stored queue.
                    _libraryManager.removeUploadFile(uploadFile.getId());

                    // Refresh the adapter by reloading from the library
                    loader.forceLoad();
                }
            };
        }
    };

}
