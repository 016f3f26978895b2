package com.nordetix.sticker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nordetix.facesnap.R;
import com.nordetix.sticker.bean.Sticker;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer of movable stickers over the edited image. Every sticker, text included, is an ImageView
 * showing a BitmapDrawable, and each view's tag holds its starting Bitmap. A touch on a sticker
 * selects it and brings it to the front; one finger drags it, two fingers scale and rotate it; a
 * long press asks to delete it, a double tap on a text sticker asks to edit it. A touch beside
 * every sticker is left to the views below.
 */
public class StickerView extends FrameLayout {

	public interface OnStickerClickListener {
		void onStickerSelected(ViewImage sticker);

		void onStickerDeletePressed(ViewImage sticker);

		void onTextDoubleClick(ViewImage image);

		void onStickerEditPressed(ViewImage sticker);

		void onStickerSwapPressed(ViewImage sticker);
	}

	/**
	 * One sticker: its view and what it was made from.
	 */
	public class ViewImage {
		private final ImageView mView;
		private final Sticker mSticker;
		private final boolean mText;

		ViewImage(ImageView view, Sticker sticker, boolean text) {
			mView = view;
			mSticker = sticker;
			mText = text;
		}

		public View getView() {
			return mView;
		}

		public Sticker getSticker() {
			return mSticker;
		}

		public boolean isText() {
			return mText;
		}

		public void scale(float factor) {
			mView.setScaleX(mView.getScaleX() * factor);
			mView.setScaleY(mView.getScaleY() * factor);
		}

		public void rotate(float degrees) {
			mView.setRotation(mView.getRotation() + degrees);
		}

		public void translate(float dx, float dy) {
			mView.setTranslationX(mView.getTranslationX() + dx);
			mView.setTranslationY(mView.getTranslationY() + dy);
		}
	}

	private final List<ViewImage> mImages = new ArrayList<ViewImage>();
	private ViewImage mSelected;
	private ViewImage mTouched;
	private OnStickerClickListener mListener;
	private float mLastX, mLastY, mLastDistance, mLastAngle;
	private final GestureDetector mGestureDetector;

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				if (mTouched != null && mListener != null) {
					mListener.onStickerDeletePressed(mTouched);
				}
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (mTouched != null && mTouched.isText() && mListener != null) {
					mListener.onTextDoubleClick(mTouched);
				}
				return true;
			}
		});
	}

	public void setOnStickerClickListener(OnStickerClickListener listener) {
		mListener = listener;
	}

	/**
	 * Adds a sticker of the given size in the middle of the layer and selects it.
	 */
	public ViewImage addSticker(Bitmap bitmap, Sticker sticker, boolean text, int width, int height) {
		ImageView view = new ImageView(getContext());
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setImageBitmap(bitmap);
		view.setTag(bitmap);
		addView(view, new LayoutParams(width, height, Gravity.CENTER));
		ViewImage image = new ViewImage(view, sticker, text);
		mImages.add(image);
		select(image);
		return image;
	}

	/**
	 * A copy of the sticker list, so a caller may delete stickers while going through it.
	 */
	public List<ViewImage> getStickerViewImage() {
		return new ArrayList<ViewImage>(mImages);
	}

	/**
	 * The stickers in the order they were added.
	 */
	public List<ViewImage> getAllViewImage() {
		return mImages;
	}

	public ViewImage getSelected() {
		return mSelected;
	}

	public void deleteSticker(ViewImage image) {
		deleteSticker(image, false);
	}

	/**
	 * Removes the sticker; with recycle its bitmaps are freed too.
	 */
	public void deleteSticker(ViewImage image, boolean recycle) {
		if (!mImages.remove(image)) {
			return;
		}
		if (mSelected == image) {
			mSelected = null;
		}
		removeView(image.mView);
		if (recycle) {
			Drawable drawable = image.mView.getDrawable();
			image.mView.setImageDrawable(null);
			if (drawable instanceof BitmapDrawable) {
				((BitmapDrawable) drawable).getBitmap().recycle();
			}
			Object tag = image.mView.getTag();
			if (tag instanceof Bitmap && !((Bitmap) tag).isRecycled()) {
				((Bitmap) tag).recycle();
			}
		}
	}

	public void select(ViewImage image) {
		clearSelected();
		mSelected = image;
		image.mView.setBackgroundResource(R.drawable.com_nordetix_sticker_selected_frame);
		if (mListener != null) {
			mListener.onStickerSelected(image);
		}
	}

	/**
	 * Drops the selection frame, so the layer draws the stickers alone.
	 */
	public void clearSelected() {
		if (mSelected != null) {
			mSelected.mView.setBackgroundDrawable(null);
			mSelected = null;
		}
	}

	/**
	 * Called only from the editor's unused resetStickerViewSize; stickers keep their own sizes.
	 */
	public void setCustomScale(float customScale) {
	}

	/**
	 * Called only from the editor's unused resetStickerViewSize; the layer is copied at its own size.
	 */
	public void resetCopyXYSize(int width, int height) {
	}

	public void recyle() {
		for (ViewImage image : getStickerViewImage()) {
			deleteSticker(image, true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouched = findSticker(event.getX(), event.getY());
			if (mTouched == null) {
				clearSelected();
				return false;
			}
			mTouched.mView.bringToFront();
			mImages.remove(mTouched);
			mImages.add(mTouched);
			select(mTouched);
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				mLastDistance = distance(event);
				mLastAngle = angle(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouched == null) {
				break;
			}
			if (event.getPointerCount() >= 2) {
				float d = distance(event);
				float a = angle(event);
				if (mLastDistance > 0) {
					mTouched.scale(d / mLastDistance);
				}
				mTouched.rotate(a - mLastAngle);
				mLastDistance = d;
				mLastAngle = a;
			} else {
				mTouched.translate(event.getX() - mLastX, event.getY() - mLastY);
				mLastX = event.getX();
				mLastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(keep);
			mLastY = event.getY(keep);
			break;
		default:
			break;
		}
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * The topmost sticker under the point, with each view's move, scale and rotation undone.
	 */
	private ViewImage findSticker(float x, float y) {
		for (int i = mImages.size() - 1; i >= 0; i--) {
			ImageView view = mImages.get(i).mView;
			Matrix inverse = new Matrix();
			view.getMatrix().invert(inverse);
			float[] point = { x - view.getLeft(), y - view.getTop() };
			inverse.mapPoints(point);
			if (point[0] >= 0 && point[1] >= 0 && point[0] < view.getWidth() && point[1] < view.getHeight()) {
				return mImages.get(i);
			}
		}
		return null;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	private static float angle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}
}
