/*
 * Pairs a destination Rect with an integer angle. The second constructor scales fractional left,
 * top, right and bottom edges to the pixel size of resultSize.
 */
package com.nordetix.jigsaw.bean;

import android.graphics.Rect;

import com.nordetix.facesnap.bean.Size;

public class FreeImageDst {

	private Rect dst;
	private int angle;

	public Rect getDst() {
		return dst;
	}

	public int getAngle() {
		return angle;
	}

	public FreeImageDst(Rect dst, int angle) {
		this.dst = dst;
		this.angle = angle;
	}
	public FreeImageDst(Size resultSize, float dstPercents[], int angle){
		int maskWidth = resultSize.getWidth();
		int maskHeight = resultSize.getHeight();
		// For example, a width of 1000 with dstPercents[0] of 0.25 gives a left edge of 250.
		dst = new Rect(Math.round(maskWidth * dstPercents[0]), Math.round(maskHeight * dstPercents[1]), Math.round(maskWidth * dstPercents[2]), Math.round(maskHeight * dstPercents[3]));
		this.angle = angle;
	}
	

}
