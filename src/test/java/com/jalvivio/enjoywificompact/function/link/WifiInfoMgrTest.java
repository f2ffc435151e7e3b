/*
 * Calls WifiInfoMgr's request methods directly with HContext objects and checks the replies the
 * server sends back, waiting on each one with TestHost.await. One test shares a password, sees it
 * listed for a scan of its BSSID, deletes it and sees the list empty. The other checks that a
 * refused join reports error 1.
 */
package com.jalvivio.enjoywificompact.function.link;

import static org.junit.Assert.assertEquals;

import android.net.wifi.ScanResult;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.TestHost;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.jalvivio.enjoywificompact.util.DesPlus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WifiInfoMgrTest {

	private static final String BSSID = "0a:1b:2c:3d:4e:5f";
	/**
	 * Passed to TestHost.await together with the request whose reply is awaited.
	 */
	private List<HContext> arrived;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		arrived = TestHost.replies();
	}

	private HContext request(ReqEnum tag) {
		// The "LinkFragment" tag marks each request as coming from the list screen.
		return new HContext(RuntimeEnvironment.getApplication(), tag, "LinkFragment");
	}

	/** The server's networks among a scan of BSSID, as LinkFragment reads them. */
	private JSONArray listed() throws InterruptedException {
		ScanResult scan = new ScanResult();
		scan.BSSID = BSSID;
		scan.SSID = "Cafe";
		scan.capabilities = "[WPA2-PSK-CCMP][ESS]";
		HContext list = request(ReqEnum.GET_WIFI_LIST);
		// The scan is the request's object, and the reply's result.wifis holds the server's
		// networks among it.
		list.setObj(Collections.singletonList(scan));
		WifiInfoMgr.getEnjoyWifi(list);
		// An error of 0 means a reply arrived, so the result can be read as a JSON object.
		assertEquals(0, TestHost.await(arrived, list).error);
		return ((JSONObject) list.result).getJSONObject("result").getJSONArray("wifis");
	}

	@Test
	public void sharedPasswordIsListedForItsBssidUntilDeleted() throws Exception {
		WifiInfoMgr.EnjoyWifiInfo info = new WifiInfoMgr.EnjoyWifiInfo();
		info.bssid = BSSID;
		info.ssid = "Cafe";
		info.capabilities = "[WPA2-PSK-CCMP][ESS]";
		info.type = 6;
		info.password = "typed pass 1";
		HContext share = request(ReqEnum.SHARE_WIFI_ITEM);
		share.setObj(info);
		WifiInfoMgr.shareEnjoyWifiItem(share);
		// A share reply carries the shared BSSID as its result.
		assertEquals(BSSID, TestHost.await(arrived, share).result);

		JSONArray wifis = listed();
		assertEquals(1, wifis.size());
		assertEquals(BSSID, wifis.getJSONObject(0).getString("bssid"));
		// The listed password comes back encrypted; decrypting it must give the typed text.
		assertEquals("typed pass 1", new DesPlus().decrypt(wifis.getJSONObject(0).getString("password")));

		HContext del = request(ReqEnum.DEL_WIFI_ITEM);
		del.params.put("bssid", BSSID);
		del.params.put("ssid", "Cafe");
		WifiInfoMgr.delEnjoyWifi(del);
		// The delete request names the network by bssid and ssid, and its reply's result is
		// "success".
		assertEquals("success", TestHost.await(arrived, del).result);
		// With the only shared entry deleted, the same scan now lists nothing.
		assertEquals(0, listed().size());
	}

	@Test
	public void refusedRequestPostsError() throws Exception {
		HContext join = request(ReqEnum.JOIN_WIFI_ITEM);
		// The server refuses a join for this bssid, and the error code 1 is what the manager posts
		// back.
		join.params.put("bssid", "ff:ff:ff:00:00:01");
		WifiInfoMgr.joinEnjoyWifi(join);
		assertEquals(1, TestHost.await(arrived, join).error);
	}
}
