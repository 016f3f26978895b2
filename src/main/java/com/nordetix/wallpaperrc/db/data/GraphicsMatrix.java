/*
 * Accumulates 2D translate, scale and rotate steps in an android.graphics.Matrix and applies them
 * to point arrays and rectangles. Each step is post-concatenated, so it acts after every step
 * already recorded; initMatrix also only adds a translation and does not reset the matrix.
 */
package com.nordetix.wallpaperrc.db.data;

import android.graphics.Matrix;
import android.graphics.RectF;

public class GraphicsMatrix {
    private Matrix mGraphicsMatrix;


    public GraphicsMatrix() {
        mGraphicsMatrix = new Matrix();
    }


    public void initMatrix(float x, float y) {
        mGraphicsMatrix.postTranslate(x, y);
    }

    public void translate(float x, float y) {
        mGraphicsMatrix.postTranslate(x, y);
    }

    public void scale(float scale_x, float scale_y, float pivot_x, float pivot_y) {
        mGraphicsMatrix.postScale(scale_x, scale_y, pivot_x, pivot_y);
    }

    public void rotate(float degree, float centerX, float centerY) {
        mGraphicsMatrix.postRotate(degree, centerX, centerY);
    }

    public void mapPoints(float[] dst, float[] src) {
        // src and dst hold x,y pairs, and each pair is mapped through all the steps recorded so
        // far.
        mGraphicsMatrix.mapPoints(dst, src);
    }

    public void mapRect(RectF dst, RectF src) {
        mGraphicsMatrix.mapRect(dst, src);
    }

}
