/*
 * Shows one goods item and, for auction items, keeps its bids, price and countdown current by
 * polling. getGoodDetail loads the item and sets issuedNo, goodsId and salesType; it then starts
 * the poll and loads past deals and reviews, which need goodsId. The poll is a self-rescheduling
 * message. nextRefresh posts it only while the page is shown, the auction has not ended and
 * salesType is "1", and refresh re-arms it after every reply. setBidding is the one place where a
 * detail, refresh or bid reply becomes the bid list, the countdown and the end-of-auction dialog.
 */
package com.misatix.spellgroup.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.adapter.AppraiseAdapter;
import com.misatix.spellgroup.adapter.DetailsBisRecordAdapter;
import com.misatix.spellgroup.adapter.GuideAdapter;
import com.misatix.spellgroup.adapter.PastSuccessAdapter;
import com.misatix.spellgroup.base.BaseActivity;
import com.misatix.spellgroup.base.Constant;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.entity.BidRecordEntity;
import com.misatix.spellgroup.imageLoader.GlideImageLoader;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.utils.SPUtils;
import com.misatix.spellgroup.utils.ScreenUtil;
import com.misatix.spellgroup.utils.SimpleCountDownTimer;
import com.misatix.spellgroup.utils.TitleBuilder;
import com.misatix.spellgroup.utils.ToastUtil;
import com.misatix.spellgroup.widget.BanSeekBar;
import com.misatix.spellgroup.widget.CenterDialog;
import com.misatix.spellgroup.widget.DetailWebView;
import com.misatix.spellgroup.widget.NoScrollViewPager;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

/**
 * 商品详情：竞拍商品（salesType 1）出价，显示前三名出价并每 refreshDelayTime 毫秒刷新；
 * 折扣和拼团商品（0、2）直接购买。商品详情、往期成交和晒单评价是 NoScrollViewPager 的三页。
 */
public class GoodsDetailActivity extends BaseActivity {
    private Banner banner;
    private TextView tvTitle, tvPrice, tvOriginalPrice, tvStatus, tvCountdown, tvProgress, tvFavorite, tvAction;
    /**
     * Tab labels in the same order as the three pager pages, so index i selects page i.
     */
    private TextView[] tabs = new TextView[3];
    private BanSeekBar seekBar;
    private NoScrollViewPager viewPager;
    private DetailWebView webView;
    private DetailsBisRecordAdapter bidsAdapter;
    private PastSuccessAdapter pastAdapter;
    private AppraiseAdapter appraiseAdapter;
    /**
     * Backs bidsAdapter; setBidding clears and refills it in place, so the adapter keeps the same
     * list.
     */
    private List<BidRecordEntity> bids = new ArrayList<>();
    private List<Object> pastList = new ArrayList<>();
    private List<Object> appraiseList = new ArrayList<>();
    /**
     * Only one countdown runs at a time: setBidding cancels the previous timer before it starts
     * another.
     */
    private SimpleCountDownTimer timer;
    private String issuedNo, goodsId, salesType;
    /**
     * True between onResume and onPause; refresh replies that arrive while the page is hidden are
     * dropped.
     */
    private boolean isShown = false;
    /**
     * Set once an auction is seen as over, so the result dialog shows only once and nextRefresh
     * stops polling.
     */
    private boolean isEnded = false;
    /**
     * Poll interval in milliseconds, read in initData.
     */
    private long refreshTime;

