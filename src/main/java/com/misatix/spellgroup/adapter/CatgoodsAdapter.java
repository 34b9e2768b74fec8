/*
 * Binds CatgoodsEntity items into item_catgoods cells, showing the preview image through Glide and
 * the goods title as text.
 */
package com.misatix.spellgroup.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.entity.CatgoodsEntity;

import java.util.List;

public class CatgoodsAdapter extends BaseQuickAdapter<CatgoodsEntity, BaseViewHolder> {

    Context mContext;
    public CatgoodsAdapter(Context context, @Nullable List<CatgoodsEntity> data) {
        super(R.layout.item_catgoods, data);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CatgoodsEntity item) {
        // classify_product shows while loading and when loading fails, so a recycled cell never
        // shows the previous item's image.
        Glide.with(mContext).load(item.getPreviewImage()).placeholder(R.drawable.classify_product).error(R.drawable.classify_product).into((ImageView)helper.getView(R.id.iv_img));
        helper.setText(R.id.tv_name, item.getGoodsTitle());
    }
}
