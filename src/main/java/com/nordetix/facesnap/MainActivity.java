/*
 * Runs the app's home screen: a left drawer menu and buttons that open the image picker in three
 * modes, the other-apps list, settings, feedback mail, sharing and a profile page. onCreate starts
 * an update check when online, then a full-screen ad. The home wallpaper ad is requested once,
 * after the full-screen ad loads or fails or after 8 seconds, whichever comes first. A launch
 * counter in preferences decides when to show the rating dialog. onDestroy releases the ads,
 * clears the image memory cache, deletes the camera save directory and drops pending handler work.
 */
package com.nordetix.facesnap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nordetix.ad.RCAd;
import com.nordetix.ad.bean.NativeAd;
import com.nordetix.ad.inf.SimpleNativeAdStateChangeListener;
import com.nordetix.ad.inf.WallpaperAdListener;
import com.nordetix.ad.widget.RCExitAdDialog;
import com.nordetix.apps.applist.RCAppListActivity;
import com.nordetix.apps.bean.WallPaperApp;
import com.nordetix.apps.log.RcLog;
import com.nordetix.apps.update.CheckUpdateTask;
import com.nordetix.apps.update.UpdateCheckMode;
import com.nordetix.facesnap.constants.Constants;
import com.nordetix.facesnap.imagespick.LocalImagesPickActivity;
import com.nordetix.facesnap.imagespick.MyApplication;
import com.nordetix.facesnap.manager.AppDataInitManager;
import com.nordetix.facesnap.utils.DialogUtil;
import com.nordetix.facesnap.utils.EventUtil;
import com.nordetix.facesnap.utils.FileSystemUtil;
import com.nordetix.facesnap.utils.PrefsUtil;
import com.nordetix.facesnap.utils.Utils;
import com.nordetix.facesnap.view.WallPaperAdRelativeLayout;
import com.nordetix.moreapp.util.RCAppUtils;

import java.io.File;
import java.util.Locale;

