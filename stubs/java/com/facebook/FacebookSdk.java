package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK, which is not available here: only the member the app calls,
 * doing nothing. No network.
 */
public final class FacebookSdk {
	public static void sdkInitialize(Context applicationContext) {
	}
}
