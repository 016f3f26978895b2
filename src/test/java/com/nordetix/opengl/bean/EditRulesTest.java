package com.nordetix.opengl.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.nordetix.facesnap.utils.ConfigUtil;
import com.nordetix.facesnap.utils.GsonUtil;
import com.nordetix.opengl.bean.programs.edit.AllScreenParticleProgram;
import com.nordetix.opengl.bean.programs.edit.MoveParticleProgram;
import com.nordetix.opengl.bean.programs.edit.PartParticleProgram;
import com.nordetix.opengl.bean.programs.edit.TouchProgram;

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
        part.setcontrolBmpLenght(40, 40);
        float[] corners = part.getWinDstDstPs();
        float cx = (corners[0] + corners[4]) / 2, cy = (corners[1] + corners[5]) / 2;
        // Left-top deletes, right-bottom scales; the touch box reaches (40 + 20) / 2 px around the touch.
        assertEquals(TouchProgram.CTR_DELETE, part.isOnControl((int) corners[0] + 25, (int) corners[1] - 25));
        assertEquals(TouchProgram.CTR_SCALE, part.isOnControl((int) corners[4], (int) corners[5]));
        assertEquals(TouchProgram.CTR_NONE, part.isOnControl((int) corners[0] + 40, (int) corners[1]));
        assertEquals(TouchProgram.CTR_NONE, part.isOnControl((int) cx, (int) cy));
        assertTrue(part.isOnTouch(event(cx, cy)));

        // The Click and Full effects are never picked, so they can't be moved or deleted.
        assertFalse(new MoveParticleProgram(context).isOnTouch(event(cx, cy)));
        assertFalse(new AllScreenParticleProgram(context).isOnTouch(event(cx, cy)));
    }

    @Test
    public void configsSurviveAJsonRoundTrip() {
        ProgramConfig config = new ProgramConfig();
        ArrayList<ProgramConfig.ProgramConfigAttr> list = new ArrayList<>();
        ProgramConfig.ProgramConfigAttr attr = config.new ProgramConfigAttr();
        attr.setFilename("rc_draw1");
        attr.setProgramType(100);
        list.add(attr);
        config.setProgramConfigList(list);
        String json = GsonUtil.objectToJson(config);
        assertEquals("{\"programConfigList\":[{\"filename\":\"rc_draw1\",\"programType\":100}]}", json);
        ProgramConfig back = (ProgramConfig) GsonUtil.jsonToBean(json, ProgramConfig.class);
        assertEquals("rc_draw1", back.getProgramConfigList().get(0).getFilename());
        assertEquals(100, back.getProgramConfigList().get(0).getProgramType());

        // A built-in effect config, saved and read back, keeps its particle settings.
        ParticlesAttr full = (ParticlesAttr) GsonUtil.jsonToBean(
                ConfigUtil.loadFromAssetsFile("full/local_full_draw_1.cfg", context.getResources()), ParticlesAttr.class);
        full.setsMatrix(new float[]{1, 2, 3});
        ParticlesAttr again = (ParticlesAttr) GsonUtil.jsonToBean(GsonUtil.objectToJson(full), ParticlesAttr.class);
        assertEquals(6, again.getProgramType());
        assertEquals(full.getTexture(), again.getTexture());
        assertArrayEquals(new float[]{1, 2, 3}, again.getsMatrix(), 0f);
        assertEquals(full.getParticlesData().getMaxCount(), again.getParticlesData().getMaxCount());
        assertEquals(full.getParticlesData().getOnetimes(), again.getParticlesData().getOnetimes(), 0f);
        assertEquals(full.getParticlesData().getDfactor(), again.getParticlesData().getDfactor());
    }

    private static MotionEvent event(float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
    }
}
