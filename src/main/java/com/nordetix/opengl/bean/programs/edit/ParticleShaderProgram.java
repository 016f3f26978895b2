package com.nordetix.opengl.bean.programs.edit;

import android.content.Context;
import android.view.MotionEvent;

import com.nordetix.wallpaperrc.db.manager.ProgramType;

/**
 * A fixed particle effect (type 3): emits from the ranges of its ParticlesAttr, not movable.
 */
public class ParticleShaderProgram extends PartParticleProgram {

	public ParticleShaderProgram(Context context) {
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
		return ProgramType.PARTICLE_TYPE;
	}
}
