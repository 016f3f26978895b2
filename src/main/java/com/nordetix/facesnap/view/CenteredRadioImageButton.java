/*
 * Reads the android:button drawable itself, clears the standard button, and draws that image
 * centred at its intrinsic size after the usual content; it forwards drawable state so checked or
 * pressed looks change, and is the image's callback.
 */
package com.nordetix.facesnap.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A radio button that shows only its button image (android:button), centred in the view.
 */
public class CenteredRadioImageButton extends RadioButton {

	private Drawable mImage;

	public CenteredRadioImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.button });
		mImage = a.getDrawable(0);
		a.recycle();
		setButtonDrawable(null);
		if (mImage != null) {
			mImage.setCallback(this);
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (mImage != null && mImage.isStateful()) {
			mImage.setState(getDrawableState());
			invalidate();
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Lets invalidations the image requests through its callback redraw this view.
		return who == mImage || super.verifyDrawable(who);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mImage != null) {
			int w = mImage.getIntrinsicWidth();
			int h = mImage.getIntrinsicHeight();
			// Centring uses intrinsic size: a 48-pixel image in a 100-pixel view starts at (100 -
			// 48) / 2 = 26.
			int left = (getWidth() - w) / 2;
			int top = (getHeight() - h) / 2;
			mImage.setBounds(left, top, left + w, top + h);
			mImage.draw(canvas);
		}
	}
}
