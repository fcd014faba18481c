/*
 * Tests of the file viewer: a swipeable pager of files opened from the folder list. Each test
 * signs in, opens file 0 from the list and builds the viewer from the intent the list started. The
 * test then waits for the pager and the images to load on other threads. It checks the title, the
 * tap that toggles the action bar, the icon for a non-image, the edit round trip and the disk
 * cache. tap() and edit() drive the viewer as a user would.
 */
package com.melvevex.mylibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevex.appconnect.v2.library.File;

import org.junit.Test;
import org.robolectric.Robolectric;


import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FileViewTest extends AppTest {

    /** The editor's crouton would stay in Crouton's static queue and block the next test's. */
    @Test
    public void viewSwipeTapAndEditFiles() throws Exception {
        FolderActivity folder = start(FolderActivity.class, signIn("ann"));
        ListView list = (ListView) folder.findViewById(android.R.id.list);
        waitUntil(() -> list.getCount() == 7);
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        Intent view = shadowOf(folder).getNextStartedActivity();
        FileViewActivity viewer = start(FileViewActivity.class, view);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
        // Pages are added once the files have loaded.
        waitUntil(() -> pager.getChildCount() > 0);
        assertEquals("beach.jpg", viewer.getSupportActionBar().getTitle());
        ImageView photo = (ImageView) pager.getChildAt(0).findViewById(R.id.image);
        waitUntil(() -> photo.getDrawable() != null);
        // The image shown is beach.jpg's bitmap, which is 8 pixels wide.
        assertEquals(8, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        // Each tap toggles the action bar: the first hides it, the second shows it again.
        tap(photo);
        assertFalse(viewer.getSupportActionBar().isShowing());
        tap(photo);
        assertTrue(viewer.getSupportActionBar().isShowing());

        // Item 2 is notes.doc, and the title follows the current page.
        pager.setCurrentItem(2);
        assertEquals("notes.doc", viewer.getSupportActionBar().getTitle());
        ImageView icon = (ImageView) pager.getChildAt(2).findViewById(R.id.image);
        waitUntil(() -> icon.getDrawable() != null);
        // The drawable wraps its bitmap in a private bitmapDrawable field, read by reflection here
        // to get the bitmap it shows.
        Field picassoBitmap = icon.getDrawable().getClass().getDeclaredField("bitmapDrawable");
        picassoBitmap.setAccessible(true);
        Bitmap shown = ((BitmapDrawable) picassoBitmap.get(icon.getDrawable())).getBitmap();
        // A non-image file shows the ic_doc icon in place of an image.
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_doc)));

        EditFileMetadataActivity editor = start(EditFileMetadataActivity.class, edit(viewer));
        ((TextView) editor.findViewById(R.id.name)).setText("memo.doc");
        // Saves the rename through the editor built from the viewer's edit intent.
        editor.getActionBar().getCustomView().findViewById(R.id.actionbar_done).performClick();
        runServices();
        // Lets delayed main-thread work from the save run before the title is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> "memo.doc".equals(viewer.getSupportActionBar().getTitle()));
        // A new edit intent carries the renamed file, so the viewer's own copy was updated too.
        assertEquals("memo.doc", ((File) edit(viewer).getSerializableExtra("file")).getName());

        // a second view reads the image from the disk cache
        server.stop();
        // With the server stopped, the same image can only come from the disk cache.
        FileViewActivity again = start(FileViewActivity.class, view);
        ViewPager pager2 = (ViewPager) again.findViewById(R.id.view_pager);
        waitUntil(() -> pager2.getChildCount() > 0);
        ImageView cached = (ImageView) pager2.getChildAt(0).findViewById(R.id.image);
        waitUntil(() -> cached.getDrawable() != null);
    }

    /**
     * With the server stopped before the viewer opens, the image download fails: the fail message
     * shows and the progress view is hidden. A viewer paused, saved and stopped before its files
     * load must not throw.
     */
    @Test
    public void anImageThatCannotBeDownloadedShowsTheFailMessage() throws Exception {
        FolderActivity folder = start(FolderActivity.class, signIn("ann"));
        ListView list = (ListView) folder.findViewById(android.R.id.list);
        waitUntil(() -> list.getCount() == 7);
        server.stop();
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        Intent view = shadowOf(folder).getNextStartedActivity();
        FileViewActivity viewer = start(FileViewActivity.class, view);
        View fail = viewer.findViewById(R.id.fail_message);
        waitUntil(() -> fail.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, viewer.findViewById(android.R.id.progress).getVisibility());

        // a viewer left before its files have loaded saves its state
        Robolectric.buildActivity(FileViewActivity.class, view).create().start().resume().pause().saveInstanceState(new Bundle()).stop();
    }

    private void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up 10 ms apart at the same point, sharing one down time, make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling a second lets any delayed work from the tap run before the action bar is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Intent edit(FileViewActivity viewer) {
        while (shadowOf(viewer).getNextStartedActivity() != null);
        // The loop above drains earlier started activities, so the intent returned is the one this
        // menu click starts.
        shadowOf(viewer).clickMenuItem(R.id.menu_edit);
        return shadowOf(viewer).getNextStartedActivity();
    }
}
