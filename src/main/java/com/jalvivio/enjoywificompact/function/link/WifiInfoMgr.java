package com.jalvivio.enjoywificompact.function.link;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.db.bean.PushInfo;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.util.Config;
import com.jalvivio.enjoywificompact.util.DesPlus;
import com.jalvivio.enjoywificompact.util.PhoneStateUtil;
import com.jalvivio.enjoywificompact.util.Util;
import com.jalvivio.enjoywificompact.util.VersonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wi-Fi requests to the server, and the network the app is connecting or connected to
 * (connectWifi).
 *
 * Each request runs on its own thread: HTTP (GET with a query, or POST of a form), the reply
 * {"code":0,"result":...} parsed with fastjson, then the same HContext is posted on
 * Controller.eventBus with the result in t, or with error set to 1 when the request fails, the
 * reply cannot be parsed or its code is not 0. Every request carries imei, version,
 * product_model and language.
 */
public class WifiInfoMgr {

	/** The network being connected or connected to; null when there is none. */
	public static EnjoyWifiInfo connectWifi;

	private static final int TIMEOUT = 15 * 1000;

	/**
	 * A network of the list: scanned nearby, returned by the server, or the connected one.
	 */
	public static class EnjoyWifiInfo {
		public String ssid;
		public String bssid;
		public String capabilities;
		public int level;
		public int frequency;
		/** Connection type: 3 open, 5 WEP, 6 WPA, 8 EAP, 0/1 password shared on the server, 9 open with a login page. */
		public int type;
		/** Server category: 1 = login-page (verification) network. */
		public int wifiType;
		/** Server flag; 1 = entry no longer offered. */
		public int flag;
		public int weight;
		/** networkId of the configuration saved on the phone; below 0 = not saved. */
		public int localsaved = -1;
		public double latitude;
		public double longitude;
		/** Plain password (decrypted from the server, typed or saved). */
		public String password;
		/** EAP user name. */
		public String username;
		/** Sharer's imei, score and user id, from the server. */
		public String imei;
		public int score;
		public long userId;
		/** average_speed and connection_count from the server's detail. */
		public int speed;
		public int connect_numbers;
		public boolean isConnecting;
		public boolean isConnectShare;
		/** How the connection was made: Config.USER_CONNECTION_WAY_* (201..204). */
		public int connect_way;

		/** Copies a scan result; the SSID loses surrounding quotes. */
		public void setScanData(ScanResult scanResult) {
			String name = scanResult.SSID;
			if (name != null && name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
				name = name.substring(1, name.length() - 1);
			}
			ssid = name;
			bssid = scanResult.BSSID;
			capabilities = scanResult.capabilities;
			level = scanResult.level;
			frequency = scanResult.frequency;
		}

		public String getSsid() {
			return ssid;
		}
		public String getBssid() {
			return bssid;
		}
		public int getLevel() {
			return level;
		}
		public int getType() {
			return type;
		}
		public int getWifiType() {
			return wifiType;
		}
		public int getFlag() {
			return flag;
		}
		public String getPassword() {
			return password;
		}
		public double getLatitude() {
			return latitude;
		}
		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
	}

	/**
	 * GET_WIFI_LIST. obj: List of ScanResult. POST /v1/wifi/list with wifis (JSON array of
	 * bssid, ssid, capabilities, level, frequency) and the location when known. t: the whole reply,
	 * whose result.wifis holds the server's networks among the scanned ones.
	 */
	@SuppressWarnings("unchecked")
	public static void getEnjoyWifi(final HContext hContext) {
		List<ScanResult> scanResults = (List<ScanResult>) hContext.getObj();
		JSONArray wifis = new JSONArray();
		for (ScanResult scanResult : scanResults) {
			JSONObject wifi = new JSONObject();
			wifi.put("bssid", scanResult.BSSID);
			wifi.put("ssid", scanResult.SSID);
			wifi.put("capabilities", scanResult.capabilities);
			wifi.put("level", scanResult.level);
			wifi.put("frequency", scanResult.frequency);
			wifis.add(wifi);
		}
		final Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("wifis", wifis.toJSONString());
		Location location = GloableParams.location;
		if (location != null) {
			form.put("latitude", "" + location.getLatitude());
			form.put("longitude", "" + location.getLongitude());
		}
		send(Config.ENJOY_WIFI_URL + "list", form, hContext, new Reply() {
			@Override
			public void read(JSONObject reply) {
				hContext.result = reply;
			}
		});
	}

	/**
	 * GET_VERIFY_WIFI_LIST. obj: List of UpdateWifiInfo. POST /v1/wifi/verify with wifis (that
	 * list as JSON). t: the whole reply, whose result.wifis holds what the server knows of these
	 * networks (wifiType 1 = login-page network).
	 */
	public static void getVerifyWifi(final HContext hContext) {
		final Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("wifis", JSON.toJSONString(hContext.getObj()));
		send(Config.ENJOY_WIFI_URL + "verify", form, hContext, new Reply() {
			@Override
			public void read(JSONObject reply) {
				hContext.result = reply;
			}
		});
	}

