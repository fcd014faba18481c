/*
 * Event posted when the positive button of a tagged alert dialog is pressed.
 */
package com.melvevex.ui;

public class AlertDialogPositiveEvent {

    private final String tag;

    public AlertDialogPositiveEvent(String tag) {
        this.tag = tag;
    }
}
