/*
 * Shows one sticker category: a preview GIF, a horizontal strip of sticker thumbnails, and,
 * depending on state, a download button, an unlock button, or camera and gallery entry points. The
 * Category arrives as an intent extra, its stickers are reloaded from DatabaseHelper, and
 * isFromNet decides whether the GIF, background and thumbnails come from URLs or from drawables
 * named by those same strings. Downloading fetches the category zip, checks its MD5, unzips it and
 * records status and progress in the database, with progress passed through a Handler to the
 * progress bar. Once the category is downloaded and unlocked, a photo that is picked or taken is
 * handed, with the category, to CropperActivity.
 */
package com.nordetix.wallpaperrc.db.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordetix.ad.Constants;
import com.nordetix.ad.RCAd;
import com.nordetix.ad.bean.AdConfig;
import com.nordetix.ad.bean.HomeAd;
import com.nordetix.ad.bean.NativeAd;
import com.nordetix.ad.inf.AdConfigListener;
import com.nordetix.ad.inf.OnAdStateChangeListener;
import com.nordetix.ad.inf.OnNativeAdStateChangeListener;
import com.nordetix.ad.utils.LogUtil;
import com.nordetix.adnew.listener.GetCoinsListener;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.RcAd;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.utils.DensityUtil;
import com.nordetix.facesnap.utils.EventUtil;
import com.nordetix.facesnap.utils.FileSystemUtil;
import com.nordetix.facesnap.utils.Md5Util;
import com.nordetix.moreapp.util.RCAppUtils;
import com.nordetix.moreapp.util.RCImageUtils;
import com.nordetix.opengl.bean.Category;
import com.nordetix.opengl.bean.Sticker;
import com.nordetix.wallpaperrc.db.DatabaseHelper;
import com.nordetix.wallpaperrc.db.coins.ShareAndDownLoad;
import com.nordetix.wallpaperrc.db.manager.LockManager;
import com.nordetix.wallpaperrc.db.utils.ZipUtil;
import com.nordetix.wallpaperrc.db.view.CustomLineProgressBar;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@SuppressWarnings("deprecation")
public class PreviewCategoryActivity extends BaseActivity implements View.OnClickListener, OnNativeAdStateChangeListener, AdConfigListener, GetCoinsListener {
    /**
     * Holds the most recently created instance so finishSelf can close it from elsewhere;
     * onDestroy clears it only when it still points at the instance being destroyed.
     */
    private static Activity instance;

    /**
     * Message code that onLoading sends to the handler; handleMessage removes any queued copies
     * once progress reaches 1.
     */
    protected static final int WHAT_INCREASE = 1;

    /**
     * Intent extra key; the value must be a Serializable Category, because onCreate casts it. The
     * same key forwards the category to CropperActivity.
     */
    public static final String KEY_CATEGORY = "key_category";
    /**
     * Extra key under which selectedPosition is passed to CropperActivity.
     */
    public static final String KEY_SELECTED_POSITION = "key_selected_position";

    private Toolbar toolbar;
    private HListView hlSticker;

    private GifImageView ivGif;
    private SimpleDraweeView ivGifBg;
    private ProgressBar progressBar;
    private Context mContext = this;

    /**
     * Download fraction from 0 to 1, written by the download callback and read by the handler when
     * it updates the bar.
     */
    private float progress;
    private Timer timer;

    /**
     * True when the category's GIF, background and previews are URLs; false when they are drawable
     * resource names.
     */
    private boolean isFromNet;
    private String mCategoryName;
    private Category mCategory;
    /**
     * Static, so one flag is shared by every instance. The unlock button sets it, showBackAd
     * clears it, and showAdDialog unlocks the category only while it is true.
     */
    public static boolean isNeedUnLock = false;

    private int selectedPosition;
    /**
     * Camera output file URI; it must outlive activity recreation, because the camera result is
     * read from this file rather than from the result intent.
     */
    private Uri mImageUri;
    private final int REQUEST_CODE_CAMERA = 1;
    private final int REQUEST_CODE_GALLERY = 2;

