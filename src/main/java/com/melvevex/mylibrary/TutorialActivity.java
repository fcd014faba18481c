/*
 * Shows four tutorial pages in a ViewPager with a dot indicator, or sends the user straight to
 * login when the tutorial was already seen and the activity was not opened with from_settings. The
 * options menu shows Skip on every page but the last and Done on the last, and each page change
 * rebuilds the menu to switch between them. Choosing either item records the tutorial as shown,
 * logs an analytics event and opens login unless opened from settings, then finishes.
 */
package com.melvevex.mylibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melvevex.ui.ZoomOutPageTransformer;
import com.google.analytics.tracking.android.EasyTracker;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import javax.inject.Inject;

/* Shows the Tutorial to a new user (tutorial pages are shown as separate fragments)  */

public class TutorialActivity extends AbstractMyLibraryActivity {
    // ============================================================================================
    // Fields
    protected TutorialFragmentAdapter pagerAdapter;
    /**
     * True when the launching intent set from_settings; then the login redirect, analytics events
     * and login start are all skipped.
     */
    private boolean fromSettings = false;

    @Inject
    protected AppPreferences _appPrefs;

    // ============================================================================================
    // Views
    @InjectView(R.id.pager)
    protected ViewPager pager;
    @InjectView(R.id.page_indicator)
    protected CirclePageIndicator pageIndicator;

    // ============================================================================================
    // Overridden Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_tutorial);
        // Must follow setContentView so that pager and pageIndicator are found in the inflated
        // layout.
        Views.inject(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(R.string.tutorial_title);
        Intent intent =getIntent();
        // The extra defaults to false when it is absent.
        if(intent !=null)
            fromSettings = intent.getBooleanExtra("from_settings",false);

        // On this redirect the fragments and adapter are never built, so pagerAdapter stays null.
        if (!fromSettings &&_appPrefs.isTutorialShown()) {
            LoginActivity.start(this);
            finish();
        } else {
            final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
            // Pages are added in display order; the last one, index 3, is where Done replaces
            // Skip.
            fragments.add(TutorialPageFragment.newInstance(this, R.drawable.tour01, R.string.tutorial_title1, R.string.tutorial_text1));
            fragments.add(TutorialPageFragment.newInstance(this, R.drawable.tour02, R.string.tutorial_title2, R.string.tutorial_text2));
            fragments.add(TutorialPageFragment.newInstance(this, R.drawable.tour03, R.string.tutorial_title3, R.string.tutorial_text3));
            fragments.add(TutorialPageFragment.newInstance(this, R.drawable.tour04, R.string.tutorial_title4, R.string.tutorial_text4));

            pagerAdapter = new TutorialFragmentAdapter(getSupportFragmentManager(), fragments);
            pager.setAdapter(pagerAdapter);
            // The first argument reverses the order in which pages are drawn while the
            // ZoomOutPageTransformer scales them.
            pager.setPageTransformer(true, new ZoomOutPageTransformer());
            pageIndicator.setViewPager(pager);

            // Pages sit 15 pixels apart, and turning clipping off lets their transformed views
            // draw outside their bounds.
            pager.setPageMargin(15);
            pager.setClipChildren(false);

            // Turns off the overscroll glow at both ends of the pager.
            ViewCompat.setOverScrollMode(pager, ViewCompat.OVER_SCROLL_NEVER);
            ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Rebuilding the menu reruns onPrepareOptionsMenu, which picks Done or Skip
                    // for the new page.
                    invalidateOptionsMenu();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            // The pager reports page changes to the indicator, which passes them on to listener;
            // setting listener on the pager directly would replace the indicator, since the pager
            // takes a single listener here.
            pager.setOnPageChangeListener(pageIndicator);
            pageIndicator.setOnPageChangeListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the tutorial shown whichever way the activity ends, including the back key and the
        // first-run redirect, but not when it is only recreated, as on rotation.
        if (!isChangingConfigurations()) {
            _appPrefs.setTutorialShown(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getSupportMenuInflater().inflate(R.menu.tutorial, menu);

        com.actionbarsherlock.view.MenuItem skipItem = menu.findItem(R.id.menu_skip);
        View skipView = skipItem.getActionView();
        skipView.setBackgroundResource(R.color.bg_tutorial_skip);
        // An action view handles its own taps, so each listener forwards the tap as the item's
        // action, which reaches onOptionsItemSelected.
        skipView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menu.performIdentifierAction(R.id.menu_skip, 0);
            }
        });

        TextView skipText = (TextView) skipView.findViewById(android.R.id.text1);
        // The item titles are shown upper-cased in the text1 label of each action view.
        skipText.setText(skipItem.getTitle().toString().toUpperCase());

        com.actionbarsherlock.view.MenuItem doneItem = menu.findItem(R.id.menu_done);
        View doneView = doneItem.getActionView();
        doneView.setBackgroundResource(R.color.bg_tutorial_done);
        doneView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menu.performIdentifierAction(R.id.menu_done, 0);
            }
        });

        TextView doneText = (TextView) doneView.findViewById(android.R.id.text1);
        doneText.setText(doneItem.getTitle().toString().toUpperCase());

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        // pagerAdapter is null after the login redirect in onCreate, and then both items keep
        // their inflated visibility.
        if (pager != null && pagerAdapter != null) {
            com.actionbarsherlock.view.MenuItem doneItem = menu.findItem(R.id.menu_done);
            if (doneItem != null)
                doneItem.setVisible(pager.getCurrentItem() == pagerAdapter.getCount() - 1);

            com.actionbarsherlock.view.MenuItem skipItem = menu.findItem(R.id.menu_skip);
            if (skipItem != null)
                skipItem.setVisible(pager.getCurrentItem() != pagerAdapter.getCount() - 1);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_skip ||
                item.getItemId() == R.id.menu_done) {
            // The flag is saved for both items whether or not the activity came from settings.
            _appPrefs.setTutorialShown(true);
            // When opened from settings, the activity only finishes: no analytics event and no
            // login screen.
            if(!fromSettings){
                if(item.getItemId() == R.id.menu_skip) {
                    //track skip event
                    EasyTracker.getTracker().sendEvent("Tutorial", "Skipped", null, null);
                }
                else{
                    //track view event
                    EasyTracker.getTracker().sendEvent("Tutorial", "Viewed", null, null);
                }

                LoginActivity.start(this);
            }

            finish();
        }

        // The superclass still receives every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }
}
