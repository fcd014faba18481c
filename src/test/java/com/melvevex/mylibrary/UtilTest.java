/*
 * Robolectric tests for three helpers, with every subscriber and task callback appending to the
 * shared delivered list so that each test can assert the order of events. AndroidBus is checked to
 * hand events posted on a worker thread to the main looper. SafeAsyncTask is checked for which
 * callbacks run on failure and on cancellation. StringUtils is checked to format byte counts in
 * steps of 1024. Queued main-looper work runs only when a test idles the shadow main looper.
 */
package com.melvevex.mylibrary;

import android.os.Looper;

import com.melvevex.util.AndroidBus;
import com.melvevex.util.SafeAsyncTask;
import com.melvevex.util.StringUtils;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final List<Object> delivered = new ArrayList<Object>();

    @Subscribe
    public void handle(String event) {
        // Records which thread handled the event by comparing the current looper with the main
        // looper.
        delivered.add(event + " on " + (Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker"));
    }

    @Test
    public void eventsPostedOnAWorkerThreadArriveOnTheMainThread() throws Exception {
        AndroidBus bus = new AndroidBus();
        bus.register(this);
        Thread worker = new Thread(() -> bus.post("from worker"));
        worker.start();
        worker.join();
        // The worker's post is queued on the main looper, and Robolectric runs that queue only
        // when a test idles it, so nothing has arrived yet.
        assertTrue(delivered.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        // Posted from the main thread, this event is handled at once without idling, so it lands
        // after the queued worker event.
        bus.post("from main");
        assertEquals(Arrays.asList("from worker on main", "from main on main"), delivered);
    }

    @Test
    public void aTaskReportsItsExceptionThenFinishesAndACancelledOneReportsNothing() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        SafeAsyncTask<String> failing = new RecordingTask(release, new IllegalStateException("no"));
        SafeAsyncTask<String> cancelled = new RecordingTask(release, null);
        failing.execute();
        cancelled.execute();
        // Both calls block on the same latch until countDown, so the second task is cancelled
        // before its call() can return; cancel(false) does not interrupt the waiting thread.
        cancelled.cancel(false);
        release.countDown();

        long end = System.currentTimeMillis() + 5000;
        // Waits up to five seconds for background results, idling the main looper so that their
        // posted callbacks run; three entries means both "pre" entries plus the failure's
        // "exception no".
        while (delivered.size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further pause and idle lets any late callback from the cancelled task arrive, so the
        // size check below would catch an extra "success" or "finally".
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("pre", "pre", "exception no", "finally"), delivered.subList(0, 4));
        assertEquals(4, delivered.size());
    }

    @Test
    public void sizesAreReadInStepsOf1024() {
        assertEquals("1023 B", StringUtils.formatFileSize(1023));
        // 1024 bytes is the first count shown in KB, as 1.0 KB; 1572864 / 1024 / 1024 = 1.5, so
        // formatSize also divides in steps of 1024.
        assertEquals("1.0 KB", StringUtils.formatFileSize(1024));
        assertEquals("1.5 MB", StringUtils.formatSize(1572864));
    }

    /**
     * Appends each SafeAsyncTask callback to delivered; call() waits on the shared latch, then
     * throws the given failure or returns "done" when the failure is null.
     */
    private class RecordingTask extends SafeAsyncTask<String> {
        private final CountDownLatch release;
        private final Exception failure;

        RecordingTask(CountDownLatch release, Exception failure) {
            this.release = release;
            this.failure = failure;
        }

        @Override
        public String call() throws Exception {
            release.await();
            if (failure != null) {
                throw failure;
            }
            return "done";
        }

        @Override
        protected void onPreExecute() {
            delivered.add("pre");
        }

        @Override
        protected void onSuccess(String result) {
            delivered.add("success " + result);
        }

        @Override
        protected void onException(Exception e) {
            delivered.add("exception " + e.getMessage());
        }

        @Override
        protected void onFinally() {
            delivered.add("finally");
        }
    }
}
