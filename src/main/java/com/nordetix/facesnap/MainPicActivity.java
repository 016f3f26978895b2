/*
 * Runs the app's home screen: a toolbar with a navigation drawer, a four-page ViewPager tied to a
 * TabLayout, and full-screen home ads. onCreate builds the views and pages, moves to the photo
 * page when launched from the save flow, registers receivers for package installs and removals,
 * and starts the ad setup. The ad configuration arrives in onAdConfigLoaded, which records which
 * ad sources are wanted, then loads a Facebook full-screen ad and arms a timer that falls back to
 * loadAppodealAd. The package receivers set isNewSticker, which onResume reads to refresh the
 * first page. onDestroy undoes the registrations, the timer and the ad, and deletes the camera
 * save folder.
 */
package com.nordetix.facesnap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.nordetix.ad.RCAd;
import com.nordetix.ad.bean.AdConfig;
import com.nordetix.ad.bean.HomeAd;
import com.nordetix.ad.bean.NativeAd;
import com.nordetix.ad.inf.AdConfigListener;
import com.nordetix.ad.inf.OnAdStateChangeListener;
import com.nordetix.ad.inf.OnNativeAdStateChangeListener;
import com.nordetix.adnew.listener.InterstitialListener;
import com.nordetix.apps.applist.RCAppListActivity;
import com.nordetix.apps.update.CheckUpdateTask;
import com.nordetix.apps.update.UpdateCheckMode;
import com.nordetix.facesnap.constants.Constants;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.imagespick.MyApplication;
import com.nordetix.facesnap.manager.AppDataInitManager;
import com.nordetix.facesnap.sticker.text.ToastUtil;
import com.nordetix.facesnap.utils.DialogUtil;
import com.nordetix.facesnap.utils.EventUtil;
import com.nordetix.facesnap.utils.FileSystemUtil;
import com.nordetix.facesnap.utils.LanguageUtils;
import com.nordetix.facesnap.utils.PrefsUtil;
import com.nordetix.facesnap.utils.Utils;
import com.nordetix.moreapp.util.RCAppUtils;
import com.nordetix.sticker.activity.BaseActivityAppCompat;
import com.nordetix.sticker.adapter.MainPicFragmentAdapter;
import com.nordetix.sticker.fragment.MainFilterFragment;
import com.nordetix.sticker.fragment.MainPhotoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import static com.nordetix.ad.Constants.AD_HOME_SOURCE_ADMOB;
import static com.nordetix.ad.Constants.AD_HOME_SOURCE_APPODEAL;
import static com.nordetix.ad.Constants.AD_HOME_SOURCE_FACEBOOK;
import static com.nordetix.ad.Constants.AD_HOME_SOURCE_RC;

/**
 * 功能：首页图片列表
 */
public class MainPicActivity extends BaseActivityAppCompat implements NavigationView.OnNavigationItemSelectedListener, OnNativeAdStateChangeListener, AdConfigListener, InterstitialListener {
    private static final String TAG = "MainPicActivity";
    /**
     * 底部主要的viewpager
     * 如果需要添加tab后对应添加变量
     */
    public static String TAG_GRID = "TAG_GRID";
    public static String TAG_CAMERA = "TAG_CAMERA";//相机
    public static String TAG_LIVE_PAPER = "TAG_LIVE_PAPER";//live主页
    public static final String KEY_TAG = "key_fragment_tag";//目前使用的位置
    /**
     * Boolean extra read by both initViews and startPhotoFragment; when it is true, the photo page
     * is selected and its image list is refreshed.
     */
    public static String KEY_IS_FROM_SAVE = "is_from_save";//用于判定是否从保存后跳转回来
    public static String TAG_STICKER = "TAG_STICKER";
    public static String TAG_LENS = "TAG_LENS";
    public static String TAG_JIGSAW = "TAG_JIGSAW";
    public static String TAG_FILTER = "TAG_FILTER";

