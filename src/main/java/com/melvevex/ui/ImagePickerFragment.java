/*
 * Shows device images in a grid, newest first, lets the user pick several, and returns their
 * content URIs to the hosting activity. A loader queries MediaStore and hands the cursor to the
 * adapter. A first tap starts an action mode with multiple choice, later taps toggle checks and
 * keep selectedImages in step, and the submit action sets the result and finishes the activity.
 * The fragment is retained, so the action mode reference and the selection outlive a configuration
 * change and are restored in onViewCreated.
 */
package com.melvevex.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.melvevex.util.Ln;
import com.melvevex.widget.GridViewCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ImagePickerFragment extends SherlockFragment
{

	private ImagePickerAdapter adapter;

	private Loader<Cursor> loader;

	private ActionMode actionMode;

	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>()
	{

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data)
		{
			changeCursor(loader, data);
		}

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args)
		{
			String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
			// Only the file path and id columns are fetched, sorted newest first by the date each
			// image was taken.
			return new CursorLoader(getSherlockActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN
					+ " DESC");
		}

		public void changeCursor(Loader<Cursor> loader, Cursor cursor)
		{
			adapter.changeCursor(cursor);
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader)
		{
			adapter.changeCursor(null);
		}
	};

	/**
	 * The id under which the activity's loader manager keeps this query, so initLoader reuses the
	 * existing loader after the view is recreated.
	 */
	private int loaderId = 10000;

	protected GridViewCompat gridView;

	/**
	 * Maps image id to content URI, so checking the same image again does not add it twice.
	 */
	private Map<Integer, Uri> selectedImages = new HashMap<Integer, Uri>();

	/**
	 * A format string with one count placeholder, read once from resources and then shared by all
	 * instances.
	 */
	private static String selectedFormat;

	private ActionMode.Callback actionModeCallback = new ActionMode.Callback()
	{

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu)
		{
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.cab_image_picker, menu);

			gridView.setSelected(true);

			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu)
		{
			// The menu never changes while the mode is active, so returning false tells the
			// framework nothing was updated.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item)
		{
			boolean wasSelected;
			switch (item.getItemId())
			{
				case com.melvevex.mylibrary.R.id.action_submit:
					Collection<Uri> uris = selectedImages.values();
					// Ending the mode clears the grid's checks but not selectedImages, so the
					// values view read above still holds the selection.
					mode.finish();
					// With nothing selected, the mode simply ends and the picker stays open.
					if (uris.size() > 0)
					{
						ArrayList<Uri> selected = new ArrayList<Uri>();
						selected.addAll(uris);

						Intent intent = new Intent();
						// The caller reads the URIs back from the result intent under this key.
						intent.putParcelableArrayListExtra("com.melvevex.ui.ImagePickerFragment.image_picker_key", selected);

						getSherlockActivity().setResult(Activity.RESULT_OK, intent);
						getSherlockActivity().finish();
					}
					wasSelected = true;
					break;
				default:
					wasSelected = false;
					break;
			}
			return wasSelected;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode)
		{
			actionMode = null;
			gridView.clearChoices();
			gridView.requestLayout();
			gridView.post(new Runnable()
			{

				@Override
				public void run()
				{
					gridView.setChoiceMode(GridView.CHOICE_MODE_NONE);
				}
			});
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Retaining the instance keeps actionMode and selectedImages across a configuration
		// change, and only the views are rebuilt.
		setRetainInstance(true);

		if (selectedFormat == null)
		{
			selectedFormat = getSherlockActivity().getResources().getString(R.string.image_picker_files_selected);
		}
		return inflater.inflate(R.layout.frag_image_picker, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		adapter = new ImagePickerAdapter(getSherlockActivity());
		gridView = (GridViewCompat) view.findViewById(R.id.gridview);
		gridView.setAdapter(adapter);
		setupGridView();
		// A selection kept over a turn gets its action mode back; the grid restores its checks.
		if (actionMode != null)
		{
			gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
			actionMode = getSherlockActivity().startActionMode(actionModeCallback);
			actionMode.setTitle(String.format(selectedFormat, selectedImages.size()));
		}
		// This must run before onResume, which starts the loader stored here.
		loader = getActivity().getSupportLoaderManager().initLoader(loaderId, null, loaderCallbacks);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Ln.log("onResume");
		loader.startLoading();
	}

	private void setupGridView()
	{
		gridView.clearChoices();
		gridView.setChoiceMode(GridView.CHOICE_MODE_NONE);
		gridView.setLongClickable(true);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (actionMode != null)
				{
					SparseBooleanArray checkedItems = gridView.getCheckedItemPositions();
					// Reads the grid's current check state for this position, treating a missing
					// entry as checked, and applies that state back to the grid.
					boolean selected = checkedItems.get(position, true);
					gridView.setItemChecked(position, selected);

					actionMode.setTitle(String.format(selectedFormat, 1));

					ImagePickerAdapter.Holder holder = (ImagePickerAdapter.Holder) view.getTag();

					if (selected)
					{
						selectedImages.put(holder.getId(), holder.getUri());
					}
					else
					{
						selectedImages.remove(holder.getId());
					}
					actionMode.setTitle(String.format(selectedFormat, selectedImages.size()));
					// Unchecking the last image ends the mode, which clears the grid and returns
					// it to no choice mode.
					if (gridView.getCheckedItemCount() == 0)
					{
						actionMode.finish();
					}
				}
				else
				{
					// On the first tap the grid switches to multiple choice and the action mode
					// opens before the item is checked, so later taps take the branch above.
					gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
					actionMode = getSherlockActivity().startActionMode(actionModeCallback);
					actionMode.setTitle(String.format(selectedFormat, 1));

					gridView.setItemChecked(position, true);

					// A new mode starts a new selection, dropping any URIs left over from an
					// earlier one.
					selectedImages.clear();

					ImagePickerAdapter.Holder holder = (ImagePickerAdapter.Holder) view.getTag();
					selectedImages.put(holder.getId(), holder.getUri());
				}
			}
		});
	}
}
