/*
 * Defines the integer type codes that the configuration uses to pick a program, plus a factory
 * that maps the first four codes to new, empty program instances. Codes 4, 5, 6 and 100 have no
 * case in getProgram here, so they get the default DrawBitmapProgram. ProgramManager.getProgram
 * handles all eight codes and also loads their data.
 */
package com.nordetix.wallpaperrc.db.manager;

import android.content.Context;

import com.nordetix.opengl.bean.programs.BaseProgram;
import com.nordetix.opengl.bean.programs.edit.DrawBitmapProgram;
import com.nordetix.opengl.bean.programs.edit.MoveBitmapProgram;
import com.nordetix.opengl.bean.programs.edit.MoveGifProgram;
import com.nordetix.opengl.bean.programs.edit.ParticleShaderProgram;

/**
 * 程序类型
 * 
 */
public class ProgramType {
	public static final int DRAWBITMAP_TYPE = 0;

	public static final int MOVEBITMAP_TYPE = 1;

	public static final int MOVEGIF_TYPE = 2;

	public static final int PARTICLE_TYPE = 3;

	public static final int TOUCHGIF_TYPE = 4;
	
	public static final int PARTPARTICLE_TYPE = 5;
	
	public static final int ALLSCREENPARTICLE_TYPE = 6;
	
	
	/**
	 * Set at 100 so that putDrawList's check for codes of 100 and above registers this type as a
	 * touch-effect program.
	 */
	public static final int MOVEPARTICLE_TYPE = 100;

	public static BaseProgram getProgram(Context c, int type, String wallpaperName) {
		BaseProgram program = new DrawBitmapProgram(c);

		switch (type) {
		case DRAWBITMAP_TYPE:
			program = new DrawBitmapProgram(c);
			break;
		case MOVEBITMAP_TYPE:
			program = new MoveBitmapProgram(c);
			break;
		case MOVEGIF_TYPE:
			program = new MoveGifProgram(c);
			break;
		case PARTICLE_TYPE:
			program = new ParticleShaderProgram(c);			
			break;
		}

		return program;
	}

}
