/*
 * Turns timestamps into Chinese date labels: relative day names, relative ages for second-based
 * times, and fixed-pattern dates, plus two helpers that format the current moment in a fixed GMT
 * offset zone built from the default zone.
 */
package com.jalvivio.enjoywificompact.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
	public static String getDate(String time) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("zh"));

		// Parses with the legacy Date(String) parser; the switch compares local day numbers, so
		// 23:59 yesterday against 00:01 today counts as 1, not 0.
		long then = new Date(time).getTime(), now = System.currentTimeMillis();
		String str = sdf.format(new Date(then));
		String nowmonth = str.substring(5, 7);
		String nowday = str.substring(8, 10);
		String result;
		TimeZone zone = sdf.getTimeZone();
		// days between the local dates of now and of time
		switch ((int) ((now + zone.getOffset(now)) / 86400000L
				- (then + zone.getOffset(then)) / 86400000L)) {
			case 0:
				result = "今天";
				break;
			case 1:
				result = "昨天";
				break;
			case 2:
				result = "前天";
				break;
			// Other gaps, including future times that give a negative count, print month and day;
			// parseInt drops leading zeros, so 2015-03-07 gives 3月7日.
			default:
				StringBuilder sb = new StringBuilder();
				sb.append(Integer.parseInt(nowmonth)).append("月");
				sb.append(Integer.parseInt(nowday)).append("日");
				result = sb.toString();
				break;
		}

		return result;

	}

	public static String getTime(String cc_time) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", new Locale("zh"));
		// cc_time is in seconds; a non-numeric string makes Long.valueOf throw
		// NumberFormatException.
		long lcc_time = Long.valueOf(cc_time) * 1000L;
		return sdf.format(new Date(lcc_time));
	}

	public static String getYear(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy", new Locale("zh"));
		return sdf.format(new Date(time));
	}

	public static String getTime(int time) {
		long current=System.currentTimeMillis();
		// Seconds elapsed; a future time gives a negative value and lands in the first branch.
		int difference=(int) (current/1000-time);
		String s;
		if(difference<60){
			s = "刚刚";
		}else if(difference<3600){
			// Whole minutes, e.g. 150 seconds gives 2.
			s = (difference/60)+"分钟之前";
		}else if(difference<(60*60*24)){
			// 24小时内
			long zeorTime=getZeroTime((int) (current/1000));
			// Within a day, times after the getZeroTime boundary show a clock time and earlier
			// ones show whole hours.
			if(time>zeorTime){
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", new Locale("zh"));
				long lcc_time = Long.valueOf(time)*1000L;
				s= "今天"+sdf.format(new Date(lcc_time));
			}else{
				s = (difference/3600)+"小时之前";
			}
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", new Locale("zh"));
			long lcc_time = Long.valueOf(time)*1000L;
			s= sdf.format(new Date(lcc_time));
		}

		return s;
	}

	public static String getTime(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
		return sdf.format(new Date(time));
	}


	/*
	 * 获取当前时间的 日期部分，例如：2015-01-01
	 * */

	public static String getTimeData() {
		Date date = new Date();
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		TimeZone timeZone = dateFormat.getTimeZone();
		// Rebuilds the default zone's current offset as a fixed GMT zone: 330 minutes gives
		// GMT+5:30, and -210 gives GMT-3:30 because both parts use absolute values.
		int Minutes = timeZone.getOffset(date.getTime()) / 60000;
		int Hours = Minutes / 60;
		timeZone = TimeZone.getTimeZone("GMT" + (Minutes >= 0 ? "+" : "-") + Math.abs(Hours) + ":"
				+ String.format(Locale.US, "%02d", Math.abs(Minutes % 60)));
		dateFormat.setTimeZone(timeZone);

		return dateFormat.format(date);

	}

	public static long getZeroTime(int currtime){
		int offset =  8*3600;

		// Subtracts eight hours from the start of the UTC day that holds currtime, e.g. 90000
		// gives 90000 - 28800 - 3600 = 57600.
		return currtime-offset-currtime%(24*3600);
	}


	/**
	 * Builds the same fixed-offset zone as getTimeData, but the output also carries the time of
	 * day.
	 */
	public static String getZeroTime() {
		Date date = new Date();
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		TimeZone timeZone = dateFormat.getTimeZone();
		int Minutes = timeZone.getOffset(date.getTime()) / 60000;
		int Hours = Minutes / 60;
		timeZone = TimeZone.getTimeZone("GMT" + (Minutes >= 0 ? "+" : "-") + Math.abs(Hours) + ":"
				+ String.format(Locale.US, "%02d", Math.abs(Minutes % 60)));
		dateFormat.setTimeZone(timeZone);

		return dateFormat.format(date);

	}


}
