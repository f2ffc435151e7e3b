/*
 * Opens the Wi-Fi screen for an open access point through WifiScreen's open and ap helpers and
 * waits for the banner ViewPager filled from StandInServer. It then advances the main looper's
 * clock to watch the banners rotate and to check what clicks and the close button do. The page
 * helper finds a page by its header text, because the pager's children need not be in item order.
 */
package com.jalvivio.enjoywificompact.function.link;

import static com.jalvivio.enjoywificompact.function.link.WifiScreen.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.function.mine.WebViewContainer;
import com.jalvivio.enjoywificompact.util.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	private Activity activity;
	private ViewPager pager;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// Cafe is an open access point ([ESS] only) with a signal of -50.
		activity = open(ap("Cafe", "00:00:00:00:00:01", "[ESS]", -50));
		pager = (ViewPager) activity.findViewById(R.id.find_vp);
		// The banners load asynchronously, so the test polls until the pager turns visible.
		waitUntil(() -> pager.getVisibility() == View.VISIBLE);
	}

	private void after(int seconds) {
		// Advances only the main looper's clock; no real time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The page of the banner with this title. */
	private View page(String title) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (title.equals(((TextView) page.findViewById(R.id.text_head)).getText().toString())) {
				return page;
			}
		}
		throw new AssertionError("no page " + title);
	}

	@Test
	public void bannersFromTheServerRotate() {
		// The server sends three banners, and the first is shown at once.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		// The first move comes after 5 s and then one every 3 s; from the last page the pager goes
		// back to 1, so the items run 0, 1, 2, 1.
		after(5);
		assertEquals(1, pager.getCurrentItem());
		after(3);
		assertEquals(2, pager.getCurrentItem());
		after(3);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void bannerOpensItsPageAndCloseHidesThePager() {
		// A banner click opens WebViewContainer with the banner's link in notify_url; for Points
		// mall that link is Config.url_mall.
		page("Earn points").performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewContainer.class.getName(), web.getComponent().getClassName());
		assertEquals("http://wifipage.vendor.example/site/earn_poins", web.getStringExtra("notify_url"));
		page("Points mall").performClick();
		assertEquals(Config.url_mall, shadowOf(activity).getNextStartedActivity().getStringExtra("notify_url"));

		// The close button on one page hides the whole pager, and rotation stops: 10 s later the
		// current item has not changed.
		page("Earn points").findViewById(R.id.push_close).performClick();
		assertEquals(View.GONE, pager.getVisibility());
		int shown = pager.getCurrentItem();
		after(10);
		assertEquals(shown, pager.getCurrentItem());
	}
}
