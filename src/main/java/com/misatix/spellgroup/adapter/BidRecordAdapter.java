/*
 * Binds BidRecordEntity rows into bidrecord_item: the avatar is loaded with Picasso, and phone,
 * address and money are set as text. The row at position 0 shows status "领先" with mainBg text;
 * every other position shows "出局" with color666 text. Both branches set all four text colours, so
 * a recycled row never keeps the leader's colours.
 */
package com.misatix.spellgroup.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.entity.BidRecordEntity;

import java.util.List;

public class BidRecordAdapter extends BaseQuickAdapter<BidRecordEntity, BaseViewHolder> {
    private Context mContext;
    public BidRecordAdapter(Context context, @Nullable List<BidRecordEntity> data) {
        super(R.layout.bidrecord_item, data);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BidRecordEntity item) {
        // The background is reset to white on every bind, so no earlier styling survives
        // recycling.
        helper.getView(R.id.ll_).setBackgroundColor(mContext.getResources().getColor(R.color.white));
        // Loaded without resize, so Picasso decodes the image at its source size.
        Picasso.with(App.getContext()).load(item.getUrl()).into((ImageView) helper.getView(R.id.iv_people));
        // The leader is chosen purely by adapter position, so the data list must put the leading
        // bid first.
        if(helper.getPosition()==0){
            ((TextView)helper.getView(R.id.tv_status)).setText("领先");
            ((TextView)helper.getView(R.id.tv_phone)).setTextColor(mContext.getResources().getColor(R.color.mainBg));
            ((TextView)helper.getView(R.id.tv_address)).setTextColor(mContext.getResources().getColor(R.color.mainBg));
            ((TextView)helper.getView(R.id.tv_money)).setTextColor(mContext.getResources().getColor(R.color.mainBg));
            ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.mainBg));
        }else{
            ((TextView)helper.getView(R.id.tv_status)).setText("出局");
            ((TextView)helper.getView(R.id.tv_phone)).setTextColor(mContext.getResources().getColor(R.color.color666));
            ((TextView)helper.getView(R.id.tv_address)).setTextColor(mContext.getResources().getColor(R.color.color666));
            ((TextView)helper.getView(R.id.tv_money)).setTextColor(mContext.getResources().getColor(R.color.color666));
            ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.color666));
        }
        ((TextView)helper.getView(R.id.tv_phone)).setText(item.getPhone());
        ((TextView)helper.getView(R.id.tv_address)).setText(item.getAddress());
        ((TextView)helper.getView(R.id.tv_money)).setText(item.getMoney());
    }
}
