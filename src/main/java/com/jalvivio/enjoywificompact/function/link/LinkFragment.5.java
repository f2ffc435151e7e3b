package com.jalvivio.enjoywificompact.function.link;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.jalvivio.enjoywificompact.BaseFragment;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.db.bean.PushInfo;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.util.Logger;
import com.jalvivio.enjoywificompact.util.NetworkService;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.util.StatiesUtil;
import com.jalvivio.enjoywificompact.view.widget.MyDrawerLayout;
import com.jalvivio.enjoywificompact.view.widget.menu.MaterialMenuDrawable;
import com.jalvivio.enjoywificompact.view.widget.menu.MaterialMenuView;
import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import pulltorefreshlistview.widget.RefreshableListView;
import pulltorefreshlistview.widget.extend.PullToRefreshListView;

/**
 * 连接Wi-Fi的fragment
 */
public class LinkFragment extends BaseFragment {

    public static Activity mActivity;
    private static int linkStat;
    public static int isClick = 0;
    private static AnimationDrawable mAnimDrawable;
    private static boolean isClickAuto;
    private static List<WifiInfoMgr.EnjoyWifiInfo> localList = new ArrayList<>();
    // 手机WIFI管理类
    public static WifiManager mWifiManager;
    private static WifiAdmin mWifiAdmin;
    private AnimationDrawable mAnimator;
    private ImageView mWifiOpening; // 动画imgview
    public static PullToRefreshListView mListView;
    public static WifiListViewAdapter mAdapter = null;
    private static boolean isWifiOn = false;
    public static boolean isConnecting = false;
    public static boolean isWifiSwitchOn = false;
    private Button mOpenWifi;
    public static MyDrawerLayout id_drawerlayout;
    public static boolean isShowingDraw;
    private static MaterialMenuView materialMenuView;// 顶部菜单按钮
    public static LinearLayout mLinkMenu;
    private ToggleButton mTgbWifiSwitch;
    private static FrameLayout fl_title_layout;
    private static RelativeLayout rl_link_wifi_title;
    private static TextView tv_speed;
    private static TextView tv_safe;
    private static ImageView list_item_img_wifitype;
    private static ImageView iv_check_state;
    private static TextView tv_connect_sata;

    /**
     * Values compared against linkStat when the header icon is tapped.
     */
    private static int LINK_WIFI_OK = 1;
    private static int LINK_WIFI_NO_NET = 2;
    private static int LINK_WIFI_AUTH_NEEDED = 3;

    private boolean isClickOpenSlid; // 判断用户是否点击了 滑动菜单
    private RelativeLayout rl_setting_head; // 设置开关 头
    private BroadcastReceiver wifiReceiver = new WifiBroadcastReceiver();
    private BroadcastReceiver suppReceivere = new WifiSupplicantStatReceiver();

    /**
     * The declaration order gives the ordinals 0 to 4 that getWifiApState indexes by. Reordering
     * these constants changes which state each platform value means.
     */
    public enum WIFI_AP_STATE {
        WIFI_AP_STATE_DISABLING,
        WIFI_AP_STATE_DISABLED,
        WIFI_AP_STATE_ENABLING,
        WIFI_AP_STATE_ENABLED,
        WIFI_AP_STATE_FAILED
    }

    private boolean isPullRefresh;
    private List<PushInfo> pushInfos;

    Timer checkWifiTimer = null;

    private Handler mHandler = new MyHandler(this);

