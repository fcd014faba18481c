/*
 * Loads a Cursor on a background thread through AsyncTaskLoader and keeps the latest one, handing
 * it to the loader's client while started and closing each cursor it replaces. deliverResult and
 * onStartLoading both route through swapCursor, and onReset closes and clears the held cursor, so
 * these methods share the cursor field. The loader is registered on the bus on its first start and
 * stays registered until reset, tracked by the registered flag.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.melvevex.util.AndroidBus;
import com.melvevex.util.Ln;

public abstract class SimpleCursorLoader extends AsyncTaskLoader<Cursor>
{
    // ============================================================================================
    // Fields

    protected final AndroidBus bus;

    /**
     * Last cursor passed through swapCursor; replaced there and closed and cleared in onReset.
     */
    private Cursor cursor;
    /**
     * Guards bus registration so repeated starts register only once and reset unregisters only
     * when registered.
     */
    protected boolean registered;

    // ============================================================================================
    // Constructor

    public SimpleCursorLoader(Context context, AndroidBus bus)
    {
        super(context);
        this.bus = bus;
    }

    // ============================================================================================
    // Methods

    @Override public void deliverResult(Cursor data)
    {
        swapCursor(data);
    }

    public void swapCursor(Cursor newCursor)
    {
        // After reset no client wants data, so both the held cursor and the incoming one are
        // closed instead of being kept.
        if(isReset())
        {
            Ln.debug("Loader reset, closing existing cursor - loader id: " + getId());
            if(cursor != null)
                cursor.close();
            if(newCursor != null)
                newCursor.close();
        }
        else
        {
            Cursor oldCursor = cursor;
            cursor = newCursor;

            // A stopped loader keeps the new cursor without delivering it; onStartLoading
            // redelivers it on the next start.
            if(isStarted())
                super.deliverResult(newCursor);

            // The old cursor is closed only after the new one is delivered, and not when it is the
            // same object, as when onStartLoading redelivers the held cursor.
            if(oldCursor != null && oldCursor != cursor && !oldCursor.isClosed())
            {
                Ln.debug("Closing old cursor - loader id: " + getId());
                oldCursor.close();
            }
        }
    }

    @Override protected void onStartLoading()
    {
        if(!registered)
        {
            registered = true;
            bus.register(this);
            Ln.debug("Bus: " + bus + " registered for loader: " + this);
        }

        // Redelivers a cursor kept from an earlier start so the client gets data at once.
        if(cursor != null)
            swapCursor(cursor);

        // A new load runs when content changed while stopped or when nothing has been loaded yet.
        if(takeContentChanged() || cursor == null)
            forceLoad();
    }

    @Override public void onCanceled(Cursor cursor)
    {
        onCursorCanceled(cursor);
    }

    @Override protected void onStopLoading()
    {
        // Stopping cancels a running load but keeps the held cursor for the next start.
        cancelLoad();
    }

    @Override protected void onReset()
    {
        super.onReset();

        cancelLoad();

        if(registered)
        {
            registered = false;
            bus.unregister(this);
            Ln.debug("Bus: " + bus + " UNregistered for loader: " + this);
        }

        // The isClosed check skips a cursor that was already closed elsewhere.
        if(cursor != null && !cursor.isClosed())
        {
            Ln.debug("Loader reset, closing cursor - loader id: " + getId());
            cursor.close();
        }

        cursor = null;
    }

    /**
     * Receives the result of a canceled load; it does nothing here, so subclasses decide what to
     * do with that cursor.
     */
    public void onCursorCanceled(Cursor cursor)
    {
    }
}
