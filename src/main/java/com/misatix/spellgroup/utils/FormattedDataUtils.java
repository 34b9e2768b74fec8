/*
 * Formats raw values for display: milliseconds as an HH:mm:ss clock, numeric strings with two
 * decimals, and fractions as percentages, each returning a fallback instead of throwing.
 */
package com.misatix.spellgroup.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 *
 * 格式化数据
 */

public class FormattedDataUtils {
    /**
     * 格式化时间
     *
     * @param time
     * @return
     */
    public static String getLastTime(long time) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            // UTC keeps the device time zone offset out of the result, so a duration formats as
            // itself: 3,725,000 ms gives "01:02:05"; because HH is the hour of the day, 25 hours
            // wraps to "01".
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            return formatter.format(time);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }

    }

    /**把"2"格式化成"2.00"
     * @param s
     * @return
     */
    public static String getFormatDouble(String s) {
        try {
            // A null or non-numeric string throws here and is returned unchanged.
            double d = Double.parseDouble(s);
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Example: "2" gives "2.00"; DecimalFormat rounds half-even by default, so "2.345"
            // gives "2.34".
            return decimalFormat.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            return s;
        }
    }

    //格式化小数为百分数
    public static String decimalToPercentage(String string) {
        try {
            double v = Double.parseDouble(string);
            DecimalFormat decimalFormat = new DecimalFormat("0.00%");
            // Example: "0.1234" is multiplied by 100 by the pattern and gives "12.34%".
            return decimalFormat.format(v);
        } catch (Exception e) {
            e.printStackTrace();
            return string;
        }
    }
}
