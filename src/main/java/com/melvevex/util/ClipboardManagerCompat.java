/*
 * Thin wrapper that writes text to the system clipboard through the context it was built with.
 */
package com.melvevex.util;

import android.content.Context;

/**
 * Puts plain text on the clipboard through the text clipboard API, which every Android version
 * has.
 */
public class ClipboardManagerCompat {

    private final Context context;

    public ClipboardManagerCompat(Context context) {
        this.context = context;
    }

    /**
     * The cast works on every version because the newer clipboard class extends the text one.
     */
    @SuppressWarnings("deprecation")
    public void setText(CharSequence text) {
        ((android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
    }
}
