/*
 * Event carrying the tag of an alert dialog that the user cancelled.
 */
package com.melvevex.ui;

public class AlertDialogCancelledEvent {

    private final String tag;

    public AlertDialogCancelledEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
