/*
 * Base state for one cell of a jigsaw collage: an image path with its decoded bitmap, a
 * MatrixImageGestureOperationHelper holding the image transform, and border, selection, rotation
 * and flip settings. Subclasses supply the source matrix and the hit test, and override onDraw,
 * which draw calls with the state derived by getBlockState. The usual order is to set a path or
 * replace the image, then buildMatrix; after that, move, scale and rotate edit the helper's
 * matrix. getMatrix and drawBitmap rely on buildMatrix having run.
 */
package com.nordetix.jigsaw.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.utils.ImageManager2;
import com.nordetix.jigsaw.widget.JigsawView.ScaleType;
import com.nordetix.nocrop.jigsaw.utils.MatrixImageGestureOperationHelper;

public abstract class AbsJigsawBlock {
	
	public static enum BlockState {
		EMPTY, SWITCH, NORMAL, SAVE
	}
	private final String TAG = AbsJigsawBlock.class.getSimpleName();
	public static final int SWITCH_STATE_COVER_ALPHA = 127;
	public static final int SWITCH_STATE_COVER_COLOR = 0xff000000;
	private boolean isSelected = false;
	private boolean isHasBoarder = false;
	private int boarderWidth = 10;
	private int boarderColor = Color.BLACK;
	private String imagePath;
	public Bitmap mBitmap;
	private Context mContext;
	/**
	 * These are static and loaded lazily from the context of the first block that asks, so every
	 * later block reuses the same Drawable instances.
	 */
	private static Drawable mEmptyAddDrawable;
	private static Drawable mSwitchDrawable;
	public MatrixImageGestureOperationHelper mMatrixHelper;
	private BlockState mState;
	private float scale, rotate,shadowWidth;
	private float minScale =0.5f;
	/**
	 * Target size passed to the sampled decode. Set it before initBitmap, because changing it
	 * later does not decode the image again.
	 */
	private int mExpectImageWidth = 1080;
	private int mExpectImageHeight = 1080;
	protected ScaleType mScaleType = ScaleType.CENTER_CROP;
	private int block_index = -1;
	private boolean isImageHorizontalReverse =false ;
	private boolean isImageVerticalReverse =false ;

	public AbsJigsawBlock(Context context, String path) {
		this.imagePath = path;
		mContext = context;
	}

	protected void initBitmap() {
		// An empty path leaves mBitmap as it was.
		if (!TextUtils.isEmpty(imagePath)) {
			mBitmap = ImageManager2.decodeSampledBitmapFromFile(imagePath, mExpectImageWidth, mExpectImageHeight);
		}
	}
	public void setExpectImageSize(int width,int height){
		this.mExpectImageWidth = width;
		this.mExpectImageHeight = height;
	}
	public int getExpectImageWidth(){
		return mExpectImageWidth;
	}
	public int getExpectImageHeight(){
		return mExpectImageHeight;
	}

	public Bitmap getImageBitmap() {
		return mBitmap;
	}

	/**
	 * A path whose decode produced no bitmap still counts as empty.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(getImagePath()) || getImageBitmap() == null;
	}

	/**
	 * Does nothing for an empty block, so mMatrixHelper keeps its previous value, or stays null,
	 * until an image is present. The helper is built from the subclass's source matrix and the
	 * bitmap's pixel size.
	 */
	public void buildMatrix() {
		if (!isEmpty()) {
			Matrix matrix = getSourceMatrix();
			int resultWidth = mExpectImageWidth,resultHeight = mExpectImageHeight;
			if(getImageBitmap() != null){
				resultWidth = getImageBitmap().getWidth();
				resultHeight = getImageBitmap().getHeight();
			}
			mMatrixHelper = new MatrixImageGestureOperationHelper(matrix, resultWidth,resultHeight);
		}
	}
	
	protected abstract Matrix getSourceMatrix();
	
	public boolean isHasBoarder() {
		return isHasBoarder;
	}

	public void setHasBoarder(boolean isHasBoarder) {
		this.isHasBoarder = isHasBoarder;
	}

	public int getBoarderWidth() {
		return boarderWidth;
	}

	public void setBoarderWidth(int boarderWid) {
		this.boarderWidth = boarderWid;
	}

	public int getBoarderColor() {
		return boarderColor;
	}

	public void setBoarderColor(int boarderColor) {
		this.boarderColor = boarderColor;
	}

	public abstract boolean contains(float x, float y);

	public String getImagePath() {
		return imagePath;
	}

	public void onMove(float dx, float dy) {
		// Gestures are ignored while the block is empty, so they never reach a helper that may not
		// have been built.
		if (!isEmpty()) {
			mMatrixHelper.translate(dx, dy);
		}
	}

	public void onScale(float factor) {
		if (!isEmpty()) {
			mMatrixHelper.scale(factor, factor);
		}
	}

	public float getRotate() {
		return rotate;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}

	/**
	 * rotate keeps the running total of applied degrees: two calls of 30 leave 60. setRotate
	 * overwrites this total without touching the matrix.
	 */
	public void onRotate(float degrees) {
		if (!isEmpty()) {
			mMatrixHelper.rotate(degrees);
			this.rotate += degrees;
		}
	}
	
