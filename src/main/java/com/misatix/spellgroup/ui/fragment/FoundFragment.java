/*
 * Shows a paged news list in a pull-to-refresh RecyclerView and opens a tapped item in WebActivity
 * with its title and linkUrl. getNewsList is the single loader for pull-down (page 1) and pull-up
 * (next page while pageNo < totalPage). Its callback takes pageNo and totalPage from the server's
 * pager, clears the shared list only for page 1, appends the rows and notifies the adapter. The
 * first load happens in onHiddenChanged, when the fragment is shown while the list is still empty.
 */
package com.misatix.spellgroup.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatix.putorefresh.BaseBothListener;
import com.misatix.putorefresh.PullToBothLayout;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.adapter.FoundRecycleAdapter;
import com.misatix.spellgroup.base.BaseFragment;
import com.misatix.spellgroup.base.Constant;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.ui.activity.WebActivity;
import com.misatix.spellgroup.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 发现：分页的资讯列表，下拉刷新替换、上拉加载追加，点击打开网页
 */
public class FoundFragment extends BaseFragment {
    private PullToBothLayout pullRefreshBoth;
    private FoundRecycleAdapter adapter;
    /**
     * The adapter reads this same list, so it is only ever changed in place.
     */
    private final List<Object> list = new ArrayList<>();
    /**
     * pageNo is the last page the server reported and totalPage its page count; both start at 1,
     * so a pull-up before any response reports no more data.
     */
    private int pageNo = 1;
    private int totalPage = 1;

    @Override
    @SuppressLint("InflateParams")
    public View setContentView(LayoutInflater inflater) {
        // Inflated with no parent, so the XML root's layout params are not applied; the lint
        // warning for this is suppressed above.
        return inflater.inflate(R.layout.fragment_found, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pullRefreshBoth = view.findViewById(R.id.pullRefreshBoth);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter is built on the same list object that getNewsList clears and fills, which is
        // why only notifyDataSetChanged is needed after a load.
        adapter = new FoundRecycleAdapter(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                // Rows are added straight from the JSON array, so each item is a fastjson
                // JSONObject and position indexes the shared list directly.
                JSONObject news = (JSONObject) list.get(position);
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("title", news.getString("title")).putExtra("url", news.getString("linkUrl")));
            }
        });
        recyclerView.setAdapter(adapter);
        pullRefreshBoth.setRefreshListener(new BaseBothListener() {
            @Override
            public void refresh() {
                getNewsList(1);
            }

            @Override
            public void loadMore() {
                // Example: after page 2 of 3 arrives pageNo is 2, so the next pull asks for page
                // 3; once pageNo reaches 3 the pull is closed with a toast instead.
                if (pageNo < totalPage) {
                    getNewsList(pageNo + 1);
                } else {
                    // No request is sent on this path, so the load-more indicator has to be ended
                    // here or it would keep spinning.
                    pullRefreshBoth.finishLoadMore();
                    ToastUtil.showShort(App.getContext(), "没有更多数据了！");
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a showing with nothing loaded fetches; later showings keep the current rows until
        // the user pulls.
        if (!hidden && list.isEmpty()) {
            getNewsList(1);
        }
    }

    /**
     * 获取资讯，第1页替换列表，其余页追加
     */
    private void getNewsList(final int page) {
        Task.getApiService().getNewsList("" + page, Constant.CommonInfo.PAGE_SIZE).enqueue(new MyCallback<BaseEntity>(getActivity()) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                // Both indicators are ended on every response, whichever gesture started the
                // request.
                pullRefreshBoth.finishRefresh();
                pullRefreshBoth.finishLoadMore();
                if ("0".equals(response.body().getCode())) {
                    JSONObject pager = response.body().getResult().getJSONObject("pager");
                    // Paging state follows the server's pager rather than the requested page.
                    pageNo = Integer.parseInt(pager.getString("pageNo"));
                    totalPage = Integer.parseInt(pager.getString("totalPage"));
                    // Page 1 replaces the list so a refresh does not duplicate rows; any other
                    // page appends.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(response.body().getResult().getJSONArray("newsList"));
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-zero code shows the server's message and leaves the list and paging
                    // state unchanged.
                    ToastUtil.showShort(App.getContext(), response.body().getMessage());
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                // A failed request only ends the indicators; the rows and paging state stay as
                // they were.
                pullRefreshBoth.finishRefresh();
                pullRefreshBoth.finishLoadMore();
            }
        });
    }
}
