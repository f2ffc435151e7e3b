/*
 * Shows one web page in a WebView, taken from the intent extras web_url and title, with back,
 * close and refresh controls, a progress bar and no-network panels. onCreate reads the extras,
 * derives realUrl with getUrlParameter, binds views in initView, then loads realUrl and wires the
 * listeners. Page progress drives the progress bar. At 100 the activity checks connectivity and
 * may post mRunnable, which hands mhandler to NetworkService; mhandler's IS_NET_WORK case then
 * updates the panels and the shared GloableParams.isConnection. Downloads started by the page go
 * to MyWebViewDownLoadListener.
 */
package com.jalvivio.enjoywificompact.function.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.util.CheckUtil;
import com.jalvivio.enjoywificompact.util.DownLoadNotify;
import com.jalvivio.enjoywificompact.util.Logger;
import com.jalvivio.enjoywificompact.util.NetworkService;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.util.Util;
import com.facebook.appevents.AppEventsLogger;

public class SecondaryWebAcitvity extends FragmentActivity {

    public static final String TAG = "SecondaryWebAcitvity";

    /**
     * Message codes dispatched in mhandler; they must stay distinct from each other and from
     * TIME_OUT.
     */
    private static final int REFRESH_WEBVIEW = 10;
    private static final int IS_NET_WORK = 100;

    private RelativeLayout loadFail;
    private RelativeLayout secondary_page_title;
    private RelativeLayout no_internet_tip;
    private WebView mWebView;
    private ProgressBar proBar;
    private TextView tv_find_title;
    private ImageView _back;
    private TextView _close;
    private ImageView mRefresh;
    private ImageView findBuffering;
    private ImageView iv_refresh_discover;

    private Animation mAnimation;

    /**
     * Latch for onProgressChanged: true means the next progress report is the first of a new load.
     */
    private boolean isCheckNet = true;
    private boolean is_time_out = false;
    private final static int TIME_OUT = 20;

