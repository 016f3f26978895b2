package com.nordetix.wallpaperrc.db.utils;

import com.nordetix.wallpaperrc.db.data.MatrixData;

/**
 * The renderers' shared projection, camera and matrix stack. Each program keeps its own
 * MatrixData, so nothing reads this back.
 */
public class MatrixState {
    private static final MatrixData matrixData = new MatrixData();

    public static void setProjectOrtho(float left, float right, float bottom, float top, float near, float far) {
        matrixData.setProjectOrtho(left, right, bottom, top, near, far);
    }

    public static void setCamera(float cx, float cy, float cz, float tx, float ty, float tz,
                                 float upx, float upy, float upz) {
        matrixData.setCamera(cx, cy, cz, tx, ty, tz, upx, upy, upz);
    }

    public static void setInitStack() {
        matrixData.InitStack();
    }
}
