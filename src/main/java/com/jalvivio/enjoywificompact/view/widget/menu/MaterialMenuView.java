package com.jalvivio.enjoywificompact.view.widget.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description:顶部菜单按钮. Shows a MaterialMenuDrawable (white strokes) in the middle of the view;
 * LinkFragment animates it when the button is pressed and moves it with the drawer's slide.
 */
public class MaterialMenuView extends View {
	private MaterialMenuDrawable drawable;

	public MaterialMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawable = new MaterialMenuDrawable(Color.WHITE, getResources().getDisplayMetrics().density);
		drawable.setCallback(this);
	}

	/**
	 * Animates the icon to the given state.
	 */
	public void animatePressedState(MaterialMenuDrawable.IconState state) {
		drawable.animateIconState(state);
	}

	/**
	 * Sets the icon to a point of the transformation, value from 0 to 2.
	 */
	public void setTransformationOffset(MaterialMenuDrawable.AnimationState animationState, float value) {
		drawable.setTransformationOffset(animationState, value);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(
				resolveSize(drawable.getIntrinsicWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(drawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The icon keeps its own size, in the middle of the space inside the padding.
		int left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - drawable.getIntrinsicWidth()) / 2;
		int top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - drawable.getIntrinsicHeight()) / 2;
		drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawable.draw(canvas);
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == drawable || super.verifyDrawable(who);
	}
}
