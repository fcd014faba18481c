/*
 * Status values parsed from JSON by constant name, ignoring case, with unknown text turned into
 * null rather than an error.
 */
package com.melvevex.appconnect.v2.library;

import com.fasterxml.jackson.annotation.JsonCreator;

/**
 * A file's processing state on the web service; its text is its name.
 */
public enum FileStatus {
    ACTIVE,
    PROCESSING,
    UPLOADED,
    FAILED,
    DELETED;

    /**
     * Null for a text no status has.
     */
    @JsonCreator
    public static FileStatus create(String text) {
        for (FileStatus status : values()) {
            // For example, "processing" gives PROCESSING.
            if (status.name().equalsIgnoreCase(text)) {
                return status;
            }
        }
        return null;
    }
}
