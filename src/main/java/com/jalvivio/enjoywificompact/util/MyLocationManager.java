/*
 * Picks the user's location from the fixes that the enabled providers already hold, without
 * requesting a new fix.
 */
package com.jalvivio.enjoywificompact.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class MyLocationManager {

	/**
	 * 用户位置: 所有可用定位方式(网络、GPS...)里最新的一次定位, 没有时为null
	 */
	public static Location getUserlocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location location = lm.getLastKnownLocation(provider);
				// Keeps the fix with the latest timestamp, so a newer network fix wins over an
				// older GPS fix whatever their accuracy.
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			// 没有定位权限
			e.printStackTrace();
		}
		// Null when no enabled provider has a cached fix or the location permission is missing.
		return best;
	}
}
