/*
 * Maps an action name to launching a screen from the given activity, passing data as a string
 * built by concatenation, so a null data becomes "null". The recharge action opens the login page
 * instead when UserUtils.checkLogin fails.
 */
package com.misatix.spellgroup.utils;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.misatix.spellgroup.ui.activity.GoodsDetailActivity;
import com.misatix.spellgroup.ui.activity.LoginAndRegisterActivity;
import com.misatix.spellgroup.ui.activity.MainActivity;
import com.misatix.spellgroup.ui.activity.RechargeActivity;
import com.misatix.spellgroup.ui.activity.WebActivity;

/**
 * <p>
 * 全局跳转
 * actionName
 */

public class GlobalActionUtils {

    public static void toPage(String to, Object data, FragmentActivity activity) {
        // A null action name makes the string switch throw NullPointerException.
        switch (to) {
            // Matched but performs no navigation.
            case "toAccount":
                break;
            case "toCategory":
                // Opens MainActivity on tab 1 with the data as actionUrl.
                activity.startActivity(new Intent(activity, MainActivity.class).putExtra("tab", 1).putExtra("actionUrl", data + ""));
                break;
            case "toGoods":
                activity.startActivity(new Intent(activity, GoodsDetailActivity.class).putExtra("goodId", data + ""));
                break;
            case "toLogin":
                activity.startActivity(new Intent(activity, LoginAndRegisterActivity.class));
                break;
            case "toRecharge":
                if (UserUtils.checkLogin()) {
                    activity.startActivity(new Intent(activity, RechargeActivity.class).putExtra("money", data + ""));
                } else {
                    activity.startActivity(new Intent(activity, LoginAndRegisterActivity.class));
                }

                break;
            case "toShare":
                // The data's string form must parse to a JSON object; a JSON array parses to a
                // different type and the cast throws ClassCastException.
                JSONObject jsonObject = (JSONObject) JSON.parse(data + "");
                ShowShareUtils.showShareDialog(activity, activity.getSupportFragmentManager(), jsonObject);
                break;
            case "toURL":
                activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", data + ""));
                break;
            // Unknown action names are ignored.
            default:
                break;
        }

    }
}