	/**
	 * Final, so every draw goes through getBlockState; subclasses change the look by overriding
	 * onDraw.
	 */
	@SuppressLint("WrongCall")
	public final void draw(Canvas canvas, Paint paint) {
		onDraw(getBlockState(), canvas, paint);
	}

	protected void onDraw(BlockState state, Canvas canvas, Paint paint) {

	}

	protected void drawBitmap(Canvas canvas, Paint paint) {
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, mMatrixHelper.getMatrix(), paint);
		}
	}

	public Matrix getMatrix() {
		return mMatrixHelper.getMatrix();
	}
	public Matrix getSrcMatrix() {
		return mMatrixHelper.getSrcMatrix();
	}

	protected void setPaintBoarderMode(Paint paint) {
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(getBoarderWidth());
		paint.setColor(getBoarderColor());
	}

	/**
	 * Flip flags reset when the path is null, empty or different from the current one, so setting
	 * the same path again keeps them. An empty path recycles and drops the bitmap; otherwise the
	 * image is decoded again. The matrix is not rebuilt here, so call buildMatrix afterwards.
	 */
	public void setJigsawBitmap(String imagePath) {
		if(imagePath == null || imagePath.equals("") || !imagePath.equals(this.imagePath)){
			initHRAndVR();
		}
		this.imagePath = imagePath;
		if (TextUtils.isEmpty(imagePath)) {
			if (mBitmap != null)
			mBitmap.recycle();
			mBitmap = null;
		} else {
			initBitmap();
		}

	}

	public float getScale() {
		return scale;
	}

	public void scaleBlock(float value) {
		scale = value;
	}

	public float getMinScale() {
		return minScale;
	}

	public void setMinScale(float minSacle) {
		this.minScale = minSacle;
	}

	protected Drawable getEmptyAddDrawable() {
		if (mEmptyAddDrawable == null) {
			mEmptyAddDrawable = mContext.getResources().getDrawable(R.drawable.com_nordetix_jigsaw_ic_template_jigsaw_add_image);
		}
		return mEmptyAddDrawable;
	}

	protected Drawable getSwitchDrawable() {
		if (mSwitchDrawable == null) {
			mSwitchDrawable = mContext.getResources().getDrawable(R.drawable.com_nordetix_jigsaw_ic_template_jigsaw_switch_image);
		}
		return mSwitchDrawable;
	}
	/**
	 * Swaps only the bitmap; path, matrix and flip flags stay as they are.
	 */
	public void setImageBitmapOnly(Bitmap bitmap){
		if(mBitmap != null){
			mBitmap.recycle();
			mBitmap = null;
		}
		mBitmap = bitmap;
	}
	/**
	 * Resets path, bitmap, rotation and flip flags, but keeps the matrix helper, scale, border and
	 * state.
	 */
	public void clearBlock(){
		if(mBitmap != null )
			mBitmap.recycle();
		mBitmap = null;
		imagePath = null;
		rotate = 0;
		initHRAndVR();
	}
	public void setDefaultScaleType(ScaleType scaleType) {
		this.mScaleType = scaleType;
	}
	
	public void setBlockState(BlockState state) {
		mState = state;
	}

	/**
	 * An empty block reports EMPTY unless SWITCH or SAVE was set explicitly, and a loaded block
	 * with no state reports NORMAL. For example, a block set to NORMAL whose bitmap is null draws
	 * as EMPTY.
	 */
	public BlockState getBlockState() {
		BlockState state = mState;
		if (isEmpty()) {
			if (state == null || state == BlockState.NORMAL) {
				state = BlockState.EMPTY;
			}
		} else if (state == null) {
			state = BlockState.NORMAL;
		}
		return state;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public float getShadowWidth() {
		return shadowWidth;
	}
	public void setShadowWidth(float shadowWidth) {
		this.shadowWidth = shadowWidth;
	}
	
	public int getBlock_index() {
		return block_index;
	}
	public void setBlock_index(int block_index) {
		this.block_index = block_index;
	}
	
	/**
	 * Unlike setImageBitmapOnly, the previous bitmap is not recycled here. The matrix is rebuilt
	 * only when both the bitmap and the path are present.
	 */
	public void replace(String imagePath, Bitmap bitmap){
		this.imagePath = imagePath;
		this.mBitmap = bitmap;
		if(mBitmap != null && !TextUtils.isEmpty(this.imagePath)){
			buildMatrix();
		}
	}
	public void setRatio(int resolution, int ratio) {
		
	}
	public boolean isImageHorizontalReverse() {
		return isImageHorizontalReverse;
	}
	
	/**
	 * The no-argument form toggles the flag; the boolean overload below sets it directly.
	 */
	public void setImageHorizontalReverse() {
		this.isImageHorizontalReverse = !isImageHorizontalReverse;
	}
	
	public void setImageHorizontalReverse(boolean isImageHorizontalReverse) {
		this.isImageHorizontalReverse = isImageHorizontalReverse;
	}

	public boolean isImageVerticalReverse() {
		return isImageVerticalReverse;
	}

	public void setImageVerticalReverse() {
		this.isImageVerticalReverse = !isImageVerticalReverse;
	}
	
	public void setImageVerticalReverse(boolean isImageVerticalReverse) {
		this.isImageVerticalReverse = isImageVerticalReverse;
	}
	
	public void initHRAndVR(){
		this.isImageHorizontalReverse =false ;
		this.isImageVerticalReverse =false ;
	}
}
