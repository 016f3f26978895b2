package com.nordetix.facesnap;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Helpers for the main-screen tests: waiting on network callbacks and laying out lists. */
public final class MainTestSupport {
    private MainTestSupport() {
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Empties the saved-photo folder (it outlives a test). */
    public static void clearPhotos() {
        com.nordetix.facesnap.utils.FileSystemUtil.delete(new java.io.File(com.nordetix.facesnap.imagespick.Constant.PIC_SAVE_DIR));
    }

    /** Lets ms pass on the looper clock and on the wall clock (the code reads System.currentTimeMillis). */
    public static void letTimePass(long ms) throws InterruptedException {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        Thread.sleep(ms);
    }

    /** Binds a RecyclerView's rows so they can be looked at and clicked. */
    public static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2400);
        return rv;
    }
}
