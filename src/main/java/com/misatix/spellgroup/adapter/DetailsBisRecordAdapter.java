/*
 * Binds bid records into bids_item rows. It loads the avatar with Picasso at 250dp square and sets
 * the phone, address and money text. Each row's look is chosen by adapter position. Position 0
 * gets the top shape, white text and "领先". Position 2 gets the bottom shape. Every other position
 * gets the centre layer. Non-leading rows show "出局" in mainBg with black text. The phone number is
 * shown in tv_name.
 */
package com.misatix.spellgroup.adapter;

import android.annotation.SuppressLint;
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

public class DetailsBisRecordAdapter extends BaseQuickAdapter<BidRecordEntity, BaseViewHolder> {
    private Context mContext;
    public DetailsBisRecordAdapter(Context context, @Nullable List<BidRecordEntity> data) {
        super(R.layout.bids_item, data);
        mContext=context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, BidRecordEntity item) {
        Picasso.with(App.getContext()).load(item.getUrl())
                .resize(dip2px(250),dip2px(250))
                .into((ImageView) helper.getView(R.id.iv_img));
        // Rows after the third take the middle row's look, so a recycled view keeps nothing of
        // its earlier row.
        switch (helper.getPosition()){
            case 0:
                // Each case sets the background and all four text colours, so no styling from the
                // row's earlier position remains.
                helper.getView(R.id.ll_bidItem).setBackground(mContext.getResources().getDrawable(R.drawable.bids_top_shape));
                ((TextView)helper.getView(R.id.tv_status)).setText("领先");
                ((TextView)helper.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.white));
                ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.white));
                ((TextView)helper.getView(R.id.tv_address)).setTextColor(mContext.getResources().getColor(R.color.white));
                ((TextView)helper.getView(R.id.tv_money)).setTextColor(mContext.getResources().getColor(R.color.white));
                break;
            case 1:
            // default shares case 1's branch; because every case ends in break, its place before
            // case 2 does not change which branch position 2 takes.
            default:
                helper.getView(R.id.ll_bidItem).setBackground(mContext.getResources().getDrawable(R.drawable.bid_center_layer));
                ((TextView)helper.getView(R.id.tv_status)).setText("出局");
                ((TextView)helper.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.black));
                ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.mainBg));
                ((TextView)helper.getView(R.id.tv_address)).setTextColor(mContext.getResources().getColor(R.color.black));
                ((TextView)helper.getView(R.id.tv_money)).setTextColor(mContext.getResources().getColor(R.color.black));
                break;
            // Position 2 gets the bottom shape even when more rows follow it; a list of two rows
            // shows no bottom shape.
            case 2:
                helper.getView(R.id.ll_bidItem).setBackground(mContext.getResources().getDrawable(R.drawable.bids_bottom_shape));
                ((TextView)helper.getView(R.id.tv_status)).setText("出局");
                ((TextView)helper.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.black));
                ((TextView)helper.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.mainBg));
                ((TextView)helper.getView(R.id.tv_address)).setTextColor(mContext.getResources().getColor(R.color.black));
                ((TextView)helper.getView(R.id.tv_money)).setTextColor(mContext.getResources().getColor(R.color.black));
                break;
        }
        ((TextView)helper.getView(R.id.tv_name)).setText(item.getPhone());
        ((TextView)helper.getView(R.id.tv_address)).setText(item.getAddress());
        ((TextView)helper.getView(R.id.tv_money)).setText(item.getMoney());
    }

    /**
     * Same dp-to-pixel rounding as elsewhere: at density 3.0, 250dp gives 750.5, which truncates
     * to 750.
     */
    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
