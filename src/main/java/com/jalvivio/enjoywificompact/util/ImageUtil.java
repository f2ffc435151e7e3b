/*
 * Performs a single HTTP request and returns the body either as raw bytes or as UTF-8 text.
 * request calls connect, which sets timeouts, caching and the method before connecting, then calls
 * responese to read the body according to the ContentType. Any failure is logged and rethrown as
 * NetWorkException, and the connection is disconnected in every case. The open connection is kept
 * in the httpConn field between these steps, so one instance serves one request at a time.
 */
package com.jalvivio.enjoywificompact.util;

import com.jalvivio.enjoywificompact.exception.NetWorkException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.zip.DataFormatException;

import org.apache.http.ProtocolException;

public class ImageUtil<T> {

	private TimeOut timeOut = new TimeOut();
	private HttpURLConnection httpConn;

	/**
	 * The generic result is an unchecked cast: callers must expect byte[] with IMAGE, BINARY or
	 * DEFLATE and String with JSON, or the assignment at the call site throws ClassCastException.
	 */
	public T request(String url, Map<String, String> params, int method,
			ContentType contentType) throws NetWorkException {
		try {
			connect(url, params, method);
			return responese(contentType, httpConn);
		} catch (Exception e) {
			Logger.i("MainActivity", "" + e.getMessage());
			e.printStackTrace();
			throw new NetWorkException();
		} finally {
			if (httpConn != null)
				httpConn.disconnect();
		}
	}

	/**
	 * 连接request
	 * @param url
	 * @param params
	 * @param method
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws UnsupportedEncodingException
	 * @throws ProtocolException
	 */
	private void connect(String url, Map<String, String> params, int method)
			throws MalformedURLException, IOException,
			UnsupportedEncodingException, ProtocolException {
		// A null url skips connecting entirely and leaves httpConn as it was.
		if (url != null) {
			URL httpurl = new URL(url);
			openConnection(httpurl);
			setRequestMethod(params, method);
			httpConn.connect();
		}
	}

	private T responese(ContentType contentType, HttpURLConnection conn)
			throws IOException, DataFormatException {
		T t;
		switch (contentType) {
		case IMAGE:
			t = (T)parserByte(conn);
			break;
		case JSON:
			t = (T)parserJson(conn);
			break;
		// BINARY and DEFLATE fall through to here and are returned as received, with no decoding.
		default:
			t = (T)parserByte(conn);
			break;
		}
		return t;
	}

	public static byte[] parserByte(HttpURLConnection httpConn) throws IOException {
		ByteArrayOutputStream array = new ByteArrayOutputStream();
		InputStream is = httpConn.getInputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = is.read(buffer)) != -1) {
			array.write(buffer, 0, len);
			array.flush();
		}
		array.flush();
		is.close();
		return array.toByteArray();
	}
	
	public static String parserJson(HttpURLConnection httpConn) throws IOException{
		BufferedReader in = new BufferedReader(new InputStreamReader(
				httpConn.getInputStream(), "UTF-8"));
		StringBuilder sb = new StringBuilder();
		// Lines are joined without separators, so any line breaks in the body are dropped.
		for (String line; (line = in.readLine()) != null;) {
			sb.append(line);
		}
		in.close();
		return sb.toString();
	}

	private void openConnection(URL httpurl) throws IOException {
		setHttp(httpurl);
		setTimeOut();
		// Caching is turned off so that each call reaches the server.
		httpConn.setUseCaches(false);
		httpConn.setDoInput(true);
	}

	private void setHttp(URL httpurl) throws IOException {
		httpConn = (HttpURLConnection) httpurl.openConnection();
	}

	private void setTimeOut() {
		httpConn.setConnectTimeout(timeOut.getConnectTimeOut());
		httpConn.setReadTimeout(timeOut.getReadTimeOut());
	}

	/**
	 * 
	 * @param method
	 *            POST / GET
	 * @param params
	 *            参数
	 * @throws ProtocolException
	 * @throws IOException
	 */
	private void setRequestMethod(Map<String, String> params, int method)
			throws ProtocolException, IOException {
		// Only Method.GET sets a method; POST and any other value keep the connection's default,
		// and params are not written to the request.
		switch (method) {
		case Method.GET:
			httpConn.setRequestMethod("GET");
			break;

		default:
			break;
		}
	}

	/**
	 * 请求数据类型
	 * 
	 */
	public static enum ContentType {
		JSON, IMAGE, BINARY, DEFLATE
	}

	/**
	 * 请求方法
	 * 
	 */
	public static interface Method {
		public final int GET = 0;
		public final int POST = 1;
	}
}
