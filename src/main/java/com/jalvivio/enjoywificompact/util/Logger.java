/*
 * Wraps android.util.Log behind a level threshold and adds a simple stopwatch. Each method logs
 * only when LOG_LEVEL is greater than its level constant: with LOG_LEVEL 6, verbose (5), debug
 * (4), warn (2) and error (1) are printed, while info (8) is not. start and end share the static
 * time field, so end measures from the most recent start call made by any thread.
 */
package com.jalvivio.enjoywificompact.util;

import android.util.Log;

import java.util.concurrent.TimeUnit;

public class Logger {
	public static void v(String tag, String msg) {
		if (LOG_LEVEL > VERBOSE)
			Log.v(tag, msg);
	}

	public static void v(String tag, String msg, Throwable tr) {
		if (LOG_LEVEL > VERBOSE)
			Log.v(tag, msg, tr);
	}

	public static void d(String tag, String msg) {
		if (LOG_LEVEL > DEBUG)
			Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (LOG_LEVEL > DEBUG)
			Log.d(tag, msg, tr);
	}

	public static void i(String tag, String msg) {
		if (LOG_LEVEL > INFO)
			Log.i(tag, msg);
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (LOG_LEVEL > INFO)
			Log.i(tag, msg, tr);
	}

	public static void w(String tag, String msg) {
		if (LOG_LEVEL > WARN)
			Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (LOG_LEVEL > WARN)
			Log.w(tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		if (LOG_LEVEL > ERROR)
			Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (LOG_LEVEL > ERROR)
			Log.e(tag, msg, tr);
	}

	/**
	 * Raising this above 8 turns on info output; lowering it to 1 silences every level.
	 */
	private static int LOG_LEVEL = 6;

	private static final int VERBOSE = 5;

	private static final int DEBUG = 4;

	private static final int INFO = 8;

	private static final int WARN = 2;

	private static final int ERROR = 1;

	/**
	 * 开始测试，记录开始时间
	 * 
	 */
	public static void start() {
		time = System.nanoTime();
	}

	/**
	 * 结束测试，记录结束时间并打印在logcat中
	 * 
	 * @param TAG
	 *            - 日志标识
	 * @param tu
	 *            - 返回时间单位
	 *            纳秒-NANOSECONDS,微秒-MICROSECONDS,毫秒-MILLISECONDS,秒-SECONDS
	 *            ,分钟-MINUTES,小时-HOURS,天-DAYS
	 */
	public static void end(String TAG, TimeUnit tu) {
		// Each case converts the elapsed nanoseconds to the chosen unit, truncating. toNanos on a
		// NANOSECONDS unit returns its argument unchanged, so the converted number is what gets
		// printed: 2,500,000 ns with MILLISECONDS logs "2 milliseconds".
		long t = System.nanoTime() - time;
		TimeUnit timeUnit = TimeUnit.NANOSECONDS;
		StringBuilder sb = new StringBuilder();
		sb.append(TAG);
		sb.append(" Time is ");
		switch (tu) {
		case NANOSECONDS:
			sb.append(timeUnit.toNanos(t));
			sb.append(" nanoseconds");
			break;
		case MICROSECONDS:
			t = timeUnit.toMicros(t);
			sb.append(timeUnit.toNanos(t));
			sb.append(" microseconds");
			break;
		case MILLISECONDS:
			t = timeUnit.toMillis(t);
			sb.append(timeUnit.toNanos(t));
			sb.append(" milliseconds");
			break;
		case SECONDS:
			t = timeUnit.toSeconds(t);
			sb.append(timeUnit.toNanos(t));
			sb.append(" seconds");
			break;
		case MINUTES:
			t = timeUnit.toMinutes(t);
			sb.append(timeUnit.toNanos(t));
			sb.append(" minutes");
			break;
		case HOURS:
			t = timeUnit.toHours(t);
			sb.append(timeUnit.toNanos(t));
			sb.append(" hours");
			break;
		case DAYS:
			t = timeUnit.toDays(t);
			sb.append(timeUnit.toNanos(t));
			sb.append(" days");
			break;
		}
		// The result is written with Log.i directly, so it appears whatever LOG_LEVEL is.
		Log.i(TAG, sb.toString());
	}

	private static long time;
}
