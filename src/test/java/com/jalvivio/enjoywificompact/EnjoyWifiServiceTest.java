/*
 * Drives EnjoyWifiService under Robolectric. Each test builds the service and feeds it Wi-Fi state
 * through the shadowed WifiManager and ConnectivityManager and through NETWORK_STATE_CHANGED
 * broadcasts. It then polls with until for the effect: the static GloableParams flags, the overlay
 * views in the window manager, or notification 601. The @Before step starts StandInServer and
 * resets three static GloableParams fields, which would otherwise carry over from earlier tests.
 * The @After step destroys whatever service the field still holds and clears SpUtil's preferences.
 * Each test calls network before broadcast, so the managers already report the new state when the
 * broadcast arrives.
 */
package com.jalvivio.enjoywificompact;

import static com.jalvivio.enjoywificompact.TestHost.mainWithDrawer;
import static com.jalvivio.enjoywificompact.TestHost.replies;
import static com.jalvivio.enjoywificompact.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.function.link.WifiInfoMgr;
import com.jalvivio.enjoywificompact.function.link.WifiInfoMgr.EnjoyWifiInfo;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.util.WiFiNotifyTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EnjoyWifiServiceTest {

	/**
	 * The Robolectric application whose system services the shadows below configure.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<EnjoyWifiService> service;

	@Before
	public void server() throws Exception {
		// Started before each test; one test stops it partway through to take the internet away.
		StandInServer.start();
		// Each test starts offline, with no Wi-Fi connection and the language set to English,
		// which matches the English notification titles asserted below.
		GloableParams.HAS_NET_WORK = false;
		GloableParams.isConnection = false;
		GloableParams.language = "English";
	}

	@After
	public void stop() {
		// Null when no test built a service, or when the test destroyed it itself.
		if (service != null) {
			service.destroy();
		}
		SpUtil.clear(); // SpUtil's preferences outlive a test
	}

	/**
	 * Makes WifiManager report a connection to ssid and ConnectivityManager report an active,
	 * connected network of the given type. The SSID keeps the quotes Android puts around it, so
	 * "\"Cafe\"" must reach the overlay as Cafe.
	 */
	private void network(String ssid, int type) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		NetworkInfo active = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
	}

	/**
	 * Sends NETWORK_STATE_CHANGED_ACTION with a Wi-Fi NetworkInfo in the given detailed state; the
	 * coarse State is CONNECTED only for CONNECTED, and DISCONNECTED for any other state.
	 */
	private void broadcast(NetworkInfo.DetailedState state) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
				state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
	}

	/**
	 * Picks the service's overlay out of every view added to the window manager by the open-app
	 * button it holds; returns null when no such view is shown.
	 */
	private static View overlay(ShadowWindowManagerImpl windows) {
		for (View view : windows.getViews()) {
			if (view.findViewById(R.id.bt_open_app) != null) {
				return view;
			}
		}
		return null;
	}

	@Test
	public void connectedOverlayToggleMakesTheServiceShowItWhileTheAppIsInTheBackground() throws Exception {
		MainActivity main = mainWithDrawer();
		// Clicking the drawer toggle stores top_link_view, swaps the button background and starts
		// the service.
		main.findViewById(R.id.tb_link_notify).performClick();
		assertTrue(SpUtil.getSp().getBoolean("top_link_view", false));
		assertEquals(R.drawable.wifi_setting_on,
				shadowOf(main.findViewById(R.id.tb_link_notify).getBackground()).getCreatedFromResId());

		// getNextStartedService takes the intent the toggle click sent, so the service is built as
		// the app started it.
		service = Robolectric.buildService(EnjoyWifiService.class, shadowOf(app).getNextStartedService()).create();
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		// A cached importance for the app's own process makes the app count as being in the
		// background, which this test needs for the overlay to appear.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
		network("\"Cafe\"", ConnectivityManager.TYPE_WIFI);
		broadcast(NetworkInfo.DetailedState.CONNECTED);
		final ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		// The overlay appears only after the broadcast is handled, so the test polls for it.
		until(() -> overlay(windows) != null);
		TextView name = (TextView) overlay(windows).findViewById(R.id.tv_wifi_name);
		// The label is the has_linkd_wifi string followed by the SSID without its quotes.
		assertEquals(app.getString(R.string.has_linkd_wifi) + "Cafe", name.getText().toString());
	}

	@Test
	public void flagsFollowWifiAndTheInternetProbeAndNoOverlayWhileTheAppIsInFront() throws Exception {
		// The overlay setting is on, so the missing overlay asserted below comes from the app
		// being in front, not from the setting.
		SpUtil.putBoolean("top_link_view", true);
		service = Robolectric.buildService(EnjoyWifiService.class).create();
		network("\"Cafe\"", ConnectivityManager.TYPE_WIFI);
		broadcast(NetworkInfo.DetailedState.CONNECTED);
		// isConnection follows Wi-Fi, and HAS_NET_WORK follows the internet probe against
		// StandInServer.
		until(() -> GloableParams.isConnection);
		assertTrue(GloableParams.HAS_NET_WORK);
		assertFalse(GloableParams.isNetVerification);
		assertNull(overlay((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))));

		network("<unknown ssid>", ConnectivityManager.TYPE_MOBILE); // Wi-Fi gone, the phone still online
		broadcast(NetworkInfo.DetailedState.DISCONNECTED);
		// Losing Wi-Fi clears isConnection, while HAS_NET_WORK stays true over mobile data.
		until(() -> !GloableParams.isConnection);
		assertTrue(GloableParams.HAS_NET_WORK);

		StandInServer.stop(); // and now no internet at all
		// Another broadcast triggers a new probe; with the server gone, HAS_NET_WORK turns false.
		broadcast(NetworkInfo.DetailedState.DISCONNECTED);
		until(() -> !GloableParams.HAS_NET_WORK);
		assertFalse(GloableParams.isConnection);
	}

	private static ScanResult scanned(String ssid, String bssid, String capabilities) {
		// "[ESS]" alone marks an open network, while "[WPA2-PSK-CCMP][ESS]" marks one that needs a
		// password.
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = bssid;
		result.capabilities = capabilities;
		return result;
	}

	/** Starts the service, whose two-minute scan runs at once, and waits for its notification. */
	private Notification notified(ScanResult... scan) throws InterruptedException {
		// The scan results are set before the service is created, so the service's first scan sees
		// them.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(scan));
		if (WiFiNotifyTask.service != null) {
			WiFiNotifyTask.shutdown(); // left by a service nobody destroyed
		}
		service = Robolectric.buildService(EnjoyWifiService.class).create();
		final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls until the service has posted notification 601.
		until(() -> shadowOf(notifications).getNotification(601) != null);
		return shadowOf(notifications).getNotification(601);
	}

	@Test
	public void aDestroyedServiceLeavesTheBusAndItsInstance() {
		service = Robolectric.buildService(EnjoyWifiService.class).create();
		EnjoyWifiService running = service.get();
		service.destroy();
		service = null;
		assertFalse(Controller.eventBus.isRegistered(running));
		assertNull(EnjoyWifiService.getmInstance());
	}

	@Test
	public void freeWifiNearbyIsNotifiedFromTheServicesScan() throws Exception {
		// Library is open and Home uses WPA2, so exactly one free network is nearby; the title
		// keeps the two spaces the app writes.
		Notification notification = notified(scanned("Library", "aa:bb:cc:dd:ee:02", "[ESS]"),
				scanned("Home", "aa:bb:cc:dd:ee:03", "[WPA2-PSK-CCMP][ESS]"));
		assertEquals("Find  Free WiFi nearby", shadowOf(notification).getContentTitle().toString());
		assertEquals(app.getString(R.string.notify_click_to_link_wifi), shadowOf(notification).getContentText().toString());
		// Tapping the notification opens MainActivity with code 0.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(0, tap.getIntExtra("code", -1));
	}

	@Test
	public void onlineOffWifiTheScanIsLookedUpOnTheServer() throws Exception {
		// Registers for bus replies before sharing, so the SHARE_WIFI_ITEM reply cannot be missed.
		List<HContext> replies = replies();
		EnjoyWifiInfo cafe = new EnjoyWifiInfo();
		cafe.ssid = "Cafe";
		cafe.bssid = "aa:bb:cc:dd:ee:04";
		cafe.password = "secret";
		cafe.capabilities = "[WPA2-PSK-CCMP][ESS]";
		final HContext share = new HContext(app, ReqEnum.SHARE_WIFI_ITEM, "Test");
		share.setObj(cafe);
		// Sends Cafe together with its password to the server, so the server already knows the
		// secured network scanned later.
		WifiInfoMgr.shareEnjoyWifiItem(share);
		until(() -> replies.contains(share));

		// Online over mobile data rather than Wi-Fi, the service looks the scan up on the server;
		// the WPA2 Cafe shared above is then reported as free.
		GloableParams.HAS_NET_WORK = true;
		network("<unknown ssid>", ConnectivityManager.TYPE_MOBILE);
		assertEquals("Find  Free WiFi nearby",
				shadowOf(notified(scanned("Cafe", "aa:bb:cc:dd:ee:04", "[WPA2-PSK-CCMP][ESS]"))).getContentTitle().toString());
	}
}
