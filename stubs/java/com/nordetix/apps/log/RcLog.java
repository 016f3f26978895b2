// Stand-in for the maker's ad event log: hands each event on to RcAdConfig.sendLog.
package com.nordetix.apps.log;

import android.content.Context;

import com.nordetix.ad.RcAdConfig;

public class RcLog {

    public static void sendLog(Context context, int adSource, int adType, int logType, long time1, long time2,
            String backup1, String backup2) {
        RcAdConfig.sendLog(context, adSource, adType, logType, time1, time2, backup1, backup2);
    }
}
