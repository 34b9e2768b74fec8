/*
 * Connects BidRecordActivity's list and pull-to-refresh layout to their views under the given
 * root, and clears them again on unbind. unbind works once: a second call finds target null and
 * throws.
 */
package com.misatix.spellgroup.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misatix.putorefresh.PullToBothLayout;
import com.misatix.spellgroup.R;

public class BidRecordActivity_ViewBinding<T extends BidRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BidRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.pullToBothLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshBoth, "field 'pullToBothLayout'", PullToBothLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.pullToBothLayout = null;

    this.target = null;
  }
}
