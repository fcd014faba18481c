/*
 * Binds the activity's list, folder-choice button and error text to layout children by id, so it
 * must run after the content view exists.
 */
package com.melvevex.mylibrary;

import butterknife.Views;

public class UploadQueueActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.melvevex.mylibrary.UploadQueueActivity target, Object source) {
    target.listView = (android.widget.ListView) finder.findById(source, android.R.id.list);
    target.chooseFolderButton = (android.widget.Button) finder.findById(source, R.id.choose_folder);
    target.errorView = (android.widget.TextView) finder.findById(source, R.id.error);
  }
}
