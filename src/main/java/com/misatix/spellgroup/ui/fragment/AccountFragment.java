/*
 * Shows the signed-in user's account page: avatar, name and three currency balances fetched from
 * getMyAccount, plus entries that open settings, wallet, orders, collections, addresses, sharing
 * and help. Loading starts only when the fragment is first unhidden through onHiddenChanged, which
 * clears isFirst. From then on, each onStart reloads the data or, with no login, reselects
 * MainActivity's current tab. A successful load fills the views and keeps shareUrl and helpUrl for
 * later clicks, while a non-zero code clears the stored user and reselects the tab the same way.
 */
package com.misatix.spellgroup.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.orhanobut.logger.Logger;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.base.BaseFragment;
import com.misatix.spellgroup.entity.AccountEntity;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.ui.activity.LoginAndRegisterActivity;
import com.misatix.spellgroup.ui.activity.MainActivity;
import com.misatix.spellgroup.ui.activity.MyaddrActivity;
import com.misatix.spellgroup.ui.activity.MycollectActivity;
import com.misatix.spellgroup.ui.activity.MyorderActivity;
import com.misatix.spellgroup.ui.activity.SettingActivity;
import com.misatix.spellgroup.ui.activity.TransDetailsActivity;
import com.misatix.spellgroup.ui.activity.WebActivity;
import com.misatix.spellgroup.utils.GsonUtils;
import com.misatix.spellgroup.utils.SPUtils;
import com.misatix.spellgroup.utils.ScreenUtil;
import com.misatix.spellgroup.utils.ToastUtil;
import com.misatix.spellgroup.utils.UserUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 账户
 */

public class AccountFragment extends BaseFragment {

    private static final String TAG = AccountFragment.class.getSimpleName();

    /**
     * These views are assigned by AccountFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.view_status_bar_place)
    View statusBarPlace;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_xingyun)
    TextView tvXingyun;
    @BindView(R.id.tv_zengsong)
    TextView tvZengsong;
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.tv_dikou)
    TextView tvDikou;
    /**
     * Stays true until the fragment is first shown through onHiddenChanged, so onStart does
     * nothing before then.
     */
    private boolean isFirst = true;
    /**
     * Empty until initData succeeds; the shareSoftware entry passes whatever value it holds at
     * click time.
     */
    String shareUrl = "";
    /**
     * Empty until initData succeeds; help_center clicks do nothing while it is empty.
     */
    private String helpUrl = "";

