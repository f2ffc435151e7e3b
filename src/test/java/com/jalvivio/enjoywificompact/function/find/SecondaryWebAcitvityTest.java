/*
 * Opens SecondaryWebAcitvity with a web_url extra and checks two things. The WebView loads
 * whatever follows "new=" in that URL. The download listener stores the download URL under
 * down_app, takes the title from the Content-Disposition filename, starts DownLoadNotify and shows
 * a toast. The second test covers empty input: nothing after new= loads an empty URL, and an empty
 * filename gives an empty title.
 */
package com.jalvivio.enjoywificompact.function.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.util.DownLoadNotify;
import com.jalvivio.enjoywificompact.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecondaryWebAcitvityTest {

	@Test
	public void theLinkAfterNewIsLoadedAndAPagesDownloadGoesToDownLoadNotify() {
		// The URL carries a second address after new=; only that part, up to the end of the
		// string, is loaded.
		SecondaryWebAcitvity page = Robolectric.buildActivity(SecondaryWebAcitvity.class, new Intent()
				.putExtra("web_url", "http://wifipage.vendor.example/site/discovery?from=banner&new=http://wifipage.vendor.example/games")
				.putExtra("title", "Games")).setup().get();
		GloableParams.mAcitvity = page; // the main screen sets it; toasts need it
		WebView view = (WebView) page.findViewById(R.id.find_secondary_webview);
		assertEquals("http://wifipage.vendor.example/games", shadowOf(view).getLastLoadedUrl());

		// The filename Game.apk from the Content-Disposition header, not the file name in the URL,
		// becomes discover_down_title; the URL itself goes to down_app.
		shadowOf(view).getDownloadListener().onDownloadStart("http://wifi.vendor.example/files/EnjoyWifi.apk", "agent",
				"attachment; filename=Game.apk", "application/vnd.android.package-archive", 262144);
		assertEquals("http://wifi.vendor.example/files/EnjoyWifi.apk", SpUtil.getSp().getString("down_app", ""));
		assertEquals("SecondaryWebAcitvity", GloableParams.TAG);
		assertEquals("Game.apk", GloableParams.discover_down_title);
		// The download is handed to the DownLoadNotify service.
		assertEquals(DownLoadNotify.class.getName(), shadowOf(page).getNextStartedService().getComponent().getClassName());
		assertEquals("Downloading in the background", ShadowToast.getTextOfLatestToast());
		SpUtil.clear(); // SpUtil's preferences outlive a test
	}

	@Test
	public void nothingAfterNewOrAfterTheFileNamesEqualsSignIsEmpty() {
		SecondaryWebAcitvity page = Robolectric.buildActivity(SecondaryWebAcitvity.class, new Intent()
				.putExtra("web_url", "http://wifipage.vendor.example/site/discovery?from=banner&new=")).setup().get();
		GloableParams.mAcitvity = page;
		WebView view = (WebView) page.findViewById(R.id.find_secondary_webview);
		// An empty value after new= loads an empty string, not the whole URL.
		assertEquals("", shadowOf(view).getLastLoadedUrl());
		shadowOf(view).getDownloadListener().onDownloadStart("http://wifi.vendor.example/files/EnjoyWifi.apk", "agent",
				"attachment; filename=", "application/vnd.android.package-archive", 262144);
		// An empty filename after the equals sign gives an empty title.
		assertEquals("", GloableParams.discover_down_title);
		SpUtil.clear();
	}
}
