/*
 * Fills the six view fields of an upload-row holder by looking up the row's children by id. The
 * thumbnail, name, status and progress use platform ids, and the divider and delete button use app
 * ids.
 */
package com.melvevex.mylibrary;

import butterknife.Views;

public class UploadFilesAdapter$Holder$$ViewInjector {
  /**
   * Each lookup runs through the given finder against the source row.
   */
  public static void inject(Views.Finder finder, final com.melvevex.mylibrary.UploadFilesAdapter.Holder target, Object source) {
    target.thumbnail = (android.widget.ImageView) finder.findById(source, android.R.id.icon);
    target.nameText = (android.widget.TextView) finder.findById(source, android.R.id.text1);
    target.divider = (android.view.View) finder.findById(source, R.id.divider);
    target.deleteButton = (android.view.View) finder.findById(source, R.id.delete);
    target.statusText = (android.widget.TextView) finder.findById(source, android.R.id.text2);
    target.progressBar = (android.widget.ProgressBar) finder.findById(source, android.R.id.progress);
  }
}
