/*
 * Binds TutorialPageFragment's image, title and text views from the given source by id, casting
 * each to its widget type.
 */
package com.melvevex.mylibrary;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

public class TutorialPageFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final TutorialPageFragment target, Object source) {
    target.imageView = (ImageView) finder.findById(source, R.id.image);
    target.titleView = (TextView) finder.findById(source, R.id.title);
    target.textView = (TextView) finder.findById(source, R.id.text);
  }
}
