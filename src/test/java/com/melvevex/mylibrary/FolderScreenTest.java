/*
 * Gives FolderActivity tests helpers that start the screen, drive its navigation drawer and read
 * what its list and views show as plain text. open and choose both end in shown, which waits until
 * the progress view is gone before returning the file list, so callers always get the list after
 * loading ends. The folders field holds the activity that open started, and choose, shown and
 * onScreen all read it, so open must run first. rows and the private text helper flatten each
 * row's view tree into one line, so a test can compare a whole list as one string.
 */
package com.melvevex.mylibrary;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

/**
 * FolderActivity as the user sees it: the drawer, the file list, the text on screen.
 */
public abstract class FolderScreenTest extends AppTest {

    protected FolderActivity folders;

    /** Starts FolderActivity, runs the fetches it starts, and returns its loaded file list. */
    protected ListView open(Intent intent) throws Exception {
        folders = start(FolderActivity.class, intent);
        // The fetches the activity starts only run when the services are run, so without this the
        // list would never finish loading.
        runServices();
        return shown();
    }

    /** Opens the drawer, clicks the row of that folder or filter, and returns the list then shown. */
    protected ListView choose(String label) throws Exception {
        // Clicking home opens the drawer, and idling the main looper lets its rows lay out before
        // they are read.
        shadowOf(folders).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        ListView drawer = (ListView) folders.findViewById(R.id.navigation_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            // Drawer rows read as the label followed by " (", so matching that prefix keeps
            // "Photos" from matching a row that merely begins with it; every matching row is
            // clicked, not only the first.
            if (text(drawer.getAdapter().getView(i, null, drawer)).startsWith(label + " (")) {
                drawer.performItemClick(null, i, drawer.getItemIdAtPosition(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shown();
    }

    protected ListView shown() throws Exception {
        // The progress view turns GONE once loading ends, so the list returned below already holds
        // the fetched rows.
        waitUntil(() -> folders.findViewById(android.R.id.progress).getVisibility() == View.GONE);
        return (ListView) folders.findViewById(android.R.id.list);
    }

    /** One line per row: the texts of its views, joined by " / ". */
    protected static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            rows.append(text(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return rows.toString();
    }

    /** Whether a shown view of the screen has that text. */
    protected boolean onScreen(String text) {
        return find(folders.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // A group is matched only through its children, since it is not a TextView, and a view
        // that is not shown never matches even when its text is equal.
        return view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString());
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            // The separator goes only between two non-empty parts, so children "a.png", "" and "10
            // KB" give "a.png / 10 KB".
            text.append(text.length() > 0 && child.length() > 0 ? " / " : "").append(child);
        }
        return text.toString();
    }
}
