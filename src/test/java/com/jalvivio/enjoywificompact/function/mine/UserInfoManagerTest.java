/*
 * Calls UserInfoManager's version check, feedback and user-action upload with HContext requests
 * against StandInServer. Each call waits in TestHost.await for the reply to reach the list from
 * TestHost.replies(). A version check returns an update URL only for a version older than the
 * server's latest. Feedback gets consecutive ids, and an empty one is refused with business error
 * 40001. An uploaded action is counted. With the server stopped, a request ends with error 1 and
 * business error -1.
 */
package com.jalvivio.enjoywificompact.function.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.db.bean.UserAction;
import com.jalvivio.enjoywificompact.TestHost;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.jalvivio.enjoywificompact.util.VersonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {

	/**
	 * The reply list that await() watches for each request.
	 */
	private List<HContext> arrived;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		arrived = TestHost.replies();
	}

	/**
	 * The version is sent as a decimal string under "version".
	 */
	private HContext checkVersion(int version) throws InterruptedException {
		HContext hContext = new HContext(RuntimeEnvironment.getApplication(), ReqEnum.CHECK_ENJOY_WIFI_VERSION, "MainActivity");
		hContext.params.put("version", "" + version);
		UserInfoManager.checkVersion(hContext);
		return TestHost.await(arrived, hContext);
	}

	private HContext feedback(String contact, String content) throws InterruptedException {
		HContext hContext = new HContext(RuntimeEnvironment.getApplication(), ReqEnum.FEEDBACK, "FeedbackActivity");
		// Every feedback request carries the same fixed imei.
		hContext.params.put("imei", "356938035643809");
		hContext.params.put("contact", contact);
		hContext.params.put("content", content);
		UserInfoManager.commitFeedback(hContext);
		return TestHost.await(arrived, hContext);
	}

	@Test
	public void versionCheckOffersOnlyANewerVersion() throws Exception {
		// The app's own version code is older than the server's latest, so a url comes back. For
		// 102 and 103 no result is returned.
		HContext older = checkVersion(VersonUtil.getVersionCode(RuntimeEnvironment.getApplication()));
		assertEquals("http://wifi.vendor.example/files/EnjoyWifi.apk", ((Map<?, ?>) older.result).get("url"));
		assertNull(checkVersion(102).result);
		assertNull(checkVersion(103).result);
	}

	@Test
	public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
		// The server numbers stored feedback, so the next one must get the first id plus 1.
		long first = ((JSONObject) feedback("a@b.com", "slow list").result).getLongValue("id");
		HContext second = feedback("a@b.com", "no icon");
		assertEquals(0, second.error);
		assertEquals(first + 1, ((JSONObject) second.result).getLongValue("id"));

		HContext empty = feedback("a@b.com", "");
		assertEquals(1, empty.error);
		// An empty content field gives error 1 together with the server's business code 40001.
		assertEquals(40001, empty.businesserror);
	}

	@Test
	public void userActionsAreUploaded() throws Exception {
		UserAction action = new UserAction();
		action.setBssid("0a:1b:2c:3d:4e:5f");
		action.setConnectEvent(1);
		HContext hContext = new HContext(RuntimeEnvironment.getApplication(), ReqEnum.UPDATE_LOAD_USRE_STATIS, "LinkFragment");
		// The data parameter is a JSON array holding one UserAction, serialized with fastjson.
		hContext.params.put("data", JSON.toJSONString(Collections.singletonList(action)));
		UserInfoManager.doUpdateLoadUserAction(hContext);
		assertEquals(0, TestHost.await(arrived, hContext).businesserror);
		// Business error 0 and a stored count of 1 show the single action in the array was
		// accepted.
		assertEquals(1, ((JSONObject) hContext.result).getIntValue("stored"));
	}

	@Test
	public void noReplyPostsError() throws Exception {
		// With the server stopped, checkVersion gets no reply, but await still returns the
		// HContext with its error fields set.
		StandInServer.stop();
		HContext hContext = checkVersion(101);
		assertEquals(1, hContext.error);
		assertEquals(-1, hContext.businesserror);
	}
}