    /**
     * 竞拍中每隔 refreshTime 发一次 -1，页面可见且未结束时刷新
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // -1 is the only message this handler acts on; nextRefresh and the lifecycle methods
            // remove it by that value.
            if (msg.what == -1) refresh();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ScreenUtil.isFastClick()) return;
            switch (v.getId()) {
                case R.id.tv_allBids:
                    startActivity(new Intent(GoodsDetailActivity.this, BidRecordActivity.class).putExtra("issuedNo", issuedNo));
                    break;
                case R.id.tv_favorite:
                    collection();
                    break;
                case R.id.tv_action:
                    // salesType is null until the detail loads, so a tap before then does nothing.
                    // "1" places a bid; any other type goes to ConfirmOrderActivity as a direct
                    // purchase.
                    if ("1".equals(salesType)) {
                        bid();
                    } else if (salesType != null) {
                        startActivity(new Intent(GoodsDetailActivity.this, ConfirmOrderActivity.class).putExtra("issuedNo", issuedNo).putExtra("type", salesType));
                    }
                    break;
                default:
                    // Any other clicked view is a tab. For example, tapping tabs[1] colours it
                    // mainBg, colours the other two black, and shows page 1.
                    for (int i = 0; i < tabs.length; i++) {
                        tabs[i].setTextColor(getResources().getColor(tabs[i] == v ? R.color.mainBg : R.color.black));
                        if (tabs[i] == v) viewPager.setCurrentItem(i);
                    }
            }
        }
    };

    @Override
    public int intiLayout() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public void setTitleBarColor() {
        new TitleBuilder(this).setTitleText("商品详情").setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        banner = findViewById(R.id.banner);
        tvTitle = findViewById(R.id.tv_title);
        tvPrice = findViewById(R.id.tv_price);
        tvOriginalPrice = findViewById(R.id.tv_originalPrice);
        // Draws the original price struck through.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvStatus = findViewById(R.id.tv_status);
        tvCountdown = findViewById(R.id.tv_countdown);
        tvProgress = findViewById(R.id.tv_progress);
        tvFavorite = findViewById(R.id.tv_favorite);
        tvAction = findViewById(R.id.tv_action);
        seekBar = findViewById(R.id.seekBar);
        viewPager = findViewById(R.id.viewPager);
        tabs[0] = findViewById(R.id.tv_tab0);
        tabs[1] = findViewById(R.id.tv_tab1);
        tabs[2] = findViewById(R.id.tv_tab2);

        RecyclerView rvBids = findViewById(R.id.rv_bids);
        rvBids.setLayoutManager(new LinearLayoutManager(this));
        bidsAdapter = new DetailsBisRecordAdapter(this, bids);
        rvBids.setAdapter(bidsAdapter);

        // Page 0 is the HTML description; pages 1 and 2 are RecyclerViews for past deals and
        // reviews. The tabs follow this order.
        webView = new DetailWebView(this);
        pastAdapter = new PastSuccessAdapter(this, pastList);
        appraiseAdapter = new AppraiseAdapter(this, appraiseList);
        viewPager.setAdapter(new GuideAdapter(Arrays.asList(webView, page(pastAdapter), page(appraiseAdapter))));
    }

    /**
     * Wraps an adapter in a vertical RecyclerView so it can serve as a pager page.
     */
    private View page(RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void setListen() {
        // All six views share one listener, which tells them apart by id, or by matching against
        // the tabs array.
        for (View v : new View[]{findViewById(R.id.tv_allBids), tvFavorite, tvAction, tabs[0], tabs[1], tabs[2]}) {
            v.setOnClickListener(clickListener);
        }
    }

    @Override
    public void initData() {
        // Uses the stored interval, or 3000 ms when none is saved; the stored value is parsed as a
        // long.
        refreshTime = Long.parseLong(SPUtils.get(App.getContext(), "refreshDelayTime", "3000").toString());
        issuedNo = getIntent().getStringExtra("issuedNo");
        // Falls back to the goodId extra when issuedNo is absent; the detail reply later
        // overwrites issuedNo.
        if (TextUtils.isEmpty(issuedNo)) issuedNo = getIntent().getStringExtra("goodId");
        getGoodDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShown = true;
        // On the first resume salesType is still null, so nothing is scheduled; getGoodDetail arms
        // the poll once it knows the type.
        nextRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShown = false;
        // Drops the pending poll so no request is sent while the page is hidden.
        mHandler.removeMessages(-1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(-1);
        // Also cancels the countdown, so it stops writing to tvCountdown once the screen is gone.
        if (timer != null) timer.cancel();
    }

    private void nextRefresh() {
        // Removing first keeps at most one poll pending, even when onResume and a reply both call
        // this.
        mHandler.removeMessages(-1);
        // Example: with the auction shown and running and refreshTime at 3000, -1 is posted three
        // seconds later. A sale item (salesType "0") or an ended auction posts nothing.
        if (isShown && !isEnded && "1".equals(salesType)) mHandler.sendEmptyMessageDelayed(-1, refreshTime);
    }

    private void getGoodDetail() {
        Task.getApiService().getGoodDetail(issuedNo).enqueue(new MyCallback<BaseEntity>(this) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                if (!"0".equals(response.body().getCode())) {
                    ToastUtil.showShort(GoodsDetailActivity.this, response.body().getMessage());
                    return;
                }
                JSONObject result = response.body().getResult();
                // Takes issuedNo from the reply, so later calls use the server's value even if the
                // screen opened with goodId.
                issuedNo = result.getString("issuedNo");
                goodsId = result.getString("goodsId");
                salesType = result.getString("salesType");
                banner.setImageLoader(new GlideImageLoader());
                banner.setImages(result.getJSONArray("imageList"));
                banner.start();
                tvTitle.setText(result.getString("goodsTitle"));
                tvOriginalPrice.setText("￥" + result.getString("originalPrice"));
                setFavorite(result.getString("isFavorite"));
                webView.loadDataWithBaseURL(null, result.getString("description"), "text/html", "utf-8", null);
                if ("1".equals(salesType)) {
                    findViewById(R.id.ll_bid).setVisibility(View.VISIBLE);
                    tvAction.setText("出价");
                    setBidding(result);
                } else {
                    findViewById(R.id.ll_sale).setVisibility(View.VISIBLE);
                    tvAction.setText("立即购买");
                    tvPrice.setText("￥" + result.getString("discountPrice"));
                    seekBar.setProgress(result.getIntValue("progress"));
                    tvProgress.setText("  已售" + result.getString("soldCount") + "/" + result.getString("totalCount"));
                }
                // Runs after salesType is set, which is what lets the poll start.
                nextRefresh();
                // Both lists load after goodsId is set, because they query by it.
                getHistory();
                getFeedBack();
            }

            @Override
            protected void onFailure(Throwable t) {
                ToastUtil.showShort(GoodsDetailActivity.this, "请求失败！");
            }
        });
    }

