/*
 * Calls MainActivity.doUploadGcmToken against StandInServer and checks the UPLOAD_GCM_TOKEN reply
 * on the bus. With an empty GloableParams.gcmToken the reply carries MainActivity.TAG and error 1.
 * With a token set it carries error 0 and a result whose token field echoes the token.
 */
package com.jalvivio.enjoywificompact;

import static com.jalvivio.enjoywificompact.TestHost.replies;
import static com.jalvivio.enjoywificompact.TestHost.until;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GcmTokenTest {

	/**
	 * Clears the list first, so a reply from an earlier upload cannot be returned, then returns
	 * the first UPLOAD_GCM_TOKEN reply that arrives.
	 */
	private static HContext upload(List<HContext> replies) throws InterruptedException {
		replies.clear();
		MainActivity.doUploadGcmToken();
		until(() -> replies.stream().anyMatch(reply -> reply.rquest_tag == ReqEnum.UPLOAD_GCM_TOKEN));
		return replies.stream().filter(reply -> reply.rquest_tag == ReqEnum.UPLOAD_GCM_TOKEN).findFirst().get();
	}

	@Test
	public void tokenGoesThroughTheManagerAndAnEmptyOneIsRefused() throws Exception {
		StandInServer.start();
		Robolectric.buildActivity(MainActivity.class).create();
		final List<HContext> replies = replies();

		GloableParams.gcmToken = ""; // nothing in the app sets it
		HContext refused = upload(replies);
		assertEquals(MainActivity.TAG, refused.tag);
		assertEquals(1, refused.error);

		GloableParams.gcmToken = "registration-1";
		HContext stored = upload(replies);
		assertEquals(0, stored.error);
		assertEquals("registration-1", ((JSONObject) stored.result).getString("token"));
		// gcmToken is static, so it is reset to keep the token out of later tests.
		GloableParams.gcmToken = "";
	}
}
