/*
 * Event that carries updated files with a status code. The one-file and list constructors record
 * code 200 and no message, while the code-and-message constructor holds an empty list.
 */
package com.melvevex.mylibrary.data;

import com.melvevex.appconnect.v2.library.File;

import java.util.ArrayList;
import java.util.List;

public class FilesUpdatedEvent {

    private final List<File> files;

    private final int statusCode;
    private final String message;

    public FilesUpdatedEvent(int code, String message) {
        this.statusCode = code;
        this.message = message;
        files = new ArrayList<File>();
    }

    public FilesUpdatedEvent(File file) {
        files = new ArrayList<File>();
        files.add(file);
        statusCode = 200;
        message = null;
    }

    public FilesUpdatedEvent(List<File> files) {
        // The list is stored as passed, not copied, so later changes by the caller show through
        // getFiles.
        this.files = files;
        statusCode = 200;
        message = null;
    }

    public List<File> getFiles() {
        return files;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
