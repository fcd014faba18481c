/*
 * Sets the three views of a FileListAdapter.Holder by id from the row view. It is reached through
 * Views.inject in the Holder constructor.
 */
package com.melvevex.mylibrary;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

public class FileListAdapter$Holder$$ViewInjector {
  public static void inject(Views.Finder finder, FileListAdapter.Holder target, Object source) {
    target.fileInfoView = (TextView) finder.findById(source, R.id.file_info);
    target.thumbnailView = (ImageView) finder.findById(source, R.id.thumbnail);
    target.fileNameView = (TextView) finder.findById(source, R.id.file_name);
  }
}
