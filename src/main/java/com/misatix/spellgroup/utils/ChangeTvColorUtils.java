/*
 * Builds a SpannableString that colours each stretch of text running from an occurrence of
 * headChar to an occurrence of tailChar, pairing the first head with the first tail, the second
 * with the second, and so on; any exception returns the text uncoloured.
 */
package com.misatix.spellgroup.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.misatix.spellgroup.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 给头字符到尾字符之间的文字设置颜色
 */

public class ChangeTvColorUtils {
    public static SpannableString textColor(String content, String headChar, String tailChar, int res) {
        try {
            List<Integer> headList = new ArrayList<>();
            List<Integer> tailList = new ArrayList<>();
            int start = 0;
            int tailStart = 0;
            start = content.indexOf(headChar);//查找当前str中头字符的位置
            tailStart = content.indexOf(tailChar);
            // Both searches advance in step, so each head position is paired with the tail found
            // at the same count; once no further tail exists, the stored tail is -1.
            while (start != -1) {//若查找到头字符
                headList.add(start);//将找到的头字符位置加入头集合中
                tailList.add(tailStart);//将找到的尾字符位置加入尾集合中
                start = start + 1;//更新查找位置为找到的字符位置后
                start = content.indexOf(headChar, start);
                tailStart = tailStart + 1;
                tailStart = content.indexOf(tailChar, tailStart);
            }
            SpannableString spannableString = new SpannableString(content);
            for (int i = 0; i < headList.size(); i++) {
                //将头字符到尾字符（含）之间的文字设置颜色
                spannableString.setSpan(new ForegroundColorSpan(App.getContext().getResources().getColor(res)), headList.get(i), tailList.get(i) + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        } catch (Exception e) {
            e.printStackTrace();
            return SpannableString.valueOf(content);
        }
    }
}
