/*
 * Shows a photo scaled to a save size and draws it through a transform matrix. The user moves the
 * image with a one-finger drag, zooms with a two-finger pinch and rotates with three fingers.
 * setImagePath reads the file's orientation and size, decodes a sampled bitmap and passes it to
 * setImageBitmap, which downscales it and fits it to the measured view; onLayout repeats the fit
 * on each layout pass. Horizontal flings are throttled and reported to an EditImageListener, and
 * layout sizes to an EditImageSizeListener. rePosition snaps the mapped image edges back against
 * the view bounds, and effect applies a colour matrix through the shared paint.
 */
package com.nordetix.facesnap.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.nordetix.facesnap.EditActivity;
import com.nordetix.facesnap.utils.SystemUtil;
import com.nordetix.moreapp.util.RCImageUtils;
import com.nordetix.sticker.utils.ImageUtils;

public class EditImageView extends View implements
		GestureDetector.OnGestureListener {
	private EditImageListener mListener;
	private EditImageSizeListener mSizeChangeListener;
	private Bitmap mBitmap, mTempShowBitmap;
	/**
	 * Set only in the showOrigin branch of setImageBitmap, and compared against the current scale
	 * in rePosition. While it is still 0, every scale counts as at or above it.
	 */
	private float mCenterCropScaleY;
	private boolean mSupportFling = true;
	private Matrix mImageMatrix;
	private Paint mPaint;
	private Bitmap currentBitmap;
	/**
	 * Target edge length from SystemUtil, used both for sampled decoding and as the longest edge
	 * after resizing.
	 */
	private int mScreenWidth, mSaveImageSize;
	private String mOriginalImagePath;
	private float mScale;
	/**
	 * Normally the current bitmap's size, but setSize can overwrite it. fitCenter, centerCrop and
	 * rotate use it as their frame.
	 */
	private int mWidth, mHeight;
	private Context mContext;
	private float mFitCenterScale;
	private GestureDetector mGestureDetector;
	/**
	 * A fling must travel more than 150 px horizontally, and with a velocity threshold of 0, any
	 * nonzero horizontal velocity qualifies.
	 */
	private static final int FLING_MIN_DISTANCE = 150;
	private static final int FLING_MIN_VELOCITY = 0;
	private int[] mTrans;
	/**
	 * Time of the last accepted fling, which together with GESTURE_INTERVAL allows at most one
	 * fling callback per second.
	 */
	private long mLastGestureTime = 0;
	private static final long GESTURE_INTERVAL = 1000;
	/**
	 * srcRect holds the bitmap bounds in bitmap coordinates and stays null until a non-null bitmap
	 * is set; dstRect receives those bounds mapped to the screen.
	 */
	private RectF srcRect = null, dstRect = new RectF();
	float[] matrixValues = new float[9];

	/**
	 * Snapshot taken at gesture start, so each move rebuilds the matrix from it plus the total
	 * change instead of compounding small steps.
	 */
	private Matrix savedMatrix = new Matrix();

	// We can be in one of these 3 states
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;

	// Remember some things for zooming
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist = 1f;
	/**
	 * Positions of the first two pointers when the second finger went down. Being non-null is what
	 * allows rotation, and it is cleared on every down and up.
	 */
	private float[] lastEvent = null;
	/**
	 * Size of the image as it appears after applying the file's rotation, so for 90 and 270
	 * degrees the width and height are swapped.
	 */
	private int mOriginalImageWidth = 0;
	private int mOriginalImageHeight = 0;
	private boolean mSupoportGesture = true;
	public EditImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * listener of image fling from left to right or right to left
	 * 
	 * @param l
	 */
	public void setListener(EditImageListener l) {
		mListener = l;
	}
	
	public void setEditImageSizeListener(EditImageSizeListener sizeListener){
		mSizeChangeListener = sizeListener;
	}

	private void init() {
		// The screen-to-save-size ratio is computed here; for example, a 1080 px screen with a
		// 1440 px save size gives a ratio of 0.75.
		mSaveImageSize = SystemUtil.getSaveImageSize(getContext());
		mPaint = new Paint();
		mPaint.setFilterBitmap(true);
		mPaint.setAntiAlias(true);
		mImageMatrix = new Matrix();
		mScreenWidth = SystemUtil.getScreenWidth(getContext());
		mScale = (float) mScreenWidth / (float) mSaveImageSize;
		mGestureDetector = new GestureDetector(getContext(), this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.e("break", "onDraw" + mBitmap+"mShowOrigin"+mShowOrigin);
		if (mBitmap != null) {
			if (!mShowOrigin) {
				canvas.drawBitmap(mBitmap, mImageMatrix, mPaint);
				Log.e("break",
						"editImageView:" + mBitmap.getWidth() + ":"
								+ mBitmap.getHeight());
				Log.e("break",
						"editImageView_scaled:" + mBitmap.
								getScaledWidth(canvas) + ":"
								+ mBitmap.getScaledHeight(canvas));
			} else {
				canvas.drawBitmap(mTempShowBitmap, mImageMatrix, mPaint);
			}
		}
	}

	/**
	 * An empty or null path clears the bitmap and returns null. Otherwise the image is decoded
	 * with resizing enabled. For example, a 4000x3000 file tagged with a 90 degree angle is
	 * recorded as 3000x4000.
	 */
	public Bitmap setImagePath(String path) {
		Bitmap bitmap = null;
		mOriginalImagePath = path;
		if (TextUtils.isEmpty(path)) {
			setImageBitmap(null);
		} else {

			int angle = RCImageUtils.getImageAngle(path);
			int[] size = ImageUtils.getImageSize(path);
			switch (angle) {
			case 90:
			case 270:
				mOriginalImageWidth = size[1];
				mOriginalImageHeight = size[0];
				break;

			default:
				mOriginalImageWidth = size[0];
				mOriginalImageHeight = size[1];
				break;
			}
			bitmap = RCImageUtils.decodeSampledBitmapFromFile(path,
					mSaveImageSize, mSaveImageSize, angle);

			bitmap = setImageBitmap(bitmap, false, true);
		}
		 
		return bitmap;
	}

	public  Bitmap setImageBitmap(Bitmap bitmap) {
		return setImageBitmap(bitmap, false);
	}

	private boolean mShowOrigin = false;

	private Bitmap setImageBitmap(Bitmap bitmap, boolean showOrigin) {
		return setImageBitmap(bitmap, showOrigin, false);
	}

	/**
	 * Returns mTempShowBitmap, which in the normal branch mirrors the final, possibly resized,
	 * mBitmap, or null when null was passed.
	 */
	public Bitmap setImageBitmap(Bitmap bitmap, boolean showOrigin,
			boolean resizeImage) {

		// This branch ignores the bitmap argument and refits the last shown bitmap to the current
		// measured size. It also records the crop scale that rePosition compares against.
		if (showOrigin) {
			mCenterCropScaleY = ImageUtils.centerCropY(mImageMatrix,
					mTempShowBitmap, getMeasuredWidth(), getMeasuredHeight());
			mFitCenterScale = ImageUtils.fitCenter(mImageMatrix,
					mTempShowBitmap, getMeasuredWidth(), getMeasuredHeight());
			invalidate();
			return mTempShowBitmap;
		} else {
			this.mBitmap = bitmap;

			if (bitmap != null) {

				if (resizeImage) {
					// Resizes only when either original dimension exceeds the save size, so that
					// the longest edge becomes the save size while the aspect ratio is kept. With
					// a save size of 1080, a 2000x1500 bitmap gives a scale of 0.75 and becomes
					// 1080x810, and 1500x2000 becomes 810x1080; the int cast truncates fractions.
					if (mOriginalImageWidth > mSaveImageSize
							|| mOriginalImageHeight > mSaveImageSize) {

						if (bitmap.getWidth() > bitmap.getHeight()) {
							float scale = (float) bitmap.getHeight()
									/ (float) bitmap.getWidth();
							int ww = mSaveImageSize;
							int hh = (int) (mSaveImageSize * scale);
							Bitmap b = Bitmap.createBitmap(ww, hh,
									Bitmap.Config.ARGB_8888);
							Canvas c = new Canvas(b);
							c.drawBitmap(bitmap, null,
									new Rect(0, 0, ww, hh), mPaint);
							mBitmap = b;
							mWidth = b.getWidth();
							mHeight = b.getHeight();
						} else {
							float scale = (float) bitmap.getWidth()
									/ (float) bitmap.getHeight();
							int hh = mSaveImageSize;
							int ww = (int) (mSaveImageSize * scale);
							Bitmap b = Bitmap.createBitmap(ww, hh,
									Bitmap.Config.ARGB_8888);
							Canvas c = new Canvas(b);
							c.drawBitmap(bitmap, null,
									new Rect(0, 0, ww, hh), mPaint);
							mBitmap = b;
							mWidth = b.getWidth();
							mHeight = b.getHeight();
						}

					} else {
						mWidth = this.mBitmap.getWidth();
						mHeight = this.mBitmap.getHeight();
					}
				}

				if (srcRect == null) {
					srcRect = new RectF();
				}
				// Reassigned from the final mBitmap on every non-null path, so these values match
				// whichever bitmap was kept.
				mWidth = this.mBitmap.getWidth();
				mHeight = this.mBitmap.getHeight();
				srcRect.set(0, 0, this.mBitmap.getWidth(),
						this.mBitmap.getHeight());
				float[] values = new float[9];
				mImageMatrix.getValues(values);
				Log.e("break", "mFitCenterScale " + values[Matrix.MSKEW_X]);
				// Fits to the measured size, which is 0 before the first measure; onLayout repeats
				// this fit once real sizes exist.
				mFitCenterScale = ImageUtils.fitCenterRotate(mImageMatrix,
						this.mBitmap, getMeasuredWidth(), getMeasuredHeight());

			}
			invalidate();
			Log.e("setImageBitmap", getMeasuredHeight()+" ==="+getMeasuredWidth());
			mTempShowBitmap = mBitmap;
		}
		return mTempShowBitmap;
	}

	public interface setFinishListener{
		void setOnFinishListener();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Requires the view's context to be an EditActivity whenever a bitmap is already set at
		// inflation.
		if(mBitmap != null){
			((EditActivity)mContext).setOnFinishListener();
			Log.e("onFinishInflate==", getMeasuredHeight()+"");
		}
	}
	/**
	 * Stores the caller's matrix object itself, so later changes the caller makes to it also move
	 * this image.
	 */
	public void setImageMatrix(Matrix matrix) {
		this.mImageMatrix = matrix;
		invalidate();
	}

	/**
	 * Returns a fresh nine-value snapshot, so editing the array does not affect the view.
	 */
	public float[] getMatrixValues() {
		float[] values = new float[9];
		mImageMatrix.getValues(values);
		return values;
	}

	private float baseRotation = 0;
	private float oldDegree = 0;
	private float newDegree = 0;
	private float newRot = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The fling detector sees every event first, so flings still work when gestures are
		// disabled.
		mGestureDetector.onTouchEvent(event);
		if (!mSupoportGesture) {
			return true;
		}
		// Masking removes the pointer-index bits, so a second finger is seen as POINTER_DOWN or
		// POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(mImageMatrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			lastEvent = null;

			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers less than 10 px apart do not start a zoom, which keeps the later ratio from
			// dividing by a near-zero distance.
			if (oldDist > 10f) {
				savedMatrix.set(mImageMatrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			lastEvent = new float[4];
			lastEvent[0] = event.getX(0);
			lastEvent[1] = event.getX(1);
			lastEvent[2] = event.getY(0);
			lastEvent[3] = event.getY(1);
			oldDegree = rotation(event);

			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture, and a remaining finger does not resume dragging
		// until a new down event.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			lastEvent = null;
			break;

		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				Log.e("break", "ACTION_MOVE DRAG");
				// Dragging from a start of (100,200) to (130,180) rebuilds the matrix from the
				// snapshot translated by (30,-20).
				mImageMatrix.set(savedMatrix);
				float dx = event.getX() - start.x;
				float dy = event.getY() - start.y;
				mImageMatrix.postTranslate(dx, dy);

			} else if (mode == ZOOM) {
				Log.e("break", "ACTION_MOVE ZOOM");
				float newDist = spacing(event);
				if (newDist > 10f) {
					Log.e("break", "ACTION_MOVE ZOOM newDist>10");
					mImageMatrix.set(savedMatrix);
					// The zoom is the ratio of the current finger distance to the starting
					// distance, applied about the starting midpoint; for example, 200 px growing
					// to 300 px scales by 1.5.
					float scale = (newDist / oldDist);
					mImageMatrix.postScale(scale, scale, mid.x, mid.y);

				}
				// Rotation needs three pointers, yet the angle comes from the first two. The pivot
				// is the translation plus half the view size times the x-scale; for example, tx
				// 10, ty 20, sx 2 and a 400x600 view give a pivot of (410,620), where the halves
				// use integer division.
				if (lastEvent != null && event.getPointerCount() == 3) {
					Log.e("break", "ACTION_MOVE lastEvent!=null");
					newRot = rotation(event);
					float r = newRot - oldDegree;
					float[] values = new float[9];
					mImageMatrix.getValues(values);
					float tx = values[2];
					float ty = values[5];
					float sx = values[0];
					float xc = (getWidth() / 2) * sx;
					float yc = (getHeight() / 2) * sx;
					Log.e("mImageMatrix", "mImageMatrix" + tx + ty + sx + xc
							+ yc);
					mImageMatrix.postRotate(r, tx + xc, ty + yc);
				}

			}
			break;
		}
		// Passing the view's own matrix just triggers a redraw.
		setImageMatrix(mImageMatrix);
		invalidate();
		return true; // indicate event was handled
	}

	public static void setCurrentImageBitmap() {
	}

	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Calculate the mid point of the first two fingers */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/** Calculate the angle, in degrees, of the line through the first two fingers */
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));

		double delta_y = (event.getY(0) - event.getY(1));
		// atan2 returns the angle in the range -180 to 180 degrees after conversion.
		double radians = Math.atan2(delta_y, delta_x);

		return (float) Math.toDegrees(radians);
	}

	/**
	 * srcRect exists only after a non-null bitmap has been set, so this must be called after that.
	 * It maps the bitmap bounds to the screen and shifts the image so that its edges meet the view
	 * edges.
	 */
	public void rePosition() {
		mImageMatrix.mapRect(dstRect, srcRect);
		float currentScale = ImageUtils.getMatrixScale(mImageMatrix);

		// For a landscape original, the width is always filled. The vertical edges are filled only
		// at or above the crop scale; below it, the image is kept inside the view. For example, a
		// top edge at 30 shifts up by 30.
		if (mOriginalImageWidth >= mOriginalImageHeight) {

			if (dstRect.left > 0) {
				mImageMatrix.postTranslate(-dstRect.left, 0);

			}

			if (dstRect.right < getWidth()) {
				mImageMatrix.postTranslate(getWidth() - dstRect.right, 0);

			}

			if (currentScale >= mCenterCropScaleY) {
				if (dstRect.top > 0) {
					mImageMatrix.postTranslate(0, -dstRect.top);

				}

				if (dstRect.bottom < getHeight()) {
					mImageMatrix.postTranslate(0, getHeight() - dstRect.bottom);

				}
			} else {
				// Below the crop scale, an image poking out at top -40 moves down by 40 to fit
				// inside the view, and one past the bottom moves up.
				if (dstRect.top < 0) {
					mImageMatrix.postTranslate(0, -dstRect.top);

				} else if (dstRect.bottom > getHeight()) {
					mImageMatrix.postTranslate(0, getHeight() - dstRect.bottom);

				}
			}

		} else {
			// For a portrait original, every edge is filled at or above the crop scale. Below it,
			// the image is kept inside the view horizontally but still fills it vertically.
			if (currentScale >= mCenterCropScaleY) {
				if (dstRect.left > 0) {
					mImageMatrix.postTranslate(-dstRect.left, 0);

				}

				if (dstRect.right < getWidth()) {
					mImageMatrix.postTranslate(getWidth() - dstRect.right, 0);

				}
				if (dstRect.top > 0) {
					mImageMatrix.postTranslate(0, -dstRect.top);

				}

				if (dstRect.bottom < getHeight()) {
					mImageMatrix.postTranslate(0, getHeight() - dstRect.bottom);

				}
			} else {
				if (dstRect.left < 0) {
					mImageMatrix.postTranslate(-dstRect.left, 0);

				}

				if (dstRect.right > getWidth()) {
					mImageMatrix.postTranslate(getWidth() - dstRect.right, 0);

				}

				if (dstRect.top > 0) {
					mImageMatrix.postTranslate(0, -dstRect.top);

				}

				if (dstRect.bottom < getHeight()) {
					mImageMatrix.postTranslate(0, getHeight() - dstRect.bottom);

				}

			}
		}
	}

	/**
	 * Fits to mWidth by mHeight, not to the view's measured size.
	 */
	public void fitCenter() {
		if (mBitmap != null) {
			ImageUtils
					.fitCenter(mImageMatrix, this.mBitmap, mWidth, mHeight);
			invalidate();
		}
	}

	public void centerCrop() {
		if (mBitmap != null) {
			ImageUtils.centerCrop(mImageMatrix, mBitmap, mWidth, mHeight);
			invalidate();
		}
	}

	public Bitmap getCurrentBitmap() {
		return mBitmap;
	}

	public void effect(ColorMatrix colorMatrix) {
		if (colorMatrix != null) {
			mPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			invalidate();
		}
	}

	/**
	 * Overrides the frame used by fitCenter, centerCrop, rotate and the size getters until the
	 * next setImageBitmap call.
	 */
	public void setSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public void rotate() {
		// The pivot is the centre of mWidth by mHeight using integer division, so a width of 1081
		// pivots at 540.
		mImageMatrix.postRotate(90, this.mWidth / 2, this.mHeight / 2);
		invalidate();
	}

	public int getMyWidth() {
		return mWidth;
	}

	public int getMyHeight() {
		return mHeight;
	}

	/**
	 * Decodes the file again on every call and applies the same longest-edge downscale as
	 * setImageBitmap, judged by the size recorded by the last setImagePath. In the resized case
	 * the copy is drawn with mPaint, so any colour filter set by effect is applied to it; smaller
	 * images are returned unfiltered.
	 */
	public Bitmap getOriginalBitmap() {
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(mOriginalImagePath)) {
			bitmap = null;

		} else {
			int angle = RCImageUtils.getImageAngle(mOriginalImagePath);
			bitmap = RCImageUtils.decodeSampledBitmapFromFile(
					mOriginalImagePath, mSaveImageSize, mSaveImageSize, angle);
			if (mOriginalImageWidth > mSaveImageSize
					|| mOriginalImageHeight > mSaveImageSize) {
				if (bitmap.getWidth() > bitmap.getHeight()) {
					float scale = (float) bitmap.getHeight()
							/ (float) bitmap.getWidth();
					int ww = mSaveImageSize;
					int hh = (int) (mSaveImageSize * scale);
					Bitmap b = Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(b);
					c.drawBitmap(bitmap, null, new Rect(0, 0, ww, hh), mPaint);
					bitmap = null;
					return b;
				} else {
					float scale = (float) bitmap.getWidth()
							/ (float) bitmap.getHeight();
					int hh = mSaveImageSize;
					int ww = (int) (mSaveImageSize * scale);
					Bitmap b = Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(b);
					c.drawBitmap(bitmap, null, new Rect(0, 0, ww, hh), mPaint);
					bitmap = null;
					return b;
				}

			}
		}

		return bitmap;
	}

	/**
	 * Requires a bitmap to be set.
	 */
	public int getBitmapWidth() {
		return mBitmap.getWidth();
	}

	public int getBitmapHeight() {
		return mBitmap.getHeight();
	}

	public int getOriginalImageWidth() {
		return mOriginalImageWidth;
	}

	public int getOriginalImageHeight() {
		return mOriginalImageHeight;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Refits on every layout pass while a bitmap is set, then reports the measured size to the
		// size listener.
		if (mBitmap != null && mImageMatrix != null) {
			mFitCenterScale = ImageUtils.fitCenterRotate(mImageMatrix, mBitmap, getMeasuredWidth(),
					getMeasuredHeight());
			
			if(mSizeChangeListener != null){
				mSizeChangeListener.onEditImageSieChange(getMeasuredWidth(), getMeasuredHeight());
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings are ignored unless touch support is enabled.
		if (!mSupportOnTouch) {// 仅在 支持 onTouch事件时才进行处理
			return false;
		}
		long currentGestureTime = System.currentTimeMillis();

		// A fling within 1000 ms of the last accepted one is consumed but ignored; for example,
		// after a fling at 5000 ms, one at 5600 ms is dropped and one at 6100 ms is accepted.
		if (currentGestureTime - mLastGestureTime < GESTURE_INTERVAL) {
			return true;
		}

		// Only horizontal travel counts, so going from x 400 to x 200 is a 200 px left fling, and
		// vertical movement is ignored.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {

			mLastGestureTime = System.currentTimeMillis();
			if (mListener != null) {
				mListener.onImageFlingLeft();
			}
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {

			mLastGestureTime = System.currentTimeMillis();
			if (mListener != null) {
				mListener.onImageFlingRight();
			}
		}

		return true;
	}

	public interface EditImageListener {

		void onImageFlingLeft();

		void onImageFlingRight();

	}
	public interface EditImageSizeListener{
		void onEditImageSieChange(int width, int height);
	}
	/**
	 * Only drops the references, after which onDraw draws nothing until a new bitmap is set.
	 */
	public void release() {
		mBitmap = null;
		mTempShowBitmap = null;

	}
	private boolean mSupportOnTouch = true;
	
	/**
	 * When this is false, events still reach the fling detector, but the matrix no longer changes.
	 */
	public void setSupportGesture(boolean supoportGesture){
		mSupoportGesture = supoportGesture;
		invalidate();
	}
	public void setSupportOnTouch(boolean supportOnTouch){
		mSupportOnTouch = supportOnTouch;
		invalidate();
	}
}
