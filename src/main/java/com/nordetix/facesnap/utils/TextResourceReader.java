/*
 * Opens a raw resource by id and returns its whole content as a UTF-8 string through
 * FileUtil.readStream, turning a read failure into a RuntimeException that keeps the id and cause.
 */
package com.nordetix.facesnap.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a raw resource (a shader source) as text.
 */
public class TextResourceReader {

    public static String readTextFileFromResource(Context context, int resourceId) {
        InputStream in = context.getResources().openRawResource(resourceId);
        try {
            return FileUtil.readStream(in);
        } catch (IOException e) {
            throw new RuntimeException("Could not read resource " + resourceId, e);
        } finally {
            // Closing runs even when reading throws; a close failure is only printed.
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