    @Override
    @SuppressLint("InflateParams")
    public View setContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.account_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resizes the placeholder view to the height ScreenUtil reports for the status bar, so the
        // content below it starts under the status bar.
        ViewGroup.LayoutParams layoutParams = statusBarPlace.getLayoutParams();
        //重新设置状态栏占位高度
        layoutParams.height = ScreenUtil.getStatusBarHeight(getContext());
        statusBarPlace.setLayoutParams(layoutParams);
        setListen();
    }

    /**
     * 隐藏显示回调
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on every change to visible, not just the first, so each switch back to this
        // fragment reloads the account.
        if (!hidden) {
            isFirst = false;
            Logger.e("loadData_accountFragment");
            initData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isFirst) {
            // Without a login, MainActivity's current tab is selected again on its tab layout
            // instead of loading data.
            if (!UserUtils.checkLogin()) {
                int currentTab = ((MainActivity) getActivity())
                        .getCurrentTab();
                ((MainActivity) getActivity()).getTabLayout().setCurrentTab(currentTab);
            } else {
                initData();
            }
        }
    }

    @OnClick({R.id.iv_setting, R.id.tv_mywallet, R.id.tv_waitpay, R.id.tv_waitreceive, R.id.tv_finish, R.id.tv_myorder,
              R.id.rl_mycollect, R.id.rl_myaddr, R.id.shareSoftware, R.id.help_center})
    public void onViewClicked(View view) {
        // Both guards run before the switch, so every entry, settings included, needs a login; a
        // click caught by isFastClick is dropped without opening anything.
        if (ScreenUtil.isFastClick()) {
            return;
        }
        if (!UserUtils.checkLogin()) {
            startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
            return;
        }
        switch (view.getId()) {
            case R.id.iv_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.tv_mywallet:
                startActivity(new Intent(getActivity(), TransDetailsActivity.class));
                break;
            // The status extra selects the list shown by MyorderActivity: 0 for waitpay, 1 for
            // waitreceive, 2 for finish and -1 for all orders.
            case R.id.tv_waitpay:
                //待付款
                startActivity(new Intent(getActivity(), MyorderActivity.class).putExtra("status", 0));
                break;
            case R.id.tv_waitreceive:
                startActivity(new Intent(getActivity(), MyorderActivity.class).putExtra("status", 1));
                break;
            case R.id.tv_finish:
                startActivity(new Intent(getActivity(), MyorderActivity.class).putExtra("status", 2));
                break;
            case R.id.tv_myorder:
                //查看全部订单
                startActivity(new Intent(getActivity(), MyorderActivity.class).putExtra("status", -1));
                break;
            case R.id.rl_mycollect:
                startActivity(new Intent(getActivity(), MycollectActivity.class));
                break;
            case R.id.rl_myaddr:
                startActivity(new Intent(getActivity(), MyaddrActivity.class));
                break;
            case R.id.shareSoftware:
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", shareUrl).putExtra("title","好友邀请"));
                break;
            case R.id.help_center:
                if (TextUtils.isEmpty(helpUrl)) {
                    return;
                }
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", helpUrl).putExtra("title","帮助中心"));
                break;
            default:
                break;
        }
    }

    /**
     * 监听器
     */
    private void setListen() {


    }

    /**
     * 获取我的账户
     */
    private void initData() {
        // Only code "0" counts as success: its result is turned into a string with toString and
        // parsed by GsonUtils, and the views change only when parsing gives a non-null entity. Any
        // other code shows the server message, clears the stored user and reselects MainActivity's
        // current tab. Exceptions such as a null body are caught and printed.
        Call<BaseEntity> call = Task.getApiService().getMyAccount();
        call.enqueue(new MyCallback<BaseEntity>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseEntity> response) {
                try {
                    if ("0".equals(response.body().getCode())) {
                        //请求成功
                        AccountEntity entity = GsonUtils.parseJSON(response.body().getResult().toString(), AccountEntity.class);
                        if (entity != null) {
                            updateView(entity);
                            // The URLs are stored after updateView, so an exception thrown inside
                            // updateView leaves the previous URLs in place.
                            shareUrl = entity.getShareUrl();
                            helpUrl = entity.getHelpUrl();
                        }
                    } else {
                        ToastUtil.showShort(getActivity(), response.body().getMessage());
                        UserUtils.clearUserInfo();
                        int currentTab = ((MainActivity) getActivity()).getCurrentTab();
                        ((MainActivity) getActivity()).getTabLayout().setCurrentTab(currentTab);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }


    /**
     * Saves userId and userNickname to SPUtils before changing any view. The avatar skips Glide's
     * memory cache but keeps the resized result in the disk cache; it is decoded at 40 by 40 dp
     * and centre-cropped.
     */
    private void updateView(AccountEntity entity) {
        SPUtils.put(getActivity().getApplicationContext(), "userId", entity.getUserId());
        SPUtils.put(getActivity().getApplicationContext(), "userNickname", entity.getUserNickname());
        //显示用户头像
        Glide.with(getActivity()).
                load(entity.getUserAvatar()).
                skipMemoryCache(true).
                diskCacheStrategy(DiskCacheStrategy.RESULT).
                override(ScreenUtil.dip2px(getActivity(), 40), ScreenUtil.dip2px(getActivity(), 40)).
                centerCrop().
                into(civHead);
        // Falls back to the account name when the nickname is null or empty.
        if (TextUtils.isEmpty(entity.getUserNickname())) {
            tvLogin.setText(entity.getUserAccount());
        } else {
            tvLogin.setText(entity.getUserNickname());
        }
        //幸运币
        tvXingyun.setText(entity.getBiddingCurrency());
        //赠送币
        tvZengsong.setText(entity.getGivingCurrency());
        //抵扣币
        tvDikou.setText(entity.getShoppingCurrency());
    }

}
