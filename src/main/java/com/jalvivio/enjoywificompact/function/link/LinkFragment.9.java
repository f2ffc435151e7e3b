package com.jalvivio.enjoywificompact.function.link;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;
import com.jalvivio.enjoywificompact.BaseFragment;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.cache.CacheManager;
import com.jalvivio.enjoywificompact.db.bean.PushInfo;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.util.AnimateFirstDisplayListener;
import com.jalvivio.enjoywificompact.util.Logger;
import com.jalvivio.enjoywificompact.util.NetworkService;
import com.jalvivio.enjoywificompact.util.PhoneStateUtil;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.StatiesUtil;
import com.jalvivio.enjoywificompact.util.WiFiAsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;
import pulltorefreshlistview.widget.extend.PullToRefreshListView;

public class LinkFragment extends BaseFragment {

    private static FrameLayout fl_title_layout;
    private static int linkStat;
    private static ImageView link_head_connect_anim;
    public static Activity mActivity;
    public static PullToRefreshListView mListView;
    private static WifiAdmin mWifiAdmin;
    private static RelativeLayout rl_link_wifi_title;
    public static WifiListViewAdapter mAdapter = null;
    private static boolean isWifiOn = false;
    public static boolean isShare = false;
    public static boolean isConnecting = false;
    private static WiFiAsyncTask doCheckNetWork = null;
    private static PopupWindow popMenu = null;
    public static boolean isWifiSwitchOn = false;
    public static boolean shareState = false;
    public static boolean is_password_wrong = false;
    public static boolean is_discover = false;
    public static boolean is_time_out = false;
    private static int LINK_WIFI_OK = 1;
    private boolean isInputPassLink;
    private AnimationDrawable mAnimator;
    private Button mOpenWifi;
    private ToggleButton mTgbWifiSwitch;
    private ImageView mWifiOpening;
    private List<PushInfo> pushInfos;
    private boolean isNetWork = true;
    private boolean isUploadWifiInfo = false;
    /**
     * Handler work runs on the thread that created the fragment. Cases that touch instance fields
     * reach the fragment through the weak reference, so the handler does not keep the fragment
     * alive.
     */
    private Handler mHandler = new MyHandler(this);
    private class MyHandler extends Handler {
        private WeakReference<LinkFragment> reference;
        public MyHandler(LinkFragment activity) {
            reference = new WeakReference<LinkFragment>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            // Null once the fragment has been collected. The cases that use it assume the fragment
            // is still alive.
            LinkFragment activity = reference.get();
            switch (msg.what) {
                case 600 :
                    // A connect-success message only counts while a connect attempt is pending.
                    // Clearing isConnecting below makes repeat 600 messages no-ops.
                    if (isConnecting) {
                        is_password_wrong = false;
                        PromptManager.closeAutoHideDialog();
                        // Set here so that a later 910 schedules 610, which fetches verification
                        // info for this network.
                        isUploadWifiInfo = true;
                        if (WifiInfoMgr.connectWifi != null) {
                            WifiInfoMgr.connectWifi.isConnecting = true;
                            initWifiInfo(WifiInfoMgr.connectWifi);
                        }
                        mAdapter.setNetType(1);
                        mWifiHandler.sendEmptyMessage(413);
                        // 413 goes out now and 414 after 1500 ms. Their relative order on
                        // mWifiHandler is fixed by this delay.
                        mWifiHandler.sendEmptyMessageDelayed(414, 1500);
                        mAdapter.notifyDataSetChanged();
                        isConnecting = false;
                        PromptManager.closeTransParentDialog();
                        // The network check in 800 runs 3000 ms later, and only if no new connect
                        // attempt has started by then.
                        sendEmptyMessageDelayed(800, 3000);
                    }
                    break;
                case 610:
                    activity.doGetVerifyWifiInfos();
                    break;
                case 100 :
                    PromptManager.closePopWindow();
                    PromptManager.closeMyCustomDialog();
                    activity.updateWifiInfoLocal();
                    break;
                case 300:
                    activity.mWifiOpening.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.enjoy_wifi_animation_wifi_opening));
                    activity.mAnimator = (AnimationDrawable) activity.mWifiOpening.getDrawable();
                    activity.mAnimator.start();
                    activity.mOpenWifi.setVisibility(View.INVISIBLE);
                    // The opening animation plays for 6000 ms before 400 stops it and restores the
                    // controls.
                    sendEmptyMessageDelayed(400, 6000);
                    isWifiOn = true;
                    break;
                case 350:
                    if (activity.mAnimator != null && !activity.mAnimator.isRunning()) {
                        activity.mAnimator.start();
                    }
                    break;
                case 320  :
                    if (activity.mAnimator != null && activity.mAnimator.isRunning()) {
                        activity.mAnimator.stop();
                    }
                    break;
                case 400 :
                    // mAnimator has no null check here, so this depends on 300 having set it
                    // first.
                    if (activity.mAnimator.isRunning()) {
                        activity.mAnimator.stop();
                        if (rl_link_wifi_title != null) {
                            fl_title_layout.setVisibility(View.VISIBLE);
                            rl_link_wifi_title.setVisibility(View.VISIBLE);
                        }
                    }

