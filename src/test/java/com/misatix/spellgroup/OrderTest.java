/*
 * Creates orders through ApiService calls, then drives MyorderActivity's tabs to check how orders
 * are listed, signed for, reviewed and paid. logInWithShoppingCoins and openIssue come from the
 * shared test base. orders counts the first page of orders in one status; after signing, status 1
 * loses an order and status 2 gains one.
 */
package com.misatix.spellgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.misatix.spellgroup.net.ApiService;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.ui.activity.ConfirmOrderActivity;
import com.misatix.spellgroup.ui.activity.MyorderActivity;
import com.misatix.spellgroup.ui.activity.ShowOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Orders. */
public class OrderTest extends AppTest {

    private int orders(String status) throws Exception {
        // Page 1 with size 10 is enough for the few orders one test makes.
        return Task.getApiService().getOrderList("1", "10", status).execute().body().getResult().getJSONArray("orderList").size();
    }

    @Test
    public void tabsPaySignForAndReview() throws Exception {
        ApiService api = Task.getApiService();
        logInWithShoppingCoins();
        // an iPhone won at ¥1 waits to be paid, older than the orders below
        assertEquals("0", api.bid(openIssue("1"), "1").execute().body().getCode());
        // Moving the server clock on 31000 ms makes the won order older than the orders created
        // next.
        server.advance(31000);
        String addr = api.submitAddr("张三", "13800138000", "440305", "科技园", "1").execute().body().getResult().getString("addressId");
        String paid = api.goodsInit("7", "0").execute().body().getResult().getString("orderId");
        // isPaid "1" shows that goods 7 was paid in full. Goods 4 is then initialised and left
        // unpaid.
        assertEquals("1", api.submitOrder(paid, addr, "Alipay").execute().body().getResult().getString("isPaid"));
        String unpaid = api.goodsInit("4", "0").execute().body().getResult().getString("orderId");

        phone.launch(MyorderActivity.class);
        // The waitFor result is not asserted here. The assertion on describe below prints the page
        // text if the cup never appeared.
        phone.waitFor(() -> phone.describe().contains("不锈钢保温杯"), 3000);
        String all = phone.describe();
        assertTrue(all, all.contains("待支付") && all.contains("待收货") && all.contains("不锈钢保温杯"));
        // an auction order's market price is the goods' price, not what it was won at
        assertTrue(all, all.contains("Apple iPhone 15 128G") && all.contains("市场价：¥5999.00"));

        // the status extra picks the tab: 1 = 待收货, where 签收 moves the order to done and the list reloads
        phone.top().startActivity(new Intent(App.getContext(), MyorderActivity.class).putExtra("status", 1));
        phone.settle(300);
        // The status extra 1 selects the third page, at index 2.
        assertEquals(2, ((ViewPager) phone.find("vp")).getCurrentItem());
        phone.tap("签收");
        assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!phone.describe().contains("不锈钢保温杯"));
        assertEquals(0, orders("1"));
        assertEquals(1, orders("2"));

        phone.tap("已完成");
        // The done order offers 晒单, which opens ShowOrderActivity for that order id.
        phone.tap("晒单");
        assertTrue(phone.top() instanceof ShowOrderActivity);
        assertEquals(paid, phone.top().getIntent().getStringExtra("orderId"));
        phone.back();

        phone.tap("待支付");
        phone.tap("立即支付");
        assertTrue(phone.top() instanceof ConfirmOrderActivity);
        Intent in = phone.top().getIntent();
        // Paying from the list opens ConfirmOrderActivity in order mode, with the unpaid order's
        // id and sales type 0.
        assertEquals("order", in.getStringExtra("my_type"));
        assertEquals(unpaid, in.getStringExtra("Id"));
        assertEquals("0", in.getStringExtra("salesType"));
    }
}
