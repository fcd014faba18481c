/*
 * Shows the files of one folder, or of one filter type, as swipeable pages, with an image or
 * document fragment chosen for each row. onCreate reads the folder, filter, sort order and
 * selected file from saved state or arguments. onViewCreated binds the pager and starts a cursor
 * loader keyed by the folder or filter, and onLoadFinished rebuilds the pager adapter from each
 * cursor and reselects the file shown before. The page-change listener keeps selectedIndex and
 * selectedFileId current, and onSaveInstanceState writes them back. A bus files-updated event
 * forces a reload, and an empty result finishes the activity.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Views;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.melvevex.mylibrary.data.FilesUpdatedEvent;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.ui.DepthPageTransformer;
import com.melvevex.util.Ln;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

/**
 * Contains a view pager with hosted image and document viewing fragments
 */
public class FileViewFragment extends AbstractMyLibraryFragment {

    /**
     * onCreate reads these arguments on first creation, when there is no saved state yet. A
     * non-zero folderId makes the folder branch win over the default filter type.
     */
    public static Fragment newFolderInstance(Context context, long folderId, SortOrder sortOrder, long fileId) {
        Bundle args = new Bundle();
        args.putLong("folder_id", folderId);
        args.putSerializable("sort_order", sortOrder);
        args.putLong("file_id", fileId);

        return instantiate(context, FileViewFragment.class.getName(), args);
    }

    /**
     * No folder_id is stored, so folderId stays 0 and the loader and saved state both take the
     * filter branch.
     */
    public static Fragment newFilterInstance(Context context, FilterType filterType, SortOrder sortOrder, long fileId) {
        Bundle args = new Bundle();
        args.putSerializable("filter_type", filterType);
        args.putSerializable("sort_order", sortOrder);
        args.putLong("file_id", fileId);

        return instantiate(context, FileViewFragment.class.getName(), args);
    }

