/*
 * Tracks the transform of a touch-edited rectangle in two parallel forms. A GraphicsMatrix maps
 * the untouched source points srcPs and rect srcRect into dstPs and dstRect for hit-testing and
 * outlines. Separate OpenGL translate, scale and rotate matrices are combined with camera and
 * projection matrices into an MVP matrix. initRect must run before the touch handlers, because it
 * creates the point objects they write to. Each gesture starts with onDownEnent, and each touch
 * handler then derives a small delta and calls setMatrix(int), which updates both forms together.
 */
package com.nordetix.wallpaperrc.db.data;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.nordetix.facesnap.utils.CoordinateConvert;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Stack;

public class MatrixData {

    /**
     * Control-point indices run clockwise from the top-left corner, with the centre at 8; this
     * order matches the nine x,y pairs built in the constructor.
     */
    public static final int CTR_NONE = -1;
    public static final int CTR_LEFT_TOP = 0;
    public static final int CTR_MID_TOP = 1;
    public static final int CTR_RIGHT_TOP = 2;
    public static final int CTR_RIGHT_MID = 3;
    public static final int CTR_RIGHT_BOTTOM = 4;
    public static final int CTR_MID_BOTTOM = 5;
    public static final int CTR_LEFT_BOTTOM = 6;
    public static final int CTR_LEFT_MID = 7;
    public static final int CTR_MID_MID = 8;

    public static final int OPER_DEFAULT = -1;
    /**
     * Select the branch taken in setMatrix(int).
     */
    public static final int OPER_TRANSLATE = 0;
    public static final int OPER_SCALE = 1;
    public static final int OPER_ROTATE = 2;

    /**
     * setMatrix(float[]) stores the caller's array itself, so changes the caller makes later are
     * visible through getMatrix.
     */
    private float[] mMatrixs = new float[16];

    private RectF dstRect;
    private RectF srcRect;
    private float[] srcPs;
    private float[] dstPs;
    /**
     * Per-move translation increment, not the total offset since touch down.
     */
    private float deltaX;
    private float deltaY;
    private float scaleValue;
    /**
     * preDegree is the finger angle at the current move and lastDegree the angle at the previous
     * one; only their difference is applied.
     */
    private float preDegree;
    private float lastDegree;
    private float preDownX, preDownY;
    private int current_ctr;
    private RectF drawRect;
    /**
     * In translate, prePivot holds the total finger offset since touch down and lastPivot the
     * offset at the previous move.
     */
    private PointF prePivot, lastPivot, lastPoint;
    private Path rectPath;

    /**
     * An int, so RECT_DEFAUL / 2 is the integer 1.
     */
    private int RECT_DEFAUL = 2;
    private GraphicsMatrix mGraphicsMatrix;

    public MatrixData() {
        dstRect = new RectF(0, 0, RECT_DEFAUL, RECT_DEFAUL);
        srcRect = new RectF(0, 0, RECT_DEFAUL, RECT_DEFAUL);
        // Nine x,y pairs on a 2 by 2 square: (0,0), (1,0), (2,0), (2,1), (2,2), (1,2), (0,2),
        // (0,1), (1,1).
        srcPs = new float[]{0, 0, RECT_DEFAUL / 2, 0, RECT_DEFAUL, 0,
                RECT_DEFAUL, RECT_DEFAUL / 2, RECT_DEFAUL, RECT_DEFAUL, RECT_DEFAUL / 2, RECT_DEFAUL,
                0, RECT_DEFAUL, 0, RECT_DEFAUL / 2, RECT_DEFAUL / 2, RECT_DEFAUL / 2};
        dstPs = new float[]{0, 0, RECT_DEFAUL / 2, 0, RECT_DEFAUL, 0,
                RECT_DEFAUL, RECT_DEFAUL / 2, RECT_DEFAUL, RECT_DEFAUL, RECT_DEFAUL / 2, RECT_DEFAUL,
                0, RECT_DEFAUL, 0, RECT_DEFAUL / 2, RECT_DEFAUL / 2, RECT_DEFAUL / 2};
        deltaX = 0;
        deltaY = 0;
        scaleValue = 1.0f;
        current_ctr = -1;
        // Creates mGraphicsMatrix, so it must run before setMatrix(int) is reached.
        InitStack();
        rectPath = new Path();
    }

