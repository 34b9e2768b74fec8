/*
 * Tracks login through the stored session id. checkLogin is true when the id is non-empty, and
 * clearUserInfo removes the session, token, user info and profile keys from preferences.
 */
package com.misatix.spellgroup.utils;

import android.text.TextUtils;

import com.misatix.spellgroup.App;
import com.misatix.spellgroup.base.Constant;

/**
 * 用户登录状态：保存有session即为已登录
 */
public class UserUtils {

    public static boolean checkLogin() {
        // The "" default makes SPUtils read the key as a String, so a missing key, or one cleared
        // by a null session id, counts as logged out.
        return !TextUtils.isEmpty(SPUtils.get(App.getContext(), Constant.CommonInfo.JSESSIONID, "").toString());
    }

    public static void clearUserInfo() {
        String[] keys = {Constant.CommonInfo.JSESSIONID, Constant.CommonInfo.TOKEN, Constant.CommonInfo.USER_INFO,
                Constant.UserInfo.AVATAR, Constant.UserInfo.NICKNAME, Constant.UserInfo.ACCOUNT, Constant.UserInfo.ID};
        for (String key : keys) {
            SPUtils.remove(App.getContext(), key);
        }
    }
}
