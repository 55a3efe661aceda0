/*
 * ViewPager whose two touch handlers catch IllegalArgumentException from the superclass, print its
 * stack trace and report the event as not handled.
 */
package com.ixvofen.carmaster.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try {
            // On the exception the result falls back to false, so the event counts as unconsumed
            // and the pager keeps working.
            ret = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try {
            // Returning false here leaves the gesture with the child views instead of the pager.
            ret = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
}
