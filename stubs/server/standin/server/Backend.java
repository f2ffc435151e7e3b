// Stand-in for the vendor's server (not the vendor's code): the JSON API under /v1/ that the
// app's request managers (WifiInfoMgr, UserInfoManager, MessageInfoManager, Util) call.
package standin.server;

import com.alibaba.fastjson.JSON;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the stand-in backend, kept in memory for the life of one server: shared networks
 * (with the encrypted password the app sent), networks reported by scans, feedback, statistics,
 * push tokens and the messages. Operations, banners, the current activity, the pushed pages, the
 * messages to start with and the latest version come from the data file (backend-data.json).
 *
 * Every reply is {"code":0,"result":...}; a request the backend cannot serve gets
 * {"code":40001|40004,"msg":...}.
 */
final class Backend {

	static final int BAD_REQUEST = 40001;
	static final int NOT_FOUND = 40004;

	private final Map<String, Object> data;
	/** Shared networks by lower-case bssid. */
	private final Map<String, Map<String, Object>> shared = new LinkedHashMap<String, Map<String, Object>>();
	/** Networks reported by the apps' scans (upload), by lower-case bssid. */
	private final Map<String, Map<String, Object>> reported = new LinkedHashMap<String, Map<String, Object>>();
	private final List<Map<String, Object>> notifies = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	private final Map<String, List<Object>> statistics = new LinkedHashMap<String, List<Object>>();
	private final Map<String, Map<String, Object>> tokens = new LinkedHashMap<String, Map<String, Object>>();

	@SuppressWarnings("unchecked")
	Backend(Map<String, Object> data) {
		this.data = data;
		for (Object notify : list(data.get("notifies"))) {
			notifies.add(new LinkedHashMap<String, Object>((Map<String, Object>) notify));
		}
		statistics.put("action", new ArrayList<Object>());
		statistics.put("conn", new ArrayList<Object>());
		statistics.put("install", new ArrayList<Object>());
	}

	/** The reply to an API request, or null when path is no API of this backend. */
	synchronized Map<String, Object> handle(String path, Map<String, String> p) {
		try {
			switch (path) {
			case "/v1/wifi/list": return wifiList(p);
			case "/v1/wifi/verify": return wifiVerify(p);
			case "/v1/wifi/upload": return wifiUpload(p);
			case "/v1/wifi/share": return wifiShare(p);
			case "/v1/wifi/delete": return wifiDelete(p);
			case "/v1/wifi/join": return wifiJoin(p);
			case "/v1/wifi/get": return wifiDetail(p);
			case "/v1/config/operation": return operations(p);
			case "/v1/config/version": return version(p);
			case "/v1/activity/banner": return banners(p);
			case "/v1/activity/current": return currentActivity();
			case "/v1/activity/push": return pushPages();
			case "/v1/notify/timeline": return timeline(p);
			case "/v1/notify/get": return notifyDetail(p);
			case "/v1/notify/delete": return notifyDelete(p);
			case "/v1/notify/token": return token(p);
			case "/v1/user/feedback": return feedback(p);
			case "/v1/statistics/action": return statistics("action", p);
			case "/v1/statistics/conn": return statistics("conn", p);
			case "/v1/statistics/install": return install(p);
			default: return null;
			}
		} catch (IllegalArgumentException e) {
			return fail(BAD_REQUEST, e.getMessage());
		}
	}

	// ---- /v1/wifi/

	/** wifis: the scan. Replies the shared networks and the login-page networks among them. */
	private Map<String, Object> wifiList(Map<String, String> p) {
		List<Object> wifis = new ArrayList<Object>();
		for (Map<String, Object> scanned : wifiArray(p)) {
			String bssid = text(scanned.get("bssid"));
			Map<String, Object> record = shared.get(key(bssid));
			if (record == null) {
				Map<String, Object> report = reported.get(key(bssid));
				if (report != null && number(report.get("wifiType")) == 1) {
					record = report;
				}
			}
			if (record != null) {
				wifis.add(wifiItem(record, bssid));
			}
		}
		return ok(map("wifis", wifis));
	}

	/** wifis: the app's networks. Replies what is known of them (shared or reported). */
	private Map<String, Object> wifiVerify(Map<String, String> p) {
		List<Object> wifis = new ArrayList<Object>();
		for (Map<String, Object> sent : wifiArray(p)) {
			String bssid = text(sent.get("bssid"));
			Map<String, Object> record = shared.get(key(bssid));
			if (record == null) {
				record = reported.get(key(bssid));
			}
			if (record != null) {
				wifis.add(wifiItem(record, bssid));
			}
		}
		return ok(map("wifis", wifis));
	}

