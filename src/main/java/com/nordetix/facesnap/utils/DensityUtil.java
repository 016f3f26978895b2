/*
 * Reads the pixel width and height from the context's display metrics and converts dp to pixels by
 * the density scale.
 */
package com.nordetix.facesnap.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion. Works with any Context, services included.
 */
public class DensityUtil {

    public static int getWindowWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getWindowHeigth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for non-negative values: 10 dp at density
        // 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
