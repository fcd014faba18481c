/*
 * Loads, through LibraryManager, a cursor of the files in one folder in the chosen sort order. It
 * asks for a reload with onContentChanged when the bus reports files updated or deleted, or when a
 * different sort order is selected.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.database.Cursor;

import com.melvevex.mylibrary.data.FilesDeletedEvent;
import com.melvevex.mylibrary.data.FilesUpdatedEvent;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.util.AndroidBus;
import com.melvevex.util.Ln;
import com.squareup.otto.Subscribe;

/**
 * Loads the files displayed in the main file grid.
 *
 */
public class FileListFolderLoader extends SimpleCursorLoader {
   private final LibraryManager libraryManager;
   /**
    * Final, so showing a different folder needs a new loader.
    */
   private final long folderId;
   private SortOrder sortOrder;

   public FileListFolderLoader(final Context context, final AndroidBus bus, final LibraryManager libraryManager, final long folderId, SortOrder sortOrder) {
      super(context, bus);
      this.libraryManager = libraryManager;
      this.folderId = folderId;
      this.sortOrder = sortOrder;
   }

   /**
    * Loads the cursor on a background thread.
    * @return the cursor with the loaded files
    */
   @Override
   public Cursor loadInBackground() {
      return loadCursor();
   }

   public Cursor loadCursor() {
      Cursor cursor = libraryManager.getFiles(folderId, sortOrder);
      // Calling getCount makes the cursor run its query here on the background thread, before the
      // cursor is delivered.
      if(cursor != null) cursor.getCount();
      return cursor;
   }

   @Subscribe
   public void handleFilesUpdated(FilesUpdatedEvent event) {
      Ln.debug("Handle FilesUpdateEvent");
      onContentChanged();
   }

   @Subscribe
   public void handleFileDeleted(FilesDeletedEvent event) {
      Ln.debug("Handle FilesDeletedEvent");
      onContentChanged();
   }

   @Subscribe
   public void handleSortOrderSelected(SortOrderSelectedEvent event) {
      // Selecting the order already in use does not trigger a reload.
      if (sortOrder != event.getOrder()) {
         sortOrder = event.getOrder();
         onContentChanged();
      }
   }
}
