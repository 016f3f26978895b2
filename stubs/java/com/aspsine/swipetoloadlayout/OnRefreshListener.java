// Stand-in for SwipeToLoadLayout (com.aspsine): called when a refresh starts.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