    public void initRect(RectF rect) {
        // Runs only on the first call; once the pivots exist, later rectangles are ignored.
        if (prePivot == null || lastPivot == null) {
            float left = CoordinateConvert.toGLX(rect.left);
            float top = CoordinateConvert.toGLY(rect.top);
            float right = CoordinateConvert.toGLX(rect.right);
            float bottom = CoordinateConvert.toGLY(rect.bottom);
            drawRect = new RectF(left, top, right, bottom);
            prePivot = new PointF((left + right) / 2, (bottom + top) / 2);
            lastPoint = new PointF(0, 0);
            lastPivot = new PointF(0, 0);
            srcRect = new RectF(left, top, right, bottom);
            dstRect = new RectF(left, top, right, bottom);
            // Replaces the nine-point layout with five points: four corners clockwise from the
            // top-left, then the centre at indices 8 and 9, which scale and rotate use as their
            // pivot.
            srcPs = new float[]{left, top, right, top, right, bottom,
                    left, bottom, (left + right) / 2, (top + bottom) / 2};
            // A separate copy, so mapping into dstPs never alters the source points.
            dstPs = srcPs.clone();
        }
    }

    public void setMatrix(float mMatrixs[]) {
        this.mMatrixs = mMatrixs;
    }

    public float[] getMatrix() {
        return mMatrixs;
    }

    public float[] getDstPs() {
        return dstPs;
    }

    /**
     * Reused buffer: each call overwrites the array returned by the previous one.
     */
    float winDstPs[] = new float[8];

    public float[] getWindowDstPs() {
        // Converts only the four corners (the first 8 values); the centre is left out.
        winDstPs[0] = CoordinateConvert.toScreenX(dstPs[0]);
        winDstPs[1] = CoordinateConvert.toScreenY(dstPs[1]);
        winDstPs[2] = CoordinateConvert.toScreenX(dstPs[2]);
        winDstPs[3] = CoordinateConvert.toScreenY(dstPs[3]);
        winDstPs[4] = CoordinateConvert.toScreenX(dstPs[4]);
        winDstPs[5] = CoordinateConvert.toScreenY(dstPs[5]);
        winDstPs[6] = CoordinateConvert.toScreenX(dstPs[6]);
        winDstPs[7] = CoordinateConvert.toScreenY(dstPs[7]);
        return winDstPs;
    }

    public void onDownEnent(MotionEvent event) {
        float pointX = CoordinateConvert.toGLX(event.getX());
        float pointY = CoordinateConvert.toGLY(event.getY());
        preDownX = pointX;
        preDownY = pointY;
        // Baseline angle of the touch about the current centre, so the first rotate move turns
        // only by how far the finger has swung since touch down.
        lastDegree = computeDegree(new PointF(pointX, pointY), new PointF(dstPs[8], dstPs[9]));
        lastPoint.x = pointX;
        lastPoint.y = pointY;
        // Zeroing lastPivot makes the first translate delta equal the whole offset from the down
        // point.
        lastPivot.x = 0;
        lastPivot.y = 0;
    }

    public void translate(MotionEvent event) {
        float pointX = CoordinateConvert.toGLX(event.getX());
        float pointY = CoordinateConvert.toGLY(event.getY());
        // E.g. a touch down at x 0.2 that moves to 0.25 and then 0.3 gives prePivot.x 0.05 and
        // then 0.1, so deltaX is 0.05 each time.
        prePivot.x = pointX - lastPoint.x;
        prePivot.y = pointY - lastPoint.y;
        deltaX = prePivot.x - lastPivot.x;
        deltaY = prePivot.y - lastPivot.y;
        lastPivot.x = prePivot.x;
        lastPivot.y = prePivot.y;
        setMatrix(OPER_TRANSLATE);
    }

    /**
     * 以中心点为缩放中心，按手指到中心点距离的变化比例进行缩放
     */
    public void scale(MotionEvent event) {
        int pos = current_ctr * 2;
        float x2 = CoordinateConvert.toGLX(event.getX());
        float y2 = CoordinateConvert.toGLY(event.getY());
        float x1 = preDownX;
        float y1 = preDownY;
        float x3 = dstPs[8];
        float y3 = dstPs[9];
        // The ratio compares the finger's distance from the centre now with its distance at the
        // previous move; going from 0.2 to 0.3 away gives 1.5. If the previous point sits exactly
        // on the centre the divisor is 0, and float division then yields Infinity or NaN.
        float currentDistance = getDistanceOfTwoPoints(x2, y2, x3, y3);
        float preDistance = getDistanceOfTwoPoints(x1, y1, x3, y3);
        scaleValue = currentDistance / preDistance;
        // Moving the reference forward makes each ratio incremental, so the product of all ratios
        // in a gesture equals the total change in distance.
        preDownX = x2;
        preDownY = y2;
        setMatrix(OPER_SCALE);
    }

