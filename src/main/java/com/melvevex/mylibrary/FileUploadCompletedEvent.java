/*
 * Immutable bus message posted once after an upload batch; a failed count of 0 means every file
 * went through.
 */
package com.melvevex.mylibrary;

/**
 * Bus event posted when the upload queue has been worked through, carrying how many uploads
 * failed.
 */
public class FileUploadCompletedEvent {
    private final int failedCount;

    public FileUploadCompletedEvent(int failedCount) {
        this.failedCount = failedCount;
    }

    public int getFailedCount() {
        return failedCount;
    }
}
