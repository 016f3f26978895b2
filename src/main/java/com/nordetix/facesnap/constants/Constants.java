/*
 * Gathers app-wide values: storage paths under external storage, preference keys, intent type
 * strings, template type and ratio codes, and editing step sizes. Most are compile-time constants,
 * but IS_NEED_RATE, SHAREPAGE_FULLSCREENAD_ISSHOWED and the two template page sizes are mutable
 * statics shared by every caller and lost when the process ends. Three methods add logic:
 * getCameraTempDir builds a temp path, getDicmFilePath creates the pictures folder and names a new
 * photo file while remembering its path, and computePageSize overwrites the page sizes from the
 * screen's metrics.
 */
package com.nordetix.facesnap.constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.imagespick.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Constants {
	public static final String ACTIONBAR_TITLE_FONT_PATH = "raleway_thin.ttf";// 上方操作栏字体通路路径
	public static final String LOCAL_IMAGE_PROTOCOL = "file:///";
	public static final String ASSET_PROTOCOL = "asset:///";
	public final static String ASSET_FONT = "fonts";
	public static final int RESULT_IMAGE_WIDTH = 1080;// 最后生成的图的宽度
	public static final int RESULT_IMAGE_HEIGHT = 1080;// 最后生成的图的高度
	public static final int STICKER_TEXT_DEFAULT_SIZE = 25;//PIPTEXT默认文字尺寸
	/**
	 * The move steps are equal and opposite, so one step each way returns to the start.
	 */
	public static final float TRANSLATE_ADD_STEP = 10.0f;// 移动的步长
	public static final float TRANSLATE_REDUCE_STEP = -10.0f;// 移动的步长
	/**
	 * The scale steps are not inverses: growing then shrinking gives 1.1 × 0.9 = 0.99, so the size
	 * ends 1% smaller.
	 */
	public static final float EXPANSION_STEP = 1.1f;// 步长变大的步长
	public static final float REDUCTION_STEP = 0.9f;// 缩小的步长

	public static final int IMAGEDIR_GRIDVIEW_COLUMNS = 3;
	public static final int MAX_SELECTED_ALBUM_PHOTO = 9;

	public static boolean IS_NEED_RATE = false;

	// 模板
	public static final int TEMPLATENORMALTYPE = 0;// 普通模板
	public static final int TEMPLATESHAPETYPE = 1;// 形状模板
	public static final int TEMPLATESHAPEFORRADIOTYPE = 2;// 半联比在模板形状页面中的补充
	public static final int TEMPLATEUPDATEVERTION = 10;// 如果要更新最里面模板的内容、信息，需改此处
	/**
	 * Both hold 20 until computePageSize runs, which then sets each to the same whole number.
	 */
	public static int TEMPLATE_PAGE_SIZE = 20;
	public static float TEMPLATE_PAGE_SIZE_ = 20;
	public static final boolean ISNEEDCLEARTEMPLATE = false;// 是否需要清理模板

	/**
	 * Ratio codes join the digits of the two sides, e.g. 16:9 gives 169 and 3:4 gives 34; the five
	 * values are distinct.
	 */
	public static final int SIXTEENTONINE = 169;// 土方法 用来判断模板的比例
	public static final int THREETOFOUR = 34;
	public static final int NINETOSIXTEEN = 916;
	public static final int ONETOONE = 11;
	public static final int FOURTOTHREE = 43;
	
	public static final int HIGHDEFINITION_MIN_REQUEST = 720;

	// 是否需要显示全屏确认框,只需显示一次
	public static boolean SHAREPAGE_FULLSCREENAD_ISSHOWED = false;

	// 字体是否需要更新
	public static final boolean ISTEXTFONTUPDATE = false;

	public static final int PIP_LOCAL_PREVIEW_SIZE = 22;// PIPVIEW显示图层预览图的大小

	/**
	 * Static path fields are fixed when the class loads, from the external storage directory at
	 * that moment.
	 */
	public static final String CAMERA_SAVE_PATH = Environment.getExternalStorageDirectory().toString()
			+ "/photocollage/.camera";//拍照等立刻用的临时图片

	/*************************** 图片保存部分 ****************************/
	public static final String INKPIC_PATH = Environment.getExternalStorageDirectory() + "/FaceSnap/";// SD卡下该APP保存图片的主路径
	public static final String STICKER_SAVE_PATH = INKPIC_PATH + "pipzip/";
	public static final String STICKER_PATH = INKPIC_PATH + ".sticker/";
	public static final String DB_PATH = INKPIC_PATH + "databaseFile.db4o";
	public static final String FONT_PATH = INKPIC_PATH + ".fonts/";
	public static final String PHOTO_PATH_ = INKPIC_PATH + "PicGrid/";
	public static final String BG_PATH = INKPIC_PATH + ".backgrounds/";
	public static final String TEMP_PATH = INKPIC_PATH + ".temp/";

	/************************** 友盟 ********************************/
	public static final String MORE = "referrer=utm_source%3DPhotoCollage%26utm_medium%3DMore";// 单张图片编辑页面更多app的跟踪统计
	public static final String MOREAPP = "referrer=utm_source%3DPhotoCollage%26utm_medium%3DMoreapps";// 九宫格图片编辑页面更多app的跟踪统计
	public static final String SHARE = "referrer=utm_source%3DPhotoCollage%26utm_medium%3DShare";// 分享

	/************************** 模板 s ********************************/

	// 模板类型
	public static final String MORE_BLOCKS = "more";
	public static final String SINGLE_BLOCK = "one";
	// 常量
	public static final int NORMALTYPE = 1;
	/**
	 * These codes 1 and 2 differ from TEMPLATENORMALTYPE 0 and TEMPLATESHAPETYPE 1, so the two
	 * schemes must not be mixed.
	 */
	public static final int SHAPETYPE = 2;
	public static final int VERTICAL_REVERSE = 1;
	public static final int HORIZONTAL_REVERSE = 0;
	public static final int DEFAULT_BG_COLOR = Color.WHITE;
		
	/************************** 模板 e ********************************/

	// 是否是第一次启动，1.针对加载一些以数据库方式的数据，对应于Asset文件夹时，拷贝一份到SD卡
	public static final String FIRST_START = "first_start";
	public static final String IS_GRIDLOCK = "is_gridlock";//控制九宫格、自由页面显示逻辑
	public static final String KEY_LIMIT_MAX_IMG = "key_limit_img_max";//限制九宫格界面的最大照片数
	public static final String GET_GRIDLOCK = "get_gridlock";
	public static final String IS_ALERDAY_RATE = "is_alerday_rate";
	public static final String LAST_LAUNCH_TIME = "last_launch_time";
	/**
	 * PREFS_FILE is a preferences file name, not a key; getDicmFilePath writes to a separate file
	 * named by PHOTO_PATH.
	 */
	public static final String PREFS_FILE = "prefs";
	public static final String PREFS_WATER_MARK_ID_POS = "prefs_water_mark_id_pos";
	//tong ji上传中我们需要的得到用户图片的信息
	public static final String RESOLUTION_INFO = "resolution_info";

	//选择相册时，可控控制相册为哪个页面启动的类型控制
	public static class AlbumPickType{
		//相册右上角显示取消数
		public static final String TYPE_NORMAL = "normal";
		//相册点击右上角时，以数字方式显示
		public static final String TYPE_ADD_PHOTO = "add_photo";
		//相册右上角显示返回数,更换图片
		public static final String TYPE_SINGLE_RESULT = "single_result";
	}
	//相机自定义传给相机界面的类型控制
	public static final String CAMERA_TYPE_MULTI = "multi";
	public static final String CAMERA_TYPE_SINGLE = "single";
	//返回结果，自由模板下添加图片传给图片加载界面
	public static final String CAMERA_TYPE_SINGLE_ADD = "add";
	public static final String CAMERA_TYPE_LIMIT = "limit";
	public static final String CAMERA_TYPE_SHAPE = "shape";
	public static final String CAMERA_TYPE_TARGET_FREE = "free";

	// 拍照临时文件夹路径，出错时返回null
	public static final String getCameraTempDir(Context context){
		// Only builds the path, for example <storage>/photocollage/<package>/temp, without
		// creating the folder; getAbsolutePath drops the trailing slash. Any exception, such as
		// one from a null context, is logged and null is returned, so callers must check for null.
		try {
			File root = Environment.getExternalStorageDirectory();
			String pkgName = context.getPackageName();
			File filePath = new File(root.getAbsolutePath()+"/photocollage/" + pkgName + "/temp/");
			return filePath.getAbsolutePath();
		} catch (Exception e) {
			Log.e("getCameraTempDir","error",e);
		}
		return null;
	}

	/**
	 * Holds the last path made by getDicmFilePath in memory; the same value is also saved in
	 * preferences so it outlives the process.
	 */
	private static String newestPath = null;
	private static final String NEWEST_PHOTO_PATH = "newest_photo_path";
	private static final String PHOTO_PATH = "photo_path";
	// 以静态变量及偏好设置的形式保存用户拍照的新建路径
	public static final String getDicmFilePath(Context context){
		File mediaDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File picDir = new File(mediaDir,context.getString(R.string.app_name));
		if(!picDir.exists())
			picDir.mkdirs();
		// The name has one-second resolution, so two calls within the same second return the same
		// path.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		String time = sdf.format(new Date());
		String fileName = context.getString(R.string.app_name)+"_"+time+".jpg";
		File path = new File(picDir, fileName);
		newestPath = path.getAbsolutePath();
		SharedPreferences pref = context.getSharedPreferences(PHOTO_PATH,Context.MODE_PRIVATE);
		// commit writes synchronously, so the path is stored before the method returns.
		pref.edit().putString(NEWEST_PHOTO_PATH, newestPath).commit();
		return path.getAbsolutePath();
	}

	//控制图片在单张编辑界面选择的最大数量
	public static final int MAX_FREE_IMAGE = 9;
	
	//图片变成gif的码
	public static final String REMOVE_GIF = ".gif";
	//可以重置的最小尺寸
	public static final int RESOLUTION_1080 = 1080;
	public static final int RESOLUTION_1660 = 1660;
	
	public static final String PACKNAME_STICKER  = "com.nordetix.stickerplugin.";
	public static final String PACKNAME_TEMPLATE  = "com.nordetix.jigsawplugin.";
	
	//备用终极上传地址
	public static final String RC_URL = "http://upload.example";

	
	//应用图片加载库存储的默认文件夹方式
	public static final String IMAGE_LOADER_CACHE_PATH = "/PicGrid/imageLoad/cache";
	//应用的变废为宝的统计码
	public static final String FLURRY_KEY = "YOUR_FLURRY_KEY";
	public static final String PREVIEW_ID = "previewid";
	public static final String TATTOO_PHOTO_ID = "tattoophotoid";
	
	public static final String PARAM_PATHS = "dataList";
	// 根据屏幕高度和密度计算模板每页数量
	public static void computePageSize(){
		// MyApplication.getInstance() is used directly, so a null instance would throw here.
		DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
		final float density = dm.density;
		int h = dm.heightPixels;
		// The row count is floor(h × 15 / density / 1920), and the page size is four times that.
		// Example: h = 1920 and density 3 give 28800 / 3 / 1920 = 5, so 20; h = 2340 and density
		// 2.75 give about 6.65, so 24. Any result is a multiple of 4, and it is 0 when h × 15 /
		// density is under 1920.
		TEMPLATE_PAGE_SIZE_ = TEMPLATE_PAGE_SIZE = (int) Math.floor(((h * 5 * 3) / density / 1920.0f)) * 4;
		Log.e("Constants" + h * 5 * 3 / density / 1920.0f, "..." + TEMPLATE_PAGE_SIZE_);
	}

	//相册页面图片加载最大的预览size
	public static final int IMAGE_PICK_PREVIEW_WIDTH = 200;
	public static final int IMAGE_PICK_PREVIEW_HEIGHT = 200;
}
