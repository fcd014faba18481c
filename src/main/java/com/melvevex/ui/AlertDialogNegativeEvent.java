/*
 * Event posted when the negative button of a tagged alert dialog is pressed.
 */
package com.melvevex.ui;

public class AlertDialogNegativeEvent {

    private final String tag;

    public AlertDialogNegativeEvent(String tag) {
        this.tag = tag;
    }
}
