/*
 * Binds a two-column product grid from a JSON array of goods. Each cell re-reads its record from
 * that array at the holder's position, picks a left or right card shape by position parity, and
 * hides the struck-through original price when it is zero. Auction items (salesType "1") also get
 * a status badge and may start a countdown in tv_bidding. Each countdown timer is stored twice: as
 * the tv_bidding tag, so a recycled view stops its old timer before rebinding, and in a map keyed
 * by goodsId, so callers can cancel one timer or all of them. When a pre-auction countdown ends,
 * it posts a "timeEnd" event carrying the item position on the default EventBus.
 */
package com.misatix.spellgroup.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.entity.BaseEventEntity;
import com.misatix.spellgroup.utils.SimpleCountDownTimer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeBottomRecycleAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * Running timers keyed by goodsId. A second put for the same id replaces the entry, and the
     * earlier timer then stays reachable only through its view tag.
     */
    private Map<String, SimpleCountDownTimer> map;
    /**
     * The same array handed to the base adapter; setVisible reads each record from here by holder
     * position rather than from the item passed to convert.
     */
    private JSONArray goodsList;

    public HomeBottomRecycleAdapter(JSONArray goodsList) {
        super(R.layout.home_bottom_item, goodsList);
        this.goodsList=goodsList;
        map = new HashMap<>();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The position is made 1-based before the parity test, so position 0 becomes 1 (odd, left
        // shape) and position 1 becomes 2 (even, right shape).
        int postion = baseViewHolder.getPosition() + 1;
        boolean isOU = postion % 2 == 0;
        if (isOU) {//True为偶数
            setVisible(baseViewHolder, o, true);
        } else {//False为奇数
            setVisible(baseViewHolder, o, false);
        }
    }

    /**
     * 取消指定的计时器
     */
    public void cancelOneTimes(String id) {
        if (map == null) return;
        Iterator<Map.Entry<String, SimpleCountDownTimer>> ite = map.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry<String, SimpleCountDownTimer> entry = ite.next();
            String key = entry.getKey();
            SimpleCountDownTimer val = entry.getValue();
            // The whole map is scanned, so every entry whose key equals id is cancelled and
            // removed; a null id matches nothing.
            if (key.equals(id)) {
                val.cancel();
                // Removing through the iterator rather than the map avoids a
                // ConcurrentModificationException during the loop.
                ite.remove();
            }
        }
    }

    /**
     * 取消所有的计时器
     */
    public void cancelAllTimers() {
        if (map == null) return;
        Iterator<Map.Entry<String, SimpleCountDownTimer>> ite = map.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry<String, SimpleCountDownTimer> entry = ite.next();
            SimpleCountDownTimer val = entry.getValue();
            val.cancel();
            // Each timer is cancelled before its entry is dropped, so no countdown keeps writing
            // to a view after this call.
            ite.remove();
        }
    }


    @SuppressLint("SetTextI18n")
    private void setVisible(BaseViewHolder baseViewHolder, Object o, boolean isEven) {

        if (isEven) {
            baseViewHolder.getView(R.id.left_good).setBackgroundResource(R.drawable.home_right_shape);
        } else {
            baseViewHolder.getView(R.id.left_good).setBackgroundResource(R.drawable.home_left_shape);
        }
        // The record is parsed again from the array's string form, so the holder position must be
        // a valid index into goodsList.
        JSONObject data = JSON.parseObject(goodsList.getString(baseViewHolder.getPosition()));
        String type = data.getString("salesType");
        String originalPrice = data.getString("originalPrice");
        // The price is split on a literal dot. "0.00" gives ["0","00"] and hides the price and its
        // symbol, "12.50" shows them, and a plain "0" hides them through the one-part branch.
        // "0.0" gives ["0","0"], which is not "00", so it is shown. Any other number of parts
        // leaves visibility as the previous binding set it.
        String[] split = originalPrice.trim().split("\\.");
        if (split.length == 2) {
            if ("0".equals(split[0]) && "00".equals(split[1])) {
                baseViewHolder.getView(R.id.left_goodM2).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.tv_fuhao).setVisibility(View.GONE);
            } else {
                baseViewHolder.getView(R.id.left_goodM2).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.tv_fuhao).setVisibility(View.VISIBLE);
            }
        } else if (split.length == 1) {
            if ("0".equals(originalPrice)) {
                baseViewHolder.getView(R.id.left_goodM2).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.tv_fuhao).setVisibility(View.GONE);
            } else {
                baseViewHolder.getView(R.id.left_goodM2).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.tv_fuhao).setVisibility(View.VISIBLE);
            }
        }
        // For "0" and "2" the discount price is shown and the bid bar is hidden. For "1" the bid
        // bar, the bidding price and a countdown are shown. A recycled view's timer stops first.
        SimpleCountDownTimer running = (SimpleCountDownTimer) baseViewHolder.getView(R.id.tv_bidding).getTag();
        // The old timer is only cancelled here; the tag is overwritten later if a new timer
        // starts.
        if (running != null) running.cancel();
        // A missing salesType makes type null, and switching on null throws NullPointerException.
        // Other unlisted types leave rl_bid and both prices as a previous binding left them.
        switch (type) {
            case "0":
            case "2":
                baseViewHolder.getView(R.id.rl_bid).setVisibility(View.GONE);
                ((TextView) baseViewHolder.getView(R.id.left_goodM1)).setText(data.getString("discountPrice"));
                ((TextView) baseViewHolder.getView(R.id.left_goodM2)).setText(originalPrice);
                break;
            case "1"://拍
                baseViewHolder.getView(R.id.rl_bid).setVisibility(View.VISIBLE);
                // Fills the badge and may start a timer before the price texts are set below.
                setBid(data, baseViewHolder);
                ((TextView) baseViewHolder.getView(R.id.left_goodM1)).setText(data.getString("biddingPrice"));
                ((TextView) baseViewHolder.getView(R.id.left_goodM2)).setText(data.getString("originalPrice"));
                break;
        }
        // Both the placeholder and the error image are home_product, so a slow or failed load
        // never shows a recycled cell's old picture.
        Picasso.with(App.getContext())
                .load(data.getString("previewImage"))
                .placeholder(R.drawable.home_product)
                .error(R.drawable.home_product)
                .into(((ImageView) baseViewHolder.getView(R.id.left_goodImg)));
        ((TextView) baseViewHolder.getView(R.id.left_goodName)).setText(data.getString("goodsTitle"));
        TextView left_goodM2 = baseViewHolder.getView(R.id.left_goodM2);
        // Strike-through is added to the paint's flags, keeping anti-aliasing.
        left_goodM2.getPaint().setFlags(left_goodM2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
    }

    //拍卖初始化
    @SuppressLint("ResourceAsColor")
    private void setBid(JSONObject data, BaseViewHolder baseViewHolder) {
        // Only the codes below change the badge. Any other goodsStatus leaves tv_status and
        // tv_bidding styled by whatever item used this view last.
        switch (data.getString("goodsStatus")) {
            case "10"://预
                ((TextView) baseViewHolder.getView(R.id.tv_status)).setText("预");
                baseViewHolder.getView(R.id.tv_status).setBackgroundResource(R.drawable.bid_pre);
                baseViewHolder.getView(R.id.tv_bidding).setBackgroundResource(R.color.colorFFDFCA);
                // A pre-auction countdown starts only when publishCountdown is present and not
                // "0". The value is parsed as a long, so non-numeric text throws
                // NumberFormatException.
                if (data.containsKey("publishCountdown")) {
                    if (!"0".equals(data.getString("publishCountdown"))) {
                        initCountDownTimer(data.getString("goodsId"), "10", (TextView) baseViewHolder.getView(R.id.tv_bidding), Long.parseLong(data.getString("publishCountdown")), baseViewHolder.getPosition());
                    }
                }
                break;
            case "20"://拍
                ((TextView) baseViewHolder.getView(R.id.tv_status)).setText("拍");
                baseViewHolder.getView(R.id.tv_status).setBackgroundResource(R.drawable.bid_pat);
                baseViewHolder.getView(R.id.tv_bidding).setBackgroundResource(R.color.colorFFDBD4);
                // Auction-in-progress timers get no finish listener, so their ending posts no
                // event.
                SimpleCountDownTimer simpleCountDownTimer = new SimpleCountDownTimer(Long.parseLong(data.getString("biddingCountdown")), (TextView) baseViewHolder.getView(R.id.tv_bidding));
                simpleCountDownTimer.start();
                // The timer is stored as the tag so the next bind of this view can cancel it, and
                // in the map under goodsId for cancelOneTimes and cancelAllTimers.
                baseViewHolder.getView(R.id.tv_bidding).setTag(simpleCountDownTimer);
                map.put(data.getString("goodsId"), simpleCountDownTimer);
                break;
            case "30":
            case "31":
            case "40"://罄
                ((TextView) baseViewHolder.getView(R.id.tv_status)).setText("罄");
                baseViewHolder.getView(R.id.tv_status).setBackgroundResource(R.drawable.bid_stop);
                baseViewHolder.getView(R.id.tv_bidding).setBackgroundResource(R.color.colorEEE);
                break;
        }
    }


    /**
     * number is the adapter position captured at bind time; the event posted on finish carries
     * this value even if the list has moved since.
     */
    private void initCountDownTimer(String id, String status, TextView textView, long countdown, final int number) {
        SimpleCountDownTimer simpleCountDownTimer = new SimpleCountDownTimer(countdown, textView);
        simpleCountDownTimer.setOnFinishListener(new SimpleCountDownTimer.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        // The status check runs when the timer finishes; the only caller shown
                        // passes "10", so that call always posts.
                        if ("10".equals(status)) {
                            // Builds the payload by concatenation; for number 3 it parses
                            // {"position": 3}.
                            JSONObject pData = JSONObject.parseObject("{\"position\": " + number + "}");
                            BaseEventEntity baseEventEntity = new BaseEventEntity();
                            baseEventEntity.setTitle("timeEnd");
                            baseEventEntity.setResult(pData);
                            EventBus.getDefault().post(baseEventEntity);
                        }
                    }
                }).start();
        textView.setTag(simpleCountDownTimer);
        map.put(id, simpleCountDownTimer);
    }

}
