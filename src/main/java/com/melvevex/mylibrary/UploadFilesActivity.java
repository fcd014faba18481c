/*
 * Collects images to upload from a share intent, the in-app image picker or the camera into
 * selectedFiles, and mirrors that list in an UploadFilesAdapter. Files arrive through
 * handleShareIntent or onActivityResult. Each one is built by createUploadFileFromUri (media-store
 * query) or createUploadFileFromFile (file URI plus EXIF). Every change goes through
 * refreshAdapter or the swipe-dismiss callback, which both call updateSpaceUsage, so the error
 * text and the upload item's enabled state follow the quota check. The upload action stamps the
 * chosen folder id on every file, hands the list to FileService and finishes. The list, folder,
 * chooser flag and camera URI survive recreation through the saved bundle.
 */
package com.melvevex.mylibrary;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Views;

import com.actionbarsherlock.view.MenuItem;
import com.melvevex.appconnect.AppConnectWrapper;
import com.melvevex.appconnect.v2.library.FileType;
import com.melvevex.mylibrary.data.FileService;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.mylibrary.data.SpaceUsage;
import com.melvevex.mylibrary.data.UploadFile;
import com.melvevex.ui.AlertDialogCancelledEvent;
import com.melvevex.ui.AlertDialogFragment;
import com.melvevex.ui.AlertDialogItemSelectedEvent;
import com.melvevex.ui.AlertDialogPositiveEvent;
import com.melvevex.ui.ImagePickerActivity;
import com.melvevex.ui.SwipeDismissList;
import com.melvevex.util.CacheUtils;
import com.melvevex.util.Ln;
import com.google.analytics.tracking.android.EasyTracker;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

/**
 * Activity which launches when the application is shared
 * with. Activity uses the {@link AlertDialogFragment} to show
 * a list of file sources to select an image
 * and then lets the user upload that file
 */
public class UploadFilesActivity extends AbstractMyLibraryActivity {

    protected ListView listView;
    protected Button chooseFolderButton;
    protected TextView errorView;

    /**
     * Holds the file the camera is told to write to. It is kept in saved state because the
     * activity can be recreated while the camera runs, and onActivityResult request 2 reads it
     * back.
     */
    private Uri cameraCaptureUri;
    /**
     * Follows onResume and onPause so that handleUploadFileRemoved ignores removal events while
     * the screen is paused.
     */
    private boolean resumed = true;
    /**
     * Stores the chooser item picked before the terms were accepted, so
     * handleAlertDialogPositiveEvent can replay it.
     */
    private int selectedSourceIndex;
    private String selectedFolderName;
    /**
     * Stays 0 until a folder is chosen; the id is copied into each UploadFile when it is created
     * and again when the upload starts.
     */
    private long selectedFolderId = 0;

    /**
     * Is true while the quota check reports an error, and onPrepareOptionsMenu then disables
     * upload.
     */
    private boolean spaceUsageShown = false;

    /**
     * Is the source of truth for the chosen files: the adapter is rebuilt from it, and it is what
     * gets saved, restored and uploaded. Its indexes must match the adapter's rows, because the
     * dismiss callback removes the same position from both.
     */
    private ArrayList<UploadFile> selectedFiles = new ArrayList<UploadFile>();
    private UploadFilesAdapter adapter;
    /**
     * Prevents a second source chooser after recreation; only the add action resets it.
     */
    private boolean imageChooserLaunched = false;

    @Inject
    protected LibraryManager _libraryManager;

    @Inject
    protected AppConnectWrapper _appConnect;

    @Inject
    protected UserPreferences _userPrefs;

    @Inject
    protected AppPreferences _appPrefs;

    @Inject
    protected SpaceUsage _spaceUsage;

    @Inject
    protected UserManager _userManager;

    @Inject
    protected Picasso _picasso;

    private SwipeDismissList swipeDismissList;

