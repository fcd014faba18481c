/*
 * Adds swipe-to-dismiss and an undo bar to an AbsListView by installing itself as the list's touch
 * listener. onTouch follows one gesture at a time through the down fields, moving and fading the
 * touched row, and on release either snaps the row back or calls dismiss. dismiss asks the
 * callback to remove the row, queues the returned Undoable in pending, and then showUndoBar builds
 * the bar once, sets its text and restarts the timer. The undo button replays pending newest
 * first, while the timer or discardUndo discards them all, and either way pending is emptied.
 */
package com.melvevex.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

/**
 * Swipe-to-dismiss for a list, with an undo bar at the bottom of the screen. A row dragged or
 * flung sideways, or passed to dismiss(position), goes to the OnDismissCallback, which removes it
 * and returns an Undoable. Undo puts the pending rows back; when the bar goes (after its timeout,
 * or on discardUndo) their removal is made final.
 */
public class SwipeDismissList implements View.OnTouchListener
{
	public interface OnDismissCallback
	{
		/**
		 * Returning null leaves nothing to undo, so no bar is shown.
		 */
		Undoable onDismiss(AbsListView listView, int position);
	}

	public interface Undoable
	{
		/**
		 * Puts the removed row back where it was.
		 */
		void undo();

		/**
		 * The undo bar's text for this removal.
		 */
		String getTitle();

		/**
		 * Makes the removal final; undo is no longer possible.
		 */
		void discard();
	}

	public enum UndoMode
	{
		/**
		 * Removals gather under one bar, showing the undo-multiple string, that undoes them all.
		 */
		COLLAPSED_UNDO
	}

	/**
	 * Milliseconds the bar stays up after the latest removal.
	 */
	private static final long UNDO_TIMEOUT = 5000L;

	private final AbsListView listView;
	private final OnDismissCallback callback;
	/**
	 * Oldest removal first; undo and discardUndo both empty it.
	 */
	private final ArrayList<Undoable> pending = new ArrayList<Undoable>();
	/**
	 * Created on the thread that builds this object, and the timeout runs there.
	 */
	private final Handler handler = new Handler();
	private final int touchSlop;
	/**
	 * Pixels per second, the unit that computeCurrentVelocity(1000) gives getXVelocity.
	 */
	private final int minFlingVelocity;

	private String undoMultipleString;
	private boolean swipePaused;

	private View undoBar;
	private TextView undoText;
	private Button undoButton;

	// The gesture in progress: the row it started on and whether it became a sideways swipe.
	private float downX;
	private float downY;
	/**
	 * INVALID_POSITION when the press missed every row.
	 */
	private int downPosition;
	/**
	 * Null when no row is tracked; move and up events are then ignored.
	 */
	private View downView;
	private boolean swiping;
	private VelocityTracker velocityTracker;

	private final Runnable discardTask = new Runnable()
	{
		@Override
		public void run()
		{
			discardUndo();
		}
	};

	public SwipeDismissList(AbsListView listView, OnDismissCallback callback, UndoMode mode)
	{
		this.listView = listView;
		this.callback = callback;

		ViewConfiguration configuration = ViewConfiguration.get(listView.getContext());
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;

		// Replaces any touch listener the list already had.
		listView.setOnTouchListener(this);
	}

	/**
	 * Text of the bar when several removals are pending; a format argument takes their count.
	 */
	public void setUndoMultipleString(String undoMultipleString)
	{
		this.undoMultipleString = undoMultipleString;
	}

	/**
	 * While paused, swipes leave the rows alone; dismiss(position) still works.
	 */
	public void setSwipePaused(boolean swipePaused)
	{
		this.swipePaused = swipePaused;
	}

	public void dismiss(int position)
	{
		Undoable undoable = callback.onDismiss(listView, position);
		if (undoable != null)
		{
			pending.add(undoable);
			showUndoBar();
		}
	}

	/**
	 * Hides the undo bar and makes every pending removal final.
	 */
	public void discardUndo()
	{
		handler.removeCallbacks(discardTask);
		if (undoBar != null)
		{
			undoBar.setVisibility(View.GONE);
		}
		// The discards run over a copy made before pending is cleared, so a discard that dismisses
		// or discards again doesn't change the list being walked.
		ArrayList<Undoable> removals = new ArrayList<Undoable>(pending);
		pending.clear();
		for (Undoable undoable : removals)
		{
			undoable.discard();
		}
	}

