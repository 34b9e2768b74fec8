/*
 * Gives screens a fixed setup order and throttled clicks. onCreate locks portrait, sets the status
 * bar and pan input mode, inflates the layout from intiLayout and binds views. It then calls the
 * subclass hooks in order: title bar color, views, listeners, data. Clicks from addClick share one
 * lazily created CompositeSubscription that onDestroy clears.
 */
package com.misatix.spellgroup.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.misatix.spellgroup.myinterface.ViewClickListen;
import com.misatix.spellgroup.utils.StatusBarUtil;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * 初始化布局
     */
    public abstract int intiLayout();

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 设置监听
     */
    public abstract void setListen();

    /**
     * 设置标题栏的颜色
     */
    public abstract void setTitleBarColor();

    /**
     * Stays null until the first addClick, which is why unRegisterSubscription checks for null.
     */
    private CompositeSubscription compositeSubscription;//用来绑定点击事件

    private CompositeSubscription getCompositeSubscription() {
        if (compositeSubscription == null) {
            this.compositeSubscription = new CompositeSubscription();
        }
        return compositeSubscription;
    }

    /**
     * throttleFirst lets the first click through and drops the rest for 500 ms. Taps at 0 ms and
     * 300 ms run listen once, and a tap at 600 ms runs it again.
     */
    public void addClick(View view, final ViewClickListen listen) {
        getCompositeSubscription().add(RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        listen.call();
                    }
                }));
    }

    private void unRegisterSubscription() {
        if (compositeSubscription != null) {
            compositeSubscription.clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterSubscription();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setStatusBar(this,true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(intiLayout());
        // Must come after setContentView, since the views to bind only exist once the layout is
        // inflated; the hooks below can then use bound fields.
        ButterKnife.bind(this);
        setTitleBarColor();
        initView();
        setListen();
        initData();
    }
}
