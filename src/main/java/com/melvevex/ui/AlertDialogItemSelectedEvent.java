/*
 * Event reporting which list entry was picked in a tagged alert dialog, as a zero-based index.
 */
package com.melvevex.ui;

public class AlertDialogItemSelectedEvent {

    private final String tag;
    private final int itemIndex;

    public AlertDialogItemSelectedEvent(String tag, int itemIndex) {
        this.tag = tag;
        this.itemIndex = itemIndex;
    }

    public int getItemIndex() {
        return itemIndex;
    }
}
