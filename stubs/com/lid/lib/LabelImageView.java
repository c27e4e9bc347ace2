// Stand-in for LabelView's LabelImageView (library not on Maven): an ImageView with a diagonal label band
// across its top-left corner.
package com.lid.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LabelImageView extends ImageView {

	private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String labelText = "";
	private boolean labelVisual = true;

	public LabelImageView(Context context) {
		this(context, null);
	}

	public LabelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// No label_* layout attributes are read, unlike the library: band colour, size and text
		// size are fixed here and the band always crosses the top-left corner.
		float density = getResources().getDisplayMetrics().density;
		bandPaint.setColor(Color.parseColor("#CC3F51B5"));
		bandPaint.setStrokeWidth(20 * density);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(12 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setFakeBoldText(true);
	}

	public void setLabelText(String text) {
		labelText = text;
		invalidate();
	}

	public void setLabelVisual(boolean visual) {
		labelVisual = visual;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!labelVisual) return;
		// The band runs from (0, d) to (d, 0), rotated 45 degrees about its middle.
		float d = 40 * getResources().getDisplayMetrics().density, middle = d / 2;
		canvas.save();
		canvas.rotate(-45, middle, middle);
		canvas.drawLine(middle - d, middle, middle + d, middle, bandPaint);
		canvas.drawText(labelText, middle, middle - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		canvas.restore();
	}
}
