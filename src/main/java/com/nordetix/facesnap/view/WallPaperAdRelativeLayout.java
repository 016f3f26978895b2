/*
 * Shows one WallPaperApp bean as a card with an icon, a name, an animated preview, an install
 * button and, optionally, a background image in a view owned by the caller. setWallPaperBean
 * stores the bean, resets three completion flags and calls initData. initData picks one random
 * entry of the bean's list and starts asynchronous Universal Image Loader requests for the icon,
 * the preview and the background. Each successful load sets its flag and calls listenAllCompleted,
 * which reports the chosen index to the registered listener once every required image has arrived.
 * Taps on the card's views all go through processClick, which passes the bean's URL and package
 * name to RCAppUtils.startApplicationByDownloadUrl, logs a click event and reports the index.
 */
package com.nordetix.facesnap.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nordetix.apps.bean.GifUrl;
import com.nordetix.apps.bean.WallPaperApp;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.utils.EventUtil;
import com.nordetix.moreapp.util.RCAppUtils;

import java.util.Random;

public class WallPaperAdRelativeLayout extends RelativeLayout {
    private ImageView iv_native;
    private ImageView iv_icon;
    private TextView tv_app_name;
    private TextView tv_native_name;
    private ImageView bt_install;
    private WallPaperApp wallPaperBean;
    /**
     * Index into the bean's list, picked in initData and read later by the load callbacks and
     * click handlers. It stays 0 when the list is empty.
     */
    private int giflistrandom;
    /**
     * Only successful loads set these flags. A failed or cancelled load leaves its flag false, so
     * allLoadCompleted is never reported for that bean.
     */
    private boolean iconCompleted = false;
    private boolean nativeCompleted = false;
    private boolean backgroundCompleted = false;
    /**
     * Caller-supplied view. When it is null, the background load is skipped and not waited for.
     */
    private ImageView main_bg = null;
    private String category;
    private OnAllLoadCompletedListener onAllLoadCompletedListener = null;
    /**
     * Category labels for the wallpaper events; the category actually used comes from the caller
     * of setWallPaperBean.
     */
    public static final String HOME_PREVIEW = "C_HomePreview";
    public static final String SHARE_PREVIEW = "C_SharePreview";

    public interface OnAllLoadCompletedListener {
        /**
         * Both callbacks receive the list index chosen for the current bean.
         */
        void allLoadCompleted(int index);
        void clickListener(int index);
    }
    private View view;
    private final Context mContext;

    public WallPaperAdRelativeLayout(Context context) {
        this(context, null);
    }

