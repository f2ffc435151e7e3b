/*
 * Shows one of two text screens, chosen by the integer "type" intent extra: 0 shows the agreement
 * title with the disclaimer text, and 1 shows the settings-problem title with the problem text.
 * The back icon finishes the screen, and the status bar is tinted through the title layout. Resume
 * and pause report app activation and deactivation to the Facebook app events logger.
 */
package com.jalvivio.enjoywificompact.view.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.util.Util;
import com.facebook.appevents.AppEventsLogger;

/**
 * 免责声明界面
 */

public class DisclaimersActivity extends Activity {
    private static final int DISCLAIMER = 0;
    private static final int PROBLEM = 1;
    private int type;
    private RelativeLayout rl_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enjoy_wifi_disclaimers);
        // A missing extra defaults to 0, so the disclaimer screen is shown.
        type = getIntent().getIntExtra("type",0);
        initView();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.enjoy_title);
        TextView tvDisclaimer = (TextView) findViewById(R.id.tv_disclaimer);
        ImageView mBack = (ImageView) findViewById(R.id.iv_back);
        TextView tvProblem = (TextView) findViewById(R.id.tv_problem);
        //EnjoyWiFiCompact状态栏
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        // The edit_item_height dimension is read in pixels as a float and cast to int before it is
        // passed on.
        Util.setStatusBarColor(this, rl_title, 2, (int) getApplicationContext().getResources().getDimension(R.dimen.edit_item_height));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switch (type) {
            case DISCLAIMER:
                tvTitle.setText(getResources().getString(R.string.about_agreement));
                tvDisclaimer.setVisibility(View.VISIBLE);
                tvProblem.setVisibility(View.GONE);
                break;
            case PROBLEM:
                tvTitle.setText(R.string.text_settings_problem);
                tvDisclaimer.setVisibility(View.GONE);
                tvProblem.setVisibility(View.VISIBLE);
                break;
            // Any other type leaves the title and both text views as the layout defines them.
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // activateApp here and deactivateApp in onPause are paired, so each visible period of the
        // screen is logged.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }
}
