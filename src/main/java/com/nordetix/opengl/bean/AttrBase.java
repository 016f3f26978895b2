/*
 * Base class holding a programType code, extended by MoveBitmapAttr and MoveGifAttr.
 */
package com.nordetix.opengl.bean;

public class AttrBase {

	protected int programType;

	public AttrBase() {

	}

	public int getProgramType() {
		return programType;
	}

	public void setProgramType(int programType) {
		this.programType = programType;
	}
}
