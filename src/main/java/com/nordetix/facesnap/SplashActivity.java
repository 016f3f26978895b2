/*
 * Shows the splash layout and, after 1500 ms on a Handler of the creating thread, starts
 * MainPicActivity and finishes itself. goToMain and onDestroy both cancel the pending runnable, so
 * the main screen opens at most once.
 */
package com.nordetix.facesnap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher: shows the app's name briefly, then opens the main screen.
 */
public class SplashActivity extends Activity {
    private static final long SPLASH_TIME = 1500;
    private final Handler mHandler = new Handler();
    private final Runnable mGoToMain = new Runnable() {
        @Override
        public void run() {
            goToMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mHandler.postDelayed(mGoToMain, SPLASH_TIME);
    }

    /**
     * Starts MainPicActivity and closes the splash; later calls do nothing.
     */
    public void goToMain() {
        // A second call after finish() returns here instead of starting another main screen.
        if (isFinishing()) {
            return;
        }
        mHandler.removeCallbacks(mGoToMain);
        startActivity(new Intent(this, MainPicActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mGoToMain);
    }
}
