/*
 * Callback contract for a view driven through begin, progress, finishing, loading and normal
 * states.
 */
package com.misatix.putorefresh.view;

import android.view.View;

public interface FooterView {
     void begin();
     void progress(float progress, float all);
     void normal();
     void finishing(float progress, float all);
     void loading();
     View getView();
}
