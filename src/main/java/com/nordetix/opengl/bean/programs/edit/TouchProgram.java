/*
 * Defines the base type for GL programs that the user edits by touch. It also declares the control
 * codes that isOnControl returns for presses on a delete or scale corner.
 */
package com.nordetix.opengl.bean.programs.edit;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.nordetix.opengl.bean.programs.BaseProgram;

public abstract class TouchProgram extends BaseProgram{

	protected TouchProgram(Context context, int vertexResId,
			int fragmentResId) {
		super(context, vertexResId, fragmentResId);
	}
	
	public static final int CTR_NONE = 0;
	public static final int CTR_DELETE = 1;
	public static final int CTR_SCALE = 2;
	
	@Override
	public abstract void initMatrix(float ratio);

	public abstract RectF getSourceRect();
	
	/**
	 * The default has no transformed window points and returns null.
	 */
	public float[] getWinDstDstPs(){
		return null;
	}
	
	public abstract float[] getFinalMatrix();
	
	public abstract boolean isOnTouch(MotionEvent event);
	
	public abstract void onTouchEvent(MotionEvent event);
	
	 /**
	   * @param x 屏幕x坐标
	   * @param y 屏幕y坐标
	   * @return 控制状态（CTR_NONE / CTR_DELETE / CTR_SCALE）
	   */
	  public int isOnControl(int x, int y) {
		    // The default reports no control hit anywhere.
		    return CTR_NONE;
	  }
}
