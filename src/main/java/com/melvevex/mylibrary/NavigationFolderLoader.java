/*
 * Loads the folder cursor from the LibraryManager on the loader's background thread, and reloads
 * it when a FolderUpdatedEvent arrives. loadInBackground delegates to queryFolders. queryFolders
 * returns the manager's cursor, which may be null, after touching its count.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.database.Cursor;

import com.melvevex.mylibrary.data.FolderUpdatedEvent;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.util.AndroidBus;
import com.melvevex.util.Ln;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class NavigationFolderLoader extends SimpleCursorLoader {

    @Inject protected LibraryManager _libraryManager;

    public NavigationFolderLoader(Context context, AndroidBus bus, LibraryManager lm) {
        super(context, bus);

        _libraryManager = lm;
    }

    @Override
    public Cursor loadInBackground() {
        return queryFolders();
    }

    public Cursor queryFolders() {
        // Uses the LibraryManager to load up the folders
        Cursor cursor = _libraryManager.getFolders();

        if (cursor != null) {
            // Force the query to run here, on the loader's thread
            cursor.getCount();
        }

        return cursor;
    }

    @Subscribe
    public void handleFolderUpdated(FolderUpdatedEvent event) {
        Ln.debug("Folder(s) updated, forcing loader to refresh");

        // Rather than querying here, this hands the change to onContentChanged so the loader
        // machinery schedules a fresh load through loadInBackground.
        onContentChanged();
    }
}
