/*
 * Builds a LiveWallService engine by hand and saves two wallpaper folders under ZIP_CACHE_DIR in
 * the layout the service reads. It then drives the engine's renderer callbacks on the test thread
 * in the order the GL thread would. Private fields of the renderer and of EffectProgramsControl
 * are read by reflection. They show which programs were built, that a touch goes to the particle
 * program, and that changing the using_wp_save_name preference makes the renderer load another
 * wallpaper.
 */
package com.nordetix.wallpaperrc.db.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.nordetix.facesnap.MainTestSupport;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.utils.SharePrefUtil;
import com.nordetix.opengl.bean.control.EffectProgramsControl;
import com.nordetix.opengl.bean.programs.edit.DrawBitmapProgram;
import com.nordetix.opengl.bean.programs.edit.MoveParticleProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The live wallpaper's engine, created as the system would. Robolectric has no GPU, so the test plays
 * the GL thread's part on surface creation; GL calls do nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWallServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** A saved wallpaper folder as the editor writes it: the background, plus the touch effect if asked. */
    private void saveWallpaper(String name, boolean withTouchEffect) throws Exception {
        // Each folder gets a 16x16 bg.png, a draw config rc_draw0 naming it, and a list config
        // com_nordetix_wallpaper_config_<name>.cfg that refers to rc_draw0 with programType 0.
        // With the touch effect, rc_draw1 and its texture are copied from the click assets and
        // listed second with programType 100.
        File dir = new File(Constant.ZIP_CACHE_DIR, name);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "bg.png"))) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        write(new File(dir, "rc_draw0"), "{\"texture\":\"bg.png\"}");
        String list = "{\"filename\":\"rc_draw0\",\"programType\":0}";
        if (withTouchEffect) {
            copyAsset("click/local_click_draw_0.cfg", new File(dir, "rc_draw1"));
            copyAsset("click/click_tex_1.png", new File(dir, "click_tex_1.png"));
            list += ",{\"filename\":\"rc_draw1\",\"programType\":100}";
        }
        // For the touch case the list becomes
        // {"programConfigList":[{"filename":"rc_draw0","programType":0},{"filename":"rc_draw1","programType":100}]}.
        write(new File(dir, "com_nordetix_wallpaper_config_" + name + ".cfg"), "{\"programConfigList\":[" + list + "]}");
    }

    private static void write(File f, String text) throws Exception {
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void copyAsset(String asset, File to) throws Exception {
        // Copies the asset stream to the file in 8192-byte chunks; both streams close on exit,
        // even on failure.
        try (InputStream in = app.getAssets().open(asset); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
    }

    /**
     * Reads a field declared on the object's own class, not an inherited one, after lifting the
     * private access check.
     */
    private static Object get(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * The class of each program in the control's baseProgramList, in list order.
     */
    private static List<Class<?>> programTypes(EffectProgramsControl control) throws Exception {
        List<Class<?>> types = new ArrayList<>();
        for (Object p : (List<?>) get(control, "baseProgramList")) {
            types.add(p.getClass());
        }
        return types;
    }

    @Test
    public void drawsTheSavedWallpaperReactsToTouchesAndReloads() throws Exception {
        // Taken before any setup, so the touch particle's start time, counted in seconds from
        // surface creation, cannot exceed the seconds elapsed since this point.
        long begun = System.nanoTime();
        saveWallpaper("1700000000001", true);
        saveWallpaper("1700000000002", false);
        // Names the first folder, the one with the touch effect, as the wallpaper in use.
        SharePrefUtil.setString(app, "using_wp_save_name", "1700000000001");

        LiveWallService service = Robolectric.setupService(LiveWallService.class);
        final LiveWallService.LiveWallEngine engine = (LiveWallService.LiveWallEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // A 320x470 surface; the renderer is given the same size below.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 320, 470);
        engine.onVisibilityChanged(true);
        // what the GL thread does once the engine's surface exists
        engine.renderer.onSurfaceCreated(null, null);
        engine.renderer.onSurfaceChanged(null, 320, 470);
        engine.renderer.onDrawFrame(null);

        EffectProgramsControl control = (EffectProgramsControl) get(engine.renderer, "effectProgramsControl");
        // The two configs give DrawBitmapProgram for type 0 and MoveParticleProgram for type 100,
        // in list order.
        assertEquals(Arrays.<Class<?>>asList(DrawBitmapProgram.class, MoveParticleProgram.class), programTypes(control));

        // A touch reaches the touch effect.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0);
        engine.onTouchEvent(down);
        // The second program in the list must be the very object held in moveParticleProgram, so
        // touches are fed to the instance that draws.
        assertSame(((List<?>) get(control, "baseProgramList")).get(1), get(control, "moveParticleProgram"));
        // Touch particles are timed in seconds since the surface was made.
        assertTrue(engine.renderer.getParticlesData(down).getStartTime() <= (System.nanoTime() - begun) / 1e9f);

        // PreviewActivity names another saved wallpaper while this one runs: the GL thread loads it.
        SharePrefUtil.setString(app, "using_wp_save_name", "1700000000002");
        // A reload replaces the control object, so the first wait is for a new instance. The
        // second wait lets the new control fill its list, which must end with the single
        // DrawBitmapProgram of the second folder.
        MainTestSupport.waitFor(() -> get(engine.renderer, "effectProgramsControl") != control);
        EffectProgramsControl reloaded = (EffectProgramsControl) get(engine.renderer, "effectProgramsControl");
        MainTestSupport.waitFor(() -> programTypes(reloaded).size() == 1);
        assertEquals(Arrays.<Class<?>>asList(DrawBitmapProgram.class), programTypes(reloaded));
        // Ends the engine so the reloaded wallpaper is not kept after the test.
        engine.onDestroy();
    }
}
