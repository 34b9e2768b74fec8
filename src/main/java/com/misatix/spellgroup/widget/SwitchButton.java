/*
 * Draws a two-state toggle as a pill-shaped track with a round thumb, flipped by clicks.
 * setChecked ignores an unchanged value; otherwise it redraws and calls the listener. performClick
 * sends clicks and accessibility actions through setChecked. The default size is 50 by 28 dp
 * unless the layout constrains it.
 */
package com.misatix.spellgroup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track, green when on and grey when off, with a white thumb at the
 * right or left end. A click toggles it; every change of state is told to the listener.
 */
public class SwitchButton extends View {
    private boolean checked;
    private OnCheckedChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF track = new RectF();

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean isChecked);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        // Setting the same state again fires no callback, so a listener that calls setChecked back
        // does not loop.
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        // The listener also hears programmatic changes, not only taps.
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    @Override
    public boolean performClick() {
        // Toggled before super, so an OnClickListener already sees the new state.
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 50×28 dp default for wrap_content, caps it under AT_MOST and uses
        // exact sizes as given; at density 3 the default is 150×84 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is half the height, which makes both ends of the track semicircles.
        float h = getHeight(), r = h / 2;
        track.set(0, 0, getWidth(), h);
        paint.setColor(checked ? 0xFF4CD964 : 0xFFDDDDDD);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre sits one radius in from the right or left edge, and its radius is
        // shrunk by h/14: h = 84 px gives a 36 px thumb inside a 42 px end.
        canvas.drawCircle(checked ? getWidth() - r : r, r, r - h / 14, paint);
    }
}