    /**
     * Asks NetworkService for the network state, with the result delivered to mHandler as message
     * 666.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            NetworkService.getNetworkService(mActivity).getNetwor(mHandler, 666);
        }
    };

    /**
     * Static so it can use the static views; those views must be assigned before this is called.
     */
    private static void setHeadClickListerer() {
        // 点击头部 WiFi光环
        list_item_img_wifitype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while there is no current network or while a connection attempt
                // is still running.
                if (null != WifiInfoMgr.connectWifi
                        && !WifiInfoMgr.connectWifi.isConnecting) {

                    if (linkStat == LINK_WIFI_OK) {
                        Intent intent = new Intent(
                                mActivity,
                                CheckWifiActivity.class);
                        mActivity.startActivity(intent);
                    } else if (linkStat == LINK_WIFI_NO_NET) {
                        // No-internet state: switch to the first entry of localList, but only when
                        // the adapter counts at least one free network.
                        if (mAdapter.numFreeWifi > 0 && null != localList && null != localList.get(0)) {
                            isClickAuto = true;
                            StatiesUtil.switWifiAuthConnectCanConn(mActivity);
                            localList.get(0).connect_way = 203;
                            // A negative localsaved goes through connect with the entry itself;
                            // otherwise the value is passed to connetionConfiguration.
                            if (localList.get(0).localsaved < 0) {
                                mWifiAdmin.connect(localList.get(0));
                            } else {
                                mWifiAdmin.connetionConfiguration(
                                        localList
                                                .get(0).localsaved);
                            }
                            // Mark the adapter and connectWifi as connecting before starting the
                            // check, so the guard above ignores further taps until it finishes.
                            mAdapter.setNetType(1);
                            mAdapter.setIsNetWorkOn(true);
                            isConnecting = true;
                            WifiInfoMgr.connectWifi = localList
                                    .get(0);
                            WifiInfoMgr.connectWifi.isConnecting = true;
                            WifiInfoMgr.connectWifi.isConnectShare = false;
                            mAdapter.setIsNeedTest(false);
                            doStartAdapterCheckWifi(WifiInfoMgr.connectWifi.bssid);
                        } else {// 不能连接wifi
                            StatiesUtil.switWifiAuthConnectNoConn(mActivity);
                        }
                    } else if (linkStat == LINK_WIFI_AUTH_NEEDED) {
                        // Needs-login state: open a fixed page in a browser. If no browser is
                        // installed, a toast is shown instead of crashing.
                        try {
                            StatiesUtil.userClickVerfication(mActivity);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri
                                    .parse("http://www.baidu.com"));
                            mActivity.startActivity(intent);
                        } catch (ActivityNotFoundException ane) {

                            PromptManager.showMyToast(
                                    "Can't find any browser to verify the wifi.",
                                    mActivity);
                        }
                    }
                }
            }
        });
    }

    public void onResume() {
        super.onResume();
        setRefreshHeadOn();
        if (mAnimator != null) {
            mAnimator.stop();
        }
        // The guard keeps repeated resumes from registering this fragment on the event bus twice.
        if (!Controller.eventBus.isRegistered(this)) {
            Controller.eventBus.register(this);
        }

        MobclickAgent.onPageStart("LinkFragment");
        FlurryAgent.onStartSession(mActivity, "FLURRY_API_KEY_PLACEHOLDER");

        if (null != mHandler) {
            mHandler.sendEmptyMessage(100);
        }

        // While the hotspot is on, the Wi-Fi switch is shown as off.
        if (isWifiApEnabled()) {
            mTgbWifiSwitch.setChecked(false);
        }
        initTestInfo();

    }

    private void initTestInfo() {
        if (WifiInfoMgr.connectWifi != null
                && CheckWifiFragment.testMap.containsKey(WifiInfoMgr.connectWifi.getBssid())) {
            tv_speed.setText(CheckWifiFragment.testMap.get("speed"));
            tv_safe.setText(CheckWifiFragment.testMap.get("safe"));
            iv_check_state.setVisibility(View.VISIBLE);
            iv_check_state.setBackgroundResource(R.drawable.check_finish1);

            int average = Integer.valueOf(CheckWifiFragment.testMap.get("average"));
            // An average of 0 shows the no-speed text; any other value shows the tested-safe text.
            if (average != 0) {
                tv_connect_sata.setText(mActivity.getResources().getString(
                        R.string.tested_safe_wifi));
            } else {
                tv_connect_sata.setText(mActivity.getResources().getString(
                        R.string.text_check_speed_none));
            }
        } else {
            // The not-checked animation is restarted only if one was created before.
            if (mAnimDrawable != null) {
                iv_check_state.setBackgroundResource(R.drawable.iv_not_check_bg);
                mAnimDrawable = (AnimationDrawable) iv_check_state.getBackground();
                mAnimDrawable.start();
            }
        }
    }

    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("LinkFragment");
        FlurryAgent.onEndSession(mActivity);

    }

    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws for a receiver that is not registered. The flag is cleared
        // only when both unregistrations succeed.
        try {
            mActivity.unregisterReceiver(wifiReceiver);
            mActivity.unregisterReceiver(suppReceivere);

            SpUtil.putBoolean("supp_is_register", false);
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    public boolean isWifiApEnabled() {
        return getWifiApState() == WIFI_AP_STATE.WIFI_AP_STATE_ENABLED;
    }

    private WIFI_AP_STATE getWifiApState() {
        WIFI_AP_STATE stat = null;

        try {
            WifiManager wifiManager = (WifiManager) mActivity
                    .getSystemService(Context.WIFI_SERVICE);
            // getWifiApState is looked up by reflection because it is not part of the public
            // WifiManager API.
            Method method = wifiManager.getClass().getMethod("getWifiApState");

            int tmp = ((Integer) method.invoke(wifiManager)).intValue();

            // 部分系统的状态值从10开始
            if (tmp > 10) {
                tmp = tmp - 10;
            }
            // The platform value is used directly as an enum ordinal. An out-of-range value or any
            // reflection failure ends in WIFI_AP_STATE_FAILED.
            stat = WIFI_AP_STATE.class.getEnumConstants()[tmp];
        } catch (Exception e) {
            e.printStackTrace();
            stat = WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
        }

        return stat;
    }

    /**
     * Returns false on any reflection or invocation failure; the exception is not reported. When
     * enabling, the hotspot uses the fixed SSID set below.
     */
    public boolean setWifiApEnabled(boolean enabled) {
        boolean ret = false;
        try {
            WifiManager wifiManager = (WifiManager) mActivity
                    .getSystemService(Context.WIFI_SERVICE);
            WifiConfiguration configuration = new WifiConfiguration();
            configuration.SSID = "YRCCONNECTION";
            configuration.preSharedKey = "PRESHARED_KEY_PLACEHOLDER";
            Method method = wifiManager.getClass().getMethod(
                    "setWifiApEnabled", WifiConfiguration.class, Boolean.TYPE);
            ret = (Boolean) method.invoke(wifiManager, configuration, enabled);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Draws from 0 to 3, the range intToState accepts, and redraws until the result differs from
     * previous. A previous value outside 0 to 3 returns the first draw.
     */
    public static int generateState(int previous) {
        Random r = new Random();
        int randomState = r.nextInt(4);

        if (randomState == previous)
            return generateState(previous);
        else
            return randomState;

    }

    /**
     * Maps 0 to 3 onto the menu icon states; any other value throws IllegalArgumentException.
     */
    public static MaterialMenuDrawable.IconState intToState(int i) {
        MaterialMenuDrawable.IconState state;
        switch (i) {
            case 0:
                state = MaterialMenuDrawable.IconState.BURGER;
                break;
            case 1:
                state = MaterialMenuDrawable.IconState.ARROW;
                break;
            case 2:
                state = MaterialMenuDrawable.IconState.X;
                break;
            case 3:
                state = MaterialMenuDrawable.IconState.CHECK;
                break;
            default:
                throw new IllegalArgumentException("Must be a number [0,3)");
        }
        return state;
    }

    private void setMainState(MaterialMenuDrawable.IconState iconState) {
        materialMenuView.animatePressedState(iconState);
    }

    /**
     * 设置点击事件之类的
     *
     */
    private void setListener() {
        // 已连接至open_wifi 点击连接wifi
        mOpenWifi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The hotspot is switched off before message 300 is sent.
                if (isWifiApEnabled()) {
                    setWifiApEnabled(false);
                }
                mHandler.sendEmptyMessage(300);
            }
        });

        // 菜单点击
        materialMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isClickOpenSlid = true;
                synchronized (this) {

                    if (!isShowingDraw) {
                        setMainState(MaterialMenuDrawable.IconState.BURGER);
                        id_drawerlayout.openDrawer(Gravity.START);
                        StatiesUtil.headMallSettings(mActivity);
                    } else {
                        setMainState(MaterialMenuDrawable.IconState.ARROW);
                        id_drawerlayout.closeDrawer(Gravity.START);
                    }
                }
                isClickOpenSlid = false;
            }
        });
        rl_setting_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mTgbWifiSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            mHandler.sendEmptyMessageDelayed(
                                    950, 600);
                            // Turn off the hotspot before opening Wi-Fi. Both branches also post
                            // 950 after 600 ms.
                            if (isWifiApEnabled()) {
                                setWifiApEnabled(false);
                                Logger.i("----->", "关闭WiFi热点");
                            }
                            mWifiAdmin.openWifi();
                            mHandler.sendEmptyMessage(300);
                            isWifiSwitchOn = true;
                            final long startTime = System.currentTimeMillis();

                            // Cancel any earlier poll so repeated toggles never leave two timers
                            // running.
                            if (checkWifiTimer != null) {
                                checkWifiTimer.cancel();
                            }
                            StatiesUtil.wifiToogleOpen(mActivity);
                            checkWifiTimer = new Timer("Check wifi open");
                            // Polls once a second starting immediately, sending 350 at roughly 0,
                            // 1, 2, 3 and 4 s. The first run past 4000 ms cancels the timer. The
                            // task runs on the timer thread, so UI work goes through mHandler.
                            checkWifiTimer.scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    long delt = System.currentTimeMillis()
                                            - startTime;
                                    if (delt > 4 * 1000) {
                                        checkWifiTimer.cancel();
                                    } else {
                                        mHandler.sendEmptyMessage(350);
                                    }
                                }
                            }, 0, 1000);

                        } else {
                            mHandler.sendEmptyMessageDelayed(
                                    950, 600);
                            // Turning Wi-Fi off clears connectWifi and the title areas, so nothing
                            // shows a stale network.
                            fl_title_layout.setVisibility(View.GONE);
                            rl_link_wifi_title.setVisibility(View.GONE);
                            isWifiSwitchOn = false;
                            mWifiAdmin.closeWifi();
                            WifiInfoMgr.connectWifi = null;
                            if (mAnimator != null && mAnimator.isRunning()) {
                                mAnimator.stop();
                            }
                            mWifiOpening
                                    .setImageResource(R.drawable.enjoy_wifi_open_closed);
                            isWifiOn = false;
                            updateView();
                        }
                        StatiesUtil.wifiToogle(mActivity);
                    }
                });
        // 菜单栏功能
        mLinkMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPopWindow();
            }
        });

        // wifi列表刷新监听
        mListView
                .setOnUpdateTask(new RefreshableListView.OnUpdateTask() {

                    @Override
                    public void updateUI() {
                        if (mWifiManager != null) {

                            WifiInfo connection = mWifiManager
                                    .getConnectionInfo();
                            int ipaddr = 0;
                            if (connection != null) {
                                ipaddr = connection.getIpAddress();
                            }

                            // Only logs; it does not change state.
                            if (!mWifiManager.isWifiEnabled() || (ipaddr == 0)) {
                                System.out.println("**** WIFI is off");
                            }
                            if (connection != null
                                    && connection.getBSSID() != null
                                    && mAdapter.getNetType() != -1
                                    && !mAdapter.getIsNetWorkOn()) {

                                // When the reported BSSID differs from the stored one, the stored
                                // BSSID and SSID are refreshed from the live connection.
                                if (null != WifiInfoMgr.connectWifi
                                        && WifiInfoMgr.connectWifi.bssid != connection.getBSSID()) {

                                    WifiInfoMgr.connectWifi.bssid = connection.getBSSID();
                                    String SSID = connection.getSSID();
                                    // getSSID may wrap the name in quotes; the first and last
                                    // characters are removed, so "\"Home\"" becomes Home.
                                    if (SSID.contains("\"")) {
                                        SSID = SSID.substring(1, SSID.length() - 1);
                                    }
                                    WifiInfoMgr.connectWifi.ssid = SSID;
                                    mAdapter.notifyDataSetChanged();
                                }
                                doStartAdapterCheckWifi(connection.getBSSID());
                            }
                            // These count as disconnected: no connection info, an empty BSSID, or
                            // the all-zero BSSID while no connect attempt is running. The adapter
                            // is then reset with setNoConnection.
                            if (connection == null
                                    || connection.getBSSID() == null
                                    || connection.getBSSID().length() == 0
                                    || (connection.getBSSID().equals("00:00:00:00:00:00") && !isConnecting)) {
                                WifiInfoMgr.connectWifi = null;
                                mAdapter.setNetType(-1);
                                mAdapter.setNoConnection(null,
                                        1000);
                            }
                            // The adapter still shows a network name even though connectWifi is
                            // null, so its no-connection display is reset as well.
                            if (WifiInfoMgr.connectWifi == null
                                    && mAdapter.getConnWifiName() != null) {

                                mAdapter.setNetType(-1);
                                mAdapter.setNoConnection(null,
                                        1000);
                            }
                            mAdapter.notifyDataSetChanged();

                            doGetOperationInfo();
                            mHandler.sendEmptyMessage(100);
                            // Push info is loaded at most once, and only after a network is
                            // available.
                            if (GloableParams.HAS_NET_WORK && pushInfos == null) {
                                initPushInfo();
                            }

                            StatiesUtil.homeRefreshWifi(mActivity);

                            isPullRefresh = true;
                        }
                    }

                    @Override
                    public void updateBackground() {

                    }

                    @Override
                    public void onUpdateStart() {

                    }
                });
        // 每个条目的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {

                // Drop any pending network query so it does not run while the user starts a
                // connection.
                mHandler.removeCallbacks(runnable);
                // The list reports positions that include its pull-to-refresh header, so subtract
                // one to get the adapter position.
                pos = pos - 1;
                int type = mAdapter.getItemViewType(pos);
                // Only rows of view type 3 start a connection; every other row type ignores the
                // click.
                switch (type) {

                    case 3:
                        isClick = 1;
                        isConnecting = true;
                        // Turn the adapter position into a localList index by skipping section
                        // rows. With no free networks, two rows come first, so position 2 becomes
                        // index 0. With 3 free networks, positions 1 to 3 become 0 to 2, and
                        // position 5 becomes 3 because one more row sits between the groups.
                        if (mAdapter.getNumFreeWifi() == 0) {
                            pos = pos - 2;
                        } else {
                            if (pos < mAdapter.getNumFreeWifi() + 1) {
                                pos = pos - 1;
                            } else {
                                pos = pos - 2;
                            }
                        }
                        // 这里为点击的时候开始链接
                        if (null != localList && pos < localList.size()
                                && pos >= 0) {
                            doConnectWifi(localList.get(pos));
                        }
                        break;
                    default:
                        break;

                }
            }
        });
    }
}
