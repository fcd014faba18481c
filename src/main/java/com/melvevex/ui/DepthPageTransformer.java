package com.melvevex.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class DepthPageTransformer implements ViewPager.PageTransformer
{
	/**
	 * Smallest scale a page reaches when it is fully off to the right.
	 */
	private static float minScale = 0.75f;

	public void transformPage(View view, float position)
	{
		// Used to cancel the pager's own shift. With width 1000 at position 0.5, the page moves
		// back by 500 and stays in place while it fades.
		int pageWidth = view.getWidth();

		if (position < -1)
		{ // [-Infinity,-1)
			// This page is way off-screen to the left.
			ViewHelper.setAlpha(view, 0);
		}
		else if (position <= 0)
		{ // [-1,0]
			// Use the default slide transition when moving to the left page
			ViewHelper.setAlpha(view, 1);
			ViewHelper.setTranslationX(view, 0);
			ViewHelper.setScaleX(view, 1);
			ViewHelper.setScaleY(view, 1);

		}
		else if (position <= 1)
		{ // (0,1]
			// Fade the page out.
			view.setAlpha(1 - position);

			// Counteract the default slide transition
			view.setTranslationX(pageWidth * -position);

			// Scale the page down (between minScale and 1)
			float scaleFactor = minScale + (1 - minScale) * (1 - Math.abs(position));
			// Example: at position 0.5 the scale is 0.75 + 0.25 * 0.5 = 0.875.
			ViewHelper.setScaleX(view, scaleFactor);
			ViewHelper.setScaleY(view, scaleFactor);
		}
		else
		{ // (1,+Infinity]
			// This page is way off-screen to the right.
			ViewHelper.setAlpha(view, 0);
		}
	}

}
