/*
 * Keeps the app's dialogs, toasts and popup windows in static fields, so a show method can build
 * and display one and a matching close method can later dismiss the same instance. Most loading
 * and common dialogs are rebuilt only when the stored one is absent or already hidden, so repeated
 * show calls while one is visible do nothing. Close methods reach only the instance from the
 * latest show call, because each new show overwrites the field. Toasts are either throttled
 * through the shared exitTime stamp or cancel the previous stored toast before replacing it.
 * Several methods place their toast or popup by reading the visible frame of
 * GloableParams.mAcitvity, so that activity must be set before they run.
 */
package com.jalvivio.enjoywificompact.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.view.widget.AutoHideSoftDialog;
import com.jalvivio.enjoywificompact.view.widget.CustomDialog;
import com.jalvivio.enjoywificompact.view.widget.CustomTransParentDialog;
import com.jalvivio.enjoywificompact.view.widget.LoadShareDialog;
import com.jalvivio.enjoywificompact.view.widget.LoadTransDialog;
import com.jalvivio.enjoywificompact.view.widget.TransParentDialog;

public class PromptManager {
	private static final boolean isShow = true;
	// progressDialog
	private static ProgressDialog dialog;
	protected static AutoHideSoftDialog autoHide;
	// 有透明度的Dialog
	private static TransParentDialog transparentDialog;
	// 有透明度的LoadingDialog
	private static LoadTransDialog loadTransDialog;
	// 自定义loadingDialog
	private static LoadShareDialog loadShareDialog;
	// 自定义透明dialog
	private static CustomTransParentDialog customDialog;
	// 自定义dialog
	private static CustomDialog myDialog;
	private static CustomTransParentDialog myCustomDialog;
	/**
	 * Dialog used by showDisMissDialog and closeAutoHideDialog below API 11, where the themed
	 * AlertDialog.Builder constructor is unavailable.
	 */
	static Dialog lowDialog;
	/**
	 * API 11 and above counterpart of lowDialog; the two close paths choose between them with the
	 * same SDK check as the show path.
	 */
	static AlertDialog dialog_hide;

	// popuwindow
	private static PopupWindow pop_select;
	
	/**
	 * Time of the last toast accepted by either showToast overload; both share it, so a string
	 * toast also blocks a resource-id toast for two seconds.
	 */
	private static long exitTime = 0;

	/**
	 * Last toast from showMyToast or showMyStylePop; the int overload and showMyStylePop cancel it
	 * before building a new one.
	 */
	private static Toast toast;

	/**
	 * 显示Progress
	 */
	public static void showProgressDialog(Context context) {
		// Dismissing first keeps repeated calls from stacking progress dialogs, since the field is
		// then overwritten and the earlier dialog could no longer be closed.
		closeProgressDialog();
		dialog = new ProgressDialog(context);
		dialog.setTitle(R.string.app_name);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("请等候，数据加载中……");
		dialog.show();
	}

	/**
	 * 关闭Progress
	 */
	public static void closeProgressDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 透明的loadDialog
	 */
	public static void showTransParentDialog(Context context) {
		// A new dialog is built only when none is showing, so a second call while visible does
		// nothing and a hidden instance is replaced rather than shown again.
		if (transparentDialog == null || !transparentDialog.isShowing()) {
			transparentDialog = new TransParentDialog(context,
					R.style.transparentDialog);
			Window win = transparentDialog.getWindow();
			// A fresh LayoutParams replaces the window attributes as a whole, keeping only the
			// centered gravity.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.gravity = Gravity.CENTER;
			win.setAttributes(params);
			transparentDialog.setCanceledOnTouchOutside(false);
			transparentDialog.show();
		}
	}

