/*
 * Hosts a file list in a fragment container beside a navigation drawer, with a sort-order dropdown
 * in the action bar. Folder and filter choices arrive as bus events: they are stored as pending
 * and the drawer is closed, and once the drawer settles idle the pending choice replaces the shown
 * FileListFragment. That choice is also saved as "folder:<id>" or "filter:<name>", which onCreate
 * parses on first launch to restore the last list. The chosen sort order is persisted, posted on
 * the bus and passed to each new fragment.
 */
package com.melvevex.mylibrary;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;

import butterknife.Views;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.util.Ln;
import com.google.analytics.tracking.android.EasyTracker;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class FolderActivity extends AbstractMyLibraryActivity {

    /**
     * Filled by the injection adapter; onCreate reads _userPrefs straight away, so injection has
     * to be done before it runs.
     */
    @Inject protected UserManager _userManager;
    @Inject protected UserPreferences _userPrefs;
    @Inject protected LibraryManager _libraryManager;

    // injected views
    protected DrawerLayout drawerLayout;
    protected View fragmentContainer;

    /**
     * Created in onCreate; onPostCreate and onConfigurationChanged call into it, so they depend on
     * onCreate having run first.
     */
    private ActionBarDrawerToggle drawerToggle;

    private CharSequence title;
    private CharSequence originalTitle;

    /**
     * Serves both as the list of sort orders for action-bar navigation and as the holder of the
     * label for the current folder or filter.
     */
    private SortingAdapter sortingAdapter;
    /**
     * Replaced by the saved preference in onCreate and handed to every FileListFragment this
     * activity creates.
     */
    private SortOrder sortOrder = SortOrder.Name;

    /**
     * At most one of these two is non-null: each handler clears the other one, and both are
     * consumed when the drawer reaches the idle state.
     */
    private FolderSelectedEvent pendingFolderEvent;
    private FilterSelectedEvent pendingFilterEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_folder);
        // Has to follow setContentView, because the views are looked up by id in the content that
        // was just set.
        Views.inject(this);

        final ActionBar actionBar = getSupportActionBar();
        this.title = this.originalTitle = getTitle();

        // Read before the drawer and navigation setup, so both the selected dropdown item and the
        // restored fragment use the saved order.
        sortOrder = _userPrefs.getSortOrder();

        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.drawable.ic_drawer,
                R.string.drawer_open,
                R.string.drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                // The closed drawer shows the sort dropdown instead of a title, the same state
                // onCreate sets up initially.
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

                // Rebuilds the menu so that onPrepareOptionsMenu shows action_add again.
                invalidateOptionsMenu();

                // For analytics, a closed drawer counts as the activity being visible, and an open
                // drawer counts as stopped plus a navigation screen view.
                EasyTracker.getInstance().activityStart(FolderActivity.this);
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                // The open drawer shows the app name with standard navigation, which hides the
                // sort dropdown.
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setTitle(R.string.app_name);
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

                invalidateOptionsMenu();

                EasyTracker.getInstance().activityStop(FolderActivity.this);
                EasyTracker.getTracker().sendView(getString(R.string.ga_navigation_title));
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // The selection is applied here rather than in the event handlers, so the fragment
                // swap waits until the close started by the handler has finished; opening also
                // ends in STATE_IDLE, but then nothing is pending.
                if( newState == DrawerLayout.STATE_IDLE){
                    if (pendingFolderEvent != null || pendingFilterEvent != null) {
                        final Fragment fragment;
                        // A selection clears the other kind's pending one, so at most one is
                        // pending.
                        if (pendingFolderEvent != null) {
                            // The dropdown label takes the folder's display name.
                            sortingAdapter.setCurrentLabel(pendingFolderEvent.getFolderName());
                            fragment = FileListFragment.newFolderInstance(FolderActivity.this, pendingFolderEvent.getFolderId(), sortOrder);
                            // Saves the key in the form onCreate parses back, e.g. folder id 42
                            // becomes "folder:42".
                            _userPrefs.setLastFragment("folder:" + pendingFolderEvent.getFolderId());
                            // Cleared so that a later idle state, such as after the next drawer
                            // open, does not replace the fragment again.
                            pendingFolderEvent = null;
                        } else {
                            sortingAdapter.setCurrentLabel(pendingFilterEvent.getFilterType().getLabel(FolderActivity.this));
                            fragment = FileListFragment.newFilterInstance(FolderActivity.this, pendingFilterEvent.getFilterType(), sortOrder);
                            // Uses the enum name(), e.g. "filter:ALL", because the restore path in
                            // onCreate turns it back with FilterType.valueOf.
                            _userPrefs.setLastFragment("filter:" + pendingFilterEvent.getFilterType().name());
                            pendingFilterEvent = null;
                        }

                        // Skips the transaction if the factory returned null.
                        if (fragment != null) {
                            final FragmentManager fragmentManager = getSupportFragmentManager();
                            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            // replace removes whatever fragment is currently in fragment_content;
                            // no back-stack entry is added, so Back does not return to the
                            // previous selection.
                            fragmentTransaction.replace(R.id.fragment_content, fragment);
                            fragmentTransaction.commit();
                        }
                    }
                }
            }
        };

        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(drawerToggle);

        drawerLayout.setScrimColor(getResources().getColor(R.color.scrim_overlay));

        // set a custom shadow that overlays the main content when the drawer opens
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // Initial action-bar state matches the closed-drawer state set in onDrawerClosed.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        // The adapter receives the same bus this activity posts on.
        sortingAdapter = new SortingAdapter(this, _bus);
        // The label starts as the ALL filter's label even when a folder is restored below;
        // handleUpdateActivityTitle can change it later.
        sortingAdapter.setCurrentLabel(FilterType.ALL.getLabel(this));

        actionBar.setListNavigationCallbacks(sortingAdapter, new ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                // Maps the dropdown position to a SortOrder, saves it so the next onCreate starts
                // with it, and posts it so bus subscribers can re-sort.
                sortOrder = sortingAdapter.getItem(itemPosition);
                _userPrefs.setSortOrder(sortOrder);
                _bus.post(new SortOrderSelectedEvent(sortOrder));

                EasyTracker.getTracker().sendEvent("MyLibrary", "Sort", sortOrder.toString(), null);
                return true;
            }
        });
        // Shows the order loaded from preferences as the selected dropdown item.
        actionBar.setSelectedNavigationItem(sortingAdapter.getPosition(sortOrder));

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment itself, and adding another one here would stack a second fragment in the
        // container.
        if( fragmentManager.getBackStackEntryCount() == 0 && savedInstanceState == null) {
            // Restore the last active fragment if possible, or fall back to "All Files" without a folder.
            Fragment restoredFragment = null;
            final String fragmentKey = _userPrefs.getLastFragment();
            if (!TextUtils.isEmpty(fragmentKey)) {
                // The split limit of 2 keeps any later colons in the value; for example
                // "folder:42" gives ["folder", "42"].
                final String[] pair = fragmentKey.split(":", 2);
                if (pair[0].equalsIgnoreCase("filter")) {
                    // FilterType.valueOf needs the exact enum name stored by the drawer handler.
                    restoredFragment = FileListFragment.newFilterInstance(this, FilterType.valueOf(pair[1]), sortOrder);
                } else if (pair[0].equalsIgnoreCase("folder")) {
                    restoredFragment = FileListFragment.newFolderInstance(this, Long.parseLong(pair[1]), sortOrder);
                }
            }

            // An empty key or an unrecognised prefix falls back to the ALL filter.
            if (restoredFragment == null) {
                restoredFragment = FileListFragment.newFilterInstance(this, FilterType.ALL, sortOrder);
            }

            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Uses add rather than replace, because on a fresh start the container holds no
            // fragment yet.
            fragmentTransaction.add(R.id.fragment_content, restoredFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.folder, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // If the nav drawer is open, hide action items related to the content view
        boolean drawerOpen = drawerLayout.isDrawerOpen(GravityCompat.START);
        // Re-run after each drawer open or close, because the drawer callbacks call
        // invalidateOptionsMenu.
        menu.findItem(R.id.action_add).setVisible(!drawerOpen);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true; only the default branch takes its answer from the superclass.
        boolean handled = true;

        switch(item.getItemId()) {
            case android.R.id.home:
                // The home button toggles the drawer between open and closed.
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;

            case R.id.action_help:
                EasyTracker.getTracker().sendEvent("App", "Help", "", null);
                Intent helpIntent = new Intent(this, WebViewActivity.class);
                // The same asset URL is set as the intent data and as the "url" extra, together
                // with a "title" extra.
                helpIntent.setData(Uri.parse("file:///android_asset/help.html"));
                helpIntent.putExtra("title", getString(R.string.help));
                helpIntent.putExtra("url", "file:///android_asset/help.html");
                startActivity(helpIntent);
                break;

            case R.id.action_contact:
                sendContactEmail();
                break;
            case R.id.action_settings:
                Intent i = new Intent(this, SettingsActivity.class);
                startActivity(i);
                break;

            case R.id.action_logout:
                // Ends the session, closes this activity and then opens the login screen; this is
                // still usable as a context after finish().
                _userManager.logout();
                finish();
                LoginActivity.start(this);
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Subscribe public void handleFolderSelected(final FolderSelectedEvent event) {
        Ln.debug("Folder selected: " + event.getFolderId());
        // Stores the choice and clears any pending filter; closing the drawer later leads to
        // onDrawerStateChanged, which applies it.
        pendingFolderEvent = event;
        pendingFilterEvent = null;
        this.drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Subscribe public void handleFilterSelected(final FilterSelectedEvent event) {
        Ln.debug("Filter selected: " + event.getFilterType());
        // Mirrors handleFolderSelected, with the roles of the two pending fields swapped.
        pendingFilterEvent = event;
        pendingFolderEvent = null;
        this.drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Subscribe public void handleUpdateActivityTitle(final UpdateActivityTitleEvent event) {
        // Lets other components change the dropdown label through an event.
        sortingAdapter.setCurrentLabel(event.getTitle());
    }

    /**
     * Send an email to support.
     */
    protected void sendContactEmail() {
        String sysVersion = Build.VERSION.RELEASE;

        // Stays "Unknown" if the package lookup throws NameNotFoundException.
        String appVersion = "Unknown";
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        final Intent intent = new Intent(
                Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{getString(R.string.contact_email_to)});
        // The contact_email_subject format receives the app version as its first argument and the
        // Android release as its second.
        intent.putExtra(Intent.EXTRA_SUBJECT, String.format(
                getString(R.string.contact_email_subject), appVersion, sysVersion));
        // When the manufacturer contains "motorola" and the model contains "droid", the intent is
        // started directly; on every other device it goes through a chooser.
        if(Build.MANUFACTURER.toLowerCase().contains("motorola") &&
                Build.MODEL.toLowerCase().contains("droid")) {
            startActivity(intent);
        }
        else {
            startActivity(Intent.createChooser(intent, getString(R.string
                    .support_email_chooser)));
        }
    }

}
