/*
 * Persists UploadFile records in the UploadFiles table through the singleton database helper. Rows
 * are identified by SQLite's ROWID, which is selected as _id and kept in UploadFile.id.
 * getPendingUploads loads every row below 100 progress, and saveUploadFile updates by id or falls
 * back to insert. replaceUploadFiles, in one transaction, drops finished rows and re-saves a list
 * with progress reset.
 */
package com.melvevex.mylibrary.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvevex.appconnect.v2.library.FileType;
import com.melvevex.util.Ln;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
class UploadFilesDao {
    protected MyLibraryDatabaseHelper databaseHelper;

    @Inject
    UploadFilesDao(MyLibraryDatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
        // Opening a writable database at injection makes onCreate build the tables as soon as this
        // DAO is constructed, rather than on first use.
        this.databaseHelper.getWritableDatabase();
    }


    /**
     * The table has no Id column, so the implicit ROWID is exposed under the _id name that
     * readUploadFile reads back.
     */
    private static final String[] columnNames = new String[]{
            "ROWID as _id",
            "Name",
            "Description",
            "Type",
            "FileUri",
            "Size",
            "FolderId",
            "UploadProgress",
            "Orientation",
            "ErrorMessage",
            "Status"
    };

    public ArrayList<UploadFile> getPendingUploads() {
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        // The filter keeps errored (-1), unstarted (0) and in-progress rows and drops only
        // finished ones.
        Cursor cursor = database.query(
                "UploadFiles",
                columnNames,
                "UploadProgress < 100",
                null,
                null, null, null);
        ArrayList<UploadFile> result;
        // A null cursor still yields an empty list, so callers never receive null.
        if (cursor != null) {
            try {
                result = new ArrayList<UploadFile>();
                while (cursor.moveToNext()) {
                    result.add(readUploadFile(cursor));
                }
            }
            finally {
                cursor.close();
            }
        } else {
            result = new ArrayList<UploadFile>();
        }

        return result;
    }

    public long saveUploadFile(UploadFile uploadFile) {
        long result = 0;
        ContentValues values = new ContentValues();
        values.put("Name", uploadFile.getName());
        values.put("Description", uploadFile.getDescription());
        values.put("Type", uploadFile.getFileType().toString());
        values.put("FolderId", uploadFile.getFolderId());
        values.put("Size", uploadFile.getSize());
        values.put("FileUri", uploadFile.getFileUri().toString());
        values.put("UploadProgress", uploadFile.getUploadProgress());
        values.put("Orientation", uploadFile.getOrientation());
        values.put("ErrorMessage", uploadFile.getErrorMessage());
        values.put("Status", uploadFile.getStatus());

        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        // update returns the number of rows changed. For example, id 7 still stored gives 1, and 7
        // is returned. If row 7 was deleted, the update gives 0 and the record is inserted under a
        // new ROWID, such as 12. Android's insert returns -1 on failure.
        if(uploadFile.getId() != -1) {
            result = database.update(
                    "UploadFiles",
                    values,
                    "ROWID=?",
                    new String[]{Long.toString(uploadFile.getId())});
        }

        if(result == 0) {
            result = database.insert("UploadFiles", null, values);
        } else {
            result = uploadFile.getId();
        }

        return result;
    }

    public void deleteUploadFile(long fileId) {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        database.delete(
                "UploadFiles",
                "ROWID=?",
                new String[]{Long.toString(fileId)});
    }

    private UploadFile readUploadFile(Cursor cursor) {
        UploadFile result = new UploadFile();
        // Progress is set before the error message, because a later setUploadProgress other than
        // -1 would wipe the message just read. A stored progress outside -1 to 100 makes
        // setUploadProgress throw IllegalArgumentException.
        result.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        result.setName(cursor.getString(cursor.getColumnIndex("Name")));
        result.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
        result.setFileType(FileType.create(cursor.getString(cursor.getColumnIndex("Type"))));
        result.setFileUri(cursor.getString(cursor.getColumnIndex("FileUri")));
        result.setSize(cursor.getLong(cursor.getColumnIndex("Size")));
        result.setFolderId(cursor.getLong(cursor.getColumnIndex("FolderId")));
        result.setUploadProgress(cursor.getInt(cursor.getColumnIndex("UploadProgress")));
        result.setOrientation(cursor.getInt(cursor.getColumnIndex("Orientation")));
        result.setErrorMessage(cursor.getString(cursor.getColumnIndex("ErrorMessage")));
        result.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
        return result;
    }

    public void replaceUploadFiles(ArrayList<UploadFile> uploadFileList) {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            // Finished rows are deleted first, inside the same transaction as the re-saves.
            int deleted = database.delete("UploadFiles", "UploadProgress=100", null);
            Ln.debug("Deleted " + deleted + " successful UploadFiles");
            for (int i = 0; i < uploadFileList.size(); ++i) {
                UploadFile uploadFile = uploadFileList.get(i);
                // Resetting to 0 also clears any error message. Each file's id is then written
                // back, so it matches its updated or newly inserted row. If anything throws before
                // setTransactionSuccessful, endTransaction rolls back the delete and every save.
                // The objects in the list keep their changed progress and ids even after such a
                // rollback.
                uploadFile.setUploadProgress(0);
                uploadFile.setId(saveUploadFile(uploadFile));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

}
