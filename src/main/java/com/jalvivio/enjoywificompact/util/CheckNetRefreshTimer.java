/*
 * Provides two connectivity helpers from one lazily created singleton. execute starts one
 * background thread that periodically posts REFRESH_WIFI_LIST HContext events on
 * Controller.eventBus. checkWifiConnect blocks the caller while a Timer polls
 * PhoneStateUtil.isConnect. Both use the Context and tag from the first getInstance call, which
 * are kept in static fields; later arguments are ignored until shutdown clears the instance.
 */
package com.jalvivio.enjoywificompact.util;

import android.content.Context;

import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CheckNetRefreshTimer {

	private static CheckNetRefreshTimer instance;
	private static Context context;
	private static String TAG;

	private CheckNetRefreshTimer() {
	}

	/**
	 * cxt and tag take effect only when a new instance is built.
	 */
	public static synchronized CheckNetRefreshTimer getInstance(Context cxt, String tag) {
		if (instance == null) {
			instance = new CheckNetRefreshTimer();
			context = cxt;
			TAG = tag;
		}
		return instance;
	}

	public static ScheduledExecutorService service;
	/**
	 * Does nothing if service already exists, so repeated calls don't stack schedules;
	 * Controller.initEventBus must have run before the first post.
	 */
	public void execute() {
		if (service == null) {
			service = Executors.newScheduledThreadPool(1);
			// The first post comes after 3 seconds, then 8 seconds pass between the end of one run
			// and the start of the next, because scheduleWithFixedDelay measures from completion.
			service.scheduleWithFixedDelay(new Runnable() {
				
				@Override  
				public void run() {
					
					Controller.eventBus.post(new HContext(context, ReqEnum.REFRESH_WIFI_LIST, TAG));
				}
			}, 3, 8, TimeUnit.SECONDS);
		}
	}

	/**
	 * Clearing instance and service lets the next getInstance and execute start fresh with new
	 * arguments; shutdown lets a post already running finish.
	 */
	public static void shutdown() {
		if (service != null) {
			service.shutdown();
			instance = null;
			service = null;
		}
	}

	boolean connected;
	/**
	 * Blocks the calling thread for up to about 5 seconds while a timer polls once a second,
	 * starting at 0 ms. For example, if isConnect is true at the 0 ms tick, the 1000 ms tick sees
	 * connected and releases the latch, so the method returns true after about a second; any tick
	 * at or after 5000 ms forces false and releases it.
	 */
	public boolean checkWifiConnect() {  
		
		final Timer timer = new Timer("check wifi connect state");
		// The latch hands the outcome from the timer thread back to this one; timer.cancel alone
		// would not wake the waiting caller.
		final CountDownLatch done = new CountDownLatch(1);
		final long startTime = System.currentTimeMillis();
		connected = false;
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (System.currentTimeMillis() - startTime < 5000) {
					if (!connected) {
						connected = PhoneStateUtil.isConnect(context);
					} else {
						timer.cancel();
						done.countDown();
					}

				} else {
					connected = false;
					timer.cancel();
					done.countDown();
				}

			}
		}, 0, 1000);
		try {
			done.await();
		} catch (InterruptedException e) {
			// On interrupt, the current value of connected is returned without waiting further.
			e.printStackTrace();
		}
		return connected;
	}
}