    /**
     * 0 means no folder is shown. onViewCreated, the loader callbacks and onSaveInstanceState all
     * branch on this value and use filterType instead.
     */
    private long folderId = 0;
    private FilterType filterType = FilterType.ALL;
    private SortOrder sortOrder = SortOrder.Name;
    private FilePagerAdapter pagerAdapter;
    /**
     * Id of the file being shown. onLoadFinished searches each new cursor for it so the same file
     * stays in view after a reload.
     */
    private long selectedFileId;
    /**
     * Page position last shown. It is used only as the fallback when selectedFileId is missing
     * from a reloaded cursor.
     */
    private int selectedIndex;
    private Loader<Cursor> fileLoader;
    protected ViewPager viewPager;
    @Inject
    protected LibraryManager _libraryManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is retained across configuration changes, so these fields and the loader
        // reference survive without being read back from a bundle.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // Saved state takes priority, and the arguments are read with the same keys only when no
        // saved state exists. selected_index is only ever present in saved state.
        if (savedInstanceState == null) savedInstanceState = getArguments();
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("sort_order")) {
                sortOrder = (SortOrder) savedInstanceState.getSerializable("sort_order");
            }
            if (savedInstanceState.containsKey("file_id")) {
                selectedFileId = savedInstanceState.getLong("file_id");
                Ln.logFormat("Selected file id: " + selectedFileId);
            }
            if (savedInstanceState.containsKey("selected_index")) {
                selectedIndex = savedInstanceState.getInt("selected_index");
            }
            if (savedInstanceState.containsKey("folder_id")) {
                folderId = savedInstanceState.getLong("folder_id");
            }
            if (savedInstanceState.containsKey("filter_type")) {
                filterType = (FilterType) savedInstanceState.getSerializable("filter_type");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_file_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills viewPager through the view injector. This must happen before the transformer and
        // listener are set on the pager.
        Views.inject(this, view);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // pagerAdapter is assigned in onLoadFinished immediately before it is installed on
                // the pager, so it is set by the time any page can be selected.
                getSherlockActivity().getSupportActionBar().setTitle(pagerAdapter.getPageTitle(index));
                selectedIndex = index;
                selectedFileId = pagerAdapter.getItemId(index);
                Ln.logFormat("onPageSelected index: " + index + " file id: " + selectedFileId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The loader id is the folder id cast to int, or for a filter its negated ordinal: RECENT
        // gives -1 and ALL gives 0. initLoader reuses an existing loader with that id instead of
        // creating a new one.
        if (folderId != 0) {
            fileLoader = getActivity().getSupportLoaderManager().initLoader((int) folderId, null, loaderCallbacks);
        } else {
            fileLoader = getActivity().getSupportLoaderManager().initLoader(-filterType.ordinal(), null, loaderCallbacks);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong("file_id", selectedFileId);
        outState.putInt("selected_index", selectedIndex);
        outState.putSerializable("sort_order", sortOrder);
        // Only one of folder_id or filter_type is written, so onCreate takes the same branch that
        // was active when the state was saved.
        if (folderId != 0) {
            outState.putLong("folder_id", folderId);
        } else {
            outState.putSerializable("filter_type", filterType);
        }

        if (pagerAdapter != null) {
            pagerAdapter.saveState();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.frag_file_view, menu);
    }

    @Subscribe
    public void handleFilesUpdates(FilesUpdatedEvent event) {
        // Reloads only when the event carries a file collection. forceLoad reruns the query on the
        // loader created in onViewCreated.
        if (event.getFiles() != null) {
            fileLoader.forceLoad();
        }
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
            SimpleCursorLoader loader;
            // The same folderId check as in onViewCreated decides which loader type backs this
            // fragment. Both loader types receive the bus, the library manager and the sort order.
            if (folderId != 0) {
                loader = new FileListFolderLoader(getActivity(), _bus, _libraryManager, folderId, sortOrder);
            } else {
                loader = new FileListFilterTypeLoader(getActivity(), _bus, _libraryManager, filterType, sortOrder);
            }
            loader.setUpdateThrottle(500);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            Ln.log("Loader finished: " + loader.getId());
            if (cursor != null && cursor.getCount() > 0) {
                // refresh the ui with the new data
                pagerAdapter = new FilePagerAdapter(getSherlockActivity(), cursor);
                // A new adapter is built for every delivered cursor rather than swapping the
                // cursor into the old adapter.
                viewPager.setAdapter(pagerAdapter);

                boolean selectedFileFound = false;
                // Scans the rows in order for selectedFileId. newIndex counts the rows before the
                // match, so when the file is found it equals that row's pager position.
                final int idIndex = cursor.getColumnIndex("_id");
                int newIndex = 0;
                // if we don't find the selected file, then select the file before that one
                if (cursor.moveToFirst()) {
                    do {
                        if (cursor.getLong(idIndex) == selectedFileId) {
                            Ln.log("Found selected file id (" + selectedFileId + ") at index: " + newIndex);
                            selectedFileFound = true;
                            break;
                        }
                        newIndex++;
                    } while (cursor.moveToNext());
                }
                // Fallback is the page before the previous position, clamped at 0. For example,
                // selectedIndex 3 whose file is gone gives 2, and selectedIndex 0 gives 0.
                if (!selectedFileFound) {
                    newIndex = selectedIndex - 1;
                    if (newIndex < 0) {
                        newIndex = 0;
                    }
                    Ln.log("Selected file id not found, setting to: " + newIndex);
                }

                // try to keep the selected item the same after the cursor changes
                viewPager.setCurrentItem(newIndex, false);
                // Updates the action bar title for the restored page, matching what onPageSelected
                // does.
                getSherlockActivity().getSupportActionBar().setTitle(pagerAdapter.getPageTitle(newIndex));

            } else {
                // With no rows to page through, the hosting activity is closed. runOnUiThread runs
                // the finish call on the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Ln.log("Closing activity because fragment has no more files to show");
                        getActivity().finish();
                    }
                });
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
            Ln.log("Loader reset: " + loader.getId());
        }
    };

    /**
     * Pages over the rows of one cursor, so a row's position is its page position. The IsImage
     * column picks an ImageViewFragment or a DocumentViewFragment for the row's _id, and
     * FragmentStatePagerAdapter creates these fragments on demand through getItem.
     */
    private static class FilePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Held weakly, so the adapter on its own does not keep the activity reachable.
         * activityRef.get() yields null once the activity has been collected.
         */
        private final WeakReference<Context> activityRef;
        private Cursor cursor;
        private int idColumn;
        private int titleColumn;
        private int isImageColumn;

        public FilePagerAdapter(SherlockFragmentActivity activity, Cursor cursor) {
            super(activity.getSupportFragmentManager());
            this.activityRef = new WeakReference<Context>(activity);
            changeCursor(cursor);
        }

        private void changeCursor(Cursor cursor) {
            // Closes any previous cursor before replacing it, so the adapter owns the cursor it
            // holds. The column indexes are recomputed for the new cursor.
            if (this.cursor != null) {
                this.cursor.close();
            }
            this.cursor = cursor;
            if (this.cursor != null) {
                this.idColumn = this.cursor.getColumnIndex("_id");
                this.titleColumn = this.cursor.getColumnIndex("Name");
                this.isImageColumn = this.cursor.getColumnIndex("IsImage");
            }
        }

        @Override
        public Fragment getItem(int position) {
            if (cursor == null) {
                throw new IllegalStateException("Can't get Fragment because Cursor is null");
            }
            if (cursor.isClosed()) {
                throw new IllegalStateException("Can't get Fragment because Cursor is closed");
            }
            if (!cursor.moveToPosition(position)) {
                throw new IllegalStateException("Can't get Fragment because Cursor can't move to position " + position);
            }

            Fragment fragment;
            // Any positive IsImage value counts as an image, and 0 selects the document viewer.
            if (cursor.getInt(isImageColumn) > 0) {
                Ln.log("Creating new ImageViewFragment for index " + position + "  id: " + cursor.getLong(idColumn));
                fragment = ImageViewFragment.newInstance(activityRef.get(), cursor.getLong(idColumn));
            } else {
                Ln.log("Creating new DocumentViewFragment for index " + position + "  id: " + cursor.getLong(idColumn));
                fragment = DocumentViewFragment.newInstance(activityRef.get(), cursor.getLong(idColumn));
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // A null cursor reports zero pages.
            return cursor != null ? cursor.getCount() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title;
            // When the row can't be reached, this falls back to the base PagerAdapter title
            // instead of throwing as getItem does.
            if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
                title = super.getPageTitle(position);

            } else {
                Ln.log("Getting page title for index " + position + " - " + cursor.getString(titleColumn));
                title = cursor.getString(titleColumn);
            }
            return title;
        }

        /**
         * Returns the _id of the row at the given position. A null, closed or out-of-range cursor
         * throws IllegalStateException.
         */
        public long getItemId(int position) {
            if (cursor == null) {
                throw new IllegalStateException("Can't get Fragment because Cursor is null");
            }
            if (cursor.isClosed()) {
                throw new IllegalStateException("Can't get Fragment because Cursor is closed");
            }
            if (!cursor.moveToPosition(position)) {
                throw new IllegalStateException("Can't get Fragment because Cursor can't move to position " + position);
            }

            long itemId;
            if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
                itemId = 0;

            } else {
                Ln.log("Getting item id for index " + position + " id: " + cursor.getLong(idColumn));
                itemId = cursor.getLong(idColumn);
            }
            return itemId;
        }
    }
}
