/*
 * Computes screen-space rectangles of a given size that place an image relative to the window,
 * whose size comes from DensityUtil. Four methods anchor the image to the window center in
 * different ways and use integer division. getPositionRect places the image at given margins and
 * pulls it back inside the right and bottom edges.
 */
package com.nordetix.wallpaperrc.db.utils;

import android.content.Context;
import android.graphics.RectF;

import com.nordetix.ad.utils.LogUtil;
import com.nordetix.facesnap.utils.DensityUtil;

public class RectUtil {
	private static final String TAG = "RectUtil";

	/**
	 * 将图片显示到中心位置
	 * 
	 * @param context
	 * @param width
	 *            图片width
	 * @param hight
	 *            图片height
	 */
	public static RectF getCenterRect(Context context, int width, int hight) {
		int cWidth = DensityUtil.getWindowWidth(context);
		int cHeigth = DensityUtil.getWindowHeigth(context);
		// With a 1080x1920 window and a 200x100 image this gives (440, 910, 640, 1010). An image
		// larger than the window gives negative offsets.
		int realLeft = (cWidth - width) / 2;
		int realTop = (cHeigth - hight) / 2;
		int rightX = realLeft + width;
		int bottom = realTop + hight;
		return new RectF(realLeft, realTop, rightX, bottom);
	}

	/**
	 * 水平居中，图片底边位于屏幕中心
	 * 
	 * @param context
	 * @param width
	 *            图片width
	 * @param hight
	 *            图片height
	 */
	public static RectF getCenterRect_inButtom(Context context, int width,
			int hight) {
		int cWidth = DensityUtil.getWindowWidth(context);
		int cHeigth = DensityUtil.getWindowHeigth(context);
		int realLeft = (cWidth - width) / 2;
		// Subtracting half the height again lifts the rectangle so its bottom sits on the center:
		// with 1080x1920 and 200x100, the top is 910 - 50 = 860 and the bottom 960.
		int realTop = (cHeigth - hight) / 2 - hight / 2;
		int rightX = realLeft + width;
		int bottom = realTop + hight;
		return new RectF(realLeft, realTop, rightX, bottom);
	}

	/**
	 * 图片左上角位于屏幕中心
	 * 
	 * @param context
	 * @param width
	 *            图片width
	 * @param hight
	 *            图片height
	 */
	public static RectF getCenterRect_inLeft_Top(Context context, int width,
			int hight) {
		int cWidth = DensityUtil.getWindowWidth(context);
		int cHeigth = DensityUtil.getWindowHeigth(context);
		int realLeft = cWidth / 2;
		int realTop = cHeigth / 2;
		int rightX = realLeft + width;
		int bottom = realTop + hight;
		return new RectF(realLeft, realTop, rightX, bottom);
	}

	/**
	 * 图片右上角位于屏幕中心
	 * 
	 * @param context
	 * @param width
	 *            图片width
	 * @param hight
	 *            图片height
	 */
	public static RectF getCenterRect_inRight_Top(Context context, int width,
			int hight) {
		int cWidth = DensityUtil.getWindowWidth(context);
		int cHeigth = DensityUtil.getWindowHeigth(context);
		// Shifting left by the full width puts the right edge on the vertical center line.
		int realLeft = cWidth / 2 - width;
		int realTop = cHeigth / 2;
		int rightX = realLeft + width;
		int bottom = realTop + hight;
		return new RectF(realLeft, realTop, rightX, bottom);
	}
	/**
	 * 定位图片位置
	 * 
	 * @param context
	 * @param width
	 *            图片width
	 * @param hight
	 *            图片height
	 * @param maginLeft
	 *            左边距
	 * @param maginTop
	 *            头边距
	 */
	public static RectF getPositionRect(Context context, float width,
			float hight, float maginLeft, float maginTop) {
		LogUtil.i(TAG, "getPositionRect:" + width + ":" + hight + ":"
				+ maginLeft + ":" + maginTop);
		int cWidth = DensityUtil.getWindowWidth(context);
		int cHeigth = DensityUtil.getWindowHeigth(context);
		// The scale factor is fixed at 1, so sizes and margins pass through unchanged.
		float scaleC = 1;
		float scaledWidth = scaleC * width;
		float scaledHeight = scaleC * hight;
		float marginleft = scaleC * maginLeft;
		float marginTop = scaleC * maginTop;
		// Only overflow past the right and bottom edges is corrected. With window width 1080,
		// width 300 and margin 900, 1200 > 1080, so left becomes 780 and right 1080. Negative
		// margins stay as they are.
		if ((marginleft + scaledWidth) > cWidth) {
			marginleft = cWidth - scaledWidth;
		}
		if ((marginTop + scaledHeight) > cHeigth) {
			marginTop = cHeigth - scaledHeight;
		}
		float realLeft = marginleft;
		float realTop = marginTop;
		float rightX = realLeft + scaledWidth;
		float bottom = realTop + scaledHeight;
		LogUtil.i(TAG, "getPositionRect2:" + scaledWidth + ":" + scaledHeight + ":"
				+ realLeft + ":" + realTop);
		return new RectF(realLeft, realTop, rightX, bottom);
	}
}
