/*
 * ViewPager page transformer that shrinks and fades each page by its distance from the centre, so
 * the centred page is full size and opaque.
 */
package com.melvevex.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer
{
	/**
	 * Scale and alpha a page reaches when it is a whole page away from the centre.
	 */
	private static float minScale = 0.85f;
	private static float minAlpha = 0.5f;

	public void transformPage(View view, float position)
	{
		// Off-screen pages only get alpha 0; their scale keeps its last value.
		if (position < -1 || position > 1)
		{ // [-Infinity,-1) or (1,+Infinity]
			// This page is way off-screen.
			ViewHelper.setAlpha(view, 0);
		}
		else
		{ // [-1,1]
			// Shrink and fade the page as it slides away from the centre. Example: at position
			// 0.5 the scale is 1 - 0.15 * 0.5 = 0.925 and the alpha 0.75.
			float distance = Math.abs(position);
			float scaleFactor = 1 - (1 - minScale) * distance;
			ViewHelper.setScaleX(view, scaleFactor);
			ViewHelper.setScaleY(view, scaleFactor);
			ViewHelper.setAlpha(view, 1 - (1 - minAlpha) * distance);
		}
	}

}
