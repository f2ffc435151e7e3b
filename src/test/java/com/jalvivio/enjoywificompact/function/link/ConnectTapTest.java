/*
 * Checks what a tap on a row of the Wi-Fi list does for each kind of network: an open one, one
 * whose password StandInServer shares, one already saved on the phone, and one that needs a typed
 * password. Each test opens the screen through WifiScreen and taps a row by name. It then reads,
 * through Robolectric's WifiManager shadow, the network the phone was last told to enable, and
 * checks the header text. setUp only starts the server. tearDown stops the screen's repeated
 * checks so they do not run on into the next test.
 */
package com.jalvivio.enjoywificompact.function.link;

import static com.jalvivio.enjoywificompact.function.link.WifiScreen.ap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.wifi.WifiConfiguration;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.util.DesPlus;
import com.jalvivio.enjoywificompact.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectTapTest {

	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@After
	public void tearDown() {
		// activity stays null when a test fails before opening the screen, and stopChecks is
		// skipped then.
		if (activity != null) {
			WifiScreen.stopChecks(activity);
		}
	}

	/** The network the phone was last told to join. */
	private static WifiConfiguration joined() {
		// getLastEnabledNetwork gives a pair whose first value is the network id, and that id is
		// looked up among the configured networks.
		return shadowOf(WifiScreen.wifi()).getWifiConfiguration(shadowOf(WifiScreen.wifi()).getLastEnabledNetwork().first);
	}

	private String header() {
		// Joins the network name and the state text with a space: "Cafe" and "Connecting…" give
		// "Cafe Connecting…".
		return ((TextView) activity.findViewById(R.id.tv_connect_wifi_name)).getText() + " "
				+ ((TextView) activity.findViewById(R.id.tv_connect_sata)).getText();
	}

	@Test
	public void tapOnOpenNetworkJoinsItsAccessPoint() {
		activity = WifiScreen.open(ap("Cafe", "0a:11:00:00:00:01", "[ESS]", -50));
		WifiScreen.tap("Cafe");
		assertEquals("\"Cafe\"", joined().SSID);
		assertEquals("0a:11:00:00:00:01", joined().BSSID);
		assertTrue(joined().allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertEquals("Cafe Connecting…", header());
	}

	@Test
	public void tapOnSharedNetworkJoinsWithTheServersPassword() throws Exception {
		// The password is registered with the server before the screen opens, so the screen's
		// first lookup can already find it.
		WifiScreen.share("Home", "0a:11:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", "secret123");
		activity = WifiScreen.open(ap("Home", "0a:11:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50));
		// Waits until the server lookup has set the first row's type to 0 before tapping, so the
		// tap sees the looked-up data.
		WifiScreen.waitFor(() -> LinkFragment.mAdapter.getDatas().get(0).type == 0);
		WifiScreen.tap("Home");
		assertEquals("\"Home\"", joined().SSID);
		assertEquals("\"secret123\"", joined().preSharedKey);
		assertEquals("Home Connecting…", header());
	}

	@Test
	public void tapOnSavedNetworkJoinsTheSavedConfiguration() {
		WifiConfiguration saved = new WifiConfiguration();
		saved.SSID = "\"Office\"";
		int id = WifiScreen.wifi().addNetwork(saved);
		activity = WifiScreen.open(ap("Office", "0a:11:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -50));
		WifiScreen.tap("Office");
		// The saved id being enabled, and the list still holding one network, show that the tap
		// reused the saved configuration and added none.
		assertEquals(id, (int) shadowOf(WifiScreen.wifi()).getLastEnabledNetwork().first);
		assertEquals(1, WifiScreen.wifi().getConfiguredNetworks().size());
		assertEquals("Office Connecting…", header());
	}

	@Test
	public void typedPasswordIsCheckedShownAndStoredEncrypted() {
		activity = WifiScreen.open(ap("Flat", "0a:11:00:00:00:04", "[WPA2-PSK-CCMP][ESS]", -50));
		WifiScreen.tap("Flat");
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText password = (EditText) dialog.findViewById(R.id.password_input_password);
		// Both the empty text and the five-letter "short" must be refused with the same toast
		// while the dialog stays open.
		for (String refused : new String[] {"", "short"}) {
			password.setText(refused);
			// Resetting first makes sure the toast read afterwards came from this click.
			ShadowToast.reset();
			dialog.findViewById(R.id.password_input_connect).performClick();
			assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());
			assertTrue(dialog.isShowing());
		}

		password.setText("secret123");
		long now = SystemClock.uptimeMillis();
		// A down and an up event at the same point make one tap, placed 5 pixels in from the
		// field's right edge and 5 down; this tap must turn the password visible.
		password.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, password.getWidth() - 5, 5, 0));
		password.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, password.getWidth() - 5, 5, 0));
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);

		dialog.findViewById(R.id.password_input_connect).performClick();
		WifiScreen.idle();
		assertFalse(dialog.isShowing());
		assertEquals("\"secret123\"", joined().preSharedKey);
		// The password is stored under the BSSID followed by ":type". The stored value must differ
		// from the plain text and decrypt back to it with DesPlus.
		String stored = SpUtil.getSp().getString("0a:11:00:00:00:04:type", "");
		assertNotEquals("secret123", stored);
		assertEquals("secret123", new DesPlus().decrypt(stored));
		assertTrue(header().endsWith("Connecting…"));
	}
}
