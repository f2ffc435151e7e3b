/*
 * Reads this app's own version code and name from the package manager and hands a downloaded APK
 * file to the system installer. Both version getters go through getPackageInfo, which turns a
 * missing package into null, so callers get 0 or null instead of an exception.
 */
package com.jalvivio.enjoywificompact.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class VersonUtil {

	/**
	 * 当前版本号(versionCode), 取不到时为0
	 */
	public static int getVersionCode(Context context) {
		PackageInfo packInfo = getPackageInfo(context);
		return packInfo == null ? 0 : packInfo.versionCode;
	}

	/**
	 * 当前版本名(versionName)
	 */
	public static String getVersionName(Context context) {
		PackageInfo packInfo = getPackageInfo(context);
		return packInfo == null ? null : packInfo.versionName;
	}

	/**
	 * 打开系统安装界面安装下载好的apk
	 */
	public static void installApk(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an Activity, such as a service, start the installer
		// screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0: 只要基本信息
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
