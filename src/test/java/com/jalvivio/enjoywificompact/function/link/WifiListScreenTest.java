/*
 * Opens the link screen on crafted scans and checks how the list groups, orders, labels and pins
 * networks. One test checks that a saved network counts as free and that access points sharing an
 * SSID collapse into one row. Another checks the order by section, then type, then signal. The
 * third scrolls the list and reads the private pinned-header view to see which section title it
 * shows and when it is pushed up.
 */
package com.jalvivio.enjoywificompact.function.link;

import static com.jalvivio.enjoywificompact.function.link.WifiScreen.ap;
import static com.jalvivio.enjoywificompact.function.link.WifiScreen.row;
import static com.jalvivio.enjoywificompact.function.link.WifiScreen.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.listfilter.PinnedHeaderListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WifiListScreenTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	private static int icon(String ssid) {
		// The icon's resource id is read back through the drawable's shadow, so each assertion
		// compares drawable resources.
		ImageView image = (ImageView) row(ssid).findViewById(R.id.list_item_img_wifitype);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void scanIsListedInFreeAndPasswordSectionsOneRowPerSsid() {
		WifiConfiguration saved = new WifiConfiguration();
		// Configured SSIDs are stored in quotes, so the saved entry matches the scanned "Office".
		saved.SSID = "\"Office\"";
		// It is saved before open() so that the screen's first listing already sees it.
		WifiScreen.wifi().addNetwork(saved);

		WifiScreen.open(ap("Cafe", "00:00:00:00:00:01", "[ESS]", -50),
				ap("Home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -60),
				ap("Home", "00:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -80),
				ap("Office", "00:00:00:00:00:04", "[WPA-PSK-TKIP][ESS]", -85));

		// the saved network is free to join, and comes first
		assertEquals(Arrays.asList("Free Wi-Fi (2)", "Office", "Cafe", "Wi-Fi with password", "Home"), rows());
		// Office at -85 gets the level-1 local icon and Cafe at -50 the level-3 one; Home uses the
		// no-key password icon.
		assertEquals(R.drawable.wifi_local_level_1, icon("Office"));
		assertEquals(R.drawable.wifi_local_level_3, icon("Cafe"));
		assertEquals(R.drawable.wifi_pass_no_key_level_3, icon("Home"));
		// Adapter data runs Office, Cafe, Home. Of Home's two access points, the stronger one at
		// -60 (:02) is the one kept.
		assertEquals("00:00:00:00:00:02", LinkFragment.mAdapter.getDatas().get(2).bssid);
		for (String ssid : Arrays.asList("Office", "Cafe", "Home")) { // the list's item at each row
			// getPositionForView maps a visible row to a list position. The item there must be the
			// same network, so positions agree with the data even around the header and divider
			// rows.
			int position = LinkFragment.mListView.getPositionForView(row(ssid));
			assertEquals(ssid, ((WifiInfoMgr.EnjoyWifiInfo) LinkFragment.mListView.getItemAtPosition(position)).ssid);
		}
	}

	private static List<String> listed() {
		List<String> ssids = new ArrayList<String>();
		for (WifiInfoMgr.EnjoyWifiInfo info : LinkFragment.mAdapter.getDatas()) {
			ssids.add(info.ssid);
		}
		return ssids;
	}

	@Test
	public void networksAreTypedByCapabilitiesAndSortedBySectionThenSignal() {
		WifiScreen.open(ap("OpenWeak", "0a:09:00:00:00:01", "[ESS]", -80),
				ap("Eap", "0a:09:00:00:00:02", "[WPA2-EAP-CCMP][ESS]", -40),
				ap("Wep", "0a:09:00:00:00:03", "[WEP][ESS]", -70),
				ap("Wpa", "0a:09:00:00:00:04", "[WPA-PSK-TKIP][ESS]", -60),
				ap("OpenStrong", "0a:09:00:00:00:05", "[ESS]", -40),
				ap("Wpa2", "0a:09:00:00:00:06", "[WPA2-PSK-CCMP][ESS]", -50),
				ap("Twin", "0a:09:00:00:00:07", "[ESS]", -75),
				ap("Twin", "0a:09:00:00:00:08", "[ESS]", -75));
		// OpenStrong, the two Twins collapsed into one row, and OpenWeak make three free networks.
		assertEquals(3, LinkFragment.mAdapter.getNumFreeWifi());
		// Free rows follow signal (-40, -75, -80). In the password section Eap comes last despite
		// its -40 signal, so its type ranks before signal there.
		assertEquals(Arrays.asList("OpenStrong", "Twin", "OpenWeak", "Wpa2", "Wpa", "Wep", "Eap"), listed());
	}

	/** Text of the pinned header and whether it sits at the top, once the list shows row first at top. */
	private static String header(int first, int top) {
		PinnedHeaderListView list = LinkFragment.mListView;
		// Puts row first at top pixels from the list's top; idling lets layout and the header
		// update run.
		list.setSelectionFromTop(first, top);
		WifiScreen.idle();
		// mHeaderView is private to the list, so it is read by reflection.
		View header = ReflectionHelpers.getField(list, "mHeaderView");
		return ((TextView) header.findViewById(R.id.list_item_divide_text)).getText()
				+ (header.getTop() < 0 ? " pushed up" : "");
	}

	@Test
	public void pinnedHeaderChangesSectionAtThePasswordDivider() {
		List<ScanResult> scan = new ArrayList<ScanResult>();
		for (int i = 0; i < 6; i++) {
			// Open and locked networks are interleaved with levels -40 to -45, so the list must
			// sort them into sections. Each section holds six networks, which is what the "(6)" in
			// the header counts.
			scan.add(ap("Open" + i, "00:00:00:00:01:0" + i, "[ESS]", -40 - i));
			scan.add(ap("Lock" + i, "00:00:00:00:02:0" + i, "[WPA2-PSK-CCMP][ESS]", -40 - i));
		}
		WifiScreen.open(scan.toArray(new ScanResult[0]));
		// list rows: pull header, free divider, Open0..Open5 (2..7), password divider (8), Lock0..
		assertEquals("Free Wi-Fi (6)", header(3, 0));
		// Open5, the last free row, sits 30 px above the top, so the password divider below it
		// shoves the header up.
		assertEquals("Free Wi-Fi (6) pushed up", header(7, -30));
		// Once the divider (row 8) reaches the top, the header switches to the password section.
		assertEquals("Wi-Fi with password", header(8, 0));
		assertTrue(ReflectionHelpers.<Boolean>getField(LinkFragment.mListView, "mHeaderViewVisible"));
	}
}
