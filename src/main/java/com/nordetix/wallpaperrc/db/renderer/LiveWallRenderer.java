/*
 * Renders a live wallpaper with OpenGL ES 2.0 by handing all drawing and touch handling to an
 * EffectProgramsControl. onSurfaceCreated picks the config name, builds the control and fills it
 * through ProgramManager.putDrawList. onSurfaceChanged then sets the viewport, an orthographic
 * projection and the camera in MatrixState and passes the aspect ratio on. onDrawFrame clears and
 * blends before asking the control to draw. The control exists only after onSurfaceCreated, so
 * initMatrix, onDrawFrame and onTouchEvent depend on that call having run first.
 */
package com.nordetix.wallpaperrc.db.renderer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.nordetix.ad.utils.LogUtil;
import com.nordetix.facesnap.utils.CoordinateConvert;
import com.nordetix.facesnap.utils.DensityUtil;
import com.nordetix.facesnap.utils.SharePrefUtil;
import com.nordetix.opengl.bean.control.EffectProgramsControl;
import com.nordetix.opengl.bean.control.ProgramsControl;
import com.nordetix.opengl.bean.programs.DrawRectProgram;
import com.nordetix.opengl.bean.programs.FlutterProgram;
import com.nordetix.opengl.bean.programs.edit.DrawBitmapProgram;
import com.nordetix.opengl.bean.programs.edit.MoveBitmapProgram;
import com.nordetix.opengl.bean.programs.edit.ParticleShaderProgram;
import com.nordetix.wallpaperrc.db.data.ParticlesData;
import com.nordetix.wallpaperrc.db.data.PicMoveData;
import com.nordetix.wallpaperrc.db.manager.ProgramManager;
import com.nordetix.wallpaperrc.db.utils.Geometry;
import com.nordetix.wallpaperrc.db.utils.MatrixState;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LiveWallRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "LiveWallPaperRenderer";
    private final Context context;
    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    private MoveBitmapProgram moveBitmapProgram;
    private int texture = -1;
    private ArrayList<PicMoveData> moveDataList;

    private ParticleShaderProgram particleProgram;
    private ArrayList<ParticlesData> particlesDataList;
    private int windowWidth;

    final float angleVarianceInDegrees = 5f;
    final float speedVariance = 1f;
    private long globalStartTime;

    private ProgramsControl programsControl;
    private EffectProgramsControl effectProgramsControl;


    private String mConfigSaveName;
    private int texture_source = -1;
    private int texture_flutter = -1;
    private int windowHeigth;


    float mAngle = 0;
    float mAngle1 = 0;


    int texture_flower_bg;
    int texture_grass;

    private FlutterProgram flutterProgram;
    private DrawRectProgram drawRectProgram;

    private DrawBitmapProgram drawBitmapProgram;


    DrawBitmapProgram drawBitmapProgram1;
    private Random random;
    boolean isInRect;

    private boolean isPreview;

    /**
     * Wallpaper mode: the config name is not known yet and is read from shared preferences under
     * "using_wp_save_name" when the surface is created.
     */
    public LiveWallRenderer(Context context) {
        this.context = context;
        isPreview = false;
        init();
    }

    /**
     * Preview mode keeps the given config name, and onSurfaceCreated leaves it as it is.
     */
    public LiveWallRenderer(Context context, String configSaveName) {
        this.context = context;
        this.mConfigSaveName = configSaveName;
        isPreview = true;
        init();
    }

    private void init() {

        LogUtil.i(TAG, "init");
        moveDataList = new ArrayList<>();
        random = new Random();
    }


    private float lastTime = 0f;

    final Geometry.Vector particleDirection = new Geometry.Vector(-0.1f, -0.1f, 0f);


    /**
     * Clears to fully transparent black and starts the clock that getParticlesData measures
     * elapsed time from. The control is rebuilt on every surface creation, so a recreated surface
     * reloads the draw list.
     */
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        LogUtil.i(TAG, "onSurfaceCreated");
        globalStartTime = System.nanoTime();

        if (!isPreview) {
            mConfigSaveName = SharePrefUtil.getString(context, "using_wp_save_name");
        }

        windowWidth = DensityUtil.getWindowWidth(context);
        windowHeigth = DensityUtil.getWindowHeigth(context);

        effectProgramsControl = new EffectProgramsControl();
        ProgramManager.putDrawList(context, effectProgramsControl, mConfigSaveName, true, false);

    }


    /**
     * Needs the control created in onSurfaceCreated; calling it earlier hits a null field.
     */
    public void initMatrix(float ratio) {
        effectProgramsControl.initMatrix(ratio);
    }


    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {

        GLES20.glViewport(0, 0, width, height);
        // For a 1080x1920 surface the ratio is 0.5625, so x spans -0.5625..0.5625 and y spans
        // -1..1. The camera sits at z=3 facing the origin, so geometry at z=0 is 3 units away,
        // inside the near 1 and far 10 planes.
        float ratio = (float) width / height;
        MatrixState.setProjectOrtho(-ratio, ratio, -1, 1, 1, 10);

        MatrixState.setCamera(0, 0, 3, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
        MatrixState.setInitStack();
        initMatrix(ratio);
    }


    @Override
    public void onDrawFrame(GL10 unused) {

        // Only the colour buffer is cleared. Blending is switched on again every frame before the
        // control draws.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_BLEND);
        effectProgramsControl.drawFrame();


    }


    /**
     * Reads the window size again rather than using the fields, converts the dp size to pixels,
     * and centres it. For example, a 1080 px wide window and a width of 600 px gives left 240 and
     * right 840.
     */
    public RectF getCenterRect(Context context, int dwpWidth, int dwpHeight) {
        int windowWidth = DensityUtil.getWindowWidth(context);
        int windowHeigth = DensityUtil.getWindowHeigth(context);

        int left = (windowWidth - DensityUtil.dip2px(context, dwpWidth)) / 2;
        int top = (windowHeigth - DensityUtil.dip2px(context, dwpHeight)) / 2;
        int right = (windowWidth - DensityUtil.dip2px(context, dwpWidth)) / 2 + DensityUtil.dip2px(context, dwpWidth);
        int bottom = (windowHeigth - DensityUtil.dip2px(context, dwpHeight)) / 2 + DensityUtil.dip2px(context, dwpHeight);

        return new RectF(left, top, right, bottom);
    }

    /**
     * Places a rectangle of the given size at the given top-left offset, e.g. padding 10,20 and
     * size 100x50 gives (10, 20, 110, 70).
     */
    public RectF getPositionRect(Context context, float localWidth, float localHeight, float paddingLeft, float paddingTop) {
        float left = paddingLeft;
        float top = paddingTop;
        float right = paddingLeft + localWidth;
        float bottom = paddingTop + localHeight;

        return new RectF(left, top, right, bottom);

    }

    /**
     * Only presses and moves reach the control; up, cancel and all other actions are dropped.
     */
    public void onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                effectProgramsControl.onTouch(e);
                break;
            case MotionEvent.ACTION_MOVE:
                effectProgramsControl.onTouch(e);
                break;

            default:
                break;
        }
    }

    /**
     * Converts the touch point from screen pixels to GL coordinates. It stamps the result with
     * seconds since onSurfaceCreated, e.g. 1.5e9 ns elapsed gives 1.5.
     */
    public ParticlesData getParticlesData(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        //转换出点中心粒子群生产的时间
        float globalElapsedTime = ((System.nanoTime() - globalStartTime)
                / 1000000000f);

        return new ParticlesData(
                new Geometry.Point(CoordinateConvert.toGLX(x), CoordinateConvert.toGLY(y), 0),
                Color.rgb(255, 255, 255),
                new float[]{0.1f, 0.1f, 0.1f, 0}, 5, speedVariance,

                globalElapsedTime, 2, 50);
    }
}