    /**
     * Static, so one value is shared by every instance of this activity for as long as the process
     * lives.
     */
    public static boolean isHomeInterstitialShow = false;//全屏广告是否已经展示过
    private boolean isHomeNewAdShow = false;//新广告都加载完成
    private boolean editGohomeFaceBookCallback = false;//来自编辑页面的FB广告是否已经加载完毕
    /**
     * Set by both the load callback and the load-failure callback of the home full-screen ad, so
     * the fallback timer can tell whether either one arrived in time.
     */
    private boolean isHomePageFaceBookCallBack = false;//首页弹出后，FB广告加载是否已经回调
    private Activity activity;

    private TabLayout mTab;
    private ViewPager mViewPager;
    private MainPicFragmentAdapter mAdapter;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private NavigationView navigationView;

    private List<String> titles = new ArrayList<String>();
    private int smaatoFailCount = 0;


    /**
     * Time of the back press that last showed the exit toast; 0 means there has been none yet.
     */
    Long mLastBackTime = 0L;
    /**
     * Time of the last accepted drawer click; only isFastDoubleClick moves it, and only when it
     * lets a click through.
     */
    Long lastClickTime = 0L;
    private CheckUpdateTask mCheckUpdateTask;//版本更新
    private IntentFilter mIntentFilter;
    /**
     * Written by both package receivers and read in onResume; each broadcast overwrites it, so
     * only the most recent install or removal decides its value.
     */
    private boolean isNewSticker;

