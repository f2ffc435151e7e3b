package com.jalvivio.enjoywificompact.function.mine;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.db.base.dao.WifiInfoDao;
import com.jalvivio.enjoywificompact.db.base.dao.impl.WifiInfoDaoImpl;
import com.jalvivio.enjoywificompact.db.bean.WifiConnInfo;
import com.jalvivio.enjoywificompact.function.link.WifiInfoMgr;
import com.jalvivio.enjoywificompact.function.link.WifiInfoMgr.EnjoyWifiInfo;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.util.Config;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests about the user: version check, feedback, statistics and connection records.
 */
public class UserInfoManager {

	/**
	 * The signed-in user; access_token goes with the requests of the points pages.
	 */
	public static class UserInfo extends com.jalvivio.enjoywificompact.db.bean.UserInfo {
		public String access_token;
	}

	/*
	 * Requests go through WifiInfoMgr.send: on their own thread, the reply {"code":0,"result":...}
	 * parsed with fastjson, then the same HContext is posted on Controller.eventBus.
	 * businesserror is the reply's code (-1 when there is no reply); error is 1 when the request
	 * fails, the reply cannot be parsed or its code is not 0.
	 */

	/**
	 * CHECK_ENJOY_WIFI_VERSION. params: version (the app's version code). GET
	 * /v1/config/version?version=. t: HashMap with url (the APK) and force_update ("true" or
	 * "false") when the server has a newer version, null otherwise.
	 */
	public static void checkVersion(final HContext hContext) {
		Map<String, String> query = new LinkedHashMap<String, String>();
		query.put("version", hContext.params.get("version"));
		WifiInfoMgr.send(Config.ENJOY_WIFI_OPERATION + "version", query, hContext, new WifiInfoMgr.Reply() {
			@Override
			public void read(JSONObject reply) {
				JSONObject result = reply.getJSONObject("result");
				if (result.getBooleanValue("update")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("url", result.getString("url"));
					map.put("force_update", "" + result.getBooleanValue("force_update"));
					hContext.result = map;
				}
			}
		}, true);
	}

	/**
	 * FEEDBACK. params: imei, contact, content. POST /v1/user/feedback. t: the reply's result
	 * (the stored feedback's id and created_at).
	 */
	public static void commitFeedback(final HContext hContext) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("imei", hContext.params.get("imei"));
		form.put("contact", hContext.params.get("contact"));
		form.put("content", hContext.params.get("content"));
		WifiInfoMgr.send(Config.ENJOY_WIFI_URL_USER + "feedback", form, hContext, new WifiInfoMgr.Reply() {
			@Override
			public void read(JSONObject reply) {
				hContext.result = reply.getJSONObject("result");
			}
		});
	}

	/**
	 * UPDATE_LOAD_USRE_STATIS. params: data (JSON array of UserAction). POST /v1/statistics/action.
	 * businesserror: the reply's code (0 = stored). t: the reply's result (the count stored).
	 */
	public static void doUpdateLoadUserAction(final HContext hContext) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("data", hContext.params.get("data"));
		WifiInfoMgr.send(Config.ENJOY_USER_STATIS + "action", form, hContext, new WifiInfoMgr.Reply() {
			@Override
			public void read(JSONObject reply) {
				hContext.result = reply.getJSONObject("result");
			}
		});
	}

	/**
	 * Starts a connection record (WifiConnInfo, times in seconds) for the network, unless one is
	 * already open (TimeEnd 0) for its bssid.
	 */
	public static void insertCurrentConn(EnjoyWifiInfo info) {
		WifiInfoDao dao = new WifiInfoDaoImpl();
		List<WifiConnInfo> open = dao.findByCondition(null, "bssid = ? AND TimeEnd = 0",
				new String[] { info.bssid }, null);
		if (open == null || open.isEmpty()) {
			WifiConnInfo conn = new WifiConnInfo();
			conn.setBSSID(info.bssid);
			conn.setStartConn(now());
			dao.insert(conn);
		}
	}

	/**
	 * The phone is now on info's network: closes the open records of every other network, with
	 * their end time and duration (LastTimeCount, seconds).
	 */
	public static void updateCurrentConn(EnjoyWifiInfo info) {
		WifiInfoDao dao = new WifiInfoDaoImpl();
		List<WifiConnInfo> open = dao.findByCondition(null, "TimeEnd = 0 AND bssid <> ?",
				new String[] { info.bssid }, null);
		int end = now();
		for (WifiConnInfo conn : open) {
			conn.setEndConn(end);
			conn.setLastConnCount(end - conn.getStartConn());
			dao.update(conn);
		}
	}

	/**
	 * Uploads the closed connection records (POST /v1/statistics/conn, data = JSON array of
	 * bssid, TimeStart, TimeEnd, LastTimeCount) on a new thread and deletes them once the server
	 * has stored them.
	 */
	public static void uploadConnInfos(final Context context) {
		final WifiInfoDao dao = new WifiInfoDaoImpl();
		final List<WifiConnInfo> closed = dao.findByCondition(null, "TimeEnd <> 0", null, null);
		if (closed == null || closed.isEmpty()) {
			return;
		}
		JSONArray data = new JSONArray();
		for (WifiConnInfo conn : closed) {
			JSONObject item = new JSONObject();
			item.put("bssid", conn.getBSSID());
			item.put("TimeStart", conn.getStartConn());
			item.put("TimeEnd", conn.getEndConn());
			item.put("LastTimeCount", conn.getLastConnCount());
			data.add(item);
		}
		final Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("data", data.toJSONString());
		new Thread() {
			@Override
			public void run() {
				try {
					WifiInfoMgr.addCommon(form, context);
					JSONObject obj = JSONObject.parseObject(WifiInfoMgr.http(Config.ENJOY_USER_STATIS + "conn", WifiInfoMgr.encode(form)));
					if (obj.getIntValue("code") == 0) {
						for (WifiConnInfo conn : closed) {
							dao.delete(conn, conn.getId());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}
}
