/*
 * ImageView that draws a border over its image after the normal draw. The border always covers the
 * whole measured view, and that rect is rebuilt on each onMeasure. The view keeps one reusable
 * color border and a current border that can be swapped for any AbsBoarder, and it recycles a
 * replaced border in some setters. A null or recycled bitmap clears the image and the rect, so no
 * border is drawn until the next measure.
 */
package com.nordetix.nocrop.jigsaw.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.nordetix.facesnap.boarder.AbsBoarder;
import com.nordetix.facesnap.boarder.ColorBoarder;

/**
 * 在图片上绘制边框的ImageView。
 */
public class BoarderImageView extends ImageView {

    /**
     * The last bitmap accepted, kept so that a repeated call with the same instance returns early.
     */
    private Bitmap mBitmap;

    /**
     * Null before the first measure and after the bitmap is cleared; drawBoarder skips drawing
     * while it is null.
     */
    private Rect mBoarderRect;

    /**
     * Built once with zero arguments and reused; the color setters change it in place rather than
     * replacing it.
     */
    private ColorBoarder mColorBoarder = new ColorBoarder(0, 0, 0);

    /**
     * The border actually drawn. It starts as mColorBoarder, and setBoarder can set it to any
     * border or to null.
     */
    private AbsBoarder mCurrentBoarder = mColorBoarder;

    public BoarderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoarderImageView(Context context) {
        super(context);
    }

    public BoarderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // This check is by identity and comes before the border reset, so passing null while
        // mBitmap is already null also returns here.
        if (bm == mBitmap) {
            return;
        }

        // A custom border is reset whenever the image changes, including when it is cleared, while
        // the color border is left as it is.
        if (mCurrentBoarder != mColorBoarder) {
            mCurrentBoarder.resetBitmapBoarder();
        }

        // A recycled bitmap is treated like null. Clearing mBoarderRect stops border drawing until
        // onMeasure runs again.
        if (bm == null || bm.isRecycled()) {
            this.mBitmap = null;
            mBoarderRect = null;
            setImageDrawable(null);
            return;
        }

        this.mBitmap = bm;
        BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
        bd.setAntiAlias(true);
        bd.setFilterBitmap(true);
        setImageDrawable(bd);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The rect spans the full view, not the area the image occupies inside it.
        mBoarderRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        Log.e("....getMeasuredwidth" + getMeasuredWidth(),
                "......getMeasuredHeight" + getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing after super puts the border on top of the image.
        drawBoarder(canvas);
    }

    private void drawBoarder(Canvas canvas) {
        if (mBoarderRect != null && mCurrentBoarder != null) {
            mCurrentBoarder.draw(getContext(), canvas, mBoarderRect);
        }
    }

    /**
     * Fits the bitmap inside the view by the smaller of the two scales and centres it. For a
     * 200x100 bitmap in a 100x100 view, the scale is 0.5, giving 100x50 with top 25 and bottom 75.
     */
    private static Rect getBitmapRectCenterInsideHelper(int bitmapWidth, int bitmapHeight,
            int viewWidth, int viewHeight) {
        final float bitmapWidthF = bitmapWidth;
        final float bitmapHeightF = bitmapHeight;
        final float viewWidthF = viewWidth;
        final float viewHeightF = viewHeight;
        final Rect rect = new Rect(0, 0, 0, 0);
        float widthScale = viewWidthF / bitmapWidthF;
        float heightScale = viewHeightF / bitmapHeightF;
        float scale = (widthScale < heightScale) ? widthScale : heightScale;
        float scaledWidthF = bitmapWidthF * scale;
        float scaledHeightF = bitmapHeightF * scale;

        // Left and top are truncated toward zero while right and bottom are rounded up. With a
        // 101-wide view and a 100-wide image, left is 0 and right is 1 + 100 = 101.
        rect.left = (int) ((viewWidthF - scaledWidthF) / 2);
        rect.top = (int) ((viewHeightF - scaledHeightF) / 2);
        // right/bottom use the rounded-up offsets
        rect.right = (int) Math.ceil((viewWidthF - scaledWidthF) / 2) + (int) Math.ceil(scaledWidthF);
        rect.bottom = (int) Math.ceil((viewHeightF - scaledHeightF) / 2) + (int) Math.ceil(scaledHeightF);
        return rect;
    }

    /**
     * Makes the color border current again. Unlike setBoarderColor, it does not call recyle on the
     * previous border.
     */
    public void setColorBoarderWidth(int width) {
        mColorBoarder.setBoarderWidth(width);
        mCurrentBoarder = mColorBoarder;
        invalidate();
    }

    /**
     * A custom current border is recycled before the switch, while the color border itself is only
     * recoloured.
     */
    public void setBoarderColor(int color) {
        mColorBoarder.setColor(color);
        if (mCurrentBoarder != null && mCurrentBoarder != mColorBoarder) {
            mCurrentBoarder.recyle();
        }

        mCurrentBoarder = mColorBoarder;
        invalidate();
    }

    /**
     * The previous border is recycled whatever its type, even mColorBoarder. Passing null turns
     * border drawing off, because drawBoarder checks for null.
     */
    public void setBoarder(AbsBoarder boarder) {
        if (mCurrentBoarder != null) {
            mCurrentBoarder.recyle();
        }

        mCurrentBoarder = boarder;
        invalidate();
    }

}
