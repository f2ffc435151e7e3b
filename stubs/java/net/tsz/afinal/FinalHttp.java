package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small replacement for the afinal HTTP client, written for this project: a GET off the main
 * thread whose body (as a String) or failure is handed to the callback on the main thread.
 */
public class FinalHttp {
	private int timeout = 10000;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	@SuppressWarnings("unchecked")
	public <T> void get(final String url, final AjaxCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					int code = conn.getResponseCode();
					if (code >= 400) {
						throw new java.io.IOException("HTTP " + code);
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					in.close();
					final String body = out.toString("UTF-8");
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess((T) body);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}).start();
	}
}
