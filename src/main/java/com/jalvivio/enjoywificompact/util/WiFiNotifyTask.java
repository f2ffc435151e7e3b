/*
 * Periodically scans nearby Wi-Fi and reports the results through the app's request layer or its
 * event bus. getInstance keeps one shared instance whose context, WifiAdmin and TAG come from the
 * first call; later arguments are ignored. execute starts a single-thread scheduler that runs
 * scanWifiNearBy every two minutes. shutdown stops the scheduler and clears the singleton, so the
 * next getInstance starts afresh.
 */
package com.jalvivio.enjoywificompact.util;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.jalvivio.enjoywificompact.function.link.WifiAdmin;
import com.jalvivio.enjoywificompact.function.link.WifiInfoMgr;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WiFiNotifyTask {
	private static WiFiNotifyTask notifyTask;
	private static Context context;
	private static WifiAdmin mWifiAdmin;
	private static String TAG;
	public static ScheduledExecutorService service;
	/**
	 * Reused across scans and cleared at the start of each offline pass.
	 */
	List<ScanResult> freeList = new ArrayList<>();

	private WiFiNotifyTask() {

	}

	public synchronized static WiFiNotifyTask getInstance(Context context, String TAG) {
		if (notifyTask == null) {
			notifyTask = new WiFiNotifyTask();
			WiFiNotifyTask.context = context;
			mWifiAdmin = new WifiAdmin(context);
			WiFiNotifyTask.TAG = TAG;
		}
		return notifyTask;
	}

	public void execute() {
		// Prevents double scheduling; repeat calls do nothing until shutdown nulls the service.
		if (service == null) {
			service = Executors.newScheduledThreadPool(1);
			service.scheduleWithFixedDelay(new Runnable() {

				@Override
				public void run() {
					scanWifiNearBy();
				}

			}, 0, 2 * 60, TimeUnit.SECONDS);
		}

	}

	private void scanWifiNearBy() {
		mWifiAdmin.startScan(context);
		List<ScanResult> tmpList = mWifiAdmin.getWifiList();
		if (tmpList != null && tmpList.size() != 0) {
			// When online and not on Wi-Fi, the whole scan list goes to getEnjoyWifi as a
			// GET_WIFI_LIST request.
			if (GloableParams.HAS_NET_WORK) {
				if (!PhoneStateUtil.isWifiConnect(context, true)) {
					HContext hContext = new HContext(context, ReqEnum.GET_WIFI_LIST, TAG);
					hContext.setObj(tmpList);
					WifiInfoMgr.getEnjoyWifi(hContext);
				}
			}else{
				freeList.clear();
				for (ScanResult scanResult : tmpList) {
					// When offline, only networks whose capabilities are exactly [ESS], with no
					// security flags, count as free.
					if(scanResult.capabilities!=null&&scanResult.capabilities.equals("[ESS]")){
						freeList.add(scanResult);
					}
				}
				if(freeList.size()>0){
					HContext hContext = new HContext(context, ReqEnum.NO_NET_FREE_WIFI, TAG);
					hContext.result=freeList.size();
					Controller.eventBus.post(hContext);
				}
			}
		}

	}

	public static void shutdown() {
		// Requires execute to have run first, since service is used without a null check.
		service.shutdown();
		notifyTask = null;
		service = null;

	}
}
