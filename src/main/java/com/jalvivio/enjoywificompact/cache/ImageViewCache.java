package com.jalvivio.enjoywificompact.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * 类名：ImageViewCache.java
 * </p>
 * <p>
 * 功能：内存缓存对象，对内存进行限制
 *
 */

public class ImageViewCache {
	private static final String TAG = ImageViewCache.class.getName();
	/**
	 * The third argument true gives access order, so every get moves its entry to the end.
	 * Iteration then starts at the least recently used entry.
	 */
	private static Map<Integer, ImageView> cache = Collections.synchronizedMap(new LinkedHashMap<Integer, ImageView>(10, 1.5f, true));// Last
																																	// argument
																																	// true
																																	// for
																																	// LRU
																																	// ordering
	private static long size = 0;

	/**
	 * cache and its size are static, so every instance shares them.
	 */
	public ImageViewCache() {

	}

	public void remove(String id) {
		try {
			// Keys are String hashCodes, so two strings with equal hash codes share one slot.
			if (cache.containsKey(id.hashCode())) {
				size -= getSizeInBytes(cache.remove(id.hashCode()));
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	public ImageView get(Integer id) {
		try {
			if (!cache.containsKey(id)) {
				return null;
			}
			return cache.get(id);
		} catch (NullPointerException ex) {
			return null;
		}
	}

	/**
	 * Replacing a key first subtracts the old view's size, so the total is not counted twice. Any
	 * failure is caught and only printed.
	 */
	public void put(Integer id, ImageView imageView) {
		try {
			if (cache.containsKey(id)) {
				size -= getSizeInBytes(cache.get(id));
			}
			cache.put(id, imageView);
			size += getSizeInBytes(imageView);
			checkSize();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	public ImageView get(String path) {
		try {
			if (!cache.containsKey(path.hashCode())) {
				return null;
			}
			return cache.get(path.hashCode());
		} catch (NullPointerException ex) {
			return null;
		}
	}

	public void put(String path, ImageView imageView) {
		try {
			if (cache.containsKey(path.hashCode())) {
				size -= getSizeInBytes(cache.get(path.hashCode()));
			}
			cache.put(path.hashCode(), imageView);
			size += getSizeInBytes(imageView);
			checkSize();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	private void checkSize() {
		Log.i(TAG, "cache size=" + size + " length=" + cache.size());
		// Evicts oldest-accessed entries until the total is at most 10,000,000 bytes.
		if (size > 10000000) {
			Iterator<Map.Entry<Integer, ImageView>> iter = cache.entrySet().iterator();// least
																					// recently
																					// accessed
																					// item
																					// will
																					// be
																					// the
																					// first
																					// one
																					// iterated
			while (iter.hasNext()) {
				Map.Entry<Integer, ImageView> entry = iter.next();
				size -= getSizeInBytes(entry.getValue());
				iter.remove();
				if (size <= 10000000) {
					break;
				}
			}

		}
	}

	public void clear() {
		cache.clear();
		size = 0;
	}

	long getSizeInBytes(ImageView imageView) {

		if (imageView == null) {
			return 0;
		}
		// Only a bitmap background is measured, not the src image; any other background counts 0.
		BitmapDrawable bd = imageView.getBackground() instanceof BitmapDrawable ? (BitmapDrawable) imageView.getBackground() : null;
		if (bd != null) {
			Bitmap bitmap = bd.getBitmap();
			if (bitmap != null) {
				// Example: 400 bytes per row times 100 rows is 40,000 bytes.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		}
		return 0;
	}
}
