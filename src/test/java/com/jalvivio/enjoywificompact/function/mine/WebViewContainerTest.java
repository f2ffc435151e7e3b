package com.jalvivio.enjoywificompact.function.mine;

import static com.jalvivio.enjoywificompact.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.function.find.SecondaryWebAcitvity;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.util.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewContainerTest {

	@Before
	public void noUser() throws Exception {
		StandInServer.start();
		// These globals are shared statics, and fixing them per test makes the expected URLs
		// exact.
		GloableParams.userInfo = null;
		GloableParams.language = "English";
		GloableParams.IMEI = "860000000000001";
	}

	/**
	 * Shortcut to the shadow of a page's WebView, used to read the last loaded URL and the
	 * registered clients and bridge.
	 */
	private static ShadowWebView web(android.app.Activity page, int id) {
		return shadowOf((WebView) page.findViewById(id));
	}

	@Test
	public void pointsMallOpensWithItsParametersAndLeadsToTheEarnPointsPages() {
		ActivityController<WebViewContainer> mallPage = Robolectric.buildActivity(WebViewContainer.class,
				new Intent().putExtra("notify_url", Config.url_mall)).setup();
		WebViewContainer mall = mallPage.get();
		// The mall appends language=en, derived from "English", the IMEI and v to Config.url_mall.
		assertEquals(Config.url_mall + "?language=en&imei=860000000000001&v=101",
				web(mall, R.id.enjoy_wifi_find_webview).getLastLoadedUrl());
		assertEquals(mall.getString(R.string.tv_points_mall),
				((TextView) mall.findViewById(R.id.tv_title_name)).getText().toString());

		// the page's script calls intent.goToEarnPoins()
		((WebViewContainer.JsInteration) web(mall, R.id.enjoy_wifi_find_webview).getJavascriptInterface("intent")).goToEarnPoins();
		// The bridge call starts the guide page, which is built from that started intent.
		ActivityController<EarnPointContainer> guidePage = Robolectric.buildActivity(EarnPointContainer.class,
				shadowOf(mall).getNextStartedActivity()).setup();
		EarnPointContainer guide = guidePage.get();
		// The guide's query differs from the mall's: language is en_US and there is no v
		// parameter.
		assertEquals(Config.ENJOY_HOW_TO_EARN_POINT + "?language=en_US&imei=860000000000001",
				web(guide, R.id.enjoy_wifi_find_webview).getLastLoadedUrl());

		((EarnPointContainer.JsInteration) web(guide, R.id.enjoy_wifi_find_webview).getJavascriptInterface("intent")).goToEarnPoins();
		// The same bridge method on the guide opens SecondaryWebAcitvity with the bare URL,
		// without parameters.
		SecondaryWebAcitvity more = Robolectric.buildActivity(SecondaryWebAcitvity.class,
				shadowOf(guide).getNextStartedActivity()).setup().get();
		assertEquals(Config.ENJOY_HOW_TO_EARN_POINT, web(more, R.id.find_secondary_webview).getLastLoadedUrl());

		WebView guideView = (WebView) guide.findViewById(R.id.enjoy_wifi_find_webview);
		assertTrue(shadowOf(guideView).getWebViewClient().shouldOverrideUrlLoading(guideView, "backapp://back"));
		assertTrue(guide.isFinishing());
		// Destroying each page must unregister it from Controller.eventBus, as the two assertions
		// below check.
		mallPage.pause().stop().destroy();
		guidePage.pause().stop().destroy();
		assertFalse(Controller.eventBus.isRegistered(mall));
		assertFalse(Controller.eventBus.isRegistered(guide));
	}

	@Test
	public void aSignedInUsersTokenGoesToThePointsPagesOverHttpsOnly() {
		// A signed-in user with a token changes how both points pages build their URLs.
		GloableParams.userInfo = new UserInfoManager.UserInfo();
		GloableParams.userInfo.access_token = "token-1";
		WebViewContainer mall = Robolectric.buildActivity(WebViewContainer.class,
				new Intent().putExtra("notify_url", Config.url_mall)).setup().get();
		EarnPointContainer guide = Robolectric.buildActivity(EarnPointContainer.class,
				new Intent().putExtra("notify_url", Config.ENJOY_HOW_TO_EARN_POINT)).setup().get();
		for (String url : new String[] { web(mall, R.id.enjoy_wifi_find_webview).getLastLoadedUrl(),
				web(guide, R.id.enjoy_wifi_find_webview).getLastLoadedUrl() }) {
			// Both loaded URLs must use https and carry the user's access_token.
			assertTrue(url, url.startsWith("https://") && url.contains("access_token=token-1"));
		}
	}

	@Test
	public void signedInElsewhereTheBridgeShowsTheDialogAndLogoutSignsOut() throws Exception {
		// A signed-in user, but with no token set, for the token-exception path.
		GloableParams.userInfo = new UserInfoManager.UserInfo();
		WebViewContainer mall = Robolectric.buildActivity(WebViewContainer.class,
				new Intent().putExtra("notify_url", Config.url_mall)).setup().get();
		GloableParams.mAcitvity = mall; // the main screen sets it; toasts need it
		final WebViewContainer.JsInteration bridge =
				(WebViewContainer.JsInteration) web(mall, R.id.enjoy_wifi_find_webview).getJavascriptInterface("intent");
		// chooseIntent is called off the main thread, as a page script would call it. Code 30008
		// is the one the assertions below tie to the token-exception toast and dialog. join()
		// makes sure the call has returned before polling starts.
		Thread page = new Thread(() -> bridge.chooseIntent(30008)); // the bridge's own thread
		page.start();
		page.join();
		// The dialog is shown through work posted by the bridge, so the test polls until it is on
		// screen.
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(mall.getString(R.string.token_exception), ShadowToast.getTextOfLatestToast());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's cancel button closes it, signs the user out by clearing userInfo and
		// finishes the page.
		dialog.getWindow().getDecorView().findViewById(R.id.bt_cancle).performClick();
		assertFalse(dialog.isShowing());
		assertNull(GloableParams.userInfo);
		assertTrue(mall.isFinishing());
	}

	@Test
	public void noNetworkCoverRetriesAndTheBackLinkCloses() throws Exception {
		// The connection flag is cleared before the page opens, so it starts in its no-network
		// state.
		GloableParams.isConnection = false;
		WebViewContainer earn = Robolectric.buildActivity(WebViewContainer.class,
				new Intent().putExtra("notify_url", Config.url_earn)).setup().get();
		WebView view = (WebView) earn.findViewById(R.id.enjoy_wifi_find_webview);
		final ShadowWebView web = shadowOf(view);
		// With no user the earn page sends id=-1, along with language, IMEI and v.
		String url = Config.url_earn + "?language=en&id=-1&imei=860000000000001&v=101";
		assertEquals(url, web.getLastLoadedUrl());
		// When the page finishes loading, the container passes the points total to the page's
		// integral function, here '0'.
		web.getWebViewClient().onPageFinished(view, url);
		assertEquals("javascript:integral('0')", web.getLastLoadedUrl());

		// At full progress with no connection, the no-internet cover is shown and the WebView is
		// hidden.
		web.getWebChromeClient().onProgressChanged(view, 100);
		assertEquals(View.VISIBLE, earn.findViewById(R.id.no_internet_tip).getVisibility());
		assertEquals(View.GONE, view.getVisibility());
		// The later probe reaches StandInServer, sets isConnection back to true and reloads the
		// WebView exactly once.
		until(() -> web.getReloadInvocations() == 1); // the probe 2 s later finds the internet
		assertTrue(GloableParams.isConnection);

		// The refresh button loads the original URL with its parameters again.
		earn.findViewById(R.id.iv_refresh_discover).performClick();
		until(() -> url.equals(web.getLastLoadedUrl()));

		// The back link is intercepted here too and finishes the page.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "backapp://back"));
		assertTrue(earn.isFinishing());
	}
}
