/*
 * Animates a fixed set of textured points: twenty FlutterData objects each write their position
 * and size into shared float arrays, and the program draws them as GL_POINTS. Sizes are copied
 * into a direct buffer once at construction, while updateVertex moves every point and rebuilds the
 * position buffer each time it runs. drawFrame does nothing here, so a frame is drawn by calling
 * useProgram, updateVertex, setUniforms with a matrix and texture, setAttrib and then draw.
 */
package com.nordetix.opengl.bean.programs;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.nordetix.facesnap.R;
import com.nordetix.wallpaperrc.db.data.FlutterData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class FlutterProgram extends BaseProgram {
    static float[] mMMatrix = new float[16];
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mSizeBuffer;

    private float[] mSize;
    /**
     * sampler uniform location
     */
    private int uTextureLocation = -1;
    private float[] vertices;
    int vCount = 0;
    private ArrayList<FlutterData> flutterDataList;
    private Context mContext;
    private int mOrientation = 0;
    RectF mCropRectF = new RectF(0, 0, 1, 1);

    public FlutterProgram(Context context) {
        super(context, R.raw.vertex_shader_flutter, R.raw.fragment_shader_flutter);
        // Set before initVertex, because each FlutterData built there is given this context.
        mContext = context;
        initVertex(20);
        uTextureLocation = GLES20.glGetUniformLocation(program, "sTexture");
        maPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        aPositionSizeHandle = GLES20.glGetAttribLocation(program, "aPositionSize");
        muMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
    }


    int muMVPMatrixHandle;
    private int aPositionSizeHandle;
    int maPositionHandle;

    @Override
    public void initMatrix(float width) {

    }

    private void initVertex(int count) {
        vCount = count;
        // Three floats of position and two of size per point, so 20 points give 60 and 40 floats;
        // each FlutterData writes its own slot at index i.
        vertices = new float[vCount * 3];
        mSize = new float[vCount * 2];
        flutterDataList = new ArrayList<>();
        for (int i = 0; i < vCount; i++) {
            FlutterData flutterData = new FlutterData(mContext);
            flutterData.setVertex(vertices, i);
            flutterData.setSize(mSize, i);
            flutterDataList.add(flutterData);
        }
        // Sizes are buffered once here; positions are only buffered in updateVertex, which must
        // run before setAttrib.
        ByteBuffer sbb = ByteBuffer.allocateDirect(mSize.length * 4);
        sbb.order(ByteOrder.nativeOrder());
        mSizeBuffer = sbb.asFloatBuffer();
        mSizeBuffer.put(mSize);
        mSizeBuffer.position(0);
    }

    public void updateVertex() {
        // Moves each point and writes its new position back into the shared array, then copies the
        // whole array into a fresh direct buffer.
        for (int i = 0; i < vCount; i++) {
            FlutterData flutterData = flutterDataList.get(i);
            flutterData.move();
            flutterData.setVertex(vertices, i);
        }
        //创建顶点坐标数据缓冲
        //vertices.length*4是因为一个浮点数四个字节
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asFloatBuffer();
        mVertexBuffer.put(vertices);
        mVertexBuffer.position(0);
    }


    public void setUniforms(float[] matrix, int textureId) {
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, matrix, 0);
        // Binds the texture to unit 0 and points the sampler at that same unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureLocation, 0);
    }


    public void setAttrib() {
        GLES20.glVertexAttribPointer(aPositionSizeHandle, 2, GLES20.GL_FLOAT, false, 8, mSizeBuffer);
        GLES20.glEnableVertexAttribArray(aPositionSizeHandle);
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 12, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
    }

    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, vCount);
    }

    @Override
    public void drawFrame() {

    }
}
