/*
 * Stores and reads File records in the Files table of the SQLite database held by the injected
 * helper. The list queries return cursors over a reduced column set. getFile rebuilds one complete
 * File through readFile. saveFile and saveFiles go through writeFile, which updates by Id and
 * inserts only when no row matched. The "recent" cutoff is two weeks before now and is computed
 * the same way in queryRecent and queryFileCounts. close removes the whole database through the
 * helper.
 */
package com.melvevex.mylibrary.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvevex.appconnect.v2.library.File;
import com.melvevex.appconnect.v2.library.FileSource;
import com.melvevex.appconnect.v2.library.FileStatus;
import com.melvevex.appconnect.v2.library.FileType;
import com.melvevex.appconnect.v2.library.Thumbnail;
import com.melvevex.mylibrary.FilterType;
import com.melvevex.mylibrary.SortOrder;
import com.melvevex.util.Ln;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * One instance is shared per object graph, and it keeps no mutable state beyond the injected
 * helper and provider.
 */
@Singleton
class FilesDao {

    @Inject
    protected MyLibraryDatabaseHelper _helper;

    /**
     * Each get() supplies the File instance that readFile fills in for one row.
     */
    @Inject
    protected Provider<File> _fileProvider;

    @Inject
    FilesDao() {
        // deliberately blank
    }

    /**
     * Id is aliased to _id because Android cursor adapters look up a column of that name. These
     * columns leave out Description, Folder, Url, Source and Status, so cursors built with them
     * cannot be passed to readFile.
     */
    private static final String[] fileListColumns = new String[] { "Id as _id", "Name",
            "CreatedDate", "ModifiedDate", "ThumbnailUrl", "Height", "Width", "Size", "IsImage",
            "Type", };

    /**
     * These are the columns readFile reads back, and the names must match the 18 keys writeFile
     * puts.
     */
    private static final String[] fileColumns = new String[] { "Id", "Name", "Description",
            "Folder", "FolderId", "Height", "Width", "Size", "Url", "Source", "Type", "Status",
            "ThumbnailUrl", "ThumbnailHeight", "ThumbnailWidth", "IsImage", "ModifiedDate",
            "CreatedDate" };

    @Deprecated
    public Cursor queryFileCounts() {
        // Returns a single row with seven counts, and each column is a scalar subquery over Files.
        SQLiteDatabase db = _helper.getReadableDatabase();
        // Recent means created within the last two weeks.
        Calendar recentEdge = Calendar.getInstance();
        // Outside a daylight-saving change this subtracts 1,209,600,000 ms. For example, a clock
        // reading of 2,000,000,000 ms gives a cutoff of 790,400,000, and CreatedDate values at or
        // above it count as recent. CreatedDate is stored in the same epoch-millisecond unit.
        recentEdge.add(Calendar.WEEK_OF_MONTH, -2);

        // The cutoff is concatenated into the SQL as a number literal. The source names are fixed
        // text that has to match FileSource.toString() as stored by writeFile.
        return db
                .rawQuery(
                        "SELECT (SELECT COUNT(*) FROM Files) AS AllCount,(SELECT COUNT(*) FROM Files WHERE CreatedDate>="
                                + Long.toString(recentEdge.getTimeInMillis())
                                + ") AS RecentCount, (SELECT COUNT(*) FROM Files WHERE Source='MyComputer') AS MyComputerCount, (SELECT COUNT(*) FROM Files WHERE Source='Mobile') AS MobileCount, (SELECT COUNT(*) FROM Files WHERE Source='Facebook') AS FacebookCount, (SELECT COUNT(*) FROM Files WHERE Source='Instagram') AS InstagramCount, (SELECT COUNT(*) FROM Files WHERE Source='StockImage') AS StockImageCount ",
                        null);
    }

    /**
     * An id that matches no row yields an empty cursor, not null.
     */
    public Cursor queryByFolder(long folderId, SortOrder order) {
        SQLiteDatabase db = _helper.getReadableDatabase();

        return db.query("Files", fileListColumns, "FolderId=?",
                new String[] {
                        Long.toString(folderId)
                }, null, null,
                        sortClause(order));
    }

