/*
 * A crop screen that loads the image named by the "imagepath" extra and shows a crop frame shaped
 * like the screen in portrait. On the OK menu item it takes the cropped bitmap, scales it down if
 * it is larger than the window, and stores it in the shared bitmap cache under the image path. It
 * then opens EditActivity with the same path, category and selected position, and closes itself.
 * The category and position come in as extras and are only passed along.
 */
package com.nordetix.wallpaperrc.db.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.nordetix.ad.utils.LogUtil;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.cropper.CropImageView;
import com.nordetix.facesnap.utils.DensityUtil;
import com.nordetix.facesnap.utils.ScaleBitmap;
import com.nordetix.opengl.bean.Category;
import com.nordetix.wallpaperrc.db.utils.BitmapLruCache;

/**
 * 图片的编辑
 */
@SuppressLint("NewApi")
public class CropperActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext = this;
    private String TAG = "CropperActivity";
    private int windowWidth, windowHeigth;
    private String imagepath;
    private CropImageView cropImageView;
    private Toolbar toolbar;
    private Bitmap loadBitmap;
    private Category category;
    private int selectedPosition;
    /**
     * The handler has no cases, so any message sent to it is dropped.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("break", "CropperActivity onCreate");
        // Both the layout and the extras are set before super.onCreate, because the base class
        // sets the layout and runs init from inside that call.
        setParentContentView(R.layout.activity_cropper);
        Intent intent = getIntent();
        category = (Category) intent.getSerializableExtra("key_category");
        selectedPosition = intent.getIntExtra("key_selected_position", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cropper_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        case R.id.cropper_ok:
            try {
                if (cropImageView != null) {
                    Bitmap bmpCropper = cropImageView.getCroppedImage();

                    if (bmpCropper != null) {
                        // Scaling happens only when the crop is wider or taller than the window; a
                        // smaller crop is cached at its own size.
                        if (bmpCropper.getWidth() > windowWidth || bmpCropper.getHeight() > windowHeigth) {
                            float scaleW = (float) windowWidth / bmpCropper.getWidth();
                            float scaleH = (float) windowHeigth / bmpCropper.getHeight();
                            LogUtil.i(TAG, windowWidth + ":" + bmpCropper.getWidth() + ":" + scaleW);
                            LogUtil.i(TAG, windowHeigth + ":" + bmpCropper.getHeight() + ":" + scaleH);
                            // Taking the larger ratio makes the result at least as big as the
                            // window in both directions, with one side matching it. For a
                            // 1080x1920 window and a 2160x3000 crop, scaleW is 0.5 and scaleH is
                            // 0.64, so 0.64 wins and the crop becomes 1382x1920.
                            float scale = scaleW > scaleH ? scaleW : scaleH;
                            int newBmpW = Math.round(bmpCropper.getWidth() * scale);
                            int newBmpH = Math.round(bmpCropper.getHeight() * scale);
                            bmpCropper = Bitmap.createScaledBitmap(bmpCropper, newBmpW, newBmpH, true);
                        }
                        // The cache is emptied first, so it holds only this one crop, keyed by the
                        // image path that EditActivity receives as an extra.
                        BitmapLruCache.getInstance().clearCache();
                        BitmapLruCache.getInstance().addBitmapToCache(imagepath, bmpCropper);
                        Intent intent = new Intent(mContext, EditActivity.class);
                        intent.putExtra("imagepath", imagepath);
                        Log.e("break", "CropperActivity imagepath" + imagepath);
                        intent.putExtra("key_category", category);
                        intent.putExtra("key_selected_position", selectedPosition);
                        startActivity(intent);
                        PreviewCategoryActivity.finishSelf();
                        finish();
                        // The source bitmap is recycled only after the crop has been taken and
                        // cached.
                        if(loadBitmap!=null){
                            // The closing screen may still draw: the view lets go of the bitmap first.
                            cropImageView.setImageBitmap(null);
                            loadBitmap.recycle();
                        }

                    }
                }
            } catch (Exception e) {
                // Any failure is only logged, and the activity stays open so the user can crop
                // again.
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
        // The base handler still sees every item; for the home arrow it also calls the back hook
        // after finish.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

    }

    private void initActionBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.cropper_title_name));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void findAllView() {
        toolbar = (Toolbar) findViewById(R.id.tb_cropper_toolbar);
        cropImageView = (CropImageView) findViewById(R.id.cv_cropper_imageview);
    }

    @Override
    protected void init() {
        initActionBar();
        // The image path is read here in init rather than in onCreate; it is used both for loading
        // and as the cache key.
        imagepath = getIntent().getStringExtra("imagepath");
        windowWidth = DensityUtil.getWindowWidth(mContext);
        windowHeigth = DensityUtil.getWindowHeigth(mContext);
        LogUtil.i(TAG, windowWidth + ":" + windowHeigth);
        // If no bitmap loads, the view is left empty and no crop settings are applied.
        loadBitmap = ScaleBitmap.getScaleBitmap(imagepath);
        if (loadBitmap != null) {
            cropImageView.setImageBitmap(loadBitmap);
            cropImageView.setFixedAspectRatio(true);
            // The shorter side always goes first, so the frame is portrait-shaped in either
            // orientation: a 1920x1080 window still gives a 1080:1920 ratio.
            if (windowWidth < windowHeigth) {
                cropImageView.setAspectRatio(windowWidth, windowHeigth);
            } else {
                cropImageView.setAspectRatio(windowHeigth, windowWidth);
            }
            cropImageView.setGuidelines(1);
        }

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }
}
