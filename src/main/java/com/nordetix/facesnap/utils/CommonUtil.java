package com.nordetix.facesnap.utils;

import java.util.Locale;

/**
 * Language and country of the default locale, sent with server requests.
 */
public class CommonUtil {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
