package com.nordetix.facesnap.constants;

/**
 * 默认字体
 */
public class TypefaceResource {

	/**
	 * 字体所在路径
	 */
	public static final String TYPEFACE_DIR = "typefaces/en_font/";

	// 默认字体 - 界面用
	public static final String[] DEFAULT_TYPEFACES = new String[] { 
		"Abel-Regular.ttf",
		"Abraham Lincoln.ttf", 
		"AIRSTREA.ttf", 
		"AlexBrush-Regular.ttf", 
		"Allura-Regular.ttf", 
		"Archistico.ttf",
		"Asap-BoldItalic.ttf", 
		"BadScript-Regular.ttf", 
		"BerkshireSwash-Regular.ttf", 
		"Bitter-Regular.ttf",
		"Blackout Sunrise.ttf", 
		"Blackout Two AM.ttf", 
		"BLANCH CAPS.otf",
		"Canter Bold 3D.otf", 
		"Carton.otf",
		"CODE Light.otf",
		"Cookie-Regular.ttf",
		"Devonshire-Regular.ttf", 
		"Diplomata-Regular.ttf", 
		"DroidSans.ttf",
		"EBGaramond-Regular.ttf",
		"Ewert-Regular.ttf", 
		"FasterOne-Regular.ttf", 
		"Felipa-Regular.ttf",
		"french.ttf", 
		"GrandHotel.otf", 
		"heather script two.ttf", 
		"HennyPenny-Regular.ttf",
		"Holiday.ttf", 
		"Intro Inline.otf", 
		"Kalmari.ttf", 
		"Langdon.otf",
		"Lavanderia Sturdy.otf", 
		"League Gothic.otf", 
		"LilyScriptOne-Regular.ttf",
		"Lobster.otf", 
		"Lora-Bold.ttf", 
		"Lora-BoldItalic.ttf", 
		"Manteka.ttf",
		"MateSC-Regular.ttf", 
		"McLaren-Regular.ttf", 
		"MixSpotted.ttf", 
		"Monofett.ttf",
		"Monoton-Regular.ttf", 
		"New Press Eroded.ttf", 
		"NewsCycle-Regular.ttf", 
		"OldStandard-Bold.ttf",
		"ostrich-bold.ttf",
		"Parisienne-Regular.ttf", 
		"Playball-Regular.ttf",
		"PoiretOne-Regular.ttf",
		"PressStart2P-Regular.ttf",
		"Radley-Italic.ttf",
		"Radley-Regular.ttf",
		"Roboto-ThinItalic.ttf",
		"Sacramento-Regular.ttf",
		"Sofia-Regular.ttf",
		"Spirax-Regular.ttf",
		"Unlock-Regular.ttf",
		"Yellowtail-Regular.ttf" };
}