/**
 * Every button click goes through onClick below. The long fields further down only hold timestamps
 * for the elapsed times sent with log events.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle taggle;
    private LinearLayout left_drawer;
    private ImageView taggleButton;
    private CheckUpdateTask mCheckUpdateTask;
    /**
     * Time of the last click that isFastDoubleClick accepted. It starts at 0, so the first click
     * is always accepted.
     */
    private long lastClickTime;
    private AlertDialog evaluationDialog;
    private RCAd mNativeAd;
    private RCExitAdDialog mExitDialog;
    private RCAd mFullScreenAd;
    private View nativeAdLayer;
    private View vAdChoicesContainer;
    private ImageView ivAdIcon;
    private ImageView ivAdImage;
    private Button btnAd;

    /**
     * Holds the home wallpaper ad; allLoadCompleted makes it visible and hides iv_maintext.
     */
    private WallPaperAdRelativeLayout rl_main_wallpaper;

    private final String TAG = "MainActivity";

    /**
     * Set by loadWallPaperAdOnce so the wallpaper ad is requested at most once per activity
     * instance.
     */
    private boolean isHasLoadWallPaperAd = false;

    private ImageView main_bg;
    private ImageView iv_maintext;

    /**
     * Returns false the first time it is called for the "prefs" file and stores the flag then, so
     * every later call, in this or a later launch, returns true. Example: fresh install, first
     * call false, second call true.
     */
    public boolean isShowRcAd(Context context) {
        boolean isShowAd = PrefsUtil.getBoolean(context, "prefs", "first_start", false);
        if (!isShowAd) {
            PrefsUtil.setBoolean(context, "prefs", "first_start", true);
        } else {
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is attached, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        Log.e("break1", "onCreate 执行了");
        setContentView(R.layout.activity_main_new);

        AppDataInitManager.getInstance().init(getApplicationContext());
        // The update task is created only with a network; otherwise mCheckUpdateTask stays null,
        // which onStop checks for.
        if (Utils.isNetWorkAvailable(this)) {
            mCheckUpdateTask = new CheckUpdateTask(this, UpdateCheckMode.AUTO);
            mCheckUpdateTask.execute();
        }

        // The ad callbacks and the wallpaper handler write into views that initView looks up, so
        // initView comes before loadV4Ad.
        initView();
        loadV4Ad();

        SharedPreferences preferences = getSharedPreferences("EvaluationInfo",
                Context.MODE_PRIVATE);
        int type = preferences.getInt("type", 0);
        int time = preferences.getInt("time", 0);

        SharedPreferences.Editor editor = preferences.edit();
        // The launch counter is bumped, committed synchronously and then re-read. type is only
        // read in this file, never written.
        editor.putInt("time", ++time);
        editor.commit();
        time = preferences.getInt("time", 0);
        // The rating prompt shows on even launches after the third while type is 0: time 4 shows
        // it, 5 does not, 6 does. On a fresh instance evaluationDialog is still null here, so the
        // first branch runs.
        if (type == 0 && time > 3 && time % 2 == 0) {
            if (evaluationDialog == null) {
                evaluationDialog = DialogUtil.evaluationDialog(this);
                evaluationDialog.show();
            } else if (!evaluationDialog.isShowing()) {
                evaluationDialog.show();
            }
        }

    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the UI
     * thread. The wallpaper ad callback posts its result here as what 6, and the views are changed
     * from this thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 6:
                    // msg.obj is the WallPaperApp that onWallpaperAdLoaded sent; only non-null
                    // results are posted.
                    WallPaperApp ap = (WallPaperApp) msg.obj;
                    if (ap != null) {
                        rl_main_wallpaper.setOnAllLoadCompletedListener(new WallPaperAdRelativeLayout.OnAllLoadCompletedListener() {

                            @Override
                            public void allLoadCompleted(int viewIndex) {
                                // When all items have loaded, the text image gives way to the
                                // wallpaper layer. The logged durations are show minus load and
                                // show minus request: request 0, load 1200, show 1500 gives 300
                                // and 1500. The id is taken from the glist entry at viewIndex.
                                iv_maintext.setVisibility(View.GONE);
                                rl_main_wallpaper.setVisibility(View.VISIBLE);
                                Log.i("zuo", "main_wallpaper显示成功");

                                showTime = System.currentTimeMillis();
                                RcLog.sendLog(MainActivity.this, 3,
                                        4, 3, showTime - loadedTime
                                        , showTime - requestTime
                                        , "" + ap.getGlist().get(viewIndex).getId(), "home_native");

                                Log.i("zuo", "" + ap.getGlist().get(viewIndex).getId());

                            }

                            @Override
                            public void clickListener(int clickIndex) {
                                // A click is measured from the show time and from the request
                                // time. The id again comes from the glist entry at clickIndex.
                                clickTime = System.currentTimeMillis();

                                RcLog.sendLog(MainActivity.this, 3, 4, 4,
                                        clickTime - showTime
                                        , clickTime - requestTime
                                        , "" + ap.getGlist().get(clickIndex).getId()
                                        , "home_native");
                            }
                        });
                        // Hands the loaded data, the main background image and the HOME_PREVIEW
                        // mode to the wallpaper layout.
                        rl_main_wallpaper.setWallPaperBean(ap, main_bg, WallPaperAdRelativeLayout.HOME_PREVIEW);
                    }

                    break;

                default:
                    break;
            }
        }
    };

    private boolean isAdmobFullScreenShowed;
    /**
     * Interstitial created by loadFbAd. onDestroy destroys it only if it was set.
     */
    private InterstitialAd mAd;
    /**
     * Wall-clock times of the wallpaper ad's request, load, show and click. They are used only to
     * compute elapsed milliseconds for log events.
     */
    private long requestTime;
    private long loadedTime;
    private long showTime;
    private long clickTime;

    /**
     * Logs the request, then asks the ad library for a home wallpaper preview ad. A non-null
     * result is passed to mHandler as what 6 instead of touching views inside the callback.
     */
    public void loadWallPaperAd() {

        // Any exception while building the ad is caught and printed, so the caller continues.
        // loadWallPaperAdOnce still counts the attempt.
        try {
            requestTime = System.currentTimeMillis();
            RcLog.sendLog(this, 3, 4, 1,
                    0L, 0L, "", "home_native");

            RCAd.buildWallpaperPreviewAd(this, new WallpaperAdListener() {

                @Override
                public void onWallpaperAdOpened() {

                }

                @Override
                public void onWallpaperAdLoaded(WallPaperApp wallpaperApp) {

                    if (wallpaperApp != null) {
                        Log.i("zuo", "main_wallpaper加载成功");
                        Message msg = new Message();
                        msg.obj = wallpaperApp;
                        msg.what = 6;
                        mHandler.sendMessage(msg);
                    }

                    // The load event is logged even for a null result, then with an empty id. Its
                    // first duration is load minus request.
                    loadedTime = System.currentTimeMillis();
                    RcLog.sendLog(MainActivity.this, 3, 4, 2,
                            loadedTime - requestTime
                            , 0L
                            , "" + (wallpaperApp != null ? wallpaperApp.getAppId() : "")
                            , "home_native");

                }

                @Override
                public void onWallpaperAdLoadFailed() {
                    // Failure is only written to logcat; no event is sent and no retry is made
                    // here.
                    Log.i("zuo", "main_wallpaper加载失败");
                }

                @Override
                public void onWallpaperAdCannotShow(int errorCode) {

                }

                @Override
                public void onWallpaperAdClosed() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Timestamps of the full-screen ad's lifecycle, read only by HomeNativeAdListener to compute
     * logged durations.
     */
    private long fbrequestTime;
    private long fbloadedTime;
    private long fbfailTime;
    private long fbshowTime;
    private long fbclickTime;
    private long fbcloseTime;

    /**
     * Logs the full-screen request and builds the ad with the home-page keys that
     * getMetaDataString returns for the two string-resource names. It then calls loadAd and show
     * and arms the fallback timer.
     */
    private void loadV4Ad() {
        try {
            Log.i("zuo", "main_fb开始加载广告");
            fbrequestTime = System.currentTimeMillis();
            RcLog.sendLog(this, 1, 1, 1,
                    0L, 0L, "", "home_fullScreen");

            // Whichever comes first (full-screen load, full-screen failure or the 8000 ms timer)
            // starts the wallpaper ad; later triggers are absorbed by loadWallPaperAdOnce.
            mFullScreenAd = RCAd.buildFullScreenAd(this, "002",
                    RCAppUtils.getMetaDataString(this, getString(R.string.facebook_key_fullScreen_homepage)),
                    RCAppUtils.getMetaDataString(this, getString(R.string.admob_key_interstitial)),
                    true, false, new HomeNativeAdListener(),
                    new SimpleNativeAdStateChangeListener(), new SimpleNativeAdStateChangeListener());

            mFullScreenAd.loadAd();
            mFullScreenAd.show();

            // Fall back to the wallpaper ad if the full screen ad has not reported yet
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Log.i("zuo", "8秒后调用");
                    loadWallPaperAdOnce();
                }
            }, 8000);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds an InterstitialAd with the home full-screen key. The listener shows the ad as soon as
     * onAdLoaded confirms it is loaded; errors, clicks, display and dismissal are only logged.
     */
    private void loadFbAd() {
        mAd = new InterstitialAd(this, RCAppUtils.getMetaDataString(this,
                getString(R.string.facebook_key_fullScreen_homepage)));
        // Set listeners for the Interstitial Ad
        mAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.i("MainActivity", "onError:" + error.getErrorCode() + ","
                        + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("MainActivity", "onAdLoaded:");
                // Check if interstitialAd has been loaded successfully
                if (mAd.isAdLoaded()) {
                    // Show the ad
                    mAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.i("MainActivity", "onAdClicked");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.i("MainActivity", "onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.i("MainActivity", "onInterstitialDismissed");
            }

        });
        mAd.loadAd();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Receives the full-screen ad's lifecycle and logs each step with elapsed times. Load success
     * and load failure both lead on to the wallpaper ad.
     */
    class HomeNativeAdListener extends SimpleNativeAdStateChangeListener {

        @Override
        public void onAdLoaded() {
            Log.i("zuo", "main_fb加载成功");
            // The load duration is load minus request: request at 10000 and load at 13500 logs
            // 3500.
            fbloadedTime = System.currentTimeMillis();
            RcLog.sendLog(MainActivity.this, 1, 1, 2,
                    fbloadedTime - fbrequestTime, 0L, "", "home_fullScreen");

            loadWallPaperAdOnce();

        }

        @Override
        public void onAdLoadFailed(int errorCode) {
            Log.i("zuo", "main_fb加载失败");
            // The error code goes into the log event's text field, and the duration is failure
            // time minus request time.
            fbfailTime = System.currentTimeMillis();
            RcLog.sendLog(MainActivity.this, 1, 1,
                    6, fbfailTime - fbrequestTime
                    , 0L, "" + errorCode, "home_fullScreen");

            loadWallPaperAdOnce();
        }

        @Override
        public void onAdOpened() {
            // Show is measured from both the load time and the request time.
            fbshowTime = System.currentTimeMillis();
            RcLog.sendLog(MainActivity.this, 1, 1, 3, fbshowTime - fbloadedTime
                    , fbshowTime - fbrequestTime
                    , "", "home_fullScreen");
        }

        @Override
        public void onAdClosed() {
            // Close is measured from show time, i.e. how long the ad stayed open, and from the
            // request time.
            fbcloseTime = System.currentTimeMillis();
            RcLog.sendLog(MainActivity.this, 1, 1, 5
                    , fbcloseTime - fbshowTime
                    , fbcloseTime - fbrequestTime
                    , "", "home_fullScreen");
        }

        @Override
        public void onAdClicked() {
            fbclickTime = System.currentTimeMillis();
            RcLog.sendLog(MainActivity.this, 1, 1, 4
                    , fbclickTime - fbshowTime
                    , fbclickTime - fbrequestTime, "", "home_fullScreen");
        }

    }

    /**
     * Builds and shows the home native ad with the two listeners below, then creates the exit
     * dialog whose exit button ends the app through MyApplication.exit. mExitDialog is assigned
     * only here, and onBackPressed depends on it.
     */
    private void loadAd() {

        try {
            mNativeAd = RCAd.buildHomePageNativeAd(this, new PreAdListener(), new MainAdListener());
            mNativeAd.loadAd();
            mNativeAd.show();

            mExitDialog = new RCExitAdDialog(this, RCExitAdDialog.STYLE_UNFULLSCREEN);
            mExitDialog.setExitClickListener(new RCExitAdDialog.ExitClickListener() {

                @Override
                public void onClick(RCExitAdDialog exitAd) {
                    ((MyApplication) getApplication()).exit();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void initView() {

        // The toggle links the drawer to the action bar icon. onPostCreate, onConfigurationChanged
        // and onOptionsItemSelected all call it, so it must be created here.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        taggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.drawer_normal, R.string.draw_open, R.string.draw_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }
        };
        mDrawerLayout.setDrawerListener(taggle);
        left_drawer = (LinearLayout) findViewById(R.id.left_drawer);

        taggleButton = (ImageView) findViewById(R.id.taggleButton);
        main_bg = (ImageView) findViewById(R.id.main_image);

        iv_maintext = (ImageView) findViewById(R.id.iv_maintext);

        taggleButton.setOnClickListener(this);

        findViewById(R.id.template).setOnClickListener(this);
        findViewById(R.id.free).setOnClickListener(this);
        findViewById(R.id.single).setOnClickListener(this);
        findViewById(R.id.moreContainer).setOnClickListener(this);
        findViewById(R.id.sava_size).setOnClickListener(this);

        // The settings entry is hidden when Utils.getDisplayWidth reports less than 720, so its
        // click case only fires on wider screens.
        if (Utils.getDisplayWidth(this) < 720) {
            findViewById(R.id.sava_size).setVisibility(View.GONE);
        }

        findViewById(R.id.update).setOnClickListener(this);
        findViewById(R.id.mark).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.tous).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.left_drawer).setOnClickListener(this);

        // Views of the native ad card, refilled by PreAdListener and MainAdListener each time an
        // ad loads.
        nativeAdLayer = findViewById(R.id.native_ad);
        vAdChoicesContainer = findViewById(R.id.facebook_native_ad_choices_container);
        ivAdIcon = (ImageView) findViewById(R.id.facebook_native_ad_icon);
        ivAdImage = (ImageView) findViewById(R.id.facebook_native_ad_image);
        btnAd = (Button) findViewById(R.id.facebook_native_ad_btn);

        rl_main_wallpaper = (WallPaperAdRelativeLayout) findViewById(R.id.rl_main_wallpaper);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle's indicator in line with the drawer's open or closed state once the
        // view state has been restored.
        taggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        taggle.onConfigurationChanged(newConfig);
        Log.e("MainActivity", ".....onConfigurationChanged");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Taps on the action bar icon that the toggle consumes open or close the drawer and are
        // counted as a menu event.
        if (taggle.onOptionsItemSelected(item)) {
            EventUtil.Home.home_menu(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** @return the language code of the current locale */
    private String getLocaleLanguage() {
        Locale locale = getResources().getConfiguration().locale;
        return locale.getLanguage();

    }

    /**
     * Returns versionName; an empty string if the package lookup fails.
     */
    private String getVersionName() {// 获取版本号
        PackageManager pm = getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * A click counts as a double click when it comes within 500 ms of the last accepted one.
     * Rejected clicks don't move lastClickTime: accepted at 1000, tap at 1300 rejected, tap at
     * 1600 accepted (600 ms).
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onClick(View v) {
        // All buttons share this guard, so taps on two different buttons within 500 ms also count
        // as one.
        if (isFastDoubleClick())
            return;
        switch (v.getId()) {
            // The three editor buttons open the same picker activity, told apart only by the type
            // set on the intent. Each logs its own event and plays its own transition after
            // startActivity.
            case R.id.template:
                Intent intentTemplate = new Intent(this, LocalImagesPickActivity.class);
                intentTemplate.setType(Constants.MORE_BLOCKS);
                startActivity(intentTemplate);
                EventUtil.Home.home_grid(this);
                overridePendingTransition(R.anim.main_template_in, R.anim.main_template_out);
                break;
            case R.id.free:
                Intent intent = new Intent(this, LocalImagesPickActivity.class);
                intent.setType(Constants.CAMERA_TYPE_TARGET_FREE);
                startActivity(intent);
                EventUtil.Home.home_scrapbbook(this);
                overridePendingTransition(R.anim.main_free_in, R.anim.main_free_out);
                break;
            case R.id.single:
                Intent intentSingle = new Intent(this, LocalImagesPickActivity.class);
                intentSingle.setType(Constants.SINGLE_BLOCK);
                startActivity(intentSingle);
                EventUtil.Home.home_singleeditor(this);
                overridePendingTransition(R.anim.main_single_in, R.anim.main_single_out);
                break;
            case R.id.taggleButton:
                // Toggles the left drawer; only opening it is logged as a menu event.
                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                    EventUtil.Home.home_menu(this);
                }
                break;

            case R.id.moreContainer:
                startActivity(new Intent(this, RCAppListActivity.class));

                EventUtil.Home.home_more(this);
                overridePendingTransition(R.anim.main_more_in, R.anim.main_more_out);
                break;
            case R.id.sava_size:
                DialogUtil.showSettingDialog(this);
                EventUtil.Home.home_menu_setting(this);
                break;
            // Update and rate both call searchAppInGooglePlay with this app's package name; only
            // the logged event differs.
            case R.id.update:
                RCAppUtils.searchAppInGooglePlay(this, getPackageName());
                EventUtil.Home.home_menu_update(this);
                break;
            case R.id.mark:
                RCAppUtils.searchAppInGooglePlay(this, getPackageName());
                EventUtil.Home.home_menu_rate(this);
                break;
            case R.id.feedback:
                Uri uri = Uri.parse("mailto:support@example.com");
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail.
                Intent intentFeedback = new Intent(Intent.ACTION_SENDTO, uri);

                intentFeedback.putExtra(Intent.EXTRA_SUBJECT, "PicGrid Feedback");
                int VERSION = Build.VERSION.SDK_INT;
                int width, height;
                Display defaultDisplay = getWindowManager().getDefaultDisplay();

                width = defaultDisplay.getWidth();
                height = defaultDisplay.getHeight();
                // The body is version name, model, SDK level, screen size and language. Model and
                // SDK level have no separator, so SDK 26 on 1080*1920 in English ends with
                // "26:1080*1920:language:en" right after the model.
                String body = getVersionName() + ":" + Build.MODEL + (VERSION + ":") + width + "*"
                        + height + ":" + "language:" + getLocaleLanguage();

                intentFeedback.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(intentFeedback, getString(R.string.app_name)));
                EventUtil.Home.home_menu_feedback(this);
                break;
            case R.id.share:
                String sMsg = getString(R.string.download);
                Intent intent_share = new Intent(Intent.ACTION_SEND);
                intent_share.setType("text/plain");
                intent_share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent_share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_string));
                intent_share.putExtra(Intent.EXTRA_TEXT, sMsg);
                intent_share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                int Share = 20;
                startActivityForResult(Intent.createChooser(intent_share, getTitle()), Share);
                EventUtil.Home.home_menu_share(this);
                break;
            case R.id.tous:
                EventUtil.Home.home_menu_follow(this);
                RCAppUtils.startInstagramUserProfile(this, "example_profile");
                break;

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a task still RUNNING is cancelled, with interruption, and dropped. A finished task
        // is left as it is.
        if (mCheckUpdateTask != null && mCheckUpdateTask.getStatus() == AsyncTask.Status.RUNNING) {
            mCheckUpdateTask.cancel(true);
            mCheckUpdateTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the home screen clears the shared image loader's memory cache and removes the
        // camera save directory if it exists.
        MyApplication.imageLoader.clearMemoryCache();

        Log.e("....", "....onDestroy");
        if (new File(Constants.CAMERA_SAVE_PATH).exists()) {
            Log.e(".....", "......delete");
            FileSystemUtil.delete(new File(Constants.CAMERA_SAVE_PATH));
        }

        // Each ad object is released only if it was created; mNativeAd and mExitDialog stay null
        // unless loadAd ran.
        if (mNativeAd != null)
            mNativeAd.release();
        if (mFullScreenAd != null)
            mFullScreenAd.release();
        if (mExitDialog != null)
            mExitDialog.release();

        if (mAd != null) {
            mAd.destroy();
        }
        // Drops the pending 8-second fallback and any undelivered what 6 message, so neither
        // touches views after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // The exit dialog shows only if it exists and reports ready. Otherwise back leaves the app
        // at once through MyApplication.exit.
        if (mExitDialog != null && mExitDialog.isReadyToShow()) {
            mExitDialog.show();
        } else {
            ((MyApplication) getApplication()).exit();
        }
    }

    /**
     * First listener passed to buildHomePageNativeAd. It clears the old icon and image, hides the
     * AdChoices area, applies the ad to the card and sets the button to the install text.
     */
    class PreAdListener extends SimpleNativeAdStateChangeListener {
        @Override
        public void onAdLoaded(final NativeAd ad) {
            super.onAdLoaded(ad);
            ivAdIcon.setImageBitmap(null);
            ivAdImage.setImageBitmap(null);
            vAdChoicesContainer.setVisibility(View.GONE);
            ad.applyAdView(nativeAdLayer);
            btnAd.setText(R.string.com_nordetix_ad_sdk_exit_install);
        }
    }

    /**
     * Second listener. It does the same reset but keeps the AdChoices area visible and sets no
     * button text.
     */
    class MainAdListener extends SimpleNativeAdStateChangeListener {
        @Override
        public void onAdLoaded(final NativeAd ad) {
            super.onAdLoaded(ad);
            ivAdIcon.setImageBitmap(null);
            ivAdImage.setImageBitmap(null);
            vAdChoicesContainer.setVisibility(View.VISIBLE);
            ad.applyAdView(nativeAdLayer);
        }

    }

    /**
     * Shared by the full-screen load, the full-screen failure and the 8-second timer. The flag is
     * set after loadWallPaperAd returns, and that method catches its own exceptions, so a failed
     * attempt still uses up the one call.
     */
    private void loadWallPaperAdOnce() {

        if (!isHasLoadWallPaperAd) {
            loadWallPaperAd();
            isHasLoadWallPaperAd = true;
        }

    }

}
