/*
 * Binds a drop-down holder's label field to the android.R.id.text1 view found under the given
 * source, cast to TextView.
 */
package com.melvevex.mylibrary;

import android.widget.TextView;

import butterknife.Views;

public class SortingAdapter$DropDownHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final SortingAdapter.DropDownHolder target, Object source) {
    target.labelText = (TextView) finder.findById(source, android.R.id.text1);
  }
}
