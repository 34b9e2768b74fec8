/*
 * Looks up each @BindView field of HomeFragment in the inflated view by id, failing with the
 * field's name if a view is missing or has the wrong type. unbind() sets all those fields to null
 * again. After that, HomeFragment's view fields are null, which is why its load callbacks check
 * pullRefreshBoth before use.
 */
package com.misatix.spellgroup.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misatix.putorefresh.PullToBothLayout;
import com.misatix.spellgroup.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  protected T target;

  /**
   * statusBarPlace uses findRequiredView with no type because the field is a plain View; each
   * other view is cast to its declared class.
   */
  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.statusBarPlace = Utils.findRequiredView(source, R.id.view_status_bar_place, "field 'statusBarPlace'");
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", Banner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mRecycleView, "field 'recyclerView'", RecyclerView.class);
    target.mRecycleView_goods = Utils.findRequiredViewAsType(source, R.id.mRecycleView_goods, "field 'mRecycleView_goods'", RecyclerView.class);
    target.pullRefreshBoth = Utils.findRequiredViewAsType(source, R.id.pullRefreshBoth, "field 'pullRefreshBoth'", PullToBothLayout.class);
    target.tv_news = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tv_news'", TextView.class);
    target.noticeScroll = Utils.findRequiredViewAsType(source, R.id.vf_notice_scroll, "field 'noticeScroll'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.statusBarPlace = null;
    target.mBanner = null;
    target.recyclerView = null;
    target.mRecycleView_goods = null;
    target.pullRefreshBoth = null;
    target.tv_news = null;
    target.noticeScroll = null;

    this.target = null;
  }
}
