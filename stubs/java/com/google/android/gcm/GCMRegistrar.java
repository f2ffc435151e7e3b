package com.google.android.gcm;

import android.content.Context;

/**
 * Stand-in for the GCM client library (push service): nothing registers here, so the device
 * is never registered. No network.
 */
public final class GCMRegistrar {
	public static boolean isRegistered(Context context) {
		return false;
	}

	public static void unregister(Context context) {
	}
}
