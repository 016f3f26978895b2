/*
 * Sets up process-wide services once when the app starts and exposes them through static getters.
 * attachBaseContext installs MultiDex, then onCreate stores the singleton and initializes Fresco,
 * the status bar height, the shared OkHttp client, the disk cache, the crash handler, push
 * registration, the working directories and ImageLoader, in that order. The static getters return
 * null until onCreate has run. Activities registered with addActivity are kept in a list so that
 * exit can finish them together.
 */
package com.nordetix.facesnap.imagespick;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gcm.ServerUtilities;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.orhanobut.logger.Logger;
import com.nordetix.ad.utils.LogUtil;
import com.nordetix.facesnap.ad.PipCollageGCM;
import com.nordetix.facesnap.utils.CrashHandler;
import com.nordetix.facesnap.utils.disk.DiskLruCacheHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.http.client.HttpClient;

/**
 * <p/>
 * 类：MyApplication
 * <p/>
 * 描述：初始化全局变量
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate; getApplication and getInstance both return this field.
     */
    private static MyApplication instance;
    private HttpClient httpClient;
    private Typeface mTitleTypeface;
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    // 磁盘缓存
    public DiskLruCacheHelper cacheHelper;
    private final String TAG = "MyApplication";
    public boolean isLogin = false;

    /**
     * Created on the first getRequestQueue call, which depends on instance already being set by
     * onCreate.
     */
    private static RequestQueue queue = null;
    /**
     * Filled by addActivity and trimmed by removeActivity; an ArrayList, so the same activity can
     * be added twice.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    public static MyApplication getApplication() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so that classes in secondary dex files can load during startup.
        MultiDex.install(this);
    }

    /**
     * Builds one Volley queue on the first call and returns that same queue on every later call.
     */
    public static RequestQueue getRequestQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(instance);
        }
        return queue;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that anything reached by the later setup steps can already use the
        // static getters.
        instance = this;
        Fresco.initialize(getApplicationContext());
        // getStatebarHeight returns 0 when its reflection lookup fails, so the constant can be 0.
        Constant.STATEBARHEIGHT = getStatebarHeight();
        Logger.init("snap");
        // Requests made through OkHttpUtils share this client, which logs under the tag "snap" and
        // uses 10000 ms (10 s) connect and read timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("snap"))
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
        // If construction throws IOException, cacheHelper stays null and startup continues, so
        // code using the field must handle null.
        try {
            cacheHelper = new DiskLruCacheHelper(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        // A failed registration is only printed, and the operation handler is still set
        // afterwards.
        try {
            ServerUtilities.register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ServerUtilities.setRCGcmOperation(new PipCollageGCM());
        // The directory is created before the ImageLoader config below points its unlimited disk
        // cache at it.
        File cacheDir = StorageUtils.getOwnCacheDirectory(this,
                "/PicGrid/imageloader/Cache");
        if (!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        File picDir = new File(Constant.PIC_SAVE_DIR);
        if(!picDir.exists()){
            picDir.mkdirs();
        }
        // Cache file names are MD5 hashes of the keys, the memory cache holds weak references, and
        // loading uses three threads.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).discCache(new UnlimitedDiscCache(cacheDir))
                .memoryCache(new WeakMemoryCache())
                .threadPoolSize(3).build();
        // 初始化imageLoader
        imageLoader.init(config);

        // 预先加载AsyncTask类
        try {
            // Forces the AsyncTask class to load and initialize on the thread running onCreate;
            // any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
        File stickerFile = new File(Constant.STICKER_SOURCE_DIR);
        if(!stickerFile.exists()){
            stickerFile.mkdirs();
        }

    }

    // 添加activity
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    // 退出时释放activit
    public void exit() {
        // Finishes every registered activity that is non-null and not already finishing, but does
        // not clear the list.
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            if (null != activity && !activity.isFinishing()) {
                activity.finish();
            }
        }
        imageLoader.clearMemoryCache();
        System.gc();
    }

    /**
     * Applies the policies only when the app is flagged debuggable: disk and network access on a
     * thread is logged, and leaked SQLite objects are logged and then end the process.
     */
    public void initStrictMode(Context context) {
        // 开启线程策略
        int flags = context.getApplicationInfo().flags;
        // 是否可调式
        if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Log.e(TAG, ".....");
            StrictMode
                    .setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                            .detectDiskReads().detectDiskWrites()
                            .detectNetwork()
                            .penaltyLog().build());
            // vm 策略
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog().penaltyDeath().build());
        }
    }

    /**
     * Loads the font from assets on the first call and returns the cached Typeface afterwards.
     */
    public Typeface getActionbarTitleTypeface() {
        if (mTitleTypeface == null) {
            mTitleTypeface = Typeface.createFromAsset(getAssets(), "raleway_thin.ttf");
        }
        return mTitleTypeface;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void removeActivity(Activity activity) {
        // Removes only the first matching entry.
        activities.remove(activity);

    }
    // 通过反射读取系统状态栏高度，失败时返回0
    public int getStatebarHeight(){
        Class<?> c = null;
        Object obj = null;
        int sbar = 0;
        try {
            // Reads the internal resource id from the status_bar_height field, parses it as an int
            // and converts it to pixels; any exception is logged and 0 is returned.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            int x = Integer.parseInt(c.getField("status_bar_height")
                    .get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            LogUtil.e("get status bar height fail");
            e1.printStackTrace();
        }
        return sbar;
    }

}
