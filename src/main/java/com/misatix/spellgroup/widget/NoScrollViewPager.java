/*
 * A ViewPager that blocks swiping: noScroll starts true and nothing here changes it, so pages
 * change only through code such as setCurrentItem.
 */
package com.misatix.spellgroup.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    private boolean noScroll=true;
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets views inside the pages still get their touches, while onTouchEvent
        // returning false stops the pager from dragging itself.
        if (noScroll)
            return false;
        return super.onInterceptTouchEvent(ev);
    }
}
