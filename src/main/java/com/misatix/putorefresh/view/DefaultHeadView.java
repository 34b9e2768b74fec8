/*
 * A centred TextView 60 dp high used as the header. Its text follows the calls PullToBothLayout
 * makes: the pull prompt at rest and on begin, the release prompt once pulled at least its own
 * height, and the refreshing text while loading.
 */
package com.misatix.putorefresh.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Default header: one line of text telling the pull state.
 */
public class DefaultHeadView extends TextView implements HeadView {

    public DefaultHeadView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Converts dp to pixels; at density 2.0 this is 120 px, which PullToBothLayout reads back
        // as the refresh threshold.
        setHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        setText("下拉刷新");
    }

    @Override
    public void begin() {
        setText("下拉刷新");
    }

    @Override
    public void progress(float progress, float all) {
        setText(progress >= all ? "释放刷新" : "下拉刷新");
    }

    @Override
    public void normal() {
        setText("下拉刷新");
    }

    @Override
    public void finishing(float progress, float all) {
    }

    @Override
    public void loading() {
        setText("正在刷新");
    }

    @Override
    public View getView() {
        return this;
    }
}
