// Stand-in for the vendor's server (not the vendor's code): a small working HTTP/HTTPS server on
// 127.0.0.1 that answers every host name the app uses (see stubs/server/hosts).
package standin.server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves, on port 80 and on 443 (TLS, certificate from standin-keystore.p12):
 * <ul>
 * <li>the JSON API under /v1/ (see {@link Backend});</li>
 * <li>the pages pushed to the splash (the data file's pushPages), each at the path of its htmUrl;</li>
 * <li>the internet probe: any page of www.baidu.com, carrying the title the app looks for
 * (Config.NETSTR);</li>
 * <li>the APK of the latest version (the path of the data file's version.url), a zip built at
 * start;</li>
 * <li>the speed-test file (/wulijuanzi.apk of Config.TEST_SPEED_URL),
 * pseudo-random bytes generated at start, with Range support; a range is sent at about 4 MB/s, as
 * over a network, since the app's speed test times only what it reads after 500 ms;</li>
 * <li>images: any path ending in .png, a picture drawn from the path;</li>
 * <li>every other GET: a plain HTML page naming the host, path and query it was asked for.</li>
 * </ul>
 *
 * Files it reads, from the directory of system property standin.dir (default stubs/server):
 * backend-data.json (or system property standin.data) and standin-keystore.p12 (password
 * "standin"). It listens on ports 80 and 443 of system property standin.address (127.0.0.1).
 *
 * The app's JVM must resolve the host names to 127.0.0.1 (-Djdk.net.hosts.file=stubs/server/hosts)
 * and trust the certificate (-Djavax.net.ssl.trustStore=stubs/server/standin-truststore.p12).
 */
public final class StandInServer {

	private static final String PROBE_TITLE = "<title>\u767e\u5ea6\u4e00\u4e0b,\u4f60\u5c31\u77e5\u9053</title>";
	private static final int SPEED_FILE_SIZE = 8 * 1024 * 1024;

	private static StandInServer running;
	/** Set by a test: the server plays a captive portal, answering http with its login page and closing https. */
	public static volatile boolean captivePortal;
	private static boolean log;

	private final Backend backend;
	private final String apkPath;
	private final byte[] apk;
	private final byte[] speedFile;
	private final HttpServer http;
	private final HttpsServer https;
	private final ExecutorService executor;

	/** Starts the server unless it is already running in this JVM. */
	public static synchronized void start() throws Exception {
		if (running == null) {
			running = new StandInServer();
		}
	}

	/** Stops the server; the next start begins with fresh state. */
	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running.https.stop(0);
			running.executor.shutdownNow();
			running = null;
		}
	}

	public static void main(String[] args) throws Exception {
		log = true;
		start();
		System.out.println("stand-in server on 127.0.0.1:" + running.http.getAddress().getPort()
				+ " (http) and :" + running.https.getAddress().getPort() + " (https); Ctrl-C stops it");
		Thread.currentThread().join();
	}

	@SuppressWarnings("unchecked")
	private StandInServer() throws Exception {
		File dir = new File(System.getProperty("standin.dir", "stubs/server"));
		File dataFile = new File(System.getProperty("standin.data", new File(dir, "backend-data.json").getPath()));
		Map<String, Object> data = (Map<String, Object>) JSON.parse(
				new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		backend = new Backend(data);
		Map<String, Object> version = (Map<String, Object>) data.get("version");
		apkPath = URI.create((String) version.get("url")).getPath();
		apk = buildApk(version);
		speedFile = new byte[SPEED_FILE_SIZE];
		new Random(SPEED_FILE_SIZE).nextBytes(speedFile);

		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "stand-in server");
				thread.setDaemon(true);
				return thread;
			}
		});
		InetAddress loopback = InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1"));
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		};
		http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
		http.createContext("/", handler);
		http.setExecutor(executor);

		https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(dir, "standin-keystore.p12"))));
		https.createContext("/", handler);
		https.setExecutor(executor);

		http.start();
		https.start();
	}

	private static SSLContext sslContext(File keystoreFile) throws Exception {
		char[] password = "standin".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystoreFile)) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String host = host(exchange);
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = params(exchange);
			if (log) {
				System.out.println(exchange.getRequestMethod() + " " + host + exchange.getRequestURI() + " " + params);
			}
			if (captivePortal && exchange instanceof HttpsExchange) {
				exchange.close(); // a login page can't answer https under another site's name
				return;
			}
			if (captivePortal) {
				page(exchange, 200, "<title>Wi-Fi login</title>", "Stand-in login page of a captive portal.");
				return;
			}
			if (host.equals("www.baidu.com")) {
				page(exchange, 200, PROBE_TITLE, "Stand-in internet probe page (" + path + ").");
				return;
			}
			if (path.startsWith("/v1/") && !path.startsWith("/v1/web/")) {
				Map<String, Object> reply = backend.handle(path, params);
				if (reply == null) {
					send(exchange, 404, "application/json; charset=utf-8",
							JSON.toJSONString(Backend.fail(Backend.NOT_FOUND, "no API " + path)).getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			String pushed = backend.pushPageHtml(path);
			if (pushed != null) {
				send(exchange, 200, "text/html; charset=utf-8", pushed.getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.equals(apkPath)) {
				send(exchange, 200, "application/vnd.android.package-archive", apk);
			} else if (path.equals("/wulijuanzi.apk")) {
				speedFile(exchange);
			} else if (path.endsWith(".png")) {
				send(exchange, 200, "image/png", png(host + path));
			} else if (exchange.getRequestMethod().equals("GET") || exchange.getRequestMethod().equals("HEAD")) {
				StringBuilder body = new StringBuilder("<h1>" + escape(host + path) + "</h1>");
				body.append("<p>Stand-in page of the vendor's web server.</p><ul>");
				for (Map.Entry<String, String> entry : params.entrySet()) {
					body.append("<li>").append(escape(entry.getKey())).append(" = ")
							.append(escape(entry.getValue())).append("</li>");
				}
				body.append("</ul>");
				page(exchange, 200, "<title>" + escape(host + path) + "</title>", body.toString());
			} else {
				page(exchange, 404, "<title>Not found</title>", "No " + escape(path) + " here.");
			}
		} catch (IOException e) {
			// the client went away
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private static String host(HttpExchange exchange) {
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null) {
			return "";
		}
		int colon = host.lastIndexOf(':');
		if (colon > 0 && host.indexOf(']') < colon) {
			host = host.substring(0, colon);
		}
		return host.toLowerCase();
	}

	/** Query parameters, then those of an urlencoded POST body. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		decode(exchange.getRequestURI().getRawQuery(), params);
		if (exchange.getRequestMethod().equals("POST")) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				body.write(buf, 0, len);
			}
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				decode(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
			}
		}
		return params;
	}

	private static void decode(String encoded, Map<String, String> params) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private void speedFile(HttpExchange exchange) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		int from = 0;
		int to = speedFile.length - 1;
		if (range != null && range.startsWith("bytes=")) {
			String[] bounds = range.substring(6).split("-", 2);
			try {
				from = bounds[0].isEmpty() ? 0 : Integer.parseInt(bounds[0].trim());
				if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
					to = Math.min(to, Integer.parseInt(bounds[1].trim()));
				}
			} catch (NumberFormatException e) {
				from = 0;
				to = speedFile.length - 1;
			}
			if (from > to) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + speedFile.length);
				send(exchange, 416, "text/plain", new byte[0]);
				return;
			}
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + speedFile.length);
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(206, to - from + 1);
			OutputStream out = exchange.getResponseBody();
			for (int at = from; at <= to; at += 64 * 1024) {
				out.write(speedFile, at, Math.min(64 * 1024, to + 1 - at));
				try {
					Thread.sleep(16);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
			return;
		}
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		send(exchange, 200, "application/octet-stream", speedFile);
	}

	private static void page(HttpExchange exchange, int status, String title, String body) throws IOException {
		String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">" + title + "</head><body>" + body
				+ "</body></html>\n";
		send(exchange, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		if (exchange.getRequestMethod().equals("HEAD")) {
			exchange.getResponseHeaders().set("Content-Length", "" + body.length);
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A zip laid out like an APK, describing the version it stands for. */
	private static byte[] buildApk(Map<String, Object> version) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<!-- stand-in package, not an installable app -->\n"
					+ "<manifest package=\"com.jalvivio.enjoywificompact\" versionCode=\"" + version.get("version_code")
					+ "\" versionName=\"" + version.get("version_name") + "\"/>\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.putNextEntry(new ZipEntry("classes.dex"));
			byte[] filler = new byte[256 * 1024];
			new Random(filler.length).nextBytes(filler);
			zip.write(filler);
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	/** A 320x160 PNG: a gradient whose colours come from the name. */
	private static byte[] png(String name) throws IOException {
		int width = 320;
		int height = 160;
		int seed = name.hashCode();
		int r = (seed >> 16) & 0xff;
		int g = (seed >> 8) & 0xff;
		int b = seed & 0xff;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			raw.write(0);
			for (int x = 0; x < width; x++) {
				raw.write((r + x / 2) & 0xff);
				raw.write((g + y) & 0xff);
				raw.write((b + (x + y) / 4) & 0xff);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream compressed = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!deflater.finished()) {
			compressed.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		writeInt(header, width);
		writeInt(header, height);
		header.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", compressed.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		writeInt(out, data.length);
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		out.write(typeBytes);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}
}
