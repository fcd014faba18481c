/*
 * A ViewPager that catches an IllegalArgumentException thrown by the base touch interception: it
 * prints the stack trace and returns false, so that event is not intercepted and goes on to the
 * child views.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

// Swallows an IllegalArgumentException thrown while intercepting touch events
public class HackPhotoViewPager extends ViewPager {

    public HackPhotoViewPager(Context context) {
        super(context);
    }

    public HackPhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;
        try {
            handled = super.onInterceptTouchEvent(ev);
        }
        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        return handled;
    }
}
