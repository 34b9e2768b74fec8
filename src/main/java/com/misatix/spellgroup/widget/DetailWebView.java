/*
 * A WebView that the user cannot scroll or touch: it drops every touch, skips overscroll handling
 * and pins each scroll request to the top-left, so the page always shows from its origin.
 */
package com.misatix.spellgroup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class DetailWebView extends WebView {
    public DetailWebView(Context context) {
        super(context);
    }

    public DetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Any requested x and y become 0,0, whoever asks for the scroll.
        super.scrollTo(0,0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super hands the gesture to the parent, so links in the
        // page cannot be tapped.
        return false;
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Returning false skips the superclass overscroll handling, so no overscroll offset is
        // applied.
        return false;
    }
}
