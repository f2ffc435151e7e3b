/*
 * Gives a view a shadow by replacing its background with a drawable that paints a white shadowed
 * rectangle, then the old background inside it. The view is padded by the same offset from
 * ShadowProperty.getShadowOffset that the drawable uses as its inset, so the content stays inside
 * the rectangle.
 */
package com.jalvivio.enjoywificompact.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 给控件加阴影: 控件四周留出阴影的宽度(padding), 背景换成"阴影 + 原来的背景"
 */
public class ShadowViewHelper {

	public static void bindShadowHelper(ShadowProperty shadowProperty, View view) {
		int offset = shadowProperty.getShadowOffset();
		// setShadowLayer画形状的阴影需要软件绘制
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// The old background is captured before it is replaced and is drawn inside the shadow
		// rectangle; calling this again wraps the previous ShadowDrawable and adds the padding a
		// second time.
		view.setBackgroundDrawable(new ShadowDrawable(shadowProperty, view.getBackground()));
		// Each side grows by offset: with offset 10 and padding 8 the view gets 18, which matches
		// the inset of the drawn rectangle.
		view.setPadding(view.getPaddingLeft() + offset, view.getPaddingTop() + offset,
				view.getPaddingRight() + offset, view.getPaddingBottom() + offset);
	}

	private static class ShadowDrawable extends Drawable {
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private int offset;
		private Drawable background;
		private Rect content = new Rect();

		ShadowDrawable(ShadowProperty shadowProperty, Drawable background) {
			this.background = background;
			offset = shadowProperty.getShadowOffset();
			paint.setColor(Color.WHITE);
			paint.setShadowLayer(shadowProperty.getShadowRadius(), 0,
					shadowProperty.getShadowDy(), shadowProperty.getShadowColor());
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			// Insets the bounds by offset on each side to leave room for the blur: a 100×50 area
			// with offset 10 gives an 80×30 rectangle at (10,10).
			content.set(bounds.left + offset, bounds.top + offset, bounds.right - offset, bounds.bottom - offset);
			if (background != null) {
				background.setBounds(content);
			}
		}

		@Override
		public void draw(Canvas canvas) {
			// The white rectangle is drawn first so its shadow lies beneath the original
			// background; without a background the white fill shows.
			canvas.drawRect(content, paint);
			if (background != null) {
				background.draw(canvas);
			}
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			// Reported as translucent because the shadow area around the rectangle is partly
			// transparent.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
