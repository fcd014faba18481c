/*
 * Fills a selection holder's two text fields from the source: text1 becomes the selected label and
 * text2 the order label, each cast to TextView.
 */
package com.melvevex.mylibrary;

import android.widget.TextView;

import butterknife.Views;

public class SortingAdapter$SelectionHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final SortingAdapter.SelectionHolder target, Object source) {
    target.orderText = (TextView) finder.findById(source, android.R.id.text2);
    target.selectedText = (TextView) finder.findById(source, android.R.id.text1);
  }
}
