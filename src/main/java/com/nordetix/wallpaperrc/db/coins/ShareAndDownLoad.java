/*
 * Awards coins for sharing the app and keeps a point balance in the "sharesp" shared preferences.
 * One static instance is created on demand by initCredits, buildInstance or DownLoadApp, and each
 * init call overwrites its context. getCounts and getCountsOnlyFirst use the listener that only
 * initCredits sets, so initCredits must run before them. getCounts reports a reward to the
 * listener, records "hasShared" in preferences and then opens a share chooser. earnPoints,
 * reducePoints, getCurrentPoints and addFirst all read or write the "currentPoints" entry.
 */
package com.nordetix.wallpaperrc.db.coins;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.nordetix.adnew.listener.GetCoinsListener;

public class ShareAndDownLoad {
    /**
     * Shared by every static entry point; a later init call replaces the context and listener it
     * holds.
     */
    private static ShareAndDownLoad instance;

    private SharedPreferences sp;
    /**
     * Cached copies of the preference flags, read only when init runs; writing the preference
     * later does not update hasShared.
     */
    private boolean hasShared, firstLogin;
    private GetCoinsListener mListener;
    private String shareUrl;
    private Context myContext;
    private AlertDialog.Builder builder;
    /**
     * Counts first-time rewards given by this object; it is not stored in preferences, so it
     * resets only when a new instance is made.
     */
    private int shareCounts = 0;

    /**
     * Full setup used by initCredits: stores the listener and URL that getCounts needs and loads
     * both flags.
     */
    private void init(Context context, GetCoinsListener listener, String shareUrl) {
        this.myContext = context;
        this.mListener = listener;
        this.shareUrl = shareUrl;
        sp = context.getSharedPreferences("sharesp", Context.MODE_PRIVATE);
        hasShared = sp.getBoolean("hasShared", false);
        firstLogin = sp.getBoolean("firstLogin", true);
    }

    /**
     * Lighter setup used by buildInstance: it sets only the context, preferences and firstLogin,
     * leaving the listener, shareUrl and hasShared as any earlier call left them.
     */
    private void init(Context context) {
        this.myContext = context;
        sp = myContext.getSharedPreferences("sharesp", Context.MODE_PRIVATE);
        firstLogin = sp.getBoolean("firstLogin", true);
    }

    private void startMoreApplications() {

    }

    /**
     * Predicts the next share reward: 25 while nothing is recorded as shared and no first reward
     * has been given, otherwise 5.
     */
    public int getCreditsConunts() {
        if (!hasShared && shareCounts == 0) {
            return 25;
        }
        return 5;
    }

    public void getCounts() {
        // hasShared is the value read at init, so a share recorded during this run does not reach
        // this branch until init runs again.
        if (hasShared) {
            mListener.onCoinsGeted(5, 4);
        } else {
            SharedPreferences sp = myContext.getSharedPreferences("sharesp",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("hasShared", true);
            editor.commit();
            // Within one instance only the first pass pays 25; e.g. two shares in a row on a fresh
            // install report 25, then 5.
            if (shareCounts == 0) {
                shareCounts++;
                mListener.onCoinsGeted(25, 4);
            } else {
                mListener.onCoinsGeted(5, 4);
            }
        }
        // The URL is appended directly after the message with no separator.
        shareText("I am using Super Cool live wallpaper HD, the free, ultra-cool wallpaper.Try now!"
                + shareUrl);

    }


    public void addFirst() {
        // Seeds the balance with 200, overwriting any stored value, and clears the flag both in
        // memory and in preferences so later calls do nothing.
        if (firstLogin) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("currentPoints", 200);
            editor.putBoolean("firstLogin", false);
            firstLogin = false;
            editor.commit();
        }
    }

    /**
     * Same bookkeeping as getCounts, but repeat rewards report 0 and no share chooser is opened.
     */
    public void getCountsOnlyFirst() {
        if (hasShared) {
            mListener.onCoinsGeted(0, 4);
        } else {
            SharedPreferences sp = myContext.getSharedPreferences("sharesp",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("hasShared", true);
            editor.commit();
            if (shareCounts == 0) {
                shareCounts++;
                mListener.onCoinsGeted(25, 4);
            } else {
                mListener.onCoinsGeted(0, 4);
            }
        }

    }

    private void shareText(String msg) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        intent.setType("text/plain");
        myContext.startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * get the user credits when he share this app
     */
    public static void getCreditsByShare() {
        // Does nothing until one of the factory methods has created the instance.
        if (instance != null) {
            instance.getCounts();
        }
    }

    /**
     * init the share function
     *
     * @param shareUrl this is appended to the msg shared to others
     */
    public static ShareAndDownLoad initCredits(Context context, GetCoinsListener listener,
                                               String shareUrl) {
        if (instance == null)
            instance = new ShareAndDownLoad();
        // The same object is returned on every call, re-initialised with the newest arguments.
        instance.init(context, listener, shareUrl);
        return instance;
    }

    public static void DownLoadApp() {
        if (instance == null)
            instance = new ShareAndDownLoad();
        instance.startMoreApplications();
    }

    /**
     * init this class
     */
    public static ShareAndDownLoad buildInstance(Context context) {
        if (instance == null)
            instance = new ShareAndDownLoad();
        instance.init(context);
        return instance;
    }

    /**
     * earn the points or coins
     */
    public void earnPoints(int counts) {
        // Adds to the stored balance, starting from 0 when no entry exists; e.g. 200 plus 25
        // stores 225.
        int currentPoints = sp.getInt("currentPoints", 0);
        currentPoints = currentPoints + counts;
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("currentPoints", currentPoints);
        editor.commit();
    }

    /**
     * reduce the points or coins
     */
    public void reducePoints(int counts) {
        int currentPoints = sp.getInt("currentPoints", 0);
        // Clamps at zero: a balance of 30 minus 10 stores 20, while minus 30 or minus 50 stores 0.
        if (currentPoints > counts) {
            currentPoints = currentPoints - counts;
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("currentPoints", currentPoints);
            editor.commit();
        } else {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("currentPoints", 0);
            editor.commit();
        }
    }

    /**
     * get the currentPoints
     */
    public int getCurrentPoints() {
        // The default here is 25, unlike the 0 used by earnPoints and reducePoints; with no entry
        // this returns 25, yet earnPoints(5) would store 5.
        int currentPoints = sp.getInt("currentPoints", 25);
        return currentPoints;
    }

}
