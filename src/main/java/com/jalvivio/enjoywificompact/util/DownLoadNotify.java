/*
 * Downloads a file in a started service and shows its progress in a custom status-bar
 * notification. onCreate registers the service on Controller.eventBus, reads the URL stored under
 * "down_app" and starts a WiFiAsyncTask whose background step calls getFileFromServer. That method
 * posts throttled NOTIFY_DOWN_APK_PROGRESS events, and onEventMainThread turns them into
 * notification updates through showStatusBar or the shared RemoteViews. When the task ends it
 * cancels notification 102, dismisses the download dialogs, installs the file or shows an error
 * toast, and stops the service. The notification objects, the task and the throttle state are
 * static, so every instance in the process shares them.
 */
package com.jalvivio.enjoywificompact.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.function.mine.SettingFragment;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class DownLoadNotify extends Service {

	public static NotificationManager notificationManager;
	private static Notification notification;
	private static String down_load_url;
	public static File file;
	/**
	 * Created by showStatusBar, updated in place by onEventMainThread and given a title by the
	 * background task; it stays null until the first progress event arrives.
	 */
	private static RemoteViews contentView;

	private String mProgressNumberFormat;
	private static NumberFormat mProgressPercentFormat;
	private static ProgressBar mProgBar;
	private String url;

	/**
	 * Builds a new notification with maximum priority (API 16 and up) and posts it under id 102,
	 * replacing any earlier one. total is the number of bytes received and len the expected
	 * length: the bar gets len as its maximum and total as its progress, and a negative len
	 * (unknown length) makes the bar indeterminate. With a known length the bold percent text is
	 * total/len, so 512 of 2048 bytes gives 0.25, shown as "25%". The text is skipped until
	 * initFormats has run.
	 */
	public static void showStatusBar(Context ctx, int total, int len, int p) {
		notificationManager = (NotificationManager) ctx
				.getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		String packageName = ctx.getPackageName();
		contentView = new RemoteViews(packageName,
				R.layout.notify_download_layout);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			notification.priority = Notification.PRIORITY_MAX;
		contentView.setProgressBar(R.id.pb_container_load, len, total, len < 0);
		String text = ctx.getResources()
				.getString(R.string.down_load_notify_text);
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = text;
		notification.contentView = contentView;
		if (mProgressPercentFormat != null && len > 0) {
			double percent = (double) total / len;
			SpannableString spanText = new SpannableString(mProgressPercentFormat.format(percent));
			spanText.setSpan(new StyleSpan(Typeface.BOLD), 0,
					spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentView.setTextViewText(R.id.tv_sub_head_title, spanText);
		}
		if (contentView != null) {
		}
		notificationManager.notify(102, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (Controller.eventBus.isRegistered(this))
			Controller.eventBus.unregister(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// Registering before the task starts means the first progress event already has a
			// receiver.
			if (!Controller.eventBus.isRegistered(this))
				Controller.eventBus.register(this);
			// The URL is read once here; a missing "down_app" entry leaves down_load_url null, so
			// new URL fails inside the task and the error path of onPostExecute follows.
			SharedPreferences sharedPre = this.getApplicationContext()
					.getSharedPreferences(GloableParams.SP_NAME,
							Context.MODE_PRIVATE);
			if (sharedPre != null)
				down_load_url = sharedPre.getString("down_app", null);
			initFormats();
			startDownTask();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called by Controller.eventBus for posted HContext events, acting only on the four listed
	 * tags and only on NOTIFY_DOWN_APK_PROGRESS. The params arrive as strings and are parsed with
	 * Integer.valueOf. The first event, while contentView is null, creates the notification; later
	 * events update the same RemoteViews in place and post id 102 again.
	 */
	public void onEventMainThread(HContext context) {
		if (context.tag.equals("MainActivity")
				|| context.tag.equals("SettingFragment")
				|| context.tag.equals("FindFragment")
				|| context.tag.equals("SecondaryWebAcitvity"))
			switch (context.rquest_tag) {
			case NOTIFY_DOWN_APK_PROGRESS:
				// On API 15 and below the event is ignored, so no progress is shown.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					String total = context.params.get("total");
					String total_len = context.params.get("total_len");
					if (contentView == null) {
						DownLoadNotify.showStatusBar(getApplicationContext(),
								Integer.valueOf(total),
								Integer.valueOf(total_len), 0);
						return;
					}
					contentView.setProgressBar(R.id.pb_container_load,
							Integer.valueOf(total_len),
							Integer.valueOf(total), Integer.valueOf(total_len) < 0);
					if (mProgressPercentFormat != null && Integer.valueOf(total_len) > 0) {
						double percent = (double) Integer.valueOf(total)
								/ Integer.valueOf(total_len);
						SpannableString spanText = new SpannableString(
								mProgressPercentFormat.format(percent));
						spanText.setSpan(new StyleSpan(Typeface.BOLD), 0,
								spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						contentView.setTextViewText(R.id.tv_sub_head_title,
								spanText);
					}
					notificationManager.notify(102, notification);
				}
				break;
			default:
				break;
			}
	}

	static WiFiAsyncTask task = null;
	static Thread thread;

	/**
	 * Creates and starts the download task; the task's own file field, not the static one, carries
	 * the downloaded file from doInbackgroud to onPostExecute.
	 */
	public synchronized void startDownTask() {
		task = new WiFiAsyncTask() {
			public File file;

			// Marks a download as running, lowers the thread priority, then picks the target name
			// from GloableParams.TAG: the two update screens save as EnjoyWifi.apk, and the web
			// screen uses discover_down_title and also shows that title in the notification. Any
			// other tag leaves file null, and a thrown exception is only printed, so both cases
			// end in the error branch of onPostExecute.
			protected void doInbackgroud() {
				try {
					GloableParams.isDownloadApk = true;
					android.os.Process
							.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
					if (GloableParams.TAG.equals("MainActivity")) {
						file = getFileFromServer(down_load_url, "MainActivity",
								"EnjoyWifi.apk");
						return;
					} else if (GloableParams.TAG.equals(SettingFragment.TAG)) {
						file = getFileFromServer(down_load_url,
								SettingFragment.TAG, "EnjoyWifi.apk");
						return;
					} else if (GloableParams.TAG
							.equals("SecondaryWebAcitvity")) {
						if (contentView != null)
							contentView.setTextViewText(
									R.id.tv_wifi_name,
									""
											+ GloableParams.discover_down_title);
						file = getFileFromServer(down_load_url,
								"SecondaryWebAcitvity",
								GloableParams.discover_down_title + "");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Clears the running flag and the notification before acting on the result. Analytics
			// are logged only for downloads started from the two update screens, but every
			// downloaded file is handed to VersonUtil.installApk. Stopping the service at the end
			// leads to onDestroy, which unregisters from the event bus.
			protected void onPostExecute() {
				GloableParams.isDownloadApk = false;
				if (notificationManager != null)
					notificationManager.cancel(102);
				if (MainActivity.down_load_dialog != null)
					MainActivity.down_load_dialog.dismiss();
				if (SettingFragment.down_load_dialog != null)
					SettingFragment.down_load_dialog.dismiss();
				if (file != null) {
					if (GloableParams.TAG.equals("MainActivity")
							|| GloableParams.TAG.equals(SettingFragment.TAG))
						versionUpdate(getApplicationContext());
					VersonUtil.installApk(file, getApplicationContext());
				} else {
					if (GloableParams.mAcitvity != null)
						PromptManager.showMyToast(
								getResources().getString(
										R.string.download_error_toast),
								getApplicationContext());
				}
				stopService(getApplicationContext());
			}
		};
		thread = task.executeThread();
	}

	static long lastTime = System.currentTimeMillis();

	/**
	 * Together with lastTime, this throttles progress events. Both are static and shared by all
	 * downloads in the process.
	 */
	private static boolean isFirst = true;

	/**
	 * Streams path into a file named title under the external storage root and returns it, or
	 * returns null when external storage is not mounted. The canonical-path check rejects names
	 * that leave the root: "../x" resolves outside it and throws IOException. Progress goes out as
	 * HContext events tagged with tag, carrying bytes so far and the server's content length,
	 * which is -1 when unknown. The streams are closed in finally even when reading fails, and any
	 * exception propagates to the caller.
	 */
	public static File getFileFromServer(String path, String tag, String title)
			throws Exception {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File baseDir = Environment.getExternalStorageDirectory();
			File file = new File(baseDir, title);
			if (!file.getCanonicalPath().startsWith(
					baseDir.getCanonicalPath() + File.separator))
				throw new IOException("Invalid file name: " + title);
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			int total_len = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			try {
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					// lastTime is reset after each post, so the 2000 ms gap counts from the
					// previous update, not from the start of the download.
					if (isFirst
							|| (lastTime != 0 && (System.currentTimeMillis()
									- lastTime > 2000))) {
						isFirst = false;
						HContext context = new HContext(GloableParams.context,
								ReqEnum.NOTIFY_DOWN_APK_PROGRESS, tag);
						context.params.put("total", total + "");
						context.params.put("total_len", total_len + "");
						Controller.eventBus.post(context);
						lastTime = System.currentTimeMillis();
					}
				}
			} finally {
				fos.close();
				bis.close();
				is.close();
				conn.disconnect();
			}
			return file;
		} else {
			return null;
		}
	}

	/**
	 * Logs the same device id, version name and formatted time both to Umeng, under a fixed event
	 * id with value 1, and to Flurry as VERSION_UPDATE.
	 */
	private static void versionUpdate(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("imei", Util.getDeviceId(context));
		map.put("version", VersonUtil.getVersionName(context));
		map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
		MobclickAgent.onEventValue(context, "1123581328", map, 1);

		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("imei", Util.getDeviceId(context));
		articleParams.put("version", VersonUtil.getVersionName(context));
		articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
		FlurryAgent.logEvent("VERSION_UPDATE", articleParams);
	}

	/**
	 * This must run before progress arrives, because the percent text is skipped while
	 * mProgressPercentFormat is null. The percent format allows no fraction digits, so 0.257 is
	 * shown as "26%".
	 */
	private void initFormats() {
		mProgressNumberFormat = "%1d/%2d";
		mProgressPercentFormat = NumberFormat.getPercentInstance();
		mProgressPercentFormat.setMaximumFractionDigits(0);
	}

	@Override
	public boolean stopService(Intent name) {
		// Both this and onDestroy check isRegistered first, so running both does not unregister
		// twice.
		if (Controller.eventBus.isRegistered(this))
			Controller.eventBus.unregister(this);
		return super.stopService(name);
	}

	/**
	 * Stops this service by class through the given context, which lets the task's callback end
	 * the service.
	 */
	private static void stopService(Context ctx) {
		Intent i = new Intent(ctx, DownLoadNotify.class);
		ctx.stopService(i);
	}
}