	/**
	 * share的loadDialog
	 */
	public static void showLoadSharetDialog(Context context) {
		// Same rebuild-only-when-hidden rule as showTransParentDialog, for the share loading
		// dialog.
		if (loadShareDialog == null || !loadShareDialog.isShowing()) {
			loadShareDialog = new LoadShareDialog(context,
					R.style.transparentDialog);
			Window win = loadShareDialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.gravity = Gravity.CENTER;
			win.setAttributes(params);
			loadShareDialog.setCanceledOnTouchOutside(false);
			loadShareDialog.show();
		}
	}

	/**
	 * 关闭透明的loadDialog
	 */
	public static void closeTransParentDialog() {
		if (transparentDialog != null && transparentDialog.isShowing()) {
			try {
				transparentDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 关闭share的LoadingDialog
	 */
	public static void closeLoadSharetDialog() {
		if (loadShareDialog != null && loadShareDialog.isShowing()) {
			try {
				loadShareDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 关闭Loading Dialog
	 */
	public static void closeLoadingDialog() {
		if (loadTransDialog != null && loadTransDialog.isShowing()) {
			try {
				loadTransDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 在指定位置显示自定义Dialog
	 */
	public static CustomDialog showCustomDialog(Context context, View view,
			int x, int y) {
		// Unlike the loading dialogs, a new dialog is built on every call and the previous
		// reference is overwritten, so closeCustomDialog reaches only the latest one.
		myDialog = new CustomDialog(context, R.style.MyDialogStyle, view);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard work with input fields inside the
		// supplied view.
		myDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window win = myDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// x and y are offsets from the centered position; for example x = 0, y = 100 moves the
		// dialog 100 px vertically from the center.
		params.x = x;
		params.y = y;
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();
		return myDialog;

	}

	/**
	 * 显示通用的自定义Dialog
	 */
	public static synchronized void showCommonDialog(Context context,
			View layout, int gravity, boolean isCanceledOnTouchOutside) {
		// Dialog隐藏时重新生成对象
		if (customDialog == null || !customDialog.isShowing()) {
			// The supplied layout becomes the dialog content; gravity and outside-touch behaviour
			// come from the caller instead of being fixed.
			customDialog = new CustomTransParentDialog(context,
					R.style.transparentDialog, layout);
			Window win = customDialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.gravity = gravity;
			win.setAttributes(params);
			customDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
			customDialog.show();
		}
	}

	/**
	 * 显示需要手动关闭的Dialog
	 */
	public static synchronized void showDisMissDialog(Context context,
			View layout, EditText edit) {
		// API 11以下没有带主题的AlertDialog.Builder，改用Dialog
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (dialog_hide == null || !dialog_hide.isShowing()) {
				// The themed Builder constructor exists only from API 11, which is why the lower
				// branch builds a plain Dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogStyle);
				dialog_hide = builder.create();
				dialog_hide.setCanceledOnTouchOutside(false);
				// show comes before setContentView because AlertDialog installs its own content
				// when first shown; setting the layout afterwards makes the caller's view the one
				// that stays.
				dialog_hide.show();
				dialog_hide.getWindow().setContentView(layout);
				// Cleared after show so the keyboard can reach EditText fields in the replaced
				// content.
				dialog_hide.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			}

		} else {

			if (lowDialog == null || !lowDialog.isShowing()) {
				lowDialog = new Dialog(context, R.style.MyDialogStyle);
				lowDialog.setCanceledOnTouchOutside(false);
				lowDialog.show();
				lowDialog.getWindow().setContentView(layout);
				lowDialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			}

		}
	}

	/**
	 * 关闭showDisMissDialog显示的Dialog
	 */
	public static void closeAutoHideDialog() {
		// Uses the same SDK branch as showDisMissDialog so it dismisses the instance that branch
		// created.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (dialog_hide != null && dialog_hide.isShowing()) {
				dialog_hide.dismiss();
			}

		} else {
			if (lowDialog != null && lowDialog.isShowing()) {
				lowDialog.dismiss();
			}

		}

	}

	/**
	 * Dismisses the dialog stored by showCommonDialog.
	 */
	public static void closeMyCustomDialog() {
		if (customDialog != null && customDialog.isShowing()) {
			customDialog.dismiss();
		}
	}
	/**
	 * Dismisses the dialog returned by the latest showCustomDialog call.
	 */
	public static void closeCustomDialog() {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}
	/**
	 * showNoNetwork
	 */
	public static void showNoNetWork(final Context context) {
		// The dialog is not stored, so no close method here can dismiss it; the settings button
		// opens the system wireless settings screen by explicit component name.
		new AlertDialog.Builder(context).setIcon(R.drawable.ic_launcher)
				.setTitle(R.string.app_name).setMessage("当前无网络").setPositiveButton(
						"设置", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								intent.setClassName("com.android.settings",
										"com.android.settings.WirelessSettings");
								context.startActivity(intent);
							}
						}).setNegativeButton("知道了", null).show();
	}


	/**
	 * Toast
	 */
	public static void showToast(Context context, String msg) {
		// The vertical offset is one third of the visible frame height of GloableParams.mAcitvity,
		// not of the context passed in; a 1800 px frame gives a 600 px offset from center.
		Rect frame = new Rect();
		GloableParams.mAcitvity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.height() / 3;

		// A call within 2000 ms of the last accepted one is dropped, not queued; calls at 0, 1500
		// and 2100 ms show only the first and third, since the dropped call leaves exitTime
		// unchanged.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			exitTime = System.currentTimeMillis();
			
			// This local toast hides the static field, so showMyToast and showMyStylePop cannot
			// cancel it.
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
	        toast.setGravity(Gravity.CENTER, 0, statusBarHeight);
			
			// The inflated mytoast layout replaces the toast's default view, so the text must be
			// set on its toast_tv field.
			View view = View.inflate(context, R.layout.mytoast, null);
			TextView tv = (TextView) view.findViewById(R.id.toast_tv);
			tv.setText(msg);
			toast.setView(view);
			toast.show();
		} 
	}

	/**
	 * Toast
	 */
	public static void showToast(Context context, int msgResId) {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			exitTime = System.currentTimeMillis();
			Toast toast = Toast.makeText(context, msgResId, Toast.LENGTH_SHORT);
	        // Uses a fixed 25 px offset instead of the frame-based one in the string overload.
	        toast.setGravity(Gravity.CENTER, 0, 25);
			View view = View.inflate(context, R.layout.mytoast, null);
			TextView tv = (TextView) view.findViewById(R.id.toast_tv);
			tv.setText(msgResId);
			toast.setView(view);
			toast.show();
		}
	}

	/**
	 * ToastTest
	 */
	public static void showToastTest(Context context, String msg) {
		// Not throttled and keeps the default toast view, with long duration.
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 通用的错误提示信息
	 */
	public static void showErrorDialog(Context context, int msgId) {
		String message = context.getString(msgId);
		// Only a negative button is offered, so pressing it just closes the dialog.
		new AlertDialog.Builder(context).setIcon(R.drawable.ic_launcher)
				.setTitle(R.string.app_name).setMessage(message)
				.setNegativeButton("错误提示", null).show();
	}

	/**
	 * 自定义toast--string
	 */
	public static void showMyToast(final String text, final Context context) {

		Rect frame = new Rect();
		// With no activity recorded nothing is shown; the toast is built from
		// GloableParams.context rather than the argument.
		if(GloableParams.mAcitvity!=null){
			GloableParams.mAcitvity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.height() / 3;
			
			// Unlike the int overload, the previous toast is not canceled first, so rapid calls
			// queue one after another.
			toast = Toast.makeText(GloableParams.context, text,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 1, statusBarHeight);
			View view = View.inflate(
					GloableParams.context, R.layout.mytoast, null);
			TextView tv = (TextView) view.findViewById(R.id.toast_tv);
			tv.setText(text);
			toast.setView(view);
			toast.show();
		}
	}

	public static void showMyToast(int id, Context context) {
		// Canceling first makes a new message replace the current one instead of waiting behind
		// it.
		if (toast != null) {
			toast.cancel();
		}
		Rect frame = new Rect();
		if(GloableParams.mAcitvity!=null){
			GloableParams.mAcitvity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.height() / 3;
			toast = Toast.makeText(GloableParams.context, id,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, statusBarHeight);
			View view = View.inflate(
					GloableParams.context, R.layout.mytoast, null);
			TextView tv = (TextView) view.findViewById(R.id.toast_tv);
			tv.setText(id);
			toast.setView(view);
			toast.show();
		}
	}

	/** ************************PopWindow************************* */
	public static synchronized void showPopWindow(View view, View dropof) {
		// The popup is 20 px wider than its anchor and focusable; any earlier popup in pop_select
		// is overwritten without being dismissed.
		pop_select = new PopupWindow(view, dropof.getWidth() + 20,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it on older platforms; a transparent one adds no visible frame.
		pop_select.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop_select.showAsDropDown(dropof, 0, 0);
	}

	/**
	 * 自定义popWindow
	 */
	public static void showPopToast(View view, View mRootView,
			Activity context) {
		// The previous popup is dismissed before the field is reused, so only one toast-style
		// popup is on screen.
		if (pop_select != null && pop_select.isShowing()) {
			pop_select.dismiss();
		}

		Rect frame = new Rect();
		context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.height() / 3;

		pop_select = new PopupWindow(view,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		pop_select.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// mRootView only supplies the window to attach to; the popup is centered with a 1 px
		// horizontal offset and a vertical offset of a third of the frame height.
		pop_select.showAtLocation(mRootView, Gravity.CENTER, 1, statusBarHeight);
	}

	/**
	 * 自定义popWindow
	 */
	public static synchronized void showPopView(View view, View dropof) {
		pop_select = new PopupWindow(view,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		pop_select.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop_select.showAsDropDown(dropof, 0, 0);
	}

	/**
	 * colsePopWindow
	 */
	public static synchronized void closePopWindow() {
		// Only the popup stored by the most recent showPopWindow, showPopToast or showPopView call
		// is reached.
		if (null != pop_select) {
			if (pop_select.isShowing()) {
				pop_select.dismiss();
			}
		}
	}

	/**
	 * show自定义的LoadingDialog
	 */
	public static void showLoadingDialog(Context context, String message) {
		// Rebuilt only when no loading dialog is showing, like the other loading dialogs.
		if (loadTransDialog == null || !loadTransDialog.isShowing()) {
			loadTransDialog = new LoadTransDialog(context,
					R.style.transparentDialog);
			Window win = loadTransDialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.gravity = Gravity.CENTER;
			win.setAttributes(params);
			loadTransDialog.setCanceledOnTouchOutside(false);
			loadTransDialog.show();
		}
	}

	/**
	 * 自定义toast
	 */
	public static synchronized void showMyStylePop(int id) {
		// Cancels any current stored toast so the styled one replaces it immediately.
		if (toast != null) {
			toast.cancel();
		}

		Rect frame = new Rect();
		GloableParams.mAcitvity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.height() / 3;
		// The empty text is never seen, because setView below replaces the default view; id is a
		// layout resource to inflate, not a string.
		toast = Toast.makeText(GloableParams.context, "",
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, statusBarHeight);
		View view = View.inflate(GloableParams.context, id, null);
		toast.setView(view);
		toast.show();

		// 1.2秒后取消toast
		new WiFiAsyncTask() {

			// Waits 1200 ms so the long-duration toast is cut short at about 1.2 seconds.
			@Override
			protected void doInbackgroud() {
				try {
					Thread.sleep(1200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute() {
				super.onPostExecute();
				// Reads the static field when the wait ends, so a toast stored by showMyToast
				// during that window is canceled instead.
				if (toast != null) {
					toast.cancel();
				}
			}
		}.execute();

	}

}
