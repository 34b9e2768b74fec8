/*
 * Subclass of AppBarLayout.Behavior with no overrides, so it acts as the stock behavior.
 */
package com.misatix.spellgroup.customprovider;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {

	public AppBarLayoutOverScrollViewBehavior() {
		super();
	}

	/**
	 * Lets CoordinatorLayout create this behavior from a layout XML attribute.
	 */
	public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
		super( context, attrs );
	}
}
