package com.jalvivio.enjoywificompact.view.widget.menu;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Description:the menu icon drawn with three strokes that move between the icon states (burger,
 * arrow, X, check). Each state is three line segments in a 24 x 24 box; any shape in between is
 * the segments' end points mixed between two states, so an icon can be animated to a state or set
 * to a point of a transformation (the drawer's slide).
 */
public class MaterialMenuDrawable extends Drawable {

	public enum IconState {
		// x1, y1, x2, y2 of the three strokes, top to bottom
		BURGER(new float[] { 4, 7, 20, 7, 4, 12, 20, 12, 4, 17, 20, 17 }),
		// arrow pointing left: upper head, shaft, lower head
		ARROW(new float[] { 4, 12, 11, 5, 4, 12, 20, 12, 4, 12, 11, 19 }),
		// the middle stroke lies on the first diagonal
		X(new float[] { 6, 6, 18, 18, 6, 6, 18, 18, 6, 18, 18, 6 }),
		// short stroke, then the long stroke twice
		CHECK(new float[] { 5, 13, 10, 18, 10, 18, 19, 7, 10, 18, 19, 7 });

		private final float[] points;

		IconState(float[] points) {
			this.points = points;
		}
	}

	/**
	 * A transformation between two states: offset 0 is the first, 1 the second, and 2 the first
	 * again (the way back).
	 */
	public enum AnimationState {
		BURGER_ARROW(IconState.BURGER, IconState.ARROW);

		private final IconState first;
		private final IconState second;

		AnimationState(IconState first, IconState second) {
			this.first = first;
			this.second = second;
		}
	}

	private static final int SIZE = 24;
	private static final int DURATION = 250;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float[] current = IconState.BURGER.points.clone();
	private final int size;
	private ValueAnimator animator;

	/**
	 * @param color stroke colour
	 * @param density screen density, for the icon's size of 24dp
	 */
	public MaterialMenuDrawable(int color, float density) {
		size = (int) (SIZE * density);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(2);
	}

	/**
	 * Moves the strokes from where they are now to the given state.
	 */
	public void animateIconState(IconState state) {
		stopAnimation();
		final float[] from = current.clone();
		final float[] to = state.points;
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mix(from, to, (Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	/**
	 * Sets the strokes to a point of the transformation, offset from 0 to 2.
	 */
	public void setTransformationOffset(AnimationState animationState, float offset) {
		stopAnimation();
		if (offset <= 1) {
			mix(animationState.first.points, animationState.second.points, offset);
		} else {
			mix(animationState.second.points, animationState.first.points, offset - 1);
		}
	}

	private void stopAnimation() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	private void mix(float[] from, float[] to, float fraction) {
		for (int i = 0; i < current.length; i++) {
			current[i] = from[i] + (to[i] - from[i]) * fraction;
		}
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float scale = Math.min(bounds.width(), bounds.height()) / (float) SIZE;
		canvas.save();
		canvas.translate(bounds.exactCenterX() - SIZE * scale / 2,
				bounds.exactCenterY() - SIZE * scale / 2);
		canvas.scale(scale, scale);
		canvas.drawLines(current, paint);
		canvas.restore();
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
