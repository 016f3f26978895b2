// Stand-in for SwipeToLoadLayout (com.aspsine): called when loading more starts.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
