/*
 * Builds the main screen with Wi-Fi off and checks that the off panel's button turns Wi-Fi on and
 * that the toggle turns it off again, with the off panel and the network list swapping visibility
 * each time. tearDown cancels the screen's timers so they stop when the test ends.
 */
package com.jalvivio.enjoywificompact.function.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;

import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WifiSwitchTest {

	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@After
	public void tearDown() {
		if (activity != null) {
			WifiScreen.stopChecks(activity);
		}
	}

	@Test
	public void offPanelButtonTurnsWifiOnAndSwitchTurnsItOff() {
		WifiManager wifi = WifiScreen.wifi();
		// The screen is built directly rather than through WifiScreen.open, which would enable
		// Wi-Fi and reset this flag, so both are set here by hand.
		wifi.setWifiEnabled(false);
		LinkFragment.isWifiSwitchOn = false;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WifiScreen.idle();
		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.enjoy_wifi_switch);
		View offPanel = activity.findViewById(R.id.wifi_link_off);
		assertFalse(toggle.isChecked());
		assertEquals(View.VISIBLE, offPanel.getVisibility());

		activity.findViewById(R.id.wifi_no_btn).performClick();
		// Seven seconds of looper time let the delayed work after the button run before the switch
		// and panels are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertTrue(wifi.isWifiEnabled());
		assertTrue(toggle.isChecked());
		assertEquals(View.INVISIBLE, offPanel.getVisibility());
		assertEquals(View.VISIBLE, LinkFragment.mListView.getVisibility());

		// Clicking the checked toggle disables Wi-Fi; plain idling is enough for the panels to
		// swap back.
		toggle.performClick();
		WifiScreen.idle();
		assertFalse(wifi.isWifiEnabled());
		assertEquals(View.VISIBLE, offPanel.getVisibility());
		assertEquals(View.INVISIBLE, LinkFragment.mListView.getVisibility());
	}
}
