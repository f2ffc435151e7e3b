/*
 * Checks network reachability by fetching a public page through FinalHttp and reports the outcome
 * to a Handler. getNetworkService lazily creates one shared instance with a 3000 timeout.
 * getNetwor sends the request, and Mycallback posts a message whose what is the caller's index and
 * whose obj is true on success or false on failure.
 */
package com.jalvivio.enjoywificompact.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class NetworkService {

	private FinalHttp fh = null;
	private Context context;

	public NetworkService(Context context) {
		fh = new FinalHttp();
		fh.configTimeout(3000);
		this.context = context;
	}

	public static NetworkService ns = null;

	public static NetworkService getNetworkService(Context context) {
		if (ns == null) {
			ns = new NetworkService(context);
		}
		return ns;
	}

	public synchronized void getNetwor(Handler mHandler, int index) {
		// The random query parameter makes each URL distinct, so a cached response cannot stand in
		// for a live connection.
		fh.get("https://www.baidu.com/?&math=" + Math.random(), new Mycallback(mHandler, index));
	}

	class Mycallback extends AjaxCallBack<String> {
		private Handler mHandler;
		private int index;

		public Mycallback(Handler mHandler, int index) {
			this.mHandler = mHandler;
			this.index = index;
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			Message m = mHandler.obtainMessage();
			m.what = index;
			m.obj = false;
			mHandler.sendMessage(m);
		}

		@Override
		public void onSuccess(String t) {
			Message m = mHandler.obtainMessage();
			m.what = index;
			m.obj = true;
			mHandler.sendMessage(m);
		}
	}

}
