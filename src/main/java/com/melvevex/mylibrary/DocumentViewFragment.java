/*
 * Shows one library document as an icon for its file type. The file id comes from saved state or
 * from the arguments set by newInstance. onViewCreated then starts a loader keyed by that id, and
 * its callbacks store the loaded File and have Picasso draw the matching drawable into imageView.
 * Tapping the view posts an event that toggles the action bar. The edit menu item opens the
 * metadata editor only after a file has loaded.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.Views;

import com.actionbarsherlock.view.MenuItem;
import com.melvevex.appconnect.v2.library.File;
import com.melvevex.appconnect.v2.library.FileType;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.util.Ln;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class DocumentViewFragment extends AbstractMyLibraryFragment {

    @Inject
    protected LibraryManager _libraryManager;

    @InjectView(R.id.image)
    protected ImageView imageView;

    @Inject
    protected Picasso _picasso;

    /**
     * Stays 0 until read from saved state or arguments. It is written back in onSaveInstanceState,
     * so a recreated fragment reloads the same file.
     */
    private long fileId;
    /**
     * Set only by the loader callbacks. It is null until the first result and again after a loader
     * reset; menu_edit then does nothing.
     */
    private File file;

    public static Fragment newInstance(Context context, long fileId) {
        Bundle args = new Bundle();
        // Stored under file_id, the same key that onViewCreated and onSaveInstanceState use.
        args.putLong("file_id", fileId);
        return Fragment.instantiate(context, DocumentViewFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onOptionsItemSelected to receive menu_edit.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_document_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds imageView from the inflated layout. This must come before initLoader, because an
        // existing loader can deliver its result at once and that result draws into imageView.
        Views.inject(this, view);

        // Saved state takes priority over the arguments. If neither exists, fileId stays 0.
        if(savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if(savedInstanceState != null) {
            fileId = savedInstanceState.getLong("file_id");
        }

        Ln.d("Created document view for: " + fileId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _bus.post(new ToggleActionBarVisibilityEvent());
            }
        });

        // The long id is cast to int for the loader id, which keeps its low 32 bits; for example,
        // 42L becomes 42. The activity's loader manager reuses an existing loader with that id and
        // redelivers its data.
        getActivity().getSupportLoaderManager().initLoader((int)fileId, null, loaderCallbacks);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("file_id", fileId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_edit:
                // The event is consumed even when no file has loaded yet.
                if (file != null) {
                    EditFileMetadataActivity.start(getActivity(), file);
                }
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the file shown by this fragment and displays the icon for its type.
     */
    private LoaderManager.LoaderCallbacks<File> loaderCallbacks = new LoaderManager.LoaderCallbacks<File>() {

        @Override
        public void onLoadFinished(android.support.v4.content.Loader<File> fileLoader, File file) {
            onFileLoaded(fileLoader, file);
        }

        @Override
        public android.support.v4.content.Loader<File> onCreateLoader(int i, Bundle bundle) {
            // The loader receives the fileId current at creation time, along with the bus and
            // library manager.
            return new FileLoader(getActivity(), fileId, _bus, _libraryManager);
        }

        public void onFileLoaded(android.support.v4.content.Loader<File> fileLoader, File data) {
            Ln.d("Loaded image: " + data);
            file = data;
            // Skips drawing when loading produced null or when the fragment is no longer attached
            // to an activity.
            if(file != null && getActivity() != null) {
                _picasso.load(fileTypeIcon(data.getFileType())).into(imageView);
            }
        }

        @Override
        public void onLoaderReset(android.support.v4.content.Loader<File> fileLoader) {
            file = null;
        }
    };

    /**
     * Old and new Office formats share one icon; for example, DOC and DOCX both map to ic_doc. Any
     * type not listed gets ic_missing.
     */
    private int fileTypeIcon(FileType fileType) {
        switch (fileType) {
            case DOC:
            case DOCX:
                return R.drawable.ic_doc;
            case XLS:
            case XLSX:
                return R.drawable.ic_xls;
            case PPT:
            case PPTX:
                return R.drawable.ic_ppt;
            case PDF:
                return R.drawable.ic_pdf;
            default:
                return R.drawable.ic_missing;
        }
    }
}
