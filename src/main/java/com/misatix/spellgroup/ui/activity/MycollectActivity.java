/*
 * Loads the user's favorites into a two-column grid and opens the goods detail screen when an item
 * is tapped. setListen attaches the click handler to mAdapter, which initView creates, so initView
 * must run before setListen. initData fetches the list and replaces the grid contents only when
 * the response code is "0".
 */
package com.misatix.spellgroup.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.adapter.MycollectAdapter;
import com.misatix.spellgroup.base.BaseActivity;
import com.misatix.spellgroup.customprovider.GridItemDecoration;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.entity.MycollectEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.utils.GsonUtils;
import com.misatix.spellgroup.utils.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MycollectActivity extends BaseActivity {

    @BindView(R.id.rv_mycollect)
    RecyclerView rvMycollect;
    /**
     * Created in initView and given mList as its data.
     */
    MycollectAdapter mAdapter;
    List<MycollectEntity> mList = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_mycollect;
    }

    @Override
    public void setListen() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mList directly, which matches the adapter because setNewData is
                // given the same list. The goods id goes out under the key "goodId".
                startActivity(new Intent(MycollectActivity.this, GoodsDetailActivity.class).putExtra("goodId",mList.get(position).getGoodsId())
                        .putExtra("issuedNo",mList.get(position).getIssuedNo()));
            }
        });
    }

    @Override
    public void setTitleBarColor() {
        new TitleBuilder(this).setTitleText("我的收藏").setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // Two items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rvMycollect.setLayoutManager(layoutManager);
        mAdapter = new MycollectAdapter(this, mList);
        rvMycollect.setAdapter(mAdapter);
        GridItemDecoration mDecoration = new GridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.common_vew_column_padding)
                .setVerticalSpan(R.dimen.common_vew_raw_padding)
                .setColorResource(R.color.bg_gray)
                .setShowLastLine(false)
                .build();
        rvMycollect.addItemDecoration(mDecoration);
    }

    @Override
    public void initData() {
        Task.getApiService().getMyFavList().enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                try {
                    List<MycollectEntity> list;
                    if ("0".equals(response.body().getCode())) {
                        // Entries are read from the favoriteList array of the result; a non-zero
                        // code or a null parse result leaves the grid unchanged.
                        list = GsonUtils.jsonToArrayList(response.body().getResult().getJSONArray("favoriteList").toString(), MycollectEntity.class);
                        if (list != null) {
                            mList.clear();
                            mList.addAll(list);
                            // The same mList instance is handed to the adapter again.
                            mAdapter.setNewData(mList);
                        }
                    }
                } catch (Exception e) {
                    // Parse or missing-body errors are swallowed, and the previous items stay on
                    // screen.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(Throwable t) {
            }

        });
    }
}