    public void rotate(MotionEvent event) {
        float x2 = CoordinateConvert.toGLX(event.getX());
        float y2 = CoordinateConvert.toGLY(event.getY());
        if (event.getPointerCount() == 2) {
            // The angle of the first finger about the second.
            preDegree = computeDegree(new PointF(x2, y2), new PointF(CoordinateConvert.toGLX(event.getX(1)),
                    CoordinateConvert.toGLY(event.getY(1))));
        } else {
            // With one finger, the angle is measured about the rectangle's current centre.
            preDegree = computeDegree(new PointF(x2, y2), new PointF(dstPs[8], dstPs[9]));
        }
        setMatrix(OPER_ROTATE);
        // Keeps the next move from reapplying the rotation just made.
        lastDegree = preDegree;
    }

    /**
     * The OpenGL matrices get the delta about the origin, while the GraphicsMatrix gets it about
     * the current centre. Then dstPs and dstRect are recomputed from the source data, even when
     * the operation value matches no case.
     */
    private void setMatrix(int operation) {
        switch (operation) {
            case OPER_TRANSLATE:
                translate(deltaX, deltaY, 0);
                mGraphicsMatrix.translate(deltaX, deltaY);
                break;
            case OPER_SCALE:
                // A z factor of 1 leaves depth unchanged.
                scale(scaleValue, scaleValue, 1);
                mGraphicsMatrix.scale(scaleValue, scaleValue, dstPs[8], dstPs[9]);
                break;
            case OPER_ROTATE:
                // Rotates about the z axis, in the screen plane.
                rotate(preDegree - lastDegree, 0, 0, 1);
                mGraphicsMatrix.rotate(preDegree - lastDegree, dstPs[8], dstPs[9]);
                break;

        }
        mGraphicsMatrix.mapPoints(dstPs, srcPs);
        mGraphicsMatrix.mapRect(dstRect, srcRect);
        // mapRect returns a sorted rect with top no greater than bottom; ajustRect swaps the two
        // so the larger y is in top again, as initRect set it.
        ajustRect(dstRect);
    }

    private void ajustRect(RectF rectF) {
        float top = rectF.top;
        rectF.top = rectF.bottom;
        rectF.bottom = top;
    }

    public Region getDrawRegion() {
        // The corners are converted back to screen pixels, so the Region can be hit-tested against
        // raw touch coordinates.
        float x0 = CoordinateConvert.toScreenX(dstPs[0]);
        float y0 = CoordinateConvert.toScreenY(dstPs[1]);
        float x1 = CoordinateConvert.toScreenX(dstPs[2]);
        float y1 = CoordinateConvert.toScreenY(dstPs[3]);
        float x2 = CoordinateConvert.toScreenX(dstPs[4]);
        float y2 = CoordinateConvert.toScreenY(dstPs[5]);
        float x3 = CoordinateConvert.toScreenX(dstPs[6]);
        float y3 = CoordinateConvert.toScreenY(dstPs[7]);

        float rectLeft = CoordinateConvert.toScreenX(dstRect.left);
        float rectTop = CoordinateConvert.toScreenY(dstRect.top);
        float rectRight = CoordinateConvert.toScreenX(dstRect.right);
        float rectBottom = CoordinateConvert.toScreenY(dstRect.bottom);
        rectPath.reset();
        // 四个角各向外扩展3像素
        rectPath.moveTo(x0 - 3, y0 - 3);
        rectPath.lineTo(x1 + 3, y1 - 3);
        rectPath.lineTo(x2 + 3, y2 + 3);
        rectPath.lineTo(x3 - 3, y3 + 3);
        rectPath.close();

        Region r = new Region();
        // The four corners, pushed 3 px outward, are clipped to the bounding rect grown by the same
        // 3 px.
        r.setPath(rectPath, new Region((int) rectLeft - 3, (int) rectTop - 3, (int) rectRight + 3, (int) rectBottom + 3));
        return r;
    }


