/*
 * Keeps a category list and the chosen category's goods grid in step with the server. Categories
 * are fetched when the fragment becomes visible, or when it receives new arguments while visible.
 * loadCategories rebuilds titles and picks a position; select then marks that row, records
 * categoryId and fetches that category's goods. categoryList and goodsList hold the raw JSON
 * arrays, so list and grid positions can be mapped back to ids.
 */
package com.misatix.spellgroup.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.adapter.CatgoodsAdapter;
import com.misatix.spellgroup.base.BaseFragment;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.entity.CatgoodsEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.ui.activity.GoodsDetailActivity;
import com.misatix.spellgroup.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 分类：左边分类列表，右边所选分类的商品。MainActivity.toCategory 设置的参数 categoryId 在显示时选中该分类
 */
public class ClassificationFragment extends BaseFragment {
    private ListView lvCategory;
    private CatgoodsAdapter goodsAdapter;
    /**
     * Final because categoryAdapter wraps this exact list. Reloads clear and refill it so the
     * adapter sees the change.
     */
    private final List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> categoryAdapter;
    private JSONArray categoryList = new JSONArray();
    /**
     * Kept beside the adapter's converted entities, so a grid click can read goodsId and issuedNo
     * by position.
     */
    private JSONArray goodsList = new JSONArray();
    /**
     * The chosen category; kept across reloads until an argument names another one.
     */
    private String categoryId;

    @Override
    @SuppressLint("InflateParams")
    public View setContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_classification, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvCategory = view.findViewById(R.id.lv_category);
        categoryAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_activated_1, titles);
        lvCategory.setAdapter(categoryAdapter);
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                select(position);
            }
        });
        RecyclerView rvGoods = view.findViewById(R.id.rv_goods);
        // Goods are laid out three per row.
        rvGoods.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        goodsAdapter = new CatgoodsAdapter(view.getContext(), null);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                // The position indexes goodsList, which matches the adapter data because select
                // sets both from the same response.
                startActivity(new Intent(getActivity(), GoodsDetailActivity.class).putExtra("goodId", goodsList.getJSONObject(position).getString("goodsId"))
                        .putExtra("issuedNo", goodsList.getJSONObject(position).getString("issuedNo")));
            }
        });
        rvGoods.setAdapter(goodsAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The categories are fetched again each time the tab is shown, not only the first time.
        if (!hidden) {
            loadCategories();
        }
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // toCategory while this tab already shows: no hidden change follows, so the new category is loaded here.
        if (lvCategory != null && !isHidden()) {
            loadCategories();
        }
    }

    /**
     * 获取分类列表，选中参数指定的（或上次选中的）分类，默认第一个
     */
    private void loadCategories() {
        // The argument is read once and then removed, so later reloads fall back to the last
        // selected categoryId instead of forcing the passed one again.
        if (getArguments() != null && getArguments().containsKey("categoryId")) {
            categoryId = getArguments().getString("categoryId");
            getArguments().remove("categoryId");
        }
        Task.getApiService().getCatList().enqueue(new MyCallback<BaseEntity>(getActivity()) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                if ("0".equals(response.body().getCode())) {
                    categoryList = response.body().getResult().getJSONArray("categoryList");
                    titles.clear();
                    int position = 0;
                    for (int i = 0; i < categoryList.size(); i++) {
                        titles.add(categoryList.getJSONObject(i).getString("title"));
                        // For example, categories with ids 5 and 7 and categoryId "7" select
                        // position 1. An id not in the list leaves position 0, and a repeated id
                        // selects its last match.
                        if (categoryList.getJSONObject(i).getString("categoryId").equals(categoryId)) {
                            position = i;
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                    // An empty list selects nothing, so the goods grid keeps what it showed
                    // before.
                    if (!titles.isEmpty()) {
                        select(position);
                    }
                }
            }

            @Override
            protected void onFailure(Throwable t) {
            }
        });
    }

    /**
     * 选中分类并获取其商品
     */
    private void select(int position) {
        // position must index the same categoryList the titles were built from. This holds because
        // loadCategories replaces both together.
        lvCategory.setItemChecked(position, true);
        // Storing the id here is what makes the next reload select this category again.
        categoryId = categoryList.getJSONObject(position).getString("categoryId");
        Task.getApiService().getCatGoods(categoryId).enqueue(new MyCallback<BaseEntity>(getActivity()) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                if ("0".equals(response.body().getCode())) {
                    goodsList = response.body().getResult().getJSONArray("goodsList");
                    goodsAdapter.setNewData(GsonUtils.jsonToArrayList(goodsList.toJSONString(), CatgoodsEntity.class));
                }
            }

            @Override
            protected void onFailure(Throwable t) {
            }
        });
    }
}
