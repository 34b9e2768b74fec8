package com.misatix.spellgroup.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down the given milliseconds, showing the time left as HH:mm:ss in the text view each
 * second, and tells the finish listener, if any, at the end.
 */
public class SimpleCountDownTimer extends CountDownTimer {
    private TextView textView;
    private OnFinishListener onFinishListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public SimpleCountDownTimer(long millisInFuture, TextView textView) {
        super(millisInFuture, 1000);
        this.textView = textView;
    }

    public SimpleCountDownTimer setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
        return this;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText(FormattedDataUtils.getLastTime(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        textView.setText(FormattedDataUtils.getLastTime(0));
        if (onFinishListener != null) onFinishListener.onFinish();
    }
}
