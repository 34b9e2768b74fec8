/*
 * A SeekBar that ignores all touch input, so its thumb moves only when code sets its progress; the
 * four constructors just forward to SeekBar for creation in code or from XML.
 */
package com.misatix.spellgroup.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

@SuppressLint("AppCompatCustomView")
public class BanSeekBar  extends SeekBar {
    public BanSeekBar(Context context) {
        super(context);
    }

    public BanSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BanSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BanSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super means taps and drags never change progress, and
        // the event goes back up to the parent views.
        return false;
    }

}
