/*
 * Reads sticker template data that another installed package ships as resources, looking up each
 * item by name through that package's Resources. The items are an XML template
 * "sticker_template_<index>", an int array of template indexes, and small and large preview
 * drawables. The XML is walked into a StickerPluginTemplate whose stickers carry a name, a gravity
 * code from parseGravity and dp margins. getCorrespondingOffset turns one such sticker into an x,y
 * pixel offset from the centered position in a container, so the codes from parseGravity must
 * match its switch cases. Lookups that find no package or no resource return null.
 */
package com.nordetix.facesnap.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nordetix.facesnap.bean.StickerPluginTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class StickerTemplateUtils {

	public static final String STICKER_TEMPLATE_PREFIX = "sticker_template_";
	public static final String STICKER_TEMPLATE_INDEX_NAME = "sticker_template_index";
	public static final String STICKER_TEMPLATE_PREVIEW_NAME_PREFIX = "preview_small_";
	public static final String STICKER_TEMPLATE_PREVIEW_HD_NAME_PREFIX = "preview_big_";
	
	/**
	 * Returns null when the package is unknown, the template resource is absent or parsing fails;
	 * the finally block closes the parser on every path once it is obtained, including the early
	 * return.
	 */
	public static StickerPluginTemplate getStickerPluginTemplate(Context ctx, String pluginPackageName, int index) {
		
		PackageManager packageManager = ctx.getPackageManager();   
		XmlResourceParser xmlResourceParser = null;
		try {
			Resources resources = packageManager.getResourcesForApplication(pluginPackageName);
			String stickerTemplateName = STICKER_TEMPLATE_PREFIX + index;
			int stickerTemplateId = resources.getIdentifier(stickerTemplateName, "xml", pluginPackageName);
			if (stickerTemplateId == 0) {
				return null;
			}
		
			xmlResourceParser = resources.getXml(stickerTemplateId);
			if (xmlResourceParser == null) {
				return null;
			}
			StickerPluginTemplate stickerPluginTemplate = new StickerPluginTemplate();
			stickerPluginTemplate.setPackageName(pluginPackageName);
			List<StickerPluginTemplate.Sticker> stickers = new ArrayList<StickerPluginTemplate.Sticker>();
			
			// 只读取名字、对齐方式和边距，x,y不设置
			while (xmlResourceParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xmlResourceParser.getEventType() == XmlResourceParser.START_TAG) {
					String elementName = xmlResourceParser.getName();
					if (elementName.equals("sticker")) {
						// Sticker is an inner class, so each instance must be created through the
						// enclosing template object.
						StickerPluginTemplate.Sticker sticker = stickerPluginTemplate.new Sticker();
						String stickerName = xmlResourceParser.getAttributeValue(null, "name");
						String gravity = xmlResourceParser.getAttributeValue(null, "gravity");
						
						// Missing margin attributes read as 0, and a missing gravity attribute
						// reads as null, which parseGravity maps to center.
						int marginLeft = xmlResourceParser.getAttributeIntValue(null, "marginLeft", 0);
						int marginTop = xmlResourceParser.getAttributeIntValue(null, "marginTop", 0);
						int marginRight = xmlResourceParser.getAttributeIntValue(null, "marginRight", 0);
						int marginBottom = xmlResourceParser.getAttributeIntValue(null, "marginBottom", 0);
						
						int gravityNum = parseGravity(gravity);
						
						sticker.setName(stickerName);
						sticker.setGravity(gravityNum);
						
						sticker.setMarginLeft(marginLeft);
						sticker.setMarginTop(marginTop);
						sticker.setMarginRight(marginRight);
						sticker.setMarginBottom(marginBottom);
						
						stickers.add(sticker);
					}
				}
				xmlResourceParser.next();
			}
			stickerPluginTemplate.setStickerList(stickers);
			return stickerPluginTemplate;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (xmlResourceParser != null) {
				xmlResourceParser.close();
			}
		}
		
		return null;
	}
	
	/**
	 * Maps gravity names to codes 0 to 10; null and unrecognised names fall through to 0, the same
	 * code as "center". Calling equals on the literal keeps a null argument from throwing.
	 */
	public static int parseGravity(String gravity) {
		int gravityNum = 0 ;
		if("center".equals(gravity)){
			gravityNum = 0 ;
		}else if("left_top".equals(gravity)){
			gravityNum = 1 ;
		}else if("left_bottom".equals(gravity)){
			gravityNum = 2 ;
		}else if("right_top".equals(gravity)){
			gravityNum = 3 ;
		}else if("right_bottom".equals(gravity)){
			gravityNum = 4 ;
		}else if("center_horizontal".equals(gravity)){
			gravityNum = 5 ;
		}else if("center_vertical".equals(gravity)){
			gravityNum = 6 ;
		}else if("left".equals(gravity)){
			gravityNum = 7 ;
		}else if("right".equals(gravity)){
			gravityNum = 8 ;
		}else if("top".equals(gravity)){
			gravityNum = 9 ;
		}else if("bottom".equals(gravity)){
			gravityNum = 10 ;
		}
		return gravityNum;
	}
	
	/**
	 * 获取与其对应的偏移
	 * 
	 * @param stickerScaleRedactView
	 *            需要计算margin的实时贴纸view
	 * @param contrastView
	 *            用来对比的view
	 * @param sticker
	 *            用来计算的贴纸属性
	 * @return int[2] 分别是x, y的偏移
	 */
	public static int[] getCorrespondingOffset(ImageView stickerScaleRedactView, View contrastView, StickerPluginTemplate.Sticker sticker,
			int defaultResolution) {
		int[] margins = new int[2];

		int containerWidth = contrastView.getMeasuredWidth();
		int containerHeight = contrastView.getMeasuredHeight();
		// A view that has not been measured yet reports 0, so the container falls back to a square
		// of defaultResolution pixels.
		if (containerWidth == 0 || containerHeight == 0) {
			containerWidth = defaultResolution;
			containerHeight = defaultResolution;
		}

		ImageView imageView = new ImageView(stickerScaleRedactView.getContext());
		imageView.setImageDrawable(stickerScaleRedactView.getDrawable());
		// 容器
		FrameLayout frameLayout = new FrameLayout(stickerScaleRedactView.getContext());
		frameLayout.addView(imageView);
		// Measuring with spec 0, which is UNSPECIFIED, lets the throwaway ImageView take its
		// drawable's own size, giving the sticker's width and height from the drawable alone.
		frameLayout.measure(0, 0);
		// 下面两个就是我们贴纸image view的宽和高
		int viewWidth = frameLayout.getMeasuredWidth();
		int viewHeight = frameLayout.getMeasuredHeight();

		// Detaches the temporary view and drops its image reference once the size is known.
		frameLayout.removeAllViews();
		imageView.setImageBitmap(null);

		// This is the distance from the centered position to each edge: a 1080-wide container and
		// a 200-wide sticker give 540 - 100 = 440, so an X offset of -440 puts the sticker on the
		// left edge and +440 on the right.
		int initialXMargin = containerWidth / 2 - viewWidth / 2;
		int initialYMargin = containerHeight / 2 - viewHeight / 2;

		int advancedXMargin = 0;
		int advancedYMargin = 0;
		
		int gravity = sticker.getGravity();
		
		// Edge gravities move the sticker by the full centered distance toward that side; codes
		// outside 0 to 10 hit the default and leave it centered.
		switch (gravity) {
		//center
		case 0 : 
			advancedXMargin = 0;
			advancedYMargin = 0;
			break;
		//left_top
		case 1 : 
			advancedXMargin = -initialXMargin;
			advancedYMargin = -initialYMargin;
			break;
		//left_bottom
		case 2 : 
			advancedXMargin = -initialXMargin;
			advancedYMargin = initialYMargin;
			break;
		//right_top
		case 3 : 
			advancedXMargin = initialXMargin;
			advancedYMargin = -initialYMargin;
			break;
		//right_bottom
		case 4 : 
			advancedXMargin = initialXMargin;
			advancedYMargin = initialYMargin;
			break;
		//center_horizontal
		case 5 : 
			advancedXMargin = 0;
			advancedYMargin = -initialYMargin;
			break;
		//center_vertical
		case 6 : 
			advancedXMargin = -initialXMargin;
			advancedYMargin = 0;
			break;
		//left
		case 7 : 
			advancedXMargin = -initialXMargin;
			advancedYMargin = 0;
			break;
		//right
		case 8 : 
			advancedXMargin = initialXMargin;
			advancedYMargin = 0;
			break;
		//top
		case 9 : 
			advancedXMargin = 0;
			advancedYMargin = -initialYMargin;
			break;
		//bottom
		case 10 : 
			advancedXMargin = 0;
			advancedYMargin = initialYMargin;
			break;
		default:
			break;
		}
		
		int marginLeft = sticker.getMarginLeft();
		int marginTop = sticker.getMarginTop();
		int marginRight = sticker.getMarginRight();
		int marginBottom = sticker.getMarginBottom();
		
		marginLeft = dpToPx(marginLeft);
		marginTop = dpToPx(marginTop);
		marginRight = dpToPx(marginRight);
		marginBottom = dpToPx(marginBottom);
		
		// Left and top margins push right and down, and right and bottom margins push back: with
		// density 3, marginLeft 10 and marginRight 4 add 30 - 12 = 18 px to X.
		advancedXMargin = advancedXMargin + marginLeft - marginRight;
		advancedYMargin = advancedYMargin + marginTop - marginBottom;
		
		if(sticker.getX() == 0 && sticker.getY() != 0 ) {
		
		}
		
		margins[0] = advancedXMargin;
		margins[1] = advancedYMargin;

		return margins;
	}
	
	public static int dpToPx(int dp)
	{
	    // Uses the system display density and truncates the product: 5 dp at density 2.625 is
	    // 13.125 and becomes 13.
	    return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	} 
	
	public static int pxToDp(int px)
	{
	    // Divides by the same density with the same truncation, so a round trip can lose a unit:
	    // 13 px at 2.625 gives 4.95, stored as 4.
	    return (int) (px / Resources.getSystem().getDisplayMetrics().density);
	}
	
	public static int[] getStickerTemplateIndexArray(Context ctx, String stickerTemplatePackageName) {
		int[] array = null ;
		PackageManager packageManager = ctx.getPackageManager();   
		try {
			Resources resources = packageManager.getResourcesForApplication(stickerTemplatePackageName);
			// Null comes back when the package is not installed or has no index array.
			int stickerTemplateIndexId = resources.getIdentifier(STICKER_TEMPLATE_INDEX_NAME, "array", stickerTemplatePackageName);
			if (stickerTemplateIndexId != 0) {
				array = resources.getIntArray(stickerTemplateIndexId);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return array;
	}
	
	public static Drawable getStickerTempaltePreview(Context ctx, String stickerTemplatePackageName, int index) {
		Drawable drawable = null;
		PackageManager packageManager = ctx.getPackageManager();   
		Resources resources;
		try {
			resources = packageManager.getResourcesForApplication(stickerTemplatePackageName);
			// Returns null when the package is not installed or has no preview for the index.
			int resourceId = resources.getIdentifier(STICKER_TEMPLATE_PREVIEW_NAME_PREFIX + index, "drawable", stickerTemplatePackageName);	
			if (resourceId != 0) {
				drawable = resources.getDrawable(resourceId);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	/**
	 * Positions 0 and 1 are always unlocked; later positions read a flag from PrefsUtil's "prefs"
	 * file under the package name joined with the position, such as "pkg3", and default to locked.
	 */
	public static boolean isUnLock(Context context,String stickerPackName,int pos) {
		if(pos < 2) {
			return true;
		}else {
			return PrefsUtil.getBoolean(context, "prefs", stickerPackName + pos,false);
		}
	}
	
	/**
	 * Does the same lookup as the small preview but with the "preview_big_" prefix, returning null
	 * when the package is unknown or the drawable is absent.
	 */
	public static Drawable getStickerTempaltePreviewHD(Context ctx, String stickerTemplatePackageName, int index) {
		Drawable drawable = null;
		PackageManager packageManager = ctx.getPackageManager();   
		Resources resources;
		try {
			resources = packageManager.getResourcesForApplication(stickerTemplatePackageName);
			int resourceId = resources.getIdentifier(STICKER_TEMPLATE_PREVIEW_HD_NAME_PREFIX + index, "drawable", stickerTemplatePackageName);	
			if (resourceId != 0) {
				drawable = resources.getDrawable(resourceId);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return drawable;
	}
}
