/*
 * Binds the view with id navigation_list, found in the given source, to the fragment's
 * navigationList field.
 */
package com.melvevex.mylibrary;

import android.widget.ListView;

import butterknife.Views;

public class NavigationFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.melvevex.mylibrary.NavigationFragment target, Object source) {
    target.navigationList = (ListView) finder.findById(source, R.id.navigation_list);
  }
}
