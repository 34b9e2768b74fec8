/*
 * Binds the activity's mSwipeMenuListView field to the view with id mSwipeMenuListView inside
 * source as soon as it is constructed. unbind() nulls that field and drops the target, so the
 * activity stops holding the view.
 */
package com.misatix.spellgroup.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.misatix.spellgroup.R;

public class MyaddrActivity_ViewBinding<T extends MyaddrActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyaddrActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSwipeMenuListView = Utils.findRequiredViewAsType(source, R.id.mSwipeMenuListView, "field 'mSwipeMenuListView'", SwipeMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so each binding can be unbound only once and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeMenuListView = null;

    this.target = null;
  }
}
