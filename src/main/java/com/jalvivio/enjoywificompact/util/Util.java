/*
 * Static helpers used across screens, several of which store results in GloableParams: the device
 * ID, the last location and the status bar height. Others switch the app locale, check whether the
 * app is in the foreground, toggle mobile data through methods found by reflection, and fit the
 * title bar under a translucent or tinted status bar. getFirstUserStatis posts first-install
 * statistics on a background thread.
 */
package com.jalvivio.enjoywificompact.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.function.link.WifiInfoMgr;
import com.jalvivio.enjoywificompact.gloable.GloableParams;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Util {

	/**
	 * 设备ID(统计、网页参数用), 第一次读取后存在GloableParams.IMEI
	 */
	public static String getDeviceId(Context context) {
		// Read once and then cached; a null result leaves the cache empty, so the next call reads
		// the ID again.
		if (GloableParams.IMEI == null) {
			GloableParams.IMEI = doGetDeviceId(context);
		}
		return GloableParams.IMEI;
	}

	/**
	 * 读取设备ID: IMEI, 没有时用Wi-Fi MAC地址
	 */
	public static String doGetDeviceId(Context context) {
		return PhoneStateUtil.getIMEI_OR_MAC(context);
	}

	/**
	 * 请求参数language的值: 印尼语 "id", 其它 "en"
	 */
	public static String getLanguage() {
		// Any other value of GloableParams.language, including null, maps to "en".
		if ("Indonesia".equals(GloableParams.language)) {
			return "id";
		}
		return "en";
	}

	/**
	 * 获取当前位置(最近一次定位), 同时保存到GloableParams.location
	 */
	public static Location getLocation(Activity activity) {
		Location location = MyLocationManager.getUserlocation(activity);
		// A null result keeps the previously stored location, while the caller still receives
		// null.
		if (location != null) {
			GloableParams.location = location;
		}
		return location;
	}

	/**
	 * 状态栏高度(px), 保存到GloableParams.sbar_height
	 */
	public static int getSbarHeight(Activity activity) {
		Resources res = activity.getResources();
		// Looks up the platform's status_bar_height dimension by name; if it is not found, resId
		// is 0 and a height of 0 is stored.
		int resId = res.getIdentifier("status_bar_height", "dimen", "android");
		GloableParams.sbar_height = resId > 0 ? res.getDimensionPixelSize(resId) : 0;
		return GloableParams.sbar_height;
	}

	/**
	 * 两个经纬度之间的距离(米)
	 */
	public static double gps2m(double lat1, double lng1, double lat2, double lng2) {
		float[] results = new float[1];
		// distanceBetween writes the distance in metres into results[0]; one element is enough
		// because the bearings are not requested.
		Location.distanceBetween(lat1, lng1, lat2, lng2, results);
		return results[0];
	}

	/**
	 * 切换应用语言, 之后加载的资源使用新的语言
	 */
	public static void initLanguage(Context context, Locale locale) {
		Resources resources = context.getResources();// 获得res资源对象
		Configuration config = resources.getConfiguration();// 获得设置对象
		DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
		// Changes the current configuration of the resources in place; views already inflated keep
		// their text until they are reloaded.
		config.locale = locale;
		resources.updateConfiguration(config, dm);
	}

	/**
	 * 应用是否在前台
	 */
	public static boolean isForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Only the process whose name equals the package name is checked; other processes of
			// the app are ignored.
			if (process.processName.equals(context.getPackageName())) {
				// Only IMPORTANCE_FOREGROUND counts, so a process that is merely visible gives
				// false.
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * 打开/关闭移动数据(系统隐藏接口, 没有权限时不起作用)
	 */
	public static void setMobileDataEnabled(Context context, boolean enabled) {
		try {
			// On Lollipop and later the method is looked up on TelephonyManager, earlier on
			// ConnectivityManager; a missing method or refused call ends in the catch, which
			// prints and ignores it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				tm.getClass().getMethod("setDataEnabled", boolean.class).invoke(tm, enabled);
			} else {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				cm.getClass().getMethod("setMobileDataEnabled", boolean.class).invoke(cm, enabled);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 沉浸式状态栏(4.4以上)
	 * mode 1: 状态栏透明, 标题栏延伸到状态栏下面(标题栏高度 height + 状态栏高度), 状态栏显示标题栏的背景
	 * mode 2: 纯色标题栏, 5.0以上直接把状态栏染成标题栏的颜色; 其它情况同mode 1
	 */
	public static void setStatusBarColor(Activity activity, View titleLayout, int mode, int height) {
		// On these older versions nothing is changed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		Window window = activity.getWindow();
		Drawable background = titleLayout.getBackground();
		// Direct tinting needs a ColorDrawable in order to read a single colour; a gradient or
		// image background takes the translucent path even in mode 2.
		if (mode == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				&& background instanceof ColorDrawable) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(((ColorDrawable) background).getColor());
			return;
		}
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// This also stores the height in GloableParams.sbar_height.
		int sbarHeight = getSbarHeight(activity);
		// 每次都按传入的高度重新设置, 多次调用不会累加
		ViewGroup.LayoutParams lp = titleLayout.getLayoutParams();
		// With height 48 px and a 24 px status bar the title becomes 72 px, and a top padding of
		// 24 px keeps its content below the status bar.
		lp.height = height + sbarHeight;
		titleLayout.setLayoutParams(lp);
		titleLayout.setPadding(titleLayout.getPaddingLeft(), sbarHeight,
				titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
	}

	/**
	 * 第一次安装更新统计数据: 在新线程里 POST Config.ENJOY_USER_STATIS + "install"
	 * (imei, channel, version, product_model, language), 服务器保存成功(code 0)后把SP "IS_FIRST_UPLOAD" 设为true
	 */
	public static void getFirstUserStatis(final Activity activity) {
		new Thread() {
			@Override
			public void run() {
				try {
					Map<String, String> values = new LinkedHashMap<String, String>();
					values.put("imei", getDeviceId(activity));
					values.put("channel", Config.CHANNEL_ID);
					// addCommon fills in the shared request fields before encode builds the POST
					// body.
					WifiInfoMgr.addCommon(values, activity);
					String reply = WifiInfoMgr.http(Config.ENJOY_USER_STATIS + "install", WifiInfoMgr.encode(values));
					// A failed request, an unparsable reply or a non-zero code leaves
					// IS_FIRST_UPLOAD unset.
					if (JSONObject.parseObject(reply).getIntValue("code") == 0) {
						SpUtil.putBoolean("IS_FIRST_UPLOAD", true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
