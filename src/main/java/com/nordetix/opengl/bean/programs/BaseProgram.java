/*
 * Base for GLES 2.0 shader programs: the constructor reads vertex and fragment shader source from
 * raw resources and links them into one program object. Subclasses bind it through useProgram,
 * supply matrix setup and per-frame drawing, and may override the empty JSON and texture export
 * hooks. writeBitmap saves a bitmap as JPEG or PNG.
 */
package com.nordetix.opengl.bean.programs;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.nordetix.facesnap.utils.ShaderHelper;
import com.nordetix.facesnap.utils.TextResourceReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public abstract class BaseProgram {
    /**
     * GL handle of the linked program, fixed at construction; useProgram binds it and subclasses
     * query attribute and uniform locations from it.
     */
    public final int program;
    /**
     * Protected blend factors, defaulting to source alpha over one minus source alpha.
     */
    protected int sfactor = GLES20.GL_SRC_ALPHA;
    protected int dfactor = GLES20.GL_ONE_MINUS_SRC_ALPHA;
    protected Random baseRandom = new Random();

    public BaseProgram(Context context, int vertexShaderResourceId, int fragmentShaderResourceId) {
        program = ShaderHelper.buildProgram(
                TextResourceReader.readTextFileFromResource(context,
                        vertexShaderResourceId),
                TextResourceReader.readTextFileFromResource(context,
                        fragmentShaderResourceId));
    }

    public void useProgram() {
        GLES20.glUseProgram(program);
    }

    /**
     * Base value -1; subclasses may override it to report their own type.
     */
    public int getProgramType() {
        return -1;
    }

    /**
     * init uniform matrix
     *
     * @param width
     */
    public abstract void initMatrix(float width);

    /**
     * 写入json文件
     */
    public void writeJsonString(String path, String uuid) {

    }

    public abstract void drawFrame();

    public void writeTexture(Context context, String path) {

    }

    /**
     * 写入图片
     *
     * @param path
     * @param name
     * @param bitmap
     */
    public void writeBitmap(String path, String name, Bitmap bitmap) {
        // A null bitmap writes nothing. Otherwise the bitmap is always recycled afterwards, so
        // callers must not use it after this call. A failed write is thrown on, so the save fails.
        if (bitmap != null) {
            File file = new File(path, name);
            Bitmap.CompressFormat compressFormat;
            // Only a name ending in lowercase ".jpg" selects JPEG; any other name, including
            // ".jpeg" or ".JPG", is written as PNG, both at quality 100.
            if (name.endsWith(".jpg")) {
                compressFormat = Bitmap.CompressFormat.JPEG;
            } else {
                compressFormat = Bitmap.CompressFormat.PNG;
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                if (!bitmap.compress(compressFormat, 100, fos)) {
                    throw new IOException("cannot write " + file);
                }
            } catch (IOException e) {
                // Both a failed open and a false return from compress end here and surface as an
                // unchecked exception.
                throw new RuntimeException(e);
            } finally {
                // Recycling runs even when compress fails, and an error while closing the stream
                // is only printed.
                try {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
