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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

/**
 * Opens the Wi-Fi screen on a given scan, as a fresh process would, drives it as the system does
 * (connection info, broadcasts) and reads what it shows.
 */
final class WifiScreen {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static WifiManager wifi() {
		return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
	}

	static ScanResult ap(String ssid, String bssid, String capabilities, int level) {
		return ShadowScanResult.newInstance(ssid, bssid, capabilities, level, 2412);
	}

	private static MainActivity last;

	/**
	 * Wi-Fi on with this scan; LinkFragment's statics, the preferences and what the last screen
	 * left running as in a new process on a fresh install (the JVM outlives a test).
	 */
	static MainActivity open(ScanResult... scan) {
		// replies to requests the last screen left in flight reach this test: let them land (to
		// the last screen, or to no one yet) before the static state is reset
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		idle();
		if (last != null) {
			stopChecks(last);
		}
		for (Field field : LinkFragment.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && List.class.isAssignableFrom(field.getType())) {
				((List<?>) ReflectionHelpers.getStaticField(field)).clear();
			}
		}
		LinkFragment.upload_num = 0;
		LinkFragment.is_show_banner = true;
		LinkFragment.isWifiSwitchOn = false;
		LinkFragment.isShowingDraw = false;
		LinkFragment.isShare = false;
		LinkFragment.is_password_wrong = false;
		WifiInfoMgr.connectWifi = null;
		GloableParams.isNetVerification = false;
		GloableParams.location = null;
		SpUtil.clear();
		PromptManager.closeAutoHideDialog();
		wifi().setWifiEnabled(true);
		shadowOf(wifi()).setScanResults(Arrays.asList(scan));
		last = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return last;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (server replies come from other threads). */
	static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/**
	 * Runs the main looper and its clock until condition holds, for up to 30 s; background work
	 * (requests, timers) gets real time meanwhile.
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

	/** Shares a network on the stand-in server the way the app does, and waits for the reply. */
	static void share(String ssid, String bssid, String capabilities, String password) throws Exception {
		WifiInfoMgr.EnjoyWifiInfo info = new WifiInfoMgr.EnjoyWifiInfo();
		info.ssid = ssid;
		info.bssid = bssid;
		info.capabilities = capabilities;
		info.password = password;
		final HContext hContext = new HContext(RuntimeEnvironment.getApplication(), ReqEnum.SHARE_WIFI_ITEM, "test");
		hContext.setObj(info);
		WifiInfoMgr.shareEnjoyWifiItem(hContext);
		await(hContext);
	}

	/** Waits for the reply to a request of WifiInfoMgr. */
	static void await(final HContext hContext) throws Exception {
		waitFor(() -> hContext.result != null || hContext.error != 0);
	}

	/** Texts of the list's rows on screen: section titles and network names. */
	static List<String> rows() {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < LinkFragment.mListView.getChildCount(); i++) {
			View row = LinkFragment.mListView.getChildAt(i);
			TextView text = (TextView) row.findViewById(R.id.list_item_wifi_name);
			if (text == null) {
				text = (TextView) row.findViewById(R.id.list_item_divide_text);
			}
			if (text != null) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	/** The list row (a child on screen) showing this network. */
	static View row(String ssid) {
		for (int i = 0; i < LinkFragment.mListView.getChildCount(); i++) {
			View row = LinkFragment.mListView.getChildAt(i);
			TextView text = (TextView) row.findViewById(R.id.list_item_wifi_name);
			if (text != null && ssid.equals(text.getText().toString())) {
				return row;
			}
		}
		throw new AssertionError(ssid + " not in " + rows());
	}

	/** Ends the checks that the switch and a tap start (timer threads that would outlive the test). */
	static void stopChecks(MainActivity activity) {
		LinkFragment fragment = (LinkFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ll_main);
		if (fragment == null) {
			return; // its test removed it, after stopping its checks
		}
		for (String name : new String[] {"timer", "checkWifiTimer"}) {
			Timer timer = ReflectionHelpers.getField(fragment, name);
			if (timer != null) {
				timer.cancel();
			}
		}
		if (LinkFragment.timerAdapter != null) {
			LinkFragment.timerAdapter.cancel();
		}
	}

	/** Taps the row of this network. */
	static void tap(String ssid) {
		View row = row(ssid);
		int position = LinkFragment.mListView.getPositionForView(row);
		LinkFragment.mListView.performItemClick(row, position, position);
		idle();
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
