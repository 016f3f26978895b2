/*
 * Common contract for every watermark wrapper: its id, its container, the rotate, delete and edit
 * handle views, decoration visibility and line bounds.
 */
package com.nordetix.facesnap.manager;

import android.graphics.Rect;
import android.view.View;

/**
 * 水印包装器接口。现所有的水印具有这些通用功能
 */
public interface WatermarkWrapperInterface {
	/**
	 * 
	 * @return 水印Id，唯一标识
	 */
	int getWatermarkId();
	
	View getWrapperView(); //包装视图
	
	View getWatermarkView(); //水印Id对应的View
	
	View getRotateView();
	
	View getDeleteView();
	
	boolean isDecorViewVisible(); 
	
	void setDecorViewVisible(boolean visible);
	
	Rect getLineBound();
	
	View getEditView();
	
	boolean isEditable();
}
