package com.nordetix.sticker.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.imagespick.MyApplication;

/**
 * Base of the AppCompat screens: registers with MyApplication so exit() closes it, sets up the
 * toolbar (R.id.toolbar), and holds the interstitial-ad state. The ad part is a stand-in for the
 * ad service: no ad is ever shown.
 */
public class BaseActivityAppCompat extends AppCompatActivity {
    private static final String TAG = "BaseActivityAppCompat";

    /** Whether the next interstitial still needs an unlock. */
    public static boolean isNeedUnLock = false;
    /** Whether the interstitial is showing or was shown. */
    public boolean isAppodealAdshow = false;
    /** Whether the home interstitial was shown. */
    public boolean isHomeAppodealAdShow = false;
    /** Whether the home Facebook ad was opened. */
    public boolean isHomeFBAdShow = false;
    /** True until the first ad callback of this screen. */
    public boolean isBaseFirst = true;

    /**
     * Implemented by screens that unlock something once an ad has been watched.
     */
    public interface IAdShow {
        void adShow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    public Toolbar initToolBar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
        }
        return toolbar;
    }

    /**
     * Ad stand-in: records the request and shows nothing.
     */
    public void showAppodealAd(boolean isFirst) {
        Log.d(TAG, "showAppodealAd(" + isFirst + "): no ad service");
    }
}
