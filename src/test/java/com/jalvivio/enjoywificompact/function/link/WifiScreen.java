package com.jalvivio.enjoywificompact.function.link;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

/** Opens the Wi-Fi screen on a given scan, as a fresh process would, and reads what it shows. */
final class WifiScreen {

	static WifiManager wifi() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	static ScanResult ap(String ssid, String bssid, String capabilities, int level) {
		return ShadowScanResult.newInstance(ssid, bssid, capabilities, level, 2412);
	}

	/** Wi-Fi on with this scan; LinkFragment's statics as in a new process (the JVM outlives a test). */
	static MainActivity open(ScanResult... scan) {
		LinkFragment.isWifiSwitchOn = false;
		LinkFragment.isShare = false;
		WifiInfoMgr.connectWifi = null;
		wifi().setWifiEnabled(true);
		shadowOf(wifi()).setScanResults(Arrays.asList(scan));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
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
		waitFor(() -> hContext.t != null || hContext.error != 0);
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
}
