package com.nordetix.jigsaw.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.nordetix.jigsaw.bean.AbsJigsawBlock;
import com.nordetix.jigsaw.bean.AbsJigsawBlock.BlockState;
import com.nordetix.jigsaw.bean.JigsawTemplate;
import com.nordetix.jigsaw.bean.RectJigsawBlock;

/**
 * Shows the blocks of a collage, fitted and centred in the view, and edits them by touch: one
 * finger drags the photo of the touched block (in free mode the whole frame), two fingers scale and
 * rotate it, a long press marks it for a swap and the next tap on another block swaps the two
 * photos. The blocks are in result pixels; the view maps them to its own size.
 */
public class JigsawView extends View {

	public static enum ScaleType {
		/** The image covers the block. */
		CENTER_CROP,
		/** The whole image fits inside the block's bounds. */
		FIT_CENTER
	}

	private AbsJigsawBlock[] mBlocks = new AbsJigsawBlock[0];
	private int mResultWidth = 1080, mResultHeight = 1080;
	private int mBackgroundColor = Color.WHITE;
	private boolean mFreeMode = false;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	private int mTouchIndex = -1;
	private int mSwitchIndex = -1;
	private float mLastX, mLastY, mDownX, mDownY;
	private float mLastDistance, mLastAngle;
	private boolean mMoved;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mLongPress = new Runnable() {
		@Override
		public void run() {
			if (mTouchIndex >= 0 && !mMoved) {
				startSwitch(mTouchIndex);
			}
		}
	};

	public JigsawView(Context context) {
		super(context);
	}

	public JigsawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the template's blocks: decodes their photos and builds their matrices.
	 */
	public void setJigsawTemplate(JigsawTemplate template, int resultWidth, int resultHeight) {
		mResultWidth = resultWidth;
		mResultHeight = resultHeight;
		mBlocks = template == null ? new AbsJigsawBlock[0] : template.getBlocks();
		for (AbsJigsawBlock block : mBlocks) {
			block.setJigsawBitmap(block.getImagePath());
			block.buildMatrix();
			block.scaleBlock(1f);
		}
		mTouchIndex = -1;
		mSwitchIndex = -1;
		requestLayout();
		invalidate();
	}

	public AbsJigsawBlock[] getBlocks() {
		return mBlocks;
	}

	/**
	 * In free mode blocks may overlap: the last one is on top, a touched block comes to the top, and
	 * a drag moves its whole frame.
	 */
	public void setFreeMode(boolean freeMode) {
		mFreeMode = freeMode;
	}

	/**
	 * Empties every block.
	 */
	public void clearAll() {
		for (AbsJigsawBlock block : mBlocks) {
			block.clearBlock();
			block.setSelected(false);
			block.setBlockState(null);
		}
		mSwitchIndex = -1;
		invalidate();
	}

	/**
	 * Swaps the photos (path, bitmap and rotation) of two blocks; each is fitted anew to its block.
	 */
	public void swapBlocks(int first, int second) {
		if (first == second || first < 0 || second < 0 || first >= mBlocks.length || second >= mBlocks.length) {
			return;
		}
		AbsJigsawBlock a = mBlocks[first], b = mBlocks[second];
		String pathA = a.getImagePath();
		Bitmap bitmapA = a.getImageBitmap();
		a.replace(b.getImagePath(), b.getImageBitmap());
		b.replace(pathA, bitmapA);
		a.setRotate(0);
		b.setRotate(0);
		a.scaleBlock(1f);
		b.scaleBlock(1f);
		invalidate();
	}

