/*
 * Checks TimeUtil's date helpers in plain JUnit, without Robolectric. getDate turns an MM/dd/yyyy
 * string into 今天, 昨天 or an M月d日 label. getTimeData gives today's local date and getZeroTime gives
 * local now. The default time zone, changed in one test, is restored after each.
 */
package com.jalvivio.enjoywificompact.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtilTest {

	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void getDateCountsTheDaysBack() {
		long day = 24 * 3600 * 1000L;
		SimpleDateFormat input = new SimpleDateFormat("MM/dd/yyyy");
		Date week = new Date(System.currentTimeMillis() - 7 * day);
		assertEquals("今天", TimeUtil.getDate(input.format(new Date())));
		// Exactly one day back must give the yesterday label, and seven days back the
		// month-and-day form.
		assertEquals("昨天", TimeUtil.getDate(input.format(new Date(System.currentTimeMillis() - day))));
		assertEquals(new SimpleDateFormat("M月d日").format(week), TimeUtil.getDate(input.format(week)));
	}

	/** In a zone whose date differs from GMT's just now, and in a half-hour zone, both are local. */
	@Test
	public void todayAndNowAreInTheDevicesZone() throws Exception {
		int gmtHour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
		// The zone is picked so its date differs from GMT's right now. At 03:00 GMT, Etc/GMT+12
		// (UTC-12) reads 15:00 on the previous day. At 20:00 GMT, Etc/GMT-14 (UTC+14) reads 10:00
		// on the next day.
		TimeZone.setDefault(TimeZone.getTimeZone(gmtHour < 12 ? "Etc/GMT+12" : "Etc/GMT-14"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), TimeUtil.getTimeData());
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		// Kolkata's half-hour offset would show as a 30-minute error if the time were formatted in
		// another zone. Parsed back in the same default zone, it must be within 5 s of now.
		Date now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(TimeUtil.getZeroTime());
		assertTrue(Math.abs(System.currentTimeMillis() - now.getTime()) < 5000);
	}
}
