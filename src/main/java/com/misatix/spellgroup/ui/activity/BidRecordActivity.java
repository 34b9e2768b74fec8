/*
 * Shows the bid history for one issue, chosen by the "issuedNo" intent extra, as a paged list with
 * pull-to-refresh and pull-up load-more. initData creates the adapter over the shared list and
 * requests page 1. Refresh and loadMore each set a flag and a page number before calling
 * getBidRecordList. Its callback reads the pager, turns each record into a BidRecordEntity, and
 * either replaces or extends list before notifying the adapter. pageNo is the page requested and
 * receivedPageNo is the last page confirmed; a failure or a refused reply rolls pageNo back to it.
 */
package com.misatix.spellgroup.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misatix.putorefresh.BaseBothListener;
import com.misatix.putorefresh.PullToBothLayout;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.adapter.BidRecordAdapter;
import com.misatix.spellgroup.base.BaseActivity;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.entity.BidRecordEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.utils.TitleBuilder;
import com.misatix.spellgroup.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class BidRecordActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.pullRefreshBoth)
    PullToBothLayout pullToBothLayout;

    private BidRecordAdapter bidRecordAdapter;
    private List<BidRecordEntity> list = new ArrayList<>();
    /**
     * Both of these are overwritten from the pager of each accepted reply and drive the load-more
     * check.
     */
    private int receivedPageNo = 1;
    private int totalPage = 1;
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * A pull sets at most one of these flags. The success callback clears it and uses it to choose
     * between replacing and appending; neither flag set means the first load from initData.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private JSONArray array;
    private String issuedNo;

    @Override
    public void setListen() {
        pullToBothLayout.setRefreshListener(new BaseBothListener() {
            @Override
            public void refresh() {
                // Refresh restarts at page 1, but the old rows stay on screen until the reply
                // replaces them.
                isRefresh = true;
                pageNo = 1;
                pageSize = 10;
                getBidRecordList();
            }

            @Override
            public void loadMore() {
                // receivedPageNo is the page number the server last reported. Load-more stops once
                // it reaches totalPage, so with totalPage 1 the toast shows on the first pull.
                if (receivedPageNo < totalPage) {
                    // Example: with totalPage 3 and page 2 received, this asks for page 3. Once
                    // that reply sets receivedPageNo to 3, the next pull only shows the toast.
                    isLoadMore = true;
                    pageNo = pageNo + 1;
                    pageSize = 10;
                    getBidRecordList();
                } else {
                    pullToBothLayout.finishLoadMore();
                    ToastUtil.showShort(App.getContext(), "没有更多数据了！");
                }
            }
        });
    }

    @Override
    public void setTitleBarColor() {
        new TitleBuilder(this).setTitleText("出价记录")
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void initData() {
        issuedNo = getIntent().getStringExtra("issuedNo");
        // The adapter must exist before the request, because the callback calls
        // notifyDataSetChanged on it.
        setData();
        getBidRecordList();
    }

    private void setData(){
        bidRecordAdapter = new BidRecordAdapter(this,list);
        recyclerView.setAdapter(bidRecordAdapter);
    }

    /**
     * 获取竞拍记录原始数据
     */
    private void getBidRecordList() {
        // Page size and page number are sent to the API as strings.
        Task.getApiService().getBidRecord(issuedNo, "" + pageSize, "" + pageNo).enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                // Both indicators are stopped, whichever pull started the request.
                pullToBothLayout.finishRefresh();
                pullToBothLayout.finishLoadMore();
                // A reply counts only when its code is "0" and the result holds biddingRecodeList.
                // The pager values are then read as strings and parsed to int.
                if(("0").equals(response.body().getCode()) && response.body().getResult().containsKey("biddingRecodeList")){
                    array = response.body().getResult().getJSONArray("biddingRecodeList");
                    JSONObject pager = (JSONObject) JSON.toJSON(response.body().getResult().get("pager"));
                    receivedPageNo = Integer.parseInt(pager.getString("pageNo"));
                    totalPage = Integer.parseInt(pager.getString("totalPage"));

                    List<BidRecordEntity> mlist = new ArrayList<>();
                    if(array.size()>0){
                        for(int i = 0;i<array.size();i++){
                            JSONObject jsonObject = JSON.parseObject(array.getString(i));
                            BidRecordEntity bidRecordEntity = new BidRecordEntity();
                            bidRecordEntity.setUrl(jsonObject.getString("userAvatar"));
                            bidRecordEntity.setPhone(jsonObject.getString("userName"));
                            bidRecordEntity.setStatus(jsonObject.getString("biddingStatus"));
                            bidRecordEntity.setAddress(jsonObject.getString("userCity"));
                            // The price gets a yuan sign, so a biddingPrice of "150" shows as
                            // "￥150".
                            bidRecordEntity.setMoney("￥"+jsonObject.getString("biddingPrice"));
                            mlist.add(bidRecordEntity);
                        }
                    }

                    // Example: a refresh swaps the current rows for the new page 1, while a
                    // load-more reply of four rows after ten makes the list 14 rows long.
                    if (isRefresh) {
                        isRefresh = false;
                        list.clear();
                        list.addAll(mlist);
                    } else if (isLoadMore) {
                        isLoadMore = false;
                        list.addAll(mlist);
                    } else {
                        list.addAll(mlist);
                    }
                    bidRecordAdapter.notifyDataSetChanged();
                    
                } else {
                    // The list still ends at the last page received, so the next pull asks for the
                    // one after it again.
                    pageNo = receivedPageNo;
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                pullToBothLayout.finishRefresh();
                pullToBothLayout.finishLoadMore();
                // Example: a failed load-more of page 3 after page 2 leaves pageNo at 2, so the
                // next pull asks for page 3 again.
                pageNo = receivedPageNo;
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_bidrecord;
    }


}
