package com.nordetix.facesnap.manager;

import com.nordetix.facesnap.bean.FontList;
import com.nordetix.facesnap.imagespick.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * The store font list cached in the app's cache folder (file "font_list"), read back as a FontList.
 */
public class FontCacheManager {

	private static final String CACHE_FILE = "font_list";

	private static FontCacheManager mInstance;

	private FontCacheManager() {
	}

	public static FontCacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new FontCacheManager();
		}
		return mInstance;
	}

	private File getCacheFile() {
		return new File(MyApplication.getInstance().getCacheDir(), CACHE_FILE);
	}

	/**
	 * Null when nothing is cached or the cache cannot be read.
	 */
	public FontList getFontList() {
		File file = getCacheFile();
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return (FontList) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public void clearFontList() {
		getCacheFile().delete();
	}
}
