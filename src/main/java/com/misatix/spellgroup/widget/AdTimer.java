/*
 * Counts down four seconds in one-second ticks, writing the remaining whole seconds plus 秒 into
 * the given label, then opens MainActivity and finishes the hosting activity; nothing runs until
 * start() is called.
 */
package com.misatix.spellgroup.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.misatix.spellgroup.ui.activity.MainActivity;

public class AdTimer extends CountDownTimer {


    private static int count = 4000;

    private static int countDownInterval = 1000;
    private Activity mAct;
    private TextView tvAdtime;


    public AdTimer(Activity mAct, TextView tvAdtime) {
        super(count, countDownInterval);
        this.mAct = mAct;
        this.tvAdtime = tvAdtime;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so about 3999 ms left shows 3秒.
        String time = millisUntilFinished / 1000 + "秒";
        tvAdtime.setText(time);
    }


    @Override
    public void onFinish() {
        mAct.startActivity(new Intent(mAct, MainActivity.class));
        // Finishing after the start keeps this screen out of the back stack.
        mAct.finish();
    }
}
