/*
 * Shows a list of files from one of two sources. One source is a single folder, chosen by a
 * nonzero folderId; the other is a FilterType, used when folderId is 0. restoreArguments reads
 * that choice from saved state or from the factory arguments, and onViewCreated turns it into a
 * title, an empty message and a loader id before a cursor loader fills FileListAdapter. A tap
 * opens FileViewActivity at the tapped file. A long press starts an action mode in which taps add
 * or remove ids in selectedIds, and delete hands those ids to FileService. The progress view then
 * stays visible until a FilesDeletedEvent arrives.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Views;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.melvevex.mylibrary.data.FileService;
import com.melvevex.mylibrary.data.FilesDeletedEvent;
import com.melvevex.mylibrary.data.FolderService;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.util.Ln;
import com.google.analytics.tracking.android.EasyTracker;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.Iterator;

import javax.inject.Inject;

public class FileListFragment extends AbstractMyLibraryFragment {
    @Inject
    protected LibraryManager _libraryManager;
    @Inject
    protected Picasso _picasso;

    /**
     * 0 means filter mode; any other value selects folder mode in every branch below.
     */
    private long folderId = 0;

    /**
     * Only read when folderId is 0, so it stays null in folder mode.
     */
    private FilterType filterType;
    /**
     * restoreArguments overwrites this default with the bundle's value, which is null if
     * "sort_order" is absent.
     */
    private SortOrder sortOrder = SortOrder.Name;
    /**
     * Non-null exactly while selection mode is active; onDestroyActionMode sets it back to null.
     */
    private ActionMode actionMode;
    private FileListAdapter adapter;
    private Loader<Cursor> loader;
    private int loaderId;
    private String activityTitle;
    /**
     * Holds adapter row ids, not list positions, so the selection still names the same files when
     * it is copied for delete.
     */
    private HashSet<Long> selectedIds = new HashSet<Long>();
    /**
     * Static, so it is loaded once from resources and shared by every instance; it is formatted
     * with one integer, the selection count.
     */
    private static String selectionTitleFormat;
    private Handler handler = new Handler();

    protected View emptyView;
    protected TextView emptyText;
    protected ListView listView;
    protected View progressView;

    /**
     * The arguments are read back by restoreArguments; a folderId of 0 here would be read as
     * filter mode.
     */
    public static Fragment newFolderInstance(Context context, long folderId, SortOrder order) {
        Bundle args = new Bundle();
        args.putLong("folder_id", folderId);
        args.putSerializable("sort_order", order);
        return Fragment.instantiate(context, FileListFragment.class.getName(), args);
    }

    public static Fragment newFilterInstance(Context context, FilterType filterType, SortOrder order) {
        Bundle args = new Bundle();
        args.putSerializable("filter_type", filterType);
        args.putSerializable("sort_order", order);
        return Fragment.instantiate(context, FileListFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so fields such as selectedIds and the
        // adapter persist while onViewCreated runs again for the new view.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        if (selectionTitleFormat == null) {
            selectionTitleFormat = getSherlockActivity().getResources().getString(R.string.files_selected);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_file_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills listView, emptyText, emptyView and progressView, so it must run before any of them
        // is used below.
        Views.inject(this, view);

        adapter = new FileListAdapter(getActivity(), _picasso);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside selection mode, a tap opens the viewer at the tapped row's id with the
                // current mode and sort order.
                if (actionMode == null) {
                    if (folderId != 0) {
                        FileViewActivity.startFolderView(getActivity(), folderId, sortOrder, id);
                    }
                    else {
                        FileViewActivity.startFilterView(getActivity(), filterType, sortOrder, id);
                    }
                }
                else {
                    // In multiple choice mode the list has already toggled this position before
                    // the listener runs, so this reads the new state; a position missing from the
                    // array counts as checked.
                    SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();
                    boolean itemChecked = checkedPositions.get(position, true);
                    listView.setItemChecked(position, itemChecked);
                    if (itemChecked) {
                        selectedIds.add(id);
                    }
                    else {
                        selectedIds.remove(id);
                    }
                    // Removing the last id ends the action mode, and onDestroyActionMode then
                    // clears the choices.
                    if (selectedIds.size() == 0) {
                        actionMode.finish();
                    }
                    else {
                        // For example, three selected files format selectionTitleFormat with 3.
                        actionMode.setTitle(String.format(selectionTitleFormat, selectedIds.size()));
                    }
                }
            }
        });

        // A long press starts the selection with the pressed file; taps then add or remove files.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (actionMode == null) {
                    // Multiple choice must be on and actionMode set before the simulated click.
                    // That way the click checks the pressed row and goes through the selection
                    // branch of onItemClick.
                    setListChoiceMode(false);
                    actionMode = getSherlockActivity().startActionMode(actionModeCallback);
                    listView.performItemClick(view, position, id);
                }
                // The long press is always consumed, even when selection mode is already active,
                // where it does nothing else.
                return true;
            }
        });

        // restore state
        restoreArguments(savedInstanceState);

        // In folder mode the title is the folder's name from the library, and the loader id is the
        // folder id cut to an int, e.g. folder 5 gives loader 5.
        if (folderId != 0) {
            activityTitle = _libraryManager.getFolder(folderId).getName();
            loaderId = (int) folderId;
            emptyText.setText(R.string.empty_folder);
        }
        else {
            activityTitle = filterType.getLabel(getActivity());
            // Filter loader ids are -(ordinal + 1), so they meet neither folder ids nor the
            // drawer's loader 0. For example, ordinal 2 gives id -3.
            loaderId = -(filterType.ordinal() + 1);
            emptyText.setText(R.string.empty_filter);
        }

        // create loader
        Ln.debug("Initializing loader " + loaderId);
        // When a loader with this id already exists, for example after the view is rebuilt,
        // initLoader reuses it; otherwise it calls onCreateLoader.
        loader = getActivity().getSupportLoaderManager().initLoader(loaderId, null, loaderCallbacks);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-posted on every resume so the hosting activity shows this list's title again.
        _bus.post(new UpdateActivityTitleEvent(activityTitle));

        Ln.debug("startLoading loader: " + loaderId);
        loader.startLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only one of the two keys is saved, matching restoreArguments, which checks "folder_id"
        // first.
        if (folderId != 0) {
            outState.putLong("folder_id", folderId);
        }
        else {
            outState.putSerializable("filter_type", filterType);
        }

        outState.putSerializable("sort_order", sortOrder);
        outState.putString("activity_title", activityTitle);


        Ln.verbose("Saved instance state");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false for unhandled items, which then go to the superclass.
        boolean result = false;

        switch (item.getItemId()) {
            case R.id.action_add:
                Intent intent = new Intent(getActivity(), UploadFilesActivity.class);
                startActivity(intent);
                result = true;
                break;
            // Folders refresh their own files and any other filter refreshes its file source.
            // Trash and recent start no file refresh, but every case ends by updating the folder
            // list.
            case R.id.action_refresh:
                EasyTracker.getTracker().sendEvent("MyLibrary", "Refreshed", "", null);
                if (folderId != 0) {
                    Ln.debug("Refreshing folder " + folderId);
                    FileService.startFolderRefresh(getActivity(), folderId);
                }
                else if (filterType == FilterType.TRASH) {
                    Ln.debug("Refreshing trash");

                }
                else if (filterType == FilterType.RECENT) {
                    Ln.debug("Refreshing recent");

                }
                else {
                    Ln.debug("Refreshing filter " + filterType);
                    FileService.startSourceRefresh(getActivity(), filterType.getFileSource());
                }
                Ln.debug("Refreshing folders");
                FolderService.startUpdate(getActivity());
                result = true;
                break;
        }

        if (!result) {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Subscribe
    public void handleSortOrderSelected(SortOrderSelectedEvent event) {
        // Only the field changes; the running loader keeps the order it was built with. The new
        // value applies to later taps, saved state and any loader created afterwards.
        sortOrder = event.getOrder();
    }

    @Subscribe
    public void handleFilesDeletedEvent(FilesDeletedEvent event) {
        // Ends the progress display that the delete action turned on.
        progressView.setVisibility(View.GONE);
    }

    private void restoreArguments(Bundle savedInstanceState) {
        // Saved state wins over the arguments; the arguments are read only on a first creation.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
        }

        if (bundle != null) {
            // A bundle with both keys is treated as folder mode.
            if (bundle.containsKey("folder_id")) {
                folderId = bundle.getLong("folder_id");
                Ln.verbose("Bundle contains FOLDER_ID: " + folderId);
            }
            else if (bundle.containsKey("filter_type")) {
                filterType = (FilterType) bundle.getSerializable("filter_type");
                Ln.verbose("Bundle contains FILTER_TYPE: " + filterType);
            }
            sortOrder = (SortOrder) bundle.getSerializable("sort_order");
            Ln.verbose("Bundle contains SORT_ORDER: " + sortOrder);

            if (bundle.containsKey("activity_title")) {
                activityTitle = bundle.getString("activity_title");
            }
            else {
                activityTitle = "";
            }
        }
        else {
            // Reached when there is neither saved state nor arguments, e.g. an instance not made
            // through the two factory methods.
            throw new IllegalArgumentException("bundle was empty");
        }

    }

    /**
     * true turns checking off; false allows several rows to be checked at once.
     */
    private void setListChoiceMode(boolean choiceModeNone) {
        if (choiceModeNone) {
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        }
        else {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            onLoadResult(loader, data);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            SimpleCursorLoader loader;
            // Picks the loader class by mode and passes the sortOrder current at creation time.
            if (folderId != 0) {
                Ln.debug("Creating FileListFolderLoader id:" + id + " FilterType: " + filterType + " SortOrder: " + sortOrder);
                loader = new FileListFolderLoader(getActivity(), _bus, _libraryManager, folderId, sortOrder);
            }
            else {
                Ln.debug("Creating FileListFilterTypeLoader id:" + id + " FilterType: " + filterType + " SortOrder: " + sortOrder);
                loader = new FileListFilterTypeLoader(getActivity(), _bus, _libraryManager, filterType, sortOrder);
            }
            return loader;
        }

        public void onLoadResult(Loader<Cursor> loader, Cursor cursor) {
            Ln.debug("Loader finished id: " + loader.getId());
            progressView.setVisibility(View.GONE);
            // The empty view is attached only after a load, so the empty message cannot appear
            // before data has arrived.
            listView.setEmptyView(emptyView);

            adapter.changeCursor(cursor);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            Ln.debug("Loader reset id: " + loader.getId());
            // Drops the cursor so the adapter stops reading data the loader has reset.
            adapter.changeCursor(null);
        }
    };

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.cab_filelist, menu);
            // Marks the list as selected while the contextual menu from cab_filelist is shown.
            listView.setSelected(true);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // false reports that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean result = false;
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Stays visible until handleFilesDeletedEvent hides it.
                    progressView.setVisibility(View.VISIBLE);
                    // Copies the ids into a primitive array in the set's iteration order. This
                    // must happen before mode.finish(), because finishing clears selectedIds.
                    long[] fileIds = new long[selectedIds.size()];
                    int i = 0;
                    Iterator<Long> iterator = selectedIds.iterator();
                    while (iterator.hasNext()) {
                        fileIds[i] = iterator.next();
                        i++;
                    }
                    FileService.startDelete(getActivity(), fileIds);
                    mode.finish();
                    result = true;
                    break;
            }
            return result;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            selectedIds.clear();
            // Unchecks every row and requests a layout so the rows redraw without their checks.
            listView.clearChoices();
            listView.requestLayout();
            // Switching back to no choice mode is posted to the list's queue, so it runs after
            // this callback returns.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    setListChoiceMode(true);
                }
            });
        }
    };
}
