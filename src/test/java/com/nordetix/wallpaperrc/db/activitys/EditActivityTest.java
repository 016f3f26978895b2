/*
 * Drives EditActivity through its effect tabs, touch handling, saving and state saving. setUp
 * caches a 32x32 bitmap under the image path that the intent passes. It then starts the editor
 * with a built-in category of two stickers, pulls the surface view and renderer out by reflection,
 * and calls surface-created, surface-changed at 320x470 and one frame. Tests add effects with
 * openTab then clickItem, call onDrawFrame so queued changes reach the program list, and read that
 * list through get(). Save results arrive later, so the save helpers poll with sleeps and
 * main-looper idles.
 */
package com.nordetix.wallpaperrc.db.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.utils.FileSystemUtil;
import com.nordetix.opengl.bean.Category;
import com.nordetix.opengl.bean.Sticker;
import com.nordetix.opengl.bean.control.EffectProgramsControl;
import com.nordetix.opengl.bean.programs.BaseProgram;
import com.nordetix.opengl.bean.programs.edit.AllScreenParticleProgram;
import com.nordetix.opengl.bean.programs.edit.DrawBgProgram;
import com.nordetix.opengl.bean.programs.edit.MoveParticleProgram;
import com.nordetix.opengl.bean.programs.edit.PartParticleProgram;
import com.nordetix.opengl.bean.programs.edit.TouchGifProgram;
import com.nordetix.opengl.bean.programs.edit.TouchProgram;
import com.nordetix.wallpaperrc.db.manager.ProgramManager;
import com.nordetix.wallpaperrc.db.renderer.LiveWallEditRenderer;
import com.nordetix.wallpaperrc.db.utils.BitmapLruCache;
import com.nordetix.wallpaperrc.db.view.EditGLSurfaceView;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The wallpaper editor. Robolectric has no GPU, so the test plays the GL thread's part by calling
 * the renderer's surface and frame callbacks itself.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * This path is only a cache key and an intent extra; no file is written there. Its last
     * segment, photo.jpg, is the name the photo gets in the saved folder.
     */
    private static final String IMAGE = "/cropped/photo.jpg";
    /**
     * JUnit makes a new instance for every test, so this time is taken before setUp creates the
     * surface, which makes it an upper bound on time since the surface was made.
     */
    private final long begun = System.nanoTime();

    private ActivityController<EditActivity> controller;
    private EditActivity activity;
    private LiveWallEditRenderer renderer;
    private EditGLSurfaceView surfaceView;

    @Before
    public void setUp() throws Exception {
        // Caches the bitmap under the same path that is passed as "imagepath", so the editor has a
        // picture without any file on disk.
        BitmapLruCache.getInstance().addBitmapToCache(IMAGE, Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
        ArrayList<Sticker> stickers = new ArrayList<>(Arrays.asList(
                new Sticker(1001, 10001, 10001, 1, "sticker_pre_4_1", 0, "sticker/local_sticker_draw_4_1.cfg"),
                new Sticker(1001, 10002, 10002, 1, "sticker_pre_4_2", 0, "sticker/local_sticker_draw_4_2.cfg")));
        Category category = new Category(1001, 1001, "eye", "category_icon_4", "sticker_gif_bg_4", "sticker_gif_4_1",
                "", "", stickers, 0, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("key_category", category).putExtra("imagepath", IMAGE);
        controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        activity = controller.get();
        surfaceView = (EditGLSurfaceView) get(activity, "mSurfaceView");
        renderer = (LiveWallEditRenderer) get(surfaceView, "mRenderer");
        // The calls go in GL order: create, then size, then one frame to build the initial
        // programs.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 320, 470);
        renderer.onDrawFrame(null);
    }

    @Test
    public void addsAnEffectFromEachTab() throws Exception {
        // The Full effect of the category's resIndex is applied when the editor opens.
        assertEquals(Arrays.<Class<?>>asList(DrawBgProgram.class, AllScreenParticleProgram.class), programTypes());

        // Tabs 0 to 3 each add one item; the frame after them applies the queued additions to the
        // program list.
        openTab(0);
        clickItem(0);
        openTab(1);
        clickItem(1);
        openTab(2);
        clickItem(3);
        openTab(3);
        clickItem(2);
        renderer.onDrawFrame(null);

        // The new Full effect replaces the first one; the Click effect is kept apart and on top.
        assertEquals(Arrays.<Class<?>>asList(DrawBgProgram.class, PartParticleProgram.class,
                TouchGifProgram.class, AllScreenParticleProgram.class, MoveParticleProgram.class), programTypes());
    }

    @Test
    public void touchesMoveScaleAndDeleteAnEffect() throws Exception {
        openTab(0);
        clickItem(0);
        renderer.onDrawFrame(null);
        // Index 2 is the effect just added, after the background and the Full effect.
        TouchProgram part = (TouchProgram) programs().get(2);
        float[] before = part.getWinDstDstPs().clone();

        // Indices 0/1 hold the left-top corner and 4/5 the right-bottom corner, so their average
        // is the centre.
        float cx = (before[0] + before[4]) / 2, cy = (before[1] + before[5]) / 2;
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cx + 30, cy + 40);
        float[] moved = part.getWinDstDstPs().clone();
        // A tolerance of 1 pixel allows for rounding when the touch is mapped to the corners.
        assertEquals(before[0] + 30, moved[0], 1f);
        assertEquals(before[1] + 40, moved[1], 1f);

        // Dragging the scale corner (right-bottom) away from the centre enlarges the effect.
        touch(MotionEvent.ACTION_DOWN, moved[4], moved[5]);
        touch(MotionEvent.ACTION_MOVE, moved[4] + 20, moved[5] + 20);
        float[] scaled = part.getWinDstDstPs().clone();
        // After a 20-pixel drag of the corner, the width must have grown by more than 10.
        assertTrue(scaled[4] - scaled[0] > moved[4] - moved[0] + 10);

        // A touch on the delete corner (left-top) removes it.
        touch(MotionEvent.ACTION_DOWN, scaled[0], scaled[1]);
        assertFalse(programs().contains(part));
        // Only the background and the Full effect remain.
        assertEquals(2, programs().size());
    }

    @Test
    public void stopsAddingAtTheLimit() throws Exception {
        openTab(0);
        // 320x470 is a small screen: 5 programs at most, the background and the Full effect included.
        for (int i = 0; i < 4; i++) {
            clickItem(i);
        }
        renderer.onDrawFrame(null);
        // Idling runs the toast that was posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, programs().size());
        assertEquals(activity.getString(R.string.num_limit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesTheWallpaperAndOpensThePreview() throws Exception {
        openTab(0);
        clickItem(0);
        openTab(1);
        clickItem(0);
        openTab(3);
        clickItem(0);
        renderer.onDrawFrame(null);

        Intent started = saveAndAwaitStart();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        String name = started.getStringExtra("key_save_name");
        assertTrue(activity.isFinishing());

        // The folder named after the save holds the config, five rc_draw files (one per program:
        // background, Full, Partial, Gif, Click), the photo and the textures of the chosen
        // effects.
        File dir = new File(Constant.ZIP_CACHE_DIR, name);
        TreeSet<String> files = new TreeSet<>(Arrays.asList(dir.list()));
        assertEquals(new TreeSet<>(Arrays.asList("com_nordetix_wallpaper_config_" + name + ".cfg",
                "rc_draw0", "rc_draw1", "rc_draw2", "rc_draw3", "rc_draw4", "photo.jpg", "full_tex_2.png",
                "partial_tex_1.png", "sticker_4_1_a.png", "sticker_4_1_b.png", "click_tex_1.png")), files);
        // The zip is flat: one entry per file of the folder.
        TreeSet<String> entries = new TreeSet<>();
        try (ZipFile zip = new ZipFile(new File(Constant.ZIP_CACHE_DIR, name + ".zip"))) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                entries.add(e.nextElement().getName());
            }
        }
        assertEquals(files, entries);
        // The preview JPEG is written to the photo folder under the same name and must not be
        // empty.
        assertTrue(new File(Constant.PIC_SAVE_DIR, name + ".jpg").length() > 0);

        // The saved wallpaper reloads with the same programs.
        EffectProgramsControl control = new EffectProgramsControl();
        // Reloading by name rebuilds the background as DrawBitmapProgram, followed by the effects
        // in save order.
        ProgramManager.putDrawList(activity, control, name, true, false);
        List<Class<?>> reloaded = new ArrayList<>();
        for (Object p : (List<?>) get(control, "baseProgramList")) {
            reloaded.add(p.getClass());
        }
        assertEquals(Arrays.<Class<?>>asList(com.nordetix.opengl.bean.programs.edit.DrawBitmapProgram.class,
                AllScreenParticleProgram.class, PartParticleProgram.class, TouchGifProgram.class,
                MoveParticleProgram.class), reloaded);
    }

    @Test
    public void aSaveThatCannotWriteTheWallpaperSaysSo() throws Exception {
        // A plain file where the wallpaper folders go: no folder can be made there.
        File cache = new File(Constant.ZIP_CACHE_DIR);
        // Deletes the cache folder and creates a plain file with the same name; createNewFile
        // returning true confirms the file took the folder's place.
        FileSystemUtil.delete(cache);
        assertTrue(cache.createNewFile());
        try {
            assertSaveFails();
        } finally {
            // Removing the file in finally gives later saves their folder back, including the
            // second save just below.
            cache.delete();
        }
        // With room again, a second tap saves.
        saveAndAwaitStart();
    }

    @Test
    public void aSaveThatCannotWriteThePreviewSaysSo() throws Exception {
        // Without the photo folder, writing the preview JPEG fails.
        FileSystemUtil.delete(new File(Constant.PIC_SAVE_DIR));
        assertSaveFails();
    }

    /** Taps OK and waits for the screen the save opens. */
    private Intent saveAndAwaitStart() throws Exception {
        // One frame runs after the menu tap so the renderer can act on the request. The loop then
        // waits at most 600 times 50 ms, about 30 seconds, for a started activity.
        shadowOf(activity).clickMenuItem(R.id.diy_ok);
        renderer.onDrawFrame(null);
        Intent started = null;
        for (int i = 0; i < 600 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }

    private void assertSaveFails() throws Exception {
        openTab(0);
        clickItem(0);
        renderer.onDrawFrame(null);
        shadowOf(activity).clickMenuItem(R.id.diy_ok);
        renderer.onDrawFrame(null);
        String failed = activity.getString(R.string.save_fail);
        // Waits with the same 30-second bound until the save_fail toast is the latest one.
        for (int i = 0; i < 600 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // The editor stays open with the effects, and no preview opens.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void touchParticlesAreTimedFromTheSurface() {
        long now = SystemClock.uptimeMillis();
        // A down event at 100,100; only the start time it yields is checked.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0);
        // Seconds since the surface was made, so no more than since this test began.
        assertTrue(renderer.getParticlesData(down).getStartTime() <= (System.nanoTime() - begun) / 1e9f);
    }

    @Test
    public void savesItsStateWithTheFullTabOpen() {
        openTab(2);
        Bundle state = new Bundle();
        // The activity is paused and stopped before its state is saved, following the lifecycle
        // order.
        controller.pause().stop().saveInstanceState(state);
        // The Full tab's arguments hold the effects' ParticlesAttr: they must be serializable.
        Parcel parcel = Parcel.obtain();
        // Writing a Bundle that holds a value which cannot be serialized throws, so reaching the
        // size check shows the Full tab's arguments serialize.
        state.writeToParcel(parcel, 0);
        assertTrue(parcel.dataSize() > 0);
        parcel.recycle();
    }

    @Test
    public void stickerTabsMoreOpensTheMaterialLibrary() {
        // The Sticker tab is the one open at start.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.edit_frame_list);
        // The More entry of the Sticker tab must start ResourcesActivity.
        fragment.getView().findViewById(R.id.rl_edit_more_root).performClick();
        assertEquals(ResourcesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks a bottom tab and idles the main looper so the fragment swap is done before clickItem
     * looks up the fragment.
     */
    private void openTab(int position) {
        HListView tabs = (HListView) activity.findViewById(R.id.edit_hl_buttom);
        tabs.performItemClick(tabs.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks up the current fragment on every call so it follows the last tab change, then clicks
     * the item at that position in its list.
     */
    private void clickItem(int position) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.edit_frame_list);
        HListView list = (HListView) fragment.getView().findViewById(R.id.edit_hl_part);
        View child = list.getChildAt(position);
        list.performItemClick(child, position, 0);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        surfaceView.onTouchEvent(event);
        event.recycle();
    }

    @SuppressWarnings("unchecked")
    private List<BaseProgram> programs() throws Exception {
        // The list comes from programsControl.touchProgramList, read through private fields.
        return (List<BaseProgram>) get(get(renderer, "programsControl"), "touchProgramList");
    }

    private List<Class<?>> programTypes() throws Exception {
        List<Class<?>> types = new ArrayList<>();
        for (BaseProgram p : programs()) {
            types.add(p.getClass());
        }
        return types;
    }

    /**
     * Searches from the object's runtime class up through its superclasses, so fields declared in
     * a parent class are found too. The first class that declares the name wins, and
     * NoSuchFieldException is thrown once Object has been passed.
     */
    private static Object get(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
