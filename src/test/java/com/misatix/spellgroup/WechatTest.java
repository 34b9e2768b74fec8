/*
 * Plays WeChat's side by hand: wechatAnswers packs an SDK auth response with a chosen code and
 * sends it to the app's own package. One test binds a fresh phone number to an unknown WeChat
 * account, then logs in again with the same code and no binding step. The other opens the share
 * dialog from JavaScript and from a page action, and taps its buttons.
 */
package com.misatix.spellgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.misatix.spellgroup.ui.activity.BindMobileActivity;
import com.misatix.spellgroup.ui.activity.LoginAndRegisterActivity;
import com.misatix.spellgroup.ui.activity.MainActivity;
import com.misatix.spellgroup.utils.GlobalActionUtils;
import com.misatix.spellgroup.utils.JsInterface;
import com.misatix.spellgroup.utils.UserUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** WeChat log in and phone binding, and sharing. */
public class WechatTest extends AppTest {

    /** Plays WeChat's part: answers the auth request by starting the app's entry as the SDK's own channel does. */
    private void wechatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The response goes to this app's own package, where the SDK looks for its WeChat entry
        // activity.
        args.targetPkgName = App.getContext().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(phone.top(), args));
        phone.settle(1500);
    }

    @Test
    public void unboundWechatBindsPhoneThenLogsInDirectly() {
        String mobile = newPhone();
        phone.launch(LoginAndRegisterActivity.class);
        phone.tap("微信登录");
        // No WeChat exists under Robolectric, so the tap only toasts, and the test sends WeChat's
        // reply itself.
        assertEquals("未安装微信或版本号太低", ShadowToast.getTextOfLatestToast());
        wechatAnswers("c" + mobile);
        assertTrue(phone.top() instanceof BindMobileActivity);
        // An unbound account lands on the binding screen, which carries the union id the test
        // server makes from the code: "wx-" then the code.
        assertEquals("wx-c" + mobile, phone.top().getIntent().getStringExtra("unionId"));
        phone.type("et_phone", mobile);
        LoginTest.codes(phone, mobile);
        phone.type("edit_pwd", "abc123");
        phone.type("edit_pwd2", "abc123");
        phone.tap("tv_bind");
        phone.settle(1000);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserUtils.checkLogin());
        // No top activity means every screen has finished after the bind.
        assertNull(phone.top());

        // With the login cleared, the same code now maps to a bound account, so the reply logs in
        // without the binding screen.
        UserUtils.clearUserInfo();
        phone.launch(LoginAndRegisterActivity.class);
        wechatAnswers("c" + mobile);
        assertTrue(UserUtils.checkLogin());
        assertNull(phone.top());
    }

    @Test
    public void shareDialogSendsToWechatOrQq() {
        MainActivity main = CategoryTest.main(this);
        String json = "{\"title\":\"好友邀请\",\"content\":\"邀请好友注册\",\"url\":\"" + server.url() + "/page/share\"}";
        new JsInterface(main).toShare("[" + json + "]");
        phone.settle(600);
        // A JSON array instead of an object opens no dialog.
        assertNull(phone.dialog());
        new JsInterface(main).toShare(json);
        phone.settle(600);
        assertNotNull(phone.dialog());
        phone.tap("微信好友");
        assertEquals("未安装微信或版本号太低", ShadowToast.getTextOfLatestToast());
        // With WeChat absent the share gives the same toast, and the dialog still closes.
        assertNull(phone.dialog());
        GlobalActionUtils.toPage("toShare", json, main);
        phone.settle(600);
        phone.tap("QQ好友");
        assertNull(phone.dialog());
    }
}
