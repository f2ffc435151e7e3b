package com.jalvivio.enjoywificompact.view.widget.CustomDatePicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel that OnWheelChangedListener and OnWheelScrollListener name. Nothing in the app shows
 * a wheel, so this is only the type: it draws nothing and sends no events.
 */
public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
