/*
 * Shows the page named by the "notify_url" extra in an in-app WebView, with a title bar, a
 * progress bar and a load-failure view. For the earn-points and points-mall pages, getURL adds
 * language, user or device id, token and version to the query, and the page is reloaded from that
 * URL on every resume. Progress reports from the chrome client decide which views show. At 100%
 * the active network is checked, and when the global flag says offline, a delayed network probe
 * posts its result to mhandler, which reloads on success. Page script calls the app through
 * JsInteration, and event-bus results arrive in onEventMainThread between onResume and onDestroy.
 */
package com.jalvivio.enjoywificompact.function.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.util.Config;
import com.jalvivio.enjoywificompact.util.Logger;
import com.jalvivio.enjoywificompact.util.NetworkService;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.util.Util;
import com.jalvivio.enjoywificompact.util.VersonUtil;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Timer;

/**
 * 网络链接Acitity
 * Acitity
 */
public class WebViewContainer extends FragmentActivity implements View.OnClickListener{
	private static final String TAG = "WebViewContainer";
	private static final int SHARE_WIFI = 1;//分享Wifi事件
	private static final int SHARE_FRIENDS = 2;//分享粉丝事件
	private static final int UPLOAD_PHOTO = 3;//上传照片
	private static final int COMPLETE_PROFILE =4;
	private static final int BIND_PHONE = 5;//绑定手机号
	private static final int BIND_FACEBOOK = 6;//绑定FACEBOOK
	/**
	 * 当前Acitity
	 */
	private static WebViewContainer mInstance;
	/**
	 * Wbview控件
	 */
	private WebView mWebView;
	/**
	 * 进度条控件
	 */
	private ProgressBar mProgBar;
	/**
	 * title上面的LinearLayout布局
	 */
	private LinearLayout ll_title;
	/**
	 * 是否需要显示加载进度
	 */
	private boolean isCheckNet = true;
	/**
	 * 是否超时
	 */
	private boolean is_time_out = false;
	/**
	 * 超时
	 */
	private static final int TIME_OUT = 20;
	/**
	 * Timer
	 */
	private Timer timer;
	/**
	 * Message codes for mhandler. They share one switch with TIME_OUT (20), so the three values
	 * 100, 10 and 20 must stay distinct.
	 */
	private static final int IS_NET_WORK = 100;
	private static final int REFRESH_WEBVIEW = 10;
	/**
	 * 动画
	 */
	public static AnimationDrawable mAnimator;
	/**
	 * The URL actually loaded. getURL rebuilds it from original_url, so for the earn and mall
	 * pages it carries the query string, and for any other page it equals the extra.
	 */
	private String link_url;
	/**
	 * Last URL reported by doUpdateVisitedHistory.
	 */
	String newUrl;
	private RelativeLayout rl_find_anim_buffering;
	private ImageView webBuffering;
	private Animation operatingAnim;
	/**
	 * Title的布局
	 */
	private RelativeLayout rl_title;
	private String language;
	/**
	 * headTitle名字
	 */
	private TextView tv_title_name;
	/**
	 * 设置状态栏高度的布局
	 */
	private View view_title;
	private RelativeLayout rl_load_fail;
	private ImageView iv_back_view;
	/**
	 * 刷新
	 */
	private ImageView iv_refresh_discover;
	/**
	 * The unmodified extra. getURL compares against this instead of link_url, so repeated onResume
	 * calls rebuild the query from scratch instead of appending a second one.
	 */
	private String original_url;
	/**
	 * 是否需要分享
	 */
	private boolean share_event = false;
	private RelativeLayout no_internet_tip;
	private boolean isBackFromDetail;
	/**
	 * Points shown on the earn page. onPageFinished passes them to the page's integral() script,
	 * and they are 0 when no user is logged in.
	 */
	private int myWifiScore;
	/**
	 * Result code a page sends through chooseIntent to open the how-to-earn page. It is not a
	 * mhandler message.
	 */
	private static final int POINT_MALL_HOW_TO_EARN_POINT = 11;

