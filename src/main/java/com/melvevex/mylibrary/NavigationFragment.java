/*
 * Builds one navigation list from a filter section and a folder section joined in a MergeAdapter,
 * and turns taps on rows into bus events. The fragment is retained and asks FolderService for a
 * refresh once its activity exists. Loader 0, a NavigationFolderLoader, feeds folder cursors into
 * the folder adapter. onViewCreated must run before onResume, because onResume starts the loader
 * that onViewCreated stores. A LibraryInfoUpdatedEvent refreshes the filter rows.
 */
package com.melvevex.mylibrary;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Views;

import com.commonsware.cwac.merge.MergeAdapter;
import com.melvevex.mylibrary.data.FolderService;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.util.Ln;
import com.google.analytics.tracking.android.EasyTracker;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * This shows the filters and the list of available folders.
 */
public class NavigationFragment extends AbstractMyLibraryFragment {

    protected ListView navigationList;
    @Inject protected LibraryManager _libraryManager;
    @Inject protected UserPreferences _userPrefs;
    private MergeAdapter mergeAdapter;
    private FilterAdapter filterAdapter;
    private NavigationFolderAdapter folderAdapter;
    private Loader<Cursor> folderLoader;

    /**
     * These callbacks write into folderAdapter, so the adapter must exist before initLoader runs;
     * onViewCreated creates it first. A finished cursor is swapped in, and a reset swaps in null.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
            Ln.debug("Creating NavigationFolderLoader id:" + id);

            return new NavigationFolderLoader(getActivity(), _bus, _libraryManager);
        }

        @Override
        public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
            this.deliverCursor(loader, data);
        }

        public void deliverCursor(final Loader<Cursor> loader, final Cursor data) {
            Ln.debug("NavigationFolderLoader finished id: " + loader.getId());
            folderAdapter.changeCursor(data);
        }

        @Override
        public void onLoaderReset(final Loader<Cursor> loader) {
            Ln.debug("NavigationFolderLoader reset id: " + loader.getId());
            folderAdapter.changeCursor(null);
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same instance and its injected fields survive configuration changes, so onCreate is
        // not called again when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Ln.debug("onActivityCreated - refreshing folders");

        // Trigger a load from the Service
        FolderService.startUpdate(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_navigation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Views.inject(this, view);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        mergeAdapter = new MergeAdapter();

        View filtersHeader = inflater.inflate(R.layout.li_filters_header, null);

        // The false flag makes the header row disabled, so it cannot be clicked like a filter or
        // folder row.
        mergeAdapter.addView(filtersHeader, false);

        filterAdapter = new FilterAdapter(getActivity(), _userPrefs);

        mergeAdapter.addAdapter(filterAdapter);

        View foldersHeader = inflater.inflate(R.layout.li_folders_header, null);

        mergeAdapter.addView(foldersHeader, false);

        folderAdapter = new NavigationFolderAdapter(getActivity(), R.drawable.ic_folder, true);

        mergeAdapter.addAdapter(folderAdapter);

        navigationList.setAdapter(mergeAdapter);
        navigationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                    final long id) {
                // Positions count across the whole merged list, headers included. Filter rows give
                // a FilterType and folder rows are checked as a Cursor. Any other item, such as a
                // header view, matches neither branch, so the tap does nothing.
                Object item = mergeAdapter.getItem(position);

                if (item instanceof FilterType) {
                    FilterType filterType = (FilterType)item;

                    EasyTracker.getTracker().sendEvent("MyLibrary", "Filter Selected", filterType.getLabel(getActivity()), null);

                    _bus.post(new FilterSelectedEvent(filterType));
                }
                else if (item instanceof Cursor) {
                    EasyTracker.getTracker().sendEvent("MyLibrary", "Folder Selected", "", null);

                    Cursor cursor = (Cursor)item;

                    // The adapter row id is sent as the folder id, and the name comes from the
                    // cursor's Name column at the tapped row.
                    _bus.post(new FolderSelectedEvent(id, cursor.getString(cursor.getColumnIndex("Name"))));
                }
            }
        });

        Ln.debug("Initializing loader 0");
        // The loader comes from the activity's LoaderManager. If the activity already has loader
        // 0, for example after this view is rebuilt, initLoader returns that loader and reattaches
        // these callbacks instead of creating a new one.
        folderLoader = getActivity().getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    @Override
    public void onResume() {
        super.onResume();

        Ln.debug("startLoading loader: 0");
        // folderLoader is set only in onViewCreated, so this relies on that call having happened
        // first.
        folderLoader.startLoading();
    }

    @Subscribe
    public void handleLibraryInfoUpdated(LibraryInfoUpdatedEvent event) {
        Ln.debug("Library info updated, forcing filter adapter to refresh");

        filterAdapter.updateFilters();
    }
}
