/*
 * Checks CheckRegister's two validators on either side of the line: an 8-digit Wi-Fi password
 * passes and 7 digits fail, and an address with @ and a domain passes while one without is
 * refused.
 */
package com.jalvivio.enjoywificompact.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckRegisterTest {

	@Test
	public void wifiPasswordAndFeedbackEmailAreAcceptedOrRefused() {
		assertTrue(CheckRegister.checkPassWifi("12345678"));
		assertFalse(CheckRegister.checkPassWifi("1234567"));
		assertTrue(CheckRegister.checkEmail("user@mail.example"));
		assertFalse(CheckRegister.checkEmail("user at mail"));
	}
}
