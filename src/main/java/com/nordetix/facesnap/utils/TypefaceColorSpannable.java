/*
 * Text span that paints its foreground colour and, once setTypeface has been given a non-null
 * typeface, also switches the paint's typeface before the colour is applied.
 */
package com.nordetix.facesnap.utils;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class TypefaceColorSpannable extends ForegroundColorSpan  {

	   private  Typeface mTypeface ;
	 
	    public TypefaceColorSpannable(final int color) {
	        super(color);
	    }
	 
	    @Override
	    public void updateDrawState(final TextPaint ds) {
	    	if (mTypeface!=null){
	    		ds.setTypeface(mTypeface);
	    	}

	        super.updateDrawState(ds);
	    }
	 
	    public void setTypeface(final Typeface tf) {
	        mTypeface = tf;
	    }
}
