/*
 * Checks how the screen handles failed joins. It covers a key rejected during the handshake for a
 * typed password, a shared password and a network the phone joined by itself, and then an attempt
 * that never connects and FAILED and DISCONNECTING broadcasts. setUp restarts the server.
 * openScreen shows open Cafe and WPA2 Home. rejected() waits for the supp_is_register preference,
 * puts the phone on Home, sends a FOUR_WAY_HANDSHAKE state with error 1 and waits for the
 * wrong-password toast.
 */
package com.jalvivio.enjoywificompact.function.link;

import static com.jalvivio.enjoywificompact.function.link.WifiScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.view.View;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.util.DesPlus;
import com.jalvivio.enjoywificompact.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WrongPasswordTest {

	private static final String HOME = "00:00:00:00:00:02";

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		StandInServer.stop();
		StandInServer.start();
	}

	private void openScreen() throws Exception {
		activity = open(ap("Cafe", "00:00:00:00:00:01", "[ESS]", -50),
				ap("Home", HOME, "[WPA2-PSK-CCMP][ESS]", -60));
	}

	/** The access point rejects the key during the handshake. */
	private void rejected() throws Exception {
		// The supplicant broadcast is sent only after supp_is_register turns true.
		waitUntil(() -> SpUtil.getSp().getBoolean("supp_is_register", false));
		onAccessPoint("Home", HOME);
		supplicant(SupplicantState.FOUR_WAY_HANDSHAKE, 1);
		waitUntil(() -> activity.getString(R.string.pass_is_wrong).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void wrongTypedPasswordIsForgottenAndAskedAgain() throws Exception {
		openScreen();
		tap("Home");
		Dialog first = enterPassword("wrongpass");
		assertFalse(first.isShowing());
		// Connecting with a typed password stores a preference keyed by the BSSID whose value is
		// the BSSID itself.
		assertEquals(HOME, SpUtil.getSp().getString(HOME, ""));

		rejected();
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again.isShowing());
		assertEquals("Home", ((TextView) again.findViewById(R.id.password_input_wifiname)).getText().toString());
		// After rejection both the BSSID entry and its ":type" entry read as the "" default, and
		// the configured network is gone.
		assertEquals("", SpUtil.getSp().getString(HOME, ""));
		assertEquals("", SpUtil.getSp().getString(HOME + ":type", ""));
		assertTrue(wifi().getConfiguredNetworks().isEmpty());
	}

	@Test
	public void wrongSharedPasswordIsDeletedOnTheServerAndOnThePhone() throws Exception {
		// Before the screen opens, another device shares "oldpass" for Home.
		server("wifi/share", "imei=another&ssid=Home&capabilities=%5BWPA2-PSK-CCMP%5D&bssid=" + HOME
				+ "&password=" + URLEncoder.encode(new DesPlus().encrypt("oldpass"), "UTF-8"));
		openScreen();
		// Two free networks means Cafe plus Home, which counts as free once its shared password is
		// known.
		waitUntil(() -> LinkFragment.mAdapter.getNumFreeWifi() == 2);
		tap("Home");
		// Tapping configures the shared password, quoted as the platform stores a pre-shared key.
		assertEquals("\"oldpass\"", wifi().getConfiguredNetworks().get(0).preSharedKey);

		rejected();
		waitUntil(() -> wifi().getConfiguredNetworks().isEmpty());
		// The rejected shared password is removed on the server as well, so nothing about Home is
		// known any more.
		assertNull(known(HOME));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void wrongPasswordOnANetworkThePhoneJoinedByItselfIsAskedAgain() throws Exception {
		openScreen();
		// Nothing is tapped; the rejection on the connection alone opens the password dialog for
		// Home.
		rejected();
		assertEquals("Home", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.password_input_wifiname)).getText().toString());
	}

	@Test
	public void noConnectionWithin20sIsGivenUp() throws Exception {
		openScreen();
		tap("Cafe");
		// With no connect broadcast, waitUntil moves the looper clock 100 ms per round, so about
		// 200 rounds reach the 20 s limit and the give-up toast.
		waitUntil(() -> activity.getString(R.string.connection_too_much).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(WifiInfoMgr.connectWifi);
	}

	@Test
	public void failedAttemptIsDroppedAndDisconnectingIsToasted() throws Exception {
		openScreen();
		tap("Cafe");
		View noConnection = activity.findViewById(R.id.tv_no_conn_show);
		// The no-connection hint stays hidden while an attempt is under way.
		assertEquals(View.GONE, noConnection.getVisibility());
		// A FAILED state clears the pending attempt and shows the hint.
		networkState(wifiNetwork(NetworkInfo.DetailedState.FAILED));
		assertNull(WifiInfoMgr.connectWifi);
		assertEquals(View.VISIBLE, noConnection.getVisibility());

		networkState(wifiNetwork(NetworkInfo.DetailedState.DISCONNECTING));
		// A DISCONNECTING state is reported with its own toast.
		assertEquals(activity.getString(R.string.disconnecting_toast), ShadowToast.getTextOfLatestToast());
	}
}
