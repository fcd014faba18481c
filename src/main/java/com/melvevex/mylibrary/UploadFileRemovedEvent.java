package com.melvevex.mylibrary;

/**
 * Bus event which indicates an upload file was removed
 */
public class UploadFileRemovedEvent {
    private final Integer fileId;

    public UploadFileRemovedEvent(final Integer fileId) {
        this.fileId = fileId;
    }

    public int getFileId() {
        return fileId;
    }
}
