/*
 * Drives GoodsDetailActivity, opened from the home screen, through buying, bidding, auction
 * results, bid record paging and ConfirmOrderActivity, against the stub server whose clock tests
 * move with server.advance. bidAsOther acts as a second account by swapping the stored session id
 * and restoring it, and openIssue (in AppTest) moves the server on to an issue that is open for
 * bids. waitFor wraps phone.waitFor so that reading a view not yet shown counts as not yet true,
 * and on timeout prints the last toast and the screen. The last test binds AppraiseAdapter and
 * PastSuccessAdapter rows directly in a bare Activity.
 */
package com.misatix.spellgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatix.spellgroup.adapter.AppraiseAdapter;
import com.misatix.spellgroup.adapter.PastSuccessAdapter;
import com.misatix.spellgroup.base.Constant;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.net.Url;
import com.misatix.spellgroup.ui.activity.BidRecordActivity;
import com.misatix.spellgroup.ui.activity.ConfirmOrderActivity;
import com.misatix.spellgroup.ui.activity.GoodsDetailActivity;
import com.misatix.spellgroup.ui.activity.MainActivity;
import com.misatix.spellgroup.ui.activity.MyaddrActivity;
import com.misatix.spellgroup.ui.activity.RechargeActivity;
import com.misatix.spellgroup.utils.SPUtils;
import com.misatix.spellgroup.utils.SaveParameterUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Goods detail, bid records and confirm order, against stubs/server. */
public class GoodsDetailTest extends AppTest {

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** Lets the phone's time pass until c holds (views not shown yet count as false). */
    private boolean waitFor(BooleanSupplier c) {
        // Polls for up to 30 s of the phone's time.
        boolean held = phone.waitFor(() -> {
            try {
                return c.getAsBoolean();
            } catch (AssertionError | RuntimeException e) {
                return false;
            }
        }, 30000);
        if (!held) {
            // On timeout prints the last toast and the screen description; the caller's assertTrue
            // then fails.
            System.out.println("not reached (last toast " + ShadowToast.getTextOfLatestToast() + ") on " + phone.describe());
        }
        return held;
    }

    private boolean shows(String id, String text) {
        return waitFor(() -> text.equals(text(id)));
    }

    /** The home screen, from which the detail is opened as its links open it. */
    private void home() {
        // Like CategoryTest.main, except that a dialog is dismissed directly rather than through
        // its close button.
        phone.launch(MainActivity.class);
        phone.settle(1000);
        if (phone.dialog() != null) {
            phone.dialog().dismiss();
        }
    }

    /** Opens the detail with one extra ("issuedNo", or "goodId" as GlobalActionUtils.toGoods does). */
    private void open(String key, String value) {
        Activity from = phone.top();
        from.startActivity(new Intent(from, GoodsDetailActivity.class).putExtra(key, value));
        // Waits until a new detail screen is on top and tv_action has text, meaning the goods have
        // loaded; the from check keeps an earlier detail screen from satisfying it.
        assertTrue(waitFor(() -> phone.top() != from && phone.top() instanceof GoodsDetailActivity && !text("tv_action").isEmpty()));
    }

    /** Bids count times as another new account, then comes back to this one. */
    private static void bidAsOther(String issuedNo, int count) throws Exception {
        // Saves this account's session id, because logIn overwrites it with the new account's;
        // restoring it afterwards makes the app act as this account again.
        String mine = SPUtils.get(App.getContext(), Constant.CommonInfo.JSESSIONID, "").toString();
        logIn();
        for (int i = 0; i < count; i++) {
            assertEquals("0", Task.getApiService().bid(issuedNo, "1").execute().body().getCode());
        }
        SaveParameterUtils.saveJseSessionId(mine);
    }

