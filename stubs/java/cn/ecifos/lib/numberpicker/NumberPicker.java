/* Stand-in for the cn.ecifos view library's NumberPicker: android's NumberPicker with a listener that receives this class. */
package cn.ecifos.lib.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * getTwoDigitFormatter() is android.widget.NumberPicker's own static final method (formats 5 as
 * "05"), inherited because a static final method cannot be redeclared here.
 */
public class NumberPicker extends android.widget.NumberPicker {
	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	public NumberPicker(Context context) {
		super(context);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
				listener.onValueChange(NumberPicker.this, oldVal, newVal);
			}
		});
	}
}
