/*
 * Binds found_item cells. Each entry is converted to a fastjson JSONObject; its title goes into
 * tweetName, and its imageUrl is loaded with Picasso into a RoundedImageView.
 */
package com.misatix.spellgroup.adapter;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;

import java.util.List;

public class FoundRecycleAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    private List<Object> list;

    public FoundRecycleAdapter(List<Object> list) {
        super(R.layout.found_item, list);
        this.list = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Reads the constructor's list at the holder position rather than the item argument, so
        // that list must match what the adapter displays.
        JSONObject itemJson = (JSONObject) JSON.toJSON(list.get(helper.getPosition()));
        String title = itemJson.getString("title");
        String imageUrl = itemJson.getString("imageUrl");
        ((TextView) helper.getView(R.id.tweetName)).setText(title);
        Picasso.with(App.getContext()).load(imageUrl).into( (RoundedImageView)helper.getView(R.id.img));
    }
}