    private static final String INSTANCE_KEY_IMAGE_URI = "image_uri";

    private LinearLayout llCameraAndGallery;
    private CustomLineProgressBar numberProgressView;
    private GifDrawable gifDrawable;
    private Button btnDownload;
    private Button btnUnlock;
    private ArrayList<Sticker> mStickers;
    private LayoutInflater layoutInflater;

    private StickerAdapter adapter;
    /**
     * Guards downloadZip against a second request while one is running; both download callbacks
     * reset it.
     */
    private boolean isDownloading;

    private RCAd mFullScreenAd1;
    private boolean isBackAppodealShow = false;
    private boolean isFaceBookShow = false;
    private boolean faceBookCallback = false;
    private void loadfullAd(){
        isBackAppodealShow = false;
        try {
            mFullScreenAd1 = RCAd.buildFullScreenAd(this, "home_back", RCAppUtils.getMetaDataString(this, getString(com.nordetix.ad.R.string.facebook_key_full_back)), "",false,false,
                    new OnAdStateChangeListener() {
                        @Override
                        public void onAdLoaded() {
                            if(mFullScreenAd1 != null && !isBackAppodealShow){
                                mFullScreenAd1.show();
                            }
                            faceBookCallback = true;
                        }

                        @Override
                        public void onAdOpened() {
                            isFaceBookShow = true;
                        }

                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdLoadFailed(int errorCode) {
                            faceBookCallback = true;
                            showBackAppodealAd();
                        }

                        @Override
                        public void onAdCannotShow(int errorCode) {
                        }

                        @Override
                        public void onAdClicked() {
                        }
                    }, this,this);
            if (mFullScreenAd1 != null) {
                LogUtil.i(TAG,"loadfullAd mFullScreenAd1.....");
                mFullScreenAd1.loadAd();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("break","PreviewCategoryActivity onCreate");
        setParentContentView(R.layout.activity_preview_category);
        instance = this;
        // The intent must carry a Category under KEY_CATEGORY, because the next line dereferences
        // it.
        mCategory = (Category) getIntent()
                .getSerializableExtra(KEY_CATEGORY);

        // Replaces the serialized category's sticker list with the rows stored for its id, so the
        // strip shows what the database holds.
        mCategory.setStickers(DatabaseHelper.getInstance(mContext).getStickers(mCategory.getId()));

        mCategoryName = mCategory.getName();
        Log.e("break","mCategoryName"+mCategoryName);
        mStickers = mCategory.getStickers();

        // Category.FROM_NET is compared against isFromNet(), so that getter returns a code rather
        // than a boolean.
        isFromNet = mCategory.isFromNet() == Category.FROM_NET;

        mShareAndDownLoad = ShareAndDownLoad.buildInstance(this);
        loadAppodealAd();


        // Every field that the view setup reads (mCategory, mStickers, isFromNet, mCategoryName)
        // is filled before the base class's onCreate runs.
        super.onCreate(savedInstanceState);
    }

    /**
     * Finishes the last created instance if it is still alive; it does nothing when none exists.
     */
    public static void finishSelf(){
        if(instance != null){
            instance.finish();
        }
    }

    /**
     * 标题栏返回键
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Runs the back interstitial and clears isNeedUnLock before finishing, just as the
                // hardware back key does.
                showBackAd();



                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
    系统返回键
     */
    @Override
    public void onBackPressed() {
        // Same back-ad step as the toolbar arrow; super then finishes the activity.
        showBackAd();
        super.onBackPressed();
    }

    @Override
    protected void findAllView() {
        RelativeLayout rlGif = (RelativeLayout) findViewById(R.id.rl_gif);
        toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        hlSticker = (HListView) findViewById(R.id.hl_sticker);
        ivGif = (GifImageView) findViewById(R.id.iv_gif);
        ivGifBg = (SimpleDraweeView) findViewById(R.id.iv_gif_bg);

        progressBar = (ProgressBar) findViewById(com.nordetix.ad.R.id.pb_progress);
        llCameraAndGallery = (LinearLayout) findViewById(R.id.ll_camera_and_gallery);
        numberProgressView = (CustomLineProgressBar) findViewById(R.id.np_numberProgressBar);

        btnDownload = (Button) findViewById(R.id.btn_download);
        btnUnlock = (Button) findViewById(R.id.btn_unlock);
        // Must run after llCameraAndGallery and both buttons are found, because it toggles all
        // three.
        changeBtnsStatus();
        int windowWidth = DensityUtil.getWindowWidth(PreviewCategoryActivity.this);
        int margin = getResources().getDimensionPixelSize(R.dimen.gifview_marging);
        // The GIF frame spans the window minus both margins and keeps a 600:800 ratio; for
        // example, a 1080 px window with 30 px margins gives a width of 1020 and a height of 1020
        // * 800 / 600 = 1360.
        int gifWidth = windowWidth - margin * 2;
        RelativeLayout.LayoutParams lpGif = (RelativeLayout.LayoutParams) rlGif.getLayoutParams();
        lpGif.width = gifWidth;
        lpGif.height = (int) (gifWidth * 800 / 600f);



        String gifBgUri = mCategory.getBgUrl();
        // Placeholder shown behind the background image until Fresco has loaded it.
        ivGifBg.setBackgroundResource(R.drawable.icon_loading);
        if(!TextUtils.isEmpty(gifBgUri)){
            Uri uri;
            if(isFromNet){
                uri = Uri.parse(gifBgUri);
            }else{
                String packageName = getPackageName();
                int iconResId = getResources().getIdentifier(gifBgUri, "drawable", packageName);
                uri = Uri.parse("res://" + packageName + "/" + iconResId);
            }
            ivGifBg.setImageURI(uri);
        }

        adapter = new StickerAdapter(mStickers);
        hlSticker.setAdapter(adapter);
        // Simulates a tap on position 0; the id argument equals the position, because getItemId
        // returns the position.
        hlSticker.performItemClick(hlSticker.getChildAt(0), 0, hlSticker.getAdapter().getItemId(0));

        loadGif();
    }

    private void loadGif() {
        // Frees the previous GIF's native memory before a new one is decoded into the same field.
        if(gifDrawable != null){
            gifDrawable.recycle();
        }
        progressBar.setVisibility(View.VISIBLE);
        if(isFromNet){
            File gifDir = new File(Constant.GIF_DIR);
            if (!gifDir.exists()) {
                gifDir.mkdirs();
            }
            // One cached file per category name; for example, the category "Cats" is stored as
            // Constant.GIF_DIR + "Cats_gif.gif".
            final String path = Constant.GIF_DIR + mCategoryName + "_gif.gif";
            Log.e("break","path="+path);
            final File gif = new File(path);
            // An existing file counts as a complete cached GIF and is decoded without any network
            // access.
            if(gif.exists()){
                try {
                    gifDrawable = new GifDrawable(gif);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(gifDrawable != null && !gifDrawable.isRecycled()){
                    ivGif.setImageDrawable(gifDrawable);
                }
                progressBar.setVisibility(View.GONE);
            }else{
                final FinalHttp fh = new FinalHttp();
                fh.download(mCategory.getGifUrl(), path, true, new AjaxCallBack<File>() {
                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);
                        try {
                            // The downloaded file is written to the same path, so the File built
                            // before the request is decoded.
                            gifDrawable = new GifDrawable(gif);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if(gifDrawable != null && !gifDrawable.isRecycled()){
                            ivGif.setImageDrawable(gifDrawable);
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // Removes any partial file; otherwise the existence check above would
                        // treat it as a finished cache on the next load.
                        if (gif.exists()){
                            gif.delete();
                        }
                        progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }
                });
            }

        }else{
            String packageName = mContext.getPackageName();
            Resources resources = mContext.getResources();
            Log.e("break",mCategory.getGifUrl());
            // For local categories the GIF "url" is a drawable name, resolved against this
            // package.
            int resId = resources.getIdentifier(mCategory.getGifUrl(), "drawable", packageName);
            try {
                gifDrawable = new GifDrawable(resources, resId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If decoding failed, gifDrawable is either null or the recycled previous drawable, so
            // this check keeps a recycled drawable out of the view.
            if(gifDrawable != null && !gifDrawable.isRecycled()){
                ivGif.setImageDrawable(gifDrawable);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void init() {
        initActionBar();
    }

    /**
     * 初始化标题栏,使能返回按键，设置标题,
     */
    private void initActionBar() {
        setSupportActionBar(toolbar);
        // The title is the category name; home-as-up shows the back arrow that
        // onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setTitle(mCategory.getName());
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void setListener() {
        // All four controls share this activity's onClick, which dispatches on view id.
        findViewById(R.id.iv_gallery).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        btnUnlock.setOnClickListener(this);

        hlSticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.getItem(position);
            }
        });

    }

    /**
     * 接收相机和相册的回调返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: a null intent or a null URI ends quietly, and an unresolvable path or
        // any exception shows the cancel toast.
        if (requestCode == REQUEST_CODE_GALLERY && resultCode == Activity.RESULT_OK) {// 相册
            try {
                if (data != null){
                    Uri selectedImage = data.getData();
                    if (selectedImage == null) {
                        return;
                    }
                    // Turns the picked content URI into a file path, because CropperActivity
                    // receives a path and not a URI.
                    String picturePath = RCImageUtils.getRealPath(this, selectedImage);
                if (!TextUtils.isEmpty(picturePath)) {
                    startCropperActivity(picturePath);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.cancle_Image),
                            Toast.LENGTH_SHORT).show();
                }}
            } catch (Exception e) {
                Toast.makeText(mContext, mContext.getString(R.string.cancle_Image),
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        // Camera result: the photo was written to the EXTRA_OUTPUT file, so the path comes from
        // mImageUri; a file URI's getPath is its filesystem path.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {// 相机
            if (mImageUri != null){
                String imagePath = mImageUri.getPath();


                Log.e("break","PreviewCateGoryActivity imagepath"+imagePath+"mImageUri"+mImageUri);
                startCropperActivity(imagePath);
            }
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no temp path is available the camera is not launched, and the user sees nothing.
        if (!TextUtils.isEmpty(FileSystemUtil.getTempFilePath())){
            mImageUri = Uri.fromFile(new File(FileSystemUtil.getTempFilePath()));
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    private void startCropperActivity(String path) {
        // CropperActivity gets the image path, the whole category and the selected position.
        Intent intent = new Intent(mContext, CropperActivity.class);
        intent.putExtra("imagepath", path);
        intent.putExtra(KEY_CATEGORY, mCategory);
        intent.putExtra(KEY_SELECTED_POSITION, selectedPosition);
        startActivity(intent);
    }

    /**
     * 防止拍照时imgaeuri为空
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app can run long enough for this activity to be destroyed; saving the URI
        // lets the result still find the photo.
        outState.putParcelable(INSTANCE_KEY_IMAGE_URI, mImageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera output URI before onActivityResult reads it after recreation.
        mImageUri = savedInstanceState.getParcelable(INSTANCE_KEY_IMAGE_URI);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera:
                openCamera();
                EventUtil.event(this, "sticker", "Camera_sticker_"+mCategory.getName());
                break;
            case R.id.iv_gallery:
                openGallery();
                EventUtil.event(this, "sticker", "Edit_sticker_"+mCategory.getName());
                break;
            case R.id.btn_download:
                // Resets the bar to 0% and hides the button while the zip downloads; the onFailure
                // and failed-onSuccess paths show the button again.
                numberProgressView.setVisibility(View.VISIBLE);
                numberProgressView.setPrecent(0f, "0%");
                btnDownload.setVisibility(View.INVISIBLE);

                downloadZip();
                EventUtil.event(this, "Sticker_Download", "Download_sticker_Total");
                EventUtil.event(this, "Sticker_Download", "Download_sticker"+mCategory.getName());
                break;
            case R.id.btn_unlock:
                // The flag must be set before showUnlockDialog, because showAdDialog checks it to
                // decide whether to unlock.
                isNeedUnLock = true;
                showUnlockDialog();
                EventUtil.event(this, "Sticker_Unlock", "Unlock_sticker_Total");
                EventUtil.event(this, "Sticker_Unlock", "Unlock_sticker"+mCategory.getName());
                break;
        }

    }

    /**
     * Picks one of three states in priority order: a net category that is not downloaded shows
     * only Download; otherwise a locked category shows only Unlock; otherwise camera and gallery
     * appear. For example, a downloaded net category that is still locked shows Unlock.
     */
    private void changeBtnsStatus(){
        // Only status 1 means unpacked: 2 may be left over from a download the app was killed in.
        if(isFromNet && DatabaseHelper.getInstance(mContext).getCategoryDownloadStatus(mCategory.getId()) != Category.DOWNLOADED){
            Log.e("smaato","1");
            btnDownload.setVisibility(View.VISIBLE);
            btnUnlock.setVisibility(View.GONE);
            llCameraAndGallery.setVisibility(View.GONE);
        }else if(!LockManager.Lock.isUnlocked(mContext, mCategoryName)){
            Log.e("smaato","2");
            btnDownload.setVisibility(View.GONE);
            btnUnlock.setVisibility(View.VISIBLE);
            llCameraAndGallery.setVisibility(View.GONE);
        }else{
            Log.e("smaato","3");
            btnDownload.setVisibility(View.GONE);
            btnUnlock.setVisibility(View.GONE);
            llCameraAndGallery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloads, verifies and unpacks the category zip, then updates the database status, the
     * progress and the buttons.
     */
    private void downloadZip() {
        if(isDownloading) {
            return;
        }
        isDownloading  = true;
        // Marks the category as downloading in the database before the request starts; both
        // callbacks overwrite this status.
        DatabaseHelper.getInstance(mContext).changeCategoryDownloadStatus(mCategory.getId(), Category.DOWNLOADING);
        // For the category "Cats", the zip goes to Constant.STICKER_SOURCE_DIR + "Cats.zip" and is
        // unpacked into the directory Constant.STICKER_SOURCE_DIR + "Cats".
        final String path = Constant.STICKER_SOURCE_DIR + mCategoryName + ".zip";
        FinalHttp fh = new FinalHttp();
        // Allows up to 300000 for the request timeout, well above a default setting, so large zips
        // can finish.
        fh.configTimeout(300000);
        fh.download(mCategory.getZipUrl(), path, true, new AjaxCallBack<File>() {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);

                LogUtil.i(TAG, "onSuccess:" + mCategoryName);
                String md5 = Md5Util.getMd5(file.getAbsolutePath());
                String categoryMd5 = mCategory.getZipMd5();
                String zipPath;
                boolean isSuccess = false;
                zipPath = Constant.STICKER_SOURCE_DIR + mCategory.getName();
                // An empty expected MD5 skips the check; otherwise the file hash must equal the
                // trimmed expected value, ignoring case, so "ABC1 " matches "abc1".
                boolean isMd5Matched = TextUtils.isEmpty(categoryMd5)
                        || (md5 != null && md5.equalsIgnoreCase(categoryMd5.trim()));
                try {
                    Log.e("setLiveWallPaper","file"+file.getName()+file.getAbsolutePath());
                    if (isMd5Matched) {
                        // Unpacks only after the hash passes; an IOException while unpacking
                        // counts as a failed download.
                        ZipUtil.upZipFile(file, zipPath);
                        isSuccess = true;
                    } else {
                        isSuccess = false;
                    }
                } catch (IOException e) {
                    isSuccess = false;
                    Log.e("setLiveWallPaper","e"+e.toString());
                    e.printStackTrace();
                }
                // The zip is deleted in every outcome of onSuccess; only the unpacked directory is
                // kept.
                file.delete();
                LogUtil.i(TAG, "MD5:" + md5 + ":" + categoryMd5);
                if(isSuccess){
                    DatabaseHelper.getInstance(mContext).changeCategoryDownloadStatus(mCategory.getId(), Category.DOWNLOADED);
                }
                numberProgressView.setVisibility(View.INVISIBLE);
                // Success records progress 100 and DOWNLOADED, then changeBtnsStatus switches to
                // Unlock or to camera and gallery; failure resets the progress to 0 and the status
                // to NOT_DOWNLOADED and brings back the Download button.
                if (isSuccess) {
                    changeBtnsStatus();
                    Toast.makeText(mContext, mContext.getString(R.string.download_success),
                            Toast.LENGTH_SHORT).show();
                    DatabaseHelper.getInstance(mContext).changeCategoryDownloadProgress(mCategory.getId(), 100);
                    DatabaseHelper.getInstance(mContext).changeCategoryDownloadStatus(mCategory.getId(), Category.DOWNLOADED);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.download_failed),
                            Toast.LENGTH_SHORT).show();
                    numberProgressView.setVisibility(View.INVISIBLE);
                    btnDownload.setVisibility(View.VISIBLE);
                    DatabaseHelper.getInstance(mContext).changeCategoryDownloadProgress(mCategory.getId(), 0);
                    DatabaseHelper.getInstance(mContext).changeCategoryDownloadStatus(mCategory.getId(), Category.NOT_DOWNLOADED);
                }
                isDownloading = false;
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Deletes any partial zip and resets the database and UI to their not-downloaded
                // state, so the user can retry.
                File file = new File(path);
                if (file.exists()){
                    file.delete();
                }
                DatabaseHelper.getInstance(mContext).changeCategoryDownloadProgress(mCategory.getId(), 0);
                DatabaseHelper.getInstance(mContext).changeCategoryDownloadStatus(mCategory.getId(), Category.NOT_DOWNLOADED);

                numberProgressView.setVisibility(View.INVISIBLE);
                btnDownload.setVisibility(View.VISIBLE);
                isDownloading = false;
                Log.e("break", "onFailure -------------");
                Toast.makeText(mContext, mContext.getString(R.string.download_failed),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                // Fraction of bytes received; for example, 2,500,000 of 10,000,000 gives 0.25,
                // shown as "25%". Equal counts, including 0 of 0, give exactly 1.
                if(current == count){
                    progress = 1f;
                }else{
                    progress = current / (float)count;
                }
                // The bar is updated through the handler rather than directly from this callback.
                handler.sendEmptyMessage(WHAT_INCREASE);
            }
        });
    }

    /**
     * Created with no Looper argument, so it runs on the thread that built the activity, where
     * view updates belong.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            numberProgressView.setPrecent(progress, ((int)(progress * 100)) + "%"); // 设置当前进度
            // Once the bar shows completion, any update messages still queued are dropped.
            if (progress >= 1) {
                handler.removeMessages(WHAT_INCREASE);
            }
        }
    };

    @Override
    public void onAdLoaded(NativeAd nativeAd) {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLoadFailed(int errorCode) {

    }

    @Override
    public void onAdCannotShow(int errorCode) {

    }

    @Override
    public void onAdClicked() {

    }

    /**
     * Sets one flag for each ad source listed in the home ad config; the Facebook entry also
     * stores its timeout, while its order is read only for the log.
     */
    @Override
    public void onAdConfigLoaded(AdConfig adConfig) {
        Log.e(TAG,"获取广告配置回调了"+adConfig.toString());
        Log.e("adConfig" ,"activity 获取到广告配置回调");
        List<HomeAd> adList = adConfig.getHomeAd().getAdList();
        Log.e("homepagead" ,"adList"+adList.size());
        if(adList.size() > 0) {
            for (int i = 0; i < adList.size(); i++) {
                HomeAd homeAd = adList.get(i);
                Log.e("homepagead" ,"homeAd.getAdSource()"+homeAd.getAdSource());
                if (homeAd.getAdSource() == Constants.AD_HOME_SOURCE_FACEBOOK) {
                    fb_timeout = homeAd.getTimeout();
                    int fb_order = homeAd.getOrderState();
                    needFbAd = true;
                    Log.e("homepagead" ,"加载首页facebook广告fb_timeout"+fb_timeout+"fb_order"+fb_order);
                } else if (homeAd.getAdSource() == Constants.AD_HOME_SOURCE_APPODEAL) {
                    needAppodealAd = true;
                    Log.e("homepagead" ,"需要加载appodeal广告");
                } else if (homeAd.getAdSource() == Constants.AD_HOME_SOURCE_ADMOB) {
                    needAdmobAd = true;
                    Log.e("homepagead" ,"需要加载admob广告");
                } else if (homeAd.getAdSource() == Constants.AD_HOME_SOURCE_RC) {
                    needRcAd = true;
                    Log.e("homepagead" ,"需要加载RcAd");
                }
            }
        }
    }
    @Override
    public void onAdConfigFailLoaded() {
        // When the config cannot be loaded, only the Appodeal flag is set.
        needAppodealAd = true;
    }

    @Override
    public void onCoinsGeted(int credits, int type) {
    }

    @Override
    public void onDialogClicked() {

    }

    /**
     * Binds each sticker's preview into a row of the horizontal list; the list is the same
     * ArrayList that mCategory holds.
     */
    private class StickerAdapter extends BaseAdapter {
        ArrayList<Sticker> list;

        public StickerAdapter(ArrayList<Sticker> data) {
            this.list = data;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Sticker getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and only the image URI is rebound for each position.
            if (convertView == null)
                convertView = View.inflate(PreviewCategoryActivity.this,
                        R.layout.itemlist_hl_part, null);
            Sticker sticker = getItem(position);
            SimpleDraweeView img = (SimpleDraweeView) convertView.findViewById(R.id.edit_preview_img);
            ImageView lockView = (ImageView) convertView.findViewById(R.id.iv_lock);
            Uri uri = null;
            if(isFromNet){
                uri = Uri.parse(sticker.getPreview());
            }else{
                String packageName = mContext.getPackageName();
                int resId = mContext.getResources().getIdentifier(sticker.getPreview(), "drawable", packageName);

                uri = Uri.parse("res://" + packageName + "/" + resId);
            }
            img.setImageURI(uri);
            return convertView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null until findAllView runs; otherwise every row is rebound each time the
        // activity returns to the foreground.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }


    private ShareAndDownLoad mShareAndDownLoad;
    private int fb_timeout;
    public boolean needFbAd = false;
    public boolean needAppodealAd = false;
    public boolean needAdmobAd = false;
    public boolean needRcAd = false;

    /**
     * Stores the unlocked state for this category name, then refreshes the buttons so camera and
     * gallery appear.
     */
    private void unLock(){
        Log.e("smaato","unLock");
        LockManager.Lock.changeLockStatus(mContext, mCategoryName, true);
        changeBtnsStatus();
    }

    public void loadAppodealAd(){
        Log.e("MainPicActivity", "加载全屏广告loadAppodealAd()");
    }

    /**
     * Requests more coins every time it is called; the category is unlocked at once only when the
     * unlock button set isNeedUnLock.
     */
    public void showAdDialog(){
        RcAd.getMoreCoins(this, this);
        if (isNeedUnLock) {
            unLock();
            EventUtil.event(this, "AD", "AD_Fullscreen_Total");
        }
    }

    private void showUnlockDialog(){
       showAdDialog();
    }
    public void showBackAppodealAd(){
    }

    /**
     * Clears isNeedUnLock first, so a pending unlock cannot take effect once the user leaves, then
     * asks RcAd to show the back interstitial.
     */
    private void showBackAd(){
        isNeedUnLock = false;
        RcAd.getInstance(PreviewCategoryActivity.this). showBackInterstitialHeyzap(this,true,0);
    }

    @Override
    protected void onDestroy() {
        // Releases the GIF's native memory, because the drawable is not reused after destruction.
        if(gifDrawable != null){
            gifDrawable.recycle();
        }
        if (mFullScreenAd1 != null) {
            mFullScreenAd1.release();
        }
        // A newer instance may already have replaced the static reference; only this activity's
        // own reference is cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
