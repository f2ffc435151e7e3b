package com.jalvivio.enjoywificompact.function.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.jalvivio.enjoywificompact.util.Logger;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SplashWebViewContainer extends FragmentActivity implements View.OnClickListener {
    private WebView mWebView;
    private static final String TAG = "SplashWebViewContainer";

    private String click_url;
    private String link_url;
    /**
     * Number of timer ticks counted since the countdown started; onCountdownTick() turns it into
     * the seconds shown.
     */
    private int time = 0;
    private TextView tv_timer;
    /**
     * Static, so every instance shares one timer. execute() starts a new one only while this is
     * null, and onCountdownTick() sets it back to null when the countdown ends.
     */
    public static ScheduledExecutorService service;
    private LinearLayout ll_push_view;
    private RelativeLayout rl_push_time, rl_load_fail;
    private LinearLayout ll_title;
    private RelativeLayout rl_find_anim_buffering;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.web_view_container);
        // This extra is the page loaded into the WebView in initView(), so it must be set before
        // initView() runs.
        link_url = getIntent().getStringExtra("notify_url");
        click_url = getIntent().getStringExtra("url");
        initView();
    }

    /**
     * While unregistered, onEventMainThread() receives no ticks, so time stops advancing even
     * though the timer thread keeps posting until onDestroy or the countdown's end.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        if (Controller.eventBus.isRegistered(this)) {
            Controller.eventBus.unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the countdown ended: its timer stops, so the next page starts its own.
        if (service != null) {
            service.shutdown();
            service = null;
        }
    }

    /**
     * The bus carries HContext events from other screens as well, so only events tagged with this
     * class's TAG count as ticks here.
     */
    public void onEventMainThread(HContext event) {
        if (event.tag.equals(TAG)) {
            switch (event.rquest_tag) {
                case SPLASH_PUSH_TIMER:
                    time += 1;
                    onCountdownTick();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The first tick fires at once, so the label reads 3s, 2s and 1s on ticks 1 to 3 (4 - time).
     * On tick 4 it shows 1s again and hands off to MainActivity, so the hand-off comes about three
     * seconds after the page finishes loading.
     */
    private void onCountdownTick() {
        if (time < 4) {
            tv_timer.setText(4 - time + "s");
        } else {
            // Resetting time means a countdown started again later begins from zero ticks, not
            // from 4.
            time = 1;
            tv_timer.setText(time + "s");
            // The null check lets only the first tick that reaches this branch start MainActivity;
            // onDestroy finds service already null afterwards.
            if (service != null) {
                Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(mIntent);
                service.shutdown();
                finish();
            }
            service = null;
        }
    }


    @SuppressLint({"JavascriptInterface", "WrongViewCast"})
    private void initView() {
        mWebView = (WebView) findViewById(R.id.enjoy_wifi_find_webview);
        tv_timer = (TextView) findViewById(R.id.tv_timer);
        ll_push_view = (LinearLayout) findViewById(R.id.ll_push_view);
        rl_push_time = (RelativeLayout) findViewById(R.id.rl_push_time);
        rl_find_anim_buffering = (RelativeLayout) findViewById(R.id.rl_find_anim_buffering);
        rl_load_fail = (RelativeLayout) findViewById(R.id.rl_load_fail);
        // Only the countdown panel is visible from the start; the load-fail panel and title bar
        // stay hidden.
        rl_load_fail.setVisibility(View.GONE);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_title.setVisibility(View.GONE);
        rl_push_time.setVisibility(View.VISIBLE);
        WebSettings ws = mWebView.getSettings();
        // A cached copy of the page is used even if stale, and the network is used only when
        // nothing is cached, which keeps the splash fast.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ws.setJavaScriptEnabled(true);
        ws.setDefaultTextEncodingName("UTF-8");
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(link_url);
        mWebView.setWebViewClient(new MyWebViewClient());
        // Back first steps back through the page history. Returning false when there is none lets
        // the activity's own back handling run and close the screen.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mWebView.getContentHeight() != 0) {
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the special link. finish() then
                // leads to onDestroy, which shuts down any running timer.
                if (url != null && url.contains("backapp://back")) {
                    Logger.i("----->", "返回");
                    finish();
                    return true;
                }
                Logger.i("----->", "url" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Logger.i("TAG==", newProgress + "TAG==");
                rl_find_anim_buffering.setVisibility(View.GONE);
                if (newProgress == 100) {
                    execute();
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                result.confirm();
                return true;
            }
        });
    }


    /**
     * A single-thread scheduler with zero initial delay posts the first tick at once and then one
     * per second. The task only posts an event and never touches views, because it runs off the
     * main thread.
     */
    public void execute() {
        if (service == null) {
            service = Executors.newScheduledThreadPool(1);
            service.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    HContext hContext = new HContext(getApplicationContext(), ReqEnum.SPLASH_PUSH_TIMER, TAG);
                    Controller.eventBus.post(hContext);
                }
            }, 0, 1, TimeUnit.SECONDS);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Re-registering here lets ticks be counted again after the screen returns from the
     * background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        if (!Controller.eventBus.isRegistered(this)) {
            Controller.eventBus.register(this);
        }
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
