/*
 * Assigns each view field of EditFileMetadataFragment by finding its id in source. It runs through
 * Views.inject in onViewCreated, so these fields are null before the view exists.
 */
package com.melvevex.mylibrary;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Views;

public class EditFileMetadataFragment$$ViewInjector {
  public static void inject(Views.Finder finder, EditFileMetadataFragment target, Object source) {
    target.chooseFolderButton = (Button) finder.findById(source, R.id.choose_folder);
    target.descriptionView = (TextView) finder.findById(source, R.id.description);
    target.sizeView = (TextView) finder.findById(source, R.id.size);
    // progressView is kept as a plain View, so no cast is applied.
    target.progressView = finder.findById(source, android.R.id.progress);
    target.dimensionsView = (TextView) finder.findById(source, R.id.dimensions);
    target.typeView = (TextView) finder.findById(source, R.id.type);
    target.nameView = (TextView) finder.findById(source, R.id.name);
    target.sourceView = (TextView) finder.findById(source, R.id.source);
  }
}
