/*
 * Wraps display calls to the shared MyApplication.imageLoader with three preset option sets.
 * Network images are cached in memory and on disk. Local files are cached in memory only and
 * scaled exactly. Large images are not cached and are stretched to size. One lazily created
 * instance holds all three presets.
 */
package com.nordetix.facesnap.manager;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nordetix.facesnap.imagespick.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows images through the Universal-Image-Loader set up in MyApplication.
 */
public class ImageLoaderHelper {
    private static ImageLoaderHelper instance;
    private final DisplayImageOptions mNetOptions;
    private final DisplayImageOptions mLocalOptions;
    private final DisplayImageOptions mLargeOptions;

    private ImageLoaderHelper() {
        // RGB_565 uses half the memory per pixel of ARGB_8888 but has no alpha, so images shown
        // with these presets lose their transparency.
        mNetOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        mLocalOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Skips both caches, so each display decodes the image again; no bitmap config is set,
        // which leaves the library default in place.
        mLargeOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
    }

    public static synchronized ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    private ImageLoader loader() {
        // Read on every call, so MyApplication must have set imageLoader before the first display.
        return MyApplication.imageLoader;
    }

    public void displayImage(String url, ImageView imageView) {
        loader().displayImage(url, imageView, mNetOptions);
    }

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        // Null options fall back to the network preset.
        loader().displayImage(url, imageView, options != null ? options : mNetOptions, listener);
    }

    /**
     * path is a plain file path.
     */
    public void displayLocalImage(String path, ImageView imageView) {
        loader().displayImage("file://" + path, imageView, mLocalOptions);
    }

    /**
     * uri already carries its scheme, e.g. "file://...".
     */
    public void displayLargeImage(String uri, ImageView imageView) {
        loader().displayImage(uri, imageView, mLargeOptions);
    }
}
