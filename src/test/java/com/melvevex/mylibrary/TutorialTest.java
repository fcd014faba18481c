/*
 * Checks the tutorial: four pages swiped through with the page indicator following, skip on the
 * earlier pages and done on the last, both opening login in a fresh task, and the tutorial opened
 * again from settings returning there. swipe fakes a drag, then advances the main looper in steps
 * so the pager settles on the next page. The AppPreferences tutorial-shown flag decides whether a
 * later start shows pages or goes straight to login.
 */
package com.melvevex.mylibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TutorialTest extends AppTest {

    @Test
    public void firstStartSwipesThroughFourPagesAndDoneOpensLogin() {
        // turning the phone keeps the tutorial open
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().recreate().get();
        assertEquals(4, tutorial.pagerAdapter.getCount());
        // Each swipe moves one page, so after the swipes the current item is 1, 2 and 3 in turn.
        for (int page = 1; page < 4; page++) {
            swipe(tutorial.pager);
            assertEquals(page, tutorial.pager.getCurrentItem());
            // The indicator keeps its page in the private field mCurrentPage, read here by
            // reflection.
            assertEquals(page, (int) ReflectionHelpers.getField(tutorial.pageIndicator, "mCurrentPage"));
        }
        assertEquals("Upload", ((TutorialPageFragment) tutorial.pagerAdapter.getItem(3)).titleView.getText());
        // On the last page skip is gone and only done remains.
        assertNull(actionView(tutorial, "SKIP"));

        actionView(tutorial, "DONE").performClick();
        assertOpensLogin(tutorial);
    }

    @Test
    public void skipOnAMiddlePageOpensLoginAndTheNextStartGoesStraightThere() {
        TutorialActivity tutorial = start(TutorialActivity.class, null);
        swipe(tutorial.pager);
        assertNull(actionView(tutorial, "DONE"));
        actionView(tutorial, "SKIP").performClick();
        assertOpensLogin(tutorial);

        TutorialActivity next = start(TutorialActivity.class, null);
        // After skip the tutorial counts as shown, so the next start builds no pager adapter and
        // goes on to login.
        assertNull(next.pagerAdapter);
        assertOpensLogin(next);
    }

    @Test
    public void settingsTutorialEntryShowsItAndClosingReturnsToSettings() {
        // Marks the tutorial as seen, so only the settings entry opens it here.
        new AppPreferences(PreferenceManager.getDefaultSharedPreferences(app)).setTutorialShown(true);
        SettingsActivity settings = start(SettingsActivity.class, null);
        shadowOf(settings).clickMenuItem(R.id.action_tutorial);
        TutorialActivity tutorial = start(TutorialActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals(4, tutorial.pagerAdapter.getCount());

        actionView(tutorial, "SKIP").performClick();
        // Opened from settings, skip only finishes the tutorial, starting nothing, so settings
        // stays underneath.
        assertTrue(tutorial.isFinishing());
        assertNull(shadowOf(tutorial).getNextStartedActivity());
        assertFalse(settings.isFinishing());
    }

    /** Drags the pager most of a page to the left, then lets a few frames draw it settling. */
    private void swipe(ViewPager pager) {
        pager.beginFakeDrag();
        // Drags leftwards by 70% of the pager's width.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        // The pager's scroller only moves when computeScroll is called, so each frame advances the
        // clock by 500 ms and then applies the scroll.
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            pager.computeScroll();
        }
    }

    /** The action bar's skip or done button, or null when it is not shown. */
    private static View actionView(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<View>();
        // findViewsWithText matches views whose text contains the given text, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.isEmpty() ? null : views.get(0);
    }

    private static void assertOpensLogin(Activity activity) {
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Both flags must be set; masking ignores any other flags the intent carries.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, login.getFlags() & newTask);
        assertTrue(activity.isFinishing());
    }
}