	/**
	 * UPLOAD_WIFI_ITEMS. obj: List of UpdateWifiInfo. POST /v1/wifi/upload with wifis (that list
	 * as JSON). t: the reply's result.
	 */
	public static void shareWifiItems(final HContext hContext) {
		final Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("wifis", JSON.toJSONString(hContext.getObj()));
		send(Config.ENJOY_WIFI_URL + "upload", form, hContext, new Reply() {
			@Override
			public void read(JSONObject reply) {
				hContext.result = reply.getJSONObject("result");
			}
		});
	}

	/**
	 * SHARE_WIFI_ITEM. obj: the EnjoyWifiInfo to share, with its plain password. POST
	 * /v1/wifi/share with bssid, ssid, password (DesPlus-encrypted), capabilities, type, level,
	 * frequency, weight, latitude, longitude and user_id. t: the bssid when the server stored the
	 * share, "shared" when this device had already shared it, "others" when another device had.
	 */
	public static void shareEnjoyWifiItem(final HContext hContext) {
		EnjoyWifiInfo info = (EnjoyWifiInfo) hContext.getObj();
		final Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("bssid", info.bssid);
		form.put("ssid", info.ssid);
		form.put("password", new DesPlus().encrypt(info.password));
		form.put("capabilities", info.capabilities);
		form.put("type", "" + info.type);
		form.put("level", "" + info.level);
		form.put("frequency", "" + info.frequency);
		form.put("weight", "" + info.weight);
		form.put("latitude", "" + info.latitude);
		form.put("longitude", "" + info.longitude);
		form.put("user_id", GloableParams.USERID);
		send(Config.ENJOY_WIFI_URL + "share", form, hContext, new Reply() {
			@Override
			public void read(JSONObject reply) {
				JSONObject result = reply.getJSONObject("result");
				String status = result.getString("status");
				if ("new".equals(status)) {
					hContext.result = result.getString("bssid");
				} else {
					hContext.result = status;
				}
			}
		});
	}

	/**
	 * DEL_WIFI_ITEM. params: bssid (and ssid, read back by the handler). POST /v1/wifi/delete with
	 * bssid and ssid. t: "success" once the server holds no shared entry for that bssid.
	 */
	public static void delEnjoyWifi(final HContext hContext) {
		final Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("bssid", hContext.params.get("bssid"));
		form.put("ssid", hContext.params.get("ssid"));
		send(Config.ENJOY_WIFI_URL + "delete", form, hContext, new Reply() {
			@Override
			public void read(JSONObject reply) {
				hContext.result = "success";
			}
		});
	}

	/**
	 * JOIN_WIFI_ITEM. params: bssid. POST /v1/wifi/join with bssid. t: the network's connection
	 * count after this one, as a String.
	 */
	public static void joinEnjoyWifi(final HContext hContext) {
		final Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("bssid", hContext.params.get("bssid"));
		send(Config.ENJOY_WIFI_URL + "join", form, hContext, new Reply() {
			@Override
			public void read(JSONObject reply) {
				hContext.result = reply.getJSONObject("result").getString("connection_count");
			}
		});
	}

	/**
	 * GET_WIFI_DETAIL. params: bssid, imei (the sharer's). GET /v1/wifi/get?bssid=&imei=. t: the
	 * network itself (bssid, average_speed, connection_count, imei, score, userId, flag,
	 * capabilities).
	 */
	public static void getWifiDetail(final HContext hContext) {
		final Map<String, String> query = new LinkedHashMap<String, String>();
		query.put("bssid", hContext.params.get("bssid"));
		query.put("imei", hContext.params.get("imei"));
		send(Config.ENJOY_WIFI_URL + "get", query, hContext, new Reply() {
			@Override
			public void read(JSONObject reply) {
				JSONObject wifi = reply.getJSONObject("result").getJSONObject("wifi");
				hContext.result = wifi;
			}
		}, true);
	}

	/**
	 * GET_OPERATION_INFO. params: id (a JSON array of operation ids, e.g. "[1,2,3]"). GET
	 * /v1/config/operation?id=. t: Map from operation id (as String) to WifiOperationInfo.
	 */
	public static void getWifiOperation(final HContext hContext) {
		final Map<String, String> query = new LinkedHashMap<String, String>();
		query.put("id", hContext.params.get("id"));
		send(Config.ENJOY_WIFI_OPERATION + "operation", query, hContext, new Reply() {
			@Override
			public void read(JSONObject reply) {
				JSONArray operations = reply.getJSONObject("result").getJSONArray("operations");
				Map<String, WifiOperationInfo> map = new HashMap<String, WifiOperationInfo>();
				for (int i = 0; i < operations.size(); i++) {
					JSONObject operation = operations.getJSONObject(i);
					map.put(operation.getString("id"), JSON.parseObject(operation.toJSONString(), WifiOperationInfo.class));
				}
				hContext.result = map;
			}
		}, true);
	}

