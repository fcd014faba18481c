/*
 * Copies the drawer layout and fragment container from the activity's inflated layout into its
 * fields, looked up by resource id.
 */
package com.melvevex.mylibrary;

import android.support.v4.widget.DrawerLayout;

import butterknife.Views;

public class FolderActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.melvevex.mylibrary.FolderActivity target, Object source) {
    target.drawerLayout = (DrawerLayout) finder.findById(source, R.id.drawer_layout);
    target.fragmentContainer = finder.findById(source, R.id.fragment_content);
  }
}
