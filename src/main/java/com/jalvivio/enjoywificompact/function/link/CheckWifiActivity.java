/*
 * Hosts a CheckWifiFragment in the ll_setting_container view of a title-less window, and exposes
 * itself to other code through a static instance pointer and a static isResume flag. onCreate
 * requests the window feature, inflates the layout, records the instance and swaps in the
 * fragment; onResume and onPause flip isResume and report app activation to the Facebook events
 * logger.
 */
package com.jalvivio.enjoywificompact.function.link;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.jalvivio.enjoywificompact.R;
import com.facebook.appevents.AppEventsLogger;

public class CheckWifiActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set in initView, so it is null until the first onCreate and then points at the most recently
     * created instance, until that instance is destroyed.
     */
    private static CheckWifiActivity mInstance;
    /**
     * 当前activity是否处于onResume
     */
    public static boolean isResume = false;

    public static CheckWifiActivity getmInstance() {
        return mInstance;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.test_wifi_layout);
        initView();
    }

    private void initView() {
        mInstance = this;
        initData();
    }

    private void initData() {
        CheckWifiFragment checkWifiFragment = new CheckWifiFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.book_detail_collect_in, R.anim.book_detail_collect_out);
        // replace removes whatever fragment the container already holds, so a recreated activity
        // ends up with a single CheckWifiFragment.
        fragmentTransaction.replace(R.id.ll_setting_container, checkWifiFragment).commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * finish set container activity
     */
    public void finishSetting() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear the pointer only if it still refers to this instance, because a newer instance may
        // already have overwritten it in initView; clearing it unconditionally would null out the
        // live one.
        if (mInstance == this) {
            mInstance = null;
        }
    }
}
