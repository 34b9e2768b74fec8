/*
 * Binds the advert screen's picture and time views from a root view into AdvertActivity and routes
 * clicks on both of them to the activity's one onViewClicked handler. The constructor runs on the
 * UI thread once the layout is in place. Later, unbind detaches both listeners and nulls the
 * fields, and it may be called only once.
 */
package com.misatix.spellgroup.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misatix.spellgroup.R;

public class AdvertActivity_ViewBinding<T extends AdvertActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the picture view that got a click listener, so unbind can detach it.
   */
  private View view2131296490;

  private View view2131296736;

  @UiThread
  public AdvertActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, so Utils can report a missing view by
    // name.
    view = Utils.findRequiredView(source, R.id.iv_adpic, "field 'ivAdpic' and method 'onViewClicked'");
    target.ivAdpic = Utils.castView(view, R.id.iv_adpic, "field 'ivAdpic'", ImageView.class);
    view2131296490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_adtime, "field 'tvAdtime' and method 'onViewClicked'");
    target.tvAdtime = Utils.castView(view, R.id.tv_adtime, "field 'tvAdtime'", TextView.class);
    view2131296736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAdpic = null;
    target.tvAdtime = null;

    view2131296490.setOnClickListener(null);
    view2131296490 = null;
    view2131296736.setOnClickListener(null);
    view2131296736 = null;

    this.target = null;
  }
}
