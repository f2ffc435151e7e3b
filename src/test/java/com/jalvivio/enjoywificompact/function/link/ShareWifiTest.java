/*
 * Drives the link screen through joining a password network and checks what the app does about
 * sharing the typed password once the phone is online, comparing it with what the server holds.
 * setUp gives every test a fresh server and a screen with an open Cafe network and a WPA2 Home
 * network. joinHomeAndSee sends the connected broadcast while no network is active, can plant a
 * prior share in that gap, and then makes the network active. The last test unticks the share box
 * instead and checks that nothing reaches the server.
 */
package com.jalvivio.enjoywificompact.function.link;

import static com.jalvivio.enjoywificompact.function.link.WifiScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.util.DesPlus;
import com.jalvivio.enjoywificompact.view.widget.LoadShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShareWifiTest {

	private static final String HOME = "00:00:00:00:00:02";

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Stopping before starting means each test begins on a newly started server rather than
		// one already running from an earlier test.
		StandInServer.stop();
		StandInServer.start();
		activity = open(ap("Cafe", "00:00:00:00:00:01", "[ESS]", -50),
				ap("Home", HOME, "[WPA2-PSK-CCMP][ESS]", -60));
	}

	/**
	 * Joins Home with a typed password while the phone has no other network, so no lookup shows
	 * it shared; the server gets sharedAs (a share by that device, or nothing) before the phone
	 * is online. Waits for the toast.
	 */
	private void joinHomeAndSee(String sharedAs, int toast) throws Exception {
		activeNetwork(null);
		tap("Home");
		enterPassword("homepass1");
		onAccessPoint("Home", HOME);
		// The CONNECTED broadcast goes out while the active network is still null, which leaves
		// room for the planted share below.
		NetworkInfo network = wifiNetwork(NetworkInfo.DetailedState.CONNECTED);
		networkState(network);
		if (sharedAs != null) {
			// The password is encrypted with DesPlus, the helper the assertions decrypt with, and
			// then URL-encoded because the ciphertext travels in a form body.
			server("wifi/share", "bssid=" + HOME + "&imei=" + sharedAs + "&password="
					+ URLEncoder.encode(new DesPlus().encrypt("homepass1"), "UTF-8"));
		}
		// Only from here does the connectivity service report an active network.
		activeNetwork(network);
		final String text = activity.getString(toast);
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tickedShareBoxSharesThePasswordOnceOnline() throws Exception {
		joinHomeAndSee(null, R.string.share_wifi_success);
		// The server keeps the password encrypted and tags it with the device's imei, so both
		// fields are read back and compared.
		JSONObject shared = known(HOME);
		assertEquals("homepass1", new DesPlus().decrypt(shared.getString("password")));
		assertEquals(GloableParams.imei, shared.getString("imei"));
	}

	@Test
	public void alreadySharedByThisPhone() throws Exception {
		// Home was already shared with this phone's own imei, so the app reports share_fail_toast
		// rather than sharing again.
		joinHomeAndSee(GloableParams.imei, R.string.share_fail_toast);
	}

	@Test
	public void sharedBySomeoneElse() throws Exception {
		joinHomeAndSee("another", R.string.shared_by_others);
	}

	@Test
	public void untickedShareBoxSharesNothing() throws Exception {
		tap("Home");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The other tests share without touching this box, so it starts ticked and this single
		// click unticks it.
		dialog.findViewById(R.id.iv_share_check_box).performClick();
		enterPassword("homepass1");
		joined("Home", HOME);
		waitUntil(() -> headerState(activity).equals("Connected, not checked yet"));
		// Neither a LoadShareDialog nor a server entry may appear once the header shows the
		// connected state.
		assertFalse(ShadowDialog.getLatestDialog() instanceof LoadShareDialog);
		assertNull(known(HOME));
	}
}