    @Test
    public void discountGoodsShowSalesTogglesFavouriteAndRefuseBuyWithoutAddress() throws Exception {
        logIn();
        home();
        open("goodId", "4");
        assertEquals("立即购买", text("tv_action"));
        assertEquals("￥89.00", text("tv_price"));
        // Compares the server's sold progress with the seek bar; sold must be above zero, or an
        // unset bar would pass as well.
        int sold = Task.getApiService().getGoodDetail("4").execute().body().getResult().getIntValue("progress");
        assertTrue(sold > 0);
        assertEquals(sold, ((SeekBar) phone.find("seekBar")).getProgress());
        phone.tap("tv_favorite");
        assertTrue(shows("tv_favorite", "已收藏"));
        phone.tap("tv_favorite");
        assertTrue(shows("tv_favorite", "收藏"));
        // Tapping 晒单评价 moves the pager to its third page, index 2.
        phone.tap("晒单评价");
        assertEquals(2, ((ViewPager) phone.find("viewPager")).getCurrentItem());

        phone.tap("tv_action");
        assertTrue(waitFor(() -> phone.top() instanceof ConfirmOrderActivity && "坚果礼盒 1.5kg".equals(text("tv_name"))));
        // A new account has no address, so the no-address block shows and paying is refused with a
        // toast.
        assertTrue(phone.find("ll_noAddress").isShown());
        phone.tap("tv_topay");
        assertTrue(waitFor(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void bidWithTooFewCoinsOffersRecharge() throws Exception {
        logIn();
        home();
        open("issuedNo", openIssue("3"));
        assertEquals("出价", text("tv_action"));
        // Ten taps on the bid button; afterwards the bid list holds three rows and the status
        // reads 距结束.
        for (int i = 0; i < 10; i++) {
            phone.tap("tv_action");
        }
        assertTrue(waitFor(() -> ((RecyclerView) phone.find("rv_bids")).getAdapter().getItemCount() == 3));
        assertEquals("距结束", text("tv_status"));
        // The next tap opens the 拍币不足 dialog, whose confirm leads to RechargeActivity.
        phone.tap("tv_action");
        assertTrue(waitFor(() -> phone.dialog() != null));
        assertEquals("拍币不足", text("prompt_title"));
        phone.tap("userConfirm");
        assertTrue(phone.top() instanceof RechargeActivity);
    }

    @Test
    public void lostAuctionOffersNextIssueAndWonOneOpensOrderPaidByCoins() throws Exception {
        logIn();
        home();
        String lost = openIssue("1");
        open("issuedNo", lost);
        phone.tap("tv_action");
        // After this account's bid, tv_price must show the server's current biddingPrice with the
        // ￥ sign.
        assertTrue(shows("tv_price", "￥" + Task.getApiService().refresh(lost).execute().body().getResult().getString("biddingPrice")));
        bidAsOther(lost, 1);
        // The other account is now the last bidder; moving the server 31 s on ends the auction,
        // which the app reports with the 很遗憾 dialog.
        server.advance(31000);
        assertTrue(waitFor(() -> phone.dialog() != null));
        assertEquals("很遗憾", text("prompt_title"));
        phone.tap("userConfirm");
        // Confirming opens a detail for a different issue, one that has not started yet.
        assertTrue(waitFor(() -> phone.top() instanceof GoodsDetailActivity
                && !lost.equals(phone.top().getIntent().getStringExtra("issuedNo"))));
        assertTrue(shows("tv_status", "距开始"));

        // the coin spent on the lost auction came back as a shopping coin, which pays for the one won
        open("issuedNo", openIssue("8"));
        phone.tap("tv_action");
        assertTrue(shows("tv_price", "￥1.00"));
        // No other account bids on this issue; 46 s later it ends in this account's favour and the
        // 恭喜您 dialog appears.
        server.advance(46000);
        assertTrue(waitFor(() -> phone.dialog() != null));
        assertEquals("恭喜您", text("prompt_title"));
        phone.tap("userConfirm");
        // The won order costs nothing in cash, and card3 stays hidden.
        assertTrue(waitFor(() -> phone.top() instanceof ConfirmOrderActivity && "实付款：￥0.00".equals(text("tv_realPay"))));
        assertFalse(phone.find("tv_realPay").getRootView().findViewById(R.id.card3).isShown());
    }

    @Test
    public void bidRecordsPageToTheLast() throws Exception {
        logIn();
        home();
        String no = openIssue("2");
        open("issuedNo", no);
        // Two batches of six bids from two new accounts give 12 records, of which the first page
        // shows 10.
        bidAsOther(no, 6);
        bidAsOther(no, 6);
        phone.tap("tv_allBids");
        assertTrue(phone.top() instanceof BidRecordActivity);
        RecyclerView list = (RecyclerView) phone.find("recyclerView");
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10));
        // a pull that fails asks for the same page again next time
        Url.BaseUrl = "http://localhost:1";
        phone.swipe("pullRefreshBoth", 0, -600);
        phone.settle(1000);
        // The server is back before the next pull, which must fetch the second page and reach 12.
        Url.BaseUrl = server.url();
        phone.swipe("pullRefreshBoth", 0, -600);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 12));
        // the first drag scrolls the longer list to its end, the next one asks for more
        phone.swipe("pullRefreshBoth", 0, -600);
        phone.swipe("pullRefreshBoth", 0, -600);
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
        // Two downward drags scroll back to the top and then refresh, leaving only the first page
        // of 10.
        phone.swipe("pullRefreshBoth", 0, 600);
        phone.swipe("pullRefreshBoth", 0, 600);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10));
    }

    @Test
    public void confirmOrderTakesTheChosenAddressAndPays() throws Exception {
        logIn();
        home();
        // 张三 is submitted with "1" and 李四 with "0"; ConfirmOrderActivity opens with 张三 chosen.
        assertEquals("0", Task.getApiService().submitAddr("张三", "13800000001", "440106", "天河路1号", "1").execute().body().getCode());
        assertEquals("0", Task.getApiService().submitAddr("李四", "13800000002", "330106", "西湖路2号", "0").execute().body().getCode());
        open("goodId", "7");
        phone.tap("tv_action");
        assertTrue(waitFor(() -> phone.top() instanceof ConfirmOrderActivity && text("tv_goodsPeople").startsWith("张三")));
        phone.tap("ll_address");
        assertTrue(waitFor(() -> phone.top() instanceof MyaddrActivity && phone.find("李四") != null));
        // Tapping a row in the list opened from ll_address returns to ConfirmOrderActivity with
        // that address.
        phone.tap("李四");
        assertTrue(phone.top() instanceof ConfirmOrderActivity);
        assertTrue(text("tv_goodsPeople").startsWith("李四"));
        assertEquals("不锈钢保温杯", text("tv_name"));

        // With cb_wxpay checked, paying only shows a toast and the screen stays.
        phone.find("cb_wxpay").performClick();
        phone.tap("tv_topay");
        assertTrue(waitFor(() -> "未安装微信或版本号太低".equals(ShadowToast.getTextOfLatestToast())));
        // With cb_alipay checked, the screen closes with the 支付失败 toast, yet the order already
        // exists on the server.
        phone.find("cb_alipay").performClick();
        phone.tap("tv_topay");
        assertTrue(waitFor(() -> !(phone.top() instanceof ConfirmOrderActivity)));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The account is new, so the first order in its list is the one just placed.
        JSONObject order = Task.getApiService().getOrderList("1", "10", "0").execute().body().getResult()
                .getJSONArray("orderList").getJSONObject(0);
        assertEquals("李四", order.getString("receiver"));
    }

    @Test
    public void reviewAndWinnerRowsShowTheAfternoonAndOnlyTheirOwnPictures() {
        // A bare Activity gives the adapters a context; no app screen is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar at = Calendar.getInstance();
        // Calendar months count from 0; an afternoon hour checks that the time is shown on a
        // 24-hour clock, while seconds and milliseconds keep their current values and are not
        // displayed.
        at.set(2026, 0, 5, 15, 30);
        String time = "{time:" + at.getTimeInMillis() + "}", img = server.url() + "/img/";
        // fastjson reads this lenient form with unquoted keys and single quotes; the first review
        // has three comma-separated pictures, the second one picture followed by a trailing comma.
        List<Object> reviews = new ArrayList<>(JSON.parseArray("[{userAvatar:'" + img + "a.png',userAccount:'a',content:'x',addTime:" + time
                + ",imageUrl:'" + img + "1.png," + img + "2.png," + img + "3.png'},{userAvatar:'" + img + "b.png',userAccount:'b',content:'y',addTime:"
                + time + ",imageUrl:'" + img + "4.png,'}]"));
        AppraiseAdapter appraise = new AppraiseAdapter(activity, reviews);
        BaseViewHolder row = appraise.createViewHolder(new FrameLayout(activity), 0);
        appraise.bindViewHolder(row, 0);
        ImageView second = row.getView(R.id.goods_2), third = row.getView(R.id.goods_3);
        // The first bind loads the first review's pictures into goods_2 and goods_3.
        assertTrue(waitFor(() -> second.getDrawable() != null && third.getDrawable() != null));
        // Rebinding the same holder to the one-picture review must clear goods_2 and goods_3, or
        // the reused row would keep the previous review's pictures.
        appraise.bindViewHolder(row, 1);
        phone.settle(1000);
        assertTrue(second.getDrawable() == null && third.getDrawable() == null);
        // addTime is formatted as yyyy-MM-dd HH:mm.
        assertEquals("2026-01-05 15:30", ((TextView) row.getView(R.id.time)).getText().toString());

        List<Object> winners = new ArrayList<>(JSON.parseArray("[{userAvatar:'" + img + "a.png',userName:'a',addTime:" + time
                + ",originalPrice:'9.00',discountPrice:'1.00',discountRate:'0.11'}]"));
        PastSuccessAdapter past = new PastSuccessAdapter(activity, winners);
        BaseViewHolder winner = past.createViewHolder(new FrameLayout(activity), 0);
        past.bindViewHolder(winner, 0);
        // The winner row formats addTime the same way.
        assertEquals("2026-01-05 15:30", ((TextView) winner.getView(R.id.tv_time)).getText().toString());
    }
}
