/*
 * Draws a rectangle outline as a four-vertex GL line loop, and hit-tests touch events against the
 * same rectangle kept in window pixels. updateVertex converts the pixel rectangle to GL
 * coordinates for drawing and stores it for checkRect, while the caller supplies the transform
 * through setMatrix. drawFrame sets the blend mode, binds the program, uploads the matrix, points
 * the attributes at the direct buffers and draws, in that order.
 */
package com.nordetix.opengl.bean.programs;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.utils.CoordinateConvert;
import com.nordetix.wallpaperrc.db.utils.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class DrawRectProgram extends BaseProgram {
    static float[] mMMatrix = new float[16];
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mColorBuffer;
    private int uTextureLocation = -1;
    int vCount = 0;
    int textureId;
    private int mOrientation = 0;
    RectF mCropRectF = new RectF(0, 0, 1, 1);
    private float[] uMVPMatrixs = new float[16];
    private int lineWidth;

    public DrawRectProgram(Context context) {
        super(context, R.raw.vertex_shader_normal, R.raw.fragment_shader_normal);
        initVertex();
        maPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        maColorHandle =
                GLES20.glGetAttribLocation(program, "aColor");
        muMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        lineWidth = context.getResources().getDimensionPixelSize(R.dimen.rect_line_width);
    }

    int muMVPMatrixHandle;
    int maPositionHandle;
    int maColorHandle;

    private void initVertex() {
        vCount = 4;
        // The start rectangle is centred at the origin with half-size 0.4 in GL units, giving left
        // -0.4, top 0.4, right 0.4 and bottom -0.4, until updateVertex replaces it.
        final float Z = 0.4f;
        RectF vertexRectF = new RectF(-1 * Z, 1 * Z, 1 * Z, -1 * Z);
        float vertices[] = TextureRotationUtil.getRectCoordinate(vertexRectF);
        //创建顶点坐标数据缓冲
        //vertices.length*4是因为一个浮点数四个字节
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        // GL reads these floats straight from client memory, so the buffer is direct and in native
        // byte order; position(0) rewinds it after put so GL starts at the first vertex.
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asFloatBuffer();
        mVertexBuffer.put(vertices);
        mVertexBuffer.position(0);

        // White with alpha 0 at each of the four vertices, four floats per vertex.
        float[] color = new float[]{
                1.0f, 1.0f, 1.0f, 0f,
                1.0f, 1.0f, 1.0f, 0f,
                1.0f, 1.0f, 1.0f, 0f,
                1.0f, 1.0f, 1.0f, 0f};

        ByteBuffer cbb = ByteBuffer.allocateDirect(color.length * 4);
        cbb.order(ByteOrder.nativeOrder());
        mColorBuffer = cbb.asFloatBuffer();
        mColorBuffer.put(color);
        mColorBuffer.position(0);
    }

    public void updateVertex(RectF windowRect) {
        // Stored in pixels, not GL units, because checkRect compares it with raw touch
        // coordinates.
        mWindowRect = windowRect;
        float left = CoordinateConvert.toGLX(windowRect.left);
        float top = CoordinateConvert.toGLY(windowRect.top);
        float right = CoordinateConvert.toGLX(windowRect.right);
        float bottom = CoordinateConvert.toGLY(windowRect.bottom);
        RectF vertexRectF = new RectF(left, top, right, bottom);
        float vertices[] = TextureRotationUtil.getRectCoordinate(vertexRectF);
        //创建顶点坐标数据缓冲
        //vertices.length*4是因为一个浮点数四个字节
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asFloatBuffer();
        mVertexBuffer.put(vertices);
        mVertexBuffer.position(0);
    }

    /**
     * Needs updateVertex to have run first, since mWindowRect is only set there.
     */
    public boolean checkRect(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        return mWindowRect.contains(x, y);
    }

    private RectF mWindowRect;

    public void setMatrix(float[] matrix) {
        // Keeps the caller's array itself, so later changes to it show up in the next setUniforms.
        uMVPMatrixs = matrix;
    }

    public float[] getMatrix() {
        return uMVPMatrixs;
    }

    public void setUniforms() {
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, getMatrix(), 0);
    }

    public void setAttrib() {
        // Positions use 2 floats per vertex (stride 8 bytes) and colors 4 floats (stride 16).
        GLES20.glVertexAttribPointer(maPositionHandle, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
        GLES20.glVertexAttribPointer(maColorHandle, 4, GLES20.GL_FLOAT, false, 16, mColorBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maColorHandle);
        GLES20.glLineWidth(lineWidth);
    }

    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, vCount);
    }

    @Override
    public void drawFrame() {
        // With GL_ONE and GL_ONE_MINUS_SRC_ALPHA, a fragment alpha of 0 leaves the destination
        // unscaled and adds the source color in full.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // The program must be current before setUniforms, since glUniformMatrix4fv writes to the
        // program in use.
        useProgram();
        setUniforms();
        setAttrib();
        draw();
    }

    @Override
    public void initMatrix(float width) {

    }
}
