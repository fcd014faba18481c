package com.melvevex.mylibrary;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.melvevex.ui.ImagePickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ImagePickerTest extends AppTest {

    @Test
    public void tapsToggleTheSelectionAndSubmitReturnsTheSelectedImages() throws Exception {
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
        tap(grid, 0);
        tap(grid, 1);
        assertEquals(GridView.CHOICE_MODE_NONE, grid.getChoiceMode());

        tap(grid, 1);
        tap(grid, 0);
        tap(grid, 1);
        assertNotNull(UploadTest.withText(screen, "1 selected"));
        picker.findViewById(com.melvevex.ui.R.id.action_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(first), shadowOf(picker).getResultIntent().getParcelableArrayListExtra("com.melvevex.ui.ImagePickerFragment.image_picker_key"));
        assertTrue(picker.isFinishing());
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
