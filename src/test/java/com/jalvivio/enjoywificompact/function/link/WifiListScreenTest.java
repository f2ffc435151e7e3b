package com.jalvivio.enjoywificompact.function.link;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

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

	@Test
	public void mainScreenListsScannedNetworksInFreeAndPasswordSections() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		shadowOf(wifi).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:01", "[ESS]", -50, 2412),
				ShadowScanResult.newInstance("Home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -60, 2437),
				ShadowScanResult.newInstance("Home", "00:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -80, 2462)));

		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("Free Wi-Fi (1)", "Cafe", "Wi-Fi with password", "Home"), rows());
		assertEquals("00:00:00:00:00:02", LinkFragment.mAdapter.getDatas().get(1).bssid);
	}
}