    public Cursor queryAll(SortOrder order) {
        SQLiteDatabase db = _helper.getReadableDatabase();

        // When sortClause returns null there is no ORDER BY, so SQLite decides the order.
        return db.query("Files", fileListColumns, null, null, null, null, sortClause(order));
    }

    public Cursor queryRecent(SortOrder order) {
        SQLiteDatabase db = _helper.getReadableDatabase();

        Calendar recentEdge = Calendar.getInstance();
        recentEdge.add(Calendar.WEEK_OF_MONTH, -2);
        // Uses the same two-week cutoff as queryFileCounts, but here it is passed as a bound
        // argument.
        return db.query("Files", fileListColumns, "CreatedDate>=?",
                new String[] {
                    Long.toString(recentEdge.getTimeInMillis())
                }, null, null, sortClause(order));
    }

    public Cursor queryBySource(FilterType filterType, SortOrder order) {
        // ALL and RECENT throw IllegalArgumentException. Any other type is matched on the toString
        // text of its FileSource, which is the same form writeFile stores.
        if (filterType == FilterType.ALL || filterType == FilterType.RECENT) {
            throw new IllegalArgumentException("filterType " + filterType + " is not valid");
        }
        SQLiteDatabase db = _helper.getReadableDatabase();

        return db.query("Files", fileListColumns, "Source=?",
                new String[] {
                    filterType.getFileSource().toString()
                }, null, null, sortClause(order));
    }
    
    // Return null if not found
    public File getFile(long fileId) {
        File file = null;

        SQLiteDatabase db = _helper.getReadableDatabase();

        Cursor cursor = db.query("Files",
                fileColumns,
                "Id=?",
                new String[] {
                    Long.toString(fileId)
                },
                null, null, null);
        // The cursor is closed in finally, so it is released even if readFile throws. Only the
        // first row is read, and a missing id leaves file null.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    file = readFile(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return file;
    }

