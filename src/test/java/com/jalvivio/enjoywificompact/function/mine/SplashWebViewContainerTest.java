package com.jalvivio.enjoywificompact.function.mine;

import static com.jalvivio.enjoywificompact.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.ScheduledExecutorService;

@RunWith(RobolectricTestRunner.class)
public class SplashWebViewContainerTest {

	private static final String PUSHED = "http://wifipage.vendor.example/site/push/1";

	@Test
	public void pushedPageCountsDownToTheMainScreenAndItsBackLinkJustCloses() throws Exception {
		// The static field outlives an activity in the same JVM, so it is cleared before each test
		// to start with no timer.
		SplashWebViewContainer.service = null; // static: as in a fresh process
		final SplashWebViewContainer page = Robolectric.buildActivity(SplashWebViewContainer.class,
				new Intent().putExtra("notify_url", PUSHED)).setup().get();
		WebView view = (WebView) page.findViewById(R.id.enjoy_wifi_find_webview);
		assertEquals(PUSHED, shadowOf(view).getLastLoadedUrl());
		// Loading is simulated by calling the chrome client with progress 100 by hand, and that
		// call is what starts the countdown.
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		// The test first waits for the "3s" label, then for the page to finish when the count runs
		// out.
		until(() -> "3s".equals(((TextView) page.findViewById(R.id.tv_timer)).getText().toString()));
		until(() -> page.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		SplashWebViewContainer other = Robolectric.buildActivity(SplashWebViewContainer.class,
				new Intent().putExtra("notify_url", PUSHED)).setup().get();
		WebView otherView = (WebView) other.findViewById(R.id.enjoy_wifi_find_webview);
		// A true result means the WebView does not load the URL itself; the page handles it by
		// finishing.
		assertTrue(shadowOf(otherView).getWebViewClient().shouldOverrideUrlLoading(otherView, "backapp://back"));
		assertTrue(other.isFinishing());
		// No started activity shows that the back link closes the page without going to
		// MainActivity.
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	@Test
	public void leavingBeforeTheCountdownEndsStopsItsTimer() {
		SplashWebViewContainer.service = null;
		ActivityController<SplashWebViewContainer> left = Robolectric.buildActivity(SplashWebViewContainer.class,
				new Intent().putExtra("notify_url", PUSHED)).setup();
		WebView view = (WebView) left.get().findViewById(R.id.enjoy_wifi_find_webview);
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		// The executor is held before teardown, because destroying the page sets the static field
		// back to null.
		ScheduledExecutorService timer = SplashWebViewContainer.service;
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "backapp://back");
		// Driving the lifecycle through destroy is what must shut the timer down, checked on the
		// held reference.
		left.pause().stop().destroy();
		assertTrue(timer.isShutdown());
		assertNull(SplashWebViewContainer.service);
	}
}
