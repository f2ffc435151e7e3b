/*
 * Checks PhoneStateUtil.isConnect against StandInServer in three states. A normal answer gives
 * true with isNetVerification false. A captive-portal answer gives true with isNetVerification
 * set. A stopped server gives false.
 */
package com.jalvivio.enjoywificompact.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalvivio.enjoywificompact.gloable.GloableParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateUtilTest {

	@Test
	public void probeTellsOnlineLoginPageAndNoAnswer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StandInServer.start();
		assertTrue(PhoneStateUtil.isConnect(context));
		assertFalse(GloableParams.isNetVerification);

		// captivePortal is a static flag on the server, so the finally block clears it even when
		// an assertion fails, keeping it from leaking into later tests.
		StandInServer.captivePortal = true;
		try {
			assertTrue(PhoneStateUtil.isConnect(context));
			assertTrue(GloableParams.isNetVerification);
		} finally {
			StandInServer.captivePortal = false;
		}

		StandInServer.stop();
		assertFalse(PhoneStateUtil.isConnect(context));
	}
}
