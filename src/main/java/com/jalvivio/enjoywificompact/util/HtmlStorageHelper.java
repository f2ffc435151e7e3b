/*
 * Keeps downloaded web pages as files named <id>.html in an html folder under the app's files
 * directory. saveHtml downloads on its own thread, while the check, lookup and delete methods act
 * at once on the final file path.
 */
package com.jalvivio.enjoywificompact.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 推送的网页保存在本地: "<files>/html/<id>.html"
 */
public class HtmlStorageHelper {

	private static final String TAG = "HtmlStorageHelper";
	private File dir;

	public HtmlStorageHelper(Context context) {
		dir = new File(context.getFilesDir(), "html");
		// The folder is created in the constructor so it exists before any write; the result of
		// mkdirs is not checked.
		dir.mkdirs();
	}

	public boolean isHtmlSaved(String id) {
		return getHtmlFile(id).exists();
	}

	public File getHtmlFile(String id) {
		return new File(dir, id + ".html");
	}

	public void deleteHtml(String id) {
		getHtmlFile(id).delete();
	}

	/**
	 * 在子线程下载网页保存为id对应的文件. 先写临时文件, 下载完整后才改名, 所以isHtmlSaved不会看到半个文件
	 */
	public void saveHtml(final String url, final String id, final String title) {
		new Thread() {
			public void run() {
				// The data is written to <id>.tmp, and only a successful rename makes <id>.html
				// appear; any exception removes the temporary file.
				File tmp = new File(dir, id + ".tmp");
				try {
					byte[] data = new ImageUtil<byte[]>().request(url, null,
							ImageUtil.Method.GET, ImageUtil.ContentType.BINARY);
					FileOutputStream fos = new FileOutputStream(tmp);
					fos.write(data);
					fos.close();
					if (tmp.renameTo(getHtmlFile(id))) {
						Logger.i(TAG, "保存" + title + ": " + url);
					}
				} catch (Exception e) {
					tmp.delete();
					e.printStackTrace();
				}
			}
		}.start();
	}
}
