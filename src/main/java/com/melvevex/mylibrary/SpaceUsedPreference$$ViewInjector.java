/*
 * Binds SpaceUsedPreference's percentage TextView and ProgressBar from the source by id, casting
 * each; onCreateView calls it for every view it inflates.
 */
package com.melvevex.mylibrary;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Views;

public class SpaceUsedPreference$$ViewInjector {
  public static void inject(Views.Finder finder, final SpaceUsedPreference target, Object source) {
    target.spaceText = (TextView) finder.findById(source, R.id.space_percentage);
    target.progressBar = (ProgressBar) finder.findById(source, android.R.id.progress);
  }
}
