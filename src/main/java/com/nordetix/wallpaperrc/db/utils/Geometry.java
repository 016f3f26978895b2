/*
 * Immutable float triples for GL space: Point holds a position and Vector a direction, and neither
 * has any arithmetic.
 */
package com.nordetix.wallpaperrc.db.utils;

/**
 * Points and vectors in GL space.
 */
public class Geometry {

    public static class Point {
        public final float x, y, z;

        public Point(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public static class Vector {
        public final float x, y, z;

        public Vector(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
