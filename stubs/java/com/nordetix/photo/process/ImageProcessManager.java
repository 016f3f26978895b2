// Stand-in for the maker's native image-filter library: applies a colour matrix per filter id to the pixels in Java.
package com.nordetix.photo.process;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

public class ImageProcessManager {
    private static ImageProcessManager sInstance;

    private ImageProcessManager() {
    }

    public static synchronized ImageProcessManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImageProcessManager();
        }
        return sInstance;
    }

    /** Prepares a filter run; the Java filters need no set-up. */
    public void StartImageFilter(Bitmap src, Bitmap dst, int width, int height, int filterId) {
    }

    /**
     * Writes src, transformed by the colour matrix of filterId, into dst (same size). An unknown id, and
     * id 0, copy the pixels unchanged.
     */
    public void ImageFilter(Bitmap src, Bitmap dst, int filterId, AssetManager assets) {
        int w = Math.min(src.getWidth(), dst.getWidth());
        int h = Math.min(src.getHeight(), dst.getHeight());
        float[] m = matrixFor(filterId);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            src.getPixels(row, 0, w, 0, y, w, 1);
            if (m != null) {
                for (int x = 0; x < w; x++) {
                    row[x] = apply(m, row[x]);
                }
            }
            dst.setPixels(row, 0, w, 0, y, w, 1);
        }
    }

    /** Ends a filter run; nothing to free. */
    public void EndImageFilter(int filterId) {
    }

    private static int apply(float[] m, int c) {
        int a = c >>> 24;
        int r = (c >> 16) & 0xff;
        int g = (c >> 8) & 0xff;
        int b = c & 0xff;
        int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3]);
        int ng = clamp(m[4] * r + m[5] * g + m[6] * b + m[7]);
        int nb = clamp(m[8] * r + m[9] * g + m[10] * b + m[11]);
        return (a << 24) | (nr << 16) | (ng << 8) | nb;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
    }

    /** A 3x4 colour matrix (red, green, blue rows; each three factors and an offset) per filter id; null means unchanged. */
    private static float[] matrixFor(int id) {
        switch (id) {
        case 1001: // grey
            return rgb(0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0);
        case 1002: // sepia
            return rgb(0.393f, 0.769f, 0.189f, 0, 0.349f, 0.686f, 0.168f, 0, 0.272f, 0.534f, 0.131f, 0);
        case 1005: // warm
            return rgb(1.1f, 0, 0, 10, 0, 1.0f, 0, 5, 0, 0, 0.85f, 0);
        case 1006: // cool
            return rgb(0.85f, 0, 0, 0, 0, 1.0f, 0, 5, 0, 0, 1.15f, 15);
        case 1007: // brighter
            return rgb(1, 0, 0, 30, 0, 1, 0, 30, 0, 0, 1, 30);
        case 1008: // more contrast
            return rgb(1.3f, 0, 0, -38, 0, 1.3f, 0, -38, 0, 0, 1.3f, -38);
        case 1010: // invert
            return rgb(-1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255);
        case 1012: // faded
            return rgb(0.8f, 0, 0, 40, 0, 0.8f, 0, 40, 0, 0, 0.8f, 40);
        case 1014: // more saturation
            return saturation(1.6f);
        case 2003: // less saturation
            return saturation(0.4f);
        case 2004: // green tint
            return rgb(0.9f, 0, 0, 0, 0, 1.1f, 0, 20, 0, 0, 0.9f, 0);
        case 2005: // magenta tint
            return rgb(1.1f, 0, 0, 20, 0, 0.9f, 0, 0, 0, 0, 1.1f, 20);
        case 2009: // red and blue swapped
            return rgb(0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0);
        case 2010: // darker
            return rgb(0.7f, 0, 0, 0, 0, 0.7f, 0, 0, 0, 0, 0.7f, 0);
        default:
            return null;
        }
    }

    private static float[] rgb(float rr, float rg, float rb, float ro, float gr, float gg, float gb, float go,
            float br, float bg, float bb, float bo) {
        return new float[] { rr, rg, rb, ro, gr, gg, gb, go, br, bg, bb, bo };
    }

    private static float[] saturation(float s) {
        float r = 0.213f * (1 - s);
        float g = 0.715f * (1 - s);
        float b = 0.072f * (1 - s);
        return rgb(r + s, g, b, 0, r, g + s, b, 0, r, g, b + s, 0);
    }
}
