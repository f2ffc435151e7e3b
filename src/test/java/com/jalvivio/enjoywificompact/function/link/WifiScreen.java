package com.jalvivio.enjoywificompact.function.link;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The Wi-Fi screen driven as the system drives it: scan results, connection info, broadcasts. */
final class WifiScreen {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static WifiManager wifi() {
		return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
	}

	private static MainActivity last;

	/**
	 * Opens the main screen with Wi-Fi on and these networks around, as in a new process on a
	 * fresh install: the app's static state, its preferences and the connection checks of the last
	 * screen outlive a test.
	 */
	static Activity open(ScanResult... scans) throws Exception {
		// replies to requests the last screen left in flight reach this test: let them land (to
		// the last screen, or to no one yet) before the static state is reset
		Thread.sleep(300);
		idle();
		if (last != null && last.link.timer != null) {
			last.link.timer.cancel();
		}
		if (LinkFragment.timerAdapter != null) {
			LinkFragment.timerAdapter.cancel();
		}
		for (Field field : LinkFragment.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && List.class.isAssignableFrom(field.getType())) {
				field.setAccessible(true);
				((List<?>) field.get(null)).clear();
			}
		}
		LinkFragment.upload_num = 0;
		LinkFragment.is_show_banner = true;
		LinkFragment.isShare = false;
		LinkFragment.is_password_wrong = false;
		WifiInfoMgr.connectWifi = null;
		GloableParams.isNetVerification = false;
		GloableParams.location = null;
		SpUtil.getSp().edit().clear().commit();
		PromptManager.closeAutoHideDialog();
		wifi().setWifiEnabled(true);
		shadowOf(wifi()).setScanResults(Arrays.asList(scans));
		last = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return last;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper (its clock too) until condition holds, for up to 30 s; background work
	 * (requests, timers) runs meanwhile.
	 */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("condition not met");
	}

	/** Taps the list row of this network. */
	static void tapRow(String ssid) {
		for (int pos = 0; pos < LinkFragment.mAdapter.getCount(); pos++) {
			if (LinkFragment.mAdapter.getItemViewType(pos) == WifiListViewAdapter.TYPE_ITEM
					&& LinkFragment.mAdapter.getDatas().get(index(pos)).ssid.equals(ssid)) {
				LinkFragment.mListView.performItemClick(null, pos + 1, pos + 1);
				idle();
				return;
			}
		}
		fail("no row " + ssid);
	}

	private static int index(int pos) {
		int free = LinkFragment.mAdapter.getNumFreeWifi();
		return free == 0 ? pos - 2 : pos < free + 1 ? pos - 1 : pos - 2;
	}

	/** Types the password into the open password dialog and taps its connect button. */
	static Dialog enterPassword(String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.password_input_password)).setText(password);
		dialog.findViewById(R.id.password_input_connect).performClick();
		idle();
		return dialog;
	}

	/** The phone is on this access point (its SSID reported in quotes, as the platform does). */
	static void onAccessPoint(String ssid, String bssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		shadowOf(info).setNetworkId(1);
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(wifi()).setConnectionInfo(info);
	}

	/** The phone joined this access point: connection info, active network and the broadcast. */
	static void joined(String ssid, String bssid) {
		onAccessPoint(ssid, bssid);
		NetworkInfo network = wifiNetwork(NetworkInfo.DetailedState.CONNECTED);
		activeNetwork(network);
		networkState(network);
	}

	static NetworkInfo wifiNetwork(NetworkInfo.DetailedState state) {
		return ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
				state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	/** The network the connectivity service reports active (null: none). */
	static void activeNetwork(NetworkInfo network) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(network);
	}

	/** The Wi-Fi network state broadcast. */
	static void networkState(NetworkInfo network) {
		Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, network);
		app().sendBroadcast(intent);
		idle();
	}

	/** A supplicant state change of the current connection; error 1 = authentication failed. */
	static void supplicant(SupplicantState state, int error) {
		WifiInfo info = wifi().getConnectionInfo();
		shadowOf(info).setSupplicantState(state);
		shadowOf(wifi()).setConnectionInfo(info);
		Intent intent = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		intent.putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) state);
		intent.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, error);
		app().sendBroadcast(intent);
		idle();
	}

	/** What the stand-in server answers to a form posted to its API (path below /v1/). */
	static String server(String path, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://wifi.vendor.example/v1/" + path).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.getOutputStream().write(form.getBytes("UTF-8"));
		try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** What the server knows of this network (shared or reported by a scan), or null. */
	static JSONObject known(String bssid) throws Exception {
		JSONArray wifis = JSON.parseObject(server("wifi/verify", "wifis=" + URLEncoder.encode(
				"[{\"bssid\":\"" + bssid + "\"}]", "UTF-8"))).getJSONObject("result").getJSONArray("wifis");
		return wifis.isEmpty() ? null : wifis.getJSONObject(0);
	}

	/** The header's state line. */
	static String headerState(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_connect_sata)).getText().toString();
	}
}