    public void saveFiles(List<File> files) {
        // A null or empty list returns without opening the database.
        if (files != null && files.size() != 0) {
            SQLiteDatabase db = _helper.getWritableDatabase();
            // All writes share one transaction. If any writeFile throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back the whole batch. A failed insert only logs,
            // so it does not roll anything back.
            db.beginTransaction();
            try {
                for (File file : files) {
                    writeFile(file, db);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void saveFile(File file) {
        // There is no explicit transaction here, so the update and any insert each commit on their
        // own.
        writeFile(file, _helper.getWritableDatabase());
    }

    private void writeFile(File file, SQLiteDatabase db) {
        // Source, Type, Status, Thumbnail and both dates are dereferenced without checks, so they
        // must be non-null. Dates are stored as epoch milliseconds from getTime().
        ContentValues contentValues = new ContentValues(18);
        contentValues.put("Id", file.getId());
        contentValues.put("Name", file.getName());
        contentValues.put("Description", file.getDescription());
        contentValues.put("Folder", file.getFolder());
        contentValues.put("FolderId", file.getFolderId());
        contentValues.put("Height", file.getHeight());
        contentValues.put("Width", file.getWidth());
        contentValues.put("Size", file.getSize());
        contentValues.put("Url", file.getUrl());
        contentValues.put("Source", file.getSource().toString());
        contentValues.put("Type", file.getFileType().toString());
        contentValues.put("Status", file.getStatus().toString());
        contentValues.put("ThumbnailUrl", file.getThumbnail().getUrl());
        contentValues.put("ThumbnailHeight", file.getThumbnail().getHeight());
        contentValues.put("ThumbnailWidth", file.getThumbnail().getWidth());
        contentValues.put("IsImage", file.isImage());
        contentValues.put("ModifiedDate", file.getModifiedDate().getTime());
        contentValues.put("CreatedDate", file.getCreatedDate().getTime());

        // This is an upsert: the update runs first, and an insert follows only when it changed
        // zero rows.
        if (db.update("Files",
                contentValues,
                "Id=?",
                new String[] {
                    Long.toString(file.getId())
                }) == 0) {

            long rowId = db.insert("Files", null, contentValues);

            // insert reports failure as -1 rather than throwing, so the caller sees no error and
            // the failure is only logged.
            if (rowId == -1) {
                Ln.d("Was not able to insert File record: " + contentValues);
            }
        }
    }

    public void deleteFiles(long[] fileIds) {
        // A null or empty array does nothing. All deletes run in one transaction.
        if (fileIds != null && fileIds.length > 0) {
            SQLiteDatabase db = _helper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (long id : fileIds) {
                    // A count other than 1, such as an id already gone, is logged. It does not
                    // stop the loop or roll back the other deletes.
                    if (db.delete("Files", "Id=?",
                            new String[] {
                                Long.toString(id)
                            }) != 1) {
                        Ln.d("Was not able to delete file Id record: " + Long.toString(id));
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    private File readFile(Cursor cursor) {
        // The cursor must be on a row that has every column in fileColumns, because getColumnIndex
        // gives -1 for a missing name.
        File file = _fileProvider.get();

        file.setId(cursor.getLong(cursor.getColumnIndex("Id")));
        file.setName(cursor.getString(cursor.getColumnIndex("Name")));
        file.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
        file.setFolder(cursor.getString(cursor.getColumnIndex("Folder")));
        file.setFolderId(cursor.getLong(cursor.getColumnIndex("FolderId")));
        file.setHeight(cursor.getInt(cursor.getColumnIndex("Height")));
        file.setWidth(cursor.getInt(cursor.getColumnIndex("Width")));
        file.setSize(cursor.getInt(cursor.getColumnIndex("Size")));
        file.setUrl(cursor.getString(cursor.getColumnIndex("Url")));
        // Source, Type and Status are rebuilt through create() from the text stored by writeFile.
        file.setSource(FileSource.create(cursor
                .getString(cursor.getColumnIndex("Source"))));
        file.setFileType(FileType.create(cursor
                .getString(cursor.getColumnIndex("Type"))));
        file.setStatus(FileStatus.create(cursor
                .getString(cursor.getColumnIndex("Status"))));

        Thumbnail thumbnail = new Thumbnail();
        thumbnail.setUrl(cursor.getString(cursor.getColumnIndex("ThumbnailUrl")));
        thumbnail.setHeight(cursor.getInt(cursor.getColumnIndex("ThumbnailHeight")));
        thumbnail.setWidth(cursor.getInt(cursor.getColumnIndex("ThumbnailWidth")));

        file.setThumbnail(thumbnail);
        // ContentValues stores the Boolean as 1 or 0, so any value above 0 reads back as true.
        file.setImage(cursor.getInt(cursor.getColumnIndex("IsImage")) > 0);
        file.setModifiedDate(new Date(cursor.getLong(cursor.getColumnIndex("ModifiedDate"))));
        file.setCreatedDate(new Date(cursor.getLong(cursor.getColumnIndex("CreatedDate"))));

        return file;
    }

    public void close() {
        // This deletes the database through the helper rather than closing a connection.
        // FoldersDao.close calls the same helper method.
        _helper.deleteDatabase();
    }

    private String sortClause(SortOrder sortOrder) {
        String result;
        // Name sorts case-insensitively from A to Z, and Date sorts newest created first. Any
        // other value gives null, which means no ORDER BY. A null sortOrder throws
        // NullPointerException at this switch.
        switch (sortOrder) {
            case Name:
                result = "Name COLLATE NOCASE ASC";
                break;
            case Date:
                result = "CreatedDate DESC";
                break;
            default:
                result = null;
        }
        return result;
    }
    
    public void deleteAll() {
        SQLiteDatabase db = _helper.getWritableDatabase();
        // A null where clause removes every row, and deleted is the number removed. This runs
        // outside any explicit transaction.
        int deleted = db.delete("Files", null, null);

        Ln.info("Deleted " + deleted + " records");
    }

}
