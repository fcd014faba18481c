/*
 * Carries the UploadFile whose upload failed, fixed at construction and exposed through one
 * getter.
 */
package com.melvevex.mylibrary;

import com.melvevex.mylibrary.data.UploadFile;

public class FileUploadFailedEvent {
    private final UploadFile uploadFile;

    public FileUploadFailedEvent(UploadFile uploadFile) {
        this.uploadFile = uploadFile;
    }

    public UploadFile getUploadFile() {
        return uploadFile;
    }
}
