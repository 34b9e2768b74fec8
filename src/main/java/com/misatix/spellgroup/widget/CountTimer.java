/*
 * Sixty-second countdown for a get-verification-code button: while running, the view is disabled
 * and shows the remaining seconds followed by s后重试; on finish it is re-enabled and reads 获取验证码
 * again.
 */
package com.misatix.spellgroup.widget;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountTimer extends CountDownTimer {


    private static int count = 60000;
    private static int countDownInterval = 1000;
    private TextView mGetCode;


    public CountTimer(TextView getCode) {
        super(count, countDownInterval);
        this.mGetCode = getCode;
    }

    public CountTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        // Disabling happens on each tick rather than in the constructor, so the button locks only
        // once start() is called.
        mGetCode.setEnabled(false);
        // For example 59999 ms left shows 59s后重试.
        mGetCode.setText(String.valueOf(millisUntilFinished / 1000) + "s后重试");
    }


    @Override
    public void onFinish() {
        mGetCode.setEnabled(true);
        mGetCode.setText("获取验证码");
    }
}
