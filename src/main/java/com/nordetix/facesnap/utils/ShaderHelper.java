/*
 * Builds a GLES 2.0 program from vertex and fragment source: each shader is compiled and its
 * status checked, then both are attached and linked. Calls need a thread with a current GL
 * context. A zero return means failure, with the info log written as a warning.
 */
package com.nordetix.facesnap.utils;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Compiles and links a shader pair. Failures are logged and give 0.
 */
public class ShaderHelper {
    private static final String TAG = "ShaderHelper";

    public static int buildProgram(String vertexShaderSource, String fragmentShaderSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
        // A shader that failed comes through as 0 and is still handed to linkProgram, so the
        // caller only learns of the failure from the 0 this returns.
        return linkProgram(vertexShader, fragmentShader);
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            Log.w(TAG, "Could not create shader " + type);
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            // The info log is read before the shader is deleted, since the log belongs to that
            // shader object.
            Log.w(TAG, "Compile failed: " + GLES20.glGetShaderInfoLog(shader));
            // Deleting the failed shader frees its handle before 0 is returned.
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static int linkProgram(int vertexShader, int fragmentShader) {
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            Log.w(TAG, "Could not create program");
            return 0;
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Link status arrives in status[0]; zero is GL_FALSE.
        if (status[0] == 0) {
            Log.w(TAG, "Link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
