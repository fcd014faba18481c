/*
 * Maps each source to the text the web service uses, in both directions: create turns incoming
 * text into a constant, and toString gives the text back for JSON and storage.
 */
package com.melvevex.appconnect.v2.library;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Where a file came from. The text is what the web service sends and what the Files table holds.
 */
public enum FileSource {
    ALL("ALL"),
    MY_COMPUTER("MyComputer"),
    STOCK_IMAGE("StockImage"),
    FACEBOOK("Facebook"),
    INSTAGRAM("Instagram"),
    SHUTTERSTOCK("Shutterstock"),
    MOBILE("Mobile");

    private final String text;

    FileSource(String text) {
        this.text = text;
    }

    /**
     * Null for a text no source has.
     */
    @JsonCreator
    public static FileSource create(String text) {
        // Ignores case, so "mycomputer" gives MY_COMPUTER; null or unknown text falls through to
        // null.
        for (FileSource source : values()) {
            if (source.text.equalsIgnoreCase(text)) {
                return source;
            }
        }
        return null;
    }

    @JsonValue
    @Override
    public String toString() {
        return text;
    }
}
