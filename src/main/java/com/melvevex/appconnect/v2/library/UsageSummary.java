/*
 * Current usage figures Jackson reads from the usage_summary object of the library info: bytes
 * used and left, free files left, and counts of documents, images and files. Each figure has a
 * matching UserPreferences setter where it is kept.
 */
package com.melvevex.appconnect.v2.library;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UsageSummary {
    @JsonProperty("total_bytes_used")
    private long totalBytesUsed;

    @JsonProperty("total_bytes_remaining")
    private long totalBytesRemaining;

    @JsonProperty("free_files_remaining")
    private int freeFilesRemaining;

    @JsonProperty("document_count")
    private int documentCount;

    @JsonProperty("image_count")
    private int imageCount;

    @JsonProperty("file_count")
    private int fileCount;

    public long getTotalBytesUsed() {
        return totalBytesUsed;
    }

    public long getTotalBytesRemaining() {
        return totalBytesRemaining;
    }

    public int getFreeFilesRemaining() {
        return freeFilesRemaining;
    }

    public int getDocumentCount() {
        return documentCount;
    }

    public int getImageCount() {
        return imageCount;
    }

    public int getFileCount() {
        return fileCount;
    }
}
