/*
 * Hosts a WebView that shows the points pages named by the launching intent's "notify_url" extra,
 * with a title bar, a progress bar, a buffering animation and a load-failure layout. onCreate
 * resolves the URL through getURL and builds the screen in initView, and onResume resolves and
 * loads it again on every resume. WebChromeClient progress drives each load cycle: the first
 * callback starts buffering and a timeout timer, and reaching 100 picks between showing the page
 * and the failure layout based on connectivity. mhandler receives the refresh, network-check and
 * timeout messages on the main thread, and event-bus registration is opened in onResume and closed
 * in onDestroy.
 */
package com.jalvivio.enjoywificompact.function.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.function.find.SecondaryWebAcitvity;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.util.Config;
import com.jalvivio.enjoywificompact.util.Logger;
import com.jalvivio.enjoywificompact.util.NetworkService;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.Util;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class EarnPointContainer extends FragmentActivity implements
		View.OnClickListener {

	private static final String TAG = "WebViewContainer";

	/**
	 * Set in onCreate and never cleared here, so getmInstance returns the most recently created
	 * instance, even one that has finished.
	 */
	private static EarnPointContainer mInstance;// 空的单例对象
	/**
	 * Message codes for mhandler: REFRESH_WEBVIEW is sent 3000 ms after a refresh click,
	 * IS_NET_WORK is the reply code handed to NetworkService, and TIME_OUT is sent by the load
	 * timer.
	 */
	private static final int REFRESH_WEBVIEW = 10;
	private static final int IS_NET_WORK = 100;
	private static final int TIME_OUT = 20;

	// 返回键
	private ImageView iv_back_view;

	// 中间标题
	private TextView tv_title_name;

	// 标题栏布局
	private RelativeLayout rl_title;

	private View view_title;

	private LinearLayout ll_title;

	// 加载失败的显示View
	private RelativeLayout no_internet_tip;

	// 刷新按钮
	private ImageView iv_refresh_discover;

	// loading动画
	public static AnimationDrawable mAnimator;

	// 刷新按钮动画
	private Animation operatingAnim;

	private ImageView webBuffering;

	// 加载失败布局
	private RelativeLayout rl_load_fail, rl_find_anim_buffering;

	// 显示页面
	private WebView mWebView;

	// 加载响应
	private ProgressBar mProgBar;

	// 分享成功？
	private boolean share_event = false;

	// baseUrl
	private String link_url, original_url;

	/**
	 * Locale code put into the how-to-earn URL: "in_ID" when the global language is "Indonesia",
	 * otherwise "en_US".
	 */
	private String language;
	// 我的Wi-Fi分数
	private int myWifiScore;

	/**
	 * True means the next progress callback opens a new load cycle; it is cleared on that callback
	 * and set again at 100 percent, so buffering and the timer start once per load rather than
	 * once per progress step.
	 */
	private boolean isCheckNet = true;
	private Timer timer;
	/**
	 * Set by the timer thread when the limit passes and cleared when progress reaches 100; the
	 * TIME_OUT handler acts only while it is still true.
	 */
	private boolean is_time_out = false;

	public static EarnPointContainer getmInstance() {
		return mInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.web_view_container);
		link_url = getIntent().getStringExtra("notify_url");
		// The unmodified extra is kept because getURL runs again on every onResume and compares
		// against it; after the first rewrite link_url carries query parameters and would no
		// longer equal the base URL. getURL calls equals on this value, so the intent is expected
		// to carry notify_url.
		original_url = link_url;
		mInstance = this;
		getURL();

		initView();
	}

	/*
	 * 获取页面的URL
	 */
	private void getURL() {
		if (GloableParams.language != null
				&& GloableParams.language.equals("Indonesia"))
			language = "in_ID";
		else
			language = "en_US";
		// The device id is looked up once and cached globally for later URL builds.
		if (GloableParams.IMEI == null)
			GloableParams.IMEI = Util.doGetDeviceId(this);
		// Only the how-to-earn base URL gets parameters; any other URL loads as passed in. With
		// user info the result is
		// base?language=en_US&user_id=<id>&imei=<imei>&access_token=<token>, without it only
		// language and imei are appended.
		if (original_url
				.equals(Config.ENJOY_HOW_TO_EARN_POINT)) {

			if (GloableParams.userInfo != null) {
				link_url = Config.ENJOY_HOW_TO_EARN_POINT + "?language="
						+ language + "&user_id=" + GloableParams.userInfo.getId()
						+ "&imei=" + GloableParams.IMEI + "&access_token="
						+ GloableParams.userInfo.access_token;
			} else {
				link_url = Config.ENJOY_HOW_TO_EARN_POINT + "?language="
						+ language + "&imei=" + GloableParams.IMEI;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		AppEventsLogger.deactivateApp(this);
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onResume so the bus drops this activity once it is
		// destroyed.
		Controller.eventBus.unregister(this);
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {

		mWebView = (WebView) findViewById(R.id.enjoy_wifi_find_webview);

		// 加载响应
		mProgBar = (ProgressBar) findViewById(R.id.pb_container_load);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);

		// 加载失败布局
		rl_load_fail = (RelativeLayout) findViewById(R.id.rl_load_fail);

		// 标题
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);

		// 返回键
		iv_back_view = (ImageView) findViewById(R.id.iv_back_view);
		iv_back_view.setOnClickListener(this);

		// 加载动画
		webBuffering = (ImageView) findViewById(R.id.iv_find_anim);
		rl_find_anim_buffering = (RelativeLayout) findViewById(R.id.rl_find_anim_buffering);

		// 标题栏布局
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);

		view_title = findViewById(R.id.view_title);

		// Webview失败的画面
		no_internet_tip = (RelativeLayout) findViewById(R.id.no_internet_tip);
		no_internet_tip.setVisibility(View.GONE);

		// 刷新按钮
		iv_refresh_discover = (ImageView) findViewById(R.id.iv_refresh_discover);

		// 刷新按钮动画
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.wifi_rotate);
		operatingAnim.setInterpolator(new LinearInterpolator());

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");

		ll_title.setVisibility(View.VISIBLE);

		mProgBar.setVisibility(View.VISIBLE);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.loadUrl(link_url);
		mWebView.addJavascriptInterface(new JsInteration(), "intent");
		// A WebView holds one client, and setListerer below installs another, so this
		// MyWebViewClient is replaced before the user can navigate. The JsInteration object is
		// reachable from page scripts as window.intent.
		mWebView.setWebViewClient(new MyWebViewClient());

		// 自定义沉浸式状态栏颜色
		Util.setStatusBarColor(this, rl_title, 2, (int) getApplicationContext()
				.getResources().getDimension(R.dimen.edit_item_height));

		setListerer();

		// The title comes from the first substring that matches, in the order earn, mall, the Play
		// Store listing, and otherwise how-to-earn.
		if (link_url != null) {

			if (link_url.contains(Config.url_earn)) {
				tv_title_name.setText(R.string.tv_earn_poins);
			} else if (link_url.contains(Config.url_mall)) {
				tv_title_name.setText(R.string.tv_points_mall);
			} else if ((link_url
					.contains("https://play.google.com/store/apps/details?id=com.jalvivio.enjoywificompact"))) {
				tv_title_name.setText(R.string.down_load_google_play);
			} else {
				tv_title_name.setText(R.string.how_to_earn);
			}
		}
		// 刷新按钮
		iv_refresh_discover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (operatingAnim != null) {
					iv_refresh_discover.startAnimation(operatingAnim);
				}
				// The icon spins at once but the reload waits 3000 ms; the spin is cleared when a
				// later load reaches 100 percent.
				mhandler.sendEmptyMessageDelayed(REFRESH_WEBVIEW, 3000);
			}
		});
		// The empty listener makes the no-internet overlay clickable, so taps on it are consumed
		// and do not reach views beneath it.
		no_internet_tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			// 返回键
			case KeyEvent.KEYCODE_BACK:
				// Back steps through the page history first and closes the activity only when
				// there is nothing to go back to.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setListerer() {
		// 添加载入完成事件
		webViewClientListerer();

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				super.onProgressChanged(view, newProgress);
				if (isCheckNet) {
					bufferingStart();
					mProgBar.setVisibility(View.VISIBLE);
					isCheckNet = false;
				}
				// Three outcomes at 100 percent. If the global connection flag is set,
				// MainActivity exists and its active network is connected, the page is shown and
				// the title bar hidden. If the flag is set but no network is connected, the flag
				// is cleared and the failure layout shown. In every other case the failure layout
				// is shown and a network check is scheduled 2000 ms later through mRunnable.
				if (newProgress == 100) {
					is_time_out = false;
					if (timer != null)
						timer.cancel();

					// 停止刷新
					if (iv_refresh_discover != null)
						iv_refresh_discover.clearAnimation();

					mProgBar.setVisibility(View.GONE);
					isCheckNet = true;

					if (GloableParams.isConnection
							&& MainActivity.getmInstance() != null) {
						ConnectivityManager cm = (ConnectivityManager) MainActivity
								.getmInstance().getSystemService(
										Context.CONNECTIVITY_SERVICE);
						NetworkInfo info = null;
						if (cm != null) {
							info = cm.getActiveNetworkInfo();
						}

						if (info != null && info.isConnected()) {

							bufferingStop();

							// 当web加载完成停止加载条的时候，确保无网络图片的相应的view也隐藏
							rl_load_fail.setVisibility(View.GONE);
							no_internet_tip.setVisibility(View.GONE);
							mWebView.setVisibility(View.VISIBLE);

							ll_title.setVisibility(View.GONE);

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								view_title.setVisibility(View.VISIBLE);
								view_title.postInvalidate();
							} else {
								view_title.setVisibility(View.GONE);
								view_title.postInvalidate();
							}
						} else {
							bufferingStop();
							GloableParams.isConnection = false;
							// 当web加载完成停止加载条的时候，确保无网络图片的相应的view也显示
							mWebView.setVisibility(View.GONE);
							rl_load_fail.setVisibility(View.VISIBLE);
							no_internet_tip.setVisibility(View.VISIBLE);
							ll_title.setVisibility(View.VISIBLE);

							view_title.setVisibility(View.GONE);
						}
					} else {
						bufferingStop();
						view_title.setVisibility(View.GONE);
						// 当web加载完成停止加载条的时候，确保无网络图片的相应的view也显示
						mWebView.setVisibility(View.GONE);
						rl_load_fail.setVisibility(View.VISIBLE);
						no_internet_tip.setVisibility(View.VISIBLE);
						ll_title.setVisibility(View.VISIBLE);

						mhandler.postDelayed(mRunnable, 2000);
					}

				} else {

					mProgBar.setProgress(newProgress);
					ll_title.setVisibility(View.VISIBLE);
					ll_title.postInvalidate();
					mProgBar.postInvalidate();
					view_title.setVisibility(View.GONE);
					view_title.postInvalidate();
				}
			}

			// Alerts are confirmed at once without a dialog, so page scripts waiting on an alert
			// keep running.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				result.confirm();
				return true;
			}
		});

	}

	// webClient事件监听
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 加载开始执行的事件
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 加载完成时执行的事件
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}

		// 处理HTTP请求错误的信息
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);

			// Shows a toast with the numeric WebView error code.
			PromptManager.showMyToast("加载失败" + errorCode,
					getApplicationContext());
		}
	}

	// webClient事件监听
	private void webViewClientListerer() {
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mWebView.getContentHeight() != 0) {

				}
				// After every page finish on an earn URL the score is pushed into the page; a
				// score of 120 becomes the call javascript:integral('120').
				if (link_url
						.contains(Config.url_earn))
					mWebView.loadUrl("javascript:integral('" + myWifiScore
							+ "')");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.contains("backapp://back")) {
					if (mWebView.canGoBack()) {
						mWebView.goBack();
					} else {
						finish();
					}
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}

			// 处理HTTP请求错误的信息
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);

				setViewNoNet(view);
			}

		});
	}

	// 不显示页面，无网络图片显示
	private void setViewNoNet(WebView view) {
		mWebView.setVisibility(View.GONE);
		rl_load_fail.setVisibility(View.VISIBLE);
		view_title.setVisibility(View.GONE);
		if (view.getUrl() != null
				&& view.getUrl().contains(
				Config.url_earn))
			tv_title_name.setText("Earn Point");
		else
			tv_title_name.setText("Points Mall");
	}

	/**
	 * Asks NetworkService to test connectivity and reply to mhandler with code IS_NET_WORK.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			NetworkService.getNetworkService(EarnPointContainer.this).getNetwor(
					mhandler, IS_NET_WORK);
		}
	};

	Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_WEBVIEW:
				// A blank document is loaded first so the old content is cleared before link_url
				// loads again.
				mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8",
						null);
				mWebView.loadUrl(link_url);
				break;

			case IS_NET_WORK:
				// msg.obj is expected to be a Boolean. The page reloads only when connected, and
				// removeCallbacks drops any network check still pending.
				GloableParams.isConnection = (Boolean) (msg.obj);
				if (GloableParams.isConnection) {
					mWebView.reload();
				}
				bufferingStop();
				removeCallbacks(mRunnable);
				break;
				case TIME_OUT:
					// Acts only if no load has reached 100 percent since the timer fired, so a
					// late finish is not overwritten with the failure view.
					if (is_time_out) {
						is_time_out = false;
						bufferingStop();
						mProgBar.setVisibility(View.GONE);

						view_title.setVisibility(View.GONE);
						// 加载超时，显示无网络图片的相应的view
						mWebView.setVisibility(View.GONE);
						rl_load_fail.setVisibility(View.VISIBLE);
						no_internet_tip.setVisibility(View.VISIBLE);
						ll_title.setVisibility(View.VISIBLE);
					}
					break;
			}

		}

	};

	// 接听eventbus的消息
	public void onEventMainThread(HContext event) {
		// Only events tagged with this activity's TAG are handled. For SHARE_ADD_SCORE, a result
		// code of 0 just clears share_event. Any other code shows the share-success toast unless
		// share_event is set, in which case the flag is used up instead.
		if (event.tag.equals(TAG)) {
			switch (event.rquest_tag) {
			// 分享成功
			case SHARE_ADD_SCORE:
				JSONObject object = (JSONObject) event.result;
				if (null != object) {
					if (object.getIntValue("code") == 0) {
						share_event = false;
					} else {
						if (share_event) {
							share_event = false;
						} else {
							PromptManager.showMyToast(getResources().getString(
									R.string.enjoy_wifi_share_success),
									MainActivity.getmInstance());
						}
						Logger.i("----->", "分享获取积分已达上限");
					}
				}
				if (event.error == 0)
					break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 顶部title返回键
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
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		
		// onResume runs repeatedly, so the check prevents a second registration of the same
		// subscriber.
		if (!Controller.eventBus.isRegistered(this))
			Controller.eventBus.register(this);
		// Each resume rebuilds the URL from the current user and language and reloads it, so
		// returning to the screen refreshes the page.
		getURL();
		mWebView.loadUrl(link_url);
	}

	private void bufferingStart() {
		// The buffering ImageView's drawable must be an AnimationDrawable, otherwise this cast
		// fails.
		mAnimator = (AnimationDrawable) webBuffering.getDrawable();
		mAnimator.start();

		mWebView.setVisibility(View.GONE);
		rl_find_anim_buffering.setVisibility(View.VISIBLE);
		rl_load_fail.setVisibility(View.GONE);

		// Any earlier timer is cancelled so that only one timeout clock runs per load.
		if (timer != null)
			timer.cancel();
		final long startTime = System.currentTimeMillis();
		timer = new Timer("load time out");
		// The task runs every 1000 ms on the timer's own thread and only compares elapsed time;
		// the UI change is handed to mhandler so it happens on the main thread, and the timer
		// cancels itself once it fires.
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// 超过6分钟仍未加载完成则视为超时
				if (System.currentTimeMillis() - startTime >= 360000L) {
					is_time_out = true;
					mhandler.sendEmptyMessage(TIME_OUT);
					timer.cancel();
				}
			}

		}, 0, 1000);
	}

	/**
	 * Reads mAnimator, so it relies on bufferingStart having run first; every caller here is
	 * reached after a progress callback has started buffering.
	 */
	private void bufferingStop() {
		rl_find_anim_buffering.setVisibility(View.GONE);

		if (mAnimator.isRunning())
			mAnimator.stop();
	}

	public class JsInteration {

		public JsInteration() {

		}

		@JavascriptInterface
		public void goToEarnPoins() {
			Intent intent = new Intent(EarnPointContainer.this,
					SecondaryWebAcitvity.class);
			intent.putExtra("web_url",
					Config.ENJOY_HOW_TO_EARN_POINT);
			startActivity(intent);
		}

		@JavascriptInterface
		public void goToLogin() {
		}

		@JavascriptInterface
		public void chooseIntent(int result) {
			Logger.i("------>", "" + result);
			switch (result) {
			default:
				return;
			}
		}
	}
}
