package com.nordetix.facesnap.imagespick;

import android.os.Environment;

import java.util.Random;

/**
 * App-wide folders and flags. PIC_SAVE_DIR and ZIP_CACHE_DIR have no trailing '/'; the other
 * folders end with '/' because names are appended to them directly.
 */
public class Constant {
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FaceSnap";

    /** Saved photos, listed by the photo tab. */
    public static String PIC_SAVE_DIR = ROOT + "/photos";
    /** Downloaded sticker categories (zip files and their unzipped folders). */
    public static String STICKER_SOURCE_DIR = ROOT + "/.stickersource/";
    public static String STICKER_DIR = ROOT + "/.sticker/";
    public static String PARTIAL_DIR = ROOT + "/.partial/";
    public static String GIF_DIR = ROOT + "/.gif/";
    public static String ZIP_CACHE_DIR = ROOT + "/.zipcache";

    public static String tempDir;
    public static Random random = new Random();

    /** Status bar height in pixels, set at startup. */
    public static int STATEBARHEIGHT = 0;
    /** Whether the home full-screen ad was already shown in this process. */
    public static boolean homeFullScreenShow = false;
    public static boolean homeHeyzapFullScreenShow = false;
}
