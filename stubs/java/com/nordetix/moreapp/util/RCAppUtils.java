// Stand-in for the maker's app helper: store, profile and download intents, manifest meta-data, version code, language.
package com.nordetix.moreapp.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Locale;

public class RCAppUtils {

    /** The manifest meta-data value with this name, or null when there is none. */
    public static String getMetaDataString(Context context, String metaName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(metaName);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Opens the app's page in a store app, or in the browser when no store app is there. */
    public static void searchAppInGooglePlay(Context context, String packageName) {
        if (!startView(context, Uri.parse("market://details?id=" + packageName), null)) {
            startView(context, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName), null);
        }
    }

    /** Opens the app's page in the Google Play app, or anywhere else it can be opened. */
    public static void startGooglePlay(Context context, String packageName) {
        if (!startView(context, Uri.parse("market://details?id=" + packageName), "com.android.vending")) {
            searchAppInGooglePlay(context, packageName);
        }
    }

    /** Opens the user's profile in the Instagram app, or in the browser. */
    public static void startInstagramUserProfile(Context context, String user) {
        if (!startView(context, Uri.parse("http://instagram.com/_u/" + user), "com.instagram.android")) {
            startView(context, Uri.parse("https://www.instagram.com/" + user), null);
        }
    }

    /** Starts the app when it is installed; otherwise opens its download url, or its store page without one. */
    public static void startApplicationByDownloadUrl(Context context, String url, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null && start(context, launch)) {
                return;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            startView(context, Uri.parse(url), null);
        } else if (!TextUtils.isEmpty(packageName)) {
            searchAppInGooglePlay(context, packageName);
        }
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The installed package's version code, or 0 when it is not installed. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static boolean startView(Context context, Uri uri, String targetPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (targetPackage != null) {
            intent.setPackage(targetPackage);
        }
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
