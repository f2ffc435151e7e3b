package com.jalvivio.enjoywificompact.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Description:EditText that reports a tap on its right-hand compound drawable (the eye that shows
 * or hides the password) to a DrawableRightListener. Other touches are handled as usual.
 */
public class CustomEditText extends EditText {
	private DrawableRightListener mRightListener;

	public interface DrawableRightListener {
		void onDrawableRightClick(View view);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawableRightListener(DrawableRightListener listener) {
		this.mRightListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRightListener != null && event.getAction() == MotionEvent.ACTION_UP) {
			Drawable right = getCompoundDrawables()[2];
			// The drawable sits inside the right padding, so the touch counts when it lands
			// between the drawable's left edge and the view's right edge.
			if (right != null
					&& event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
				mRightListener.onDrawableRightClick(this);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
