/*
 * Binds the view_pager view found in the given source to FileViewFragment.viewPager, casting it to
 * ViewPager.
 */
package com.melvevex.mylibrary;

import android.support.v4.view.ViewPager;

import butterknife.Views;

public class FileViewFragment$$ViewInjector {
    public static void inject(Views.Finder finder, FileViewFragment target, Object source) {
        target.viewPager = (ViewPager) finder.findById(source, R.id.view_pager);
    }
}
