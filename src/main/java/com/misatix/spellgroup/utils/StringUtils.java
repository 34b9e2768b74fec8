/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's default time zone, and checks a
 * phone number through DataCheckUtils, showing a toast when it fails.
 */
package com.misatix.spellgroup.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    //毫秒数格式化为时间
    public static String timesToString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    //校验手机号，不正确时提示
    public static boolean isPhone(Context context, String phone) {
        if (DataCheckUtils.isCellphone(phone)) {
            return true;
        }
        ToastUtil.showShort(context, "请输入正确的手机号");
        return false;
    }
}
