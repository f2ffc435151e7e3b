package net.tsz.afinal;

import android.content.Context;

/**
 * Small replacement for the afinal image loader, written for this project: the app only
 * creates it (images are shown through the universal image loader).
 */
public class FinalBitmap {
	private final Context context;
	private final String diskCachePath;

	private FinalBitmap(Context context, String diskCachePath) {
		this.context = context;
		this.diskCachePath = diskCachePath;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context, null);
	}

	public static FinalBitmap create(Context context, String diskCachePath) {
		return new FinalBitmap(context, diskCachePath);
	}
}
