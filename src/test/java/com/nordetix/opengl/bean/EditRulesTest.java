/*
 * Exercises the effect-editing layer without GL drawing: control-corner hit tests on a particle
 * effect, Gson round trips of ProgramConfig and a bundled particle config, the touch regions of a
 * rect and an effect, touch dispatch stopping after clearProgram, two-finger rotation in
 * MatrixData, periodic animation values from PicMoveData, and reapplying particle settings with a
 * smaller maximum count. Single touches are plain ACTION_DOWN events from event(), and two-finger
 * moves are ACTION_MOVE events from twoFingers(). Programs are built straight from the application
 * context with their default geometry.
 */
package com.nordetix.opengl.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.nordetix.facesnap.utils.ConfigUtil;
import com.nordetix.facesnap.utils.GsonUtil;
import com.nordetix.opengl.bean.control.TouchProgramsControl;
import com.nordetix.opengl.bean.programs.DrawRectProgram;
import com.nordetix.opengl.bean.programs.edit.AllScreenParticleProgram;
import com.nordetix.opengl.bean.programs.edit.MoveParticleProgram;
import com.nordetix.opengl.bean.programs.edit.PartParticleProgram;
import com.nordetix.opengl.bean.programs.edit.TouchProgram;
import com.nordetix.wallpaperrc.db.data.MatrixData;
import com.nordetix.wallpaperrc.db.data.ParticlesData;
import com.nordetix.wallpaperrc.db.data.PicMoveData;
import com.nordetix.wallpaperrc.db.utils.Geometry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cornersDeleteAndScaleAndOnlyMovableEffectsAreHit() {
        PartParticleProgram part = new PartParticleProgram(context);
        // A 40 by 40 control bitmap, giving the 30 px reach worked out in the comment below.
        part.setcontrolBmpLenght(40, 40);
        // Corners as x, y pairs: 0 and 1 are the left-top corner, 4 and 5 the right-bottom one;
        // the midpoint of those two is the centre.
        float[] corners = part.getWinDstDstPs();
        float cx = (corners[0] + corners[4]) / 2, cy = (corners[1] + corners[5]) / 2;
        // Left-top deletes, right-bottom scales; the touch box reaches (40 + 20) / 2 px around the touch.
        assertEquals(TouchProgram.CTR_DELETE, part.isOnControl((int) corners[0] + 25, (int) corners[1] - 25));
        // (x + 25, y - 25) from the left-top corner is within 30 px on both axes, so delete; the
        // right-bottom corner itself scales.
        assertEquals(TouchProgram.CTR_SCALE, part.isOnControl((int) corners[4], (int) corners[5]));
        // 40 px right of the delete corner is beyond the 30 px reach, so no control.
        assertEquals(TouchProgram.CTR_NONE, part.isOnControl((int) corners[0] + 40, (int) corners[1]));
        // The centre hits no control yet still counts as a touch on the effect itself.
        assertEquals(TouchProgram.CTR_NONE, part.isOnControl((int) cx, (int) cy));
        assertTrue(part.isOnTouch(event(cx, cy)));

        // The Click and Full effects are never picked, so they can't be moved or deleted.
        assertFalse(new MoveParticleProgram(context).isOnTouch(event(cx, cy)));
        // The same centre point that picked the part effect.
        assertFalse(new AllScreenParticleProgram(context).isOnTouch(event(cx, cy)));
    }

    @Test
    public void configsSurviveAJsonRoundTrip() {
        ProgramConfig config = new ProgramConfig();
        ArrayList<ProgramConfig.ProgramConfigAttr> list = new ArrayList<>();
        // ProgramConfigAttr is an inner class, so it must be created through an outer
        // ProgramConfig instance.
        ProgramConfig.ProgramConfigAttr attr = config.new ProgramConfigAttr();
        attr.setFilename("rc_draw1");
        attr.setProgramType(100);
        list.add(attr);
        config.setProgramConfigList(list);
        String json = GsonUtil.objectToJson(config);
        // The exact string pins the JSON field names and shows nothing else is written for this
        // config.
        assertEquals("{\"programConfigList\":[{\"filename\":\"rc_draw1\",\"programType\":100}]}", json);
        ProgramConfig back = (ProgramConfig) GsonUtil.jsonToBean(json, ProgramConfig.class);
        assertEquals("rc_draw1", back.getProgramConfigList().get(0).getFilename());
        assertEquals(100, back.getProgramConfigList().get(0).getProgramType());

        // A built-in effect config, saved and read back, keeps its particle settings.
        ParticlesAttr full = (ParticlesAttr) GsonUtil.jsonToBean(
                ConfigUtil.loadFromAssetsFile("full/local_full_draw_1.cfg", context.getResources()), ParticlesAttr.class);
        // A three-element array, to check that float arrays survive the round trip too.
        full.setsMatrix(new float[]{1, 2, 3});
        ParticlesAttr again = (ParticlesAttr) GsonUtil.jsonToBean(GsonUtil.objectToJson(full), ParticlesAttr.class);
        // The bundled config's programType comes back as 6.
        assertEquals(6, again.getProgramType());
        assertEquals(full.getTexture(), again.getTexture());
        assertArrayEquals(new float[]{1, 2, 3}, again.getsMatrix(), 0f);
        assertEquals(full.getParticlesData().getMaxCount(), again.getParticlesData().getMaxCount());
        // A delta of 0 requires the float to come back exactly.
        assertEquals(full.getParticlesData().getOnetimes(), again.getParticlesData().getOnetimes(), 0f);
        assertEquals(full.getParticlesData().getDfactor(), again.getParticlesData().getDfactor());
    }

    @Test
    public void touchesReachTheRectThePaddedEdgesAndNoClearedEffect() {
        DrawRectProgram rect = new DrawRectProgram(context);
        rect.updateVertex(new RectF(100, 100, 200, 200));
        // (150, 150) lies inside the 100 to 200 square and (250, 150) lies 50 px to its right.
        assertTrue(rect.checkRect(event(150, 150)));
        assertFalse(rect.checkRect(event(250, 150)));

        // An effect's touch region reaches 3 px past its corners.
        PartParticleProgram effect = new PartParticleProgram(context);
        float[] corners = effect.getWinDstDstPs();
        // A point 2 px off the corner held at indices 6 and 7 on each axis, inside the 3 px reach.
        assertTrue(effect.getDrawRegion().contains((int) corners[6] - 2, (int) corners[7] + 2));

        // Once the programs are cleared, the touch effect gets no more touches.
        final int[] touches = {0};
        TouchProgramsControl control = new TouchProgramsControl(context, new Handler(Looper.getMainLooper()));
        // The anonymous subclass only counts the touches it receives.
        control.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, new MoveParticleProgram(context) {
            @Override
            public void onTouchEvent(MotionEvent event) {
                touches[0]++;
            }
        });
        // The first touch reaches the effect, making the count 1; after clearProgram the second
        // does not, so the count stays 1.
        control.onTouch(event(10, 10));
        control.clearProgram();
        control.onTouch(event(10, 10));
        assertEquals(1, touches[0]);
    }

    @Test
    public void twoFingersTurnAnEffectWithThem() {
        MatrixData matrix = new MatrixData();
        // 100 px square centred on the 320x470 screen.
        matrix.initRect(new RectF(110, 185, 210, 285));
        // The first finger is 100 px from the centre (160, 235) at 30 degrees above the
        // horizontal: 86.60 = 100 cos 30 and 50 = 100 sin 30.
        matrix.onDownEnent(event(160 + 86.60f, 235 - 50));
        // The second finger rests on the centre; the first turns 45 degrees anticlockwise about it.
        matrix.rotate(twoFingers(160 + 86.60f, 235 - 50, 160, 235));
        // 25.88 = 100 cos 75 and 96.59 = 100 sin 75, so the finger has moved from 30 to 75
        // degrees, 45 degrees about the still second finger.
        matrix.rotate(twoFingers(160 + 25.88f, 235 - 96.59f, 160, 235));
        float[] ps = matrix.getDstPs();
        // Points 0 and 1 start as the square's top edge, a vector of (100, 0).
        float dx = ps[2] - ps[0], dy = ps[3] - ps[1];
        assertTrue(dx > 0);
        // Equal positive parts mean that edge turned by exactly 45 degrees.
        assertEquals(dx, dy, 1e-3f);
    }

    @Test
    public void animationsRunOnSmoothlyPastAFullTurnAndParticlesFitANewMaximum() {
        // A 10 by 10 rect centred on the screen.
        PicMoveData data = new PicMoveData(context, 10, 10, PicMoveData.RectType.CENTER);
        // One radian a frame.
        data.initTranslateX(1, 100);
        data.initTranslateY(1, 100);
        data.initRotate(1, 0, 1, PicMoveData.Rotatetype.ROTATETYPE_SHAKE);
        // Each value is read once per frame and must equal sin(frame); 400 frames of one radian
        // each cover about 63 full turns of 2 pi.
        for (int frame = 0; frame < 400; frame++) {
            assertEquals(Math.sin(frame), data.getTranslateX(), 1e-3);
            assertEquals(Math.sin(frame), data.getTranslateY(), 1e-3);
            assertEquals(Math.sin(frame), data.getRotateAngle(PicMoveData.Rotatetype.ROTATETYPE_SHAKE), 1e-3);
        }

        // Settings applied again with a smaller maximum after particles were added.
        ParticlesAttr attr = (ParticlesAttr) GsonUtil.jsonToBean(
                ConfigUtil.loadFromAssetsFile("full/local_full_draw_1.cfg", context.getResources()), ParticlesAttr.class);
        PartParticleProgram part = new PartParticleProgram(context);
        ParticlesData six = new ParticlesData(new Geometry.Point(0, 0, 0), Color.WHITE, new float[]{0, 0.1f, 0, 0},
                0, 1, 0, 6, 20);
        // The first settings allow up to 8 particles before any are added.
        attr.getParticlesData().setMaxCount(8);
        part.initParticlesData(attr.getParticlesData());
        part.addParticles(six);
        attr.getParticlesData().setMaxCount(3);
        // The maximum drops to 3 after particles were added; the test has no assertion, so it
        // passes as long as neither initParticlesData nor the next addParticles throws.
        part.initParticlesData(attr.getParticlesData());
        // The next particles start again at the new buffer's first slot.
        part.addParticles(six);
    }

    private static MotionEvent twoFingers(float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer 0 keeps the default id of 0; the second pointer needs a distinct id.
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        long now = SystemClock.uptimeMillis();
        // Two pointers, no meta or button state, x and y precision 1.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static MotionEvent event(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down event whose down time equals its event time, at the given point with no meta
        // state.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
    }
}
