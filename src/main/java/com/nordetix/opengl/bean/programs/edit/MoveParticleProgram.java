/*
 * Adds particle bursts only from touches: the automatic per-frame emission does nothing, and each
 * down or move event creates one ParticlesData at the touch point from the ranges kept by
 * initParticlesData. Touches that arrive before initParticlesData add nothing, and neither do up
 * or cancel events.
 */
package com.nordetix.opengl.bean.programs.edit;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;

import com.nordetix.facesnap.utils.CoordinateConvert;
import com.nordetix.opengl.bean.ParticlesAttr;
import com.nordetix.wallpaperrc.db.data.ParticlesData;
import com.nordetix.wallpaperrc.db.manager.ProgramType;
import com.nordetix.wallpaperrc.db.utils.Geometry;

/**
 * The "Click" effect: particles burst from wherever the screen is touched. It gets every touch
 * (as the TOUCHEFFECTTYPE program), but can't be picked, moved or deleted itself.
 */
public class MoveParticleProgram extends PartParticleProgram {

	private ParticlesAttr.ParticlesDataAttr pdAttr;

	public MoveParticleProgram(Context context) {
		super(context);
	}

	@Override
	public void initParticlesData(ParticlesAttr.ParticlesDataAttr particlesDataAttr) {
		super.initParticlesData(particlesDataAttr);
		pdAttr = particlesDataAttr;
	}

	/**
	 * Nothing is emitted on its own: particles come only from touches.
	 */
	@Override
	public void addOneTimeParticles(float currentTime) {
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (pdAttr == null || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)) {
			return;
		}
		// Seconds since the program's first start, the same time base that addParticles is given.
		float currentTime = (System.nanoTime() - getFirstStartTime()) / 1000000000f;
		// Random.nextInt needs a positive bound, so a range of 0 or less becomes 1 and the size is
		// then just getSizeRandon3(). With 3, 2 and 5 the size is 5, 7 or 9.
		int sizeRange = Math.max(1, pdAttr.getSizeRandon1());
		ParticlesData particlesData = new ParticlesData(new Geometry.Point(
				CoordinateConvert.toGLX(event.getX()),
				CoordinateConvert.toGLY(event.getY()), 0),
				Color.rgb(255, 255, 255),
				pdAttr.getDirection(),
				pdAttr.getAngleVariance(),
				pdAttr.getSpeedVariance(),
				currentTime,
				pdAttr.getCount(),
				baseRandom.nextInt(sizeRange) * pdAttr.getSizeRandon2() + pdAttr.getSizeRandon3());
		addParticles(particlesData, currentTime);
	}

	@Override
	public boolean isOnTouch(MotionEvent event) {
		return false;
	}

	@Override
	public int isOnControl(int x, int y) {
		return CTR_NONE;
	}

	@Override
	public int getProgramType() {
		return ProgramType.MOVEPARTICLE_TYPE;
	}
}
