/*
 * Checks the image picker's selection: taps on grid cells toggle them, the screen counts them, and
 * submit returns the chosen image Uris as the activity result. Both tests put two images into a
 * MediaStore provider registered under "media" before the picker starts, then wait for the grid to
 * draw both cells. tap idles the main looper after each click, so the count text is updated before
 * it is read.
 */
package com.melvevex.mylibrary;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.melvevex.ui.ImagePickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ImagePickerTest extends AppTest {

    @Test
    public void tapsToggleTheSelectionAndSubmitReturnsTheSelectedImages() throws Exception {
        // The picker reads images through the "media" authority, so the provider has to be
        // registered before the activity starts.
        Robolectric.setupContentProvider(UploadTest.Media.class, "media");
        Uri first = UploadTest.addImage(app, "a.png", 100), second = UploadTest.addImage(app, "b.png", 100);
        ImagePickerActivity picker = start(ImagePickerActivity.class, null);
        View screen = picker.getWindow().getDecorView();
        GridView grid = (GridView) picker.findViewById(com.melvevex.ui.R.id.gridview);
        waitUntil(() -> grid.getChildCount() == 2);

        tap(grid, 0);
        assertNotNull(UploadTest.withText(screen, "1 selected"));
        tap(grid, 1);
        assertNotNull(UploadTest.withText(screen, "2 selected"));
        // Deselecting both images ends selection mode, which shows as the grid's choice mode going
        // back to none below.
        tap(grid, 0);
        tap(grid, 1);
        assertEquals(GridView.CHOICE_MODE_NONE, grid.getChoiceMode());

        // Taps on 1, 0, 1 leave only position 0 selected, since the second tap on 1 undoes the
        // first; the result then holds only first, so position 0 is that image.
        tap(grid, 1);
        tap(grid, 0);
        tap(grid, 1);
        assertNotNull(UploadTest.withText(screen, "1 selected"));
        picker.findViewById(com.melvevex.ui.R.id.action_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(first), shadowOf(picker).getResultIntent().getParcelableArrayListExtra("com.melvevex.ui.ImagePickerFragment.image_picker_key"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aTurnKeepsTheSelection() throws Exception {
        Robolectric.setupContentProvider(UploadTest.Media.class, "media");
        Uri first = UploadTest.addImage(app, "a.png", 100), second = UploadTest.addImage(app, "b.png", 100);
        ActivityController<ImagePickerActivity> screen = Robolectric.buildActivity(ImagePickerActivity.class).setup();
        GridView grid = (GridView) screen.get().findViewById(com.melvevex.ui.R.id.gridview);
        waitUntil(() -> grid.getChildCount() == 2);
        tap(grid, 0);

        // recreate destroys and rebuilds the activity as turning the phone does; the one selection
        // must survive it.
        ImagePickerActivity turned = screen.recreate().get();
        assertNotNull(UploadTest.withText(turned.getWindow().getDecorView(), "1 selected"));
        GridView turnedGrid = (GridView) turned.findViewById(com.melvevex.ui.R.id.gridview);
        waitUntil(() -> turnedGrid.getChildCount() == 2);
        tap(turnedGrid, 1);
        turned.findViewById(com.melvevex.ui.R.id.action_submit).performClick();
        // Compared as sets, since the test does not rely on the order of the returned Uris after
        // the rebuild.
        assertEquals(new HashSet<Uri>(Arrays.asList(first, second)), new HashSet<Uri>(shadowOf(turned).getResultIntent()
                .<Uri>getParcelableArrayListExtra("com.melvevex.ui.ImagePickerFragment.image_picker_key")));
    }

    private static void tap(GridView grid, int position) {
        // The click passes the child view at that position, so the grid must already be laid out,
        // which is why each test waits for its child count first.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
