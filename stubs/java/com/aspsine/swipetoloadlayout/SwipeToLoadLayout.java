// Stand-in for SwipeToLoadLayout (com.aspsine): pull the child with id swipe_target down to refresh, up at its end to load more.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeToLoadLayout extends FrameLayout {
    /** How far (in dp) the target must be pulled to start a refresh or a load. */
    private static final int TRIGGER_DISTANCE_DP = 64;
    /** Pulling moves the target by this part of the finger's way. */
    private static final float DRAG_RATE = 0.5f;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    private View mTarget;
    private final ProgressBar mHeader;
    private final ProgressBar mFooter;
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    /** +1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mPullDirection;
    private float mOffset;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (TRIGGER_DISTANCE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mHeader = new ProgressBar(context);
        mFooter = new ProgressBar(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTarget = findViewById(getResources().getIdentifier("swipe_target", "id", getContext().getPackageName()));
        int size = mTriggerDistance / 2;
        addIndicator(mHeader, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        addIndicator(mFooter, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void addIndicator(ProgressBar bar, int size, int gravity) {
        LayoutParams lp = new LayoutParams(size, size, gravity);
        lp.topMargin = lp.bottomMargin = size / 4;
        bar.setVisibility(GONE);
        addView(bar, lp);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /** true starts a refresh (calls onRefresh) unless one is running; false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == mRefreshing || (refreshing && mLoadingMore)) {
            return;
        }
        mRefreshing = refreshing;
        mHeader.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /** true starts loading more (calls onLoadMore) unless it is running; false ends it. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == mLoadingMore || (loadingMore && mRefreshing)) {
            return;
        }
        mLoadingMore = loadingMore;
        mFooter.setVisibility(loadingMore ? VISIBLE : GONE);
        if (loadingMore && mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackPull(ev) && mPullDirection != 0;
    }

    /**
     * Follows a gesture that may become a pull: records where it went down and sets mPullDirection once it
     * has moved past the touch slop towards an end the target cannot scroll beyond. Returns false when no
     * pull may start now.
     */
    private boolean trackPull(MotionEvent ev) {
        if (mTarget == null || mRefreshing || mLoadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = ev.getY();
            mPullDirection = 0;
            mOffset = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mPullDirection == 0) {
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mRefreshListener != null && !mTarget.canScrollVertically(-1)) {
                    mPullDirection = 1;
                } else if (dy < -mTouchSlop && mLoadMoreListener != null && !mTarget.canScrollVertically(1)) {
                    mPullDirection = -1;
                }
                if (mPullDirection != 0) {
                    mDownY = ev.getY();
                }
            }
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also reached when no child took the gesture, e.g. over an empty list.
        if (!trackPull(ev)) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            if (mPullDirection != 0) {
                float offset = (ev.getY() - mDownY) * DRAG_RATE;
                mOffset = mPullDirection > 0 ? Math.max(0, offset) : Math.min(0, offset);
                mTarget.setTranslationY(mOffset);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP && mPullDirection != 0
                    && Math.abs(mOffset) >= mTriggerDistance;
            int direction = mPullDirection;
            mPullDirection = 0;
            mOffset = 0;
            mTarget.animate().translationY(0).setDuration(200).start();
            if (trigger) {
                if (direction > 0) {
                    setRefreshing(true);
                } else {
                    setLoadingMore(true);
                }
            }
            break;
        }
        default:
            break;
        }
        return true;
    }
}
