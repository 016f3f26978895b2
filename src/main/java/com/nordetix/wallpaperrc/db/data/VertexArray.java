package com.nordetix.wallpaperrc.db.data;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A direct, native-order float buffer of vertex data. Offsets and counts are in floats, strides
 * in bytes.
 */
public class VertexArray {
    private static final int BYTES_PER_FLOAT = 4;
    private final FloatBuffer floatBuffer;

    public VertexArray(float[] vertexData) {
        floatBuffer = ByteBuffer.allocateDirect(vertexData.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertexData);
        floatBuffer.position(0);
    }

    public void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount, int stride) {
        floatBuffer.position(dataOffset);
        GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false, stride, floatBuffer);
        GLES20.glEnableVertexAttribArray(attributeLocation);
        floatBuffer.position(0);
    }

    /**
     * Copies count floats of vertexData, starting at start, to the same place in the buffer.
     */
    public void updateBuffer(float[] vertexData, int start, int count) {
        floatBuffer.position(start);
        floatBuffer.put(vertexData, start, count);
        floatBuffer.position(0);
    }

    /**
     * Overwrites the buffer from its start with vertexData (all zeros to clear it).
     */
    public void clearBuffer(float[] vertexData) {
        floatBuffer.position(0);
        floatBuffer.put(vertexData, 0, Math.min(vertexData.length, floatBuffer.capacity()));
        floatBuffer.position(0);
    }
}
