/*
 * Binds the view with id android.R.id.list, found in the given source, to the activity's listView
 * field.
 */
package com.melvevex.mylibrary;

import android.widget.ListView;

import butterknife.Views;

public class SelectFolderActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.melvevex.mylibrary.SelectFolderActivity target, Object source) {
    target.listView = (ListView) finder.findById(source, android.R.id.list);
  }
}
