/*
 * Writes the login token and session id to preferences through SPUtils, under keys from
 * Constant.CommonInfo.
 */
package com.misatix.spellgroup.utils;

import com.misatix.spellgroup.App;
import com.misatix.spellgroup.base.Constant;

/**
 * 保存登录相关的参数
 */
public class SaveParameterUtils {

    //响应没有token头时为null，保留原来的token
    public static void saveToken(String token) {
        if (token != null) {
            SPUtils.put(App.getContext(), Constant.CommonInfo.TOKEN, token);
        }
    }

    public static void saveJseSessionId(String jseSessionId) {
        // Unlike the token, a null session id is passed through and removes the stored one, which
        // UserUtils.checkLogin then reads as logged out.
        SPUtils.put(App.getContext(), Constant.CommonInfo.JSESSIONID, jseSessionId);
    }
}
