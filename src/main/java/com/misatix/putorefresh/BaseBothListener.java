package com.misatix.putorefresh;

/**
 * Called by PullToBothLayout when a pull down at the top or a pull up at the bottom is released
 * past the header or footer height.
 */
public interface BaseBothListener {
    void refresh();

    void loadMore();
}
