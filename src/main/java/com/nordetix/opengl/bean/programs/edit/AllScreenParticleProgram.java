package com.nordetix.opengl.bean.programs.edit;

import android.content.Context;
import android.view.MotionEvent;

import com.nordetix.wallpaperrc.db.manager.ProgramType;

/**
 * The "Full" effect: particles emitted over the whole screen, from the ranges of its
 * ParticlesAttr. Only one at a time; it can't be picked, moved or deleted.
 */
public class AllScreenParticleProgram extends PartParticleProgram {

	public AllScreenParticleProgram(Context context) {
		super(context);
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
		return ProgramType.ALLSCREENPARTICLE_TYPE;
	}
}
