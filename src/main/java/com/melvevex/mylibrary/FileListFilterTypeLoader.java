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
 * Loads the files displayed in the main file grid according to a specified filter type.
 *
 */
public class FileListFilterTypeLoader extends SimpleCursorLoader {
   private FilterType filterType;
   private LibraryManager libraryManager;
   private SortOrder sortOrder;

   public FileListFilterTypeLoader(final Context context, final AndroidBus bus, final LibraryManager libraryManager, final FilterType type, SortOrder sortOrder) {
      super(context, bus);
      this.libraryManager = libraryManager;
      this.filterType = type;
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

   /**
    * TRASH yields a null cursor, so nothing is listed. ALL uses getSortedFiles and RECENT uses
    * getRecentFiles. Every other filter is passed on to getFilteredFiles.
    */
   public Cursor loadCursor() {
      Cursor cursor = null;
      switch (filterType) {
         case ALL:
            cursor = libraryManager.getSortedFiles(sortOrder);
            break;
         case RECENT:
            cursor = libraryManager.getRecentFiles(sortOrder);
            break;
         case TRASH:
            cursor = null;
            break;
         default:
            cursor = libraryManager.getFilteredFiles(filterType, sortOrder);
            break;
      }
      // Calling getCount makes the query run here, on the loader's background thread.
      if(cursor != null) cursor.getCount();
      return cursor;
   }

   /**
    * Any file update or deletion reloads the list.
    */
   @Subscribe
   public void handleFilesUpdatedEvent(FilesUpdatedEvent event) {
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
      // Reloads only when the sort order actually changes.
      if (sortOrder != event.getOrder()) {
         sortOrder = event.getOrder();
         onContentChanged();
      }
   }
}
