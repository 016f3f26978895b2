/*
 * Loads bitmaps from a file path or from a resource and sizes them against a length limit. The
 * path-based methods take a decoded bitmap from RCImageUtils, passing along the image angle it
 * reports. They then pick one scale factor from the longer side and rescale with rounding up,
 * which keeps the aspect ratio. They return null when that decode yields null.
 */
package com.nordetix.facesnap.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nordetix.moreapp.util.RCImageUtils;

public class ScaleBitmap {
	

	/**
	 * 从存储卡读取指定路径的文件图片，并将图片的最大长度缩放到1000.
	 * @return     图片缺失时返回null<br/>
	 *             其他情况，返回缩放后的图片。
	 */
	public static Bitmap getScaleBitmap(String filepath) {
		Bitmap mbp = null;
		Bitmap result = null;
		int MAX_LENGTH = 1000;
		int angle = RCImageUtils.getImageAngle(filepath);
		mbp = RCImageUtils
				.decodeSampledBitmapFromFile(filepath, MAX_LENGTH, MAX_LENGTH,angle);
		if (mbp == null) { // 图片文件丢失
			result = null;
		} else {
			// 获得图片的宽高
			int width = mbp.getWidth();
			int height = mbp.getHeight();
			float scale = 1.0f;
			float scaleWidth = ((float) MAX_LENGTH) / width;
			float scaleHeight = ((float) MAX_LENGTH) / height;
			// The longer side sets the factor, so that side lands on exactly 1000 whether the
			// decode came out larger or smaller: 800x600 gives a factor of 1.25 and a result of
			// 1000x750.
			scale = width >= height ? scaleWidth : scaleHeight;

			// 对图片进行缩放
			result = Bitmap.createScaledBitmap(mbp,
					(int) Math.ceil(width * scale),
					(int) Math.ceil(height * scale), true);
		}

		return result;
	}

	public static Bitmap getWindowWidthBitmap1(String filepath, int widthPixels) {
		Bitmap mbp = null;
		Bitmap result = null;
		// Unlike getWindowWidthBitmap, this version always rescales, so it also enlarges images
		// whose longer side is below widthPixels.
		int MAX_LENGTH = widthPixels;
		int angle = RCImageUtils.getImageAngle(filepath);
		mbp = RCImageUtils
				.decodeSampledBitmapFromFile(filepath, MAX_LENGTH, MAX_LENGTH,angle);
		if (mbp == null) { // 图片文件丢失
			result = null;
		} else {
			// 获得图片的宽高
			int width = mbp.getWidth();
			int height = mbp.getHeight();
			float scaleWidth = ((float) MAX_LENGTH) / width;
			float scaleHeight = ((float) MAX_LENGTH) / height;
			float scale = width >= height ? scaleWidth : scaleHeight;

			// 对图片进行缩放
			result = Bitmap.createScaledBitmap(mbp,
					(int) Math.ceil(width * scale),
					(int) Math.ceil(height * scale), true);
		}

		return result;
	}

	public static Bitmap getWindowWidthBitmap(String filepath, int widthPixels) {
		Bitmap mbp = null;
		Bitmap result = null;
		int MAX_LENGTH = widthPixels;
		int angle = RCImageUtils.getImageAngle(filepath);
		mbp = RCImageUtils
				.decodeSampledBitmapFromFile(filepath, MAX_LENGTH, MAX_LENGTH,angle);
		if (mbp == null) { // 图片文件丢失
			result = null;
		} else {
			// 获得图片的宽高
			int width = mbp.getWidth();
			int height = mbp.getHeight();
			float scale = 1.0f;
			// Only shrinks: when both sides fit within widthPixels the scale stays 1.0 and the
			// copy keeps the decoded size, while 1440x960 with widthPixels 1080 scales by 0.75 to
			// 1080x720.
			if (width > MAX_LENGTH || height > MAX_LENGTH) { // 若长度大于最大长度，则缩放
				float scaleWidth = ((float) MAX_LENGTH) / width;
				float scaleHeight = ((float) MAX_LENGTH) / height;
				scale = width >= height ? scaleWidth : scaleHeight;
			}

			// 对图片进行缩放
			result = Bitmap.createScaledBitmap(mbp,
					(int) Math.ceil(width * scale),
					(int) Math.ceil(height * scale), true);
		}

		return result;
	}

	public static Bitmap getResourceBitmap(Resources resource, int id,int reqSize)
{
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // The first pass reads only the resource's dimensions into outWidth and outHeight, without
    // decoding any pixels.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(resource, id, options);

    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;
    // The sample size doubles while both halved sides, divided by it, stay at least reqSize, so
    // decoded sides never fall below reqSize. For 4000x3000 with reqSize 1000, it stops at 2 and
    // decodes 2000x1500.
    if (height > reqSize || width > reqSize) {
        final int halfHeight = height / 2;
        final int halfWidth = width / 2;
        while ((halfHeight / inSampleSize) >= reqSize && (halfWidth / inSampleSize) >= reqSize) {
            inSampleSize *= 2;
        }
    }

    options.inSampleSize = inSampleSize;
    // This must be cleared, or the second decode would again fill in only the bounds and return a
    // null bitmap.
    options.inJustDecodeBounds = false;

    return BitmapFactory.decodeResource(resource, id, options);
}

}
