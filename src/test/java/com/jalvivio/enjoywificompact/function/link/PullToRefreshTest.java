/*
 * Checks that pulling down the Wi-Fi list starts a new scan. After the screen opens with one
 * network, the scan results are replaced with two, and a downward drag is sent to the list. touch
 * builds one MotionEvent at x 100, dispatches it to the list and recycles it.
 */
package com.jalvivio.enjoywificompact.function.link;

import static com.jalvivio.enjoywificompact.function.link.WifiScreen.ap;
import static com.jalvivio.enjoywificompact.function.link.WifiScreen.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import pulltorefreshlistview.widget.extend.PullToRefreshListView;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	private static void touch(PullToRefreshListView list, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void pullOnTheListRescans() throws Exception {
		WifiScreen.open(ap("Cafe", "0a:21:00:00:00:01", "[ESS]", -50));
		// The rows include section headers, and the number in brackets counts the free networks
		// listed, one here.
		assertEquals(Arrays.asList("Free Wi-Fi (1)", "Cafe", "Wi-Fi with password"), rows());
		shadowOf(WifiScreen.wifi()).setScanResults(Arrays.asList(ap("Cafe", "0a:21:00:00:00:01", "[ESS]", -50),
				ap("Flat", "0a:21:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -60)));

		PullToRefreshListView list = LinkFragment.mListView;
		touch(list, MotionEvent.ACTION_DOWN, 10);
		// Moves from y 10 to y 610 in 50-pixel steps, 13 moves in all, for a 600-pixel pull.
		for (int y = 10; y <= 610; y += 50) {
			touch(list, MotionEvent.ACTION_MOVE, y);
		}
		touch(list, MotionEvent.ACTION_UP, 610);
		// The new scan finishes some time after the gesture, so the rows are polled for Flat.
		assertTrue(WifiScreen.waitFor(() -> rows().contains("Flat")));
	}
}
