package com.melvevex.mylibrary;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.melvevex.appconnect.v2.library.File;
import com.melvevex.mylibrary.data.FilesUpdatedEvent;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.util.AndroidBus;
import com.squareup.otto.Subscribe;

/**
 * Loads one File by id on a background thread and registers itself on the bus when constructed,
 * until it is reset.
 */
public class FileLoader extends AsyncTaskLoader<File> {
    private final LibraryManager libraryManager;
    private final AndroidBus bus;
    private final long fileId;
    private File loadedFile;

    public FileLoader(Context context, long fileId, AndroidBus bus, LibraryManager libraryManager) {
        super(context);
        this.fileId = fileId;
        this.bus = bus;
        bus.register(this);
        this.libraryManager = libraryManager;
    }

    @Override
    public File loadInBackground() {
        return loadFile();
    }

    @Override
    public void deliverResult(File file) {
        loadedFile = file;
        super.deliverResult(file);
    }

    @Override
    public void onCanceled(File file) {
        onFileCanceled(file);
    }

    /**
     * Stops any load in progress, drops the cached result and leaves the bus.
     */
    @Override
    protected void onReset() {
        super.onReset();
        bus.unregister(this);

        // Ensure the loader is stopped
        onStopLoading();

        loadedFile = null;
    }

    public File loadFile() {
        return libraryManager.getFile(fileId);
    }

    @Override
    protected void onStartLoading() {
        // A cached file is delivered at once. A reload then runs if the content changed or nothing
        // is cached.
        if (loadedFile != null) {
            deliverResult(loadedFile);
        }

        if (takeContentChanged() || loadedFile == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Called for a result whose load was cancelled. This does nothing here.
     */
    public void onFileCanceled(File file) {}

    @Subscribe
    public void handleFilesUpdateEvent(FilesUpdatedEvent event) {
        onContentChanged();
    }
}
