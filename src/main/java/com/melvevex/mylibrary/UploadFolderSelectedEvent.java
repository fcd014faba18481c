/*
 * Immutable event carrying a folder's id and path, both fixed at construction and read back
 * through getters.
 */
package com.melvevex.mylibrary;

public class UploadFolderSelectedEvent {
    private final long folderId;
    private final String folderPath;

    public UploadFolderSelectedEvent(long folderId, String folderPath) {
        this.folderId = folderId;
        this.folderPath = folderPath;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getFolderPath() {
        return folderPath;
    }
}
