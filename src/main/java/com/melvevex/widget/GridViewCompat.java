/*
 * A GridView subclass that adds no behaviour of its own; each of its three constructors passes its
 * arguments straight to the matching GridView constructor.
 */
package com.melvevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of ImagePickerFragment. GridView already has the choice-mode members it calls
 * (setChoiceMode, setItemChecked, getCheckedItemPositions, getCheckedItemCount, clearChoices).
 */
public class GridViewCompat extends GridView
{
	public GridViewCompat(Context context)
	{
		super(context);
	}

	/**
	 * The form used when the view is inflated from a layout, with attrs holding its XML
	 * attributes.
	 */
	public GridViewCompat(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public GridViewCompat(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