    /**
     * 竞拍状态：10 即将开始、20 竞拍中（倒计时），其余为已结束，拍中的人去确认订单，其他人可参与下一期
     */
    @SuppressLint("SetTextI18n")
    private void setBidding(JSONObject result) {
        tvPrice.setText("￥" + result.getString("biddingPrice"));
        bids.clear();
        JSONArray array = result.getJSONArray("biddingRecodeList");
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            BidRecordEntity bidRecordEntity = new BidRecordEntity();
            bidRecordEntity.setUrl(jsonObject.getString("userAvatar"));
            bidRecordEntity.setPhone(jsonObject.getString("userName"));
            bidRecordEntity.setStatus(jsonObject.getString("biddingStatus"));
            bidRecordEntity.setAddress(jsonObject.getString("userCity"));
            bidRecordEntity.setMoney("￥" + jsonObject.getString("biddingPrice"));
            bids.add(bidRecordEntity);
        }
        bidsAdapter.notifyDataSetChanged();
        if (timer != null) timer.cancel();
        String status = result.getString("goodsStatus");
        // Example: status "10" shows 距开始 and "20" shows 距结束, each counting down from
        // biddingCountdown; any other status is treated as ended.
        if ("10".equals(status) || "20".equals(status)) {
            tvStatus.setText("10".equals(status) ? "距开始" : "距结束");
            // biddingCountdown is parsed as a long, and the timer writes into tvCountdown.
            timer = new SimpleCountDownTimer(Long.parseLong(result.getString("biddingCountdown")), tvCountdown);
            timer.start();
        } else if (!isEnded) {
            isEnded = true;
            tvStatus.setText("已结束");
            // An empty winnerName shows 流拍; otherwise the winner's name is shown followed by 拍中.
            tvCountdown.setText(TextUtils.isEmpty(result.getString("winnerName")) ? "流拍" : result.getString("winnerName") + "拍中");
            // An isWinner of "1" offers the orderId for confirmation; anyone else is offered the
            // next issue.
            if ("1".equals(result.getString("isWinner"))) {
                new CenterDialog(R.layout.prompt_dialog, this).showPrompt_success("恭喜您", "您已拍中该商品，请尽快确认订单", result.getString("orderId"), salesType);
            } else {
                new CenterDialog(R.layout.prompt_dialog, this).showPrompt_fail("很遗憾", "本期竞拍已结束，是否参与下一期？", issuedNo);
            }
        }
    }

    private void refresh() {
        Task.getApiService().refresh(issuedNo).enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                // Results are applied only while the page is shown; a non-zero code is ignored
                // without a message.
                if ("0".equals(response.body().getCode()) && isShown) {
                    setBidding(response.body().getResult());
                }
                // Re-arming after a success keeps polling going; nextRefresh itself stops once the
                // auction ends or the page is hidden.
                nextRefresh();
            }

            @Override
            protected void onFailure(Throwable t) {
                // Re-arming after a failure as well means a network error does not end the poll.
                nextRefresh();
            }
        });
    }

    private void bid() {
        // Sends a fixed "1" with each bid. A success reply carries the same fields as a refresh,
        // so setBidding updates the list at once.
        Task.getApiService().bid(issuedNo, "1").enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                if ("0".equals(response.body().getCode())) {
                    ToastUtil.showShort(GoodsDetailActivity.this, response.body().getMessage());
                    setBidding(response.body().getResult());
                } else if ("2".equals(response.body().getCode())) {
                    new CenterDialog(R.layout.prompt_dialog, GoodsDetailActivity.this).showPrompt("拍币不足", "您的拍币不足，是否前往充值？");
                } else {
                    ToastUtil.showShort(GoodsDetailActivity.this, response.body().getMessage());
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                ToastUtil.showShort(GoodsDetailActivity.this, "请求失败！");
            }
        });
    }

    private void setFavorite(String isFavorite) {
        tvFavorite.setText("1".equals(isFavorite) ? "已收藏" : "收藏");
    }

    private void collection() {
        String token = SPUtils.get(App.getContext(), Constant.CommonInfo.TOKEN, "").toString();
        // The saved token goes in the request arguments as well as in the token header that Task's
        // interceptor adds from the same key.
        Task.getApiService().collectionGood(token, goodsId).enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                // The message is shown whatever the code; only code "0" updates the label from the
                // returned isFavorite.
                ToastUtil.showShort(GoodsDetailActivity.this, response.body().getMessage());
                if ("0".equals(response.body().getCode())) {
                    setFavorite(response.body().getResult().getString("isFavorite"));
                }
            }

            @Override
            protected void onFailure(Throwable t) {
            }
        });
    }

    private void getHistory() {
        // Requests page "1" only, with PAGE_SIZE items, and replaces the list rather than
        // appending to it.
        Task.getApiService().getHistory("1", Constant.CommonInfo.PAGE_SIZE, goodsId).enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                if ("0".equals(response.body().getCode())) {
                    pastList.clear();
                    pastList.addAll(response.body().getResult().getJSONArray("historyList"));
                    pastAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(Throwable t) {
            }
        });
    }

    private void getFeedBack() {
        // Same pattern as getHistory, for reviews; a failure leaves the previous list in place.
        Task.getApiService().getFeedBack("1", Constant.CommonInfo.PAGE_SIZE, goodsId).enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                if ("0".equals(response.body().getCode())) {
                    appraiseList.clear();
                    appraiseList.addAll(response.body().getResult().getJSONArray("feedbackList"));
                    appraiseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(Throwable t) {
            }
        });
    }
}