                    // Syncs the toggle when the switch was not already marked on.
                    if (!isWifiSwitchOn) {
                        activity.mTgbWifiSwitch.setChecked(true);
                    }
                    activity.mOpenWifi.setVisibility(View.VISIBLE);
                    activity.updateView();
                    // Ends with 100, which closes popups and refreshes the local wifi list.
                    mHandler.sendEmptyMessage(100);
                    break;
                case 410 :
                    Intent intent = new Intent(mActivity, CheckWifiActivity.class);
                    mActivity.startActivity(intent);
                    break;
                case 210:
                    sendEmptyMessage(100);
                    mListView.getListHeaderView().close(0);
                    break;
                case 222:
                    initRateDialog();
                    break;
                case 223:
                    initPushInfo();
                    break;
                case 700:
                    // Connection failure: stop the header animation and reset the adapter's
                    // network type.
                    link_head_connect_anim.setVisibility(View.GONE);
                    link_head_connect_anim.clearAnimation();
                    mAdapter.setNetType(-1);
                    if (isConnecting) {
                        isConnecting = false;
                        if (WifiInfoMgr.connectWifi != null) {
                            mWifiAdmin.disConnectionWifi(WifiInfoMgr.connectWifi);
                            mAdapter.setNoConnection(WifiInfoMgr.connectWifi.ssid,WifiInfoMgr.connectWifi.level);
                            int level = mAdapter.getPecent(WifiInfoMgr.connectWifi.level);
                            // A failure toast shows only when wifiNoScan returns true. A signal of
                            // 30 % or less gets the weak-signal message. Otherwise a timeout gets
                            // the too-many-connections message. iswrong_show suppresses both.
                            if (wifiNoScan(WifiInfoMgr.connectWifi.bssid)) {
                                if (level <= 30 && !iswrong_show) {
                                    PromptManager.showMyToast(mActivity.getResources().getString(R.string.level_too_weak), mActivity);
                                } else {
                                    if (is_time_out && !iswrong_show) {
                                        PromptManager.showMyToast(mActivity.getResources().getString(R.string.connection_too_much), mActivity);
                                    }
                                }
                            }
                            // Both flags are one-shot and are cleared after each failure, so they
                            // cannot affect the next attempt.
                            is_time_out = false;
                            iswrong_show = false;
                            addUserAction(WifiInfoMgr.connectWifi, 101);
                        }
                        WifiInfoMgr.connectWifi = null;
                        mAdapter.setNetType(-1);
                        PromptManager.closeTransParentDialog();
                    }
                    // Cleared even when no attempt was in progress, so a failure always leaves no
                    // current network.
                    WifiInfoMgr.connectWifi = null;
                    sendEmptyMessage(100);
                    if (isShare) {
                        StatiesUtil.inputConnectFailedShare(mActivity);
                    } else {
                        // Reset so that a password-entry failure is counted only once.
                        if (isInputPassLink) {
                            isInputPassLink = false;
                            StatiesUtil.inputConnectFailedNoShare(mActivity);
                        }
                    }
                    break;
                case 905:
                    mAdapter.setNetType(1);
                    mAdapter.setIsNetWorkOn(true);
                    mAdapter.setIsNeedTest(false);
                    if (WifiInfoMgr.connectWifi != null) WifiInfoMgr.connectWifi.isConnecting = false;
                    mAdapter.notifyDataSetChanged();
                    // 910 finishes the success path 2000 ms after the adapter shows the network as
                    // working.
                    mHandler.sendEmptyMessageDelayed(910, 2000);
                    linkStat = LINK_WIFI_OK;
                    setLinkTitleState(isNetWork, GloableParams.isNetVerification);
                    StatiesUtil.userLinkPublicWifiVerficationSuccess(mActivity);
                    break;
                case 910:
                    // shareState and is_discover mean the transparent dialog was already handled
                    // elsewhere, as in 333. Each 910 consumes them instead of closing the dialog
                    // again.
                    if (!shareState && !is_discover)
                        PromptManager.closeTransParentDialog();
                    else {
                        is_discover = false;
                        shareState = false;
                    }
                    if (popMenu != null) {
                        popMenu.dismiss();
                    }
                    mWifiHandler.sendEmptyMessage(415);
                    mAdapter.setNetType(1);
                    mAdapter.setIsNetWorkOn(true);
                    mAdapter.setIsNeedTest(false);
                    mAdapter.notifyDataSetChanged();
                    GloableParams.isConnection = true;
                    if (isUploadWifiInfo) {
                        mHandler.sendEmptyMessageDelayed(610, 3000);
                    }
                    break;
                case 911:
                    if (popMenu != null) {
                        popMenu.dismiss();
                    }
                    mAdapter.setNetType(1);
                    mAdapter.setIsNetWorkOn(true);
                    sendEmptyMessage(100);
                    break;
                case 333:
                    // Closes the dialog early and sets is_discover so the next 910 does not close
                    // it a second time.
                    if (!shareState) {
                        is_discover = true;
                        PromptManager.closeTransParentDialog();
                    }
                    break;
                case 920:
                    PromptManager.closeMyCustomDialog();
                    sendEmptyMessage(100);
                    break;
                case 950:
                    mAdapter.setMainDrawerClose(false);
                    break;
                case 960:
                    sendEmptyMessage(100);
                    break;
                case 1000:
                    disConnectToUpdate();
                    break;
                case 800:
                    if (!isConnecting)
                        doCheckNetWork.execute();
                    break;
                case 810:
                    doJoinWifiItem();
                    doGetWifiDetail();
                    break;
                case 666:
                    // msg.obj must be a non-null Boolean, or unboxing throws.
                    boolean b = (Boolean) msg.obj;
                    if (b) {
                        // A reachable result still has to pass the wifi-connection check before it
                        // counts.
                        b = PhoneStateUtil.isWifiConnect(mActivity, b);
                    }
                    if (b) {
                        isNetWork = b;
                        sendEmptyMessage(905);
                        // Internet confirmed, so the 5000 ms re-check loop started by runnable
                        // stops.
                        removeCallbacks(runnable);
                    } else {
                        // No internet yet: keep checking unless mobile data is working
                        Logger.i("----->","不能上网继续扫描！");
                        boolean isGprs = PhoneStateUtil.isGprsWork(mActivity);
                        if (isGprs) {
                            removeCallbacks(runnable);
                        } else {
                            postDelayed(runnable, 5000);
                        }
                    }
                    break;
                case 665:
                    postDelayed(runnables, 3000);
                    break;
                default :
                    break;
            }
            super.handleMessage(msg);
        }
    }
    /**
     * Posts the reachability result back as message 666. Case 666 reposts this runnable every 5000
     * ms until the check succeeds or mobile data is working.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            NetworkService.getNetworkService(mActivity).getNetwor(mHandler, 666);
        }
    };
    boolean iswrong_show = false;

    public enum WIFI_AP_STATE {
        WIFI_AP_STATE_DISABLING,
        WIFI_AP_STATE_DISABLED,
        WIFI_AP_STATE_ENABLING,
        WIFI_AP_STATE_ENABLED,
        WIFI_AP_STATE_FAILED
    }

    /**
     * Loads the banner image for the page at position. Position must be a valid index into
     * pushInfos.
     */
    private class LoadAppInfoPager implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Runs on every scroll callback, so the image load is requested repeatedly while a
            // page moves.
            if (CacheManager.imageCache != null && CacheManager.imageCache.size() > 0
                    && pushInfos != null && pushInfos.size() > 0) {
                PushInfo pushInfo = pushInfos.get(position);
                ImageView imageView = CacheManager.imageCache.get(pushInfo.getId());
                String picUrl = pushInfo.getPicUrl();
                // Prepend the scheme to non-empty URLs that lack it
                if (!picUrl.contains("http://")) {
                    if (picUrl.equals("")) {
                        picUrl = "";
                    } else {
                        picUrl = "http://" + picUrl;
                    }
                }
                GloableParams.imageloader.displayImage(picUrl, imageView, GloableParams.cacheoption,
                        new AnimateFirstDisplayListener());
            }
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
