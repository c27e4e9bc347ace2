// Stand-in for CrystalRangeSeekbar (library not on Maven): a bar with two thumbs choosing a range between a minimum
// and a maximum (layout attributes min_value / max_value, default 0..100).
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float thumbRadius = 10 * getResources().getDisplayMetrics().density;
	private float minValue = 0, maxValue = 100;
	// positions of the two thumbs, 0..1 along the bar
	private float left = 0, right = 1;
	private boolean draggingLeft;
	private OnRangeSeekbarChangeListener listener;

	public CrystalRangeSeekbar(Context context) {
		this(context, null);
	}

	public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Unlike the library, which reads its attributes as styled attributes, only min_value and
		// max_value are read here, by bare name and as plain numbers: steps, gap, start values and
		// colours are ignored, and a resource reference fails to parse.
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			if ("min_value".equals(attrs.getAttributeName(i))) minValue = Float.parseFloat(attrs.getAttributeValue(i));
			if ("max_value".equals(attrs.getAttributeName(i))) maxValue = Float.parseFloat(attrs.getAttributeValue(i));
		}
	}

	public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
		this.listener = listener;
	}

	private void notifyListener() {
		if (listener != null) listener.valueChanged(Math.round(minValue + left * (maxValue - minValue)), Math.round(minValue + right * (maxValue - minValue)));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) (thumbRadius * 3), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f, start = thumbRadius, width = getWidth() - 2 * thumbRadius;
		paint.setStrokeWidth(thumbRadius / 2);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(start, y, start + width, y, paint);
		paint.setColor(Color.DKGRAY);
		canvas.drawLine(start + left * width, y, start + right * width, y, paint);
		canvas.drawCircle(start + left * width, y, thumbRadius, paint);
		canvas.drawCircle(start + right * width, y, thumbRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float width = getWidth() - 2 * thumbRadius;
		if (width <= 0) return false;
		float pos = Math.max(0, Math.min(1, (event.getX() - thumbRadius) / width));
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			draggingLeft = Math.abs(pos - left) < Math.abs(pos - right) || (pos < left);
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (draggingLeft) left = Math.min(pos, right);
		else right = Math.max(pos, left);
		invalidate();
		notifyListener();
		return true;
	}
}
