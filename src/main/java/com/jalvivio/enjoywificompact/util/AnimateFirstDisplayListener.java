/*
 * Fades a loaded image in over 500 ms the first time its URI finishes loading in this process, and
 * shows later loads of the same URI without animation.
 */
package com.jalvivio.enjoywificompact.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片第一次显示时淡入, 以后再显示(已在缓存中)直接显示
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Static, so it is shared by every listener instance, and synchronized so that concurrent add
	 * calls stay consistent.
	 */
	private static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// add returns false for a URI already recorded, which limits the fade to one per URI; a
		// null bitmap records nothing, so a later successful load still fades.
		if (loadedImage != null && displayedImages.add(imageUri)) {
			FadeInBitmapDisplayer.animate(view, 500);
		}
	}
}