    private float computeDegree(PointF p1, PointF p2) {
        // asin of dx over the distance gives -90 to 90 degrees, and the branches widen this to the
        // full turn. E.g. p1 directly right of p2 gives 90, directly below gives 0, and directly
        // above falls to the third branch and gives -180. Coincident points make asin NaN, so 0 is
        // returned.
        float tran_x = p1.x - p2.x;
        float tran_y = p1.y - p2.y;
        float degree = 0.0f;
        float angle = (float) (Math.asin(tran_x
                / Math.sqrt(tran_x * tran_x + tran_y * tran_y))
                * 180 / Math.PI);
        if (!Float.isNaN(angle)) {
            if (tran_x >= 0 && tran_y <= 0) { // 第一象限
                degree = angle;
            } else if (tran_x <= 0 && tran_y <= 0) { // 第二象限
                degree = angle;
            } else if (tran_x <= 0 && tran_y >= 0) { // 第三象限
                degree = -180 - angle;
            } else if (tran_x >= 0 && tran_y >= 0) { // 第四象限
                degree = 180 - angle;
            }
        }
        return degree;
    }


    private float getDistanceOfTwoPoints(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)); // 两点间的距离
    }

    /**
     * Written by getFinalMatrix, so getMMatrix returns the model matrix from the last time that
     * ran.
     */
    private float[] currMatrix;// 当前变换矩阵
    /**
     * Translation, scale and rotation accumulate separately and are combined only in
     * getFinalMatrix.
     */
    private float[] tMatrix = new float[16], sMatrix = new float[16], rMatrix = new float[16];
    /**
     * Each pushMatrix adds three entries, and popMatrix takes them back in reverse order.
     */
    public Stack<float[]> mStack = new Stack<float[]>();// 保护变换矩阵的栈
    public float[] lightLocation = new float[]{0, 0, 0};// 灯光位置
    public FloatBuffer cameraFB;
    public FloatBuffer lightPositionFB;// 定位光光源定位数据缓冲
    float[] mProjMatrix = new float[16];// 4x4矩阵 投影用
    float[] mVMatrix = new float[16];// 摄像机位置朝向9参数矩阵
    /**
     * 初始化变换矩阵
     */
    public void InitStack() {
        // 初始化当前变换矩阵
        currMatrix = new float[16];
        // A 0-degree rotation produces the identity matrix.
        Matrix.setRotateM(currMatrix, 0, 0, 0, 1, 0);
        // A new GraphicsMatrix restarts the 2D mapping together with the OpenGL matrices.
        mGraphicsMatrix = new GraphicsMatrix();
        // 平移、缩放、旋转矩阵重置为单位矩阵
        Matrix.setRotateM(tMatrix, 0, 0, 0, 1, 0);
        Matrix.setRotateM(sMatrix, 0, 0, 0, 1, 0);
        Matrix.setRotateM(rMatrix, 0, 0, 0, 1, 0);

    }

    /**
     * 保护变换矩阵到栈
     */
    public void pushMatrix() {
        // Clones are pushed so later in-place edits of the live matrices do not change the saved
        // copies.
        mStack.push(tMatrix.clone());// 保护变换矩阵到栈
        mStack.push(sMatrix.clone());// 保护变换矩阵到栈
        mStack.push(rMatrix.clone());// 保护变换矩阵到栈
    }

    /**
     * 从栈恢复变换矩阵
     */
    public void popMatrix() {
        // 从栈恢复
        if (!mStack.empty()) {
            // rMatrix is popped first because it was pushed last.
            rMatrix = mStack.pop();
            sMatrix = mStack.pop();
            tMatrix = mStack.pop();
        }
    }

    // //////////////////////getset方法///////////////////
    public float[] gettMatrix() {
        // Returns the live array, so the caller's edits change the stored transform.
        return tMatrix;
    }

    public void settMatrix(float[] tMatrix) {
        // A null argument is ignored and the current matrix kept.
        if (tMatrix != null)
            this.tMatrix = tMatrix;
    }

    public float[] getsMatrix() {
        return sMatrix;
    }

    public void setsMatrix(float[] sMatrix) {
        if (sMatrix != null)
            this.sMatrix = sMatrix;
    }

    public float[] getrMatrix() {
        return rMatrix;
    }

    public void setrMatrix(float[] rMatrix) {
        if (rMatrix != null)
            this.rMatrix = rMatrix;
    }

    // 对当前矩阵进行平移变换
    public void translate(float x, float y, float z) {
        // translateM updates tMatrix in place, appending this translation to those already
        // accumulated.
        Matrix.translateM(tMatrix, 0, x, y, z);
    }

    // 对当前矩阵进行缩放变换
    public void scale(float x, float y, float z) {
        Matrix.scaleM(sMatrix, 0, x, y, z);
    }

    // 对当前矩阵进行旋转
    public void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(rMatrix, 0, angle, x, y, z);
    }

    // 设置摄像机
    public void setCamera(float cx, // 人眼的位置的X
                          float cy, // 人眼的位置的Y
                          float cz, // 人眼的位置的Z
                          float tx, // 人眼球看的点X
                          float ty, // 人眼球看的点Y
                          float tz, // 人眼球看的点Z
                          float upx, // 人眼球的上方向的向量的X分量
                          float upy, // 人眼球的上方向的向量的Y分量
                          float upz // 人眼球的上方向的向量的Z分量
    ) {
        // Fills the view matrix, then copies the eye position into a new direct buffer on each
        // call.
        Matrix.setLookAtM(mVMatrix, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);

        float[] cameraLocation = new float[3];
        cameraLocation[0] = cx;
        cameraLocation[1] = cy;
        cameraLocation[2] = cz;

        // 3 floats of 4 bytes each, in native byte order so native code reads the values
        // correctly.
        ByteBuffer llbb = ByteBuffer.allocateDirect(3 * 4);
        llbb.order(ByteOrder.nativeOrder());// 设置字节顺序
        cameraFB = llbb.asFloatBuffer();
        cameraFB.put(cameraLocation);
        // Rewinds so readers start at the first float.
        cameraFB.position(0);
    }

    // 函数名：frustumM
    // 作用：设置透视投影,类似照相机镜头的圆锥
    // 参数：
    // m：目标浮点数组
    // mOffset：结果矩阵将被写入浮点数目标数组的偏移量
    public void setProjectFrustum(float left, float right, float bottom,
                                  float top, float near, float far) {
        // frustumM and orthoM both write mProjMatrix, so whichever was called last wins.
        Matrix.frustumM(mProjMatrix, 0, left, right, bottom, top, near, far);
    }

    // 函数名：orthoM
    // 作用：设置正交投影
    public void setProjectOrtho(float left, float right, float bottom,
                                float top, float near, float far) {
        Matrix.orthoM(mProjMatrix, 0, left, right, bottom, top, near, far);
    }

    /**
     * 获取最后的矩阵:累乘顺序:投影矩阵*(相机矩阵*(平移矩阵*(缩放矩阵*旋转矩阵)))
     */
    public float[] getFinalMatrix() {
        float[] mMVPMatrix = new float[16];
        // multiplyMM's result must not overlap its inputs, so products pass through tempMatrix.
        float[] tempMatrix = new float[16];
        Matrix.multiplyMM(tempMatrix, 0, sMatrix, 0, rMatrix, 0);
        // currMatrix receives T times (S times R) here, which is what getMMatrix later returns.
        Matrix.multiplyMM(currMatrix, 0, tMatrix, 0, tempMatrix, 0);
        // tempMatrix is safe to reuse here because its S times R value has already been consumed.
        Matrix.multiplyMM(tempMatrix, 0, mVMatrix, 0, currMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, tempMatrix, 0);
        return mMVPMatrix;
    }

    /**
     * 获取模型矩阵(平移*缩放*旋转)
     */
    public float[] getMMatrix() {
        return currMatrix;
    }

    // 实例化光源的位置
    public void setLightLocation(float x, float y, float z) {
        // The public array is copied into a new buffer below, so editing lightLocation later does
        // not reach lightPositionFB until this runs again.
        lightLocation[0] = x;
        lightLocation[1] = y;
        lightLocation[2] = z;

        // 光源位置
        ByteBuffer llbb = ByteBuffer.allocateDirect(3 * 4);
        llbb.order(ByteOrder.nativeOrder());// 设置字节顺序
        lightPositionFB = llbb.asFloatBuffer();
        lightPositionFB.put(lightLocation);
        lightPositionFB.position(0);
    }
}
