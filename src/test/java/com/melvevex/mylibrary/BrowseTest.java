/*
 * Tests of the folder screen's drawer and file list. After signIn, open() and choose() from
 * FolderScreenTest show the list for an intent or a drawer entry. rows() and onScreen() read what
 * is shown. Later tests in the file check that the last choice is restored when the screen is
 * opened again, and that a log-out drops it.
 */
package com.melvevex.mylibrary;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.melvevex.stub.LibraryServer;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends FolderScreenTest {

    @Test
    public void drawerShowsFiltersAndFolderTreeAndAChoiceShowsItsFilesAndComesBack() throws Exception {
        Intent next = signIn("ann");
        ListView files = open(next);
        assertEquals(7, files.getCount());

        ListView drawer = (ListView) folders.findViewById(R.id.navigation_list);
        // The drawer lists the filters under a "Filters" header, then the folder tree under
        // "Folders", each with its file count.
        assertEquals("Filters\nAll files (7)\nRecent (3)\nMy computer (3)\nMobile (1)\nFacebook (1)\nInstagram (1)\n"
                + "Stock images (1)\nFolders\nPhotos (3)\nVacation (2)\nDocuments (2)\nEmpty (0)\n", rows(drawer));
        // Row 9 is Photos, 10 Vacation and 11 Documents: Vacation is indented further as a child,
        // while Documents sits at Photos' level.
        int photos = drawer.getAdapter().getView(9, null, drawer).getPaddingLeft();
        assertTrue(drawer.getAdapter().getView(10, null, drawer).getPaddingLeft() > photos);
        assertEquals(photos, drawer.getAdapter().getView(11, null, drawer).getPaddingLeft());

        // Folder 1 after the All filter: each list has its own loader.
        files = choose("Photos");
        SimpleDateFormat day = new SimpleDateFormat("MMM dd yyyy");
        // A row reads "name / created date, width x height, size"; Documents' row below has no
        // dimensions.
        assertTrue(rows(files), rows(files).startsWith("logo.png / " + day.format(server.getFile(103).created) + ", 4 x 4, 73 B\nprofile.gif / "));
        assertEquals(3, files.getCount());
        assertTrue(onScreen("Photos"));
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) files.getChildAt(i).findViewById(R.id.thumbnail);
            // Waits for each thumbnail to load at the width set by the thumbnail_width dimension.
            waitUntil(() -> thumbnail.getDrawable().getIntrinsicWidth() == folders.getResources().getDimensionPixelSize(R.dimen.thumbnail_width));
        }
        assertTrue(rows(choose("Documents")).contains("report.pdf / " + day.format(server.getFile(104).created) + ", 69 B\n"));

        // Opening the screen again with the same intent comes back to Documents, the last choice.
        files = open(next);
        assertTrue(rows(files).startsWith("notes.doc / "));
        assertTrue(onScreen("Documents"));
    }

    @Test
    public void emptyFolderShowsTheEmptyTextAndAFilterChoiceComesBack() throws Exception {
        Intent next = signIn("ann");
        open(next);

        assertEquals(0, choose("Empty").getCount());
        assertTrue(onScreen("This folder is empty"));

        // A filter choice also replaces a folder choice, and it too is restored on reopening.
        assertEquals("logo.png", rows(choose("My computer")).split(" / ")[0]);
        assertEquals(3, open(next).getCount());
        assertTrue(onScreen("My computer"));
    }

    @Test
    public void foldersOverSeveralPagesShowInTreeOrder() throws Exception {
        // The default server is replaced by one whose seed has a page size of 2, so the six
        // folders arrive over three pages.
        server.stop();
        File seed = File.createTempFile("seed", ".json");
        Files.write(seed.toPath(), ("{\"page_size\": 2, \"folders\": [{\"id\": 1, \"name\": \"Work\", \"children\": [{\"id\": 2, "
                + "\"name\": \"Projects\", \"children\": [{\"id\": 3, \"name\": \"Old\"}]}]}, {\"id\": 4, \"name\": \"Travel\"}, "
                + "{\"id\": 5, \"name\": \"Music\", \"children\": [{\"id\": 6, \"name\": \"Live\"}]}]}").getBytes());
        server = LibraryServer.start(seed, 0);
        System.setProperty("mylibrary.api.url", server.getBaseUrl());
        open(signIn("ann"));

        ListView drawer = (ListView) folders.findViewById(R.id.navigation_list);
        // Pages load one after another, so the test waits for Live, the last folder.
        waitUntil(() -> rows(drawer).contains("Live (0)"));
        // The drawer shows the tree depth first, with each folder's children under it; every count
        // is 0 because the seed has no files.
        assertTrue(rows(drawer), rows(drawer).endsWith("Folders\nWork (0)\nProjects (0)\nOld (0)\nTravel (0)\nMusic (0)\nLive (0)\n"));
    }

    @Test
    public void aSignInAfterALogOutStartsAtAllFiles() throws Exception {
        open(signIn("ann"));
        choose("Photos");
        shadowOf(folders).clickMenuItem(R.id.action_logout);

        // The Photos choice made by ann is not carried over: bob starts at All files with all
        // seven files.
        assertEquals(7, open(signIn("bob")).getCount());
        assertTrue(onScreen("All files"));
    }
}
