/*
 * Binds TutorialActivity's pager and page indicator from the source by id, casting them to
 * ViewPager and CirclePageIndicator; Views.inject in onCreate runs it for the activity.
 */
package com.melvevex.mylibrary;

import android.support.v4.view.ViewPager;

import butterknife.Views;

import com.viewpagerindicator.CirclePageIndicator;

public class TutorialActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final TutorialActivity target, Object source) {
    target.pager = (ViewPager) finder.findById(source, R.id.pager);
    target.pageIndicator = (CirclePageIndicator) finder.findById(source, R.id.page_indicator);
  }
}
