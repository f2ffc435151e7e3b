/*
 * Checks what the app learns from the server about the networks around it. The first test shares a
 * password for Home and uploads Airport with wifiType 1 through WifiInfoMgr.shareWifiItems. It
 * then opens the screen and expects Home to show its subtitle and password and Airport to carry
 * type 9. The second test shares Flat and joins it through joinEnjoyWifi. It then makes the phone
 * look connected to Flat through the ConnectivityManager and WifiManager shadows, and expects the
 * screen to fetch Flat's detail. WifiScreen.await blocks until each request ends, so the screen
 * opens only after the server holds the data.
 */
package com.jalvivio.enjoywificompact.function.link;

import static com.jalvivio.enjoywificompact.function.link.WifiScreen.ap;
import static com.jalvivio.enjoywificompact.function.link.WifiScreen.row;
import static com.jalvivio.enjoywificompact.function.link.WifiScreen.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.view.View;

import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServerLookupTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@Test
	public void sharedNetworkShowsPasswordKnownAndLoginPageNetworkIsMarked() throws Exception {
		WifiScreen.share("Home", "0a:10:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", "secret123");
		UpdateWifiInfo portal = new UpdateWifiInfo();
		portal.bssid = "0a:10:00:00:00:02";
		portal.ssid = "Airport";
		portal.wifiType = 1;
		HContext upload = new HContext(RuntimeEnvironment.getApplication(), ReqEnum.UPLOAD_WIFI_ITEMS, "test");
		upload.setObj(Arrays.asList(portal));
		WifiInfoMgr.shareWifiItems(upload);
		WifiScreen.await(upload);

		WifiScreen.open(ap("Home", "0a:10:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -55),
				ap("Airport", "0a:10:00:00:00:02", "[ESS]", -45));
		// The subtitle appears once the lookup has run, so it is polled.
		assertTrue(WifiScreen.waitFor(
				() -> row("Home").findViewById(R.id.list_item_subTitle_text).getVisibility() == View.VISIBLE));
		// Both networks sit under the free heading, with Home before Airport even though Airport's
		// signal is stronger (-45 against -55).
		assertEquals(Arrays.asList("Free Wi-Fi (2)", "Home", "Airport", "Wi-Fi with password"), rows());
		assertEquals("secret123", LinkFragment.mAdapter.getDatas().get(0).password);
		assertEquals(9, LinkFragment.mAdapter.getDatas().get(1).type);
	}

	@Test
	public void connectedSharedNetworkGetsItsDetail() throws Exception {
		WifiScreen.share("Flat", "0a:10:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", "secret123");
		HContext join = new HContext(RuntimeEnvironment.getApplication(), ReqEnum.JOIN_WIFI_ITEM, "test");
		// The join request names Flat by its BSSID only.
		join.params.put("bssid", "0a:10:00:00:00:03");
		WifiInfoMgr.joinEnjoyWifi(join);
		WifiScreen.await(join);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// An active Wi-Fi network plus connection info carrying Flat's SSID and BSSID make Flat
		// the network the app sees as connected.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Flat");
		shadowOf(info).setBSSID("0a:10:00:00:00:03");
		shadowOf(WifiScreen.wifi()).setConnectionInfo(info);

		WifiScreen.open(ap("Flat", "0a:10:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -55));
		// connect_numbers rising above 0 shows that the detail came back with the join made above.
		assertTrue(WifiScreen.waitFor(() -> WifiInfoMgr.connectWifi.connect_numbers > 0));
		assertEquals(0, WifiInfoMgr.connectWifi.type);
	}
}
