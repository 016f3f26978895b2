/*
 * Shared constants for the ad module: integer codes for ad formats and ad networks, flag values,
 * time spans in milliseconds, a preference name and key, and a log label for each ad format.
 */
package com.nordetix.ad;

public class Constants {
    public static final String SP_NAME ="RC_AD";
    public static final boolean IS_DEBUG =true;
    
    public static final int AD_HOME_TYPE_NATIVIE=1;
    public static final int AD_HOME_TYPE_INTERSTITIAL=2;
    public static final int AD_HOME_TYPE_BANNER=3;
    public static final int AD_HOME_TYPE_VIDEO=4;
    public static final int AD_HOME_TYPE_SKIPPABLE_VIDEO=5;

    public static final int AD_HOME_SOURCE_FACEBOOK=1;
    public static final int AD_HOME_SOURCE_APPODEAL=2;
    public static final int AD_HOME_SOURCE_ADMOB=3;
    public static final int AD_HOME_SOURCE_RC=4;

    public static final int AD_HOME_AUTOLOAD_AUTO=1;
    public static final int AD_HOME_ORDERSTATE_ORDER=1;

    /**
     * 24*60*60*1000 = 86,400,000 ms, one day; the product stays within int range before it is
     * widened to long.
     */
    public static final long AD_SHOW_CONTROL_TIME = 24 * 60 * 60 * 1000;
    public static final long AD_DELAY_TIME = 500;
    /**
     * 12*60*60*1000 = 43,200,000 ms, twelve hours.
     */
    public static final long AD_PROPERTY_REQUEST_DELAY_TIME = 12*60*60*1000;

    public static final String KEY_LAST_NO_FACEBOOK_TIME = "ke_last_no_facebook_time";
    /**
     * 7*24*60*60*1000 = 604,800,000 ms, seven days; it is computed in int arithmetic and still
     * fits below the int maximum of 2,147,483,647.
     */
    public static final long NO_FACEBOOK_INTERVAL = 7*24*60*60*1000;

    public static final String AD_HOME_LOGTAP_NATIVE="native";
    public static final String AD_HOME_LOGTAP_INTERSTITIAL="Interstitial";
    public static final String AD_HOME_LOGTAP_BANNER="banner";
    public static final String AD_HOME_LOGTAP_VIDEO="Video";
    public static final String AD_HOME_LOGTAP_SHKIPPABLE_VIDEO="Skippable Video";

    private static final long ONE_DAY = 24 * 60 * 60 * 1000;
    private static final long HALF_DAY = 12 * 60 * 60 * 1000;
}
