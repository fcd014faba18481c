/*
 * Butter Knife view binding for ImageViewFragment: finds the failure message, photo and progress
 * views by id in source and stores them in the fragment's fields.
 */
package com.melvevex.mylibrary;

import android.widget.TextView;

import butterknife.Views;

import uk.co.senab.photoview.PhotoView;

public class ImageViewFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final ImageViewFragment target, Object source) {
    target.failMessageView = (TextView) finder.findById(source, R.id.fail_message);
    target.photoView = (PhotoView) finder.findById(source, R.id.image);
    target.progressView = finder.findById(source, android.R.id.progress);
  }
}
