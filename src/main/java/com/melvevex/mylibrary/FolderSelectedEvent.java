/*
 * A bus message carrying a chosen folder's id and display name; FolderActivity holds on to it
 * until the drawer closes, then opens that folder.
 */
package com.melvevex.mylibrary;

public class FolderSelectedEvent {

    private final long folderId;
    private final String folderName;

    public FolderSelectedEvent(final long folderId, final String folderName) {
        this.folderId = folderId;
        this.folderName = folderName;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

}
