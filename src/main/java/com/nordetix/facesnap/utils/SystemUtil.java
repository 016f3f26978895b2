package com.nordetix.facesnap.utils;

import android.content.Context;

import com.nordetix.facesnap.constants.Constants;

/**
 * Screen width and the save size chosen in the settings dialog ("resolution_info"/"resolution").
 */
public class SystemUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getSaveImageSize(Context context) {
        return context.getSharedPreferences(Constants.RESOLUTION_INFO, Context.MODE_PRIVATE).getInt("resolution", Constants.RESOLUTION_1080);
    }
}
