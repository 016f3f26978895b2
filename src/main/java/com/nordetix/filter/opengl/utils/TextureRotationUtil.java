package com.nordetix.filter.opengl.utils;

import android.graphics.RectF;

/**
 * Corner lists of a rect, for vertex and texture coordinate buffers.
 */
public class TextureRotationUtil {

    /**
     * The rect's corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right,
     * turned by rotation degrees (0, 90, 180 or 270) clockwise.
     */
    public static float[] getImageCoordinateRotation(int rotation, RectF rect) {
        float[] bl = {rect.left, rect.bottom};
        float[] br = {rect.right, rect.bottom};
        float[] tl = {rect.left, rect.top};
        float[] tr = {rect.right, rect.top};
        float[][] order;
        switch (rotation) {
            case 90:
                order = new float[][]{br, tr, bl, tl};
                break;
            case 180:
                order = new float[][]{tr, tl, br, bl};
                break;
            case 270:
                order = new float[][]{tl, bl, tr, br};
                break;
            default:
                order = new float[][]{bl, br, tl, tr};
                break;
        }
        float[] result = new float[8];
        for (int i = 0; i < 4; i++) {
            result[i * 2] = order[i][0];
            result[i * 2 + 1] = order[i][1];
        }
        return result;
    }

    /**
     * The rect's corners around its edge (for GL_LINE_LOOP): left-top, right-top, right-bottom,
     * left-bottom.
     */
    public static float[] getRectCoordinate(RectF rect) {
        return new float[]{
                rect.left, rect.top,
                rect.right, rect.top,
                rect.right, rect.bottom,
                rect.left, rect.bottom};
    }
}
