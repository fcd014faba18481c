/*
 * Tests of the file list on the folder screen: sorting, refreshing and deleting. Changes made on
 * the server go through LibraryServer or the app's own API, then the refresh or delete runs
 * through runServices(). waitUntil() polls the list and drawer until loaders have reloaded.
 * select() and names() drive the list's selection mode and reduce rows to file names.
 */
package com.melvevex.mylibrary;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FileListTest extends FolderScreenTest {

    /**
     * The seven seed files newest first, one name per line as names() returns them.
     */
    private static final String BY_DATE = "sunset.png\nbeach.jpg\nreport.pdf\nprofile.gif\nlogo.png\nnotes.doc\nskyline.png\n";

    @Test
    public void sortByDateReordersTheListIsSavedAndSurvivesARestart() throws Exception {
        Intent next = signIn("ann");
        ListView files = open(next);
        // The sort spinner sits in the action bar, so it is found by the platform's id name rather
        // than an app id.
        Spinner sort = (Spinner) folders.findViewById(folders.getResources().getIdentifier("action_bar_spinner", "id", "android"));
        // Position 1 is "By date".
        sort.setSelection(1);
        waitUntil(() -> names(files).equals(BY_DATE));

        // The sort order is kept when the screen is opened again, and it also applies inside a
        // folder: by name Documents starts with notes.doc.
        assertEquals(BY_DATE, names(open(next)));
        assertTrue(onScreen("By date"));
        assertEquals("report.pdf\nnotes.doc\n", names(choose("Documents")));
    }

    @Test
    public void refreshFetchesNewFilesOfTheFilterAndOfTheFolderAndTheFolders() throws Exception {
        open(signIn("ann"));
        ListView files = choose("Mobile");
        // The new file goes in folder 4, shown as "Empty", and under the Mobile filter, so both
        // counts change.
        server.addFile("new.pdf", 4, "Mobile", "PDF", new byte[] { 1 });
        shadowOf(folders).clickMenuItem(R.id.action_refresh);
        runServices();
        // The new file is listed first in the Mobile filter.
        waitUntil(() -> names(files).equals("new.pdf\nsunset.png\n"));
        ListView drawer = (ListView) folders.findViewById(R.id.navigation_list);
        waitUntil(() -> rows(drawer).contains("Mobile (2)") && rows(drawer).contains("Empty (1)"));

        ListView empty = choose("Empty");
        // The second file goes in the same folder under another filter, so only the folder view
        // gains it.
        server.addFile("more.pdf", 4, "Facebook", "PDF", new byte[] { 2 });
        shadowOf(folders).clickMenuItem(R.id.action_refresh);
        runServices();
        waitUntil(() -> names(empty).equals("more.pdf\nnew.pdf\n") && rows(drawer).contains("Empty (2)"));
    }

    @Test
    public void refreshDropsFilesDeletedOnTheServerFromTheFolderAndTheFilter() throws Exception {
        open(signIn("ann"));
        ListView photos = choose("Photos");
        // Files 106 and 105 are deleted on the server through the API, behind the list's back, and
        // only a refresh shows it.
        folders._wrapper.getApi().deleteFiles(new long[] { 106, 105 });
        shadowOf(folders).clickMenuItem(R.id.action_refresh);
        runServices();
        waitUntil(() -> names(photos).equals("logo.png\nskyline.png\n"));

        ListView all = choose("All files");
        // The all-files list still shows six rows until it is refreshed; then it shows five.
        assertEquals(6, all.getCount());
        shadowOf(folders).clickMenuItem(R.id.action_refresh);
        runServices();
        waitUntil(() -> all.getCount() == 5);
    }

    @Test
    public void deletingTwoSelectedFilesRemovesThemOnTheServerAndFromTheList() throws Exception {
        ListView files = open(signIn("ann"));
        // Rows 0 to 2 are selected, and tapping row 2 again unselects it, leaving two.
        select(files, 0, 1, 2);
        files.performItemClick(null, 2, files.getItemIdAtPosition(2));
        assertTrue(onScreen("2 selected"));
        folders.findViewById(R.id.action_delete).performClick();
        // The progress view shows while the delete service has yet to run.
        assertEquals(View.VISIBLE, folders.findViewById(android.R.id.progress).getVisibility());
        runServices();

        // Rows 0 and 1 were files 102 and 103; file 105 was not selected and stays.
        assertNull(server.getFile(102));
        assertNull(server.getFile(103));
        assertNotNull(server.getFile(105));
        // The list reloads by name without the two deleted files, and the drawer counts drop with
        // it.
        waitUntil(() -> names(files).equals("notes.doc\nprofile.gif\nreport.pdf\nskyline.png\nsunset.png\n"));
        assertEquals(View.GONE, folders.findViewById(android.R.id.progress).getVisibility());
        ListView drawer = (ListView) folders.findViewById(R.id.navigation_list);
        waitUntil(() -> rows(drawer).contains("All files (5)") && rows(drawer).contains("Photos (2)"));

        // The next selection starts afresh.
        select(files, 0);
        // The new selection counts from one instead of adding to the last.
        assertTrue(onScreen("1 selected"));
    }

    @Test
    public void aFailedDeleteKeepsTheListAndHidesTheProgress() throws Exception {
        ListView files = open(signIn("ann"));
        // beach.jpg goes on the server meanwhile.
        folders._wrapper.getApi().deleteFiles(new long[] { 102 });
        // Selects beach.jpg and logo.png; the delete fails because beach.jpg is already gone.
        select(files, 0, 1);
        folders.findViewById(R.id.action_delete).performClick();
        runServices();

        // logo.png is still on the server, and the list keeps all seven rows with the progress
        // hidden.
        assertNotNull(server.getFile(103));
        assertEquals(7, files.getCount());
        assertEquals(View.GONE, folders.findViewById(android.R.id.progress).getVisibility());
    }

    /** A long press on the first position, then taps on the others. */
    private void select(ListView files, int... positions) {
        // The long-click listener is called directly to start selection on the first position;
        // each later tap toggles its row.
        files.getOnItemLongClickListener().onItemLongClick(files, null, positions[0], files.getItemIdAtPosition(positions[0]));
        for (int i = 1; i < positions.length; i++) {
            files.performItemClick(null, positions[i], files.getItemIdAtPosition(positions[i]));
        }
        // Idling lets the selection title update before callers read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String names(ListView files) {
        // "." does not match a newline, so each row loses its " / details" part: "logo.png / ...,
        // 73 B\n" becomes "logo.png\n".
        return rows(files).replaceAll(" / .*", "");
    }
}