	/** wifis: networks with their wifiType (0 password, 1 login page, 3 open, 8 EAP); kept. */
	private Map<String, Object> wifiUpload(Map<String, String> p) {
		int stored = 0;
		for (Map<String, Object> sent : wifiArray(p)) {
			String bssid = text(sent.get("bssid"));
			if (bssid.isEmpty()) {
				continue;
			}
			Map<String, Object> old = reported.get(key(bssid));
			Map<String, Object> record = new LinkedHashMap<String, Object>();
			record.put("bssid", bssid);
			record.put("ssid", text(sent.get("ssid")));
			record.put("password", "");
			record.put("capabilities", text(sent.get("capabilities")));
			record.put("level", number(sent.get("level")));
			record.put("frequency", number(sent.get("frequency")));
			record.put("weight", number(sent.get("weight")));
			record.put("wifiType", number(sent.get("wifiType")));
			record.put("latitude", decimal(sent.get("latitude")));
			record.put("longitude", decimal(sent.get("longitude")));
			record.put("imei", text(p.get("imei")));
			record.put("flag", 0);
			record.put("reports", old == null ? 1 : number(old.get("reports")) + 1);
			record.put("reported_at", System.currentTimeMillis());
			reported.put(key(bssid), record);
			stored++;
		}
		return ok(map("stored", stored, "known", reported.size()));
	}

	/** Keeps the network with its encrypted password, unless it is already shared. */
	private Map<String, Object> wifiShare(Map<String, String> p) {
		String bssid = required(p, "bssid");
		String password = required(p, "password");
		String imei = text(p.get("imei"));
		Map<String, Object> record = shared.get(key(bssid));
		String status;
		if (record != null) {
			status = imei.equals(record.get("imei")) ? "shared" : "others";
		} else {
			record = new LinkedHashMap<String, Object>();
			record.put("bssid", bssid);
			record.put("ssid", text(p.get("ssid")));
			record.put("password", password);
			record.put("capabilities", text(p.get("capabilities")));
			record.put("level", integer(p, "level"));
			record.put("frequency", integer(p, "frequency"));
			record.put("weight", integer(p, "weight"));
			record.put("wifiType", integer(p, "type") == 8 ? 8 : 0);
			record.put("latitude", decimal(p.get("latitude")));
			record.put("longitude", decimal(p.get("longitude")));
			record.put("imei", imei);
			record.put("userId", longValue(p.get("user_id")));
			record.put("flag", 0);
			record.put("connection_count", 0);
			record.put("shared_at", System.currentTimeMillis());
			shared.put(key(bssid), record);
			status = "new";
		}
		return ok(map("bssid", record.get("bssid"), "status", status));
	}

	/** Removes the shared entry of bssid; afterwards none is held either way. */
	private Map<String, Object> wifiDelete(Map<String, String> p) {
		String bssid = required(p, "bssid");
		boolean removed = shared.remove(key(bssid)) != null;
		return ok(map("bssid", bssid, "removed", removed));
	}

	/** Counts one more connection to a shared network. */
	private Map<String, Object> wifiJoin(Map<String, String> p) {
		String bssid = required(p, "bssid");
		Map<String, Object> record = shared.get(key(bssid));
		if (record == null) {
			return fail(NOT_FOUND, "no shared network " + bssid);
		}
		record.put("connection_count", number(record.get("connection_count")) + 1);
		return ok(map("bssid", record.get("bssid"), "connection_count", record.get("connection_count")));
	}

	/**
	 * A shared network's detail. score is the connections made to all networks of its sharer;
	 * average_speed averages the speeds reported for it, and no app reports one, so it is 0.
	 */
	private Map<String, Object> wifiDetail(Map<String, String> p) {
		String bssid = required(p, "bssid");
		Map<String, Object> record = shared.get(key(bssid));
		if (record == null) {
			return fail(NOT_FOUND, "no shared network " + bssid);
		}
		long score = 0;
		for (Map<String, Object> other : shared.values()) {
			if (record.get("imei").equals(other.get("imei"))) {
				score += number(other.get("connection_count"));
			}
		}
		Map<String, Object> wifi = new LinkedHashMap<String, Object>();
		wifi.put("bssid", record.get("bssid"));
		wifi.put("ssid", record.get("ssid"));
		wifi.put("average_speed", 0);
		wifi.put("connection_count", record.get("connection_count"));
		wifi.put("imei", record.get("imei"));
		wifi.put("score", score);
		wifi.put("userId", record.get("userId"));
		wifi.put("flag", record.get("flag"));
		wifi.put("capabilities", record.get("capabilities"));
		return ok(map("wifi", wifi));
	}

