/*
 * Looks up four views by id in the given source through the finder and stores them on the
 * fragment's fields, casting only the two that need TextView or ListView types.
 */
package com.melvevex.mylibrary;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Views;

public class FileListFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.melvevex.mylibrary.FileListFragment target, Object source) {
    target.progressView = finder.findById(source, android.R.id.progress);
    target.emptyText = (TextView) finder.findById(source, R.id.empty_text);
    target.listView = (ListView) finder.findById(source, android.R.id.list);
    target.emptyView = finder.findById(source, android.R.id.empty);
  }
}
