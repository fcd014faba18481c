/*
 * Assigns the list, choose-folder button and error text view of UploadFilesActivity by resource
 * id. The activity calls Views.inject only after setContentView, so the ids are found in its
 * inflated layout.
 */
package com.melvevex.mylibrary;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Views;

/**
 * Looked up by {@link butterknife.Views} to inject the views of {@link UploadFilesActivity}.
 */
public class UploadFilesActivity$$ViewInjector {

  public static void inject(Views.Finder finder, final UploadFilesActivity target, Object source) {
    target.listView = (ListView) finder.findById(source, android.R.id.list);

    target.chooseFolderButton = (Button) finder.findById(source, R.id.choose_folder);

    target.errorView = (TextView) finder.findById(source, R.id.error);
  }
}
