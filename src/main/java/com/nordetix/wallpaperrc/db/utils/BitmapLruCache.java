/*
 * Keeps bitmaps in one shared, key-addressed memory cache whose budget and entry sizes are both
 * counted in kilobytes. Callers get the shared instance from getInstance, then put, get, remove or
 * clear entries. Only removeImageCache also recycles the bitmap it takes out.
 */
package com.nordetix.wallpaperrc.db.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.nordetix.facesnap.utils.Utils;

public class BitmapLruCache {
	int MAXMEMONRY = (int) (Runtime.getRuntime().maxMemory() / 1024);
	// 根据需求给使用分配内存最大值(KB为单位)
	LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(
			ImageCacheParams.memCacheSize) {

		// Runs on every eviction, explicit remove and replacement, but only logs; the bitmap is
		// not recycled here.
		@Override
		protected void entryRemoved(boolean evicted, String key,
				Bitmap oldValue, Bitmap newValue) {
			Log.e("tag", "hard cache is full , push to soft cache");
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Bytes are turned into KB to match memCacheSize, and a bitmap under 1024 bytes is
			// counted as 1 so no entry is free; for example, 10x10 ARGB_8888 is 400 bytes, giving
			// 0 and then 1.
			int size = getBitmapSize(value) / 1024;
			return size == 0 ? 1 : size;
		}
	};

	/**
	 * 设置缓存图片的参数
	 */
	public static class ImageCacheParams {
		/**
		 * Budget in KB (10240). It is read only when the cache field is built, so change it before
		 * the first getInstance call.
		 */
		public static int memCacheSize = 1024 * 10; // 10Mb
	}

	private static BitmapLruCache bitmapLruCache;
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 10; // 10MB

	private BitmapLruCache() {
	}

	/**
	 * 获取实例
	 */
	public static BitmapLruCache getInstance() {
		if (bitmapLruCache == null) {
			bitmapLruCache = new BitmapLruCache();
		}
		return bitmapLruCache;
	}

	/**
	 * 添加图片到缓存
	 */
	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			if (mMemoryCache != null) {
				mMemoryCache.put(key, bitmap);
			}
		}
	}

	/**
	 * 根据KEY获取缓存中的bitmap
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		Bitmap bitmap = null;

		if (mMemoryCache != null) {
			bitmap = mMemoryCache.get(key);
		}
		return bitmap;
	}

	/**
	 * 移除并回收指定KEY的缓存
	 */
	public synchronized void removeImageCache(String key) {
		if (key != null) {
			if (mMemoryCache != null) {
				Bitmap bm = mMemoryCache.remove(key);
				if (bm != null) {
					bm.recycle();
				}
			}
		}
	}

	/**
	 * 清除缓存
	 */
	public void clearCache() {
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
		}
	}

	/**
	 * 获取Bitmap大小
	 */
	@TargetApi(19)
	public static int getBitmapSize(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		// Uses the allocated size where available, then the pixel byte count, then row bytes times
		// height.
		if (Utils.hasKitKat()) {
			return bitmap.getAllocationByteCount();
		}
		if (Utils.hasHoneycombMR1()) {
			return bitmap.getByteCount();
		} else {
			// 在低版本中用一行的字节x高度
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
 
	}
}
