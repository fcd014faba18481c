/*
 * Runs a subclass's call() once on a shared pool thread and hands its outcome to hook methods on
 * the main thread. execute() calls onPreExecute() on the calling thread and wraps call() in a
 * FutureTask. That wrapper posts one outcome hook and then onFinally through a Handler on the main
 * looper. The field future is shared by execute(), cancel() and postToMain(): cancel() returns
 * false until execute() has run, and each posted hook checks it when it runs, not when it was
 * posted.
 */
package com.melvevex.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs {@link #call()} on a background thread. onPreExecute runs on the calling thread before it;
 * onSuccess, onInterrupted or onException, and then onFinally run on the main thread after it.
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {

    /**
     * Threads are made as needed and reused, shared by every task instance, with no cap on how
     * many calls run at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper whatever thread creates the task, so every hook after call() runs
     * on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private FutureTask<Void> future;

    public void execute() {
        onPreExecute();

        // The null result is never read: outcomes travel through postToMain, not through
        // future.get().
        future = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResultT result = call();
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(result);
                        }
                    });
                } catch (final InterruptedException e) {
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            onInterrupted(e);
                        }
                    });
                } catch (final Exception e) {
                    // Catches everything else call() throws; an Error is not an Exception, so it
                    // gets no onException, although onFinally is still posted.
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            onException(e);
                        }
                    });
                } finally {
                    // Posted from the same thread after the outcome post, so the main looper runs
                    // onFinally after onSuccess, onInterrupted or onException.
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            onFinally();
                        }
                    });
                }
            }
        }, null);

        EXECUTOR.execute(future);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        // A cancelled future also silences every post still waiting on the main thread, even if
        // call() had already finished.
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    /**
     * Nothing is delivered once the task was cancelled.
     */
    private void postToMain(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, so a cancel made after call() returned but before
                // the main thread got here still drops both the outcome hook and onFinally.
                if (!future.isCancelled()) {
                    runnable.run();
                }
            }
        });
    }

    protected void onPreExecute() {
    }

    protected void onSuccess(ResultT result) {
    }

    /**
     * By default an interruption is handled like any other exception.
     */
    protected void onInterrupted(Exception e) {
        onException(e);
    }

    protected void onException(Exception e) {
        Ln.debugError(e, "Exception in background task");
    }

    protected void onFinally() {
    }
}
