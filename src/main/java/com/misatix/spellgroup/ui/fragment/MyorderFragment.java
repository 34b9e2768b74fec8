/*
 * Lists the user's orders for one status filter taken from the fragment arguments, in a
 * pull-to-refresh RecyclerView whose row button pays for, signs for or reviews that order.
 * getOrderList loads one page: page 1 clears both the parsed MyorderEntity list the adapter shows
 * and the parallel raw JSON rows, and later pages append to both, so the two stay index-aligned.
 * ViewPagerFragment's onFirstUserVisible starts the first load, a pull-down reloads page 1 and a
 * pull-up requests the next page while pageNo < totalPage. A successful sign-for reloads page 1 so
 * the order shows its new status.
 */
package com.misatix.spellgroup.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatix.putorefresh.BaseBothListener;
import com.misatix.putorefresh.PullToBothLayout;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.adapter.MyorderAdapter;
import com.misatix.spellgroup.base.Constant;
import com.misatix.spellgroup.base.ViewPagerFragment;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.entity.MyorderEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.ui.activity.ConfirmOrderActivity;
import com.misatix.spellgroup.ui.activity.ShowOrderActivity;
import com.misatix.spellgroup.utils.GsonUtils;
import com.misatix.spellgroup.utils.ScreenUtil;
import com.misatix.spellgroup.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * One tab of MyorderActivity: the paged orders of one status ("-1" all, "0" to pay, "1" to receive,
 * "2" done), loaded when the tab is first shown. The row button pays (status 0), signs for (20) or
 * reviews (30) its order.
 */
public class MyorderFragment extends ViewPagerFragment {

    private PullToBothLayout pullToBothLayout;
    private MyorderAdapter mAdapter;
    /**
     * mList and rows hold the same orders in the same order, and a child click reads both at one
     * position, so they are always cleared and appended together.
     */
    private List<MyorderEntity> mList = new ArrayList<>();
    // The rows as sent, for the order ids the entity does not hold.
    private JSONArray rows = new JSONArray();
    private String status;
    private int pageNo = 1;
    private int totalPage = 1;
    /**
     * The page size is the shared constant and is sent as a string, like the page number.
     */
    private String pageSize = Constant.CommonInfo.PAGE_SIZE;

    /**
     * title is not stored; only status goes into the arguments, and onCreateView reads it back.
     */
    public static MyorderFragment newInstance(String title, String status) {
        MyorderFragment fragment = new MyorderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorder, container, false);
        // status has to be read before the adapter is built, because both the adapter and every
        // order request use it.
        status = getArguments().getString("status");
        pullToBothLayout = view.findViewById(R.id.pullRefreshBoth);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MyorderAdapter(mList, getActivity(), status);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps within 500 ms of the last accepted click anywhere in the app are dropped,
                // because ScreenUtil keeps one static timestamp; this stops one order being paid
                // or signed twice.
                if (ScreenUtil.isFastClick()) return;
                // The raw row supplies orderId and salesType, which are taken from the JSON rather
                // than the entity.
                JSONObject row = rows.getJSONObject(position);
                String orderId = row.getString("orderId");
                // Switches on the order's own status, not the tab filter, so on the all tab an
                // order with status 20 still gets sign-for; other statuses do nothing.
                switch (mList.get(position).getStatus()) {
                    case "0":
                        startActivity(new Intent(getActivity(), ConfirmOrderActivity.class).putExtra("my_type", "order")
                                .putExtra("Id", orderId).putExtra("salesType", row.getString("salesType")));
                        break;
                    case "20":
                        orderReceipt(orderId);
                        break;
                    case "30":
                        startActivity(new Intent(getActivity(), ShowOrderActivity.class).putExtra("orderId", orderId));
                        break;
                }
            }
        });
        pullToBothLayout.setRefreshListener(new BaseBothListener() {
            @Override
            public void refresh() {
                refreshData();
            }

            @Override
            public void loadMore() {
                // Example: with pageNo 1 and totalPage 4 a pull-up asks for page 2; at pageNo 4 it
                // ends the pull and shows a toast instead.
                if (pageNo < totalPage) {
                    getOrderList(pageNo + 1);
                } else {
                    pullToBothLayout.finishLoadMore();
                    ToastUtil.showShort(App.getContext(), "没有更多数据了！");
                }
            }
        });
        return view;
    }

    /**
     * Loads the first page again in place of the shown orders.
     */
    public void refreshData() {
        // Page 1 makes the success callback clear both lists before adding the new rows.
        getOrderList(1);
    }

    private void getOrderList(final int page) {
        Task.getApiService().getOrderList("" + page, pageSize, status).enqueue(new MyCallback<BaseEntity>(getActivity()) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                pullToBothLayout.finishRefresh();
                pullToBothLayout.finishLoadMore();
                try {
                    if ("0".equals(response.body().getCode())) {
                        JSONArray array = response.body().getResult().getJSONArray("orderList");
                        // pageNo records the requested page, while totalPage comes from the
                        // server's pager.
                        pageNo = page;
                        totalPage = Integer.parseInt(response.body().getResult().getJSONObject("pager").getString("totalPage"));
                        if (page == 1) {
                            mList.clear();
                            rows.clear();
                        }
                        // Entities are parsed from the same array that is then appended to rows,
                        // keeping the two lists at the same indexes.
                        mList.addAll(GsonUtils.jsonToArrayList(array.toString(), MyorderEntity.class));
                        rows.addAll(array);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                pullToBothLayout.finishRefresh();
                pullToBothLayout.finishLoadMore();
            }
        });
    }

    /**
     * 签收
     */
    private void orderReceipt(String orderId) {
        // Asks the server to mark the order as received.
        Task.getApiService().orderReceipt(orderId).enqueue(new MyCallback<BaseEntity>(getActivity()) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                ToastUtil.showShort(App.getContext(), response.body().getMessage());
                // The server's message is shown whatever the code; only code "0" reloads page 1 so
                // the signed order moves to its new status.
                if ("0".equals(response.body().getCode())) refreshData();
            }

            @Override
            protected void onFailure(Throwable t) {
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // The first time the tab becomes visible loads page 1; until then the list stays empty.
        refreshData();
    }

    /**
     * Later visibility changes do not reload; data changes only by pulling or after a sign-for.
     */
    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onUserVisible() {
    }
}
