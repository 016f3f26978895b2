/*
 * A RelativeLayout for XML inflation that adds no behaviour of its own.
 */
package com.nordetix.facesnap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The editor's top bar.
 */
public class CustomActionBar extends RelativeLayout {

	public CustomActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
