/*
 * Binds the folder row's label, found under the framework id android.R.id.text1, into
 * NavigationFolderAdapter.Holder.
 */
package com.melvevex.mylibrary;

import android.widget.TextView;

import butterknife.Views;

public class NavigationFolderAdapter$Holder$$ViewInjector {
  public static void inject(Views.Finder finder, final NavigationFolderAdapter.Holder target, Object source) {
    target.label = (TextView) finder.findById(source, android.R.id.text1);
  }
}
