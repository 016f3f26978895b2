package com.nordetix.wallpaperrc.db.manager;

import java.util.Random;

/**
 * Random floats in ranges.
 */
public class RandomGenerator {
    private final Random random = new Random();

    /** A value in [-1, 1), the GL range of the flakes. */
    public float getOpenglRandom() {
        return getRandom(-1f, 1f);
    }

    /** A value in [0, upper). */
    public float getRandom(float upper) {
        return random.nextFloat() * upper;
    }

    /** A value in [lower, upper). */
    public float getRandom(float lower, float upper) {
        return lower + random.nextFloat() * (upper - lower);
    }
}
