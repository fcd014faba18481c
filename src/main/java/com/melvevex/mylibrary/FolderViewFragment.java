/*
 * Inflates frag_folder_view, binds its views and asks to contribute options-menu items. It holds
 * loader callbacks that create a FolderLoader from the injected library manager and store the
 * delivered Folder in the folder field.
 */
package com.melvevex.mylibrary;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Views;

import com.melvevex.appconnect.v2.library.Folder;
import com.melvevex.mylibrary.data.LibraryManager;

import javax.inject.Inject;

public class FolderViewFragment extends AbstractMyLibraryFragment {

    @Inject protected LibraryManager _libraryManager;

    private Folder folder;

    /**
     * onCreateLoader passes the fragment's activity, the bus and the injected library manager to
     * the loader; onLoadFinished goes through setFolder, which writes the outer fragment's field.
     */
    private LoaderManager.LoaderCallbacks<Folder> loaderCallbacks = new LoaderManager.LoaderCallbacks<Folder>() {
        @Override
        public Loader<Folder> onCreateLoader(int id, Bundle args) {
            return new FolderLoader(getActivity(), _bus, _libraryManager);
        }

        @Override
        public void onLoadFinished(Loader<Folder> folderLoader, Folder folder) {
            setFolder(folderLoader, folder);
        }

        @Override
        public void onLoaderReset(Loader<Folder> folderLoader) {
        }

        public void setFolder(Loader<Folder> folderLoader, Folder folder) {
            FolderViewFragment.this.folder = folder;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Make sure we get menu items
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_folder_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binds views from the inflated view, since a fragment's views are not part of the
        // activity's content.
        Views.inject(this, view);
    }

}
