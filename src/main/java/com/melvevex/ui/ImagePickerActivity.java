/*
 * Hosts the image picker fragment under an action bar whose Up button closes the screen.
 */
package com.melvevex.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class ImagePickerActivity extends SherlockFragmentActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_picker);

		// A recreated activity keeps its retained fragment, and with it the selection.
		if (savedInstanceState == null)
		{
			FragmentManager manager = getSupportFragmentManager();
			ImagePickerFragment fragment = new ImagePickerFragment();
			// No back-stack entry is added, and with a null tag the fragment can be found only by
			// its container id.
			manager.beginTransaction().replace(R.id.fragment_container, fragment, null).commit();
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean wasUp;
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				wasUp = true;
				break;
			default:
				// Other items go to the superclass, whose result tells the framework whether the
				// item was handled.
				wasUp = super.onOptionsItemSelected(item);
				break;
		}
		return wasUp;
	}
}
