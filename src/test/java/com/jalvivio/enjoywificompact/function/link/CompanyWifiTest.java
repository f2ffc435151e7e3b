/*
 * Checks the sign-in dialog for an enterprise (WPA2-EAP) network. setUp restarts StandInServer,
 * opens the Wi-Fi screen with one open and one EAP network and taps the EAP one, so each test
 * begins with that network's dialog showing. fill reads the latest dialog, types a user name and
 * password, presses connect and runs pending work with idle. It then returns the dialog so the
 * tests can check what was saved and what the header says.
 */
package com.jalvivio.enjoywificompact.function.link;

import static com.jalvivio.enjoywificompact.function.link.WifiScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.net.wifi.WifiConfiguration;
import android.widget.EditText;

import com.jalvivio.enjoywificompact.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CompanyWifiTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Stopping before starting gives each test a freshly started StandInServer, even if an
		// earlier test left one running.
		StandInServer.stop();
		StandInServer.start();
		activity = open(ap("Cafe", "00:00:00:00:00:01", "[ESS]", -50),
				ap("Corp", "00:00:00:00:00:04", "[WPA2-EAP-CCMP][ESS]", -55));
		tap("Corp");
	}

	private Dialog fill(String user, String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Guards that the dialog found is the one for the tapped Corp network and not some other
		// dialog shown last.
		assertEquals("Corp", ((android.widget.TextView) dialog.findViewById(R.id.company_wifi_input_wifiname)).getText().toString());
		((EditText) dialog.findViewById(R.id.company_wifi_input_username)).setText(user);
		((EditText) dialog.findViewById(R.id.company_wifi_input_password)).setText(password);
		dialog.findViewById(R.id.company_wifi_input_connect).performClick();
		// Without idle, work posted by the connect click would not have run before the caller's
		// assertions.
		idle();
		return dialog;
	}

	@Test
	public void companyDialogJoinsWithUserNameAndPassword() {
		Dialog dialog = fill("alice", "s3cret99");

		assertFalse(dialog.isShowing());
		WifiConfiguration saved = wifi().getConfiguredNetworks().get(0);
		// WifiConfiguration keeps an SSID wrapped in double quotes, hence the escaped quotes.
		assertEquals("\"Corp\"", saved.SSID);
		assertTrue(saved.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP));
		assertEquals("alice", saved.enterpriseConfig.getIdentity());
		assertEquals("s3cret99", saved.enterpriseConfig.getPassword());
		assertEquals("Connecting…", headerState(activity));
	}

	@Test
	public void emptyPasswordIsRefusedAndTheDialogStays() {
		Dialog dialog = fill("alice", "");

		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.password_empty_toast), ShadowToast.getTextOfLatestToast());
		// A refused attempt must leave no network saved on the phone.
		assertTrue(wifi().getConfiguredNetworks().isEmpty());
	}
}
