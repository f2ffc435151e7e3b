/*
 * Follows the header of the Wi-Fi screen through the stages of a connection and the internet
 * checks that come after it. setUp restarts StandInServer and opens the screen with three
 * networks. Tests then tap rows, report supplicant states or a finished join through WifiScreen
 * helpers, and wait for the header text with headerSays. StandInServer's captivePortal flag,
 * together with stopping and starting the server, switches between a login page, no internet and a
 * working connection. Other tests check where the header icon leads, that leaving the screen stops
 * the repeated checks, and which network becomes the current one.
 */
package com.jalvivio.enjoywificompact.function.link;

import static com.jalvivio.enjoywificompact.function.link.WifiScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.os.Handler;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectionStateTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		StandInServer.stop();
		StandInServer.start();
		activity = open(ap("Cafe", "00:00:00:00:00:01", "[ESS]", -50),
				ap("Park", "00:00:00:00:00:03", "[ESS]", -70),
				ap("Home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -60));
	}

	@After
	public void tearDown() throws Exception {
		// captivePortal is static, so without this reset it would carry over into the next test;
		// the server is also started again because several tests stop it.
		StandInServer.captivePortal = false;
		StandInServer.start();
	}

	private void headerSays(final String text) throws Exception {
		// The header changes only after background checks finish, so it is polled rather than read
		// once.
		waitUntil(() -> headerState(activity).equals(text));
	}

	@Test
	public void headerFollowsTheSupplicantThenTheInternetCheck() throws Exception {
		tap("Cafe");
		// Waits until the app has stored supp_is_register as true, so the supplicant states sent
		// next arrive after it is listening.
		waitUntil(() -> SpUtil.getSp().getBoolean("supp_is_register", false));

		supplicant(SupplicantState.AUTHENTICATING, 0);
		assertEquals("Verifying password…", headerState(activity));
		supplicant(SupplicantState.ASSOCIATED, 0);
		assertEquals("Connecting…", headerState(activity));
		supplicant(SupplicantState.COMPLETED, 0);
		assertEquals("Getting IP address…", headerState(activity));
		joined("Cafe", "00:00:00:00:00:01");
		// The two texts come in this order: the check running, then its result.
		headerSays("Checking internet access…");
		headerSays("Connected, not checked yet");
		assertEquals("Cafe", ((TextView) activity.findViewById(R.id.tv_connect_wifi_name)).getText().toString());
		assertTrue(SpUtil.getSp().getBoolean("first_success", false)); // the first-install event went out
	}

	/** No mobile data, so the app keeps checking a network without internet. */
	private static void noMobileData() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void loginPageOpensTheBrowserUntilTheUserLogsIn() throws Exception {
		noMobileData();
		StandInServer.captivePortal = true;
		tap("Cafe");
		joined("Cafe", "00:00:00:00:00:01");

		headerSays("Log in on the web page to use this Wi-Fi");
		// The login page is opened as an ACTION_VIEW intent, which the test captures instead of a
		// real browser start.
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.baidu.com", browser.getDataString());

		// the re-checks from 15 s on: the portal answers no https, so nothing changes
		int[] steps = {0};
		// Lets waitUntil poll 200 times so the re-checks can run; the counter sits in a
		// one-element array so the lambda can change it.
		waitUntil(() -> ++steps[0] == 200);
		assertEquals("Log in on the web page to use this Wi-Fi", headerState(activity));
		// While the login page is still up, the header icon opens the browser again rather than
		// the check-up screen.
		activity.findViewById(R.id.list_item_img_wifitype).performClick();
		assertEquals("http://www.baidu.com", shadowOf(activity).getNextStartedActivity().getDataString());

		StandInServer.captivePortal = false; // logged in
		headerSays("Connected, not checked yet");
		activity.findViewById(R.id.list_item_img_wifitype).performClick();
		assertEquals(CheckWifiActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNetworkJoinedAfterALoginPageIsJudgedOnItsOwn() throws Exception {
		noMobileData();
		StandInServer.captivePortal = true;
		tap("Cafe");
		joined("Cafe", "00:00:00:00:00:01");
		headerSays("Log in on the web page to use this Wi-Fi");

		StandInServer.captivePortal = false;
		// Stopping the server leaves Park, joined next, with no internet. Park must therefore show
		// its own result and not Cafe's login-page state.
		StandInServer.stop();
		joined("Park", "00:00:00:00:00:03");
		headerSays("Connected, but no internet");
		// Clears the browser start left by Cafe, so the null check below sees only what came after
		// it.
		shadowOf(activity).clearNextStartedActivities();

		StandInServer.start();
		headerSays("Connected, not checked yet");
		// Park's recovery must not open the browser, because Park never showed a login page.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void headerIconOpensTheCheckUpWhenOnline() throws Exception {
		tap("Cafe");
		joined("Cafe", "00:00:00:00:00:01");
		headerSays("Connected, not checked yet");

		activity.findViewById(R.id.list_item_img_wifitype).performClick();
		assertEquals(CheckWifiActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void headerIconJoinsTheFirstFreeNetworkWhenThereIsNoInternet() throws Exception {
		StandInServer.stop();
		tap("Cafe");
		joined("Cafe", "00:00:00:00:00:01");
		headerSays("Connected, but no internet");

		activity.findViewById(R.id.list_item_img_wifitype).performClick();
		// idle lets the join started by the click run before connectWifi is read.
		idle();
		assertEquals("Park", WifiInfoMgr.connectWifi.ssid);
		// Park is expected as the second configured network, after the one added by the tap on
		// Cafe.
		assertEquals("\"Park\"", wifi().getConfiguredNetworks().get(1).SSID);
		assertEquals("Connecting…", headerState(activity));
	}

	@Test
	public void noInternetIsCheckedAgainUntilItComes() throws Exception {
		noMobileData();
		StandInServer.stop();
		tap("Cafe");
		joined("Cafe", "00:00:00:00:00:01");
		headerSays("Connected, but no internet");

		// Starting the server again lets a later re-check succeed with no new tap or join.
		StandInServer.start();
		headerSays("Connected, not checked yet");
	}

	@Test
	public void leavingTheScreenStopsItsInternetChecksAndLeavesTheBus() throws Exception {
		noMobileData();
		StandInServer.stop();
		tap("Cafe");
		joined("Cafe", "00:00:00:00:00:01");
		headerSays("Connected, but no internet");
		MainActivity main = (MainActivity) activity;
		LinkFragment fragment = (LinkFragment) main.getSupportFragmentManager().findFragmentById(R.id.ll_main);
		// mHandler is private, so it is read by reflection to look at its pending callbacks.
		Handler handler = ReflectionHelpers.getField(fragment, "mHandler");
		// Waiting until networkCheck is queued makes the assertFalse below prove that removal
		// cleared it, and not that it was never posted.
		waitUntil(() -> handler.hasCallbacks(fragment.networkCheck));
		stopChecks(main);
		main.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		assertFalse(handler.hasCallbacks(fragment.networkCheck));
		assertFalse(Controller.eventBus.isRegistered(fragment));
	}

	@Test
	public void aNetworkWhoseNameEndsWithTheConnectedOnesStaysListed() throws Exception {
		// Opens a second screen over the one from setUp. Guest is a suffix of Cafe_Guest, and
		// joining Guest must not drop Cafe_Guest, which then comes first in the adapter's data.
		activity = open(ap("Guest", "00:00:00:00:00:05", "[ESS]", -50), ap("Cafe_Guest", "00:00:00:00:00:06", "[ESS]", -60));
		joined("Guest", "00:00:00:00:00:05");
		assertEquals("00:00:00:00:00:05", WifiInfoMgr.connectWifi.bssid);
		assertEquals("Cafe_Guest", LinkFragment.mAdapter.getDatas().get(0).ssid);
	}

	@Test
	public void connectionMadeOutsideTheAppBecomesTheCurrentOne() throws Exception {
		// No tap comes first, so the join reaches the app as one made outside it.
		joined("Home", "00:00:00:00:00:02");

		assertEquals("00:00:00:00:00:02", WifiInfoMgr.connectWifi.bssid);
		assertEquals(6, WifiInfoMgr.connectWifi.type);
		assertEquals("Home", ((TextView) activity.findViewById(R.id.tv_connect_wifi_name)).getText().toString());
		headerSays("Connected, not checked yet");
	}

	@Test
	public void anotherAccessPointJoinedWhileConnectingBecomesTheCurrentOne() throws Exception {
		tap("Cafe");
		// Cafe was tapped but Home is reported joined; the access point that was actually joined
		// becomes the current one.
		joined("Home", "00:00:00:00:00:02");

		assertEquals("Home", WifiInfoMgr.connectWifi.ssid);
		assertEquals(6, WifiInfoMgr.connectWifi.type);
		headerSays("Connected, not checked yet");
	}
}
