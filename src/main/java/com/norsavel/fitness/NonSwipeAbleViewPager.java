/*
 * A ViewPager subclass that turns off touch handling on the pager itself, so pages change only
 * from code. Both constructors pass straight through, so the pager can be built in code or
 * inflated from XML.
 */
package com.norsavel.fitness;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that ignores swipes: its pages move only through setCurrentItem.
 */
public class NonSwipeAbleViewPager extends ViewPager {

    public NonSwipeAbleViewPager(Context context) {
        super(context);
    }

    public NonSwipeAbleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false here leaves touches to the page's children, so buttons inside a page still
     * get their taps.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Returning false means the pager never starts a drag, so no gesture changes the page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
