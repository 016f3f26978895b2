/*
 * Callback for a tapped item, given its view and its position.
 */
package com.nordetix.facesnap.fragment.inf;

import android.view.View;

public interface MyItemClickListener {
    void OnItemClick(View v, int position);
}
