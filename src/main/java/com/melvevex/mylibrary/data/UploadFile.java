/*
 * Serializable model of one upload waiting to reach the library: its local URI, metadata, size,
 * orientation, progress and error message. Progress and error are coupled. Any progress other than
 * -1 clears the error, and a non-empty error forces progress to -1, so the error state reads the
 * same from either field. The id stays -1 until UploadFilesDao stores the record, and the DAO uses
 * that value to choose between insert and update. toLibraryFile turns the upload into the
 * library's File model, marked as coming from the mobile source.
 */
package com.melvevex.mylibrary.data;

import android.text.TextUtils;

import com.melvevex.appconnect.v2.library.File;
import com.melvevex.appconnect.v2.library.FileSource;
import com.melvevex.appconnect.v2.library.FileType;

import java.io.Serializable;

public class UploadFile implements Serializable {
    /**
     * -1 means no database row yet; UploadFilesDao.saveUploadFile inserts instead of updating
     * while it holds.
     */
    private long id = -1l;
    private String fileUri;
    private String name;
    private String description;
    private FileType fileType;
    private long folderId;
    private long size;
    private int uploadProgress;
    private String errorMessage;
    private String status;
    private int orientation;

    public UploadFile() {
    }

    /**
     * The int size widens to the long field, so this constructor cannot express sizes above
     * 2,147,483,647.
     */
    public UploadFile(String name, FileType fileType, int size, String fileUri) {

        this.name = name;
        this.fileType = fileType;
        this.size = size;
        this.fileUri = fileUri;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Sets the upload progress, where -1 means
     * error, 0 means not started and 1 to 100 is a percentage of completion.
     * @param uploadProgress -1 to 100
     */
    public void setUploadProgress(int uploadProgress) {
        if(uploadProgress < -1 || uploadProgress > 100) {
            throw new IllegalArgumentException("uploadProgress must be between -1 and 100");
        }
        this.uploadProgress = uploadProgress;
        // Progress 0 to 100 means the upload is not in error, so any stale message is dropped.
        // Setting -1 keeps the message.
        if(this.uploadProgress != -1) {
            errorMessage = null;
        }
    }

    /**
     *
     * @return -1 means
     * error, 0 means not started and 1 to 100 is a percentage of completion.
     */
    public int getUploadProgress() {
        return uploadProgress;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        // A null or empty message leaves progress as it is, so clearing the message does not take
        // progress out of -1.
        if(!TextUtils.isEmpty(errorMessage)) {
            uploadProgress = -1;
        }
        this.errorMessage = errorMessage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // The -1 state prints the error message; every other state prints progress and status.
        if(uploadProgress == -1) {
            return "UploadFile (" + id + "): "+ name + " error: " + errorMessage;
        } else {
            return "UploadFile (" + id + "): "+ name + " progress: " + uploadProgress + " status: " + status;
        }
    }

    public boolean isImage() {
        // fileType must be set before this is called, since switching on a null enum throws
        // NullPointerException. Types other than JPG, GIF and PNG count as documents in
        // SpaceUsage.
        switch(fileType) {
            case JPG:
            case GIF:
            case PNG:
                return true;
            default:
                return false;
        }

    }

    public File toLibraryFile() {
        File file = new File();
        file.setName(name);
        file.setDescription(description);
        file.setFolderId(folderId);
        file.setFileType(fileType);
        // The long size narrows to int, so sizes above 2,147,483,647 wrap.
        file.setSize((int)size);
        // The id, URI, progress, orientation, status and error are not carried over to the library
        // file.
        file.setSource(FileSource.MOBILE);
        return file;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
