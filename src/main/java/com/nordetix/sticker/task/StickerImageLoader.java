package com.nordetix.sticker.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows packaged stickers, named by "drawable://id" URIs, and gives the file behind each.
 */
public class StickerImageLoader {

	private static final String DRAWABLE = "drawable://";
	private static StickerImageLoader sInstance;
	private final Context mContext;

	private StickerImageLoader(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized StickerImageLoader getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new StickerImageLoader(context);
		}
		return sInstance;
	}

	/**
	 * Packaged stickers load at once, so the loading image is never shown.
	 */
	public void displaySticker(String uri, ImageView imageView, int loadingResId) {
		imageView.setImageResource(Integer.parseInt(uri.substring(DRAWABLE.length())));
	}

	/**
	 * The path of a file holding the sticker, written once as a PNG into the app's cache folder.
	 * Returns null when it could not be written.
	 */
	public String getDiscCachePath(String uri) {
		String id = uri.substring(DRAWABLE.length());
		File file = new File(new File(mContext.getCacheDir(), "stickers"), id + ".png");
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), Integer.parseInt(id));
			if (bitmap == null) {
				return null;
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				return null;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException ignore) {
					}
				}
			}
		}
		return file.getPath();
	}
}
