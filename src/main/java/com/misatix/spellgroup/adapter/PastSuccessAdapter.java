/*
 * Binds history rows of successful orders. Each list element is converted to a fastjson
 * JSONObject, and the avatar, name, add time, original and discount price and discount rate are
 * read from fixed keys. The add time is read from the nested "time" field of "addTime" and
 * formatted by timeStamp2Date.
 */
package com.misatix.spellgroup.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.utils.FormattedDataUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 历史成功订单的Adapter
 */
public class PastSuccessAdapter extends BaseQuickAdapter<Object,BaseViewHolder>{

    private Context mContext;
    private List<Object> list;

    public PastSuccessAdapter(Context mContext, @Nullable List<Object> data) {
        super(R.layout.past_success_item, data);
        this.list = data;
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Reads from the constructor's list at the holder position rather than from item. The cast
        // fails if the element does not convert to a JSON object.
        JSONObject jsonObject = (JSONObject) JSON.toJSON(list.get(helper.getPosition()));
        Picasso.with(App.getContext()).load(jsonObject.getString("userAvatar")).into((ImageView) helper.getView(R.id.good_img));
        helper.setText(R.id.tv_nickname,jsonObject.getString("userName"));
        // A missing "addTime" object makes getJSONObject return null and this line throw before
        // any time text is set.
        String s = timeStamp2Date(jsonObject.getJSONObject("addTime").getString("time"));
        helper.setText(R.id.tv_time,s);
        helper.setText(R.id.market_money,"￥" + jsonObject.getString("originalPrice"));
        helper.setText(R.id.pay_money,"￥" + jsonObject.getString("discountPrice"));
        helper.setText(R.id.tv_discountrate,FormattedDataUtils.decimalToPercentage(jsonObject.getString("discountRate")));
    }
    /**
     * The argument is in milliseconds. Long.parseLong throws on null or non-numeric text.
     */
    private static String timeStamp2Date(String timeStamp) {
        // Formatting uses the device's default time zone, so the same millis can show different
        // wall times on different devices.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Long millis = Long.parseLong(timeStamp);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);

        return sdf.format(calendar.getTime());
    }


}
