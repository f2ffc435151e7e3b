/*
 * Static helpers about the device and its connection: installed packages, device identifiers,
 * screen size, the soft keyboard and internet reachability. isConnect does a blocking page fetch
 * and records in GloableParams.isNetVerification whether the Wi-Fi seems to require a login page.
 * isWifiConnect takes such a reachability result as hasNet and only then checks which network is
 * active.
 */
package com.jalvivio.enjoywificompact.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.exception.NetWorkException;
import com.jalvivio.enjoywificompact.gloable.GloableParams;

public class PhoneStateUtil {

	/**
	 * 是否安装了某个应用
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		try {
			// getApplicationInfo throws NameNotFoundException for a package that is not installed;
			// flag 0 requests no extra data.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 输入长度达到minLength时按钮文字变为可用的颜色, 不足时为灰色
	 */
	public static void checkInputLength(final Activity activity, EditText editText,
			final Button button, final int minLength) {
		// Each call adds another watcher to the field and none is removed; the colour reflects
		// only text changed after this call, because nothing runs for the text already present.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// With minLength 8, seven characters keep the grey colour and the eighth turns the
				// text blue; only the text colour changes, not whether the button is enabled.
				int color = s.length() >= minLength ? R.color.title_color_bg_blue_this : R.color.enjoy_color_gray;
				button.setTextColor(activity.getResources().getColor(color));
			}
		});
	}

	/**
	 * 屏幕宽高(px)
	 */
	public static int[] getDisplay(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics on the default display reports the area available to the app, which may leave
		// out system bars such as navigation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * IMEI, 取不到时用Wi-Fi MAC地址
	 */
	public static String getIMEI_OR_MAC(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can return null, for example on devices without telephony; that case
			// falls through to the MAC address, as a missing permission does.
			deviceId = tm.getDeviceId();
		} catch (SecurityException e) {
			// 没有读取手机状态的权限
			e.printStackTrace();
		}
		if (deviceId == null) {
			deviceId = getMacAddress(context);
		}
		return deviceId;
	}

	/**
	 * Wi-Fi MAC地址
	 */
	public static String getMacAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		// Null when the system gives no connection info; otherwise the MAC string is returned as
		// the system reports it.
		return info == null ? null : info.getMacAddress();
	}

	/**
	 * 手机型号
	 */
	public static String getPhoneType(Context context) {
		// context is not used; the model comes from the build constants.
		return Build.MODEL;
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftKeyBroad(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view's window token tells the input manager which window's keyboard to hide.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 延时弹出软键盘(等对话框显示出来)
	 */
	public static void showSoftKeyBoardDelay(final Context context, final EditText editText) {
		// The 300 ms delay lets the dialog be shown before focus is requested, and focus is set
		// first because showSoftInput opens the keyboard for the focused view.
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				editText.requestFocus();
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 300);
	}

	/**
	 * 能否上网(阻塞, 在子线程调用): 打开百度首页.
	 * 页面打开了就返回true; 页面不是百度首页时说明被重定向到了登录页面,
	 * 需要认证才能上网, GloableParams.isNetVerification = true
	 */
	public static boolean isConnect(Context context) {
		try {
			String page = new ImageUtil<String>().request(Config.BAIDU_URL, null,
					ImageUtil.Method.GET, ImageUtil.ContentType.JSON);
			// A loaded page that lacks Config.NETSTR is taken as a redirect to a login portal. Any
			// page that loads returns true, so true here can still mean that login is needed.
			GloableParams.isNetVerification = !page.contains(Config.NETSTR);
			return true;
		} catch (NetWorkException e) {
			// Only NetWorkException counts as having no connection, and the verification flag is
			// cleared in that case.
			GloableParams.isNetVerification = false;
			return false;
		}
	}

	/**
	 * 移动数据是否已连接
	 */
	public static boolean isGprsWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// getNetworkInfo can return null where there is no mobile network, and that is treated as
		// not connected.
		return mobile != null && mobile.isConnected();
	}

	/**
	 * 能上网并且是通过Wi-Fi上网
	 */
	public static boolean isWifiConnect(Context context, boolean hasNet) {
		if (!hasNet) {
			// Without internet access the active network is not examined.
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = cm.getActiveNetworkInfo();
		// True only when the active default network is Wi-Fi and connected; if mobile data carries
		// the traffic while Wi-Fi is up, the result is false.
		return active != null && active.isConnected() && active.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 打开移动数据
	 */
	public static void openGPRS(Activity activity) {
		// Goes through Util.setMobileDataEnabled, so failures are printed and ignored, and the
		// caller cannot tell whether data was turned on.
		Util.setMobileDataEnabled(activity, true);
	}
}
