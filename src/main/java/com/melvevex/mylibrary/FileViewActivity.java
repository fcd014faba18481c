/*
 * Hosts one FileViewFragment that shows files from a folder or a filter, starting at a chosen
 * file. The two static starters encode the mode in the intent action, "view_folder" or
 * "view_filter", and add the file id and sort order as extras. onCreate decodes these into the
 * fragment on first creation, or finishes the activity when it cannot build one. The action bar
 * hides itself 5 seconds after it is shown, and a ToggleActionBarVisibilityEvent on the bus shows
 * or hides it.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.melvevex.util.Ln;
import com.squareup.otto.Subscribe;

public class FileViewActivity extends AbstractMyLibraryActivity {
    /**
     * Created with the activity, so hideActionBarTask runs on the thread that built it.
     */
    private Handler handler = new Handler();

    public static void startFolderView(Context context, long folderId, SortOrder sortOrder, long fileId) {
        Intent intent = new Intent(context, FileViewActivity.class);
        intent.setAction("view_folder");
        intent.putExtra("file_id", fileId);
        intent.putExtra("folder_id", folderId);
        intent.putExtra("sort_order", sortOrder);
        context.startActivity(intent);
    }

    public static void startFilterView(Context context, FilterType filterType, SortOrder sortOrder, long fileId) {
        Intent intent = new Intent(context, FileViewActivity.class);
        intent.setAction("view_filter");
        intent.putExtra("file_id", fileId);
        intent.putExtra("filter_type", filterType);
        intent.putExtra("sort_order", sortOrder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_file_view);

        Fragment fragment = null;
        // After recreation the fragment manager restores the fragment it already holds, so one is
        // built and added only on the first creation.
        if (savedInstanceState == null) {
            // Name is used when the intent has no sort order extra.
            SortOrder sortOrder = SortOrder.Name;
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("sort_order")) {
                    sortOrder = (SortOrder) intent.getSerializableExtra("sort_order");
                }
                // Stays 0 when the intent names no file.
                long fileId = 0;
                if (intent.hasExtra("file_id")) {
                    fileId = intent.getLongExtra("file_id", 0);
                    Ln.verbose("Selected file id: " + fileId);
                }

                String action = intent.getAction();
                // An empty or unknown action, or a missing folder or filter extra, leaves fragment
                // null.
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals("view_folder")) {
                        if (intent.hasExtra("folder_id")) {
                            long folderId = intent.getLongExtra("folder_id", 0);
                            fragment = FileViewFragment.newFolderInstance(this, folderId, sortOrder, fileId);
                        }
                    }
                    else if (action.equals("view_filter")) {
                        if (intent.hasExtra("filter_type")) {
                            FilterType filterType = (FilterType) intent.getSerializableExtra("filter_type");
                            fragment = FileViewFragment.newFilterInstance(this, filterType, sortOrder, fileId);
                        }
                    }
                }
            }
            // With no fragment to show, the activity closes, and return skips scheduling the hide.
            if (fragment == null) {
                finish();
                return;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
        }
        // Runs on first creation and on recreation alike, starting the 5 second hide timer.
        scheduleActionBarHide();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The home button closes the viewer; every other item goes to the superclass.
            case android.R.id.home:
                finish();
                result = true;
                break;
        }
        if (!result) {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        cancelActionBarHide();
        // Each resume shows the bar again and restarts the timer, so it is visible for 5 seconds
        // after returning.
        getSupportActionBar().show();
        scheduleActionBarHide();
    }

    @Subscribe
    public void handleToggleActionBarVisibility(ToggleActionBarVisibilityEvent event) {
        ActionBar actionBar = getSupportActionBar();
        // Hiding also cancels any pending hide; showing starts a fresh 5 second countdown.
        if (actionBar.isShowing()) {
            actionBar.hide();
            cancelActionBarHide();
        }
        else {
            actionBar.show();
            scheduleActionBarHide();

        }
    }

    /**
     * Removing first keeps at most one pending hide, so each call restarts the countdown. For
     * example, a toggle 3 s after resume moves the hide to 5 s after the toggle.
     */
    private void scheduleActionBarHide() {
        handler.removeCallbacks(hideActionBarTask);
        handler.postDelayed(hideActionBarTask, 5000L);
    }

    private void cancelActionBarHide() {
        handler.removeCallbacks(hideActionBarTask);
    }

    private Runnable hideActionBarTask = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            // The task can fire when getSupportActionBar returns null, and then does nothing.
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    };
}
