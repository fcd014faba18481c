/*
 * Shows one library file as a zoomable image. Once the view exists, a support Loader keyed by the
 * file id fetches the File record through FileLoader. When the record arrives, a BitmapLoaderTask
 * reads the image from the disk cache, or downloads it into the cache, decodes it and puts it in
 * the PhotoView. The loader callbacks and the task both switch the shared progress and failure
 * views. Tapping the failure message restarts the loader, and tapping the photo posts an event
 * that toggles the action bar.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.actionbarsherlock.view.MenuItem;
import com.melvevex.appconnect.v2.library.File;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.util.InjectableApplication;
import com.melvevex.util.Ln;
import com.melvevex.util.SafeAsyncTask;
import com.google.analytics.tracking.android.EasyTracker;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.io.IOUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewFragment extends AbstractMyLibraryFragment {

    protected PhotoView photoView;

    protected View progressView;

    protected TextView failMessageView;

    @Inject
    protected LibraryManager _libraryManager;

    /**
     * Read in onViewCreated from saved state or the arguments; cast to int, it is also the loader
     * id used with the activity's LoaderManager.
     */
    private long fileId;

    /**
     * Set by onFileLoaded and cleared by onLoaderReset; it is null until the loader delivers,
     * which the menu and analytics code check.
     */
    private File file;

    /**
     * Holds the task from the latest onFileLoaded call, so onDestroyView can cancel it.
     */
    private SafeAsyncTask<Bitmap> loaderTask;

    private Bitmap bitmap;

    /**
     * Stores the id under "file_id", the same key that onViewCreated reads and onSaveInstanceState
     * writes.
     */
    public static Fragment newInstance(Context context, long fileId) {
        Bundle args = new Bundle();
        args.putLong("file_id", fileId);
        return Fragment.instantiate(context, ImageViewFragment.class.getName(), args);
    }

    public ImageViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is retained across configuration changes, so fields such as fileId and file
        // outlive a recreated activity, while views are rebuilt in onViewCreated.
        setRetainInstance(true);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_image_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Has to run before the listeners below, which use the injected views.
        Views.inject(this, view);

        // Saved state wins over the arguments, and both carry the id under "file_id"; if neither
        // exists, fileId keeps its current value, which is 0 for a new instance.
        Bundle argsBundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (argsBundle != null) {
            fileId = argsBundle.getLong("file_id");
        }

        failMessageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                failMessageView.setVisibility(View.GONE);
                // restartLoader discards the existing loader for this id and calls onCreateLoader
                // again, so a failed attempt gets a fresh load.
                getActivity().getSupportLoaderManager().restartLoader((int) fileId, null, loaderCallbacks);
            }
        });

        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                _bus.post(new ToggleActionBarVisibilityEvent());
            }
        });


        Ln.debug("Created image view for: " + fileId);
        // initLoader reuses a loader the activity's manager already has for this id, so a
        // recreated view can get the earlier result delivered again instead of starting a new
        // load.
        getActivity().getSupportLoaderManager().initLoader((int) fileId, null, loaderCallbacks);
    }

    @Override
    public void onDestroyView() {
        Ln.debug("onDestroyView (" + this + ") for file: " + fileId);
        if (photoView != null) {
            photoView.setImageBitmap(null);
        }

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        // Cancels the running task with interruption allowed; any exception from cancel is
        // ignored, and the reference is dropped either way.
        if (loaderTask != null) {
            try {
                loaderTask.cancel(true);
            } catch (Exception e) {
                // ignore
            }
            loaderTask = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Lets onViewCreated read the id back from savedInstanceState after recreation.
        outState.putLong("file_id", fileId);
    }

    /**
     * onCreateLoader shows the progress view and builds a FileLoader for the current fileId;
     * onLoadFinished passes the result on to onFileLoaded.
     */
    private LoaderManager.LoaderCallbacks<File> loaderCallbacks = new LoaderManager.LoaderCallbacks<File>() {
        @Override
        public void onLoadFinished(Loader loader, File image) {
            onFileLoaded(loader, image);
        }

        @Override
        public Loader<File> onCreateLoader(int loaderId, Bundle bundle) {
            progressView.setVisibility(View.VISIBLE);
            return new FileLoader(getActivity(), fileId, _bus, _libraryManager);
        }

        public void onFileLoaded(Loader<File> loader, File file) {
            Ln.debug("Loaded image: " + file);
            ImageViewFragment.this.file = file;
            // A null file, or a result that arrives when no activity is attached, shows the
            // failure message instead of starting a download.
            if (ImageViewFragment.this.file != null && getActivity() != null) {
                // The task gets the views directly and switches their visibility itself.
                loaderTask = new BitmapLoaderTask(getActivity(), file.getUrl(),
                        progressView, photoView, failMessageView);
                loaderTask.execute();
            } else {
                failMessageView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // Only the File reference is dropped; a bitmap task that is already running is not
            // cancelled here.
            file = null;
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Sends an analytics event each time the fragment becomes visible; the type is an
            // empty string if the file has not loaded yet.
            String type = file != null ? file.getFileType().toString() : "";
            EasyTracker.getTracker().sendEvent("MyLibrary", "Viewed", type, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.menu_edit:
                // file is still null here if loading has not finished; nothing is edited then.
                if (file != null) {
                    EditFileMetadataActivity.start(getActivity(), file);
                }
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Fetches and shows one image for a URL. The constructor injects _diskCache from the
     * application's object graph, so the application context must be an InjectableApplication or
     * the cast fails. call returns loadBitmap's result, onSuccess shows it, onException shows the
     * failure message and onFinally hides the progress view.
     */
    public static class BitmapLoaderTask extends SafeAsyncTask<Bitmap> {
        @Inject
        @Named("image-cache")
        protected DiskLruCache _diskCache;

        private final View progressView;
        private final ImageView imageView;
        private final TextView failMessageView;
        private final String url;

        private BitmapLoaderTask(Context context,
                                 String url,
                                 View progressView,
                                 ImageView imageView,
                                 TextView failMessageView) {
            InjectableApplication app = (InjectableApplication) context.getApplicationContext();
            app.getObjectGraph().inject(this);

            this.failMessageView = failMessageView;
            this.url = url;
            this.progressView = progressView;
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {
            // Also hides any failure message left over from an earlier attempt.
            progressView.setVisibility(View.VISIBLE);
            failMessageView.setVisibility(View.GONE);
        }

        @Override
        public Bitmap call() throws IOException {
            return loadBitmap();
        }

        /**
         * Returns the decoded bitmap. It returns null when the server answers with status 400 or
         * higher, or when the stored bytes do not decode; IOExceptions go to the caller.
         */
        public Bitmap loadBitmap() throws IOException {
            DiskLruCache.Snapshot snapshot;

            // Cache key: the URL after its first 18 characters, without slashes and dots, at most the last 64 characters
            String key = this.url.substring(18).replaceAll("\\/|\\.", "");
            // Example: a 70-character key keeps its last 64 characters, and a key of 64 characters
            // or fewer is kept whole.
            if (key.length() > 64) {
                key = key.substring(key.length() - 64);
            }
            Ln.debug("Checking disk cache for image (key: " + key + ")");
            snapshot = _diskCache.get(key);

            if (snapshot == null) {
                Ln.debug("    Not in cache, downloading from: " + url);

                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // Only responses below 400 are written to the cache; otherwise snapshot stays null
                // and the method ends with null.
                if (conn.getResponseCode() < 400) {
                    DiskLruCache.Editor editor = _diskCache.edit(key);
                    // Index 0 is the value slot written here, and the same index is read when
                    // decoding below.
                    OutputStream out = editor.newOutputStream(0);
                    try {
                        IOUtils.copy(conn.getInputStream(), out);
                        out.close();
                        editor.commit();
                        // Reads the entry back, so decoding always works from the stored copy and
                        // not from the network stream.
                        snapshot = _diskCache.get(key);
                    } finally {
                        IOUtils.closeQuietly(out);
                        // If the copy or the commit throws, this discards the partly written
                        // entry; after a successful commit it has no effect.
                        editor.abortUnlessCommitted();
                    }
                }
                // Also closes the response stream.
                conn.disconnect();
            } else {
                Ln.debug("    Found in disk cache");
            }

            if (snapshot != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(snapshot.getInputStream(0));
                // The snapshot is closed only after decodeStream has used up its stream.
                snapshot.close();
                // decodeStream returns null for data it cannot decode, which leads to a null
                // result and the failure message.
                if (bitmap != null) {
                    return bitmap;
                }
            }

            return null;
        }

        @Override
        protected void onSuccess(Bitmap result) {
            showBitmap(result);
        }

        /**
         * A null result only shows the failure message; onFinally hides the progress view in every
         * outcome.
         */
        protected void showBitmap(Bitmap result) {
            if (result != null) {
                imageView.setImageBitmap(result);
            } else {
                failMessageView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onException(Exception e) {
            failMessageView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onInterrupted(Exception e) {

        }

        @Override
        protected void onFinally() {
            progressView.setVisibility(View.GONE);
        }
    }
}
