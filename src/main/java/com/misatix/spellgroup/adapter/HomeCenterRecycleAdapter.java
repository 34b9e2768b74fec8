/*
 * Binds category grid cells, each showing a HomeCategoryEntity's title and its icon, which Picasso
 * loads from the entity's URL into the cell image.
 */
package com.misatix.spellgroup.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.entity.HomeCategoryEntity;

import java.util.List;

public class HomeCenterRecycleAdapter extends BaseQuickAdapter<HomeCategoryEntity, BaseViewHolder> {

    public HomeCenterRecycleAdapter(List<HomeCategoryEntity> data) {
        super(R.layout.home_center_gridview, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeCategoryEntity baseEntity) {
        ((TextView)baseViewHolder.getView(R.id.name)).setText(baseEntity.getTitle());
        Picasso.with(App.getContext()).load(baseEntity.getIconUrl()).into(((ImageView) baseViewHolder.getView(R.id.img)));
    }
}
