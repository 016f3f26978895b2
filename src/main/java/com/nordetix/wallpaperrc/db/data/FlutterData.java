/*
 * Moves one particle through OpenGL normalised coordinates from -1 to 1 on each axis. The
 * constructor picks a random position, a heading close to pi/2, per-axis step sizes and a size.
 * Each move call steps along the heading, nudges the heading a little at random, and sends the
 * particle back to the top edge once it leaves the square. setVertex and setSize copy its state
 * into caller-owned flat arrays at strides of 3 and 2.
 */
package com.nordetix.wallpaperrc.db.data;

import android.content.Context;
import android.graphics.PointF;

import com.nordetix.facesnap.imagespick.MyApplication;
import com.nordetix.facesnap.utils.DensityUtil;
import com.nordetix.wallpaperrc.db.manager.RandomGenerator;

public class FlutterData {

    public PointF getPosition() {
        return mPosition;
    }

    public void move() {
        // The heading stays near pi/2, so the cosine is near 0 and sin near 1, and each step
        // lowers y by about mIncrementY while x barely drifts.
        float x = mPosition.x + (float) (mIncrementX * Math.cos(mAngle));
        float y = mPosition.y - (float) (mIncrementY * Math.sin(mAngle));
        // The random jitter is divided by 10000, so a draw of 25 turns the heading by only 0.0025
        // rad.
        mAngle = mAngle + mRandom.getRandom(-ANGLE_SEED, ANGLE_SEED) / ANGLE_DIVISOR;
        mPosition.set(x, y);
        if (!isInside()) {
            reset();
        }
    }

    public void setVertex(float vertex[], int pos) {
        // Stride 3 per particle with z fixed at 0; e.g. pos 2 writes indices 6, 7 and 8.
        vertex[pos * 3] = mPosition.x;
        vertex[pos * 3 + 1] = mPosition.y;
        vertex[pos * 3 + 2] = 0;
    }

    public void setSize(float size[], int pos) {
        // A fresh random size between 7 and 20 dp, in pixels, is drawn on every call, independent
        // of mFlakeSize; the second slot is always 0.
        size[pos * 2] = mRandom.getRandom(DensityUtil.dip2px(MyApplication.getApplication(), 7f), DensityUtil.dip2px(MyApplication.getApplication(), 20f));
        size[pos * 2 + 1] = 0;
    }

    private PointF mPosition;
    private float mAngle;
    private float mIncrementX;
    private float mIncrementY;
    private float mFlakeSize;
    private RandomGenerator mRandom;
    private static final float HALF_PI = (float) (Math.PI * .5f);
    private static final float FLAKE_SIZE_LOWER = 1;
    private static final float ANGE_RANGE = .1f;
    private static final float HALF_ANGLE_RANGE = ANGE_RANGE / 2f;
    private static final float ANGLE_DIVISOR = 10000f;
    private static final float ANGLE_SEED = 25f;
    private static final float FLAKE_SIZE_UPPER = 5;

    private void init(RandomGenerator random, PointF position, float angle, float xi, float yi, float size) {
        mRandom = random;
        mPosition = position;
        mIncrementX = xi;
        mIncrementY = yi;
        mFlakeSize = size;
        mAngle = angle;
    }

    public FlutterData(Context context) {
        RandomGenerator random = new RandomGenerator();
        float x = random.getOpenglRandom();
        float y = random.getOpenglRandom();
        PointF pointf = new PointF(x, y);
        // The ratio getRandom(25)/25 scales a 0.1 rad window centred on pi/2: a ratio of 0.5 gives
        // exactly pi/2, while 0 and 1 give pi/2 minus or plus 0.05.
        float angle = (random.getRandom(ANGLE_SEED) / ANGLE_SEED) * ANGE_RANGE + HALF_PI - HALF_ANGLE_RANGE;
        float incrementX = random.getRandom(0.01f, .05f);
        float incrementY = random.getRandom(0.002f, .004f);
        float size = random.getRandom(DensityUtil.dip2px(context, FLAKE_SIZE_LOWER), DensityUtil.dip2px(context, FLAKE_SIZE_UPPER));
        init(random, pointf, angle, incrementX, incrementY, size);
    }


    private boolean isInside() {
        float x = mPosition.x;
        float y = mPosition.y;
        // Inclusive bounds, so a particle exactly on an edge still counts as inside.
        return x >= -1 && x <= 1 && y >= -1 && y <= 1;
    }

    private void reset() {
        mPosition.x = mRandom.getOpenglRandom();
        // Respawns on the y = 1 edge with a new x and heading, while the step sizes and size stay
        // unchanged.
        mPosition.y = 1;
        mAngle = (((mRandom.getRandom(ANGLE_SEED) / ANGLE_SEED) * ANGE_RANGE + HALF_PI) - HALF_ANGLE_RANGE);
    }

}
