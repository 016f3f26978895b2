// Stand-in for HListView's (it.sephiroth) AbsHListView: lays out every adapter view in a row, scrolls sideways, clicks items.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Checkable;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * Every adapter item gets its own child view (no recycling), which suits the short lists it is used for.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {
    public static final int CHOICE_MODE_SINGLE = 1;

    /** Layout parameters of a child of the list. */
    public static class LayoutParams extends android.view.ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private ListAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    /** The adapter's view type of each child. */
    private int[] mViewTypes = new int[0];
    private int mChoiceMode;
    private int mCheckedPosition = -1;
    private Drawable mSelector;
    private final Rect mSelectorRect = new Rect();

    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    private int mPressedPosition = -1;
    private int mContentWidth;

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(true);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mCheckedPosition = -1;
        mPressedPosition = -1;
        removeAllViews();
        scrollTo(0, 0);
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        populate();
    }

    public void setChoiceMode(int choiceMode) {
        mChoiceMode = choiceMode;
    }

    /** The drawable shown behind the item being pressed. */
    public void setSelector(int resID) {
        if (mSelector != null) {
            mSelector.setCallback(null);
        }
        mSelector = getContext().getResources().getDrawable(resID);
        if (mSelector != null) {
            mSelector.setCallback(this);
        }
        invalidate();
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (mChoiceMode == CHOICE_MODE_SINGLE && mAdapter != null && position >= 0
                && position < mAdapter.getCount()) {
            mCheckedPosition = position;
            updateChecked();
        }
        return super.performItemClick(view, position, id);
    }

    /**
     * (Re)creates one child per adapter item, passing the old child at the same place as convertView when
     * it has the same view type.
     */
    private void populate() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        int[] oldTypes = mViewTypes;
        mViewTypes = new int[count];
        removeAllViews();
        for (int i = 0; i < count; i++) {
            mViewTypes[i] = mAdapter.getItemViewType(i);
            View convertView = i < old.length && i < oldTypes.length && oldTypes[i] == mViewTypes[i]
                    && mViewTypes[i] >= 0 ? old[i] : null;
            View child = mAdapter.getView(i, convertView, this);
            android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
            addView(child, lp != null ? lp : generateDefaultLayoutParams());
        }
        if (mCheckedPosition >= count) {
            mCheckedPosition = -1;
        }
        updateChecked();
        requestLayout();
        invalidate();
    }

    private void updateChecked() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean checked = i == mCheckedPosition;
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            }
            child.setActivated(checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int totalWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(unspecified, 0, lp.width >= 0 ? lp.width : LayoutParams.WRAP_CONTENT);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, paddingV, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(Math.max(totalWidth + paddingH, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(maxHeight + paddingV, getSuggestedMinimumHeight()), heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Children that fill the height take the height the row ended up with.
            int exactHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - paddingV), MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE && child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                    child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                            exactHeight);
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        mContentWidth = x + getPaddingRight();
        if (getScrollX() > getMaxScrollX()) {
            scrollTo(getMaxScrollX(), 0);
        }
    }

    private int getMaxScrollX() {
        return Math.max(0, mContentWidth - getWidth());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return Math.max(mContentWidth, getWidth());
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return getScrollX();
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return getWidth();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(Math.max(0, Math.min(mScroller.getCurrX(), getMaxScrollX())), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mSelector != null && mPressedPosition >= 0 && mPressedPosition < getChildCount()) {
            View child = getChildAt(mPressedPosition);
            mSelectorRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            mSelector.setBounds(mSelectorRect);
            mSelector.setState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed });
            mSelector.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mSelector || super.verifyDrawable(who);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = mLastX = ev.getX();
            mDragging = !mScroller.isFinished();
            mScroller.abortAnimation();
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop && getMaxScrollX() > 0) {
                mDragging = true;
                mLastX = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        default:
            break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return isClickable() || isLongClickable();
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = mLastX = ev.getX();
            mScroller.abortAnimation();
            setPressedPosition(positionAt(ev.getX(), ev.getY()));
            break;
        case MotionEvent.ACTION_MOVE: {
            float x = ev.getX();
            if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
                mDragging = true;
                mLastX = x;
                setPressedPosition(-1);
                if (getParent() != null && getMaxScrollX() > 0) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            if (mDragging) {
                int dx = (int) (mLastX - x);
                mLastX = x;
                scrollTo(Math.max(0, Math.min(getScrollX() + dx, getMaxScrollX())), 0);
            }
            break;
        }
        case MotionEvent.ACTION_UP:
            if (mDragging) {
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getXVelocity();
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    mScroller.fling(getScrollX(), 0, -velocity, 0, 0, getMaxScrollX(), 0, 0);
                    postInvalidateOnAnimation();
                }
            } else {
                int position = positionAt(ev.getX(), ev.getY());
                if (position >= 0 && position == mPressedPosition && mAdapter != null
                        && mAdapter.isEnabled(position)) {
                    performItemClick(getChildAt(position), position, mAdapter.getItemId(position));
                }
            }
            endTouch();
            break;
        case MotionEvent.ACTION_CANCEL:
            endTouch();
            break;
        default:
            break;
        }
        return true;
    }

    private void endTouch() {
        mDragging = false;
        setPressedPosition(-1);
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void setPressedPosition(int position) {
        if (mPressedPosition >= 0 && mPressedPosition < getChildCount()) {
            getChildAt(mPressedPosition).setPressed(false);
        }
        mPressedPosition = position;
        if (position >= 0) {
            getChildAt(position).setPressed(true);
        }
        invalidate();
    }

    /** The adapter position of the child under the point (view coordinates), or -1. */
    private int positionAt(float x, float y) {
        int sx = (int) x + getScrollX();
        int sy = (int) y + getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && sx >= child.getLeft() && sx < child.getRight()
                    && sy >= child.getTop() && sy < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }
}
