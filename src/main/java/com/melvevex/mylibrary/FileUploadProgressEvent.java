/*
 * Pairs an UploadFile with an int progress value; both fields are final, and only the file has a
 * getter.
 */
package com.melvevex.mylibrary;

import com.melvevex.mylibrary.data.UploadFile;

public class FileUploadProgressEvent {
    private final UploadFile uploadFile;
    private final int progress;

    public FileUploadProgressEvent(UploadFile uploadFile, int progress) {
        this.uploadFile = uploadFile;
        this.progress = progress;
    }

    public UploadFile getUploadFile() {
        return uploadFile;
    }
}
