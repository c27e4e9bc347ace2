// Stand-in for number-sliding-picker's NumberPicker (library not on Maven): a "-" button, the value and a "+" button,
// kept between a minimum and a maximum (layout attributes picker_min / picker_max, default 0..100).
package it.sephiroth.android.library.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberPicker extends LinearLayout {

	private final TextView valueView;
	private int minValue = 0, maxValue = 100, progress;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			if ("picker_min".equals(attrs.getAttributeName(i))) minValue = Integer.parseInt(attrs.getAttributeValue(i));
			if ("picker_max".equals(attrs.getAttributeName(i))) maxValue = Integer.parseInt(attrs.getAttributeValue(i));
		}
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		Button minus = new Button(context), plus = new Button(context);
		minus.setText("-");
		plus.setText("+");
		minus.setOnClickListener(v -> setProgress(progress - 1));
		plus.setOnClickListener(v -> setProgress(progress + 1));
		valueView = new TextView(context);
		valueView.setGravity(Gravity.CENTER);
		addView(minus);
		addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(plus);
		setProgress(minValue);
	}

	public void setMaxValue(int value) {
		maxValue = value;
		setProgress(progress);
	}

	/**
	 * Clamps into minValue..maxValue and only redraws the number; this stub notifies no one, while
	 * the library's picker reports progress changes to its OnNumberPickerChangeListener.
	 */
	public void setProgress(int value) {
		progress = Math.max(minValue, Math.min(maxValue, value));
		valueView.setText(String.valueOf(progress));
	}

	public int getProgress() {
		return progress;
	}
}
