/*
 * File types parsed from JSON by constant name, plus a mapping from a device image's MIME type to
 * one of the three image types.
 */
package com.melvevex.appconnect.v2.library;

import com.fasterxml.jackson.annotation.JsonCreator;

/**
 * A file's type; its text is its name, as the web service sends it and the tables hold it.
 */
public enum FileType {
    JPG,
    GIF,
    PNG,
    PDF,
    DOC,
    DOCX,
    XLS,
    XLSX,
    PPT,
    PPTX;

    /**
     * Null for a text no type has.
     */
    @JsonCreator
    public static FileType create(String text) {
        for (FileType type : values()) {
            // "pdf" and "PDF" both give PDF; null or unknown text gives null.
            if (type.name().equalsIgnoreCase(text)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The type of an image picked on the device, from its MIME type; null for other types.
     */
    public static FileType fromMimeType(String mimeType) {
        // MIME types must match exactly: both JPEG spellings give JPG, while "IMAGE/PNG", a
        // document type or null gives null.
        if ("image/jpeg".equals(mimeType) || "image/jpg".equals(mimeType)) {
            return JPG;
        } else if ("image/png".equals(mimeType)) {
            return PNG;
        } else if ("image/gif".equals(mimeType)) {
            return GIF;
        }
        return null;
    }
}
