/*
 * Checks which networks from the scan end up in the server's wifi/upload records. The first test
 * gives the phone a last known network location and expects the first scan to be uploaded with it.
 * The second test has another phone upload Park beforehand, then joins Cafe and expects Home to be
 * uploaded under this phone's imei while Park keeps the other imei. known returns a server record
 * by BSSID, or null until one exists, so it is polled. setUp restarts StandInServer before each
 * test.
 */
package com.jalvivio.enjoywificompact.function.link;

import static com.jalvivio.enjoywificompact.function.link.WifiScreen.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.gloable.GloableParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScanUploadTest {

	private static final String CAFE = "00:00:00:00:00:01";
	private static final String HOME = "00:00:00:00:00:02";
	private static final String PARK = "00:00:00:00:00:03";

	@Before
	public void setUp() throws Exception {
		StandInServer.stop();
		StandInServer.start();
	}

	private void openScreen() throws Exception {
		open(ap("Cafe", CAFE, "[ESS]", -50),
				ap("Park", PARK, "[ESS]", -70),
				ap("Home", HOME, "[WPA2-PSK-CCMP][ESS]", -60));
	}

	@Test
	public void firstScanIsUploadedWithTheLocation() throws Exception {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(-6.2);
		here.setLongitude(106.8);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// An enabled provider plus a fix stamped with the current time gives the app a location to
		// send.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		openScreen();

		waitUntil(() -> known(HOME) != null && known(CAFE) != null);
		assertEquals(0, known(HOME).getIntValue("wifiType"));
		// The open network and the password network are uploaded with different wifiType values: 3
		// and 0 here.
		assertEquals(3, known(CAFE).getIntValue("wifiType"));
		assertEquals(-6.2, known(CAFE).getDoubleValue("latitude"), 0.001);
	}

	@Test
	public void afterConnectingTheNetworksAroundAreVerifiedAndTheNewOnesUploaded() throws Exception {
		// The JSON array is URL-encoded so it arrives intact as a form field value.
		server("wifi/upload", "imei=another&wifis=" + URLEncoder.encode(
				"[{\"bssid\":\"" + PARK + "\",\"ssid\":\"Park\",\"wifiType\":1}]", "UTF-8"));
		openScreen();
		tap("Cafe");
		joined("Cafe", CAFE);

		waitUntil(() -> known(HOME) != null);
		JSONObject home = known(HOME);
		assertEquals(GloableParams.imei, home.getString("imei"));
		assertEquals(0, home.getIntValue("wifiType"));
		// Park still carries the other phone's imei, so this phone did not upload it again.
		assertEquals("another", known(PARK).getString("imei"));
	}
}
