/*
 * Draws one bitmap-textured rectangle with OpenGL ES 2.0 and saves its attributes and image to
 * disk. The constructor lets the base class build the shader program, fills the vertex and
 * texture-coordinate buffers and looks up the shader locations. initMatrix must then set the
 * projection and camera in matrixData before drawFrame runs. drawFrame uses the program, loads the
 * matrix and texture into uniforms, points the attributes at both buffers and draws a four-vertex
 * strip. updateVertex swaps in a new position buffer, and the write methods act only after
 * initProgram has stored a DrawBitmapAttr.
 */
package com.nordetix.opengl.bean.programs.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.nordetix.ad.utils.LogUtil;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.utils.ConfigUtil;
import com.nordetix.facesnap.utils.CoordinateConvert;
import com.nordetix.facesnap.utils.FileUtil;
import com.nordetix.facesnap.utils.GsonUtil;
import com.nordetix.filter.opengl.utils.TextureRotationUtil;
import com.nordetix.opengl.bean.DrawBitmapAttr;
import com.nordetix.opengl.bean.programs.BaseProgram;
import com.nordetix.wallpaperrc.db.data.MatrixData;
import com.nordetix.wallpaperrc.db.manager.ProgramType;
import com.nordetix.wallpaperrc.db.utils.BitmapLruCache;
import com.nordetix.wallpaperrc.db.utils.OpenGLUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class DrawBgProgram extends BaseProgram {

    private static final String TAG = "DrawBgProgram";

    static float[] mMMatrix = new float[16];

    /**
     * Positions as x,y pairs in strip order; setAttrib reads whichever buffer this holds on each
     * frame, so a replacement made by updateVertex shows on the next draw.
     */
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mtexBuffer;
    /**
     * Null until initProgram runs, and while null both write methods return without writing
     * anything.
     */
    private DrawBitmapAttr mDrawBitmapAttr;

    private int uTextureLocation = -1;

    int vCount = 0;
    private int mOrientation = 0;
    /**
     * Spans 0..1 on both axes and is passed with orientation 0 when the texture coordinates are
     * built.
     */
    RectF mCropRectF = new RectF(0, 0, 1, 1);
    private float[] uMVPMatrixs = new float[16];
    private Context mContext = null;
    private MatrixData matrixData;

    int muMVPMatrixHandle;  //总变换矩阵引用id
    int maPositionHandle; //顶点位置属性引用id
    int maTexHandle; //顶点纹理坐标属性引用id
    /**
     * GL texture name sampled by drawFrame; 0 until a setTexture overload assigns it.
     */
    int textureId;
    /**
     * Cache key recorded by setTexture(String), so writeTexture can fetch the same bitmap later.
     */
    private String mImagepath;

    public DrawBgProgram(Context context) {
        super(context, R.raw.vertex_shader_drawbitmap, R.raw.fragment_shader_drawbitmap);
        this.mContext = context;
        matrixData = new MatrixData();
        initVertex();

        // Looked up only after super has linked program; a uniform name missing from the shader
        // gives -1, and glUniform calls on -1 are ignored.
        uTextureLocation = GLES20.glGetUniformLocation(program, "sTexture");

        maPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        maTexHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
        muMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
    }

    private void initVertex() {
        vCount = 4;

        // The rectangle spans -ratio..ratio in x and -1..1 in y, the same box initMatrix gives the
        // orthographic projection, so it fills the view; with ratio 0.5 the corners are (-0.5,-1),
        // (0.5,-1), (-0.5,1), (0.5,1).
        float ratio = CoordinateConvert.getRatio();

        final float vertexs[] = {   //顶点坐标
                -1 * ratio, -1,
                1 * ratio, -1,
                -1 * ratio, 1,
                1 * ratio, 1,
        };

        // GL reads client-side vertex arrays from native memory, so the buffer must be direct and
        // in native byte order; 8 floats take 32 bytes.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertexs.length * 4); //每个float四个字节
        vbb.order(ByteOrder.nativeOrder());         //设置字节顺序
        mVertexBuffer = vbb.asFloatBuffer();        //转换为float型缓冲
        mVertexBuffer.put(vertexs);                 //向缓冲区中放入顶点坐标数据
        mVertexBuffer.position(0);                  //设置缓冲区起始位置

        // Pair i of these coordinates is sampled at position vertex i, so both buffers must list
        // their corners in the same order.
        float[] coord = TextureRotationUtil.getImageCoordinateRotation(mOrientation, mCropRectF);

        ByteBuffer cbb = ByteBuffer.allocateDirect(coord.length * 4);
        cbb.order(ByteOrder.nativeOrder());
        mtexBuffer = cbb.asFloatBuffer();
        mtexBuffer.put(coord);
        mtexBuffer.position(0);
    }

    /**
     * Moves the rectangle to one given in the coordinates CoordinateConvert converts from, turning
     * each edge into GL units. The corners come from the same helper as the texture coordinates,
     * so positions and texture coordinates keep one vertex order. Each call allocates a fresh
     * direct buffer.
     */
    public void updateVertex(RectF rect) {
        float left = CoordinateConvert.toGLX(rect.left);
        float top = CoordinateConvert.toGLY(rect.top);
        float right = CoordinateConvert.toGLX(rect.right);
        float bottom = CoordinateConvert.toGLY(rect.bottom);
        RectF vertexRectF = new RectF(left, top, right, bottom);
        float[] vertexs = TextureRotationUtil.getImageCoordinateRotation(0, vertexRectF);

        ByteBuffer vbb = ByteBuffer.allocateDirect(vertexs.length * 4); //每个float四个字节
        vbb.order(ByteOrder.nativeOrder());         //设置字节顺序
        mVertexBuffer = vbb.asFloatBuffer();        //转换为float型缓冲
        mVertexBuffer.put(vertexs);                 //向缓冲区中放入顶点坐标数据
        mVertexBuffer.position(0);
    }

    /**
     * Must run after useProgram, because glUniform writes to the program in use. The texture is
     * bound to unit 0 and the sampler is told to read unit 0.
     */
    public void setUniforms(int textureid) {
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, matrixData.getFinalMatrix(), 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureid);
        GLES20.glUniform1i(uTextureLocation, 0);
    }

    /**
     * Each vertex is two floats, so both strides are 2 * 4 = 8 bytes; GL reads each buffer from
     * its current position, which is why every builder resets it to 0.
     */
    public void setAttrib() {
        GLES20.glVertexAttribPointer(
                maPositionHandle, 2, GLES20.GL_FLOAT, false,
                2 * 4, mVertexBuffer);
        GLES20.glVertexAttribPointer(
                maTexHandle, 2, GLES20.GL_FLOAT, false,
                2 * 4, mtexBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTexHandle);
    }

    public void draw() {
        // Four strip vertices form two triangles, 0-1-2 and 1-2-3, which together cover the
        // rectangle.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vCount);
    }

    public int getTexture() {
        return textureId;
    }

    public void setTexture(Bitmap bitmap) {
        textureId = OpenGLUtils.loadTexture(bitmap, -1);
    }

    /**
     * Uploads the bitmap cached under path and records path for writeTexture.
     */
    public void setTexture(String path) {
        mImagepath = path;
        Bitmap bitmap = BitmapLruCache.getInstance().getBitmapFromMemCache(path);
        textureId = OpenGLUtils.loadTexture(bitmap, -1, false);
    }

    /**
     * textureId changes only when a bitmap is loaded; on null the previous texture keeps drawing.
     */
    public void setTexture(Context context, String action, String path, boolean download) {
        Bitmap bitmap = ConfigUtil.loadDiyBitmap(context, Constant.PARTIAL_DIR, action, path, download);
        if (bitmap != null) textureId = OpenGLUtils.loadTexture(bitmap, -1);
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes by the caller show through
     * getMatrix.
     */
    public void setMatrix(float[] matrix) {
        this.uMVPMatrixs = matrix;
    }

    public float[] getMatrix() {
        return uMVPMatrixs;
    }

    @Override
    public void drawFrame() {
        // Blends by source alpha so transparent pixels of the bitmap let earlier drawing show
        // through; uniforms are set only after useProgram.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        useProgram();
        setUniforms(getTexture());
        setAttrib();
        draw();
    }

    @Override
    public void initMatrix(float ratio) {
        // Box -ratio..ratio by -1..1 with near 1 and far 10; the camera at z 3 looking at the
        // origin places the rectangle at z 0 at distance 3, inside that range.
        matrixData.setProjectOrtho(-ratio, ratio, -1, 1, 1, 10);
        matrixData.setCamera(0, 0, 3, 0, 0, 0, 0, 1, 0);
    }

    public void initProgram(Context context, DrawBitmapAttr drawBitmapAttr) {
        mDrawBitmapAttr = drawBitmapAttr;
    }


    @Override
    public int getProgramType() {
        return ProgramType.DRAWBITMAP_TYPE;
    }

    @Override
    public void writeJsonString(String dirPath, String name) {
        if (mDrawBitmapAttr != null) {
            boolean download = mDrawBitmapAttr.isDownload();
            // Download is forced to true only for the serialized copy and then restored. Write
            // failures are thrown on, so the save fails.
            mDrawBitmapAttr.setDownload(true);
            String jsonString = GsonUtil.objectToJson(mDrawBitmapAttr);
            mDrawBitmapAttr.setDownload(download);

            File file = new File(dirPath, name);

            try {
                FileUtil.writeSdcardFile(file.getAbsolutePath(), jsonString);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void writeTexture(Context context, String dirPath) {
        if (mDrawBitmapAttr != null) {
            String texture = mDrawBitmapAttr.getTexture();

            // The image comes from the memory cache under the path setTexture(String) recorded,
            // while the file name is the attribute's texture field.
            Bitmap bitmap = BitmapLruCache.getInstance().getBitmapFromMemCache(mImagepath);
            LogUtil.i(TAG, "writeTexture:" + dirPath);

            writeBitmap(dirPath, texture, bitmap);
        }
    }
}
