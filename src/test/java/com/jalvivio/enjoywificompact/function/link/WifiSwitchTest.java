package com.jalvivio.enjoywificompact.function.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;

import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WifiSwitchTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@Test
	public void offPanelButtonTurnsWifiOnAndSwitchTurnsItOff() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		LinkFragment.isWifiSwitchOn = false;
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.enjoy_wifi_switch);
		View offPanel = activity.findViewById(R.id.wifi_link_off);
		assertFalse(toggle.isChecked());
		assertEquals(View.VISIBLE, offPanel.getVisibility());

		activity.findViewById(R.id.wifi_no_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertTrue(wifi.isWifiEnabled());
		assertTrue(toggle.isChecked());
		assertEquals(View.INVISIBLE, offPanel.getVisibility());
		assertEquals(View.VISIBLE, LinkFragment.mListView.getVisibility());

		toggle.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(wifi.isWifiEnabled());
		assertEquals(View.VISIBLE, offPanel.getVisibility());
		assertEquals(View.INVISIBLE, LinkFragment.mListView.getVisibility());
	}
}
