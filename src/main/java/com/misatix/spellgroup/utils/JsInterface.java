/*
 * Object handed to a WebView so page JavaScript can trigger app navigation; each
 * @JavascriptInterface method starts a screen from the held activity. WebView calls these methods
 * on its own background thread, not the UI thread. The methods that open MainActivity on a given
 * tab also finish the current activity.
 */
package com.misatix.spellgroup.utils;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.ui.activity.GoodsDetailActivity;
import com.misatix.spellgroup.ui.activity.LoginAndRegisterActivity;
import com.misatix.spellgroup.ui.activity.MainActivity;
import com.misatix.spellgroup.ui.activity.RechargeActivity;
import com.misatix.spellgroup.ui.activity.WebActivity;

/**
 *
 * 供JS调用的页面跳转接口
 */

public class JsInterface {
    /**
     * Every launch, finish and dialog in this bridge goes through this activity.
     */
    private FragmentActivity activity;


    public JsInterface(FragmentActivity activity) {
        this.activity = activity;
    }

    //跳转第三方页
    @JavascriptInterface
    public void toURL(String url) {
        // Concatenation turns a null url into the text "null".
        activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", url + ""));

    }

    //跳转登录页
    @JavascriptInterface
    public void toLogin() {
        // Already logged-in users are left on the current page.
        if (!UserUtils.checkLogin()) {
            activity.startActivity(new Intent(activity, LoginAndRegisterActivity.class));
        }

    }

    //跳转个人中心
    @JavascriptInterface
    public void toAccount() {

        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("tab", 3));
        // Finishing after the tab switch removes the web page from the back stack.
        activity.finish();
    }

    //跳转分享
    @JavascriptInterface
    public void toShare(String json) {
        // Type hints in the page's text are not honoured; anything but a JSON object opens no dialog.
        if (!JSON.isValidObject(json + "")) return;
        JSONObject jsonObject = JSON.parseObject(json + "", Feature.DisableSpecialKeyDetect);
        // The share dialog is attached through the activity's support FragmentManager.
        ShowShareUtils.showShareDialog(activity, activity.getSupportFragmentManager(), jsonObject);
    }

    //跳转商品详情
    @JavascriptInterface
    public void toGoods(String issuedNo) {
        // The id is sent under the "issuedNo" extra, unlike the "goodId" extra used by
        // GlobalActionUtils.
        activity.startActivity(new Intent(activity, GoodsDetailActivity.class).putExtra("issuedNo", issuedNo + ""));
    }

    //跳转商品分类
    @JavascriptInterface
    public void toCategory(String category) {
        // The category is passed without concatenation, so a null stays null in the extra.
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("tab", 1).putExtra("actionUrl", category));
        activity.finish();
    }


    //跳的充值
    @JavascriptInterface
    public void toRecharge(String money) {
        // Same rule as GlobalActionUtils: recharge opens only for a logged-in user, otherwise the
        // login page opens.
        if (UserUtils.checkLogin()) {
            activity.startActivity(new Intent(activity, RechargeActivity.class).putExtra("money", money + ""));
        } else {
            activity.startActivity(new Intent(activity, LoginAndRegisterActivity.class));
        }
    }

    //跳的首页
    @JavascriptInterface
    public void toIndex() {
        // Tab 0 of MainActivity is the home page.
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("tab", 0));
        activity.finish();
    }

    //跳的邀请好友
    @JavascriptInterface
    public void toMyShare() {
        // Only shows a toast; no screen is opened.
        ToastUtil.showShort(App.getContext(),"邀请好友");
    }



}
