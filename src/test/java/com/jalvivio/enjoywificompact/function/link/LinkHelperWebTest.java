/*
 * Checks the help pages reached from the list's divider icons and the LinkHelperWeb activity that
 * shows them. A WifiListViewAdapter over an empty list still gives rows 0 and 1, and their icons
 * start LinkHelperWeb with a helper_url chosen by GloableParams.language. The test builds that
 * activity from the captured intent. It then calls its WebViewClient, WebChromeClient and
 * JavaScript interface by hand, because Robolectric's ShadowWebView only records the URLs it is
 * asked to load.
 */
package com.jalvivio.enjoywificompact.function.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.util.Config;
import com.jalvivio.enjoywificompact.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LinkHelperWebTest {

	@Test
	public void dividerIconsOpenTheFindAndShareHelpPages() {
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		WifiListViewAdapter adapter = new WifiListViewAdapter(list, new ArrayList<WifiInfoMgr.EnjoyWifiInfo>());
		// With Indonesia the find page uses the _ID address; English, set below, gives the _EN
		// share address.
		GloableParams.language = "Indonesia";
		adapter.getView(0, null, null).findViewById(R.id.iv_link_helper).performClick();
		Intent find = shadowOf(list).getNextStartedActivity();
		assertEquals(Config.FIND_WIFI_URL_ID, find.getStringExtra("helper_url"));
		assertTrue(SpUtil.getSp().getBoolean("free_helper_click", false));

		LinkHelperWeb page = Robolectric.buildActivity(LinkHelperWeb.class, find).setup().get();
		WebView view = (WebView) page.findViewById(R.id.link_helper_webview);
		ShadowWebView web = shadowOf(view);
		TextView title = (TextView) page.findViewById(R.id.helper_view_title);
		assertEquals(Config.FIND_WIFI_URL_ID, web.getLastLoadedUrl());
		assertEquals(page.getString(R.string.helper_find_wifi_title), title.getText().toString());
		web.getWebViewClient().shouldOverrideUrlLoading(view, Config.SHARE_WIFI_ID); // a link to the share page
		// Following a link to the share page switches the title to match that page.
		assertEquals(page.getString(R.string.helper_share_wifi_title), title.getText().toString());

		// A load error shows the failure panel. Refresh then reloads the find page named in the
		// intent, not the share page that failed.
		web.getWebViewClient().onReceivedError(view, -2, "no network", Config.SHARE_WIFI_ID);
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_load_fail).getVisibility());
		page.findViewById(R.id.iv_refresh_discover).performClick();
		assertEquals(Config.FIND_WIFI_URL_ID, web.getLastLoadedUrl());
		web.getWebViewClient().onPageStarted(view, Config.FIND_WIFI_URL_ID, null); // as the WebView does for each load
		// Progress reaching 100 makes the WebView visible again.
		web.getWebChromeClient().onProgressChanged(view, 100);
		assertEquals(View.VISIBLE, view.getVisibility());
		((LinkHelperWeb.JavaScriptInterface) web.getJavascriptInterface("intent")).shareIntent();
		assertTrue(page.isFinishing());

		GloableParams.language = "English";
		adapter.getView(1, null, null).findViewById(R.id.iv_helper_static).performClick();
		Intent share = shadowOf(list).getNextStartedActivity();
		assertEquals(Config.SHARE_WIFI_EN, share.getStringExtra("helper_url"));
		// The share icon also passes type 2, which the find icon's intent is not checked for.
		assertEquals(2, share.getIntExtra("type", 0));
		SpUtil.clear(); // SpUtil's preferences outlive a test
	}
}
