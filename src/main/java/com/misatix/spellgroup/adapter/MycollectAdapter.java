/*
 * Shows the user's favourites in a two-column grid with alternating card shapes, each card holding
 * an image, a title, a discount price and a struck-through original price. Tapping a card's heart
 * asks the server to cancel that favourite. On success it shows the server's message, removes the
 * item from the list, redraws, then fetches the whole favourite list again and refills the list in
 * place. The data field keeps the list given to the constructor, and both callbacks change that
 * list before notifying the adapter.
 */
package com.misatix.spellgroup.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.entity.MycollectEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.utils.GsonUtils;
import com.misatix.spellgroup.utils.ToastUtil;

import java.util.List;

import retrofit2.Response;

public class MycollectAdapter extends BaseQuickAdapter<MycollectEntity, BaseViewHolder> {


    private List<MycollectEntity> data;
    /**
     * Cast to Activity for every network callback, so the adapter must be built with an Activity
     * or the cast throws ClassCastException.
     */
    private Context mContext;//上下文
    /**
     * Lets the anonymous callback in getCollection call notifyDataSetChanged on this adapter.
     */
    private MycollectAdapter adapter = this;
    private int position;

    public MycollectAdapter(Context context, @Nullable List<MycollectEntity> data) {
        super(R.layout.collection_item, data);
        this.mContext = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MycollectEntity item) {
        // Same 1-based parity as the home grid: holder position 0 gets the left shape, position 1
        // the right.
        int postion = baseViewHolder.getPosition() + 1;
        boolean isOU = postion % 2 == 0;
        if (isOU) {//True为偶数
            setVisible(baseViewHolder, item, true);
        } else {//False为奇数
            setVisible(baseViewHolder, item, false);
        }
        position = baseViewHolder.getPosition();

        //按钮点击事件
        baseViewHolder.getView(R.id.ll_heart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures item, so the favourite cancelled and dropped is the one
                // bound to this holder at bind time.
                cancelCollection(item);
            }
        });


    }

    @SuppressLint("SetTextI18n")
    private void setVisible(BaseViewHolder baseViewHolder, MycollectEntity item, boolean isEven) {
        if (isEven) {
            baseViewHolder.getView(R.id.left_good).setBackgroundResource(R.drawable.home_right_shape);
        } else {
            baseViewHolder.getView(R.id.left_good).setBackgroundResource(R.drawable.home_left_shape);
        }
        Picasso.with(App.getContext()).load(item.getPreviewImage()).into(((ImageView) baseViewHolder.getView(R.id.left_goodImg)));
        ((TextView) baseViewHolder.getView(R.id.left_goodName)).setText(item.getGoodsTitle());
        TextView left_goodM2 = baseViewHolder.getView(R.id.left_goodM2);
        // Strike-through is added to the paint's flags, keeping anti-aliasing.
        left_goodM2.getPaint().setFlags(left_goodM2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        ((TextView) baseViewHolder.getView(R.id.left_goodM1)).setText(item.getDiscountPric());
        ((TextView) baseViewHolder.getView(R.id.left_goodM2)).setText(item.getOriginalPrice());
    }

    //拍卖初始化
    @SuppressLint("ResourceAsColor")
    private void setBid(String item, BaseViewHolder baseViewHolder) {
        // Maps goodsStatus codes to badge text and colours: "10" pre-sale, "20" bidding, "30" sold
        // out. Other codes leave the badge as the view last had it.
        switch (item) {
            case "10"://预
                ((TextView) baseViewHolder.getView(R.id.tv_status)).setText("预");
                baseViewHolder.getView(R.id.tv_status).setBackgroundResource(R.drawable.bid_pre);
                baseViewHolder.getView(R.id.tv_bidding).setBackgroundResource(R.color.colorFFDFCA);

                break;
            case "20"://拍
                ((TextView) baseViewHolder.getView(R.id.tv_status)).setText("拍");
                baseViewHolder.getView(R.id.tv_status).setBackgroundResource(R.drawable.bid_pat);
                baseViewHolder.getView(R.id.tv_bidding).setBackgroundResource(R.color.colorFFDBD4);
                break;
            case "30"://罄
                ((TextView) baseViewHolder.getView(R.id.tv_status)).setText("罄");
                baseViewHolder.getView(R.id.tv_status).setBackgroundResource(R.drawable.bid_stop);
                baseViewHolder.getView(R.id.tv_bidding).setBackgroundResource(R.color.colorEEE);
                break;
        }
    }


    //取消收藏
    private void cancelCollection(final MycollectEntity item) {
        // The server request is keyed by the favourite's own id, not the goods id.
        Task.getApiService()
                .cancelCollection(item.getFavoriteId())
                .enqueue(new MyCallback<BaseEntity>((Activity) mContext) {
                    @Override
                    protected void onSuccess(Response<BaseEntity> response) {
                        // The toast shows the server's message text.
                        ToastUtil.showShort(mContext, response.body().getMessage());
                        // The item is removed locally and redrawn at once, so the card disappears
                        // before the reload below returns.
                        data.remove(item);
                        notifyDataSetChanged();
                        // The list is then reloaded from the server, so the final contents follow
                        // the server's view.
                        getCollection();
                    }

                    @Override
                    protected void onFailure(Throwable t) {

                    }
                });
    }

    //刷新数据
    private void getCollection() {
        Task.getApiService()
                .getMyFavList()
                .enqueue(new MyCallback<BaseEntity>((Activity) mContext) {
                    @Override
                    protected void onSuccess(Response<BaseEntity> response) {
                        try {
                            // Only code "0" replaces the list; any other code leaves the current
                            // items shown.
                            if ("0".equals(response.body().getCode())) {

                                // favoriteList is converted to a JSON string and parsed by Gson
                                // into entities. A missing key or a parse error throws before the
                                // list is touched.
                                List<MycollectEntity> commodityEntities = GsonUtils.jsonToArrayList(response.body().getResult().getJSONArray("favoriteList").toString(), MycollectEntity.class);
                                // The list is cleared and refilled in place rather than replaced,
                                // so the data field keeps pointing at the same list.
                                data.clear();
                                data.addAll(commodityEntities);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // Any exception in the block above is printed and swallowed, leaving
                            // the list as it was before the reload.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                    }
                });
    }
}
