package com.jalvivio.enjoywificompact.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvivio.enjoywificompact.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CheckNetRefreshTimerTest {

	/** The check answers what the probe finds, and with no answer it gives up and its timer ends. */
	@Test
	public void checkAnswersTheProbeAndGivesUp() throws Exception {
		CheckNetRefreshTimer check = CheckNetRefreshTimer.getInstance(RuntimeEnvironment.getApplication(), "test");
		StandInServer.start();
		assertTrue(check.checkWifiConnect());
		StandInServer.stop();
		assertFalse(check.checkWifiConnect());
		TestHost.until(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().equals("check wifi connect state")));
	}
}
