/*
 * execute or executeThread calls onPreExectue on the caller, runs doInbackgroud on a new thread,
 * then posts an empty message so onPostExecute runs on the handler's thread.
 */
package com.jalvivio.enjoywificompact.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

public abstract class WiFiAsyncTask {

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the task.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			onPostExecute();
		}
	};
	protected void onPreExectue(){};
	protected abstract void doInbackgroud();
	protected void onPostExecute(){};
	public void execute(){
		onPreExectue();
		new Thread(){
			public void run(){
				doInbackgroud();
				Message msg = new Message();
				handler.sendMessage(msg);
			}
		}.start();
	}

	public Thread executeThread(){
		onPreExectue();
		Thread t;
		(t = new Thread(){
			public void run(){
				doInbackgroud();
				Message msg = new Message();
				handler.sendMessage(msg);
			}
		}).start();
		// The thread is returned so callers can join or interrupt it.
		return t;
	}

}
