package com.melvevex.mylibrary;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.mylibrary.data.UploadFile;
import com.melvevex.util.AndroidBus;
import com.melvevex.util.Ln;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Loads the upload queue from the library manager and re-queries it whenever a bus upload event
 * marks the content as changed.
 */
public class UploadFilesLoader extends AsyncTaskLoader<ArrayList<UploadFile>> {
    private final AndroidBus bus;
    private final LibraryManager libraryManager;

    private ArrayList<UploadFile> data;
    private boolean registered;

    public UploadFilesLoader(Context context, AndroidBus bus, LibraryManager libraryManager) {
        super(context);

        this.bus = bus;
        this.libraryManager = libraryManager;
    }

    /**
     * Retrieve the upload files from the library manager.
     */
    public ArrayList<UploadFile> fetchFiles() {
        return libraryManager.getUploadFiles();
    }

    @Override
    public ArrayList<UploadFile> loadInBackground() {
        // Runs on a background thread; the result reaches setResult through deliverResult and is
        // cached there.
        return fetchFiles();
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override protected void onStartLoading() {
        // Communicate on the bus
        if (!registered) {
            // Bus events arrive only while started; the flag keeps a repeated start from
            // registering twice.
            bus.register(this);
            registered = true;
        }


        // Use cached data
        if (data != null) {
            // The cached list is delivered at once so the screen fills before any reload finishes.
            setResult(data);
        }

        if (takeContentChanged() || data == null) {
            // When the observer detects a change, it should call onContentChanged()
            // on the Loader, which will cause the next call to takeContentChanged()
            // to return true. If this is ever the case (or if the current data is
            // null), we force a new load.
            forceLoad();
        }
    }

    @Override
    public void deliverResult(ArrayList<UploadFile> uploadFiles) {
        // Every result passes through setResult so the cache always holds the latest list.
        setResult(uploadFiles);
    }

    @Override
    protected void onStopLoading() {
        // Stop communicating
        if (registered) {
            bus.unregister(this);
            registered = false;
        }

        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }
    @Override protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        // With the cache cleared, the next start always forces a fresh load.
        data = null;
    }

    public void setResult(ArrayList<UploadFile> data) {
        this.data = data;
        // Results are cached even while stopped but reach the callbacks only while started.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Subscribe
    public void handleFileUploadProgress(FileUploadProgressEvent event) {
        Ln.debug("File upload progress event: " + event.getUploadFile());

        // Each event re-queries the whole list rather than updating the single file.
        onContentChanged();
    }

    @Subscribe
    public void handleFileUploadFailed(FileUploadFailedEvent event) {
        Ln.debug("File upload failed event: " + event.getUploadFile());

        onContentChanged();
    }


    @Subscribe
    public void handleFileUploadCompleted(FileUploadCompletedEvent event) {
        Ln.debug("File upload completed event");

        onContentChanged();
    }

}
