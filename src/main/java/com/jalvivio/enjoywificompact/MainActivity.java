/*
 * Hosts the main screen: it places a LinkFragment in ll_main, starts EnjoyWifiService and asks the
 * server for a newer app version. Network replies and download progress arrive as HContext events
 * on Controller.eventBus, and onEventMainThread handles those tagged with MainActivity.TAG. A
 * newer version opens an update dialog, which may be forced; its confirm button opens a progress
 * dialog and starts the DownLoadNotify service. The progress views live in static fields that
 * later progress events update. mInstance holds the current activity for the static dialog
 * methods, so they need onCreate to have run first.
 */
package com.jalvivio.enjoywificompact;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.db.base.dao.MessageDao;
import com.jalvivio.enjoywificompact.function.link.LinkFragment;
import com.jalvivio.enjoywificompact.function.link.WifiInfoMgr;
import com.jalvivio.enjoywificompact.function.mine.UserInfoManager;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.jalvivio.enjoywificompact.util.DownLoadNotify;
import com.jalvivio.enjoywificompact.util.Logger;
import com.jalvivio.enjoywificompact.util.PhoneStateUtil;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.util.Util;
import com.jalvivio.enjoywificompact.util.VersonUtil;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gcm.GCMRegistrar;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends FragmentActivity {
	
	public static final String TAG = "MainActivity";
	/**
	 * Set in onCreate and used by the static dialog and upload methods as their Context; null
	 * until the first onCreate.
	 */
	private static MainActivity mInstance;
	private static final int MAIN_CLOSE_DRAWER = 100;
	private static final int ADJUST_CURRENT_ITEM = 110;
	private static final int GET_GCM_TOKEN = 120;
	/**
	 * Message that clears is_intent; it is sent 500 ms after a resume that follows onNewIntent.
	 */
	public static final int DELAY_INTENT = 130;
	/**
	 * Download URL from the latest version reply, also stored under down_app.
	 */
	public static String apk_url;
	public static ImageView iv_mine_new_message;
	private Fragment mLastFrag;
	private LinearLayout ll_main;
	/**
	 * Taken from the latest non-null version reply and read when alterVersionDialog builds its
	 * buttons; being static, it outlives the activity instance.
	 */
	private static boolean is_force_update = false;
	private MessageDao messageDao;
	public static List<com.jalvivio.enjoywificompact.db.bean.Message> listMessage = new ArrayList<com.jalvivio.enjoywificompact.db.bean.Message>();
	
	public static MainActivity getmInstance() {
		return mInstance;
	}
	
	/**
	 * Reacts to ACTION_CLOSE_SYSTEM_DIALOGS: for reason homekey it moves the whole task to the
	 * back, and recentapps or any other reason is ignored. It is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		   String SYSTEM_REASON = "reason";
		   String SYSTEM_HOME_KEY = "homekey";
		   String SYSTEM_HOME_KEY_LONG = "recentapps";
		   @Override
		   public void onReceive(Context context, Intent intent) {
		    String action = intent.getAction();
		   //已安安卓官方文档解释，当发生HOME键点击事件时，系统会产生一个Intent.ACTION_CLOSE_SYSTEM_DIALOGS 的Action
		    if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
		     //获取事件发生原因
		     String reason = intent.getStringExtra(SYSTEM_REASON);
		     if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {//点击home键
		      moveTaskToBack(true);
		     } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {//长按home键 
		         
		      }
		     }
		   }
		  };
	
	/**
	 * Only DELAY_INTENT is handled; every other what value is ignored.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case DELAY_INTENT:
				is_intent = false;
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enjoy_wifi);
		// The globals are filled first; downLoadApk later posts its notification with
		// GloableParams.context.
		GloableParams.disply = PhoneStateUtil.getDisplay(this);
		GloableParams.context=getApplicationContext();
		
		//home键物理按键
		IntentFilter filters = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(mHomeKeyEventReceiver, filters);
		
		mInstance = MainActivity.this;
		// Created before any progress event can be handled; onEventMainThread checks it for null
		// before formatting.
		mProgressPercentFormat = NumberFormat.getPercentInstance();
		initView();
		initDate();
		// Registered before the version check goes out, so that a quick reply is not lost.
		Controller.eventBus.register(this);
		startEnjoyService();
		// While GloableParams.isDownloadApk is true, no version check is sent.
		if(!GloableParams.isDownloadApk){
			checkVersion();
		}
		updateFirstStaties();
	}
	
	
	/**
	 * The custom animations are set before replace so they apply to this transaction, and commit
	 * schedules the change rather than running it at once.
	 */
	protected void replaceFragment(int container, Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.book_detail_collect_in, R.anim.book_detail_collect_out);
		ft.replace(container, fragment).commit();
	}
	/**
	 * 第一次安装更新统计数据
	 */
	private void updateFirstStaties() {
		// Runs until IS_FIRST_UPLOAD is true. A missing key counts as false, so a fresh install
		// uploads; it is skipped while SpUtil has no preferences.
		if(SpUtil.getSp() != null && !SpUtil.getSp().getBoolean("IS_FIRST_UPLOAD", false)){
			Util.getFirstUserStatis(mInstance);
		}
		
	}
	private void initView() {
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
	}

	private void initDate() {
		link = new LinkFragment();
		replaceFragment(R.id.ll_main, link); 
		
	}
	
	private void startEnjoyService() {
		Intent intent = new Intent(MainActivity.this, EnjoyWifiService.class);
		startService(intent);
	}
	/**
	 * The code extra of the latest new intent, or 2 when it is absent.
	 */
	int id;
	/**
	 * True from onNewIntent until DELAY_INTENT clears it, about 500 ms after the next onResume.
	 */
	boolean is_intent = false;
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the launching one.
		setIntent(intent);
		id = intent.getIntExtra("code", 2);
		is_intent = true;
	}

	/**
	 * The event bus calls this on the main thread. Events with another tag are ignored, and
	 * request types other than the two cases leave the switch without effect.
	 */
	public void onEventMainThread(HContext event) {
		if (event.tag.equals(MainActivity.TAG)) {
			String total_len;
			switch (event.rquest_tag) {
			
			case CHECK_ENJOY_WIFI_VERSION:
				@SuppressWarnings("unchecked")
				Map<String,String> map= (HashMap<String, String>) event.result;
				// A non-null map means the server offered a newer version; null means none, and
				// new_version is cleared.
				if(map != null){
					SpUtil.putBoolean("new_version", true);
					apk_url=map.get("url");
					GloableParams.TAG= MainActivity.TAG;
					// The response must contain force_update, and only the exact string "true"
					// forces the update.
					is_force_update = map.get("force_update").equals("true");
					SpUtil.putString("down_app", apk_url);
					alterVersionDialog();
				}else{
					SpUtil.putBoolean("new_version", false);
				}
				break;
				
			case NOTIFY_DOWN_APK_PROGRESS:
				// total is the amount downloaded so far and total_len the full size, both parsed
				// from strings; updates are dropped until downLoadApk has created down_progress.
				total_len = event.params.get("total");
				if(down_progress!=null){
					down_progress.setMax(Integer.valueOf(event.params.get("total_len")));
					down_progress.setProgress(Integer.valueOf(total_len));
					// A server that sends no length reports -1: no percentage then.
					down_progress.setIndeterminate(Integer.valueOf(event.params.get("total_len")) < 0);
					if(mProgressPercentFormat != null && Integer.valueOf(event.params.get("total_len")) > 0){
						// The cast applies to the numerator before dividing, so this is
						// floating-point division, not integer division: 512 of 2048 gives 0.25.
						double ratio =( double ) (Integer.valueOf(total_len)) / (Integer.valueOf(event.params.get("total_len")));
						// getPercentInstance formats the ratio as a whole percentage in the
						// default locale, e.g. 0.25 as 25%, and the whole text is then made bold.
						SpannableString tmp = new SpannableString(mProgressPercentFormat.format(ratio));
						tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv_progress.setText(tmp);
					}
				}
				
				break;

			}
		}
	}
	//更新检测
	private void checkVersion() {
		// The reply comes back as an HContext tagged MainActivity.TAG with
		// CHECK_ENJOY_WIFI_VERSION, handled in onEventMainThread; the versionCode is sent as a
		// decimal string, e.g. 42 as "42".
		HContext hContext=new HContext(mInstance,ReqEnum.CHECK_ENJOY_WIFI_VERSION,MainActivity.TAG);
		int version=VersonUtil.getVersionCode(mInstance);
		hContext.params.put("version",""+version);
		UserInfoManager.checkVersion(hContext);
	}
	/**
	 * Set by downLoadApk and updated by progress events; after the dialog is dismissed they still
	 * point at its views, so later events keep updating them.
	 */
	private static TextView tv_progress;
	private static ProgressBar down_progress;
	private static ImageButton ib_dismiss_dialog;
	
	/**
	 * Shows the update prompt. bt_sure gets the cancel text and dismisses, while bt_cancle gets
	 * the confirm text and starts the download; for a forced update ll_cancel is hidden and the
	 * dialog cannot be cancelled.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void alterVersionDialog() {		
		View check_view = View.inflate(mInstance, R.layout.check_version_dialog, null);
		final Dialog myDialog=new Dialog(mInstance, R.style.MyDialogStyle);
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.show();
		myDialog.getWindow().setContentView(check_view);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets views in the dialog bring up the soft keyboard.
		myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Button bt_sure = (Button) check_view.findViewById(R.id.bt_sure);
		bt_sure.setText(R.string.pop_del_config_cancel);
		LinearLayout ll_cancel = (LinearLayout)check_view.findViewById(R.id.ll_cancel);
		if(is_force_update){
			ll_cancel.setVisibility(View.GONE);
			myDialog.setCancelable(false);
			myDialog.setCanceledOnTouchOutside(false);
			
			TextView title_show_message = (TextView) check_view.findViewById(R.id.title_show_message);
			title_show_message.setText(R.string.to_update);
			
			myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  
                
		         @Override  
		            public boolean onKey(DialogInterface dialog, int keyCode,  
		                    KeyEvent event) {  
		                // Only the search key is consumed; back is already blocked by
		                // setCancelable(false), so back alone does not close the forced dialog.
		                boolean bl=false; 
		                switch (keyCode) {  
		                case KeyEvent.KEYCODE_SEARCH: 
		                bl=true;  
		                break;  
		                } 
		               return bl;  
		            }  
		        }); 
		}else{
			ll_cancel.setVisibility(View.VISIBLE);
			bt_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
		}
		Button bt_cancle = (Button) check_view.findViewById(R.id.bt_cancle);
		bt_cancle.setText(R.string.pop_del_config_confirm);
		bt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress dialog is built before the DownLoadNotify service starts, and only
				// then is the prompt closed.
				downLoadApk();
				Intent intent = new Intent(mInstance, DownLoadNotify.class);
				mInstance.startService(intent);
				myDialog.dismiss();
			}
		});
	}
	/**
	 * The current download progress dialog, replaced each time downLoadApk runs.
	 */
	public static Dialog down_load_dialog;
	
    private NumberFormat mProgressPercentFormat;
	public static void downLoadApk() {
		// The status-bar notification is posted only on API 15 and above; the dialog is shown on
		// every version.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			DownLoadNotify.showStatusBar(GloableParams.context, 1,0, 0);
		}
		View check_view = View.inflate(mInstance, R.layout.dialog_update, null);
		down_progress = (ProgressBar) check_view.findViewById(R.id.pb_container_load);
		tv_progress = (TextView) check_view.findViewById(R.id.tv_progress);
		ib_dismiss_dialog = (ImageButton) check_view.findViewById(R.id.ib_dismiss_dialog);
		down_load_dialog = new Dialog(mInstance, R.style.MyDialogStyle);
		down_load_dialog.setCanceledOnTouchOutside(false);
		down_load_dialog.show();
		down_load_dialog.getWindow().setContentView(check_view);
		down_load_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		down_load_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  
		    @Override  
		    public boolean onKey(DialogInterface dialog, int keyCode,  
		            KeyEvent event) {             
		        // onKey runs on both key down and key up, so any key press dismisses the dialog:
		        // search is consumed and other keys still get default handling. Dismissing only
		        // hides the dialog and does not stop the DownLoadNotify service.
		        switch (keyCode) {  
		        case KeyEvent.KEYCODE_SEARCH:
		        	down_load_dialog.dismiss();
		        	return true; 
		        default: 
		        	down_load_dialog.dismiss(); 
		        	return false;  
			        
		        } 
		       
		    }  
		}); 
		
	
		ib_dismiss_dialog.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				
				down_load_dialog.dismiss();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		//Facebook
		AppEventsLogger.activateApp(this);
		Logger.i("----->", "MainActivity is onResume");
		//加载语言
		initLanguage();
		// After onNewIntent, is_intent is cleared 500 ms into this resume.
		if(is_intent){
			mHandler.sendEmptyMessageDelayed(DELAY_INTENT, 500);
		}
		
		// onCreate already registers; checking first keeps the same subscriber from being
		// registered twice.
		if(!Controller.eventBus.isRegistered(this)){
			Controller.eventBus.register(this);
		}
		
		MobclickAgent.onPageStart("MainActivity"); // 统计页面
		MobclickAgent.onResume(this);//放在每个 Activity 的 onResume()方法里 
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
		MobclickAgent.onPause(this);
		if (SpUtil.getSp() != null){
			SpUtil.getSp().getBoolean("main_is_showing", false);
		}
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registrations from onCreate and onResume, and also drops any GCM
		// registration.
		unregisterReceiver(mHomeKeyEventReceiver);
		if(Controller.eventBus.isRegistered(this)){
			Controller.eventBus.unregister(this);
		}
		if(GCMRegistrar.isRegistered(this)){
			GCMRegistrar.unregister(this);
		}
	}
	
	
	public LinkFragment link;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Back first closes the LinkFragment drawer when it is open; otherwise it goes to the home
		// screen and leaves this activity running instead of finishing it.
		if (LinkFragment.isShowingDraw && LinkFragment.id_drawerlayout != null) {
			LinkFragment.id_drawerlayout.closeDrawer(Gravity.START);
		} else {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	class MyFragListener implements FragClickListener {

		@Override
		public void onClick(String fromId, String extra) {
		}

	}

	/**
	 * Callback for fragment clicks that carries a source id and an extra string; MyFragListener
	 * ignores both.
	 */
	public interface FragClickListener {
		public void onClick(String fromId, String extra);
	}

	/**
	 * Marks set_language as change and restarts this activity; the new instance's onResume
	 * reapplies the language through initLanguage.
	 */
	public void changeLanguahe() {
		SpUtil.putString("set_language", "change");
		this.finish();
		Intent mIntent = new Intent(this,MainActivity.class);
		startActivity(mIntent);
	}
	
	/**
	 * Needs mInstance to be set. The reply carries MainActivity.TAG, but onEventMainThread has no
	 * case for UPLOAD_GCM_TOKEN, so nothing here reacts to it.
	 */
	public static void doUploadGcmToken(){
		HContext hContext = new HContext(getmInstance(),ReqEnum.UPLOAD_GCM_TOKEN, MainActivity.TAG);
		WifiInfoMgr.uploadGcmToken(hContext);
	}
	
	/**
	 * Resolves the stored language name to a Locale, records the name in GloableParams and
	 * preferences, then applies it. "Indonesia" gives in_ID, any other stored name gives en_US,
	 * and an empty value derives the name from the device locale.
	 */
	@SuppressWarnings("deprecation")
	private void initLanguage() {
		String language = "";
		if(SpUtil.getSp() != null){
			language = SpUtil.getSp().getString("language", "");
		}
		Locale currentLocale;
		if(language == null || language.equals("")){
			currentLocale = Locale.getDefault();
			// Only a default locale that prints exactly in_ID selects Indonesia; any other gives
			// English, while the device locale itself is still applied on this run.
			if(currentLocale.toString().equals("in_ID")){
				GloableParams.language = "Indonesia";
			}else{
				GloableParams.language = "English";
			}
		}else if(language.equals("Indonesia")){
			currentLocale = new Locale("in","ID");
			GloableParams.language = language;
		}else{
			currentLocale = new Locale("en","US");
			GloableParams.language = language;
		}
		// Writing the resolved name back settles the language on the first run: on a fr_FR device
		// with nothing stored, English is saved, and later resumes apply en_US.
		SpUtil.putString("language", GloableParams.language+"");
		Util.initLanguage(this, currentLocale);
	}

}
