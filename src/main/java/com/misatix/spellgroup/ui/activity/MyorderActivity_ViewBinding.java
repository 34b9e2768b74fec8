/*
 * Binds the activity's stl tab strip and vp pager to the views with ids stl and vp inside source
 * on construction. unbind() nulls both fields and the target, after which a further unbind throws.
 */
package com.misatix.spellgroup.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.misatix.spellgroup.R;

public class MyorderActivity_ViewBinding<T extends MyorderActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyorderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.stl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'stl'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Both fields are cleared before the target is dropped, so neither view stays referenced after
    // unbinding.
    target.stl = null;
    target.vp = null;

    this.target = null;
  }
}
