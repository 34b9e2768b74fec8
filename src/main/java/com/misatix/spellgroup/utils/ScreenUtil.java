/*
 * Provides an app-wide double-tap throttle, the status bar height from the system dimension
 * resource, and dp-to-pixel conversion.
 */
package com.misatix.spellgroup.utils;

import android.content.Context;
import android.os.SystemClock;

public class ScreenUtil {
    private static final long FAST_CLICK_TIME = 500;
    /**
     * Starts one window back, so the very first click, at elapsedRealtime 0 or later, is never
     * treated as fast.
     */
    private static long lastClickTime = -FAST_CLICK_TIME;

    //距上次有效点击不足500ms算作连续点击
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_TIME) {
            return true;
        }
        // Only accepted clicks move the window; rejected taps do not extend it.
        lastClickTime = now;
        return false;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system dimension cannot be found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5,
        // truncated to 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