	/**
	 * The index of the block under a point in result pixels, the topmost first; -1 for none.
	 */
	public int findBlock(float x, float y) {
		for (int i = mBlocks.length - 1; i >= 0; i--) {
			if (mBlocks[i].contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The collage at result size, without selection or switch marks.
	 */
	public Bitmap createResultBitmap() {
		Bitmap result = Bitmap.createBitmap(mResultWidth, mResultHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(mBackgroundColor);
		for (AbsJigsawBlock block : mBlocks) {
			BlockState state = block.getBlockState();
			block.setBlockState(BlockState.SAVE);
			if (!block.isEmpty()) {
				block.draw(canvas, mPaint);
			}
			block.setBlockState(state == BlockState.SAVE ? null : state);
		}
		return result;
	}

	private float getScale() {
		if (getWidth() == 0 || getHeight() == 0) {
			return 1f;
		}
		return Math.min((float) getWidth() / mResultWidth, (float) getHeight() / mResultHeight);
	}

	private float getOffsetX() {
		return (getWidth() - mResultWidth * getScale()) / 2;
	}

	private float getOffsetY() {
		return (getHeight() - mResultHeight * getScale()) / 2;
	}

	/**
	 * As wide as allowed, and as tall as the result's aspect needs within the height allowed.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = width * mResultHeight / mResultWidth;
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > MeasureSpec.getSize(heightMeasureSpec)) {
			height = MeasureSpec.getSize(heightMeasureSpec);
			width = height * mResultWidth / mResultHeight;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(getOffsetX(), getOffsetY());
		float scale = getScale();
		canvas.scale(scale, scale);
		canvas.clipRect(0, 0, mResultWidth, mResultHeight);
		canvas.drawColor(mBackgroundColor);
		for (AbsJigsawBlock block : mBlocks) {
			block.draw(canvas, mPaint);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float scale = getScale();
		float x = (event.getX() - getOffsetX()) / scale;
		float y = (event.getY() - getOffsetY()) / scale;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouchIndex = findBlock(x, y);
			if (mSwitchIndex >= 0) {
				if (mTouchIndex >= 0 && mTouchIndex != mSwitchIndex) {
					swapBlocks(mSwitchIndex, mTouchIndex);
				}
				endSwitch();
				mTouchIndex = -1;
				return true;
			}
			if (mFreeMode && mTouchIndex >= 0) {
				mTouchIndex = bringToFront(mTouchIndex);
			}
			select(mTouchIndex);
			mDownX = mLastX = x;
			mDownY = mLastY = y;
			mMoved = false;
			if (mTouchIndex >= 0) {
				mHandler.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
			}
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				mLastDistance = distance(event);
				mLastAngle = angle(event);
				mHandler.removeCallbacks(mLongPress);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mTouchIndex < 0) {
				return true;
			}
			AbsJigsawBlock block = mBlocks[mTouchIndex];
			if (event.getPointerCount() >= 2) {
				float distance = distance(event);
				float angle = angle(event);
				if (mLastDistance > 0 && distance > 0) {
					scaleBlock(block, distance / mLastDistance);
				}
				block.onRotate(angle - mLastAngle);
				mLastDistance = distance;
				mLastAngle = angle;
				mMoved = true;
			} else {
				if (!mMoved && Math.hypot((x - mDownX) * scale, (y - mDownY) * scale) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
					mMoved = true;
					mHandler.removeCallbacks(mLongPress);
				}
				if (mMoved) {
					if (mFreeMode && block instanceof RectJigsawBlock) {
						((RectJigsawBlock) block).offsetBlock(Math.round(x - mLastX), Math.round(y - mLastY));
						x = mLastX + Math.round(x - mLastX);
						y = mLastY + Math.round(y - mLastY);
					} else {
						block.onMove(x - mLastX, y - mLastY);
					}
					mLastX = x;
					mLastY = y;
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mHandler.removeCallbacks(mLongPress);
			return true;
		default:
			return true;
		}
	}

	/**
	 * Scales the block's photo by factor, unless that takes it below the block's minimum scale.
	 */
	private void scaleBlock(AbsJigsawBlock block, float factor) {
		float current = block.getScale() == 0 ? 1f : block.getScale();
		if (factor < 1f && current * factor < block.getMinScale()) {
			return;
		}
		block.onScale(factor);
		block.scaleBlock(current * factor);
	}

	private int bringToFront(int index) {
		AbsJigsawBlock block = mBlocks[index];
		for (int i = index; i < mBlocks.length - 1; i++) {
			mBlocks[i] = mBlocks[i + 1];
		}
		mBlocks[mBlocks.length - 1] = block;
		return mBlocks.length - 1;
	}

	private void select(int index) {
		for (int i = 0; i < mBlocks.length; i++) {
			mBlocks[i].setSelected(i == index);
		}
		invalidate();
	}

	/**
	 * Marks the block as the swap source: every other block shows the switch cover.
	 */
	private void startSwitch(int index) {
		mSwitchIndex = index;
		for (int i = 0; i < mBlocks.length; i++) {
			mBlocks[i].setBlockState(i == index ? null : BlockState.SWITCH);
		}
		invalidate();
	}

	private void endSwitch() {
		mSwitchIndex = -1;
		for (AbsJigsawBlock block : mBlocks) {
			block.setBlockState(null);
		}
		select(-1);
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	private static float angle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}
}
