/*
 * Stores the folder tree in the Folders table, with parent-child links in FolderChildren.
 * saveFolders flattens each tree depth-first through writeFolderTree, giving every folder a
 * TreeOrder and a TreeDepth, so queryAll can return the whole forest in display order by sorting
 * on TreeOrder alone. Pages saved without clearing continue numbering after the highest stored
 * TreeOrder. saveFolder and getFolder handle single rows and do not touch the tree columns.
 */
package com.melvevex.mylibrary.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.melvevex.appconnect.v2.library.Folder;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
class FoldersDao {

    @Inject
    protected MyLibraryDatabaseHelper _helper;
    
    @Inject
    protected Provider<Folder> _folderProvider;

    @Inject
    FoldersDao() {
        // intentionally blank
    }
    
    /**
     * Id is aliased to _id for cursor adapters. folderColumns below has no tree columns because
     * readFolder does not read them.
     */
    private static final String[] folderListColumns = new String[] { "Id as _id", "Name", "ItemCount", "TreeDepth" };
    
    private static final String[] folderColumns = new String[] { "Id", "Name", "ItemCount", "ParentId" };

    public Cursor queryAll() {
        SQLiteDatabase db = _helper.getReadableDatabase();
        
        return db.query("Folders", folderListColumns, null, null, null, null, "TreeOrder");
    }
    
    public void saveFolders(List<Folder> folders, boolean clean) {
        // A null or empty list returns before anything runs, so clean=true with no folders leaves
        // the stored folders in place.
        if (folders == null || folders.size() == 0) {
            return;
        }

        SQLiteDatabase db = _helper.getWritableDatabase();

        // The delete and every write share one transaction, so an exception rolls back the cleared
        // rows as well.
        db.beginTransaction();
        try {
            // Remove existing folder entries
            if (clean) {
                db.delete("Folders", null, null);
            }

            // Insert new folder entries
            // This writes the order and depth of each folder in the tree,
            // so that when queried, it can be sorted in tree order
            // A page saved without clearing goes on after the highest TreeOrder already stored.
            int order = clean ? 0 : (int) DatabaseUtils.longForQuery(db,
                    "SELECT IFNULL(MAX(TreeOrder) + 1, 0) FROM Folders", null);
            for (Folder folder : folders) {
                // order carries across root folders and pages, so numbers keep rising over the
                // whole forest.
                order = writeFolderTree(db, folder, order, 0);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The upsert leaves out TreeOrder and TreeDepth, so an update keeps the stored tree values,
     * and an insert gets no values for them from here.
     */
    public void saveFolder(Folder folder) {
        SQLiteDatabase db = _helper.getWritableDatabase();

        ContentValues cv = new ContentValues(4);

        cv.put("Id", folder.getId());
        cv.put("Name", folder.getName());
        cv.put("ItemCount", folder.getItemCount());
        cv.put("ParentId", folder.getParentId());

        if (db.update("Folders", cv, "Id=?", new String[] { Long.toString(folder.getId()) }) == 0) {
            db.insert("Folders", null, cv);
        }
    }
    
    // recurse through tree
    private int writeFolderTree(SQLiteDatabase db, Folder folder, int order, int depth) {
        // Numbering is pre-order. A folder takes order, each child subtree starts one past the
        // number returned for the subtree before it, and the return value is one past all of them.
        // Example for root A with children B and C, starting at 0: A=0, B=1 and returns 2, C=3 and
        // returns 4, and A returns 5, so the next root starts at 5. The numbers leave gaps but
        // keep rising, which is all the TreeOrder sort needs.
        ContentValues cv = new ContentValues(6);

        cv.put("Id", folder.getId());
        cv.put("Name", folder.getName());
        cv.put("ItemCount", folder.getItemCount());
        cv.put("ParentId", folder.getParentId());
        cv.put("TreeOrder", order);
        cv.put("TreeDepth", depth);

        if (db.update("Folders", cv, "Id=?", new String[] { Long.toString(folder.getId()) }) == 0) {
            db.insert("Folders", null, cv);
        }

        // depth is raised once before the loop, so every child gets its parent's depth plus one.
        depth++;
        for (Folder f : folder.getChildren()) {
            // Recurse to write the child nodes
            order = writeFolderTree(db, f, order + 1, depth);
            // The link row is inserted after the child's whole subtree is written. It is a plain
            // insert, with no update check.
            cv = new ContentValues();
            cv.put("FolderId", folder.getId());
            cv.put("ChildId", f.getId());
            db.insert("FolderChildren", null, cv);
        }

        return order + 1;
    }

    private Folder readFolder(Cursor cursor) {
        // The cursor must be on a row that has the folderColumns columns.
        Folder folder = _folderProvider.get();

        folder.setId(cursor.getLong(cursor.getColumnIndex("Id")));
        folder.setName(cursor.getString(cursor.getColumnIndex("Name")));
        folder.setItemCount(cursor.getInt(cursor.getColumnIndex("ItemCount")));
        folder.setParentId(cursor.getLong(cursor.getColumnIndex("ParentId")));

        return folder;
    }

    public void close() {
        // Like FilesDao.close, this deletes the database through the helper.
        _helper.deleteDatabase();
    }

    public Folder getFolder(long id) {
        // Returns null when no row matches. The finally block closes the cursor even when the
        // return inside try runs.
        SQLiteDatabase db = _helper.getWritableDatabase();

        Cursor cursor = db.query("Folders", folderColumns, "Id=?",
                new String[] { Long.toString(id) },
                null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return readFolder(cursor);
                }
            } finally {
                cursor.close();
            }
        }

        return null;
    }
}