	/**
	 * GET_PUSH_INFO. GET /v1/activity/banner. t: List of PushInfo (the top banners: id, title,
	 * subtitle, picUrl, url).
	 */
	public static void getPushInfoList(final HContext hContext) {
		send(Config.ENJOY_WIFI_URL_ACTIVITY + "banner", new LinkedHashMap<String, String>(), hContext, new Reply() {
			@Override
			public void read(JSONObject reply) {
				JSONArray banners = reply.getJSONObject("result").getJSONArray("banners");
				List<PushInfo> list = new ArrayList<PushInfo>();
				for (int i = 0; i < banners.size(); i++) {
					JSONObject banner = banners.getJSONObject(i);
					PushInfo info = new PushInfo();
					info.setId(banner.getIntValue("id"));
					info.setText_heading(banner.getString("title"));
					info.setTo_text_heading(banner.getString("subtitle"));
					info.setLoadImgurl(banner.getString("picUrl"));
					info.setLoaAppdurl(banner.getString("url"));
					list.add(info);
				}
				hContext.result = list;
			}
		}, true);
	}

	/**
	 * TUI_SONG_PAGE. GET /v1/activity/push. t: List of String, each page pushed to the splash as
	 * JSON (htmUrl, url, lastChangeDate); empty when the request fails.
	 */
	public static void getPushPages(final HContext hContext) {
		final List<String> pages = new ArrayList<String>();
		hContext.result = pages;
		send(Config.ENJOY_WIFI_URL_ACTIVITY + "push", new LinkedHashMap<String, String>(), hContext, new Reply() {
			@Override
			public void read(JSONObject reply) {
				JSONArray list = reply.getJSONObject("result").getJSONArray("pages");
				for (int i = 0; i < list.size(); i++) {
					pages.add(list.getJSONObject(i).toJSONString());
				}
			}
		}, true);
	}

	/**
	 * UPLOAD_GCM_TOKEN. POST /v1/notify/token with token (GloableParams.gcmToken). t: the reply's
	 * result.
	 */
	public static void uploadGcmToken(final HContext hContext) {
		final Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("token", GloableParams.gcmToken);
		send(Config.ENJOY_WIFI_URL_NOTIFY + "token", form, hContext, new Reply() {
			@Override
			public void read(JSONObject reply) {
				hContext.result = reply.getJSONObject("result");
			}
		});
	}

	/** Reads a reply whose code is 0 into the HContext; throwing marks the request failed. */
	public interface Reply {
		void read(JSONObject reply) throws Exception;
	}

	public static void send(String url, Map<String, String> form, HContext hContext, Reply reply) {
		send(url, form, hContext, reply, false);
	}

	/**
	 * Runs the request on a new thread and posts hContext from there. The caller's values go
	 * first, then the common ones. businesserror is the reply's code (-1 when there is no reply).
	 */
	public static void send(final String url, final Map<String, String> values, final HContext hContext,
			final Reply reply, final boolean get) {
		new Thread() {
			@Override
			public void run() {
				try {
					addCommon(values, hContext.context);
					String body = get ? http(url + "?" + encode(values), null) : http(url, encode(values));
					JSONObject obj = JSONObject.parseObject(body);
					hContext.businesserror = obj.getIntValue("code");
					if (hContext.businesserror == 0) {
						reply.read(obj);
					} else {
						hContext.error = 1;
					}
				} catch (Exception e) {
					hContext.error = 1;
					hContext.businesserror = -1;
					e.printStackTrace();
				}
				Controller.eventBus.post(hContext);
			}
		}.start();
	}

	/** imei, version, product_model and language, unless the caller set them. */
	public static void addCommon(Map<String, String> values, Context context) {
		putIfAbsent(values, "imei", PhoneStateUtil.getIMEI_OR_MAC(context));
		putIfAbsent(values, "version", "" + VersonUtil.getVersionCode(context));
		putIfAbsent(values, "product_model", PhoneStateUtil.getPhoneType(context));
		putIfAbsent(values, "language", Util.getLanguage());
	}

	private static void putIfAbsent(Map<String, String> values, String key, String value) {
		if (!values.containsKey(key)) {
			values.put(key, value);
		}
	}

	/** Form/query encoding; null values are left out. */
	public static String encode(Map<String, String> values) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	/** GET when form is null, else POST of the form; returns the body of a 2xx reply. */
	public static String http(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (form != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bytes.write(buf, 0, len);
			}
			in.close();
			return new String(bytes.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
