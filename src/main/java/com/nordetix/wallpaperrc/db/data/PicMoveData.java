/*
 * Keeps the motion state of one moving image: a placement rect chosen at construction, a texture
 * id, fixed offsets, and sine-driven translation and rotation whose phase moves on each read.
 * getTranslateX, getTranslateY and getRotateAngle return the value for the current phase and then
 * step it, so each should be read once per frame. Limits and increments start at zero, so the init
 * methods must run before the getters to give any motion.
 */
package com.nordetix.wallpaperrc.db.data;

import android.content.Context;
import android.graphics.RectF;

import com.nordetix.wallpaperrc.db.utils.RectUtil;

public class PicMoveData {
	
	/**绑定的纹理ID*/
	private int textureId;
	
	/**位移限制:X*/
	private float maxTranslateX;
	/**位移限制:Y*/
	private float maxTranslateY;
	/**位移偏移量:X*/
	private float moveHorizontal;
	/**位移偏移量:Y*/
	private float moveVertical;
	
	/**当前X轴偏移角度*/
	private float moveAngleX = 0;
	/**当前Y轴偏移角度*/
	private float moveAngleY = 0;
	/**当前旋转角度*/
	private float rotateAngle = 0;
	
	/**自增变量X轴*/
	private float moveIncreateX; 
	/**自增变量Y轴*/
	private float moveIncreateY;
	
	/**
	 * Amplitude of the SHAKE mode in getRotateAngle; the sine of the phase is multiplied by it.
	 */
	private float maxAngle = 0;
	
	/**旋转类型*/
	private int rotateType = 0;
	
	/**
	 * Step added on each getRotateAngle call, as radians of phase in SHAKE mode and directly to
	 * the returned angle in INCREATE mode.
	 */
	private float rotateAngleIncreate = 0f;

	/**图片定位区域*/
	private RectF rect;
	
	/**
	 * BOTTOM, LEFT_TOP and RIGHT_TOP each use their own RectUtil helper; CENTER, INLEFT, INTOP,
	 * INRIGHT and any unknown value all fall to getCenterRect.
	 */
	public PicMoveData(Context context,int width,int hight,int rectType){
		switch (rectType) {
		case RectType.CENTER:
			rect = RectUtil.getCenterRect(context, width, hight);
			break;
		case RectType.INLEFT:
			rect = RectUtil.getCenterRect(context, width, hight);
			break;
		case RectType.INTOP:
			rect = RectUtil.getCenterRect(context, width, hight);
			break;
		case RectType.INRIGHT:
			rect = RectUtil.getCenterRect(context, width, hight);
			break;
		case RectType.INBUTTOM:
			rect = RectUtil.getCenterRect_inButtom(context, width, hight);
			break;
		case RectType.INLEFT_TOP:
			rect = RectUtil.getCenterRect_inLeft_Top(context, width, hight);
			break;
		case RectType.INRIGHT_TOP:
			rect = RectUtil.getCenterRect_inRight_Top(context, width, hight);
			break;
		default:
			rect = RectUtil.getCenterRect(context, width, hight);
			break;
		}
		
	}
	
	public void initTranslateX(float limit,float increate){
		maxTranslateX = limit;
		moveIncreateX = increate;
	}
	
	public void initTranslateY(float limit,float increate){
		maxTranslateY = limit;
		moveIncreateY = increate;
	}
	
	public float getTranslateX(){
		// The value is taken before the phase moves, so the first call always returns
		// maxTranslateX * sin(0) = 0.
		float translateX = (float)(maxTranslateX * Math.sin(moveAngleX));
		// The increment is divided by 100: an increate of 5 moves the phase 0.05 rad per call,
		// about 126 calls for one full swing of 2π.
		moveAngleX += moveIncreateX / 100;
		//超过2π减去2π，正弦值连续
		if (moveAngleX > 2 * Math.PI){
			moveAngleX -= 2 * Math.PI;
		}
		return translateX;
	}
	
	public float getTranslateY(){
		// Same scheme as getTranslateX, on the Y axis with its own phase and limit.
		float translateY = (float)(maxTranslateY * Math.sin(moveAngleY));
		moveAngleY += moveIncreateY / 100;
		//超过2π减去2π，正弦值连续
		if (moveAngleY > 2 * Math.PI){
			moveAngleY -= 2 * Math.PI;
		}
		return translateY;
	}
	
	/**
	 * initAngle seeds the phase, read as radians in SHAKE mode and as the starting angle in
	 * INCREATE mode.
	 */
	public void initRotate(float maxAngle,float initAngle, float increate,int rotateType){
		this.maxAngle = maxAngle;
		rotateAngle = initAngle;
		this.rotateAngleIncreate = increate;
		this.rotateType = rotateType;
	}
	
	public float getRotateAngle(int type) {
		// A type not in the switch returns 0 like CLOSE and leaves the phase untouched.
		float angle = 0;
		switch (type) {
		case Rotatetype.ROTATETYPE_CLOSE:
			angle = 0;
			break;
		case Rotatetype.ROTATETYPE_SHAKE:
			// The result swings between -maxAngle and +maxAngle; with maxAngle 10 and phase π/2 it
			// gives 10.
			angle = (float) (maxAngle * Math.sin(rotateAngle));
			rotateAngle += rotateAngleIncreate;
			// 超过2π减去2π，正弦值连续
			if (rotateAngle > 2 * Math.PI) {
				rotateAngle -= 2 * Math.PI;
			}
			break;
		case Rotatetype.ROTATETYPE_INCREATE:
			// The step is added before the angle is returned, so the first value is initAngle +
			// increate. Past 360 the angle resets to 0 and the excess is dropped: 359 + 2 = 361
			// returns 0.
			rotateAngle += rotateAngleIncreate;
			if (rotateAngle > 360) {
				rotateAngle = 0;
			}
			angle = rotateAngle;
			break;
		}
		return angle;
	}
	
	public int getRotateType() {
		return rotateType;
	}

	public void setRotateType(int rotateType) {
		this.rotateType = rotateType;
	}

	public void setRotateAngle(float rotateAngle) {
		this.rotateAngle = rotateAngle;
	}

	public float getMaxTranslate() {
		return maxTranslateX;
	}
	public void setMaxTranslate(float maxTranslate) {
		this.maxTranslateX = maxTranslate;
	}
	public float getMoveHorizontal() {
		return moveHorizontal;
	}
	public void setMoveHorizontal(float moveHorizontal) {
		this.moveHorizontal = moveHorizontal;
	}
	public float getMoveVertical() {
		return moveVertical;
	}
	public void setMoveVertical(float moveVertical) {
		this.moveVertical = moveVertical;
	}
	public RectF getRect() {
		return rect;
	}
	public void setRect(RectF rect) {
		this.rect = rect;
	}

	public int getTextureId() {
		return textureId;
	}

	public void setTextureId(int textureId) {
		this.textureId = textureId;
	}

	/**
	 * Mode values for the type argument of getRotateAngle.
	 */
	public static class Rotatetype{
		public static final int ROTATETYPE_CLOSE = 0;
		public static final int ROTATETYPE_SHAKE = 1;
		public static final int ROTATETYPE_INCREATE = 2;
	}
	
	/**
	 * Placement values read by the constructor's switch.
	 */
	public static class RectType{
		public static final int CENTER = 0;
		public static final int INLEFT = 1;
		public static final int INTOP = 2;
		public static final int INRIGHT = 3;
		public static final int INBUTTOM = 4;
		public static final int INLEFT_TOP = 5;
		public static final int INRIGHT_TOP = 6;
	}
}
