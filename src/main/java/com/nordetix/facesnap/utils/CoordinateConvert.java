package com.nordetix.facesnap.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts between screen pixels (origin top-left, y down) and GL units: x in [-ratio, ratio],
 * y in [-1, 1] with y up, ratio = screen width / height. No init call exists, so the screen size
 * is read from the system display metrics on every call.
 */
public class CoordinateConvert {

    /** Screen width the effect configs are designed for. */
    private static final float DESIGN_WIDTH = 1080f;

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static float width() {
        return metrics().widthPixels;
    }

    private static float height() {
        return metrics().heightPixels;
    }

    public static float getRatio() {
        return width() / height();
    }

    public static float toGLX(float screenX) {
        return (screenX / width() * 2 - 1) * getRatio();
    }

    public static float toGLY(float screenY) {
        return 1 - screenY / height() * 2;
    }

    public static float toScreenX(float glX) {
        return (glX / getRatio() + 1) / 2 * width();
    }

    public static float toScreenY(float glY) {
        return (1 - glY) / 2 * height();
    }

    public static float toGLWidth(float screenWidth) {
        return screenWidth / width() * 2 * getRatio();
    }

    public static float toGLHeight(float screenHeight) {
        return screenHeight / height() * 2;
    }

    /**
     * Scales a pixel value given for a 1080-pixel-wide screen to this screen's width.
     */
    public static int getScreenWidthPosition(int designValue) {
        return (int) (designValue * width() / DESIGN_WIDTH);
    }
}