	/**
	 * Only reached from the bar's button, so undoBar is already built.
	 */
	private void undo()
	{
		handler.removeCallbacks(discardTask);
		undoBar.setVisibility(View.GONE);
		// Newest first, so each row returns to the position it had when it was removed.
		for (int i = pending.size() - 1; i >= 0; i--)
		{
			pending.get(i).undo();
		}
		pending.clear();
	}

	private void showUndoBar()
	{
		// Built once and reused; later calls only update the text and the timer.
		if (undoBar == null)
		{
			Context context = listView.getContext();
			LinearLayout bar = new LinearLayout(context);
			bar.setGravity(Gravity.CENTER_VERTICAL);
			bar.setBackgroundColor(0xE0222222);

			undoText = new TextView(context);
			undoText.setTextColor(Color.WHITE);
			undoText.setPadding(16, 0, 16, 0);
			bar.addView(undoText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

			undoButton = new Button(context);
			undoButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					undo();
				}
			});
			bar.addView(undoButton);

			// Laid over the bottom of the screen's content.
			ViewGroup content = (ViewGroup) listView.getRootView().findViewById(android.R.id.content);
			content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			undoBar = bar;
		}

		// Example: three pending with the string "%d removed" shows "3 removed". Without that
		// string, the newest title shows even when several removals are pending.
		if (pending.size() > 1 && undoMultipleString != null)
		{
			undoText.setText(String.format(undoMultipleString, pending.size()));
			undoButton.setText(R.string.undoall);
		}
		else
		{
			undoText.setText(pending.get(pending.size() - 1).getTitle());
			undoButton.setText(R.string.undo);
		}
		undoBar.setVisibility(View.VISIBLE);

		// Each new removal gives the bar its full time again.
		handler.removeCallbacks(discardTask);
		handler.postDelayed(discardTask, UNDO_TIMEOUT);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if (swipePaused)
		{
			return false;
		}

		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				swiping = false;
				downPosition = listView.pointToPosition((int) downX, (int) downY);
				downView = null;
				if (downPosition != AdapterView.INVALID_POSITION)
				{
					// The list's children hold only the visible rows: position 12 with 10 as the
					// first visible row is child 2.
					downView = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);
				}
				// The list still gets the press, for clicks and scrolling.
				return false;

			case MotionEvent.ACTION_MOVE:
				if (downView == null)
				{
					break;
				}
				velocityTracker.addMovement(event);
				float deltaX = event.getX() - downX;
				// Example: with a slop of 16, dx 20 and dy 5 start a swipe, while dx 20 and dy 30
				// stay a scroll.
				if (!swiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaX) > Math.abs(event.getY() - downY))
				{
					// A sideways drag: the list neither scrolls nor clicks the row for it.
					swiping = true;
					listView.requestDisallowInterceptTouchEvent(true);
					// The list is fed a cancelled copy of this event to end the press it already
					// began; requestDisallowInterceptTouchEvent keeps parent views from taking
					// over the gesture.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					listView.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (swiping)
				{
					// The row follows the finger and fades as it goes.
					ViewHelper.setTranslationX(downView, deltaX);
					// Example: width 400 and dx 100 give alpha 0.75; Math.max(1, ...) avoids
					// dividing by a width of 0.
					ViewHelper.setAlpha(downView, Math.max(0f, 1f - Math.abs(deltaX) / Math.max(1, downView.getWidth())));
					return true;
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (downView == null)
				{
					break;
				}
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000);
				float distance = event.getX() - downX;
				float velocity = velocityTracker.getXVelocity();
				velocityTracker.recycle();

				// Dismissed when dragged past a third of the row, or flung the way it was dragged.
				boolean dismissed = swiping && event.getActionMasked() == MotionEvent.ACTION_UP
						&& (Math.abs(distance) > downView.getWidth() / 3
						|| (Math.abs(velocity) > minFlingVelocity && velocity * distance > 0));
				// A swipe consumes the up event, so the list sees no click.
				boolean handled = swiping;

				// The row is reset even when it is dismissed; removing it is left to the callback.
				ViewHelper.setTranslationX(downView, 0);
				ViewHelper.setAlpha(downView, 1);
				downView = null;
				swiping = false;

				if (dismissed)
				{
					// downPosition is not touched by the reset above, so it still names the row
					// the gesture began on.
					dismiss(downPosition);
				}
				return handled;
		}
		return false;
	}
}
