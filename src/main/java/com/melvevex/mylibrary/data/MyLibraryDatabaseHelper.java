/*
 * Creates and opens the app's SQLite database, mylibrary.db, at schema version 1. The platform
 * calls onCreate the first time a connection is opened on a missing file, and it builds the
 * Folders, FolderChildren, Files and UploadFiles tables. Each create method takes "TABLE Name" and
 * prepends "CREATE", so the TABLE keyword travels in the argument. Tables are linked only by plain
 * integer columns such as FolderId, ParentId and ChildId, with no foreign-key constraints.
 * deleteDatabase closes the helper and removes the file at the path resolved in the constructor.
 */
package com.melvevex.mylibrary.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MyLibraryDatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "mylibrary.db";
    /**
     * Path resolved through Context.getDatabasePath in the constructor, so deleteDatabase needs no
     * Context.
     */
    private final File databaseFile;

    /**
     * Create a helper object to create, open, and/or manage a database.
     * The database is not actually created or opened until one of
     * {@link #getWritableDatabase} or {@link #getReadableDatabase} is called.
     */
    @Inject
    public MyLibraryDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        databaseFile = context.getDatabasePath(DATABASE_NAME);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // With no foreign keys between the tables, the creation order carries no dependency.
        createFoldersTable(db, "TABLE Folders");
        createFolderChildrenTable(db, "TABLE FolderChildren");
        createFilesTable(db, "TABLE Files");
        createUploadFilesTable(db, "TABLE UploadFiles");
    }

    private void createUploadFilesTable(SQLiteDatabase db, String table) {
        // UploadFiles has no Id column, so its rows are addressed by SQLite's implicit ROWID,
        // which UploadFilesDao selects as _id. UploadProgress and Orientation default to 0 when an
        // insert omits them.
        String sql = "CREATE " + table +
                "(" +
                "Name VARCHAR NOT NULL," +
                "Description VARCHAR," +
                "Type VARCHAR NOT NULL," +
                "FileUri VARCHAR NOT NULL," +
                "Size INTEGER NOT NULL," +
                "FolderId INTEGER NOT NULL," +
                "UploadProgress INTEGER NOT NULL DEFAULT 0," +
                "Orientation INTEGER NOT NULL DEFAULT 0," +
                "ErrorMessage VARCHAR," +
                "Status VARCHAR" +
                ");";

        db.execSQL(sql);
    }

    private void createFoldersTable(SQLiteDatabase db, String table) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE ");
        sb.append(table);
        sb.append("(");
        // An INTEGER PRIMARY KEY column is SQLite's alias for ROWID, so a folder's Id is its row
        // id, and inserting a duplicate Id fails.
        sb.append("Id INTEGER PRIMARY KEY,");
        sb.append("Name VARCHAR NOT NULL,");
        sb.append("ItemCount INTEGER NOT NULL,");
        sb.append("TreeOrder INTEGER NOT NULL,");
        sb.append("TreeDepth INTEGER NOT NULL,");
        sb.append("ParentId INTEGER NOT NULL);");

        db.execSQL(sb.toString());
    }

    /**
     * FolderChildren has no key or unique constraint, so the same FolderId and ChildId pair can be
     * stored more than once.
     */
    private void createFolderChildrenTable(SQLiteDatabase db, String table) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE ");
        sb.append(table);
        sb.append("(");
        sb.append("FolderId INTEGER NOT NULL,");
        sb.append("ChildId INTEGER NOT NULL);");

        db.execSQL(sb.toString());
    }

    private void createFilesTable(SQLiteDatabase db, String table) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE ");
        sb.append(table);
        sb.append(" (");
        sb.append("Id INTEGER PRIMARY KEY,");
        sb.append("Name VARCHAR NOT NULL,");
        sb.append("Description VARCHAR NOT NULL,");
        sb.append("Folder VARCHAR NOT NULL,");
        sb.append("FolderId INTEGER NOT NULL,");
        sb.append("Height INTEGER NOT NULL,");
        sb.append("Width INTEGER NOT NULL,");
        sb.append("Size INTEGER NOT NULL,");
        sb.append("Url VARCHAR NOT NULL,");
        sb.append("Source VARCHAR NOT NULL,");
        sb.append("Type VARCHAR NOT NULL,");
        sb.append("Status VARCHAR NOT NULL,");
        sb.append("ThumbnailUrl VARCHAR NOT NULL,");
        sb.append("ThumbnailHeight INTEGER NOT NULL,");
        sb.append("ThumbnailWidth INTEGER NOT NULL,");
        sb.append("IsImage BOOLEAN NOT NULL,");
        // ModifiedDate and CreatedDate are the only Files columns that may hold NULL.
        sb.append("ModifiedDate INTEGER,");
        sb.append("CreatedDate INTEGER);");

        db.execSQL(sb.toString());
    }

    /**
     * Android calls this only when DATABASE_VERSION exceeds the stored version. At version 1 it
     * never runs, so raising the version leaves existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No upgrades yet.
    }

    /**
     * Closing first releases the helper's open connection. The next getWritableDatabase call then
     * finds no file, creates a fresh one and runs onCreate again. The boolean result of delete is
     * ignored.
     */
    public void deleteDatabase() {
        close();
        databaseFile.delete();
    }
}
