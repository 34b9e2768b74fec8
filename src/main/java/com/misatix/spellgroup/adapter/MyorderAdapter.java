/*
 * Binds order rows for a multi-type RecyclerView list. Each MyorderEntity's item type picks one of
 * three layouts, and convert fills the shared title, time and image before filling type-specific
 * price lines. A second switch, keyed on mType (the tab passed to the constructor), decides
 * whether the action button tv_btn is shown, what it says and whether its taps reach the adapter's
 * child-click listener. mType is parsed as an integer on every bind, so it must hold an integer
 * string.
 */
package com.misatix.spellgroup.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.entity.MyorderEntity;
import com.misatix.spellgroup.utils.FormattedDataUtils;
import com.misatix.spellgroup.utils.StringUtils;

import java.util.List;

public class MyorderAdapter extends BaseMultiItemQuickAdapter<MyorderEntity, BaseViewHolder> {

    Context mContext;
    /**
     * Tab selector for the second switch in convert; only 0, 1, 2 and -1 have branches there.
     */
    String mType = "";


    public MyorderAdapter(@Nullable List<MyorderEntity> data, Context mContext, String mType) {
        super(data);
        this.mContext = mContext;
        this.mType = mType;

        // Types 0 and 1 share item_myorder1 and the same binding case below, so they differ only
        // in their type key.
        try {
            addItemType(0, R.layout.item_myorder1);
            addItemType(1, R.layout.item_myorder1);
            addItemType(2, R.layout.item_myorder2);
            addItemType(3, R.layout.item_myorder3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyorderEntity item) {

        // getAddTime() must not be null, since its getTime() value is what
        // StringUtils.timesToString formats.
        baseViewHolder.setText(R.id.tv_title, item.getGoodsTitle())
                .setText(R.id.tv_time, StringUtils.timesToString(item.getAddTime().getTime()));

        // DiskCacheStrategy.RESULT caches the transformed bitmap, so rebinding the same image can
        // reuse it from disk.
        Glide.with(mContext).load(item.getPreviewImage()).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).into((ImageView) baseViewHolder.getView(R.id.iv_goodpic));

        switch (baseViewHolder.getItemViewType()) {
            case 0:
            case 1:
                String s1, s2, s3;
                SpannableString ss;
                s1 = "市场价：¥" + item.getOriginalPrice();
                s2 = "使用购物币：" + item.getShoppingCurrency();
                s3 = "实付价：¥" + item.getPaymentAmount();
                ss = new SpannableString(s3);
                // The span starts at the currency sign, so only the amount is colored #FF6600; in
                // "实付价：¥88" it covers "¥88".
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), s3.indexOf("¥"), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                baseViewHolder.setText(R.id.tv_price1, s1)
                        .setText(R.id.tv_price2, s2)
                        .setText(R.id.tv_price3, ss);
                break;
            case 2:
                s1 = "市场价：¥" + item.getOriginalPrice();
                s2 = "实付价：¥" + item.getPaymentAmount();
                ss = new SpannableString(s2);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), s2.indexOf("¥"), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                baseViewHolder.setText(R.id.tv_price1, s1)
                        .setText(R.id.tv_price2, ss)
                        .setText(R.id.tv_pricerate, FormattedDataUtils.decimalToPercentage(item.getDiscountRate()));
                break;
            case 3:
                s1 = "市场价：¥" + item.getOriginalPrice();
                s2 = "消耗幸运豆：" + item.getBiddingCurrency();
                // Both values are parsed as floats, so a null or non-numeric price or bean count
                // throws here.
                float f1 = Float.valueOf(item.getOriginalPrice());
                float f2 = Float.valueOf(item.getBiddingCurrency());
                // The paid price is the market price minus the beans spent, floored at zero. For
                // example, "100" and "30" give "¥70.0" because a float appends ".0", while "20"
                // and "30" give "¥0".
                if (f1 >= f2) {
                    s3 = "实付价：¥" + (Float.valueOf(item.getOriginalPrice()) - Float.valueOf(item.getBiddingCurrency()));
                } else {
                    s3 = "实付价：¥" + 0;
                }

                ss = new SpannableString(s3);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), s3.indexOf("¥"), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                baseViewHolder.setText(R.id.tv_price1, s1)
                        .setText(R.id.tv_price2, s2)
                        .setText(R.id.tv_price3, ss);
                break;
        }


        // Integer.valueOf throws NumberFormatException for a non-integer mType. In this holder,
        // setGone(id, true) shows the view and false hides it as GONE, so each tab shows tv_btn
        // only for its matching status.
        switch (Integer.valueOf(mType)) {
            case 0:
                if ("0".equals(item.getStatus())) {
                    // addOnClickListener routes taps on tv_btn to the adapter's item-child click
                    // listener.
                    baseViewHolder.setGone(R.id.tv_btn, true)
                            .setText(R.id.tv_btn, "立即支付")
                            .addOnClickListener(R.id.tv_btn);

                } else {
                    baseViewHolder.setGone(R.id.tv_btn, false);
                }
                break;
            case 1:
                // Tabs 1 and 2 follow the same pattern as tab 0, for status "20" and "30"
                // respectively.
                if ("20".equals(item.getStatus())) {
                    baseViewHolder.setGone(R.id.tv_btn, true)
                            .setText(R.id.tv_btn, "签收")
                            .addOnClickListener(R.id.tv_btn);
                } else {
                    baseViewHolder.setGone(R.id.tv_btn, false);
                }
                break;
            case 2:
                if ("30".equals(item.getStatus())) {
                    baseViewHolder.setGone(R.id.tv_btn, true)
                            .setText(R.id.tv_btn, "晒单")
                            .addOnClickListener(R.id.tv_btn);
                } else {
                    baseViewHolder.setGone(R.id.tv_btn, false);
                }
                break;
            // Tab -1 shows the status itself as the button text. Only "0", "20" and "30" register
            // a click, and statuses not listed leave tv_btn unchanged.
            case -1:
                if ("-1".equals(item.getStatus())) {//支付超时
                    baseViewHolder.setGone(R.id.tv_btn, true)
                            .setText(R.id.tv_btn, "支付超时");
                } else if ("0".equals(item.getStatus())) {//未支付
                    baseViewHolder.setGone(R.id.tv_btn, true)
                            .setText(R.id.tv_btn, "待支付")
                            .addOnClickListener(R.id.tv_btn);
                } else if ("1".equals(item.getStatus())) {//支付中
                    baseViewHolder.setGone(R.id.tv_btn, true)
                            .setText(R.id.tv_btn, "支付中");
                } else if ("10".equals(item.getStatus())) {//待发货
                    baseViewHolder.setGone(R.id.tv_btn, true)
                            .setText(R.id.tv_btn, "待发货");
                } else if ("20".equals(item.getStatus())) {//待收货
                    baseViewHolder.setGone(R.id.tv_btn, true)
                            .setText(R.id.tv_btn, "待收货")
                            .addOnClickListener(R.id.tv_btn);
                } else if ("30".equals(item.getStatus())) {//待评价
                    baseViewHolder.setGone(R.id.tv_btn, true)
                            .setText(R.id.tv_btn, "待评价")
                            .addOnClickListener(R.id.tv_btn);
                } else if ("40".equals(item.getStatus())) {//已完成
                    baseViewHolder.setGone(R.id.tv_btn, true)
                            .setText(R.id.tv_btn, "已完成");
                }
                break;
        }


    }


}