    /**
     * Removes the row from the adapter and the list together, then returns an Undoable. Undo
     * reinserts the file at the same position in both, and discard only reports the removal and
     * rechecks quota.
     */
    private SwipeDismissList.OnDismissCallback dismissCallback = new SwipeDismissList.OnDismissCallback() {
        @Override
        public SwipeDismissList.Undoable onDismiss(AbsListView listView, final int position) {
            final UploadFile removedFile = adapter.getItem(position);
            adapter.remove(removedFile);
            // Removes by index rather than by object, keeping both lists aligned; dismissing
            // position 2 of 5 rows leaves four entries in each.
            selectedFiles.remove(position);
            updateSpaceUsage();
            return new SwipeDismissList.Undoable() {
                @Override
                public void undo() {
                    // Reinserting at the old index assumes nothing has shifted either list since
                    // the dismissal.
                    adapter.insert(removedFile, position);
                    selectedFiles.add(position, removedFile);
                    updateSpaceUsage();
                }

                @Override
                public String getTitle() {
                    return removedFile.getName() + " removed";
                }

                @Override
                public void discard() {
                    String errorMessage = removedFile.getErrorMessage();
                    // A file without an error message is reported with an empty label.
                    String reason = errorMessage == null ? "" : errorMessage;
                    EasyTracker.getTracker().sendEvent("MyLibrary", "Photo Removed", reason, null);
                    updateSpaceUsage();
                }
            };
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_files);

        // Must follow setContentView, because the view fields used below are looked up in the
        // inflated layout.
        Views.inject(this);

        getSupportActionBar().setTitle(R.string.upload_files_title);

        adapter = new UploadFilesAdapter(this, _picasso, _appPrefs, _bus, true);
        listView.setAdapter(adapter);

        // Swipes and handleUploadFileRemoved both route removals through dismissCallback, so both
        // offer undo.
        swipeDismissList = new SwipeDismissList(listView, dismissCallback, SwipeDismissList.UndoMode.COLLAPSED_UNDO);
        swipeDismissList.setUndoMultipleString(getString(R.string.undo_multiple));

        chooseFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1337 is the request code that onActivityResult matches to read back the chosen
                // folder.
                SelectFolderActivity.startFromActivity(UploadFilesActivity.this, 1337);
            }
        });

        // Only saved keys are restored. selected_folder_name is always written but may hold null,
        // hence the null check before showing it.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("image_chooser_launched")) {
                imageChooserLaunched = savedInstanceState.getBoolean("image_chooser_launched", false);
                Ln.verbose("Restored imageChooserLaunched: " + imageChooserLaunched);
            }
            if (savedInstanceState.containsKey("upload_files")) {
                // This cast is unchecked; it recovers the ArrayList written by
                // onSaveInstanceState, and refreshAdapter then rebuilds the rows from it.
                selectedFiles = (ArrayList<UploadFile>) savedInstanceState.getSerializable("upload_files");
                refreshAdapter();
            }
            if (savedInstanceState.containsKey("selected_folder_name")) {
                selectedFolderName = savedInstanceState.getString("selected_folder_name");
                // The id is read only under the name's key, because onSaveInstanceState always
                // writes the two together.
                selectedFolderId = savedInstanceState.getLong("selected_folder_id");
                if (selectedFolderName != null) {
                    chooseFolderButton.setText("Upload files to: " + selectedFolderName);
                }
            }
            if (savedInstanceState.containsKey("camera_capture_uri")) {
                cameraCaptureUri = savedInstanceState.getParcelable("camera_capture_uri");
            }
        }

        // Computes the quota state for the restored or empty list before any shared files are
        // added.
        updateSpaceUsage();

        // The chooser appears only when no share intent was handled, and its flag limits it to
        // once. A recreated screen gets true here and never reaches it.
        if (!handleShareIntent(savedInstanceState)) {
            showImageSourceChooser();
        }

        // The login check runs after the share intent and chooser have been handled.
        if (!_userManager.isLoggedIn()) {
            LoginActivity.start(this);
        }
    }

    /**
     * The event's tag is not checked, so the item index is taken as a chooser position: 0 starts
     * the camera and any other value the picker.
     */
    @Subscribe
    public void handleAlertDialogItemSelected(AlertDialogItemSelectedEvent event) {

        // If the user has accepted the image terms, don't show them again. Otherwise, show them.
        boolean acceptedTerms = _userPrefs.hasAcceptedImageTerms();
        if (acceptedTerms) {
            // Terms already accepted. Start the selected source.
            startImageSource(event.getItemIndex());
        } else {
            // Terms have not been accepted by user. Store the selected source index and show the
            // t&c's.
            selectedSourceIndex = event.getItemIndex();
            ImageTermsDialogFragment
                    .newInstance(this)
                    .show(getSupportFragmentManager(), "image_terms");
        }
    }

    @Subscribe
    public void handleAlertDialogPositiveEvent(AlertDialogPositiveEvent event) {
        // User needs to accept the T&C before they can upload a photo. Store that the user accepted the terms,
        // so we don't ask them again, then continue with the previously selected image source option.
        _userPrefs.setImageTermsAccepted(true);
        startImageSource(selectedSourceIndex);
    }

    @Subscribe
    public void handleAlertDialogCancelledEvent(AlertDialogCancelledEvent event) {
        // Declining the terms closes the screen, while cancelling any other tagged dialog leaves
        // it open with its current files.
        if (event.getTag().equals("image_terms")) {
            finish();
        }
    }

    /**
     * The flag is set before the dialog is shown, so repeated or restored calls do nothing until
     * the add action clears it.
     */
    private void showImageSourceChooser() {
        if (!imageChooserLaunched) {
            imageChooserLaunched = true;
            Ln.debug("Launching image source chooser");
            new AlertDialogFragment.Builder()
                    .setTitleId(R.string.image_source_title)
                    .setItemsId(R.array.image_source)
                    .show(this, "image_source");
        }
    }

    /**
     * Index 0 launches the camera with a timestamped target in the cache directory (request 2);
     * any other index opens ImagePickerActivity (request 1).
     */
    private void startImageSource(int sourceIndex) {
        if (sourceIndex == 0) {
            EasyTracker.getTracker().sendEvent("MyLibrary", "Add Photo", "Camera", null);
            // The stamp has one-second resolution, so each capture gets a new file name unless two
            // start within the same second.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // The URI is kept in a field because onActivityResult case 2 builds the file from it
            // rather than from the returned intent.
            cameraCaptureUri = Uri.fromFile(new File(CacheUtils.getCacheDirectory(this, true), "IMG_" + timeStamp + ".jpg"));

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraCaptureUri);

            startActivityForResult(Intent.createChooser(intent, "Select camera"), 2);
        } else {
            EasyTracker.getTracker().sendEvent("MyLibrary", "Add Photo", "Gallery", null);

            startActivityForResult(new Intent(this, ImagePickerActivity.class), 1);
        }
    }

    /**
     * Attempts to handle ACTION_SEND or ACTION_SEND_MULTIPLE intents to allow the application
     * to be used as a share-to target.
     *
     * @return false if no share intent was handled. True if the intent was handled, also when a
     * recreated screen handled it before
     */
    private boolean handleShareIntent(Bundle savedInstanceState) {
        // A recreated screen has restored its rows: its intent was handled when it was first created.
        if (savedInstanceState != null) {
            // Returning true here also stops onCreate from reopening the source chooser.
            return true;
        }

        Intent intent = getIntent();

        if (intent != null) {
            if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
                if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                    Ln.debug("Activity was launched from a multi-select share to app");

                    // Every URI in the batch must produce a file; the first unsupported one shows
                    // a toast and finishes the activity, dropping the whole batch.
                    ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    if (uris != null) {
                        // Change notifications are held off while rows are added, and
                        // refreshAdapter then rebuilds the rows from selectedFiles and notifies
                        // once.
                        adapter.setNotifyOnChange(false);
                        for (Uri uri : uris) {
                            UploadFile file = createUploadFileFromUri(uri);
                            if (file != null) {
                                selectedFiles.add(file);
                                adapter.add(file);
                            } else {
                                // In case user selects unsupported files, show a toast not to select unsupported files again
                                // and finish the activity
                                Toast.makeText(this, R.string.error_unsupported_file_source, Toast.LENGTH_SHORT).show();
                                finish();
                                return true;
                            }
                        }

                        refreshAdapter();

                        return true;
                    }
                }
            }

            // A multi-select intent without a usable stream list reaches this check too; its
            // action does not match, so it ends at the final false return.
            if (Intent.ACTION_SEND.equals(intent.getAction())) {
                if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                    Ln.debug("Activity was launched from a single-select share to app");

                    Uri streamUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (streamUri != null) {
                        UploadFile file = null;
                        // Content URIs go through the media-store query. Any other scheme is
                        // treated as a file path, and only when it lies outside this app's data
                        // directory.
                        if (streamUri.getScheme().contains("content")) {
                            file = createUploadFileFromUri(streamUri);
                        } else if (!isPrivateAppFile(streamUri)) {
                            file = createUploadFileFromFile(streamUri);
                        }
                        // A null here covers an unqueryable content URI, a Picasa row and a file
                        // refused as private; all three end the activity.
                        if (file != null) {
                            selectedFiles.add(file);
                            adapter.add(file);
                            refreshAdapter();

                            return true;
                        } else {
                            // In case user selects unsupported files, show a toast not to select unsupported files again
                            // and finish the activity
                            Toast.makeText(this, R.string.error_unsupported_file_source, Toast.LENGTH_SHORT).show();
                            finish();
                            return true;
                        }
                    }
                }
            }
        }

        Ln.debug("Activity was launched without share action");
        // False makes onCreate show the source chooser.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends any pending swipe undo once the activity stops.
        swipeDismissList.discardUndo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("image_chooser_launched", imageChooserLaunched);
        // The list is stored with putSerializable and cast back to ArrayList in onCreate.
        outState.putSerializable("upload_files", selectedFiles);
        outState.putString("selected_folder_name", selectedFolderName);
        outState.putLong("selected_folder_id", selectedFolderId);
        // Written only while a capture is pending, because onActivityResult case 2 clears the URI.
        if (cameraCaptureUri != null) {
            outState.putParcelable("camera_capture_uri", cameraCaptureUri);
        }

        Ln.debug("Saving instance state");
    }

    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        getSupportMenuInflater().inflate(R.menu.upload_files, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_upload:
                // First update folder ID in each upload file object
                // then start uploads and exit the activity
                for (UploadFile file : selectedFiles) {
                    // Overrides the id set when each file was created, so a folder picked after
                    // adding files still applies.
                    file.setFolderId(selectedFolderId);
                }
                FileService.startUploads(UploadFilesActivity.this, selectedFiles);
                finish();
                break;

            case R.id.action_add:
                // Clears the guard so that showImageSourceChooser opens the chooser again.
                imageChooserLaunched = false;
                showImageSourceChooser();
                break;

            case R.id.action_view_queue:
                startActivity(new Intent(this, UploadQueueActivity.class));
                break;

            default:
                // Ids not handled here fall through to the superclass, whose answer is returned.
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        MenuItem uploadMenuItem = menu.findItem(R.id.action_upload);
        // With three files, no quota error and uploads not blocked, the item is enabled. An empty
        // list, an error from updateSpaceUsage or a blocked flag disables it, and
        // invalidateOptionsMenu there re-runs this check.
        uploadMenuItem.setEnabled(selectedFiles.size() > 0 && !spaceUsageShown && !_appPrefs.isUploadBlocked());
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, which leaves cameraCaptureUri set for a later attempt.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The ImagePickerActivity was launched and has content for us
                    if (data != null) {
                        Uri uri = data.getData();
                        // The picker returns either one URI as the data or, when that is absent, a
                        // list under its own extra key.
                        if (uri == null) {
                            ArrayList<Uri> selected = data.getParcelableArrayListExtra("com.melvevex.ui.ImagePickerFragment.image_picker_key");
                            // Files are added one by one, and rows are rebuilt once after the
                            // loop.
                            for (Uri imageUri : selected) {
                                Ln.debug("Selected image uri: " + imageUri);
                                // An image that can't be uploaded (Picasa, or no row) is skipped.
                                UploadFile file = createUploadFileFromUri(imageUri);
                                if (file != null) {
                                    selectedFiles.add(file);
                                }
                            }
                        } else {
                            Ln.debug("Selected image uri: " + uri);
                            UploadFile file = createUploadFileFromUri(uri);
                            if (file != null) {
                                selectedFiles.add(file);
                            }
                        }
                        refreshAdapter();
                    }
                    break;

                // Builds the file from the saved capture URI, because the camera was told through
                // EXTRA_OUTPUT where to write.
                case 2:
                    // The Camera was launched and has content for us
                    selectedFiles.add(createUploadFileFromFile(cameraCaptureUri));
                    refreshAdapter();

                    // Dismiss the source list dialog if its still showing
                    AlertDialogFragment sourceFragment = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag("image_source");
                    if (sourceFragment != null) {
                        sourceFragment.dismiss();
                    }
                    // Dismiss the image terms dialog if its still showing
                    AlertDialogFragment termsFragment = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag("image_terms");
                    if (termsFragment != null) {
                        termsFragment.dismiss();
                    }

                    // Cleared so that a later save no longer stores a finished capture.
                    cameraCaptureUri = null;

                    break;

                case 1337:
                    if (data != null) {
                        // Keeps the previous id when the result has no folder_id extra, but the
                        // name has no such fallback and may become null.
                        selectedFolderId = data.getLongExtra("folder_id", selectedFolderId);
                        selectedFolderName = data.getStringExtra("folder_name");
                        chooseFolderButton.setText("Upload files to: " + selectedFolderName);
                    }

                    break;
            }
        }
    }

    public UploadFile createUploadFileFromFile(Uri uri) {
        String path = uri.toString();
        // File(URI) accepts only an absolute, hierarchical file URI and throws
        // IllegalArgumentException for any other form.
        File file = new File(URI.create(path));
        UploadFile uploadFile = new UploadFile();
        uploadFile.setFolderId(selectedFolderId);
        uploadFile.setName(getString(R.string.default_filename));
        uploadFile.setDescription("");
        // Read the rotation data from the file
        try {
            int rotation = readExifOrientation(path);
            uploadFile.setOrientation(rotation);
            Ln.debug("Image orientation: " + rotation + " for " + path);
        } catch (IOException e) {
            Ln.debugError(e, "Unable to get EXIF rotation information");
        }
        uploadFile.setFileType(FileType.JPG);
        // length() is 0 when no file exists at the path.
        uploadFile.setSize(file.length());
        uploadFile.setFileUri(uri.toString());
        return uploadFile;
    }

    /**
     * Compares canonical paths, which resolve .. segments and links first. With a data directory
     * of /data/data/app, /data/data/app/files/x is private but /data/data/app2/x is not, because
     * the prefix includes the separator. Any failure to resolve either path counts as private, so
     * the file is refused.
     */
    private boolean isPrivateAppFile(Uri uri) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = new File(URI.create(uri.toString())).getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private int readExifOrientation(String path) throws IOException {
        if (path.startsWith("file://")) {
            path = path.substring(7);
        }

        int orientation;
        ExifInterface exif = new ExifInterface(path);
        int exifOrientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        // ROTATE_90, ROTATE_180 and ROTATE_270 map to 90, 180 and 270 degrees. Normal, missing,
        // flipped and transposed values all give 0.
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                orientation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                orientation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                orientation = 270;
                break;
            default:
                orientation = 0;
                break;
        }
        return orientation;
    }

    public UploadFile createUploadFileFromUri(Uri uri) {
        UploadFile uploadFile = null;
        // managedQuery ties the cursor to the activity, so it is not closed here.
        Cursor cursor = managedQuery(uri, new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.PICASA_ID,
        }, null, null, null);

        // A uri the provider can't query (no cursor), or with no row, gives null.
        if (cursor != null && cursor.moveToFirst() && TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.PICASA_ID)))) {
            // The block is entered only for a row with an empty PICASA_ID, so Picasa images return
            // null just as missing rows do.
            int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
            // -1 means the store has no orientation, so EXIF is read from the DATA path instead,
            // falling back to 0 if that fails.
            if (orientation == -1) {
                try {
                    orientation = readExifOrientation(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                } catch (IOException e) {
                    Ln.debugError(e, "Unable to get EXIF rotation information");
                    orientation = 0;
                }
            }

            Ln.debug("Image orientation: " + orientation + " for " + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));

            uploadFile = new UploadFile();
            uploadFile.setFolderId(selectedFolderId);
            uploadFile.setName(getString(R.string.default_filename));
            uploadFile.setDescription("");
            uploadFile.setOrientation(orientation);
            uploadFile.setFileType(FileType.fromMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE))));
            uploadFile.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)));
            uploadFile.setFileUri("file://" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        }

        return uploadFile;
    }

    @Subscribe
    public void handleUploadFolderSelected(UploadFolderSelectedEvent event) {
        if (event != null) {
            chooseFolderButton.setText("Upload files to: " + event.getFolderPath());
            selectedFolderId = event.getFolderId();
        }
    }

    @Subscribe
    public void handleFolderSelected(FolderSelectedEvent event) {
        // Changes only the id; the button text and selectedFolderName stay as they were.
        selectedFolderId = event.getFolderId();
    }

    @Subscribe
    public void handleFileUploadCompleted(FileUploadCompletedEvent event) {
        // Re-runs onPrepareOptionsMenu so the upload item's enabled state is recomputed.
        invalidateOptionsMenu();
    }

    @Subscribe
    public void handleUploadFileRemoved(UploadFileRemovedEvent event) {
        // only remove the files if the activity is resumed.
        if (resumed) {
            // Dismisses through the swipe list, so a button removal runs dismissCallback and gets
            // the same undo as a swipe.
            swipeDismissList.dismiss(event.getPosition());
        }
    }

    @Subscribe
    public void handleLibraryInfoUpdated(LibraryInfoUpdatedEvent event) {
        updateSpaceUsage();
    }

    private void updateSpaceUsage() {
        // Any non-empty error for the current list shows the text and disables upload, while an
        // empty or null result hides it.
        String usageError = _spaceUsage.getUsageError(selectedFiles);
        if (TextUtils.isEmpty(usageError)) {
            spaceUsageShown = false;
            errorView.setVisibility(View.GONE);
        } else {
            spaceUsageShown = true;
            errorView.setText(usageError);
            errorView.setVisibility(View.VISIBLE);
        }
        invalidateOptionsMenu();
    }

    /**
     * Rebuilds every row from selectedFiles with notifications paused, then notifies once and
     * rechecks quota. Restoring four saved files clears the adapter, adds four rows and sends one
     * change notification.
     */
    private void refreshAdapter() {
        adapter.setNotifyOnChange(false);
        adapter.clear();
        for (UploadFile file : selectedFiles) {
            adapter.add(file);
        }
        adapter.notifyDataSetChanged();
        listView.invalidate();

        updateSpaceUsage();
    }
}