    /**
     * webUrl is the raw extra; realUrl is the page actually loaded, and showing it is what hides
     * the close button.
     */
    private String webUrl, title;
    private String realUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enjoy_wifi_secondary_web);
        webUrl = this.getIntent().getStringExtra("web_url");
        title = this.getIntent().getStringExtra("title");
        Logger.i("----->", "The url is:" + webUrl);

        // A null web_url extra gives a null realUrl, and then no page is loaded below.
        realUrl = getUrlParameter(webUrl);
        //真正需要加载的Url
        initView();

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        if (realUrl != null) {
            Logger.i("----->", "RealUrl is:" + realUrl);
            try {
                mWebView.loadUrl(realUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        _back.setOnClickListener(new View.OnClickListener() {// 如果可以后退则后退，否则关闭当前Activity
            @Override
            public void onClick(View v) {
                // The close button is visible only away from realUrl, so on the main page back
                // always finishes, even if history exists.
                if (mWebView.canGoBack() && _close.getVisibility() == View.VISIBLE) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        _close.setOnClickListener(new View.OnClickListener() {// 如果点击关闭按钮，则直接关闭当前Activity
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefresh.setOnClickListener(new View.OnClickListener() {// 重新加载当前页面
            @Override
            public void onClick(View v) {
                // Reloads whatever page is current, which may be a page linked from realUrl rather
                // than realUrl itself.
                mWebView.reload();
            }
        });

        mWebView.setDownloadListener(new MyWebViewDownLoadListener());// 设置监听器用来进行webview下载情况检测与处理

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                if (view.getUrl().equals(realUrl)) { //如果当前显示的是主页面，则隐藏“关闭”按钮
                    _close.setVisibility(View.GONE);
                } else {
                    _close.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Logger.i("TAG==", newProgress + "TAG==");
                // On the first progress report of a load, this hides the failure panel through
                // bufferingStart and shows the bar; the flag stops it repeating until the load
                // reaches 100.
                if (isCheckNet) {
                    bufferingStart();
                    proBar.setVisibility(View.VISIBLE);
                    isCheckNet = false;
                }
                if (newProgress == 100) {
                    //如果加载进度为100%，则停止加载动画
                    is_time_out = false;
                    if (null != iv_refresh_discover) {
                        iv_refresh_discover.clearAnimation();
                    }

                    proBar.setVisibility(View.GONE);
                    isCheckNet = true;// 加载完毕后再次更新数据

                    // When the shared flag says connected, it is confirmed against the system's
                    // active network: if that network is connected, mRunnable is posted at once;
                    // otherwise the flag is cleared and both failure panels show. When the flag
                    // already says offline, the panels show and mRunnable runs after 2000 ms to
                    // check again.
                    if (GloableParams.isConnection) {
                        ConnectivityManager cm = (ConnectivityManager) MainActivity.getmInstance()
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo info = cm.getActiveNetworkInfo();
                        if (info != null && info.isConnected()) {
                            mhandler.post(mRunnable);
                        } else {
                            GloableParams.isConnection = false;
                            loadFail.setVisibility(View.VISIBLE);
                            no_internet_tip.setVisibility(View.VISIBLE);
                        }
                    } else {
                        loadFail.setVisibility(View.VISIBLE);
                        no_internet_tip.setVisibility(View.VISIBLE);
                        mhandler.postDelayed(mRunnable, 2000L);
                    }

                } else {
                    // Below 100 only the bar advances; postInvalidate requests a redraw.
                    proBar.setProgress(newProgress);
                    proBar.postInvalidate();
                }
            }
        });


        // Handles back when the WebView has key focus and consumes it, so the activity's onKeyDown
        // does not also act; other keys and key-up events pass on.
        mWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            finish();
                        }
                        return true; // 已处理
                    }
                }
                return false;
            }
        });


        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.i("----->", "onPageStarted Url:" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error shows the failure panel; the next load's first progress report or
                // a connected IS_NET_WORK result hides it again.
                loadFail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.i("----->", "onPageFinished Url:" + url);
                super.onPageFinished(view, url);

                if (mWebView.getContentHeight() == 0) {
                }

                if (view.getUrl() != null && view.getUrl().equals(realUrl)) { //如果当前显示的是主页面，则隐藏“关闭按钮”
                    _close.setVisibility(View.GONE);
                } else {
                    _close.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Shows the bar at once for the new link and loads it in this WebView, unless
                    // CheckUtil.checkNull flags the url; an exception from loading is only logged.
                    proBar.setVisibility(View.VISIBLE);
                    if (!CheckUtil.checkNull(url)) {
                        view.loadUrl(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause, so AppEventsLogger is told when this screen comes
        // to the foreground and when it leaves.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * Asks NetworkService for the connection state, passing mhandler and IS_NET_WORK;
     * onProgressChanged posts it and the IS_NET_WORK case removes it.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            NetworkService.getNetworkService(SecondaryWebAcitvity.this).getNetwor(mhandler, IS_NET_WORK);
        }
    };

    /**
     * Back at activity level, reached when the WebView did not consume the key: go back in history
     * if possible, else finish. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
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

    /**
     * 初始化UI控件
     */
    private void initView() {
        mWebView = (WebView) findViewById(R.id.find_secondary_webview);
        loadFail = (RelativeLayout) findViewById(R.id.rl_load_fail);
        _back = (ImageView) findViewById(R.id.iv_find_back); // 返回按钮
        proBar = (ProgressBar) findViewById(R.id.pb_load);   // 进度条
        mRefresh = (ImageView) findViewById(R.id.iv_find_refresh);  //刷新，从失败界面点击刷新
        _close = (TextView) findViewById(R.id.tv_find_close);      //关闭
        findBuffering = (ImageView) findViewById(R.id.iv_find_anim); // 正在加载内容
        secondary_page_title = (RelativeLayout) findViewById(R.id.secondary_page_title);
        tv_find_title = (TextView) findViewById(R.id.tv_find_title);
        iv_refresh_discover = (ImageView) findViewById(R.id.iv_refresh_discover);
        // Rotation played on iv_refresh_discover while a manual refresh is pending; the linear
        // interpolator keeps its speed constant.
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.wifi_rotate);
        mAnimation.setInterpolator(new LinearInterpolator());
        no_internet_tip = (RelativeLayout) findViewById(R.id.no_internet_tip);

        if (title != null) {
            tv_find_title.setText(title);
        }
        // Passes the title bar and the edit_item_height dimension, cut to whole pixels by the int
        // cast, to Util.setStatusBarColor.
        Util.setStatusBarColor(this, secondary_page_title, 2, (int) getApplicationContext().getResources().getDimension(R.dimen.edit_item_height));

        // Manual refresh: start the rotation, then after 3000 ms mhandler's REFRESH_WEBVIEW case
        // reloads realUrl; the rotation stops when that load reaches 100.
        iv_refresh_discover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAnimation != null) {
                    iv_refresh_discover.startAnimation(mAnimation);
                }
                mhandler.sendEmptyMessageDelayed(REFRESH_WEBVIEW, 3000);
            }
        });
        // Tapping the no-internet panel closes the screen rather than retrying.
        no_internet_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Returns the url unchanged when it is null or has no marker. For example, "x?id=1&new=page"
     * gives "page".
     */
    private String getUrlParameter(String url) {
        // [1] takes the text between the first and second "&new=", empty when nothing follows it.
        if (url != null && url.contains("&new=")) {
            return url.split("&new=", -1)[1];
        }
        return url;
    }

    /**
     * Only hides the failure panel; the caller shows the progress bar.
     */
    private void bufferingStart() {
        loadFail.setVisibility(View.GONE);
    }

    /**
     * Runs on the thread that created the activity, because the Handler is built as a field during
     * construction; all three cases touch views.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_WEBVIEW:
                    // Blanks the view with empty HTML first, so the old page is not shown while
                    // realUrl loads again.
                    mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    try {
                        mWebView.loadUrl(realUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case TIME_OUT:
                    if (is_time_out) {
                        is_time_out = false;
                        proBar.setVisibility(View.GONE);
                        loadFail.setVisibility(View.VISIBLE);
                        no_internet_tip.setVisibility(View.VISIBLE);
                    }
                    break;
                case IS_NET_WORK:
                    // msg.obj must be a Boolean here; the result goes into the shared flag that
                    // onProgressChanged reads on its next completed load.
                    GloableParams.isConnection = (Boolean) msg.obj;
                    if (GloableParams.isConnection) {
                        loadFail.setVisibility(View.GONE);
                        no_internet_tip.setVisibility(View.GONE);
                    } else {
                        loadFail.setVisibility(View.VISIBLE);
                        no_internet_tip.setVisibility(View.VISIBLE);
                    }
                    // Drops any still pending mRunnable, such as the 2000 ms recheck, so a result
                    // already in hand is not followed by another query.
                    removeCallbacks(mRunnable);
                    break;
            }
        }
    };

    /**
     * Handles files the page asks to download: records the title and url, marks this activity as
     * the source, and starts DownLoadNotify as a service.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Logger.i("tag", "url=" + url);
            Logger.i("tag", "userAgent=" + userAgent);
            Logger.i("tag", "contentDisposition=" + contentDisposition);
            Logger.i("tag", "mimetype=" + mimetype);
            Logger.i("tag", "contentLength=" + contentLength);
            // The download title is the text between the first and second "=", for example
            // "attachment; filename=app.apk" gives "app.apk", and nothing after "=" an empty title.
            // Without "=" the previous title stays.
            if (!CheckUtil.checkNull(contentDisposition) && contentDisposition.contains("=")) {
                String name[] = contentDisposition.split("=", -1);
                GloableParams.discover_down_title = name[1];
            }
            // The url is saved under the "down_app" key, and GloableParams.TAG names this activity
            // as the one that started the download.
            SpUtil.putString("down_app", url);
            GloableParams.TAG = TAG;
            // The status bar notification appears only on versions after ICE_CREAM_SANDWICH; the
            // service is started on every version.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                DownLoadNotify.showStatusBar(SecondaryWebAcitvity.this, 1, 0, 0);
            }
            Intent intent = new Intent(SecondaryWebAcitvity.this, DownLoadNotify.class);
            SecondaryWebAcitvity.this.startService(intent);
            PromptManager.showMyToast("Downloading in the background", SecondaryWebAcitvity.this);
        }

    }
}