	private Map<String, Object> wifiItem(Map<String, Object> record, String scannedBssid) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("bssid", scannedBssid);
		item.put("ssid", record.get("ssid"));
		item.put("password", record.get("password"));
		item.put("weight", record.get("weight"));
		item.put("level", record.get("level"));
		item.put("flag", record.get("flag"));
		item.put("longitude", record.get("longitude"));
		item.put("latitude", record.get("latitude"));
		item.put("frequency", record.get("frequency"));
		item.put("capabilities", record.get("capabilities"));
		item.put("imei", record.get("imei"));
		item.put("wifiType", record.get("wifiType"));
		return item;
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> wifiArray(Map<String, String> p) {
		Object parsed = parse(required(p, "wifis"), "wifis");
		List<Map<String, Object>> wifis = new ArrayList<Map<String, Object>>();
		for (Object item : list(parsed)) {
			if (!(item instanceof Map)) {
				throw new IllegalArgumentException("wifis must hold objects");
			}
			wifis.add((Map<String, Object>) item);
		}
		return wifis;
	}

	// ---- /v1/config/

	/** id: JSON array of operation ids (all when absent). */
	@SuppressWarnings("unchecked")
	private Map<String, Object> operations(Map<String, String> p) {
		List<Object> ids = null;
		if (p.get("id") != null) {
			ids = new ArrayList<Object>();
			for (Object id : list(parse(p.get("id"), "id"))) {
				ids.add(number(id));
			}
		}
		List<Object> operations = new ArrayList<Object>();
		for (Object operation : list(data.get("operations"))) {
			Map<String, Object> op = (Map<String, Object>) operation;
			if (ids == null || ids.contains(number(op.get("id")))) {
				operations.add(op);
			}
		}
		return ok(map("operations", operations));
	}

	/** version: the app's version code. Newer when below the data's version_code; forced below min_version_code. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> version(Map<String, String> p) {
		long current = longValue(required(p, "version"));
		Map<String, Object> latest = (Map<String, Object>) data.get("version");
		long code = number(latest.get("version_code"));
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("version_code", code);
		result.put("version_name", latest.get("version_name"));
		result.put("url", latest.get("url"));
		result.put("update", current < code);
		result.put("force_update", current < number(latest.get("min_version_code")));
		return ok(result);
	}

	// ---- /v1/activity/

	/** The top banners; with language=id the Indonesian texts where the data has them. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> banners(Map<String, String> p) {
		boolean indonesian = "id".equals(p.get("language"));
		List<Object> banners = new ArrayList<Object>();
		for (Object item : list(data.get("banners"))) {
			Map<String, Object> b = (Map<String, Object>) item;
			Map<String, Object> banner = new LinkedHashMap<String, Object>();
			banner.put("id", b.get("id"));
			banner.put("title", localized(b, "title", indonesian));
			banner.put("subtitle", localized(b, "subtitle", indonesian));
			banner.put("picUrl", b.get("picUrl"));
			banner.put("url", b.get("url"));
			banners.add(banner);
		}
		return ok(map("banners", banners));
	}

	private Map<String, Object> currentActivity() {
		Object activity = data.get("currentActivity");
		if (activity == null) {
			return fail(NOT_FOUND, "no current activity");
		}
		return ok(map("currentActivity", activity));
	}

	/** The pages pushed to the splash: htmUrl (the page the app saves), url and lastChangeDate. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> pushPages() {
		List<Object> pages = new ArrayList<Object>();
		for (Object item : list(data.get("pushPages"))) {
			Map<String, Object> page = new LinkedHashMap<String, Object>((Map<String, Object>) item);
			page.remove("html");
			pages.add(page);
		}
		return ok(map("pages", pages));
	}

	/** The HTML of the pushed page whose htmUrl has this path, or null. */
	@SuppressWarnings("unchecked")
	String pushPageHtml(String path) {
		for (Object item : list(data.get("pushPages"))) {
			Map<String, Object> page = (Map<String, Object>) item;
			if (URI.create((String) page.get("htmUrl")).getPath().equals(path)) {
				return (String) page.get("html");
			}
		}
		return null;
	}

	// ---- /v1/notify/