	/**
	 * 获取当前Wbview容器
	 * @return
	 */
	public static WebViewContainer getmInstance() {
		return mInstance;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.web_view_container);
		link_url = getIntent().getStringExtra("notify_url");
		original_url = link_url;
		// Set before initView because the chrome client later reads mInstance when it checks the
		// network.
		mInstance = this;
		// original_url must be non-null here, since getURL calls equals on it.
		getURL();
		/**
		 * 初始化界面控件
		 */
		initView();
		
	}
	/**
	 *  根据用户信息拼接要加载的链接
	 */
	private void getURL() {
		language=Util.getLanguage();
		// The device id is fetched once and cached globally for later builds of the query.
		if(GloableParams.IMEI==null){
			GloableParams.IMEI=Util.doGetDeviceId(this);
		}
		// Earn page: a logged-in user is sent with id=user id and imei=-1, and a guest with id=-1
		// and the device IMEI. For example, a guest builds url_earn +
		// "?language=<lang>&id=-1&imei=<IMEI>&v=<versionCode>" and gets score 0.
		if(original_url.equals(Config.url_earn)){
			if(GloableParams.userInfo!=null){
				link_url=Config.url_earn+"?language="+language+
						"&id="+GloableParams.userInfo.getId()+
						"&imei="+"-1"+
						"&v="+VersonUtil.getVersionCode(this);
				myWifiScore=GloableParams.userInfo.getScore();
			}else{
				link_url=Config.url_earn+"?language="+language+
						"&id="+"-1"+
						"&imei="+GloableParams.IMEI+
						"&v="+VersonUtil.getVersionCode(this);
				myWifiScore=0;
			}
		}
		// Mall page: a logged-in user also sends user_id and access_token, and a guest sends only
		// language, IMEI and version. The checks use equals, so any other URL is left exactly as
		// passed in.
		if(original_url.equals(Config.url_mall)){
		    if (GloableParams.userInfo!=null) {
			link_url=Config.url_mall+"?"
				+"language="+language
		    	+"&user_id="+GloableParams.userInfo.getId()
		    	+"&imei="+GloableParams.IMEI
		    	+"&access_token="+GloableParams.userInfo.access_token
				+ "&v="+VersonUtil.getVersionCode(this);
	    }else {
		link_url=Config.url_mall+"?"
			+ "language="+language
			+"&imei="+GloableParams.IMEI
			+ "&v="+VersonUtil.getVersionCode(this);
	      }
	    }
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
		MobclickAgent.onPageEnd(TAG);   //统计页面
		MobclickAgent.onPause(this);   //页面统计、设备管理时间统计
	}
	
	@SuppressLint("JavascriptInterface") 
	private void initView() {
		/**
		 * Wbview控件
		 */
		mWebView = (WebView) findViewById(R.id.enjoy_wifi_find_webview);
		/**
		 * 缓冲进度条
		 */
		mProgBar = (ProgressBar) findViewById(R.id.pb_container_load);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		rl_load_fail = (RelativeLayout) findViewById(R.id.rl_load_fail);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_back_view = (ImageView) findViewById(R.id.iv_back_view);
		iv_back_view.setOnClickListener(this);
		webBuffering = (ImageView) findViewById(R.id.iv_find_anim);
		rl_find_anim_buffering = (RelativeLayout) findViewById(R.id.rl_find_anim_buffering);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		view_title = findViewById(R.id.view_title);
		no_internet_tip = (RelativeLayout) findViewById(R.id.no_internet_tip);
		no_internet_tip.setVisibility(View.GONE);
		iv_refresh_discover = (ImageView) findViewById(R.id.iv_refresh_discover);
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.wifi_rotate);
		operatingAnim.setInterpolator(new LinearInterpolator());
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//判断是否显示标题中的loading
		ll_title.setVisibility(View.VISIBLE);
		mProgBar.setVisibility(View.VISIBLE);
		// 取消系统滚动条
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		/**
		 * WebView加载
		 */
		try {
			mWebView.loadUrl(link_url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mWebView.addJavascriptInterface(new JsInteration(), "intent");
		// A WebView keeps only the last client set, and setListerer on the next line installs the
		// client from webViewClientListerer, which replaces this one.
		mWebView.setWebViewClient(new MyWebViewClient());
		  Util.setStatusBarColor(this, rl_title, 2, (int)getApplicationContext().getResources().getDimension(R.dimen.edit_item_height));
		setListerer();
		//根据链接设置标题
		if(link_url!=null){
			// Titles are chosen by substring, earn first, then mall, then the store listing link.
			// Anything else, or a null link_url, gets the generic activity title or keeps the
			// layout text.
			if(link_url.contains(Config.url_earn)){
				tv_title_name.setText(R.string.tv_earn_poins);
				}else{
					if(link_url.contains(Config.url_mall)){
						tv_title_name.setText(R.string.tv_points_mall);
					}else{
						if(link_url.contains("https://play.google.com/store/apps/details?id=com.jalvivio.enjoywificompact")){
							tv_title_name.setText(R.string.down_load_google_play);
						}else{
							tv_title_name.setText(R.string.tv_current_activity);
						}
					}
			}	
		}
		//刷新按钮
		iv_refresh_discover.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The spin keeps going until the chrome client reaches 100% and clears it.
				if (operatingAnim != null)
					iv_refresh_discover.startAnimation(operatingAnim);
				// The reload runs 3 seconds after the tap, as a REFRESH_WEBVIEW message on
				// mhandler.
				mhandler.sendEmptyMessageDelayed(REFRESH_WEBVIEW, 3000);
			}
		});
		//网络连接错误按钮
		no_internet_tip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pops the WebView history first and closes the screen only when there is none left.
		// The press is consumed either way.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					this.finish();
				}
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 设置监听器
	 */
	private void setListerer() {
		webViewClientListerer();
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// isCheckNet latches on the first progress report of a load and is reset at 100%,
				// so the start-of-load work runs once per load.
				if (isCheckNet) {
					bufferingStart();
					mProgBar.setVisibility(View.VISIBLE);
					isCheckNet = false;
				}
				if (newProgress == 100) {
					/**
					 * 加载完成
					 */
					is_time_out = false;
					if (timer != null) {
						timer.cancel();
					}
					if (iv_refresh_discover != null) {
						/**
						 * 加载完成，取消动画
						 */
						iv_refresh_discover.clearAnimation();
					}
					mProgBar.setVisibility(View.GONE);
					isCheckNet = true;
					// Finishing a load decides what to show. If the global flag says connected and
					// MainActivity is alive, the active network is checked. Connected shows the
					// page and hides the loading title. Not connected clears the flag and shows
					// the failure views.
					if (GloableParams.isConnection && MainActivity.getmInstance() != null) {
						/**
						 * 检查当前网络连接
						 */
						ConnectivityManager cm = (ConnectivityManager) MainActivity.getmInstance().getSystemService(mInstance.CONNECTIVITY_SERVICE);
						NetworkInfo info = null;
						if (cm != null){
							info =cm.getActiveNetworkInfo();
						}
						if (info != null && info.isConnected()){
							bufferingStop();
							rl_load_fail.setVisibility(View.GONE);
							no_internet_tip.setVisibility(View.GONE);
							mWebView.setVisibility(View.VISIBLE);
							ll_title.setVisibility(View.GONE);
							//判断手机的版本显示View
							if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT){
								view_title.setVisibility(View.VISIBLE);
								view_title.postInvalidate();
							}else{
								view_title.setVisibility(View.GONE);
								view_title.postInvalidate();
							}
						}else{
							bufferingStop();
							GloableParams.isConnection = false;
							mWebView.setVisibility(View.GONE);
							rl_load_fail.setVisibility(View.VISIBLE);
							no_internet_tip.setVisibility(View.VISIBLE);
							ll_title.setVisibility(View.VISIBLE);
							view_title.setVisibility(View.GONE);
						}
					} else {
						// If the global flag already says offline or MainActivity is gone, the
						// failure views show and a network probe is scheduled after 2 seconds.
						bufferingStop();
						view_title.setVisibility(View.GONE);
						mWebView.setVisibility(View.GONE);
						rl_load_fail.setVisibility(View.VISIBLE);
						no_internet_tip.setVisibility(View.VISIBLE);
						ll_title.setVisibility(View.VISIBLE);
						mhandler.postDelayed(mRunnable, 2000);
					}
				} else {
					// Below 100% the progress bar and loading title stay visible and the
					// status-bar spacer is hidden.
					mProgBar.setProgress(newProgress);
					ll_title.setVisibility(View.VISIBLE);
					ll_title.postInvalidate();
					mProgBar.postInvalidate();
					view_title.setVisibility(View.GONE);
					view_title.postInvalidate();
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Alerts are confirmed at once and no dialog is shown, so page scripts waiting on
				// alert() continue right away.
				result.confirm();
				return true;
			}
		});
	}

	/**
	 * WebViewClient监听器
	 */
	private void webViewClientListerer() {
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {// 页面加载完成结束回调
				super.onPageFinished(view, url);
				if (mWebView.getContentHeight() != 0) {
				}
				// Only on the earn page is the score injected after load. For example, a score of
				// 120 runs javascript:integral('120').
				if(link_url.contains(Config.url_earn)){
					//调用赚积分网页的JS方法传入用户的积分
					mWebView.loadUrl("javascript:integral('"+myWifiScore+"')");
				}
			}

			/**
			 * 拦截backapp://back链接，返回上一页或关闭页面
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Stays true if the check throws, so a failing URL is then treated as handled.
				boolean override = true;
				try {

					if (url != null) {
						if (url.contains("backapp://back")) {
							if (mWebView.canGoBack()) {
								mWebView.goBack();
							} else {
								finish();
							}
							return true;
						}
					}
					// For any other URL the default result is used, which lets the WebView load it
					// in place.
					override = super.shouldOverrideUrlLoading(view, url);
				} catch (Exception e) {
				}
				return override;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {// 访问页面出错时显示加载失败界面
				super.onReceivedError(view, errorCode, description, failingUrl);
				// A load error swaps in the failure view without waiting for the progress check.
				setViewNoNet(view);
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
				newUrl = url;
				super.doUpdateVisitedHistory(view, url, isReload);
			}

		});
	}
	/**
	 * 无网络时连接错误
	 * @param view
	 */
	private void setViewNoNet(WebView view) {
		mWebView.setVisibility(View.GONE);
		rl_load_fail.setVisibility(View.VISIBLE);
		view_title.setVisibility(View.GONE);
		// The title falls back to points mall for every URL that is not the earn page, and also
		// when the view has no URL.
		if(view.getUrl()!=null&&view.getUrl().contains(Config.url_earn)){
			tv_title_name.setText(getResources().getString(R.string.tv_earn_poins));
		}else{
			tv_title_name.setText(getResources().getString(R.string.tv_points_mall));
		}
	}
	
	/**
	 * Probes the network through NetworkService, which answers on mhandler with IS_NET_WORK and a
	 * Boolean in obj.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			/**
			 * 进行网络测试
			 */
		NetworkService.getNetworkService(WebViewContainer.this).getNetwor(mhandler,IS_NET_WORK);
		}
	};
	
	/**
	 * mhandler事件
	 */
	@SuppressLint("HandlerLeak") 
	android.os.Handler mhandler = new android.os.Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_WEBVIEW:
				// A blank page is loaded first so the failure content is cleared, then link_url is
				// requested again.
				if (null != mWebView && link_url!=null) {
						/**
						 * 清除无网络提示的页面，加载Wbview
						 */
						mWebView.loadDataWithBaseURL(null, "", "text/html","utf-8", null);
						try {
							mWebView.loadUrl(link_url);
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
				break;
			case IS_NET_WORK://当联网
				// msg.obj must be a Boolean, or the cast throws. The result also updates the
				// global connection flag that the chrome client checks at 100%.
				GloableParams.isConnection = (Boolean) msg.obj;
				if (GloableParams.isConnection) {
					/**
					 * 如果网络正常,重新加载WebView
					 */
					mWebView.reload();
				}
				/**
				 * WebView动画
				 */
				bufferingStop();
				/**
				 * 移除网络检测任务
				 */
				removeCallbacks(mRunnable);
				break;
				
			case TIME_OUT:
				// Acts only while is_time_out is set, and clears it so a late message repeats
				// nothing.
				if (is_time_out) {
					// 超时
					is_time_out = false;
					bufferingStop();
					mProgBar.setVisibility(View.GONE);
					view_title.setVisibility(View.GONE);
					mWebView.setVisibility(View.GONE);
					rl_load_fail.setVisibility(View.VISIBLE);
					no_internet_tip.setVisibility(View.VISIBLE);
					ll_title.setVisibility(View.VISIBLE);
				}
				break;
			}
		};
	};
	
	/**
	 * Event-bus subscriber, active between onResume and onDestroy. Only events whose tag equals
	 * this screen's TAG are handled.
	 */
	public void onEventMainThread(HContext event) {
		
		if(event.tag.equals(TAG)){
			switch (event.rquest_tag) {
			case SHARE_ADD_SCORE  ://活动分享后增加积分返回
				// The result is cast to a fastjson JSONObject and its "code" is read, and a null
				// result is skipped.
				JSONObject object = (JSONObject) event.result;
				if (object != null) {
					int code = object.getIntValue("code");
					if (code==0) {
					}
				}
				if (event.error==0) {
					
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Registered as "intent" in page JavaScript. Its annotated methods are what the page can call
	 * on the app.
	 */
	public class JsInteration {
        @JavascriptInterface
		public void goToEarnPoins(){
        	// Opens EarnPointContainer on the how-to-earn page, with the same extra key that this
        	// screen reads.
        	Intent intent = new Intent(WebViewContainer.this,
        			EarnPointContainer.class);
			intent.putExtra("notify_url", Config.ENJOY_HOW_TO_EARN_POINT);
			startActivity(intent);
        }
        
        
        @JavascriptInterface
		public void bindPhone(){
        	
        }
        
       @JavascriptInterface
		public void goToLogin(){}
        
        @JavascriptInterface
		public void chooseIntent(final int result){
        	Logger.i("------>", result+"");
        	// Called on the bridge's thread: the toast and the dialog need the UI thread.
        	runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
        	// Codes other than the three below are ignored.
        	switch (result) {
			case POINT_MALL_HOW_TO_EARN_POINT:
				Intent mIntent = new Intent(mInstance, EarnPointContainer.class);
				mIntent.putExtra("notify_url", Config.ENJOY_HOW_TO_EARN_POINT);
				WebViewContainer.this.startActivity(mIntent);
				break;
			// A token error shows a toast before the same dialog that OTHER_LOGIN shows.
			case GloableParams.TOKEN_EXCEPTION://“异地登录”提示
        		PromptManager.showMyToast(getResources().getString(R.string.token_exception), getApplicationContext());
        		showOtherLoginDialog(true);
        		break;
        	case GloableParams.OTHER_LOGIN:
        		showOtherLoginDialog(false);
        		break;
        	}
        		}
        	});
        }
        
        /**
         * Builds a blocking dialog from check_version_dialog with the title, message and button
         * labels replaced. It cannot be cancelled by touch or back, and search key presses are
         * swallowed. One button runs exit() and the other runs goToLogin().
         */
        private void showOtherLoginDialog(final boolean isAutoLogin){
        	View view = View.inflate(getApplicationContext(), R.layout.check_version_dialog, null);
			TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
			dialog_title.setText(R.string.others_login_number_title);
			LinearLayout ll_sure = (LinearLayout) view.findViewById(R.id.ll_sure);
			Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
			Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
			bt_cancle.setText(R.string.logout);
			bt_sure.setText(R.string.login_again);
			TextView title_show_message = (TextView) view.findViewById(R.id.title_show_message);
			title_show_message.setText(R.string.other_is_login);
			// The dialog is built on the activity, not the application context inflated above,
			// because a Dialog needs an activity window.
			final Dialog myDialog = new Dialog(mInstance, R.style.MyDialogStyle);
			myDialog.setCanceledOnTouchOutside(false);
			myDialog.show();
			myDialog.getWindow().setContentView(view);
			//监听底部虚拟导航键和actionbar
			myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			myDialog.setCancelable(false);
			myDialog.setCanceledOnTouchOutside(false);
			myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_SEARCH:
						return true;

					default:
						return false;
					}
				}
			});
			ll_sure.setVisibility(View.GONE);
			bt_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
					exit();
				}
			});
			bt_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
					goToLogin();
				}
			});
        }
          /**
		 * 退出
		 */
		private void exit() {
			// Clears every global and stored login trace: the in-memory user, the auto-login flag,
			// the saved token and the cached info.properties file. The screen is then closed.
			GloableParams.isLogin = false;
			GloableParams.userInfo = null;
			GloableParams.userHead = null;
			// Signed out as at start: the user database's name and the stored actions carry it.
			GloableParams.USERID = "";
			SpUtil.putBoolean("isAutoLogin", false);
			SpUtil.putString("access_token", null);
			File file = new File(GloableParams.context.getCacheDir(), "info.properties");
			if(file.exists()){
				file.delete();
			}
			finish();
		}
   }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_view:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
		MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);   //页面统计、设备管理时间统计
		// onResume runs again after every pause, so the check keeps the subscriber from being
		// registered twice.
		if (!Controller.eventBus.isRegistered(this)) {
			Controller.eventBus.register(this);
		}
		// The URL is rebuilt on each resume so login changes made on other screens reach the page
		// query.
		getURL();
		try {
			mWebView.loadUrl(link_url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		/**
		 * 清除历史记录
		 */
		mWebView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mWebView.clearHistory();
			}
		},200);
	}
	/**
	 *  WBVIEW容器动画启动
	 */
	private void bufferingStart(){
	}
	/**
	 *  WBVIEW容器动画停止
	 */
	private void bufferingStop(){
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onResume and ends event delivery to this screen.
		Controller.eventBus.unregister(this);
	}

	/**
	 * Loads every link itself inside the same WebView. setListerer replaces it as the client right
	 * after it is set.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
