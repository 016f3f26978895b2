package com.nordetix.facesnap.utils;

import android.content.Context;

/**
 * Screen width and the save size chosen in the settings dialog ("resolution_info"/"resolution").
 */
public class SystemUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getSaveImageSize(Context context) {
        return context.getSharedPreferences("resolution_info", Context.MODE_PRIVATE).getInt("resolution", 1080);
    }
}
