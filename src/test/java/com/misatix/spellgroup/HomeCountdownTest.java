/*
 * Drives HomeBottomRecycleAdapter on Robolectric's paused main looper and checks the countdown in
 * each row. The test registers itself on the default EventBus, so onEvent collects every
 * BaseEventEntity posted while idleFor moves the clock on. The first test checks when a timeEnd
 * event arrives and for which position. The second rebinds one holder to a different goods row and
 * checks that the bidding text follows the new row's countdown.
 */
package com.misatix.spellgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatix.spellgroup.adapter.HomeBottomRecycleAdapter;
import com.misatix.spellgroup.entity.BaseEventEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The publish countdown of an auction row (status 10) posts timeEnd for its position when it runs out; a
 * rebound row counts down only its own goods.
 */
public class HomeCountdownTest extends AppTest {
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in each test and
     * no events carry over from another one.
     */
    private final List<BaseEventEntity> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseEventEntity event) {
        events.add(event);
    }

    @Test
    public void onlyPublishCountdownPostsTimeEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        String img = server.url() + "/img/x.png";
        // Row 0 is bidding (status 20) with a 1000 ms bidding countdown and a zero publish
        // countdown. Row 1 is status 10 with a 2000 ms publish countdown, so only row 1 is
        // expected to post timeEnd.
        list.setAdapter(new HomeBottomRecycleAdapter(JSON.parseArray("["
                + "{goodsId:'7',salesType:'1',goodsStatus:'20',biddingCountdown:'1000',publishCountdown:'0',originalPrice:'9.00',biddingPrice:'1.00',previewImage:'" + img + "',goodsTitle:'a'},"
                + "{goodsId:'8',salesType:'1',goodsStatus:'10',publishCountdown:'2000',originalPrice:'9.00',biddingPrice:'0.00',previewImage:'" + img + "',goodsTitle:'b'}]")));
        // The test registers after the adapter is set and unregisters in finally, so a failed
        // assertion leaves no subscriber on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            // At 1500 ms, row 0's 1000 ms bidding countdown has run out but row 1's 2000 ms
            // publish countdown has not. An empty list here shows that the bidding countdown posts
            // nothing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertTrue(events.isEmpty());
            // The clock is now at 2500 ms in total, past row 1's 2000 ms, so exactly one event is
            // expected, carrying position "1".
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(1, events.size());
            assertEquals("timeEnd", events.get(0).getTitle());
            assertEquals("1", events.get(0).getResult().getString("position"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void reboundRowShowsOnlyItsOwnCountdown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String row = "{salesType:'1',goodsStatus:'20',originalPrice:'9.00',biddingPrice:'1.00',previewImage:'" + server.url() + "/img/x.png',goodsTitle:'a',";
        // The first binding starts a 100000 ms countdown for goods 7.
        JSONArray goods = JSON.parseArray("[" + row + "goodsId:'7',biddingCountdown:'100000'}]");
        HomeBottomRecycleAdapter adapter = new HomeBottomRecycleAdapter(goods);
        BaseViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Rebinding the same holder to goods 9 (5000 ms) mimics a recycled row. After 500 + 1700
        // ms, goods 9 has about 3300 ms left, which starts with 00:00:0. A timer still running for
        // goods 7 would show about 97800 ms and fail the check.
        goods.set(0, JSON.parseObject(row + "goodsId:'9',biddingCountdown:'5000'}"));
        adapter.bindViewHolder(holder, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertTrue(((TextView) holder.getView(R.id.tv_bidding)).getText().toString().startsWith("00:00:0"));
    }
}
