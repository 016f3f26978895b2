/*
 * Extends the common watermark contract with text: the text views, the content, the paint and the
 * alignment, plus an optional background color that can be set, restored or cleared.
 */
package com.nordetix.facesnap.manager;

import android.text.TextPaint;
import android.widget.TextView;

public interface TextWatermarkWrapperInterface extends WatermarkWrapperInterface{

	public enum Gravity{
		CENTER(1),LEFT(2),RIGHT(4);
		int code = 0;
		Gravity(int code){
			this.code = code;
		}
		
		/**
		 * Searches the values in order; an unknown code such as 3 falls back to LEFT rather than
		 * returning null.
		 */
		public static Gravity getGravity(int code){
			Gravity[] gs = Gravity.values();
			Gravity gravity = LEFT;
			for(Gravity value : gs){
				if(value.code==code){
					gravity = value; 
					break;
				}
			}
			return gravity;
		}
		
		public int getGravityInt(){
			return code;
		}
	}
	
	public TextView[] getTextViews();
	
	public boolean isWatermarkBackgroudEnable();
	
	void setWatermarkBackgroud(int color);
	
	int getWatermarkBackgroud();
	
	void restoreWatermarkBackgroud();
	
	void clearWatermarkBackgroud();
	
	public Gravity getTextGravity();
	
	public String getText();
	
	public TextPaint getTextPaint();
	
	
}
