/*
 * Runs a home screen with a banner carousel, a four-column category grid, a two-column goods grid
 * and a news ticker, all filled from one getHomeDetails request in loadData. The first successful
 * load builds the views and adapters; later loads refill the shared goodsList in place and notify
 * the adapter. A Handler message with what -1 drives polling: each tick calls refresh(), which
 * sends the ids of auction goods to refreshHome, patches the results into matching goodsList
 * entries and queues the next tick after refreshTime. Visibility changes and "home" EventBus
 * events start or stop that loop through isRefreshNow and isRefrshIng.
 */
package com.misatix.spellgroup.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatix.putorefresh.BaseBothListener;
import com.misatix.putorefresh.PullToBothLayout;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.adapter.HomeBottomRecycleAdapter;
import com.misatix.spellgroup.adapter.HomeCenterRecycleAdapter;
import com.misatix.spellgroup.base.BaseFragment;
import com.misatix.spellgroup.customprovider.GridItemDecoration;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.entity.BaseEventEntity;
import com.misatix.spellgroup.entity.HomeCategoryEntity;
import com.misatix.spellgroup.imageLoader.GlideImageLoader;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.ui.activity.GoodsDetailActivity;
import com.misatix.spellgroup.ui.activity.WebActivity;
import com.misatix.spellgroup.utils.ChangeTvColorUtils;
import com.misatix.spellgroup.utils.GlobalActionUtils;
import com.misatix.spellgroup.utils.SPUtils;
import com.misatix.spellgroup.utils.ScreenUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.view_status_bar_place)
    View statusBarPlace;
    @BindView(R.id.mBanner)
    Banner mBanner;
    @BindView(R.id.mRecycleView)
    RecyclerView recyclerView;
    @BindView(R.id.mRecycleView_goods)
    RecyclerView mRecycleView_goods;
    @BindView(R.id.pullRefreshBoth)
    PullToBothLayout pullRefreshBoth;
    @BindView(R.id.vf_notice_scroll)
    ViewFlipper noticeScroll;
    @BindView(R.id.tv_news)
    TextView tv_news;

    /**
     * Created by setGoodsList on the first successful load and null until then, which is why
     * onDestroy checks it.
     */
    private HomeBottomRecycleAdapter myAdapter;
    private String TAG = "HomeFragment";
    private boolean isFirst = true;
    private JSONArray bannerList;
    /**
     * The bottom adapter is built on this same instance, so loadData clears and refills it rather
     * than assigning a new array.
     */
    private JSONArray goodsList = new JSONArray();
    private JSONArray newsList;
    private JSONArray categoryList;
    private List<HomeCategoryEntity> categoryEntityList = new ArrayList<>();
    /**
     * Set by a pull-to-refresh and cleared after the next successful reload; while set, that
     * reload leaves the news ticker alone.
     */
    private boolean isForceLoad = false;
    /**
     * Gate read by the handler: a tick only calls refresh() while this is true.
     */
    private boolean isRefreshNow = true;
    private boolean isHide = false;
    /**
     * True once a polling loop is running, so loadData and the "home" event don't queue a second
     * tick.
     */
    private boolean isRefrshIng = false;
    /**
     * Poll delay in milliseconds, read from the preference "refreshDelayTime" with 3000 as the
     * default.
     */
    private long refreshTime;

    @Override
    @SuppressLint("InflateParams")
    public View setContentView(LayoutInflater inflater) {
        // Inflated without a parent view, so no root layout params are applied from the XML here.
        return inflater.inflate(R.layout.fragment_home, null);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // A stored value that is not a whole number makes parseLong throw here.
        refreshTime = Long.parseLong(SPUtils.get(App.getContext(), "refreshDelayTime", "3000").toString());

        // On API 19 and below, the placeholder takes the status bar height and the banner, 200 dp,
        // shrinks by the same pixels.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            statusBarPlace.setVisibility(View.VISIBLE);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams layoutParams = statusBarPlace.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarPlace.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams bannerParams = mBanner.getLayoutParams();
            bannerParams.height = ScreenUtil.dip2px(getContext(), 200) - statusBarHeight;
            mBanner.setLayoutParams(bannerParams);

        }

        // No data is requested here; the first loadData comes from onHiddenChanged(false) or a
        // "home" event.
        setListener();
    }

    /**
     * Showing the fragment enables polling and reloads the page; hiding it clears both polling
     * flags and drops any queued tick, so the next show or event can start a fresh loop.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHide = hidden;
        if (!hidden) {
            isRefreshNow = true;
            loadData();

        } else {
            isRefreshNow = false;
            isRefrshIng = false;
            mHandler.removeMessages(-1);
        }
    }

    /**
     * Only messages with what -1 count, and only after the first load (isFirst false) while
     * polling is enabled; otherwise the tick is dropped and the loop stays stopped until something
     * queues a new one.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1 && isRefreshNow && !isFirst) {
                isRefrshIng = true;
                refresh();
            }
        }
    };

    /**
     * For "home", isStop true or a hidden fragment stops polling; otherwise polling is enabled
     * and, if no loop is running, a tick is queued and the page reloaded. For "timeEnd", the goods
     * at the given position is marked as status "20". Any exception, such as a missing key or a
     * bad number, is printed and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onEvent(BaseEventEntity eventEntity) {
        try {
            switch (eventEntity.getTitle()) {
                case "home":
                    if (eventEntity.getResult().getBoolean("isStop") || isHide) {
                        isRefrshIng = false;
                        isRefreshNow = false;
                    } else {
                        isRefreshNow = true;
                        if (!isRefrshIng) {
                            isRefrshIng = true;
                            // Removing before sending keeps at most one -1 tick pending.
                            mHandler.removeMessages(-1);
                            mHandler.sendEmptyMessageDelayed(-1, refreshTime);
                            loadData();
                        }
                    }

                    break;
                case "timeEnd":
                    setTimeEnd(Integer.parseInt(eventEntity.getResult().getString("position")));
                    break;

                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes straight into goodsList without notifying the adapter; a position outside the list
     * throws, and onEvent catches it.
     */
    private void setTimeEnd(int position) {
        goodsList.getJSONObject(position).put("goodsStatus", "20");

    }

    /**
     * Collects the goodsIds of auction items (salesType "1") into a comma-joined string and splits
     * it into an array for refreshHome. Example: auction items with ids 7 and 9 give "7,9,", which
     * split turns into ["7", "9"] because trailing empty strings are dropped.
     */
    private void refresh() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < goodsList.size(); i++) {
            JSONObject jsonObject = JSON.parseObject(goodsList.getString(i));
            if ("1".equals(jsonObject.getString("salesType"))) {
                stringBuilder.append(JSON.parseObject(goodsList.getString(i)).getString("goodsId")).append(",");
            }
        }//1是竞拍
        // An empty string means no auction goods, so the else branch only queues the next tick and
        // sends no request.
        if (!stringBuilder.toString().equals("")) {
            String[] ids = stringBuilder.toString().trim().split(",");

            Task.getApiService().refreshHome(ids).enqueue(new MyCallback<BaseEntity>(getActivity()) {
                @Override
                protected void onSuccess(Response<BaseEntity> response) {
                    if ("0".equals(response.body().getCode())) {

                        if (response.body().getResult().getJSONArray("goodsList").size() > 0) {
                            JSONArray tempGoodsList = response.body().getResult().getJSONArray("goodsList");
                            for (int i = 0; i < tempGoodsList.size(); i++) {

                                // Each returned item is matched against every goodsList entry by
                                // goodsId, so an id listed twice in goodsList updates both rows.
                                for (int j = 0; j < goodsList.size(); j++) {
                                    if (JSON.parseObject(tempGoodsList.getString(i)).getString("goodsId").equals(JSON.parseObject(goodsList.getString(j)).getString("goodsId"))) {
                                        // Status "10" copies the returned biddingCountdown into
                                        // publishCountdown, and status "20" copies it into
                                        // biddingCountdown. Other statuses only get the status,
                                        // price and issue number set below.
                                        switch (JSON.parseObject(tempGoodsList.getString(i)).getString("biddingStatus")) {
                                            case "10"://发布倒计时
                                                goodsList.getJSONObject(j).put("publishCountdown", JSON.parseObject(tempGoodsList.getString(i)).getString("biddingCountdown"));
                                                break;
                                            case "20"://竞拍倒计时
                                                goodsList.getJSONObject(j).put("biddingCountdown", JSON.parseObject(tempGoodsList.getString(i)).getString("biddingCountdown"));
                                                break;
                                            default:
                                        }
                                        goodsList.getJSONObject(j).put("goodsStatus", JSON.parseObject(tempGoodsList.getString(i)).getString("biddingStatus"));
                                        goodsList.getJSONObject(j).put("biddingPrice", JSON.parseObject(tempGoodsList.getString(i)).getString("biddingPrice"));
                                        goodsList.getJSONObject(j).put("issuedNo", JSON.parseObject(tempGoodsList.getString(i)).getString("issuedNo"));

                                        // The timer for that goodsId is cancelled before the row
                                        // is rebound with the updated values.
                                        myAdapter.cancelOneTimes(JSON.parseObject(tempGoodsList.getString(i)).getString("goodsId"));
                                        myAdapter.notifyItemChanged(j);
                                    }
                                }
                            }
                        }
                        // The ticker is replaced only when the response carries news;
                        // startFlipping then shows its first title.
                        if (response.body().getResult().getJSONArray("newsList").size() > 0) {
                            newsList.clear();
                            newsList = response.body().getResult().getJSONArray("newsList");
                            startFlipping();
                        }
                    }
                    // The next tick is queued whatever the code, and on failure too, so polling
                    // goes on after an error.
                    mHandler.removeMessages(-1);
                    mHandler.sendEmptyMessageDelayed(-1, refreshTime);
                }

                @Override
                protected void onFailure(Throwable t) {
                    mHandler.removeMessages(-1);
                    mHandler.sendEmptyMessageDelayed(-1, refreshTime);
                }
            });
        } else {
            mHandler.removeMessages(-1);
            mHandler.sendEmptyMessageDelayed(-1, refreshTime);

        }
    }

    /**
     * Builds three parallel lists from bannerList, so a click at position i opens WebActivity with
     * the i-th title and linkUrl. It runs only on the first load, so later reloads replace
     * bannerList without rebuilding the carousel.
     */
    private void setBanner() {
        List<String> images = new ArrayList<>();
        final List<String> title = new ArrayList<>();
        final List<String> linkUrls = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            images.add(JSON.parseObject(bannerList.getString(i)).getString("url"));
            title.add(JSON.parseObject(bannerList.getString(i)).getString("title"));
            linkUrls.add(JSON.parseObject(bannerList.getString(i)).getString("linkUrl"));
        }
        //设置样式
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        mBanner.setImages(images);
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(5000);
        //设置指示器位置
        mBanner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
        mBanner.startAutoPlay();
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("title", title.get(position)).putExtra("url", linkUrls.get(position)));

            }
        });

    }

    /**
     * Turns each categoryList entry into a HomeCategoryEntity appended to categoryEntityList,
     * shown in a four-column grid. A tap passes the item's actionType and actionUrl to
     * GlobalActionUtils.toPage. It runs only on the first load, so the decoration is added once.
     */
    private void setCenterGridView() {
        for (int i = 0; i < categoryList.size(); i++) {
            HomeCategoryEntity homeCategoryEntity = new HomeCategoryEntity();
            homeCategoryEntity.setTitle(JSON.parseObject(categoryList.getString(i)).getString("title"));
            homeCategoryEntity.setIconUrl(JSON.parseObject(categoryList.getString(i)).getString("iconUrl"));
            homeCategoryEntity.setActionType(JSON.parseObject(categoryList.getString(i)).getString("actionType"));
            homeCategoryEntity.setActionUrl(JSON.parseObject(categoryList.getString(i)).getString("actionUrl"));
            categoryEntityList.add(homeCategoryEntity);
        }
        HomeCenterRecycleAdapter adapter = new HomeCenterRecycleAdapter(categoryEntityList);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // requireNonNull throws if the fragment is no longer attached to an activity.
        GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder(Objects.requireNonNull(getActivity())).setHorizontalSpan(R.dimen.common_vew_column_padding)//间距（横向间距）
                .setVerticalSpan(R.dimen.common_vew_raw_padding)//间距（竖向间距）
                .setColorResource(R.color.bg_gray)//间距颜色
                .setShowLastLine(false)//最后一排是否显示分割线
                .build();

        recyclerView.addItemDecoration(gridItemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GlobalActionUtils.toPage(categoryEntityList.get(position).getActionType(), categoryEntityList.get(position).getActionUrl(), getActivity());
            }
        });
    }

    /**
     * The adapter is bound to goodsList itself, so in-place updates from loadData and refresh()
     * show after a notify. A tap opens GoodsDetailActivity with the goodsId under the extra key
     * "goodId" and the issuedNo.
     */
    private void setGoodsList() {
        myAdapter = new HomeBottomRecycleAdapter(goodsList);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecycleView_goods.setHasFixedSize(true);
        mRecycleView_goods.setLayoutManager(layoutManager);
        // The grid starts no nested scrolls of its own.
        mRecycleView_goods.setNestedScrollingEnabled(false);

        GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder(Objects.requireNonNull(getActivity())).setHorizontalSpan(R.dimen.common_vew_column_padding)//间距（横向间距）
                .setVerticalSpan(R.dimen.common_vew_raw_padding)//间距（竖向间距）
                .setColorResource(R.color.bg_gray)//间距颜色
                .setShowLastLine(false)//最后一排是否显示分割线
                .build();
        mRecycleView_goods.addItemDecoration(gridItemDecoration);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JSONObject goodsDetails = JSON.parseObject(goodsList.getString(position));
                startActivity(new Intent(HomeFragment.this.getActivity(), GoodsDetailActivity.class).putExtra("goodId", goodsDetails.getString("goodsId")).putExtra("issuedNo", goodsDetails.getString("issuedNo")));

            }
        });
        ((SimpleItemAnimator) mRecycleView_goods.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView_goods.setAdapter(myAdapter);
    }

    /**
     * Only pull-down refresh is active: it marks the load as forced and calls loadData. loadMore
     * is left empty.
     */
    private void setListener() {
        pullRefreshBoth.setCanLoadMore(false);
        pullRefreshBoth.setRefreshListener(new BaseBothListener() {
            @Override
            public void refresh() {
                isForceLoad = true;
                loadData();
            }

            @Override
            public void loadMore() {
            }
        });

    }

    /**
     * Shows only the first news title, with text inside 「」 in mainBg colour. An empty newsList
     * leaves the ticker as it is.
     */
    private void startFlipping() {
        if (newsList.isEmpty()) return;
        String title = JSON.parseObject(newsList.getString(0)).getString("title");
        tv_news.setText(ChangeTvColorUtils.textColor(title, "「", "」", R.color.mainBg));

    }

    /**
     * On code "0" this refills goodsList in place and replaces the other three lists. The first
     * success builds every section; later ones cancel all adapter timers and call
     * notifyDataSetChanged, leaving the banner and category grid as built. If no poll loop is
     * running, it queues the first tick. The pull indicator is finished after success or failure.
     */
    private void loadData() {
        Task.getApiService().getHomeDetails().enqueue(new MyCallback<BaseEntity>(getActivity()) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                try {
                    if ("0".equals(response.body().getCode())) {
                        goodsList.clear();
                        goodsList.addAll(response.body().getResult().getJSONArray("goodsList"));
                        bannerList = response.body().getResult().getJSONArray("bannerList");
                        newsList = response.body().getResult().getJSONArray("newsList");
                        categoryList = response.body().getResult().getJSONArray("categoryList");

                        if (isFirst) {
                            isFirst = false;
                            setBanner();
                            setCenterGridView();
                            setGoodsList();
                            startFlipping();
                        } else {
                            // All timers are cancelled before every row is rebound, so none keeps
                            // counting for data that has been replaced.
                            myAdapter.cancelAllTimers();
                            // A pull leaves the ticker to refresh(); other reloads update it.
                            if (!isForceLoad) {
                                startFlipping();
                            }
                            isForceLoad = false;

                            myAdapter.notifyDataSetChanged();

                        }
                        if (!isRefrshIng) {
                            isRefrshIng = true;
                            mHandler.sendEmptyMessageDelayed(-1, refreshTime);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The view fields are null once the bindings are cleared, and this callback can
                // arrive after that.
                if (pullRefreshBoth != null) {
                    pullRefreshBoth.finishRefresh();
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                if (pullRefreshBoth != null) {
                    pullRefreshBoth.finishRefresh();
                }
                t.printStackTrace();

            }
        });
    }

    /**
     * Stops the adapter's countdown timers and ends EventBus delivery registered in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myAdapter != null) {
            myAdapter.cancelAllTimers();
        }
        EventBus.getDefault().unregister(this);
    }
}
