/*
 * Binds the platform text1 view found in the given source to the label field of a FilterAdapter
 * row holder.
 */
package com.melvevex.mylibrary;

import android.widget.TextView;

import butterknife.Views;

public class FilterAdapter$Holder$$ViewInjector {
    public static void inject(Views.Finder finder, FilterAdapter.Holder target, Object source) {
        target.label = (TextView) finder.findById(source, android.R.id.text1);
    }
}
