/*
 * Measures download speed by streaming a URL for up to about six seconds and writing progress into
 * a shared NetWorkSpeedInfo that callers can read. A first connection reads only the content
 * length, which fills totalBytes and the Range header of a second connection. The read loop then
 * adds each chunk to hadFinishedBytes and updates speed.
 */
package com.jalvivio.enjoywificompact.function.link;

import com.jalvivio.enjoywificompact.util.Logger;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ReadFile {
	/**
	 * 访问指定的URL，获取数据
	 */
	public static void getFileFromUrl(String url, NetWorkSpeedInfo info,
			boolean checkFinish) throws Exception {

		URLConnection con = null;
		BufferedInputStream bis = null;
		HttpURLConnection cn = null;
		byte[] buf = new byte[8192];
		int len = 0;
		boolean isFinished = checkFinish;

		long startTime = 0;
		long stopTime = 0;
		int fileLength = 0;
		Logger.i("------>","测速中...");
		try {
			Logger.d("URL:", url);
			URL url_new = new URL(url);
			// 设置超时间为20秒
			con = url_new.openConnection();
			cn = (HttpURLConnection) url_new.openConnection();
			con.setConnectTimeout(20 * 1000);
			con.setReadTimeout(20 * 1000);
			cn.setConnectTimeout(20 * 1000);
			cn.setReadTimeout(20 * 1000);
			String range = "bytes=0-";
			fileLength = con.getContentLength(); // 获得数据长度
			((HttpURLConnection) con).disconnect();
			range = range + fileLength;
			cn.setRequestProperty("Range", range);
			bis = new BufferedInputStream(cn.getInputStream());
			info.totalBytes = fileLength;
			startTime = System.currentTimeMillis();
			// Passing checkFinish as true makes the loop stop after a single read that is never
			// counted.
			while ((len = bis.read(buf)) > 0 && !isFinished) {
				stopTime = System.currentTimeMillis();
				info.hadFinishedBytes += len;
				if (stopTime - startTime == 0) {
					info.speed = 10;
				} else if (stopTime - startTime > 500) {
					// Speed is in bytes per millisecond and is refreshed only after 500 ms; for
					// example, 3,000,000 bytes at 1,500 ms gives 2000.
					info.speed = info.hadFinishedBytes / (stopTime - startTime);
				}
				Logger.i("------>","已用时："+(stopTime-startTime));
				// Past 6000 ms the read stops early and downloadPercent is forced to 100.
				if (stopTime - startTime > 6000) {
					isFinished = true;
					info.downloadPercent = 100;
					if (cn.getInputStream() != null) {
						cn.getInputStream().close();
					}
				}
			}
			info.downloadPercent = 100;
			Logger.i("----->",""+"完成下载，总用时："+(stopTime-startTime));
		} catch (Exception e) {
			Logger.e("exception : ", e.getMessage() + "");
		} finally {
			try {
				if (cn.getInputStream() != null) {
					cn.getInputStream().close();
				}
			} catch (Exception e) {
				Logger.e("exception : ", e.getMessage());
			}
		}
	}

}
