/*
 * Lists the wallet's trade records page by page in a RecyclerView inside a pull-both layout. Every
 * load goes through getMyWallet, which stores the server's pageNo and totalPage. It then either
 * appends the page's tradeList to list or, when isRefresh is set, replaces list with it. refresh
 * sets that flag and requests page 1, and loadMore requests the page after pageNo only while
 * pageNo is below totalPage.
 */
package com.misatix.spellgroup.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.misatix.putorefresh.BaseBothListener;
import com.misatix.putorefresh.PullToBothLayout;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.adapter.MyWalletAdapter;
import com.misatix.spellgroup.base.BaseActivity;
import com.misatix.spellgroup.base.Constant;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.entity.WalletEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.utils.GsonUtils;
import com.misatix.spellgroup.utils.TitleBuilder;
import com.misatix.spellgroup.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 交易明细：分页的拍币收支记录，下拉刷新替换列表，上拉加载追加到末尾
 */
public class TransDetailsActivity extends BaseActivity {
    private PullToBothLayout pullToBothLayout;
    private RecyclerView recyclerView;
    private MyWalletAdapter myWalletAdapter;
    /**
     * The adapter holds this same list, so it is cleared and filled in place, never reassigned.
     */
    private List<WalletEntity> list = new ArrayList<>();
    /**
     * pageNo and totalPage start at 1 and are overwritten by each successful response, which lets
     * loadMore decide whether a next page exists.
     */
    private int pageNo = 1;
    private int totalPage = 1;
    /**
     * Set by refresh and cleared by the next successful response. If the refresh request fails the
     * flag stays set, so the next successful load still replaces the list.
     */
    private boolean isRefresh = false;

    @Override
    public int intiLayout() {
        return R.layout.activity_trans_details;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("交易明细").setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToBothLayout = findViewById(R.id.pullRefreshBoth);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        myWalletAdapter = new MyWalletAdapter(list);
        recyclerView.setAdapter(myWalletAdapter);
    }

    @Override
    public void setListen() {
        pullToBothLayout.setRefreshListener(new BaseBothListener() {
            @Override
            public void refresh() {
                isRefresh = true;
                getMyWallet(1);
            }

            @Override
            public void loadMore() {
                // For example, after page 2 of 3, loadMore asks for page 3. Once pageNo equals
                // totalPage, it only stops the indicator and shows a toast.
                if (pageNo < totalPage) {
                    getMyWallet(pageNo + 1);
                } else {
                    pullToBothLayout.finishLoadMore();
                    ToastUtil.showShort(App.getContext(), "没有更多数据了！");
                }
            }
        });
    }

    @Override
    public void initData() {
        // The first load runs with isRefresh false and appends page 1 to the empty list.
        getMyWallet(1);
    }

    @Override
    public void setTitleBarColor() {

    }

    private void getMyWallet(int page) {
        Task.getApiService().getMyWallet(page, Constant.CommonInfo.PAGE_SIZE, 0).enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                // Both indicators are stopped whichever gesture started the request, on success
                // and on failure alike.
                pullToBothLayout.finishRefresh();
                pullToBothLayout.finishLoadMore();
                if ("0".equals(response.body().getCode())) {
                    JSONObject pager = response.body().getResult().getJSONObject("pager");
                    // The pager values arrive as strings and are parsed to int.
                    pageNo = Integer.parseInt(pager.getString("pageNo"));
                    totalPage = Integer.parseInt(pager.getString("totalPage"));
                    if (isRefresh) {
                        isRefresh = false;
                        list.clear();
                    }
                    list.addAll(GsonUtils.jsonToArrayList(response.body().getResult().getString("tradeList"), WalletEntity.class));
                    myWalletAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShort(TransDetailsActivity.this, response.body().getMessage());
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                pullToBothLayout.finishRefresh();
                pullToBothLayout.finishLoadMore();
            }
        });
    }
}
