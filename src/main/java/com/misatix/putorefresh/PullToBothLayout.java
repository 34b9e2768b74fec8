/*
 * Turns vertical drags on its first child into pull-to-refresh and pull-to-load-more gestures.
 * onInterceptTouchEvent watches an idle gesture and claims it once it passes the touch slop toward
 * an edge the child cannot scroll past. onTouchEvent then moves the child, header and footer
 * together through setOffset. On release it either holds the header or footer open and calls the
 * listener, or animates back. state guards each step: pulls start only from IDLE, and reset
 * animations return it to IDLE when they end.
 */
package com.misatix.putorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.misatix.putorefresh.view.DefaultFooterView;
import com.misatix.putorefresh.view.DefaultHeadView;
import com.misatix.putorefresh.view.FooterView;
import com.misatix.putorefresh.view.HeadView;

/**
 * Wraps one scrolling child. A pull down while the child is at its top shows the header, a pull up
 * while it is at its bottom shows the footer; released past their height they call refresh or
 * loadMore and stay open until finishRefresh or finishLoadMore.
 */
public class PullToBothLayout extends FrameLayout {
    /**
     * IDLE accepts new pulls and PULL follows the finger. REFRESHING and LOADING hold the view
     * open, and FINISHING blocks pulls until the return animation ends.
     */
    private static final int IDLE = 0, PULL = 1, REFRESHING = 2, LOADING = 3, FINISHING = 4;
    private HeadView headView;
    private FooterView footerView;
    private View content;
    private BaseBothListener listener;
    private boolean canLoadMore = true;
    /**
     * True for a downward pull toward the header, false for an upward pull toward the footer;
     * later steps pick the header or footer by it.
     */
    private boolean down;
    private int state = IDLE;
    private float downY;
    /**
     * Current translation of the child: positive shows the header, negative shows the footer, and
     * zero is the resting position.
     */
    private float offset;
    private int touchSlop;
    private ValueAnimator animator;

    public PullToBothLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headView = new DefaultHeadView(context);
        footerView = new DefaultFooterView(context);
    }

    public void setRefreshListener(BaseBothListener listener) {
        this.listener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void finishRefresh() {
        if (state == REFRESHING) finish();
    }

    public void finishLoadMore() {
        if (state == LOADING) finish();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child from the layout is taken before the header and footer are appended, so those
        // two become children 1 and 2 and draw above it.
        content = getChildAt(0);
        addView(headView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(footerView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Applies the offset again once heights are known, so at rest the header sits just above
        // the top edge and the footer just below the bottom edge.
        setOffset(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No interception without a listener or a child, or while a pull, load or return is in
        // progress.
        if (state != IDLE || content == null || listener == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if ((dy > touchSlop && !content.canScrollVertically(-1))
                    || (dy < -touchSlop && canLoadMore && !content.canScrollVertically(1))) {
                down = dy > 0;
                // Restarting from the current point keeps the slop out of the offset, so the pull
                // starts at zero instead of jumping.
                downY = ev.getY();
                state = PULL;
                if (down) headView.begin();
                else footerView.begin();
                // Returning true takes the gesture from the child, and the following events go to
                // onTouchEvent.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != PULL) {
            // Touches the child leaves unhandled (an empty list) may still start a pull.
            onInterceptTouchEvent(ev);
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance, which gives resistance: a 300 px drag gives an offset
                // of 150 px. The clamp keeps a downward pull from crossing zero into the footer
                // side, and the reverse for an upward pull.
                float y = (ev.getY() - downY) / 2;
                setOffset(down ? Math.max(y, 0) : Math.min(y, 0));
                if (down) headView.progress(offset, headHeight());
                else footerView.progress(-offset, footHeight());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 60 dp header at density 3, the threshold is 180 px of offset, which takes
                // about 360 px of finger travel.
                if (down && offset >= headHeight()) {
                    state = REFRESHING;
                    headView.loading();
                    // Animates to exactly the header height and keeps the header shown. reset is
                    // false, so state stays REFRESHING until finishRefresh is called.
                    animateTo(headHeight(), false);
                    listener.refresh();
                } else if (!down && -offset >= footHeight()) {
                    state = LOADING;
                    footerView.loading();
                    animateTo(-footHeight(), false);
                    listener.loadMore();
                } else {
                    finish();
                }
                break;
        }
        return true;
    }

    private int headHeight() {
        return headView.getView().getHeight();
    }

    private int footHeight() {
        return footerView.getView().getHeight();
    }

    private void setOffset(float y) {
        offset = y;
        if (content != null) content.setTranslationY(y);
        // The header sits its own height above the content top and the footer its own height
        // below, so each one meets the moved content edge.
        headView.getView().setTranslationY(y - headHeight());
        footerView.getView().setTranslationY(y + footHeight());
    }

    private void finish() {
        state = FINISHING;
        animateTo(0, true);
    }

    private void animateTo(float to, final boolean reset) {
        // Cancelling first stops an earlier animation from writing offset at the same time.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(offset, to).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
                if (!reset) return;
                if (down) headView.finishing(offset, headHeight());
                else footerView.finishing(-offset, footHeight());
            }
        });
        if (reset) animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only reset animations return to IDLE and put both views back to their resting
                // text.
                state = IDLE;
                headView.normal();
                footerView.normal();
            }
        });
        animator.start();
    }
}
