package com.nordetix.facesnap.constants;

/**
 * Font server URLs; interface fields are implicitly public static final.
 */
public interface ServerConstant {

	//MAX_FONT to check az the font config file version
	public static final String MAX_FONT_ID = "http://fonts.example/multiplatresweb/external/getFontMaxidV1.do";
	//update fonts parameter  action
	public static final String FONTS_LIST = "http://fonts.example/multiplatresweb/external/getFontsV1.do";
}