    //广播接收者，用于判断是否有新的贴纸包app被安装
    private BroadcastReceiver mAppInstallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //这里可以取得安装的包名
            String packageName = intent.getData().getEncodedSchemeSpecificPart();
            Logger.w("收到广播" + packageName);
            // Only names that start with the sticker plugin prefix count, so installing any other
            // package clears the flag again.
            if (!TextUtils.isEmpty(packageName) && packageName.startsWith("com.nordetix.stickerplugin.")) {
                isNewSticker = true;
            } else {
                isNewSticker = false;
            }
        }
    };

    //广播接收者，用于判断是否有贴纸app被删除
    private BroadcastReceiver mAppUninstallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //这里可以取得卸载的包名
            String packageName = intent.getData().getEncodedSchemeSpecificPart();
            Logger.w("收到广播" + packageName);
            if (!TextUtils.isEmpty(packageName) && packageName.startsWith("com.nordetix.stickerplugin.")) {
                isNewSticker = true;
            } else {
                isNewSticker = false;
            }
        }
    };


    /**
     * initViews has to run before startPhotoFragment, because it fills titles and creates
     * mViewPager and mAdapter, which startPhotoFragment reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pic);
        initViews();
        startPhotoFragment(getIntent());
        //注册一个广播监听是否安装贴纸包或卸载贴纸plugin
        registerLocalBroadcastReceiver();
        initAd();
    }

    /**
     * Because super is not called, no view or fragment state is saved, and after recreation the
     * pages are built fresh in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }


    /**
     * Each flag is set in onAdConfigLoaded when its source appears in the home ad list; none is
     * cleared in this class.
     */
    public boolean needFbAd = false, needAppodealAd = false, needAdmobAd = false, needRcAd = false;

    /**
     * With no ad instance yet, the home show flags are reset before one is created; with an
     * existing instance, its back interstitial is asked to show at once.
     */
    private void initAd() {
        if (RcAd.isInstanceNull()) {
            Constant.homeFullScreenShow = false;
            Constant.homeHeyzapFullScreenShow = false;
            RcAd.getInstance(this);
        } else {
            RcAd.getInstance(this).showBackInterstitialHeyzap(this, true, 0);
        }
        Log.e("smaato", "main RcAd.initCoins1");
    }

    /**
     * Home full-screen ad built in loadfullAd and released in onDestroy.
     */
    private RCAd mFullScreenAd1;


    /**
     * 加载facebook全屏广告
     */
    private void loadfullAd() {

        // Any exception while building or loading is printed and swallowed, which leaves only the
        // timer armed in onAdConfigLoaded to start the fallback.
        try {
            mFullScreenAd1 = RCAd.buildFullScreenAd(
                    this, "home_page",
                    RCAppUtils.getMetaDataString(this, getString(R.string.facebook_key_fullScreen_homepage)),
                    "", false, false,
                    new OnAdStateChangeListener() {

                        @Override
                        public void onAdLoaded() {

                            // Setting the callback flag first keeps the timer task from starting
                            // the fallback as well.
                            isHomePageFaceBookCallBack = true;
                            Log.e("facebook", "facebook loaded");
                            // Shown only if no Appodeal ad is already on screen, so the two
                            // full-screen ads do not stack.
                            if (!isHomeAppodealAdShow) {
                                mFullScreenAd1.show();
                            }


                        }


                        @Override
                        public void onAdOpened() {
                            Log.e(TAG, "facebook open");
                            isHomeFBAdShow = true;


                        }

                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdLoadFailed(int errorCode) {
                            // A failure also counts as a callback, and it falls back to Appodeal
                            // only when the config asked for that source.
                            isHomePageFaceBookCallBack = true;
                            Log.e(TAG, "facebook onAdLoadFailed");

                            if (needAppodealAd) {
                                loadAppodealAd();
                            }


                        }

                        @Override
                        public void onAdCannotShow(int errorCode) {
                        }

                        @Override
                        public void onAdClicked() {
                        }
                    }, this, this);
            if (mFullScreenAd1 != null) {
                Log.e(TAG, "调用facebookshow" + isAppodealAdshow);
                mFullScreenAd1.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Entry point for the Appodeal fallback, called from the Facebook load failure, the fallback
     * timer and both ad config callbacks.
     */
    public void loadAppodealAd() {

        Log.e(TAG, "加载全屏广告loadAppodealAd()");
    }

    private void showAppodealAd() {
    }

    /**
     * When the existing instance is reused, a return from the save flow arrives here instead of in
     * onCreate, so the same photo-page handling is applied.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startPhotoFragment(intent);
    }


    /**
     * 功能：启动照片列表页
     *
     * @param intent
     */
    public void startPhotoFragment(Intent intent) {
        boolean isFromSave = intent.getBooleanExtra(KEY_IS_FROM_SAVE, false);
        // titles holds four entries with the photo title last, so this gives 3 unless an earlier
        // title has the same text.
        int photoPos = titles.indexOf(getResources().getString(R.string.tab_photo));
        if (isFromSave) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(photoPos);
            }
            // A null fragment is tolerated, and in that case no refresh happens.
            MainPhotoFragment pf = (MainPhotoFragment) mAdapter.getRegisteredFragment(photoPos);
            if (pf != null) {
                pf.refreshImageList();
            }
        }
    }

    /**
     * Fallback timer for the Facebook ad; it is created at most once in onAdConfigLoaded and
     * cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * Facebook timeout from the ad config, in seconds, since onAdConfigLoaded multiplies it by
     * 1000 for the timer delay.
     */
    private int fb_timeout;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_more, menu);
        return true;
    }

    /**
     * Clicks are debounced by isFastDoubleClick, and a rejected click leaves the drawer open. True
     * is returned either way, which marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        if (!isFastDoubleClick()) {
            int id = menuItem.getItemId();
            if (id == R.id.nav_sava_size) {
                DialogUtil.showSettingDialog(MainPicActivity.this);
            } else if (id == R.id.nav_update) {
                // Both update and rate open this app's own store page; rate also logs an event
                // first.
                RCAppUtils.searchAppInGooglePlay(MainPicActivity.this, getPackageName());
            } else if (id == R.id.nav_mark) {
                Log.e("break", "Sidebar_Rate 事件");
                EventUtil.event(this, "Sidebar", "Sidebar_Rate");
                RCAppUtils.searchAppInGooglePlay(MainPicActivity.this, getPackageName());
            } else if (id == R.id.nav_feedback) {
                handFeedback();
            } else if (id == R.id.nav_share) {
                Log.e("break", "Sidebar_Share 事件");
                EventUtil.event(this, "Sidebar", "Sidebar_Share");
                handShare();
            }
            drawer.closeDrawer(GravityCompat.START);

        }
        return true;
    }

    private void handShare() {
        String sMsg = this.getString(R.string.download);
        Intent intent_share = new Intent(Intent.ACTION_SEND);
        intent_share.setType("text/plain");
        intent_share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent_share.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.share_string));
        intent_share.putExtra(Intent.EXTRA_TEXT, sMsg);
        intent_share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the request code passed along with the chooser.
        int Share = 20;
        startActivityForResult(Intent.createChooser(intent_share, getTitle()), Share);
    }

    /**
     * Opens an email chooser filled in with a subject and a one-line device summary.
     */
    private void handFeedback() {
        Uri uri = Uri.parse("mailto:feedback@mail.example");
        Intent intentFeedback = new Intent(Intent.ACTION_SENDTO, uri);

        String title = "FaceSnap Feedback";
        intentFeedback.putExtra(Intent.EXTRA_SUBJECT, title);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();

        // Format is version:modelSDK:width*height:language:code, with the model name and SDK level
        // joined without a separator; for a 1080 by 1920 screen in English the end reads
        // :1080*1920:language:en.
        String message = getVersionName() + ":" + Build.MODEL + Build.VERSION.SDK_INT + ":" + width + "*" + height + ":language:" + getLocaleLanguage();
        intentFeedback.putExtra(Intent.EXTRA_TEXT, message);

        startActivity(Intent.createChooser(intentFeedback, getString(R.string.app_name)));
    }

    /**
     * The toolbar home button opens the drawer, the more action opens the app list with a custom
     * transition, and any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                drawer.openDrawer(GravityCompat.START);
                break;
            case R.id.action_more:
                startActivity(new Intent(this, RCAppListActivity.class));
                EventUtil.Home.home_more(this);
                overridePendingTransition(R.anim.main_more_in, R.anim.main_more_out);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    /**
     * 功能：初始化控件
     */
    private void initViews() {
        toolbar = initToolBar(getString(R.string.app_name));
        // Arrays.asList gives a fixed-size list; updateMainFilter assumes page 0 and the photo
        // lookup uses this order, so entries should only be changed together with the adapter.
        titles = Arrays.asList(getResources().getString(R.string.sticker),
                getResources().getString(R.string.tab_sticker),
                getResources().getString(R.string.tab_live_paper),
                getResources().getString(R.string.tab_photo));

        /*****************navigationView初始化**************************/

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout_new);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState makes the toggle's icon match the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.navigation_drawer);
        navigationView.setNavigationItemSelectedListener(this);


        /*****************navigationView初始化**************************/


        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitleTextColor(Color.BLACK);
        mTab = (TabLayout) findViewById(R.id.id_main_tablayout);
        // English gets fixed tabs that share the width; every other language gets scrollable tabs.
        if (LanguageUtils.isEnglish(this)) {
            mTab.setTabMode(TabLayout.MODE_FIXED);
        } else {
            mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        mTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(v.getContext(), "1");
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.id_main_viewpager);

        // The adapter is told whether the activity was launched from the save flow.
        boolean isFromSave = getIntent().getBooleanExtra(KEY_IS_FROM_SAVE, false);
        if (isFromSave) {
            mAdapter = new MainPicFragmentAdapter(getSupportFragmentManager(), titles, true);
        } else {
            mAdapter = new MainPicFragmentAdapter(getSupportFragmentManager(), titles, false);
        }
        mViewPager.setAdapter(mAdapter);
        // With four pages, a limit of 4 keeps every page alive once it has been created, so
        // swiping never destroys one.
        mViewPager.setOffscreenPageLimit(4);
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);

        /**
         * 全部初始化应用数据
         */
        AppDataInitManager.getInstance().init(getApplicationContext());

        // The update check starts only when a network is available, and onStop cancels it if it is
        // still running.
        if (Utils.isNetWorkAvailable(this)) {
            mCheckUpdateTask = new CheckUpdateTask(this, UpdateCheckMode.AUTO);
            mCheckUpdateTask.execute();
        }
    }

    /**
     * On the photo page, the fragment gets the first chance at the back press, and a true result
     * from its back() consumes it.
     */
    @Override
    public void onBackPressed() {
        int item = mViewPager.getCurrentItem();
        int photoPos = titles.indexOf(getResources().getString(R.string.tab_photo));
        if (item == photoPos) {
            Fragment f = mAdapter.getRegisteredFragment(photoPos);
            if (f != null && f instanceof MainPhotoFragment) {
                MainPhotoFragment ph = (MainPhotoFragment) f;
                boolean backResult = ph.back();
                if (backResult) {
                    return;
                }
            }
        }
        long now = System.currentTimeMillis();

        // A second press within 2000 ms exits. For example, presses at 10000 and 11500 exit the
        // app, while presses at 10000 and 12500 only show the toast again and reset the window.
        if (now - mLastBackTime > 2000) {
            mLastBackTime = now;
            ToastUtil.showToast(this, R.string.exit_toast_string);
        } else {
            ((MyApplication) getApplication()).exit();
        }
    }

    /**
     * Cancels the update check with interruption if it is still running, then drops the reference.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mCheckUpdateTask != null && mCheckUpdateTask.getStatus() == AsyncTask.Status.RUNNING) {
            mCheckUpdateTask.cancel(true);
            mCheckUpdateTask = null;
        }
    }

    /**
     * Frees what onCreate and onAdConfigLoaded set up, deletes the camera save folder if it
     * exists, and stores the current time under last_launch_time.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.imageLoader.clearMemoryCache();
        File tempDir = new File(Constants.CAMERA_SAVE_PATH);
        if (tempDir.exists()) {
            FileSystemUtil.delete(tempDir);
        }
        // Both receivers are registered together in onCreate, so they are unregistered together.
        if (mAppInstallReceiver != null || mAppUninstallReceiver != null) {
            unregisterReceiver(mAppInstallReceiver);
            unregisterReceiver(mAppUninstallReceiver);
        }
        if (timer != null) {
            timer.cancel();
        }
        if (mFullScreenAd1 != null) {
            mFullScreenAd1.release();
        }
        PrefsUtil.setLong(getApplicationContext(), "prefs", "last_launch_time", System.currentTimeMillis());
    }

    /**
     * Returns true for a click less than 500 ms after the last accepted one. Rejected clicks do
     * not move lastClickTime, so clicks at 1000, 1300 and 1600 give false, true and false.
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

    /**
     * Returns only the language code, such as en, without the region.
     */
    private String getLocaleLanguage() {
        Locale locale = getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    /**
     * This returns versionName, and gives an empty string if the package lookup fails.
     */
    private String getVersionName() {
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
     * Refreshes the first page when the last package broadcast was about a sticker plugin.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isNewSticker) {
            //如果在新贴纸包安装和卸载时，mainFilter页面正好可见，则需要刷新列表
            updateMainFilter();
        }
    }

    /**
     * 更新mainFilter
     */
    private void updateMainFilter() {
        // Acts only while page 0 is showing and its fragment is a MainFilterFragment; on any other
        // page nothing is refreshed.
        if (mViewPager.getCurrentItem() == 0) {
            //恰好在mainFilter
            android.support.v4.app.Fragment item = mAdapter.getRegisteredFragment(0);
            if (item != null && item instanceof MainFilterFragment) {
                ((MainFilterFragment) item).updataData(getApplicationContext());
            }
        }
    }

    /**
     * 功能：用于监听是否安装了新贴纸包
     */
    private void registerLocalBroadcastReceiver() {
        //安装过滤器
        mIntentFilter = new IntentFilter();
        // Package broadcasts carry a package: URI, so the filter has to declare that data scheme
        // in order to match them.
        mIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        mIntentFilter.addAction("android.intent.action.PACKAGE_INSTALL");
        mIntentFilter.addDataScheme("package");
        //注册广播接收者
        registerReceiver(mAppInstallReceiver, mIntentFilter);

        //卸载过滤器
        IntentFilter uninstallFilter = new IntentFilter();
        uninstallFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        uninstallFilter.addDataScheme("package");
        //注册监听卸载广播
        registerReceiver(mAppUninstallReceiver, uninstallFilter);
    }

    /**
     * These listener methods only log or do nothing; the home ad flow is handled by the listener
     * built inside loadfullAd.
     */
    @Override
    public void onAdLoaded(NativeAd nativeAd) {
    }

    @Override
    public void onAdLoaded() {
        Log.e(TAG, "facebook加载失败回调" + isBaseFirst);

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLoadFailed(int errorCode) {
        Log.e(TAG, "facebook加载失败回调" + isBaseFirst);
    }

    @Override
    public void onAdCannotShow(int errorCode) {

    }

    @Override
    public void onAdClicked() {
    }

    /**
     * Sets one need flag for each source seen in the home ad list. A source listed twice just sets
     * its flag again, and for Facebook the timeout of its last entry wins.
     */
    @Override
    public void onAdConfigLoaded(AdConfig adConfig) {
        Log.e(TAG, "获取广告配置回调了" + adConfig.toString());
        Log.e("adConfig", "activity 获取到广告配置回调");
        List<HomeAd> adList = adConfig.getHomeAd().getAdList();
        Log.e("homepagead", "adList" + adList.size());
        if (adList.size() > 0) {
            for (int i = 0; i < adList.size(); i++) {
                HomeAd homeAd = adList.get(i);
                Log.e("homepagead", "homeAd.getAdSource()" + homeAd.getAdSource());
                if (homeAd.getAdSource() == AD_HOME_SOURCE_FACEBOOK) {
                    fb_timeout = homeAd.getTimeout();
                    int fb_order = homeAd.getOrderState();
                    needFbAd = true;
                    Log.e("homepagead", "加载首页facebook广告fb_timeout" + fb_timeout + "fb_order" + fb_order);
                } else if (homeAd.getAdSource() == AD_HOME_SOURCE_APPODEAL) {
                    needAppodealAd = true;
                    Log.e("homepagead", "需要加载appodeal广告");
                } else if (homeAd.getAdSource() == AD_HOME_SOURCE_ADMOB) {
                    needAdmobAd = true;
                    Log.e("homepagead", "需要加载admob广告");
                } else if (homeAd.getAdSource() == AD_HOME_SOURCE_RC) {
                    needRcAd = true;
                    Log.e("homepagead", "需要加载RcAd");
                }
            }
        }
        // Facebook takes priority: the fallback timer is armed before the load starts, and
        // Appodeal is loaded directly only when Facebook is not wanted.
        if (needFbAd) {
            Log.e(TAG, "加载fb广告");
            // Created only once, so a repeated config callback does not add a second timer.
            if (timer == null) {
                timer = new Timer();
                // The task runs on the Timer's own thread after fb_timeout seconds (8 gives 8000
                // ms) and starts the Appodeal fallback if no Facebook callback has arrived by
                // then. The last argument is the repeat period in ms.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!isHomePageFaceBookCallBack) {
                            Log.e(TAG, "8秒没有回调加载返回首页广告" + isBaseFirst);
                            if (needAppodealAd) {
                                loadAppodealAd();
                            }
                        }
                    }
                }, 1000 * fb_timeout, 100000000);
            }
            loadfullAd();
        } else if (needAppodealAd) {
            Log.e(TAG, "不需要加载fb广告只加载appodeal广告");
            loadAppodealAd();
        }

    }

    /**
     * Without a config, the Appodeal ad is loaded right away.
     */
    @Override
    public void onAdConfigFailLoaded() {

        Log.e(TAG, "加载广告配置失败直接加载appodeal广告");
        loadAppodealAd();

    }


    /**
     * Constant.homeFullScreenShow lets only the first ready callback show the back interstitial,
     * and later ones just log; initAd resets it when it creates a new ad instance.
     */
    @Override
    public void onInterstitialReadyToShow() {
        if (Constant.homeFullScreenShow) {
            Log.e("smaato", "222Main isHomeInterstitialShow=true;不弹全屏 InterstitialListener onInterstitialReadyToShow callback succeed");
        } else {
            Constant.homeFullScreenShow = true;
            RcAd.getInstance(this).showBackInterstitial(this, true, 0);
            Log.e("smaato", "111Main 弹全屏 InterstitialListener onInterstitialReadyToShow callback succeed");
        }
    }

    @Override
    public void onInterstitialWillShow() {

    }

    @Override
    public void onInterstitialWillOpenLandingPage() {

    }

    @Override
    public void onInterstitialWillClose() {

    }

    @Override
    public void onInterstitialFailedToLoadAd() {

    }
}
