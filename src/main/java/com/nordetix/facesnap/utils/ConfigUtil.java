package com.nordetix.facesnap.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nordetix.facesnap.imagespick.Constant;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads effect configs and their pictures. Downloaded things are files on disk; built-in things
 * (isDownload false) are assets, found by name at the assets root or in one of the effect folders.
 * A saved wallpaper is the folder Constant.ZIP_CACHE_DIR/&lt;wallpaperName&gt;.
 */
public class ConfigUtil {

    /** Asset folders of the built-in effects, searched in this order. */
    private static final String[] ASSET_DIRS = {"", "partial/", "click/", "full/", "sticker/"};

    /** Name of a saved wallpaper's program list inside its folder. */
    private static final String CONFIG_PREFIX = "com_nordetix_wallpaper_config_";

    public static String loadFromAssetsFile(String assetPath, Resources resources) {
        InputStream in = null;
        try {
            in = resources.getAssets().open(assetPath);
            return FileUtil.readStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * @param baseDir    folder of downloaded resources, ending in "/"
     * @param subDir     sub folder of baseDir; null or empty for none
     * @param isDownload true: read baseDir/subDir/name from disk; false: read the asset name
     */
    public static Bitmap loadDiyBitmap(Context context, String baseDir, String subDir, String name,
                                       boolean isDownload) {
        if (name == null) {
            return null;
        }
        if (isDownload) {
            String dir = baseDir;
            if (subDir != null && subDir.length() > 0) {
                dir = new File(baseDir, subDir).getPath();
            }
            return decodeFile(new File(dir, name));
        }
        return loadAssetBitmap(context, name);
    }

    /**
     * A picture of a saved wallpaper (isDownload true), or a built-in asset.
     */
    public static Bitmap loadBitmap(Context context, String wallpaperName, String name, boolean isDownload) {
        if (name == null) {
            return null;
        }
        if (isDownload) {
            return decodeFile(new File(getWallpaperDir(wallpaperName), name));
        }
        return loadAssetBitmap(context, name);
    }

    /**
     * The program list of a saved wallpaper. Nothing is encrypted, so isEncrypt changes nothing.
     */
    public static String getConfig(Context context, String wallpaperName, boolean isDownload,
                                   boolean isEncrypt) throws IOException {
        return getProgramJson(context, wallpaperName, CONFIG_PREFIX + wallpaperName + ".cfg",
                isDownload, isEncrypt);
    }

    public static String getProgramJson(Context context, String wallpaperName, String filename,
                                        boolean isDownload, boolean isEncrypt) throws IOException {
        if (isDownload) {
            return FileUtil.readSdcardFile(new File(getWallpaperDir(wallpaperName), filename).getPath());
        }
        InputStream in = context.getAssets().open(wallpaperName + "/" + filename);
        try {
            return FileUtil.readStream(in);
        } finally {
            close(in);
        }
    }

    private static File getWallpaperDir(String wallpaperName) {
        return new File(Constant.ZIP_CACHE_DIR, wallpaperName);
    }

    private static Bitmap decodeFile(File file) {
        if (!file.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    private static Bitmap loadAssetBitmap(Context context, String name) {
        for (String dir : ASSET_DIRS) {
            InputStream in = null;
            try {
                in = context.getAssets().open(dir + name);
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // not in this folder, try the next one
            } finally {
                close(in);
            }
        }
        return null;
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
