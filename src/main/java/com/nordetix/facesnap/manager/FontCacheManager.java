package com.nordetix.facesnap.manager;

import com.nordetix.facesnap.bean.FontList;
import com.nordetix.facesnap.imagespick.MyApplication;
import com.nordetix.facesnap.utils.disk.DiskLruCacheHelper;

/**
 * The store font list cached in the app's disk cache (key "font_list"), read back as a FontList.
 */
public class FontCacheManager {

	private static final String CACHE_KEY = "font_list";

	private static FontCacheManager mInstance;

	public static FontCacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new FontCacheManager();
		}
		return mInstance;
	}

	/**
	 * Null when nothing is cached, the cache cannot be read or the app has no disk cache.
	 */
	public FontList getFontList() {
		DiskLruCacheHelper cache = MyApplication.getInstance().cacheHelper;
		return cache == null ? null : cache.<FontList>getAsSerializable(CACHE_KEY);
	}

	/** Stores null over the cached list, so getFontList returns null. */
	public void clearFontList() {
		DiskLruCacheHelper cache = MyApplication.getInstance().cacheHelper;
		if (cache != null) {
			cache.put(CACHE_KEY, null);
		}
	}
}
