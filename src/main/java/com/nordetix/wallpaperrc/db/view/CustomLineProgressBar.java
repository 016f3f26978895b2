package com.nordetix.wallpaperrc.db.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A horizontal progress line with its percentage label at the end of the reached part.
 */
public class CustomLineProgressBar extends View {

	private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float precent;
	private String label = "";

	public CustomLineProgressBar(Context context) {
		this(context, null);
	}

	public CustomLineProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomLineProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// 3 dp is converted to pixels, so the stroke looks equally thick at every screen density.
		float lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		reachedPaint.setColor(Color.rgb(0xFF, 0x40, 0x81));
		reachedPaint.setStrokeWidth(lineWidth);
		unreachedPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
		unreachedPaint.setStrokeWidth(lineWidth);
		textPaint.setColor(Color.rgb(0xFF, 0x40, 0x81));
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	/**
	 * @param precent progress from 0 to 1
	 * @param label the text drawn after the reached line, e.g. "42%"
	 */
	public void setPrecent(float precent, String label) {
		// Clamping keeps reachedEnd between the left edge and the end of lineLength, so the label
		// never runs past the view.
		this.precent = Math.max(0f, Math.min(1f, precent));
		this.label = label == null ? "" : label;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerY = getHeight() / 2f;
		float textWidth = textPaint.measureText(label);
		// The gap, a third of the text size, sits on both sides of the label. With no label it is
		// zero, so the two parts meet.
		float gap = textWidth > 0 ? textPaint.getTextSize() / 3 : 0;
		// Room for the label and both gaps is taken out first. For example, width 300 with no
		// padding, text 40 wide and size 30 gives a gap of 10 and lineLength 240. At 0.5 the
		// reached part ends at 120, the text fills 130 to 170, and the grey part runs from 180 to
		// 300.
		float lineLength = Math.max(0f, right - left - textWidth - gap * 2);
		float reachedEnd = left + lineLength * precent;
		// At 0% nothing is drawn, rather than a zero-length line.
		if (reachedEnd > left) {
			canvas.drawLine(left, centerY, reachedEnd, centerY, reachedPaint);
		}
		float textStart = reachedEnd + gap;
		// ascent is negative, so subtracting the mean of descent and ascent centres the glyphs on
		// centerY.
		float textBaseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(label, textStart, textBaseline, textPaint);
		float unreachedStart = textStart + textWidth + gap;
		if (unreachedStart < right) {
			canvas.drawLine(unreachedStart, centerY, right, centerY, unreachedPaint);
		}
	}
}
