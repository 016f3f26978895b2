package com.nordetix.sticker.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads sticker images into views and gives the file behind a sticker. A sticker is named by a
 * "drawable://id" URI (packaged with the app), a "file://" URI or a plain path, or a web URI that
 * Universal-Image-Loader caches on disc.
 */
public class StickerImageLoader {

	private static final String DRAWABLE = "drawable://";
	private static final String FILE = "file://";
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

	public void displaySticker(String uri, ImageView imageView, int loadingResId) {
		if (uri.startsWith(DRAWABLE)) {
			imageView.setImageResource(Integer.parseInt(uri.substring(DRAWABLE.length())));
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingResId)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(uri.startsWith("/") ? FILE + uri : uri, imageView, options);
	}

	/**
	 * The path of a file holding the sticker. A packaged sticker is written once as a PNG into the
	 * app's cache folder. Returns null when there is no such file.
	 */
	public String getDiscCachePath(String uri) {
		if (uri.startsWith(DRAWABLE)) {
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
		if (uri.startsWith(FILE)) {
			return uri.substring(FILE.length());
		}
		if (uri.startsWith("/")) {
			return uri;
		}
		File cached = ImageLoader.getInstance().getDiskCache().get(uri);
		return cached != null && cached.exists() ? cached.getPath() : null;
	}
}
