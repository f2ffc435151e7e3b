/*
 * Runs the launch screen: it starts a network check, asks for the operator splash image and, after
 * 1.5 seconds, opens either the guide screen on first launch or the main screen, which may show a
 * pushed HTML page first. Server replies come back on the event bus into onEventMainThread, which
 * routes them by tag and request type, while the mHandler messages do the navigation. listPush is
 * shared state: the push reply sets it and startMainActivity reads it. The display locale comes
 * from the saved language or, if there is none, from the device default.
 */
package com.jalvivio.enjoywificompact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.cache.ImageLoaclCache;
import com.jalvivio.enjoywificompact.exception.NetWorkException;
import com.jalvivio.enjoywificompact.function.link.WifiInfoMgr;
import com.jalvivio.enjoywificompact.function.link.WifiOperationInfo;
import com.jalvivio.enjoywificompact.function.mine.SplashWebViewContainer;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.jalvivio.enjoywificompact.util.Config;
import com.jalvivio.enjoywificompact.util.HtmlStorageHelper;
import com.jalvivio.enjoywificompact.util.ImageUtil;
import com.jalvivio.enjoywificompact.util.Logger;
import com.jalvivio.enjoywificompact.util.NetworkService;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.util.Util;
import com.jalvivio.enjoywificompact.util.WiFiAsyncTask;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SplashActiviy extends Activity
{
	
	private Activity mActivity;
	
	/**
	 * Message codes for mHandler: the three navigation targets and the network-check result.
	 */
	private static final int GOTO_MAINTABACTIVITY = 1000;
	private static final int GOTO_GUIDACTIVITY = 1001;
	private static final int GOTO_GUID_ACTIVITY_TUISONG = 1002;
	
	private static final int IS_CHECK_NET = 101;
	
	private ImageView iv_splash_bg;
	private RelativeLayout rl_splash_bg;
	/**
	 * Stays null until the TUI_SONG_PAGE reply arrives, so a delayed jump to the main screen
	 * before that reply goes straight to MainActivity.
	 */
	private List<String> listPush;
	private String TAG = "SplashActiviy";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enjoy_splash_layout);
		// The result comes back later through mHandler as an IS_CHECK_NET message.
		mHandler.post(mCheckRunable);
		rl_splash_bg = (RelativeLayout)findViewById(R.id.rl_splash_bg);

		iv_splash_bg = (ImageView)findViewById(R.id.iv_splash_bg);
		
		GloableParams.context = getApplicationContext();
		
		mActivity = this;
		// The operator's splash image (operation 10) comes back as GET_OPERATION_INFO under TAG;
		// registered first, so that a quick reply is not lost.
		Controller.eventBus.register(this);
		HContext hContext = new HContext(mActivity, ReqEnum.GET_OPERATION_INFO, TAG);
		hContext.params.put("id", "[" + Config.SPLASH_PAGE_IMAGE + "]");
		WifiInfoMgr.getWifiOperation(hContext);
		// The class name is only checked for being non-empty; the answer comes from the shared
		// guide_activity flag.
		boolean mFirst = isFirstEnter(mActivity, mActivity.getClass().getName());
		if (mFirst)
		{
			Message msg = new Message();
			msg.what = GOTO_GUIDACTIVITY;
			// The first launch shows the splash for 1500 ms, then goes to the guide, adds the
			// shortcut and turns on auto login.
			mHandler.sendMessageDelayed(msg, 1500);
			SpUtil.putBoolean("isAutoLogin", true);
			Util.getFirstUserStatis(mActivity);
		}
		else
		{
			mHandler.sendEmptyMessageDelayed(GOTO_MAINTABACTIVITY, 1500);
			// The pushed pages come back as TUI_SONG_PAGE under TAG, before the main screen opens.
			WifiInfoMgr.getPushPages(new HContext(mActivity, ReqEnum.TUI_SONG_PAGE, TAG));
		}
		
	    
		//语言设定
		String language = "";
        if(SpUtil.getSp() !=null){
           language =  SpUtil.getSp().getString("language","");
        }
        Locale currentLocale = null;
        // Any saved value other than "Indonesia" selects en_US.
        if(language != null && !language.equals("")){
               if(language.equals("Indonesia")){
            	   currentLocale = new Locale("in","ID");
            	   GloableParams.language = language;
               }else{
            	   currentLocale = new Locale("en", "US");
            	   GloableParams.language = language;
               }
        }else{
               // With no saved choice the device locale is used as it is, and only its label is
               // derived: for example in_ID gives "Indonesia", while en_GB or any other locale
               // gives "English".
               currentLocale = Locale.getDefault();
               if(currentLocale.toString().equals("in_ID")){
            	   GloableParams.language = "Indonesia";
            	}else{
            		GloableParams.language = "English";
            	}
        }
		
        // The label is saved, so later launches take the saved-language branch.
        SpUtil.putString("language", GloableParams.language+"");
        Util.initLanguage(this, currentLocale);
        MobclickAgent.openActivityDurationTrack(false); 
	}
	
	private boolean isFirstEnter(Context context, String className)
	{
		// A null context or an empty class name counts as not first, so the guide is skipped.
		if (context == null || className == null || "".equalsIgnoreCase(className)) 
		{
			return false;
		}
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences("wifi_pref", MODE_PRIVATE);
        
		String mResultStr = mSharedPreferences.getString("guide_activity", "");
		// A missing key reads as "", so it counts as a first launch; only the stored string
		// "false" (in any case) counts as seen.
		if (mResultStr.equalsIgnoreCase("false")){//引导页已经显示过
			return false;
		}else{
			return true;
		}
	
	}
	
	Runnable mCheckRunable=new Runnable(){
  		
        public void run() 
        {
        	// The network service is given mHandler and IS_CHECK_NET so it can post its answer
        	// back to this activity.
        	NetworkService.getNetworkService(SplashActiviy.this).getNetwor(mHandler,IS_CHECK_NET);
	    }
  		
  	};
  	
  	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler()
  	{
  		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg)
  		{
  			switch (msg.what)
  			{
				case GOTO_MAINTABACTIVITY:
					startMainActivity();
					break;
				case GOTO_GUIDACTIVITY:
					addShortcut();
					Intent mIntent2 = new Intent();
					mIntent2.setClass(mActivity, GuideActivity.class);
					mIntent2.putExtra("is_tui_song", false);
					startActivity(mIntent2);
					SplashActiviy.this.finish();
					break;
				case IS_CHECK_NET:
					// The check posts a Boolean as msg.obj, which is kept globally for other
					// screens.
					GloableParams.isDiscoverNet = (Boolean) msg.obj;
					break;
				case GOTO_GUID_ACTIVITY_TUISONG:
					Intent tui_song = new Intent();
					tui_song.setClass(mActivity, GuideActivity.class);
					tui_song.putStringArrayListExtra("splash_list",(ArrayList<String>) msg.obj);
					tui_song.putExtra("is_tui_song", true);
					startActivity(tui_song);
					SplashActiviy.this.finish();
					break;
			}
  			super.handleMessage(msg);
  		};
  	};
  	
  public void onEventMainThread(HContext event)
  {
      // Replies with another tag belong to other screens and are ignored.
      if (event.tag.equals(TAG))
      {
    	  switch (event.rquest_tag)
		  {
    	  	case TUI_SONG_PAGE:
    	  		//检查启动页数据
    	  		listPush = (List<String>) event.result;
    	  		// With a list, nothing else happens here, and the pending delayed
    	  		// GOTO_MAINTABACTIVITY later reaches startMainActivity, which reads listPush.
    	  		if (listPush != null) {
    	  		Message msg = new Message();
    			msg.what = GOTO_GUID_ACTIVITY_TUISONG;
    			msg.obj =listPush;
				} else {
					// With no push data, the delayed jump is cancelled so the main screen opens
					// now and not a second time.
					mHandler.removeMessages(GOTO_MAINTABACTIVITY);
					startMainActivity();
				}
    	  		break;
    	  	case GET_OPERATION_INFO:
    	  		executeSplashPage(event);
		  }
      }
  }
  
  //启动页
  private void executeSplashPage(HContext event){
	  String url = null;
	  Map<String, WifiOperationInfo> map = (Map<String, WifiOperationInfo>) event.result;
	  if (map != null && map.get(Config.SPLASH_PAGE_IMAGE) != null) {
		  WifiOperationInfo info = map.get(Config.SPLASH_PAGE_IMAGE);
		  url = info.getPicUrl();
		  if(url != null && !url.contains("http"))
			url ="http://"+url;  
	  }
	  String url_splash =null;
	  if(SpUtil.getSp()!=null)
		  url_splash =SpUtil.getSp().getString("splash_url", null); 
	  // Download only when nothing is cached yet, or when the cached URL differs (ignoring case)
	  // from the new one; a missing URL or the same URL means no download.
	  if(url_splash == null &&  url != null && url.length() > 0){
		  getSplashImage(url,true);
	  }else if(url == null){
		 return;
	  }else if(url !=null && url_splash != null && !url_splash.equalsIgnoreCase(url)){
		 getSplashImage(url,false);
	  }
  }
  
  private void getSplashImage(final String url,final boolean isFrist){
	  if (url == null || url.length() == 0) {
		return;
	  }
	  // The image is fetched and saved in the background; the URL is stored only after bytes
	  // arrive, so a caught NetWorkException leaves splash_url unchanged and the next launch tries
	  // again.
	  new WiFiAsyncTask() {
		byte[] imageBitmap;
		protected void doInbackgroud() {
			ImageUtil<byte[]> util =new ImageUtil<byte[]>();
			try {
				imageBitmap = util.request(url, null, 0, ImageUtil.ContentType.IMAGE);
				ImageLoaclCache.getImageLoaclCache().saveImageInMain(BitmapFactory.decodeByteArray(imageBitmap, 0, imageBitmap.length),
						GloableParams.splash_image);
			} catch (NetWorkException e) {
				e.printStackTrace();
			}
			
		};
		
		protected void onPostExecute() {
			if(imageBitmap !=null && imageBitmap.length > 0)
		     SpUtil.putString("splash_url", url);
		}
	  }.execute();
  }
  
  public boolean isExistShortCut() {
		boolean isInstallShortcut = false;

		try {
			final ContentResolver cr = getContentResolver();
			// Queries the launcher's favorites provider for a row titled with the app name.
			Uri CONTENT_URI = Uri
					.parse("content://com.android.launcher2.settings/favorites?notify=true");
			Cursor c = cr.query(CONTENT_URI, new String[] { "title",
					"iconResource" }, "title=?",
					new String[] { getString(R.string.app_name) }, null);

			// A null cursor or no rows means no shortcut; any exception counts as installed, so
			// addShortcut then adds nothing.
			if (c == null) {
				isInstallShortcut = false;
			} else if (c.getCount() <= 0) {
				isInstallShortcut = false;
			} else {
				isInstallShortcut = true;
			}
		} catch (Exception e) {
			isInstallShortcut = true;
		}

		return isInstallShortcut;
	}
  
  
  private void startMainActivity(){
	  // Only the first pushed entry is used; each entry is a JSON string with htmUrl and
	  // lastChangeDate.
	  if (listPush != null && listPush.size() > 0) {
		String jsonStr = listPush.get(0);
		  JSONObject obj = JSONObject.parseObject(jsonStr);
		    String url = obj.getString("htmUrl");
		    String id = obj.getString("url");
			String update_time = obj.getString("lastChangeDate");
			// lastChangeDate is passed as both the id and the update arguments, so the saved page
			// is keyed by that date.
			downLoadPushHtml(url, update_time, update_time);
	  } else {
			Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(mIntent);
	  }
	  // The splash finishes in both branches, so back does not return to it.
	  finish();
  }

  private void downLoadPushHtml(final String url,String id,String update) {

		HtmlStorageHelper helper = new HtmlStorageHelper(getApplicationContext());
		// The saved page is shown only when the stored date matches, the file exists and push_show
		// is still true; push_show is then cleared, so each saved page opens at most once.
		if (SpUtil.getSp().getString("last_update",null) != null) {
			if (SpUtil.getSp().getString("last_update",null).equals(update)) {
				if (helper.isHtmlSaved(id)) {
					if(SpUtil.getSp().getBoolean("push_show", true)){
						File file = helper.getHtmlFile(id);
						Intent mIntent = new Intent(getApplicationContext(), SplashWebViewContainer.class);
						mIntent.putExtra("notify_url", "file://" + file);
						mIntent.putExtra("url", "file://" + file);
						startActivity(mIntent);
						SpUtil.putBoolean("push_show", false);
					}else{
						startMain();
					}
					
				} else {
					// When the page is missing, the main screen opens and the page is saved for a
					// later launch.
					startMain();
					helper.saveHtml(url, id, "PointMall页面");
				}
			} else {
				startMain();
				// When the date has changed, the page saved under the old date is deleted and the
				// new one is saved.
				if (helper.isHtmlSaved(SpUtil.getSp().getString("last_update",null))) {
					helper.deleteHtml(SpUtil.getSp().getString("last_update",null));
				}
				helper.saveHtml(url, id, "PointMall页面");
			}
		} else {
			startMain();
			helper.saveHtml(url, id, "PointMall页面");
		}

		// The date is always recorded, so the next launch can compare against it.
		SpUtil.putString("last_update", update);
	}
 
  private void startMain(){
	  Intent mIntent2 = new Intent(getApplicationContext(), MainActivity.class);
	  startActivity(mIntent2);
  }


	// 生命周期
	
    
  @Override
	protected void onResume()
	{
		super.onResume();
		AppEventsLogger.activateApp(this);
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// onCreate has already registered, so the check avoids registering twice when the activity
		// resumes.
		if (!Controller.eventBus.isRegistered(this))
			Controller.eventBus.register(this);
	}
	
	// 创建桌面快捷方式
	private void addShortcut()
	{
		if (!isExistShortCut()) {
			String BRAND = Build.BRAND;
			// Devices whose brand contains any of three listed names get no shortcut.
			if (BRAND.toLowerCase().contains("xiaomi")
					|| BRAND.toLowerCase().contains("meizu")
					|| BRAND.toLowerCase().contains("oppo")) {
				Logger.i("----->", "当前手机不用创建快捷方式");
			} else {

				// The shortcut opens this splash activity, so launching from it goes through the
				// same routing.
				Intent shortCutIntent = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				// 名字
				shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
						getString(R.string.app_name));
				// 点击快捷方式启动的界面
				shortCutIntent.putExtra(
						Intent.EXTRA_SHORTCUT_INTENT,
						new Intent("android.intent.action.MAIN").addCategory(
								"android.intent.category.LAUNCHER").setClass(
								this, SplashActiviy.class));

				// 图标
				Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
						.fromContext(this, R.drawable.ic_launcher);
				// Asks the launcher not to add a second copy when a shortcut with this name
				// already exists.
				shortCutIntent.putExtra("duplicate", false);
				shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
						iconRes);
				sendBroadcast(shortCutIntent);
			}

		}

	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		AppEventsLogger.deactivateApp(this);
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unregistering stops replies from reaching the activity after it is destroyed.
		Controller.eventBus.unregister(this);
	}
}
