/*
 * Checks the upload screen end to end: choosing gallery or camera, accepting image terms, picking
 * images and a folder, sending them to the server, shared images, refused files, the size limit,
 * and an upload answered without a location. Media is a ContentProvider registered under the
 * "media" authority before every test, backed by an in-memory SQLite table, so addImage's inserts
 * and the app's queries meet in one place. addImage writes a real file and a row for it, and
 * share, withText and actionBarMenu are shared with the other upload tests. Dialogs are driven
 * through ShadowAlertDialog: chooseSource clicks a row of the source list, acceptTerms the terms
 * dialog's positive button.
 */
package com.melvevex.mylibrary;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.mockwebserver.MockResponse;
import com.google.mockwebserver.MockWebServer;
import com.melvevex.appconnect.BaseWebServiceApi;
import com.melvevex.appconnect.v2.AppConnectApi;
import com.melvevex.appconnect.v2.library.FileType;
import com.melvevex.mylibrary.data.UploadFile;
import com.melvevex.stub.LibraryServer;
import com.melvevex.ui.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UploadTest extends AppTest {

    /** The device's MediaStore images, inserted through the ContentResolver. */
    public static class Media extends ContentProvider {
        SQLiteDatabase db;

        public boolean onCreate() {
            // SQLiteDatabase.create(null) makes an in-memory database, so each registered provider
            // starts with no rows.
            db = SQLiteDatabase.create(null);
            // The columns carry MediaStore column names; they have no declared types, so SQLite
            // stores whatever value is put.
            db.execSQL("create table images (_id integer primary key, _data, mime_type, _display_name, _size, orientation, picasa_id, datetaken)");
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The images collection Uri has three path segments, so a fourth is a row id and the
            // query then selects that one row by _id, ignoring the given selection.
            boolean one = uri.getPathSegments().size() > 3;
            return db.query("images", projection, one ? "_id=?" : selection, one ? new String[] {uri.getLastPathSegment()} : args, null, null, order);
        }

        public Uri insert(Uri uri, ContentValues values) {
            // Returns the collection Uri with the new row id appended, the form query treats as a
            // single row.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The picker lists the newest first: each added image is dated earlier, so they show in the order added. */
    private static long taken = 1L << 40;

    /**
     * The bytes of a small PNG that addImage pads and the camera test writes as the photo.
     */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4XmNQCj0DRwzEcQACkhQx4PhfjgAAAABJRU5ErkJggg==");

    /** A PNG of the given size (padded after its end) on the device, and its MediaStore row. */
    static Uri addImage(Context context, String name, int size) throws Exception {
        File file = new File(context.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // copyOf pads with zero bytes up to size, and a size below the PNG's length still
            // writes the whole PNG; size 100 gives the PNG followed by zeros to 100 bytes.
            out.write(Arrays.copyOf(PNG, Math.max(size, PNG.length)));
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("mime_type", "image/png");
        // The size is read back from the written file, so the row matches what is on disk.
        values.put("_size", file.length());
        values.put("orientation", 0);
        // Each image is dated one step earlier than the last.
        values.put("datetaken", taken--);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    static Intent share(Context context, Uri... images) {
        Intent intent = new Intent(context, UploadFilesActivity.class);
        // One image is shared with ACTION_SEND and a single Uri, more with ACTION_SEND_MULTIPLE
        // and a list; no images takes the multiple form with an empty list.
        if (images.length == 1) {
            return intent.setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, images[0]);
        }
        return intent.setAction(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Uri>(Arrays.asList(images)));
    }

    static View withText(View root, String text) {
        ArrayList<View> views = new ArrayList<View>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // The first matching view, or null when none matches.
        return views.isEmpty() ? null : views.get(0);
    }

    /** The action bar's menu, as the screen shows it. */
    static android.view.Menu actionBarMenu(android.app.Activity activity, int shownItem) {
        // Only an item shown on the bar has an ActionMenuView as parent, so shownItem must be such
        // an item; the menu returned also holds items that are not shown, so action_upload is
        // found through action_add.
        return ((android.widget.ActionMenuView) activity.findViewById(shownItem).getParent()).getMenu();
    }

    @Before
    public void addMediaStore() {
        Robolectric.setupContentProvider(Media.class, "media");
    }

    private void chooseSource(int index) {
        // The index is a row of the source dialog: in these tests 0 leads to the camera and 1 to
        // the image picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void acceptTerms() {
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Image terms", shadowOf(terms).getTitle());
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadsTwoImagesFromTheGalleryIntoAFolder() throws Exception {
        addImage(app, "a.png", 20000);
        addImage(app, "b.png", 100);
        FolderActivity folders = start(FolderActivity.class, signIn("ann"));
        shadowOf(folders).clickMenuItem(R.id.action_add);
        Intent next;
        // The add action may start other activities first; the loop skips them until it reaches
        // the upload screen's intent.
        do {
            next = shadowOf(folders).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(UploadFilesActivity.class.getName()));
        UploadFilesActivity upload = start(UploadFilesActivity.class, next);

        chooseSource(1);
        acceptTerms();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        ImagePickerActivity picker = start(ImagePickerActivity.class, pick.intent);
        GridView grid = (GridView) picker.findViewById(com.melvevex.ui.R.id.gridview);
        waitUntil(() -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(withText(picker.getWindow().getDecorView(), "2 selected"));
        picker.findViewById(com.melvevex.ui.R.id.action_submit).performClick();
        // Robolectric does not pass results between activities, so the picker's result is handed
        // to the upload screen by hand with the original request intent.
        shadowOf(upload).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(2, upload.listView.getAdapter().getCount());

        upload.chooseFolderButton.performClick();
        ShadowActivity.IntentForResult choose = shadowOf(upload).getNextStartedActivityForResult();
        SelectFolderActivity select = start(SelectFolderActivity.class, choose.intent);
        waitUntil(() -> select.listView.getCount() > 1);
        // Row 1 is clicked, which the button text below shows to be the Photos folder.
        select.listView.performItemClick(null, 1, select.listView.getItemIdAtPosition(1));
        shadowOf(upload).receiveResult(choose.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("Upload files to: Photos", upload.chooseFolderButton.getText().toString());

        assertTrue(actionBarMenu(upload, R.id.action_add).findItem(R.id.action_upload).isEnabled());
        shadowOf(upload).clickMenuItem(R.id.action_upload);
        assertTrue(upload.isFinishing());
        runServices();

        List<LibraryServer.StoredFile> files = server.getFiles();
        // The 7 files already stored plus the 2 uploads make 9.
        assertEquals(9, files.size());
        // The new files are the last two, each in folder 1 and with source Mobile.
        for (LibraryServer.StoredFile file : files.subList(7, 9)) {
            assertEquals(1, file.folderId);
            assertEquals("Mobile", file.source);
        }
        // 20000 + 100 = 20100 bytes, so each padded file reached the server whole; the sizes are
        // summed because the order of the two is not asserted.
        assertEquals(20100, files.get(7).data.length + files.get(8).data.length);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Uploads complete", shadowOf(notifications).getNotification(1).extras.getString("android.title"));
        ListView list = (ListView) folders.findViewById(android.R.id.list);
        // The folder list reloads after the uploads and shows all 9 files.
        waitUntil(() -> list.getAdapter().getCount() == 9);
    }

    @Test
    public void imageTermsShowUntilAcceptedAndTheCameraPhotoJoinsTheList() throws Exception {
        signIn("ann");
        UploadFilesActivity declined = start(UploadFilesActivity.class, null);
        chooseSource(0);
        // Cancelling the terms declines them, which finishes the upload screen.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(declined.isFinishing());

        UploadFilesActivity upload = start(UploadFilesActivity.class, null);
        chooseSource(0);
        acceptTerms();
        ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        // The camera intent is wrapped in a chooser, so the capture intent is read from its
        // EXTRA_INTENT.
        Intent capture = camera.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the PNG to the output path as the camera app would; the result then carries no
        // data, since the app already knows the path.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            out.write(PNG);
        }
        shadowOf(upload).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, upload.listView.getChildCount());
        // The row shows the size of the PNG written above.
        assertNotNull(withText(upload.listView, "73 B"));

        UploadFilesActivity again = start(UploadFilesActivity.class, null);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooseSource(1);
        // With the terms already accepted, choosing the gallery opens the picker with no new
        // dialog, so the latest dialog is still the source chooser.
        assertSame(chooser, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void sharedImagesOpenTheUploadScreenWithThem() throws Exception {
        Uri first = addImage(app, "a.png", 100), second = addImage(app, "b.png", 100);
        signIn("ann");
        assertEquals(1, start(UploadFilesActivity.class, share(app, first)).listView.getAdapter().getCount());
        UploadFilesActivity several = start(UploadFilesActivity.class, share(app, first, second));
        assertEquals(2, several.listView.getAdapter().getCount());
        // Shared images skip the source chooser entirely.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // files shared by path, which no provider answers, are refused
        Uri path = Uri.fromFile(new File(app.getExternalFilesDir(null), "a.png"));
        UploadFilesActivity byPath = start(UploadFilesActivity.class, share(app, path, path));
        // The screen refuses them with a toast and finishes, even though the file exists.
        assertEquals("This file cannot be uploaded", ShadowToast.getTextOfLatestToast());
        assertTrue(byPath.isFinishing());
    }

    @Test
    public void aPickedImageThatCannotBeUploadedIsLeftOut() throws Exception {
        Uri image = addImage(app, "a.png", 100);
        // A row holding only picasa_id, with no file path or size, added next to a real image.
        ContentValues online = new ContentValues();
        online.put("picasa_id", "7");
        Uri picasa = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, online);
        signIn("ann");
        UploadFilesActivity upload = start(UploadFilesActivity.class, null);
        chooseSource(1);
        acceptTerms();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        // The picker's result is built by hand with the key the picker uses, so both Uris reach
        // the upload screen and only the real image is kept.
        Intent picked = new Intent().putParcelableArrayListExtra("com.melvevex.ui.ImagePickerFragment.image_picker_key",
                new ArrayList<Uri>(Arrays.asList(image, picasa)));
        shadowOf(upload).receiveResult(pick.intent, android.app.Activity.RESULT_OK, picked);
        assertEquals(1, upload.listView.getAdapter().getCount());
    }

    @Test
    public void anUploadAnsweredWithoutALocationGivesNoFileId() throws Exception {
        MockWebServer web = new MockWebServer();
        // A 202 with no Location header, which uploadFile turns into the id -1.
        web.enqueue(new MockResponse().setResponseCode(202));
        web.play();
        // Points the API at the mock server before the upload call is made.
        System.setProperty("mylibrary.api.url", web.getUrl("/").toString());
        UploadFile photo = new UploadFile("a.png", FileType.PNG, 3, "file:///a.png");
        photo.setDescription("");
        BaseWebServiceApi.Result<Long> result = new AppConnectApi("key", "token").uploadFile(photo.toLibraryFile(),
                new ByteArrayInputStream(new byte[3]), null);
        assertEquals(-1L, (long) result.getData());
        web.shutdown();
    }

    @Test
    public void aTurnedShareScreenKeepsEachImageOnceAndOpensNoChooser() throws Exception {
        Uri first = addImage(app, "a.png", 100), second = addImage(app, "b.png", 100);
        signIn("ann");
        // One rebuild still shows 2 rows, so the shared images are not added a second time, and no
        // source chooser opens.
        UploadFilesActivity turned = Robolectric.buildActivity(UploadFilesActivity.class, share(app, first, second)).setup().recreate().get();
        assertEquals(2, turned.listView.getAdapter().getCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFileOverTheSizeLimitDisablesUploadUntilSwipedAway() throws Exception {
        // 10 << 20 bytes is 10 MB, and one byte more puts the file just over the 10.0 MB limit the
        // error names.
        Uri big = addImage(app, "big.png", (10 << 20) + 1), small = addImage(app, "small.png", 100);
        signIn("ann");
        UploadFilesActivity upload = start(UploadFilesActivity.class, share(app, small, big));
        assertEquals(View.VISIBLE, upload.errorView.getVisibility());
        assertEquals("Photo is larger than 10.0 MB", upload.errorView.getText().toString());
        assertFalse(actionBarMenu(upload, R.id.action_add).findItem(R.id.action_upload).isEnabled());

        ListView list = upload.listView;
        // Row 1 is the big image, since small was shared first.
        View row = list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A touch down near the left edge, two moves and an up near the right edge, 50 ms apart
        // across the row's middle, make a right swipe that removes the row.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 60, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, list.getWidth() - 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, list.getWidth() - 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // With the big file gone, the error hides and upload is enabled again.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, upload.errorView.getVisibility());
        assertTrue(actionBarMenu(upload, R.id.action_add).findItem(R.id.action_upload).isEnabled());

        // Undo puts the big file back, and with it the error and the disabled upload action.
        withText(upload.getWindow().getDecorView(), "Undo").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, upload.errorView.getVisibility());
        assertFalse(actionBarMenu(upload, R.id.action_add).findItem(R.id.action_upload).isEnabled());
    }
}
