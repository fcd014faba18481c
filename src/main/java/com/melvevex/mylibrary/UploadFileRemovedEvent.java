/*
 * Wraps a boxed position for the bus, and getPosition unboxes it, so a null position throws when
 * read.
 */
package com.melvevex.mylibrary;

/**
 * Bus event carrying the adapter position of the upload file whose delete button was tapped.
 */
public class UploadFileRemovedEvent {
    private final Integer position;

    public UploadFileRemovedEvent(final Integer position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
