/*
 * Turns ViewPager visibility hints into lazy-loading callbacks. onFirstUserVisible runs once,
 * after both the first visible hint and onActivityCreated have happened, whichever comes last.
 * Later hints go to onUserVisible and onUserInvisible, and the very first invisible hint goes to
 * an empty private hook.
 */
package com.misatix.spellgroup.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class ViewPagerFragment extends Fragment {

    //标志是否是初始化后第一次加载，如果第一次已经加载过了，设置成false
    private boolean isFirstVisible = true;
    //表示是否已经初始化了
    private boolean isPrepared;
    //标志着是否是第一次不可见
    private boolean isFirstInvisible = true;
    //onActivityCreated是否已经调用过（视图重建时会再次调用）
    private boolean isActivityCreated;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isActivityCreated) {
            isActivityCreated = true;
            initPrepare();
        }
    }

    /**
     * Both events call this; the first only sets isPrepared and the second fires
     * onFirstUserVisible. A page that gets onActivityCreated but is never shown stays prepared and
     * loads nothing until it becomes visible.
     */
    private synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * 第一次变成不可见时触发的方法
     */
    private void onFirstUserInvisible() {
    }

    /**
     * 第一次创建完之后变成了可见的时候触发的方法，
     */
    protected abstract void onFirstUserVisible();

    /**
     * 当fragment已经创建之后才调用的由可见变成不可见的状态
     */
    protected abstract void onUserInvisible();

    /**
     * 当fragment已经创建之后才调用的可见的状态
     */
    protected abstract void onUserVisible();

}
