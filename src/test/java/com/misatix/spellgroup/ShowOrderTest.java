/*
 * Makes a received order through API calls, then drives ShowOrderActivity to post text with
 * pictures. It checks the stored review through the API and on the goods detail screen.
 * SettingTest's helpers prepare OSS and place the picture files in Pictures. ll_pictures holds one
 * child per chosen picture plus the add button, so 3 children means two pictures and 4 means three
 * pictures with the add button gone.
 */
package com.misatix.spellgroup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.misatix.spellgroup.net.ApiService;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.ui.activity.GoodsDetailActivity;
import com.misatix.spellgroup.ui.activity.MyorderActivity;
import com.misatix.spellgroup.ui.activity.ShowOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Show order (晒单) with text and pictures uploaded to OSS; the review then shows in the goods detail. */
public class ShowOrderTest extends AppTest {

    /** A received order of goods 7 (its current issue) for a new account, paid with shopping coins won back from a lost auction. */
    private static String receivedOrder(ApiService api) throws Exception {
        logInWithShoppingCoins();
        String addr = api.submitAddr("张三", "13800138000", "440305", "科技园", "1").execute().body().getResult().getString("addressId");
        String id = api.goodsInit("7", "0").execute().body().getResult().getString("orderId");
        assertEquals("1", api.submitOrder(id, addr, "Alipay").execute().body().getResult().getString("isPaid"));
        // Signing for the order moves it to done, where 晒单 is offered.
        assertEquals("0", api.orderReceipt(id).execute().body().getCode());
        return id;
    }

    @Test
    public void textAndPicturesAreUploadedAndReviewShowsInDetail() throws Exception {
        ApiService api = Task.getApiService();
        String id = receivedOrder(api);
        SettingTest.ossReady(phone);
        File a = SettingTest.photo("a.png"), b = SettingTest.photo("b.png");
        phone.launch(MyorderActivity.class);
        phone.tap("已完成");
        phone.tap("晒单");
        assertEquals(id, phone.top().getIntent().getStringExtra("orderId"));

        // Submitting with no text is refused with a toast.
        phone.tap("tv_submit");
        assertEquals("请输入晒单内容", ShadowToast.getTextOfLatestToast());
        phone.tap("tv_add");
        phone.tap("a.png");
        phone.tap("b.png");
        phone.tap("完成");
        LinearLayout pictures = (LinearLayout) phone.find("ll_pictures");
        // Each picture is uploaded and added, so the test waits up to 20000 ms for two pictures
        // plus the add button.
        assertTrue(phone.waitFor(() -> pictures.getChildCount() == 3, 20000));
        phone.type("et_content", "很好用");
        phone.tap("tv_submit");
        assertTrue(phone.waitFor(() -> phone.top() instanceof MyorderActivity, 5000));
        assertEquals("晒单成功", ShadowToast.getTextOfLatestToast());

        // The first done order gives the goodsId, and the first page of feedback for that goods is
        // read.
        JSONObject review = api.getFeedBack("1", "10", api.getOrderList("1", "10", "2").execute().body().getResult()
                .getJSONArray("orderList").getJSONObject(0).getString("goodsId"))
                .execute().body().getResult().getJSONArray("feedbackList").getJSONObject(0);
        assertEquals("很好用", review.getString("content"));
        String[] urls = review.getString("imageUrl").split(",");
        assertEquals(2, urls.length);
        // The URLs end with a trailing comma, and String.split drops the trailing empty part, so
        // two URLs remain.
        assertTrue(review.getString("imageUrl").endsWith(","));
        assertArrayEquals(Files.readAllBytes(a.toPath()), SettingTest.get(urls[0]));
        assertArrayEquals(Files.readAllBytes(b.toPath()), SettingTest.get(urls[1]));

        // Opening the detail with issuedNo 7 and its review tab shows the posted text.
        phone.top().startActivity(new Intent(App.getContext(), GoodsDetailActivity.class).putExtra("issuedNo", "7"));
        phone.settle(1000);
        phone.tap("晒单评价");
        assertTrue(phone.waitFor(() -> phone.describe().contains("很好用"), 5000));
    }

    @Test
    public void atMostThreePictures() throws Exception {
        logIn();
        SettingTest.ossReady(phone);
        for (String n : new String[]{"1.png", "2.png", "3.png", "4.png"}) SettingTest.photo(n);
        phone.launch(ShowOrderActivity.class);
        phone.tap("tv_add");
        phone.tap("1.png");
        phone.tap("2.png");
        phone.tap("完成");
        LinearLayout pictures = (LinearLayout) phone.find("ll_pictures");
        assertTrue(phone.waitFor(() -> pictures.getChildCount() == 3, 20000));
        phone.tap("tv_add");
        phone.tap("3.png");
        phone.tap("4.png");
        // Two pictures are already chosen, so the picker allows only 3 − 2 = 1 more and refuses
        // the second pick with the limit toast.
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        phone.tap("完成");
        assertTrue(phone.waitFor(() -> pictures.getChildCount() == 4, 20000));
        // At three pictures the add button is removed, so its id no longer appears in the screen
        // description.
        assertTrue(!phone.describe().contains("tv_add"));
    }
}
