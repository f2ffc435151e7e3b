/*
 * Saves and loads small app values in two ways: a SharedPreferences file opened once in a static
 * initializer, and plain files in the app's files and cache directories. Each put method commits
 * synchronously through getEditor, which returns null when no preferences were opened. The
 * text-file savers join their fields with "##" into one overwritten line, and the matching readers
 * split that line back and filter the pieces into a map. putProUserInfo and getProInfo do the same
 * through a Properties file in the cache directory.
 */
package com.jalvivio.enjoywificompact.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvivio.enjoywificompact.gloable.GloableParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class SpUtil {

	private static SharedPreferences sp;

	static {
		// The preferences are opened only if the application object is already set when this class
		// loads; otherwise sp stays null, since nothing shown sets it later.
		if (GloableParams.application != null) {
			sp = GloableParams.application.getSharedPreferences(GloableParams.SP_NAME,
					Context.MODE_PRIVATE);
		}
	}

	// 添加一条boolean类型数据到sp文件中
	public static void putBoolean(String key, Boolean value) {
		SharedPreferences.Editor edit = getEditor();
		edit.putBoolean(key, value);
		// commit writes synchronously and blocks until the preferences file is updated.
		edit.commit();
	}

	// 添加一条String类型数据到sp文件中
	public static void putString(String key, String value) {
		SharedPreferences.Editor edit = getEditor();
		edit.putString(key, value);
		edit.commit();
	}

	// 添加一组string数据到sp文件中
	public static void putStringSet(String key, Set<String> value) {
		SharedPreferences.Editor edit = getEditor();
		edit.putStringSet(key, value);
		edit.commit();
	}

	public static void putInt(String key, int value) {
		SharedPreferences.Editor edit = getEditor();
		edit.putInt(key, value);
		edit.commit();
	}

	public static void putLong(String key, long value) {
		SharedPreferences.Editor edit = getEditor();
		edit.putLong(key, value);
		edit.commit();
	}

	public static void putFloat(String key, float value) {
		SharedPreferences.Editor edit = getEditor();
		edit.putFloat(key, value);
		edit.commit();
	}

	public static void remove(String key) {
		SharedPreferences.Editor edit = getEditor();
		edit.remove(key);
		edit.commit();
	}

	public static void clear() {
		SharedPreferences.Editor edit = getEditor();
		edit.clear();
		edit.commit();
	}

	private static SharedPreferences.Editor getEditor() {
		SharedPreferences sp = getSp();
		// Returns null when the static initializer could not open the preferences.
		return sp != null ? sp.edit() : null;
	}

	public static SharedPreferences getSp() {
		return sp;
	}

	public static boolean saveUserInfo(String username, String password) {
		// 创建一个文件，如果文件已存在，会覆盖原文件
		File file = null;
		try {
			// Uses GloableParams.context instead of a passed context; the file is recreated on
			// each call, so only the last pair is kept.
			file = new File(GloableParams.context.getFilesDir(), "userinfo.txt");
			FileOutputStream fos = null;
			fos = new FileOutputStream(file);
			String result = username + "##" + password;
			fos.write(result.getBytes());
			fos.close();
			return true;
		} catch (Exception e) {
			// Any failure surfaces as an unchecked RuntimeException rather than a false return.
			throw new RuntimeException();
		}
	}

	// 以私有的方式文件 存储到data/data/包名/files文件夹中
	public static boolean saveUserInfo(Context context, String username, String password) {
		// 创建一个文件，如果文件已存在，会覆盖原文件
		File file = null;
		try {
			// Same format as the overload above, but resolved against the caller's context.
			file = new File(context.getFilesDir(), "userinfo.txt");
			FileOutputStream fos = null;
			fos = new FileOutputStream(file);
			String result = username + "##" + password;
			fos.write(result.getBytes());
			fos.close();
			return true;
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Reads the line written by saveUserInfo; a missing file, an empty file or a line without "##"
	 * ends in the catch and returns null.
	 */
	public static Map<String, Object> getTxtFileInfo(Context context) {
		FileInputStream fis = null;
		Map<String, Object> map = null;
		try {
			File file = new File(context.getFilesDir(), "userinfo.txt");
			fis = new FileInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String content = br.readLine();
			map = new HashMap<String, Object>();
			// The -1 limit keeps trailing empty fields, so "alice##" gives username "alice" and
			// password ""; a username containing "##" shifts the split, as "a##b##c" gives
			// password "b".
			String contents[] = content.split("##", -1);
			map.put("username", contents[0]);
			map.put("password", contents[1]);
			fis.close();
			br.close();
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// 以私有的方式文件 存储到data/data/包名/files文件夹中
	public static boolean saveTextItem(Context context, String itemtext, String itemcolor,String picurl) {
		// 创建一个文件，如果文件已存在，会覆盖原文件
		File file = null;
		try {
			file = new File(context.getFilesDir(), "enjoyitem.txt");
			FileOutputStream fos = null;
			fos = new FileOutputStream(file);
			// A null argument is written as the text "null", which the reader below filters out.
			String result = itemtext + "##" + itemcolor + "##" + picurl;
			fos.write(result.getBytes());
			fos.close();
			return true;
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	public static Map<String, String> getItemFileInfo(Context context) {
		FileInputStream fis = null;
		Map<String, String> map = null;
		try {
			File file = new File(context.getFilesDir(), "enjoyitem.txt");
			fis = new FileInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String content = br.readLine();
			map = new HashMap<String, String>();
			// Without a limit, trailing empty fields are dropped, and a line of only separators
			// such as "####" gives an empty array, so the map comes back empty.
			String contents[] = content.split("##");
			if(contents.length>0){
				// saveTextItem(ctx, "Hi", "#FF0000", null) writes "Hi###FF0000##null", which
				// splits into "Hi", "#FF0000" and "null": the text and color are kept, and "null"
				// is skipped because it lacks "http".
				if(contents.length==3){
					// Text is kept only if it is non-empty and contains neither "#" nor "http", so
					// a color or URL shifted into the first slot is not taken as text.
					if(contents[0]!=null&&contents[0].length()>0&&!contents[0].contains("#")&&!contents[0].contains("http")){
						map.put("tv_item_text",contents[0]);
					}
					if(contents[1].contains("#")){
						map.put(GloableParams.item_bottom_text_color,contents[1]);
					}
					if(contents[2].contains("http")){
						map.put(GloableParams.item_bottom_image, contents[2]);
					}
				}else if(contents.length==2){
					if(contents[0]!=null&&contents[0].length()>0&&!contents[0].contains("#")&&!contents[0].contains("http")){
						map.put("tv_item_text",contents[0]);
					}
					if(contents[1].contains("#")){
						map.put(GloableParams.item_bottom_text_color,contents[1]);
					}
				}else if(contents.length==1){
					if(contents[0]!=null&&contents[0].length()>0&&!contents[0].contains("#")&&!contents[0].contains("http")){
						map.put("tv_item_text",contents[0]);
					}
				}
			}
			fis.close();
			br.close();
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static boolean saveTextItemDialog(Context context, String itemtext, String itemcolor,String picurl) {
		// 创建一个文件，如果文件已存在，会覆盖原文件
		File file = null;
		try {
			// Same "##" format as saveTextItem, written to a separate file for the dialog item.
			file = new File(context.getFilesDir(), "itemdialog.txt");
			FileOutputStream fos = null;
			fos = new FileOutputStream(file);
			String result = itemtext + "##" + itemcolor + "##" + picurl;
			fos.write(result.getBytes());
			fos.close();
			return true;
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Mirrors getItemFileInfo but stores results under the dialog-specific keys.
	 */
	public static Map<String, String> getItemFileInfoDialog(Context context) {
		FileInputStream fis = null;
		Map<String, String> map = null;
		try {
			File file = new File(context.getFilesDir(), "itemdialog.txt");
			fis = new FileInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String content = br.readLine();
			map = new HashMap<String, String>();
			String contents[] = content.split("##");
			if(contents.length>0){
				if(contents.length==3){
					if(contents[0]!=null&&contents[0].length()>0&&!contents[0].contains("#")&&!contents[0].contains("http")){
						map.put("tv_item_text_dialog",contents[0]);
					}
					if(contents[1].contains("#")){
						map.put(GloableParams.item_dialog_text_color,contents[1]);
					}
					if(contents[2].contains("http")){
						map.put(GloableParams.item_dialog_image, contents[2]);
					}
				}else if(contents.length==2){
					if(contents[0]!=null&&contents[0].length()>0&&!contents[0].contains("#")&&!contents[0].contains("http")){
						map.put("tv_item_text_dialog",contents[0]);
					}
					if(contents[1].contains("#")){
						map.put(GloableParams.item_dialog_text_color,contents[1]);
					}
				}else if(contents.length==1){
					if(contents[0]!=null&&contents[0].length()>0&&!contents[0].contains("#")&&!contents[0].contains("http")){
						map.put("tv_item_text_dialog",contents[0]);
					}
				}
			}
			fis.close();
			br.close();
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 存储到缓存目录中
	 */
	public static boolean putProUserInfo(Context context, String username,
			String password) {
		try {
			// Writes to the cache directory of GloableParams.context; the context argument is not
			// used.
			File file = GloableParams.context.getCacheDir();
			if (!file.exists()) {
				file.mkdir();
			}
			if (file.exists()) {
				// The properties file is placed inside the cache directory only once that
				// directory exists.
				file = new File(file + File.separator + "info.properties");
			}
			// 2.得到文件的输出流
			FileOutputStream fos = new FileOutputStream(file);
			// Clearing access for everyone and then granting it to the owner alone leaves the file
			// readable and writable only by this app.
			file.setReadable(false, false);
			file.setReadable(true, true);
			file.setWritable(false, false);
			file.setWritable(true, true);
			// 3.得到properties对象
			Properties pro = new Properties();
			// 4.属性的操作
			pro.setProperty("username", username);
			pro.setProperty("password", password);
			// 5.传入一个输出流,把属性列表写入到这个输出流中
			pro.store(fos, "info.properties");
			fos.close();// 关闭流
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns null when the file is missing or cannot be parsed, and an empty Properties is never
	 * returned for a missing file.
	 */
	public static Properties getProInfo(Context context) {
		FileInputStream fis = null;
		Properties properties = null;
		try {
			File file = new File(GloableParams.context.getCacheDir(),
					"info.properties");
			fis = new FileInputStream(file);
			properties = new Properties();
			properties.load(fis);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
			properties = null;
		}
		return properties;
	}

	/**
	 * 加载test.properties
	 */
	public void getInfo() {
		Properties prop = new Properties();
		// Looks up test.properties at the classpath root through Object's class.
		InputStream in = Object.class
				.getResourceAsStream("/test.properties");
		try {
			prop.load(in);
			prop.getProperty("username").trim();
			prop.getProperty("password").trim();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
