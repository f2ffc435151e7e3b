/*
 * Holds chainable shadow settings in pixels (colour, blur radius, vertical offset), with each
 * setter returning this.
 */
package com.jalvivio.enjoywificompact.util;

/**
 * 阴影参数(px), 配合ShadowViewHelper使用
 */
public class ShadowProperty {

	private int shadowColor;
	private int shadowRadius;
	private int shadowDy;

	public ShadowProperty setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
		return this;
	}

	public ShadowProperty setShadowRadius(int shadowRadius) {
		this.shadowRadius = shadowRadius;
		return this;
	}

	public ShadowProperty setShadowDy(int shadowDy) {
		this.shadowDy = shadowDy;
		return this;
	}

	public int getShadowColor() {
		return shadowColor;
	}

	public int getShadowRadius() {
		return shadowRadius;
	}

	public int getShadowDy() {
		return shadowDy;
	}

	/**
	 * 阴影超出控件边缘的宽度
	 */
	public int getShadowOffset() {
		// The margin the shadow needs on every side: radius 6 with dy -4 gives 10, and abs covers
		// shadows cast upward.
		return shadowRadius + Math.abs(shadowDy);
	}
}
