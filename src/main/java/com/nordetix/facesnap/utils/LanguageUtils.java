package com.nordetix.facesnap.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Tells whether the tab titles of the current language are short enough for fixed tabs.
 */
public class LanguageUtils {

    /**
     * True for English, whose four tab titles fit side by side; other languages scroll.
     */
    public static boolean isEnglish(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return "en".equals(locale.getLanguage());
    }
}
