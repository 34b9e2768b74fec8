/*
 * Drives the address list (MyaddrActivity) and the add and edit form (AddaddrActivity) against the
 * stub server, creating some addresses directly through ApiService to set up state. save taps the
 * save button and checks the latest toast, so each step of the first test names the message the
 * form must show next, ending with the success message. list asks the server for the account's
 * addresses, which confirms that a change made on screen reached it. The last test opens the list
 * in "change" mode and checks the extras that a tapped row hands to ConfirmOrderActivity.
 */
package com.misatix.spellgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.misatix.spellgroup.net.ApiService;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.ui.activity.AddaddrActivity;
import com.misatix.spellgroup.ui.activity.ConfirmOrderActivity;
import com.misatix.spellgroup.ui.activity.MyaddrActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Addresses. */
public class AddressTest extends AppTest {

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /**
     * refusal is the expected latest toast, whether a validation message or the success one.
     */
    private void save(String refusal) {
        phone.tap("tv_save");
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    private JSONArray list() throws Exception {
        // Reads the addresses from the server through the app's own ApiService, bypassing the
        // screen; each call is a fresh request.
        return Task.getApiService().getMyAddrList().execute().body().getResult().getJSONArray("addressList");
    }

    @Test
    public void addAddressThroughEachCheckAndTheRegionPicker() throws Exception {
        logIn();
        phone.launch(MyaddrActivity.class);
        phone.tap("添加新地址");
        assertTrue(phone.top() instanceof AddaddrActivity);
        save("请输入收货人");
        phone.type("et_receiver", "张三");
        save("请输入手机号码");
        // Seven digits pass the empty check but not the format check, so the next message is the
        // one for a malformed number.
        phone.type("et_phone", "1380013");
        save("请输入正确的手机号");
        phone.type("et_phone", "13800138000");
        save("请选择所在地区");
        // The region picker takes province, city and district in three taps, and tv_area joins
        // them with single spaces.
        phone.tap("tv_area");
        phone.tap("广东省");
        phone.tap("深圳市");
        phone.tap("南山区");
        assertEquals("广东省 深圳市 南山区", text("tv_area"));
        save("请输入详细地址");
        phone.type("et_addr", "科技园1号");
        save("添加成功");
        assertTrue(phone.top() instanceof MyaddrActivity);
        assertEquals("张三", text("tv_name"));
        // The list masks the middle four digits: 13800138000 becomes 138****8000.
        assertEquals("138****8000", text("tv_mobile"));
        assertEquals("广东省 深圳市 南山区 科技园1号", text("tv_addr"));
        assertEquals("默认", text("tv_moren"));
    }

    @Test
    public void oneDefaultFirstEditAndSwipeDelete() throws Exception {
        logIn();
        ApiService api = Task.getApiService();
        // 甲 and 乙 are both submitted with "1" as the last argument and 丙 with "0"; the list then
        // shows 乙 first with a single default mark, so only the latest default keeps it.
        api.submitAddr("甲", "13800000001", "440305", "一号", "1").execute();
        api.submitAddr("乙", "13800000002", "110105", "二号", "1").execute();
        api.submitAddr("丙", "13800000003", "330106", "三号", "0").execute();
        phone.launch(MyaddrActivity.class);
        phone.settle(300);
        ListView lv = (ListView) phone.find("mSwipeMenuListView");
        assertEquals(3, lv.getCount());
        assertEquals("乙", text("tv_name"));
        // Splitting on the id gives one more piece than it has occurrences, so length - 1 counts
        // the tv_moren views on screen, here exactly one.
        assertEquals(1, phone.describe().split("tv_moren").length - 1);

        // edit 丙 into the default: it moves first and 乙 loses the mark
        lv.getChildAt(2).findViewById(R.id.iv_edit).performClick();
        phone.settle(600);
        assertEquals("丙", text("et_receiver"));
        // The stored region code 330106 comes back as three region names in the edit form.
        assertEquals("浙江省 杭州市 西湖区", text("tv_area"));
        phone.find("sb_default").performClick();
        save("修改成功");
        assertEquals("丙", text("tv_name"));
        assertEquals(1, phone.describe().split("tv_moren").length - 1);

        // no menu until a row is swiped left; its 删除 removes that address
        assertTrue(!phone.describe().contains("删除"));
        // Dragging the 丙 row 400 px to the left reveals its swipe menu.
        phone.swipe("丙", -400, 0);
        phone.tap("删除");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, lv.getCount());
        assertEquals(2, list().size());
        assertTrue(!list().toString().contains("丙"));
    }

    @Test
    public void changeModeHandsTheAddressToConfirmOrder() throws Exception {
        logIn();
        // Keeps the server's addressId to compare with what the list later hands on.
        String id = Task.getApiService().submitAddr("丁", "13800000004", "440104", "四号", "1").execute().body().getResult().getString("addressId");
        // Starts a second MyaddrActivity with "change" set on top of the first; the tap below acts
        // on that change-mode instance.
        phone.launch(MyaddrActivity.class).startActivity(new Intent(App.getContext(), MyaddrActivity.class).putExtra("change", true));
        phone.settle(300);
        phone.tap("丁");
        assertTrue(phone.top() instanceof ConfirmOrderActivity);
        Intent in = phone.top().getIntent();
        assertEquals(id, in.getStringExtra("addressId"));
        assertEquals("丁", in.getStringExtra("name"));
        assertEquals("13800000004", in.getStringExtra("phone"));
        // The address extra joins the region names for code 440104 with the street detail.
        assertEquals("广东省 广州市 越秀区 四号", in.getStringExtra("address"));
    }
}
