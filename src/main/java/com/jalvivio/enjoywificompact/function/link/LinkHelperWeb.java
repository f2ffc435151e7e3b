/*
 * Shows a help page in a WebView, loading the URL passed as the "helper_url" intent extra and
 * picking a title from the "type" extra. The chrome client drives the progress bar and shows the
 * page again once a load reaches 100. The view client hides the failure layout when a page starts,
 * shows it and hides the WebView on an error, and retitles the screen when navigation reaches one
 * of the share-wifi URLs. Page scripts can close the activity through the JavaScript bridge, and
 * the refresh button or a REFRESH_WEB message reloads the same URL.
 */
package com.jalvivio.enjoywificompact.function.link;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.util.Config;
import com.jalvivio.enjoywificompact.util.Util;
import com.facebook.appevents.AppEventsLogger;

public class LinkHelperWeb extends FragmentActivity {

    private WebView mWebView;
    private TextView tv_title;
    private ImageView iv_action_back;
    private RelativeLayout rl_load_fail;
    private ImageView iv_refresh_discover;
    private RelativeLayout rl_title;
    /**
     * The single URL this screen loads; the refresh button and mHandler both reload this same
     * value.
     */
    private String helper_url;
    private int type;
    private ProgressBar pb_load;
    private static final int REFRESH_WEB = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper_webview);
        helper_url = getIntent().getStringExtra("helper_url");
        // Defaults to 0 when the extra is absent. Only 1 (find-wifi) and 2 (share-wifi) set a
        // title, so any other value keeps the layout's own title text.
        type = getIntent().getIntExtra("type",0);
        initView();
        initClick();
    }
    private void initView(){
        mWebView = (WebView) findViewById(R.id.link_helper_webview);
        tv_title = (TextView) findViewById(R.id.helper_view_title);
        iv_action_back = (ImageView) findViewById(R.id.iv_action_back);
        rl_load_fail = (RelativeLayout) findViewById(R.id.rl_load_fail);
        iv_refresh_discover = (ImageView) findViewById(R.id.iv_refresh_discover);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        pb_load = (ProgressBar) findViewById(R.id.pb_load);
        pb_load.setVisibility(View.GONE);

        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(helper_url);

        // Exposes JavaScriptInterface to page scripts as the global object intent, so a page
        // calling intent.shareIntent() closes this activity.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "intent");
        if (type == 1){tv_title.setText(getResources().getString(R.string.helper_find_wifi_title));}
        if (type == 2){tv_title.setText(getResources().getString(R.string.helper_share_wifi_title));}

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every progress callback shows the bar, so it reappears for each new load; for
                // example, 40 sets the progress to 40, and 100 hides the bar again.
                pb_load.setVisibility(View.VISIBLE);
                if (newProgress == 100) {
                    pb_load.setVisibility(View.GONE);
                    // Undoes the hiding done in onReceivedError once a later load completes; a load
                    // that failed keeps its failure view.
                    if (rl_load_fail.getVisibility() != View.VISIBLE) {
                        mWebView.setVisibility(View.VISIBLE);
                    }

                } else {
                    pb_load.setProgress(newProgress);
                    pb_load.postInvalidate();
                }
            };
        });
        mWebView.setWebViewClient(new MyWebViewClient());
        Util.setStatusBarColor(LinkHelperWeb.this, rl_title, 2, (int) getApplicationContext().getResources().getDimension(R.dimen.edit_item_height));
    }

    private void initClick() {
        iv_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        iv_refresh_discover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.loadUrl(helper_url);
            }
        });
    }

    public class JavaScriptInterface {

        @JavascriptInterface
        public void shareIntent() {
            // Called from page JavaScript; ends the screen without returning a result.
            LinkHelperWeb.this.finish();
        }
    }
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Clearing the failure layout first lets the progress callback at 100 show the WebView
            // again after a retry.
            rl_load_fail.setVisibility(View.GONE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The url is null-checked before comparing. A match with either share constant
            // switches the title to the share-wifi text, even when the screen was opened with type
            // 1.
            if (url != null && (url.equals(Config.SHARE_WIFI_EN) || url.equals(Config.SHARE_WIFI_ID))) {
                tv_title.setText(getResources().getString(R.string.helper_share_wifi_title));
            }
            // Returning the superclass result leaves the navigation inside this WebView instead of
            // handing it to another app.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            rl_load_fail.setVisibility(View.VISIBLE);
            // Hiding the WebView leaves only the failure layout and its refresh button visible.
            // The WebView stays hidden until a later load reaches 100 with the failure layout
            // gone.
            mWebView.setVisibility(View.GONE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
    /**
     * Reloads helper_url on a REFRESH_WEB message and ignores every other what value. The handler
     * is bound to the thread that builds the activity, so its messages run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_WEB:
                    mWebView.loadUrl(helper_url);
                    break;

                default:
                    break;
            }
        };
    };
    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }
}
