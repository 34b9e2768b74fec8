/*
 * Binds review entries into appraise_item rows. Each entry is converted to a fastjson JSONObject,
 * the avatar and up to three attached pictures are loaded with Picasso, then account, formatted
 * time and content text are set. The picture strip ll_img is shown or hidden on every bind, and
 * unused picture slots are cleared, so a recycled row keeps nothing from its earlier entry. The
 * entry is read from the constructor's list by holder position rather than from the item argument.
 */
package com.misatix.spellgroup.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AppraiseAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    private List<Object> list;
    private Context mContext;
    public AppraiseAdapter(Context mContext, @Nullable List<Object> list) {
        super(R.layout.appraise_item, list);
        this.list=list;
        this.mContext=mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Reads from the constructor's list at the holder position, so that list must hold the
        // same entries, in the same order, that the adapter displays.
        JSONObject itemJson = (JSONObject) JSON.toJSON(list.get(helper.getPosition()));
        // Avatars are decoded at 250dp square via dip2px rather than at full size.
        Picasso.with(App.getContext()).load(itemJson.getString("userAvatar"))
                .resize(dip2px(250),dip2px(250))
                .into((ImageView) helper.getView(R.id.people_img));  //显示头像
        if(itemJson.containsKey("imageUrl")){  //判断有没有配图
            String urlStr=itemJson.getString("imageUrl");
            if(!TextUtils.isEmpty(urlStr)){
                // A single trailing comma is stripped before splitting, e.g. "u1,u2," becomes
                // "u1,u2", which splits into two URLs and fills two slots.
                urlStr=",".equals(urlStr.substring(urlStr.length()-1))?urlStr.substring(0,urlStr.length()-1):urlStr; //去除字符串后面带的逗号
                String[] urlArr=urlStr.split(",");
                if (urlArr.length>0) {
                    helper.getView(R.id.ll_img).setVisibility(View.VISIBLE);
                    // Slots fill in order goods_1, goods_2, goods_3; unused ones are emptied. URLs
                    // after the third are not shown.
                    if(urlArr.length==1){  //显示几张配图
                        Picasso.with(App.getContext()).load(urlArr[0])
                                .resize(dip2px(250),dip2px(250))
                                .into((ImageView) helper.getView(R.id.goods_1));
                        // load(null) cancels a recycled slot's pending picture and empties it
                        Picasso.with(App.getContext()).load((String) null).into((ImageView) helper.getView(R.id.goods_2));
                        Picasso.with(App.getContext()).load((String) null).into((ImageView) helper.getView(R.id.goods_3));
                    }else if(urlArr.length==2){
                        Picasso.with(App.getContext()).load(urlArr[0])
                                .resize(dip2px(250),dip2px(250))
                                .into((ImageView) helper.getView(R.id.goods_1));
                        Picasso.with(App.getContext()).load(urlArr[1])
                                .resize(dip2px(250),dip2px(250))
                                .into((ImageView) helper.getView(R.id.goods_2));
                        Picasso.with(App.getContext()).load((String) null).into((ImageView) helper.getView(R.id.goods_3));
                    }else{
                        Picasso.with(App.getContext()).load(urlArr[0])
                                .resize(dip2px(250),dip2px(250))
                                .into((ImageView) helper.getView(R.id.goods_1));
                        Picasso.with(App.getContext()).load(urlArr[1])
                                .resize(dip2px(250),dip2px(250))
                                .into((ImageView) helper.getView(R.id.goods_2));
                        Picasso.with(App.getContext()).load(urlArr[2])
                                .resize(dip2px(250),dip2px(250))
                                .into((ImageView) helper.getView(R.id.goods_3));
                    }
                }else{
                    helper.getView(R.id.ll_img).setVisibility(View.GONE);
                }
            }else{
                helper.getView(R.id.ll_img).setVisibility(View.GONE);
            }
        }else{
            // Hiding the strip in every branch with no pictures stops a recycled row from showing
            // the pictures of its earlier entry.
            helper.getView(R.id.ll_img).setVisibility(View.GONE);
        }
        helper.setText(R.id.account, itemJson.getString("userAccount"));
        // addTime is a nested object; its time field holds epoch milliseconds as a string.
        JSONObject timeJson=itemJson.getJSONObject("addTime");
        // A missing or non-numeric time makes Long.parseLong throw NumberFormatException and the
        // bind fails.
        helper.setText(R.id.time, timeStamp2Date(timeJson.getString("time")));
        helper.setText(R.id.detail, itemJson.getString("content"));
    }

    private static String timeStamp2Date(String timeStamp) {
        // A new formatter is built on each call; the output uses the device's default time zone
        // and minute precision.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long millis = Long.parseLong(timeStamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return format.format(calendar.getTime());
    }

    /**
     * Converts dp to pixels with the display density, adding 0.5 to round half up: at density 2.0,
     * 250dp gives 500.5, which truncates to 500; at 1.5, it gives 375.5, which truncates to 375.
     */
    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
