/*
 * Polls the message list on a single background thread. getInstance creates one shared instance,
 * and the context and TAG from that first call are used by every later poll. execute starts the
 * schedule only once: the first poll runs at once and each later one 300 seconds after the
 * previous one finishes, asking for one message since the stored sinceId (default "1"). shutdown
 * stops the scheduler and clears the instance, so the next getInstance call takes new arguments.
 */
package com.jalvivio.enjoywificompact.util;

import android.content.Context;

import com.jalvivio.enjoywificompact.function.mine.MessageInfoManager;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NotifyTask {

	private static String TAG;
	public static ScheduledExecutorService service;
	private static Context context;
	private static NotifyTask notifyTask;

	private NotifyTask() {
	}

	public static synchronized NotifyTask getInstance(Context context,
			String TAG) {
		if (notifyTask == null) {
			notifyTask = new NotifyTask();
			NotifyTask.context = context;
			NotifyTask.TAG = TAG;
		}
		return notifyTask;
	}

	public void execute() {
		if (service == null) {
			service = Executors.newScheduledThreadPool(1);
			service.scheduleWithFixedDelay(new Runnable() {

				@Override
				public void run() {
					HContext hContext = new HContext(context,
							ReqEnum.GET_MESSAGE_LIST_TAG, TAG);
					hContext.params.put("imei", PhoneStateUtil
							.getIMEI_OR_MAC(context));
					hContext.params.put("sinceId", SpUtil.getSp().getString(
							"sinceId", "1"));
					hContext.params.put("count", "1");
					hContext.params.put("tag", "pullRefresh");
					MessageInfoManager.getMessageList(hContext);
				}
			}, 0, 300, TimeUnit.SECONDS);
		}
	}

	/**
	 * Requires an earlier execute, because service is used here without a null check.
	 */
	public static void shutdown() {
		service.shutdown();
		notifyTask = null;
		service = null;
	}
}
