/*
 * Checks the upload queue screen: failed uploads listed with a count and retried, progress shown
 * while a file is sending, and a removed row undone or dropped once final. upload signs in, tells
 * the server to fail the next uploads, starts them from the share screen, tears that screen down
 * and runs the services so the uploads end before the queue is opened. openQueue waits for the
 * list to draw the expected number of rows. The MediaStore provider is registered before every
 * test because addImage inserts through it.
 */
package com.melvevex.mylibrary;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.melvevex.mylibrary.data.LibraryManager;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UploadQueueTest extends AppTest {

    @Before
    public void addMediaStore() {
        Robolectric.setupContentProvider(UploadTest.Media.class, "media");
    }

    /** Signs in and uploads the images from the upload screen, the next failing ones answered 500. */
    private void upload(int failing, Uri... images) throws Exception {
        signIn("ann");
        server.failUploads(failing);
        ActivityController<UploadFilesActivity> screen = Robolectric.buildActivity(UploadFilesActivity.class, UploadTest.share(app, images)).setup();
        shadowOf(screen.get()).clickMenuItem(R.id.action_upload);
        // The share screen is closed before the services run, so the uploads run with only the
        // service left.
        screen.pause().stop().destroy();
        runServices();
    }

    private UploadQueueActivity openQueue(int rows) throws Exception {
        UploadQueueActivity queue = start(UploadQueueActivity.class, null);
        waitUntil(() -> queue.listView.getChildCount() == rows);
        return queue;
    }

    @Test
    public void aFailedUploadShowsWithTheFailedCountAndRetrySendsIt() throws Exception {
        upload(1, UploadTest.addImage(app, "a.png", 100), UploadTest.addImage(app, "b.png", 100));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1 carries the upload summary; with one of two uploads failing, it counts 1
        // failure.
        assertEquals("Uploads failed: 1", shadowOf(notifications).getNotification(1).extras.getString("android.title"));
        // The library held 7 files and the one upload that succeeded makes 8.
        assertEquals(8, server.getFiles().size());

        UploadQueueActivity queue = openQueue(1);
        // Opening the queue cancels the failure notification.
        assertNull(shadowOf(notifications).getNotification(1));
        assertNotNull(UploadTest.withText(queue.listView, "Upload failed: 500"));
        assertEquals("1 upload failed", queue.errorView.getText().toString());
        assertTrue(UploadTest.actionBarMenu(queue, R.id.action_retry).findItem(R.id.action_retry).isEnabled());

        shadowOf(queue).clickMenuItem(R.id.action_retry);
        runServices();
        // The retry sends the failed image, making 9 files, hides the error, and the sent row then
        // leaves the list.
        assertEquals(9, server.getFiles().size());
        assertEquals(View.GONE, queue.errorView.getVisibility());
        waitUntil(() -> queue.listView.getAdapter().getCount() == 0);
    }

    @Test
    public void rowsShowProgressWhileUploading() throws Exception {
        Uri image = UploadTest.addImage(app, "a.png", 40000);
        signIn("ann");
        UploadFilesActivity upload = start(UploadFilesActivity.class, UploadTest.share(app, image));
        // An array lets the anonymous subscriber store what it saw; -1 means no progress event has
        // arrived yet.
        final int[] shown = {-1, -1};
        upload._bus.register(new Object() {
            @Subscribe
            public void onProgress(FileUploadProgressEvent event) throws Exception {
                // Only the first progress event opens the queue; without this check every later
                // event would start another queue.
                if (shown[0] == -1) {
                    // The queue opened while the upload runs, as from the notification.
                    UploadQueueActivity queue = openQueue(1);
                    ProgressBar bar = (ProgressBar) queue.listView.getChildAt(0).findViewById(android.R.id.progress);
                    shown[0] = bar.getVisibility();
                    shown[1] = bar.getProgress();
                }
            }
        });
        shadowOf(upload).clickMenuItem(R.id.action_upload);
        runServices();
        assertEquals(View.VISIBLE, shown[0]);
        // Progress strictly between 0 and 100 shows the bar was read while the upload was still
        // running.
        assertTrue(shown[1] > 0 && shown[1] < 100);
    }

    @Test
    public void aRemovedRowCanBeUndoneAndIsDroppedFromTheQueueOnceFinal() throws Exception {
        upload(1, UploadTest.addImage(app, "a.png", 100));
        UploadQueueActivity queue = openQueue(1);
        LibraryManager library = queue._libraryManager;

        queue.listView.getChildAt(0).findViewById(R.id.delete).performClick();
        // The delete empties the list at once, but the library keeps the file while undo is
        // offered.
        assertEquals(0, queue.listView.getAdapter().getCount());
        UploadTest.withText(queue.getWindow().getDecorView(), "Undo").performClick();
        assertEquals(1, queue.listView.getAdapter().getCount());
        // After undo the row is back and the library still holds one upload.
        assertEquals(1, library.getUploadFiles().size());

        queue.listView.getChildAt(0).findViewById(R.id.delete).performClick();
        // Advancing the clock 6 seconds lets the undo offer run out, after which the library drops
        // the file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, library.getUploadFiles().size());
        waitUntil(() -> queue.listView.getAdapter().getCount() == 0);
    }
}
