/*
 * A WebView that overlays a thin horizontal ProgressBar on its own content and drives it from page
 * load progress. The inner WebChromeClient shows and updates the bar below 100 and hides it at
 * 100, while onScrollChanged moves the bar to the current scroll offset so it stays at the visible
 * top. Installing a different WebChromeClient later replaces this one and stops the bar updates.
 */
package com.misatix.spellgroup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.misatix.spellgroup.R;

/**
 * webview的progressbar
 */
public class ProgressWebView extends WebView {
    private ProgressBar mProgressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The horizontal style gives a determinate 0 to 100 bar instead of a spinner.
        mProgressBar = new ProgressBar(context, null,android.R.attr.progressBarStyleHorizontal);
        // Full width and 4 pixels tall; the height is raw pixels, not dp.
        mProgressBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 4));
        mProgressBar.setProgressDrawable(context.getResources()
                .getDrawable(R.drawable.progress_bar_states));
        // addView turns the LinearLayout params into the WebView's own absolute LayoutParams,
        // which is why onScrollChanged can cast them and set x and y.
        addView(mProgressBar);
        setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 调整进度条的X,Y坐标
        LayoutParams lp = (LayoutParams) mProgressBar.getLayoutParams();
        // Placing the bar at the scroll offset keeps it at the top of the visible area: after
        // scrolling to y=300 it sits at y=300 in content coordinates.
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value, such as the start of a new load, makes it
            // visible again before its progress is set.
            if (newProgress == 100) {
                mProgressBar.setVisibility(GONE);
            } else {
                if (mProgressBar.getVisibility() == GONE)
                    mProgressBar.setVisibility(VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
