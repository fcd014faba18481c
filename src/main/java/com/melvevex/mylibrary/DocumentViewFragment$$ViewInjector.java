package com.melvevex.mylibrary;

import android.widget.ImageView;

import butterknife.Views;

/**
 * This code is generated using ButterKnife.  Any modifications will
 * most likely be lost upon the next generation.
 */
public class DocumentViewFragment$$ViewInjector {

    /**
     * Field and method bindings for the given target.
     */
    public static void inject(final Views.Finder finder, final DocumentViewFragment target,
            Object source) {

        // The view with id image must be an ImageView, or this cast throws ClassCastException.
        target.imageView = (ImageView) finder.findById(source, R.id.image);
    }
}
