/*
 * Gives the rest of the app one injected singleton through which it reads and writes folders,
 * library files and pending uploads, and clears cached data. Public methods read: they hand back
 * Cursors or single objects from the folder, file and upload DAOs. The package-private save and
 * delete methods are for writes from inside this package. The DAOs and the Picasso memory cache
 * are field-injected after construction, so the constructor only records the cache directory.
 * clearAll closes the folder and file DAOs, then empties the memory cache and the cache
 * directory's contents.
 */
package com.melvevex.mylibrary.data;

import android.app.Application;
import android.database.Cursor;

import com.melvevex.appconnect.v2.library.Folder;
import com.melvevex.mylibrary.FilterType;
import com.melvevex.mylibrary.SortOrder;
import com.squareup.picasso.LruCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LibraryManager {
    @Inject
    protected FoldersDao _foldersDao;
    @Inject
    protected FilesDao _filesDao;
    @Inject
    protected UploadFilesDao _uploadFilesDao;

    @Inject
    protected LruCache _lruCache;

    /**
     * Resolved once from the Application at construction; clearCache empties this directory but
     * never deletes the directory itself.
     */
    private final File cacheDir;

    @Inject
    protected LibraryManager(Application application) {
        cacheDir = application.getCacheDir();
    }

    public Cursor getFolders() {
        return _foldersDao.queryAll();
    }

    public Cursor getFiles(long folderId, SortOrder order) {
        return _filesDao.queryByFolder(folderId,order);
    }

    public Cursor getRecentFiles(SortOrder order) {
        return _filesDao.queryRecent(order);
    }
    public Cursor getSortedFiles(SortOrder order) {
        return _filesDao.queryAll(order);
    }
    public Cursor getFilteredFiles(FilterType filter, SortOrder order) {
        return _filesDao.queryBySource(filter, order);
    }

    /**
     * The upload-file DAO is not touched here, so pending upload rows outlive this call.
     */
    public void clearAll() {
        _foldersDao.close();
        _filesDao.close();
        clearCache();
    }

    public com.melvevex.appconnect.v2.library.File getFile(long fileId) {
        return _filesDao.getFile(fileId);
    }

    public Folder getFolder(long folderId) {
        return _foldersDao.getFolder(folderId);
    }

    public ArrayList<UploadFile> getUploadFiles() {
        return _uploadFilesDao.getPendingUploads();
    }

    public void removeUploadFile(long uploadFileId){
        _uploadFilesDao.deleteUploadFile(uploadFileId);
    }

    @Deprecated
    public Cursor getFileCounts() {
        return _filesDao.queryFileCounts();
    }

    public void clearFiles() {
        _filesDao.deleteAll();
    }

    /**
     * Delegates to replaceUploadFiles, which first deletes rows already at 100 progress. It then
     * resets each given file's progress to 0 and writes its row id back into the object, all in
     * one transaction.
     */
    void saveUploadFiles(ArrayList<UploadFile> uploadFileList) {
        _uploadFilesDao.replaceUploadFiles(uploadFileList);
    }

    void saveUploadFile(UploadFile uploadFile) {
        _uploadFilesDao.saveUploadFile(uploadFile);
    }
    void saveFolders(List<Folder> folders, boolean clearTable) {
        _foldersDao.saveFolders(folders, clearTable);
    }
    void saveFolder(Folder folder) {
        _foldersDao.saveFolder(folder);
    }
    void saveFiles(List<com.melvevex.appconnect.v2.library.File> files) {
        _filesDao.saveFiles(files);
    }

    void deleteFiles(long[] fileIds) {
        _filesDao.deleteFiles(fileIds);
    }

    void saveFile(com.melvevex.appconnect.v2.library.File file) {
        _filesDao.saveFile(file);
    }


    /**
     * evictAll drops every bitmap from Picasso's in-memory LruCache before the on-disk contents
     * go. The exists check skips the walk when the directory is absent.
     */
    private void clearCache() {
        _lruCache.evictAll();
        if (cacheDir.exists()) {
            deleteRecursively(cacheDir, false);
        }
    }

    /**
     * Deletes every file and subdirectory under fileOrDirectory. The directory itself is deleted
     * only when deleteSelf is true, so the top-level cache directory survives and only its
     * contents go. Failed deletes are ignored.
     */
    private void deleteRecursively(File fileOrDirectory, boolean deleteSelf) {
        // Each child path is rebuilt from the parent path plus the platform separator.
        // Subdirectories recurse with deleteSelf true, so each one is emptied before it is
        // removed.
        for (String child : fileOrDirectory.list()) {
            File file = new File(fileOrDirectory.getPath() + File.separatorChar + child);
            if (file.isDirectory()) {
                deleteRecursively(file, true);
            } else {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // Directories can only be deleted once empty, which is why this runs after the loop over
        // the children.
        if (deleteSelf && fileOrDirectory.exists()) {
            fileOrDirectory.delete();
        }
    }
}
