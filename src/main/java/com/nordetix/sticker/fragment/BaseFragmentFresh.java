package com.nordetix.sticker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordetix.facesnap.R;

/**
 * Fragment whose layout holds a SwipeRefreshLayout (id id_swipe_layout); a pull calls
 * onRefreshEvent().
 */
public abstract class BaseFragmentFresh extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    protected View mRootView;
    protected SwipeRefreshLayout mSwipeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mSwipeLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.id_swipe_layout);
        mSwipeLayout.setOnRefreshListener(this);
        afterCreate(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onRefresh() {
        onRefreshEvent();
    }

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    protected void onRefreshEvent() {
    }
}