    public WallPaperAdRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 1);
    }

    public WallPaperAdRelativeLayout(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        // Inflated without a parent, then added so it fills this layout.
        view = View.inflate(context, R.layout.wallpaperlayout, null);
        mContext = context;
        initView();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

    }

    private void initView() {
        iv_native = (ImageView) view.findViewById(R.id.iv_nativie);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_app_name = (TextView) view.findViewById(R.id.tv_app_name);
        bt_install = (ImageView) view.findViewById(R.id.iv_bt_install);
        tv_native_name = (TextView) view.findViewById(R.id.tv_native_name);
        AssetManager mgr = getContext().getAssets();//得到AssetManager
        // Both fonts are read from the app's assets each time an instance is constructed.
        Typeface tf_native = Typeface.createFromAsset(mgr, "fonts/native.ttf");//根据路径得到Typeface
        tv_native_name.setTypeface(tf_native);
        Typeface tf_net = Typeface.createFromAsset(mgr, "fonts/net.ttf");//根据路径得到Typeface
        tv_app_name.setTypeface(tf_net);
    }

    /**
     * iv_background may be null, in which case completion waits only on the icon and the animated
     * image. The completion flags start again for each bean.
     */
    public void setWallPaperBean(WallPaperApp wallPaperBean, ImageView iv_background,String category) {
        iconCompleted = nativeCompleted = backgroundCompleted = false;
        this.wallPaperBean = wallPaperBean;
        this.main_bg = iv_background;
        this.category = category;
        initData();
    }

    private void initData() {
        final String appname;
        if (wallPaperBean != null) {
            appname = wallPaperBean.getAppName();
            tv_app_name.setText(appname);
            String iconurl = wallPaperBean.getIcon();
            // A random index is drawn only when the list has entries; with three entries the
            // result is 0, 1 or 2.
            giflistrandom = wallPaperBean.getGlist().size() > 0 ? getRandow(wallPaperBean.getGlist().size()) : 0;


            // Memory and disk caching are both on, so URLs shown again can load from cache.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).build();

            // With an empty list, nothing is loaded and no click handlers are attached; only the
            // app name is shown.
            if(wallPaperBean.getGlist().size()>0) {
                String pngurl = wallPaperBean.getGlist().get(giflistrandom).getPngUrl();
                String gifurl = wallPaperBean.getGlist().get(giflistrandom).getGifUrl();
                ImageLoader.getInstance().displayImage(iconurl, iv_icon, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The show event is logged when the icon loads, as app name, entry id and
                        // _show. For example, name Foo with entry id 7 logs Foo_7_show.
                        EventUtil.WallpaperEvent(mContext, category, appname + "_" + wallPaperBean.getGlist().get(giflistrandom).getId() + "_show");
                        iconCompleted = true;
                        listenAllCompleted();
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });


                ImageLoader.getInstance().displayImage(gifurl, iv_native, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        nativeCompleted = true;
                        listenAllCompleted();
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

                if (main_bg != null) {
                    ImageLoader.getInstance().displayImage(pngurl, main_bg, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            backgroundCompleted = true;
                            listenAllCompleted();
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }


                // All five views share one handler, so a tap anywhere on the card counts as one
                // click on the chosen entry.
                iv_icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        processClick(appname, giflistrandom);
                    }
                });

                bt_install.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        processClick(appname, giflistrandom);
                    }
                });

                iv_native.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        processClick(appname, giflistrandom);
                    }
                });

                tv_app_name.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        processClick(appname, giflistrandom);
                    }
                });

                tv_native_name.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        processClick(appname, giflistrandom);
                    }
                });
            }
        }

    }

    /**
     * The index parameter shadows the field but always receives the field's value. The event label
     * mirrors the show event, ending in _click instead.
     */
    private void processClick(String appname, int giflistrandom) {
        Log.i("zuo", "wallpaper_click");
        RCAppUtils.startApplicationByDownloadUrl(mContext,wallPaperBean.getUrl(),wallPaperBean.getPackageName());
        EventUtil.WallpaperEvent(mContext, category, appname + "_" + wallPaperBean.getGlist().get(giflistrandom).getId() + "_click");
        if (onAllLoadCompletedListener != null)
            onAllLoadCompletedListener.clickListener(giflistrandom);
    }

    /**
     * Returns a value from 0 to i-1. Random.nextInt throws for i of zero or less, which initData
     * avoids by checking the list size first.
     */
    public int getRandow(int i) {
        Random rand = new Random();
        return rand.nextInt(i);
    }

    /**
     * Runs after every successful load, so whichever required load finishes last triggers the
     * report. With a background view, the earlier completions return without calling. A completion
     * that arrives while no listener is registered is dropped, not replayed, so register the
     * listener before setWallPaperBean.
     */
    private void listenAllCompleted(){
        if(onAllLoadCompletedListener == null)
            return;
        if(iconCompleted && nativeCompleted){
            if(main_bg == null){
                onAllLoadCompletedListener.allLoadCompleted(giflistrandom);
            }else {
                if(backgroundCompleted){
                    onAllLoadCompletedListener.allLoadCompleted(giflistrandom);
                }
            }
        }
    }

    public void setOnAllLoadCompletedListener(OnAllLoadCompletedListener allLoadCompletedListener){
        this.onAllLoadCompletedListener = allLoadCompletedListener;
    }
}
