/*
 * Data holder for one library file, filled by Jackson from the web service's JSON through the
 * JsonProperty names and serializable as a whole. Enum fields are parsed by their JsonCreator
 * factories, and Result.toString prints a File through this class's toString.
 */
package com.melvevex.appconnect.v2.library;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

/**
 * A file in the library, read from the web service's JSON (snake_case names, ISO dates) and
 * kept in the Files table.
 */
public class File implements Serializable {
    @JsonProperty("id")
    private long id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    @JsonProperty("folder")
    private String folder;

    /**
     * Numeric folder id from folder_id; the folder field above is a separate text value.
     */
    @JsonProperty("folder_id")
    private long folderId;

    @JsonProperty("height")
    private int height;

    @JsonProperty("width")
    private int width;

    @JsonProperty("size")
    private int size;

    @JsonProperty("url")
    private String url;

    /**
     * Parsed by FileSource.create, so text it does not know leaves this null instead of failing
     * the whole file.
     */
    @JsonProperty("source")
    private FileSource source;

    /**
     * FileType.create ignores case, so "jpg" and "JPG" both give JPG; unknown types give null.
     */
    @JsonProperty("file_type")
    private FileType fileType;

    /**
     * Same rule through FileStatus.create: unknown statuses become null.
     */
    @JsonProperty("status")
    private FileStatus status;

    /**
     * Nested object parsed into a Thumbnail; it stays null when the JSON has none.
     */
    @JsonProperty("thumbnail")
    private Thumbnail thumbnail;

    /**
     * The JSON name is_image maps to a field named image through the annotation, and the getter is
     * isImage.
     */
    @JsonProperty("is_image")
    private boolean image;

    @JsonProperty("modified_date")
    private Date modifiedDate;

    @JsonProperty("created_date")
    private Date createdDate;

    /**
     * Every field has a plain getter and setter, so a File can be built field by field as well as
     * by Jackson.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public FileSource getSource() {
        return source;
    }

    public void setSource(FileSource source) {
        this.source = source;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public FileStatus getStatus() {
        return status;
    }

    public void setStatus(FileStatus status) {
        this.status = status;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isImage() {
        return image;
    }

    public void setImage(boolean image) {
        this.image = image;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String toString() {
        // Short form used in logs and in Result.toString, e.g. "File (42): report.pdf"; a missing
        // name prints as null.
        return "File (" + id + "): " + name;
    }
}