	/** imei; since_id (newer than) or max_id (older than); count (default 20). Newest first. */
	private Map<String, Object> timeline(Map<String, String> p) {
		String imei = text(p.get("imei"));
		Long since = optionalLong(p.get("since_id"));
		Long max = optionalLong(p.get("max_id"));
		Long count = optionalLong(p.get("count"));
		List<Map<String, Object>> visible = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> notify : notifies) {
			String to = text(notify.get("imei"));
			long id = number(notify.get("id"));
			if ((to.isEmpty() || to.equals(imei)) && (since == null || id > since) && (max == null || id < max)) {
				visible.add(notify);
			}
		}
		Collections.sort(visible, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(number(b.get("id")), number(a.get("id")));
			}
		});
		List<Object> page = new ArrayList<Object>();
		for (Map<String, Object> notify : visible) {
			if (page.size() >= (count == null ? 20 : count)) {
				break;
			}
			page.add(map("id", notify.get("id"), "title", notify.get("title"), "created_at", notify.get("created_at"),
					"imei", notify.get("imei"), "type", notify.get("type"), "is_click", notify.get("is_click")));
		}
		return ok(map("notifies", page));
	}

	/** id. Reading a message marks it clicked. */
	private Map<String, Object> notifyDetail(Map<String, String> p) {
		Map<String, Object> notify = findNotify(required(p, "id"));
		if (notify == null) {
			return fail(NOT_FOUND, "no message " + p.get("id"));
		}
		notify.put("is_click", 1);
		return ok(map("notify", notify));
	}

	private Map<String, Object> notifyDelete(Map<String, String> p) {
		Map<String, Object> notify = findNotify(required(p, "id"));
		boolean removed = notify != null && notifies.remove(notify);
		return ok(map("id", longValue(p.get("id")), "removed", removed));
	}

	private Map<String, Object> findNotify(String id) {
		long wanted = longValue(id);
		for (Map<String, Object> notify : notifies) {
			if (number(notify.get("id")) == wanted) {
				return notify;
			}
		}
		return null;
	}

	/** token (push registration id) of imei. */
	private Map<String, Object> token(Map<String, String> p) {
		String token = required(p, "token");
		String imei = text(p.get("imei"));
		Map<String, Object> entry = map("imei", imei, "token", token, "updated_at", System.currentTimeMillis());
		tokens.put(imei, entry);
		return ok(entry);
	}

	// ---- /v1/user/ and /v1/statistics/

	private Map<String, Object> feedback(Map<String, String> p) {
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("id", (long) feedback.size() + 1);
		entry.put("imei", text(p.get("imei")));
		entry.put("contact", required(p, "contact"));
		entry.put("content", required(p, "content"));
		entry.put("created_at", System.currentTimeMillis());
		feedback.add(entry);
		return ok(map("id", entry.get("id"), "created_at", entry.get("created_at")));
	}

	/** data: JSON array of records (user actions, connection times); each kept with the sender's imei. */
	private Map<String, Object> statistics(String kind, Map<String, String> p) {
		List<Object> records = list(parse(required(p, "data"), "data"));
		List<Object> store = statistics.get(kind);
		for (Object record : records) {
			store.add(map("imei", text(p.get("imei")), "record", record, "received_at", System.currentTimeMillis()));
		}
		return ok(map("stored", records.size(), "total", store.size()));
	}

	/** First-install statistics: imei, channel, version, product_model, language. */
	private Map<String, Object> install(Map<String, String> p) {
		String imei = required(p, "imei");
		List<Object> store = statistics.get("install");
		store.add(new LinkedHashMap<String, Object>(p));
		int installs = 0;
		for (Object record : store) {
			if (imei.equals(((Map<?, ?>) record).get("imei"))) {
				installs++;
			}
		}
		return ok(map("imei", imei, "installs", installs));
	}

	// ---- helpers

	static Map<String, Object> ok(Object result) {
		return map("code", 0, "result", result);
	}

	static Map<String, Object> fail(int code, String msg) {
		return map("code", code, "msg", msg);
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static Object localized(Map<String, Object> item, String name, boolean indonesian) {
		Object value = indonesian ? item.get(name + "_id") : null;
		return value != null ? value : item.get(name);
	}

	private static String key(String bssid) {
		return bssid.toLowerCase();
	}

	private static String required(Map<String, String> p, String name) {
		String value = p.get(name);
		if (value == null || value.isEmpty()) {
			throw new IllegalArgumentException("missing " + name);
		}
		return value;
	}

	private static Object parse(String json, String name) {
		try {
			return JSON.parse(json);
		} catch (RuntimeException e) {
			throw new IllegalArgumentException(name + " is no JSON: " + e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object value) {
		if (value == null) {
			return new ArrayList<Object>();
		}
		if (!(value instanceof List)) {
			throw new IllegalArgumentException("a JSON array was expected");
		}
		return (List<Object>) value;
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	private static long number(Object value) {
		if (value == null || "".equals(value)) {
			return 0;
		}
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		return longValue(value.toString());
	}

	private static double decimal(Object value) {
		if (value == null || "".equals(value)) {
			return 0;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return Double.parseDouble(value.toString());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a number: " + value);
		}
	}

	private static int integer(Map<String, String> p, String name) {
		return (int) number(p.get(name));
	}

	private static long longValue(String value) {
		if (value == null || value.isEmpty()) {
			return 0;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not an integer: " + value);
		}
	}

	/** An optional integer parameter; the apps send "null" for an unset one. */
	private static Long optionalLong(String value) {
		try {
			return value == null ? null : Long.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
