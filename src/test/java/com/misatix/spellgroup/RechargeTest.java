/*
 * Drives RechargeActivity for a logged-in account and checks the coin balance shown, the choice of
 * payment option, the amount checks and the trade rows the server records. open waits for tv_get
 * to show the default 10. trades reads the first wallet page, where index 0 is the newest trade,
 * as the second test's 50 then 30 shows.
 */
package com.misatix.spellgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.ui.activity.RechargeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Recharge with presets or another amount, WeChat or Alipay, behind the agreement. */
public class RechargeTest extends AppTest {

    private String text(int id) {
        return ((TextView) phone.top().findViewById(id)).getText().toString();
    }

    private JSONArray trades() throws Exception {
        return Task.getApiService().getMyWallet(1, "10", 1).execute().body().getResult().getJSONArray("tradeList");
    }

    private void open() {
        phone.launch(RechargeActivity.class);
        assertTrue(phone.waitFor(() -> "10币".equals(text(R.id.tv_get)), 5000));
    }

    @Test
    public void alipayRechargeAnswersUnpaidAndCloses() throws Exception {
        logIn();
        open();
        assertEquals("拍币：0币", text(R.id.tv_currentMoney));
        assertTrue(((CheckBox) phone.find("cb_alipay")).isChecked());
        phone.tap("btn_recharge");
        // The payment attempt ends with the screen finishing and a failed-payment toast, yet a
        // trade row for 10 coins is still recorded.
        assertTrue(phone.waitFor(() -> phone.top() == null, 15000));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("充值10拍币", trades().getJSONObject(0).getString("tradeTitle"));
    }

    @Test
    public void weChatPresetAndOtherAmount() throws Exception {
        logIn();
        open();
        phone.tap("cb_wxpay");
        assertFalse(((CheckBox) phone.find("cb_alipay")).isChecked());
        phone.tap("50");
        assertEquals("50币", text(R.id.tv_get));
        phone.tap("btn_recharge");
        // With cb_wxpay chosen and no app to pay with, a toast refuses and the screen stays. The
        // count of 2 below shows the 50-coin order was still recorded.
        assertEquals("未安装微信或版本号太低", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof RechargeActivity);
        // Tapping edit_money drops the preset, and typing 30 makes tv_get show 30.
        phone.tap("edit_money");
        phone.type("edit_money", "30");
        assertEquals("30币", text(R.id.tv_get));
        phone.tap("btn_recharge");
        assertEquals(2, trades().size());
        assertEquals("充值30拍币", trades().getJSONObject(0).getString("tradeTitle"));
    }

    @Test
    public void zeroOrEmptyAmountAndUncheckedAgreementAreRefused() throws Exception {
        logIn();
        open();
        phone.tap("edit_money");
        // An empty field counts as 0, and both the empty field and 0 are refused.
        assertEquals("0币", text(R.id.tv_get));
        phone.tap("btn_recharge");
        assertEquals("请选择充值金额！", ShadowToast.getTextOfLatestToast());
        phone.type("edit_money", "0");
        phone.tap("btn_recharge");
        assertEquals("请选择充值金额！", ShadowToast.getTextOfLatestToast());
        phone.tap("100");
        // cb_protocol starts checked, so one tap unchecks it and triggers the agreement toast with
        // no trade made. The second tap checks it again.
        phone.tap("cb_protocol");
        phone.tap("btn_recharge");
        assertEquals("请先阅读用户协议！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, trades().size());
        phone.tap("cb_protocol");
        phone.tap("btn_recharge");
        assertTrue(phone.waitFor(() -> phone.top() == null, 15000));
        assertEquals("充值100拍币", trades().getJSONObject(0).getString("tradeTitle"));
    }
}
