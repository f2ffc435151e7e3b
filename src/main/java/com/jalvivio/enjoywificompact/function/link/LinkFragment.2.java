package com.jalvivio.enjoywificompact.function.link;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalvivio.enjoywificompact.BaseFragment;
import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.function.mine.SettingFragment;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.jalvivio.enjoywificompact.util.CheckNetRefreshTimer;
import com.jalvivio.enjoywificompact.util.Logger;
import com.jalvivio.enjoywificompact.util.NetworkService;
import com.jalvivio.enjoywificompact.util.PhoneStateUtil;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.util.StatiesUtil;
import com.jalvivio.enjoywificompact.util.TimeUtil;
import com.jalvivio.enjoywificompact.util.Util;
import com.jalvivio.enjoywificompact.util.VersonUtil;
import com.jalvivio.enjoywificompact.util.WiFiAsyncTask;
import com.jalvivio.enjoywificompact.view.widget.MyDrawerLayout;
import com.jalvivio.enjoywificompact.view.widget.menu.MaterialMenuDrawable;
import com.jalvivio.enjoywificompact.view.widget.menu.MaterialMenuView;
import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkFragment extends BaseFragment {
    public static Activity mActivity;
    private static ImageView list_item_img_wifitype;
    private static ImageView iv_check_state;
    private static ImageView iv_link_head_bg;
    private static TextView tv_signal;
    private static TextView tv_connect_sata;
    private static RelativeLayout rl_link_wifi_title;
    private static int Height = 0;
    private static int LINK_WIFI_OK = 1;
    private static int LINK_WIFI_NO_NET = 2;
    private static int LINK_WIFI_AUTH_NEEDED = 3;
    private static int linkStat;
    private static String linkResult;
    private static ImageView link_head_connect_anim;
    private static MaterialMenuView materialMenuView;
    public static MyDrawerLayout id_drawerlayout;
    public static boolean isShowingDraw;
    private boolean isClickOpenSlid;
    private static boolean isCheckGPS;
    private static boolean isClickAuto;
    private static WifiAdmin mWifiAdmin;
    private static List<WifiInfoMgr.EnjoyWifiInfo> verificationList = new ArrayList<>();
    public static WifiListViewAdapter mAdapter = null;
    public static boolean isShare = false;
    public static boolean isConnecting = false;
    public static boolean isDisconnecting = false;
    public static int freeWifi = 0;
    public static int passwordWifi = 0;
    public static int freeWifiNotEss = 0;
    private static WiFiAsyncTask doCheckNetWork = null;
    protected static WiFiAsyncTask doGetLocation = null;
    private static String checkNetSSID = null;
    public static RelativeLayout rlHead = null;
    public static boolean shareState = false;
    private int NetConnectedType;
    private boolean isInputPassLink;
    private boolean isPingNet;
    private Location li = null;
    private Location last = null;
    private double dis = -1.0;
    private BroadcastReceiver wifiReceiver = new WifiBroadcastReceiver();
    private BroadcastReceiver suppReceivere = new WifiSupplicantStatReceiver();
    private float downY = 0.0F;
    private boolean isOpen = false;
    private Handler mHandler = new MyHandler(this);
    private boolean scanNet = true;
    /**
     * Asks NetworkService for the network state. The reply comes back to mHandler as message 666.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            NetworkService.getNetworkService(mActivity).getNetwor(mHandler, 666);
        }
    };

    private void initSlidlayout() {
        id_drawerlayout = (MyDrawerLayout) mRootView.findViewById(R.id.id_drawerlayout);
        final SettingFragment settFrag = new SettingFragment();
        settFrag.setViewStat(mRootView);
        id_drawerlayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (!isClickOpenSlid) {
                    // While the drawer is showing, 2 - slideOffset is passed, so a close drag runs
                    // the icon from 1 (fully open) to 2 (closed). An open drag runs it from 0 to
                    // 1. Drags are ignored while isClickOpenSlid is set.
                    materialMenuView.setTransformationOffset(
                            MaterialMenuDrawable.AnimationState.BURGER_ARROW,
                            isShowingDraw ? 2 - slideOffset : slideOffset
                    );
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The settings page is resumed and paused by the drawer, not by the fragment
                // lifecycle.
                isShowingDraw = true;
                settFrag.onResume();
                settFrag.checkNewVersion("true");

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isShowingDraw = false;
                settFrag.onPause();
            }
        });
    }

    /**
     * The height of the visible window area, which excludes what is covered by system bars or the
     * keyboard. mActivity must be set.
     */
    private static void measureViewHeight() {
        Rect rect = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        Height = rect.height();
    }

    private static View mRootView;

    /**
     * The counters and flags are static, so they outlive a fragment instance and are reset here.
     * Receivers are registered before the stale connected entry is cleared. mAdapter must already
     * exist when connectWifi is non-null.
     */
    private void initData() {
        isConnecting = false;
        isDisconnecting = false;
        isNetWork = true;
        NetConnectedType = -2;
        freeWifi = 0;
        passwordWifi = 0;
        freeWifiNotEss = 0;

        registerReceiver();
        initNetTastAndGetLocation();

        // Drops the leftover connected entry before updateWifiInfoLocal rebuilds the list.
        if (WifiInfoMgr.connectWifi != null) {
            WifiInfoMgr.connectWifi.isConnecting = false;
            mAdapter.setNetType(-1);
            WifiInfoMgr.connectWifi = null;
        }

        updateWifiInfoLocal();
    }

    private void initPushInfo() {
        HContext hContext = new HContext(mActivity, ReqEnum.GET_PUSH_INFO, "LinkFragment");
        WifiInfoMgr.getPushInfoList(hContext);
    }

    /**
     * Builds the network-check task without starting it. Only the location task is started here.
     */
    private void initNetTastAndGetLocation() {
        doCheckNetWork = new WiFiAsyncTask() {
            @Override
            protected void doInbackgroud() {
                // Runs off the main thread. The UI is touched only in onPostExecute.
                isNetWork = PhoneStateUtil.isConnect(mActivity);
            }

            @SuppressWarnings("static-access")
            @Override
            protected void onPostExecute() {
                isPingNet = false;
                isCheckGPS = false;

                // The whole result is dropped while a connection attempt is in progress. No UI or
                // flag changes until that attempt ends.
                if (!isConnecting) {
                    link_head_connect_anim.setVisibility(View.GONE);
                    link_head_connect_anim.clearAnimation();
                    if (WifiInfoMgr.connectWifi != null)
                        WifiInfoMgr.connectWifi.isConnecting = false;

                    if (isNetWork && !GloableParams.isNetVerification) {
                        GloableParams.HAS_NET_WORK = true;

                        // First-user statistics are sent while "IS_FIRST_UPLOAD" is false or
                        // missing.
                        if (SpUtil.getSp() != null && !SpUtil.getSp().getBoolean("IS_FIRST_UPLOAD", false))
                            Util.getFirstUserStatis(mActivity);

                        // getSumOfInstall runs only when "first_success" is already stored as
                        // true.
                        if (SpUtil.getSp() != null && SpUtil.getSp().getBoolean("first_success", false)) {
                            SpUtil.putBoolean("first_success", true);
                            getSumOfInstall();
                        }
                    }

                    /*** 有网络情况下，需要检查是否是wifi连接 ****/
                    if (isNetWork)
                        isNetWork = PhoneStateUtil.isWifiConnect(mActivity, isNetWork);

                    // The adapter's network flag changes only when the check was started for
                    // "NETWORK" or for the SSID still connected. This keeps a result for an
                    // earlier SSID from overwriting the current entry.
                    if ((checkNetSSID != null && checkNetSSID.equals("NETWORK"))
                            || (WifiInfoMgr.connectWifi != null && checkNetSSID != null && WifiInfoMgr.connectWifi.ssid.equals(checkNetSSID))) {
                        mAdapter.setIsNetWorkOn(isNetWork);
                    }

                    if (isNetWork)
                        iv_check_state.setVisibility(View.VISIBLE);


                    // Captive-portal branch. The entry is marked wifiType 1, added to
                    // verificationList and re-queried after 15 s. The no-internet branch below
                    // retries after 5 s.
                    if (isNetWork && WifiInfoMgr.connectWifi != null && GloableParams.isNetVerification && !isConnecting) {
                        Logger.i("------>", "需要登录验证才能上网");
                        GloableParams.isConnection = false;

                        WifiInfoMgr.connectWifi.wifiType = 1;
                        verificationList.add(WifiInfoMgr.connectWifi);
                        mAdapter.setNetType(1);
                        mAdapter.setIsNetWorkOn(true);
                        mAdapter.setIsNeedTest(true);
                        mHandler.postDelayed(runnable, 15 * 1000);
                        setLinkTitleState(isNetWork, GloableParams.isNetVerification);

                    } else if (isNetWork && !GloableParams.isNetVerification) {
                        setLinkTitleState(isNetWork, GloableParams.isNetVerification);

                        // Share failure codes: 102 when no connected entry exists, 103 when it has
                        // no password, 104 when its type is neither 5 nor 6.
                        if (isShare) {
                            if (WifiInfoMgr.connectWifi == null)
                                StatiesUtil.linkSuccessShareFailed(mActivity, "102");
                            else if (WifiInfoMgr.connectWifi != null && WifiInfoMgr.connectWifi.password == null)
                                StatiesUtil.linkSuccessShareFailed(mActivity, "103");  //因为没密码不分享
                            else if (WifiInfoMgr.connectWifi.type != 6
                                    && WifiInfoMgr.connectWifi.type != 5)
                                StatiesUtil.linkSuccessShareFailed(mActivity, "104");
                        }

                        if (isInputPassLink) {
                            isInputPassLink = false;
                            if (!isShare)
                                StatiesUtil.linkOkNoShare(mActivity);
                        }

                        if (isClickAuto) {
                            isClickAuto = false;
                            StatiesUtil.autoSuccess(mActivity);
                        }

                        // Sharing needs a known password and type 5 or 6. isShare is cleared
                        // first, so one success triggers doShareWifiItem once.
                        if (isShare && WifiInfoMgr.connectWifi != null && WifiInfoMgr.connectWifi.password != null
                                && (WifiInfoMgr.connectWifi.type == 6
                                || WifiInfoMgr.connectWifi.type == 5)) {
                            isShare = false;
                            doShareWifiItem();
                            shareState = true;

                        } else if (WifiInfoMgr.connectWifi != null
                                && ((WifiInfoMgr.connectWifi.type == 6)
                                || (WifiInfoMgr.connectWifi.type == 5))) {
                            // The first successful type 5 or 6 connection only increments first.
                            // The share hint in the list appears from the second one on, and only
                            // while a MainActivity instance exists.
                            if (first != 0 && MainActivity.getmInstance() != null) {
                                mAdapter.is_show_share_drawer = true;
                                mAdapter.notifyDataSetChanged();
                                shareState = true;
                            } else first++;
                        }

                        // Types 0 and 1 with a flag other than 1 count as joining another user's
                        // entry. That is also logged as a success for the sharer.
                        if (WifiInfoMgr.connectWifi != null && (WifiInfoMgr.connectWifi.type == 1 ||
                                WifiInfoMgr.connectWifi.type == 0) && WifiInfoMgr.connectWifi.getFlag() != 1) {
                            doJoinWifiItem();

                            //统计分享者的连接成功的数量
                            doJoinSucessShared(WifiInfoMgr.connectWifi);
                        }

                        scanNet = true;
                        mHandler.sendEmptyMessage(810);
                        if (WifiInfoMgr.connectWifi != null)
                            WifiInfoMgr.connectWifi.isConnecting = false;
                        mAdapter.setNetType(1);

                        // The delayed messages are handled in delay order: 333 at 200 ms, 223 at
                        // 1000 ms, 910 at 2000 ms, 960 at 2100 ms.
                        mHandler.sendEmptyMessageDelayed(960, 2100);
                        mAdapter.setIsNeedTest(false);
                        if (!shareState) {
                        }
                        mHandler.sendEmptyMessageDelayed(223, 1000);
                        mHandler.sendEmptyMessageDelayed(910, 2000);
                        LinkFragment.this.addUserAction(WifiInfoMgr.connectWifi, 102);
                        LinkFragment.this.doUploadUserAction();
                        mHandler.sendEmptyMessageDelayed(333, 200);

                    } else if (WifiInfoMgr.connectWifi != null && !isNetWork && !LinkFragment.isConnecting) {
                        GloableParams.isConnection = false;
                        mAdapter.setNetType(-1);
                        mAdapter.setIsNetWorkOn(false);
                        Logger.i("------>", "不可以上网");
                        Logger.i("------>", "开始扫描");

                        setLinkTitleState(isNetWork, GloableParams.isNetVerification);

                        mHandler.postDelayed(runnable, 5 * 1000);
                        addUserAction(WifiInfoMgr.connectWifi, 103);
                    }

                    // The refresh timer is stopped only once the network is reachable. Otherwise
                    // it keeps running.
                    if (isNetWork)
                        CheckNetRefreshTimer.shutdown();

                    // Message 100 is sent after every check that was not dropped, whatever the
                    // outcome.
                    mHandler.sendEmptyMessage(100);
                }
            }
        };

        doGetLocation = new WiFiAsyncTask() {
            @Override
            protected void doInbackgroud() {
                try {
                    // A failed lookup is swallowed. li keeps its previous value, which is null
                    // before any fix.
                    li = Util.getLocation(mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onPostExecute() {
                // The first fix becomes last with dis -1. last is never replaced afterwards, so
                // dis is always measured from that first fix.
                if (li != null) {
                    if (last == null) {
                        last = li;
                        dis = -1;
                    } else
                        dis = Util.gps2m(li.getLatitude(), li.getLongitude(),
                                last.getLatitude(), last.getLongitude());
                }
            }
        };
        doGetLocation.execute();

    }

    /**
     * Always clears isConnecting, then picks one of three states: online, online behind a login
     * page, or no internet.
     */
    private void setLinkTitleState(boolean isNetWork, boolean isNetVerification) {
        isConnecting = false;
        checkResult(WifiInfoMgr.connectWifi);
        getWifiLevel();
        tv_connect_sata.setVisibility(View.VISIBLE);

        if (isNetWork && !isNetVerification) {
            linkStat = LINK_WIFI_OK;
            linkResult = mActivity.getResources().getString(R.string.connected_did_not_test);
            setColorBlue();
        } else if (isNetWork && isNetVerification) {
            linkStat = LINK_WIFI_AUTH_NEEDED;
            linkResult = mActivity.getResources().getString(R.string.wifi_link_authed);
            setColorYellow();
            try {
                // Opens a plain http page in a browser so the login page can redirect it. Without
                // a browser only a toast is shown.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://www.baidu.com"));
                mActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                PromptManager.showMyToast("Can't find any browser to verify the wifi.", mActivity);
            }
        } else {
            linkStat = LINK_WIFI_NO_NET;
            linkResult = mActivity.getResources().getString(R.string.wifi_link_no_net);
            setColorYellow();
        }

        tv_connect_sata.setText(linkResult);
        if (!isShare) {
        }

        initTestInfo();
    }

    private static void setColorYellow() {
        rl_link_wifi_title.setBackgroundResource(R.color.title_color_yellow);
        rlHead.setBackgroundResource(R.color.title_color_yellow);
        iv_link_head_bg.setBackgroundResource(R.color.link_no_net);
    }

    //设置信号强度
    private void getWifiLevel() {
        if (WifiInfoMgr.connectWifi != null) {
            int imageId;
            imageId = getHeadWifiLevel(WifiInfoMgr.connectWifi.level);
            list_item_img_wifitype.setImageResource(imageId);
            // The same level drives the signal icon and the percentage text.
            tv_signal.setText(mAdapter.getPecent(WifiInfoMgr.connectWifi.level) + "%");
        }
    }

    // Closes the open drawer when the view is dragged upwards by more than 100 px
    private void flingDrawerUp(View viewDrawer, final MultiDirectionSlidingDrawer mDrawer, final LinearLayout drawerClick) {
        if (viewDrawer != null) {
            // Returns false, so the view still gets every touch. isOpened guards against closing
            // twice during one drag.
            viewDrawer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // The drag start is reset on every ACTION_DOWN, so each gesture is
                            // measured from its own start.
                            downY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (downY - event.getY() > 100 && mDrawer != null && mDrawer.isOpened()) {
                                mDrawer.animateClose(drawerClick);
                                isOpen = false;
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 断开连接
     */
    public void doDisconnection(MultiDirectionSlidingDrawer drawer, LinearLayout drawer_click) {
        // The adapter is told to disconnect the current entry before connectWifi is nulled. The
        // refresh event goes out last, so listeners see no connection.
        mWifiAdmin.disConnectionWifi(WifiInfoMgr.connectWifi);
        mAdapter.setNoConnection(null, 1000);
        isDisconnecting = true;
        if (drawer != null)
            drawer.animateClose(drawer_click);
        WifiInfoMgr.connectWifi = null;
        Controller.eventBus.post(new HContext(mActivity, ReqEnum.REQ_REFRESH_LIST_DONE, "LinkFragment"));
    }

    /**
     * The same fields go to both analytics services as a single event.
     */
    private void getSumOfInstall() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Util.getDeviceId(mActivity));
        map.put("version", VersonUtil.getVersionName(mActivity));
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mActivity, "1123581327", map, 1);

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("imei", Util.getDeviceId(mActivity));
        articleParams.put("version", VersonUtil.getVersionName(mActivity));
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("INSTALL_FIRST_IN", articleParams);
    }

    /**
     * info must be non-null. Its level is sent as text.
     */
    private void doJoinSucessShared(WifiInfoMgr.EnjoyWifiInfo info) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("level", "" + info.getLevel());
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        MobclickAgent.onEventValue(mActivity, "1123581323", map, 1);

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("level", "" + info.getLevel());
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));
        FlurryAgent.logEvent("LINK_SHARED_SUCCESS", articleParams);
    }

    private boolean isNetWork = true;
    private int first = 0;

    /**
     * Wi-Fi state, network state, supplicant connection and connectivity changes all go to
     * wifiReceiver. Supplicant state changes are registered later by registerSupp.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(wifiReceiver, filter);
        registerSupp();

    }

    WiFiAsyncTask task;

    /**
     * The supplicant-state receiver is registered 3 s after the other Wi-Fi receivers, on the main
     * thread. "supp_is_register" records that it is registered.
     */
    private void startTask() {
        task = new WiFiAsyncTask() {
            @Override
            protected void doInbackgroud() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPostExecute() {
                IntentFilter filtersupp = new IntentFilter();
                filtersupp.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                mActivity.registerReceiver(suppReceivere, filtersupp);

                SpUtil.putBoolean("supp_is_register", true);
            }
        };
    }

    /**
     * Each call builds a fresh delayed-registration task and starts it.
     */
    private synchronized void registerSupp() {
        startTask();
        task.execute();
    }

    /**
     * Unregisters the supplicant receiver only when the stored flag says it is registered, then
     * runs the same task again. registerSupp must have run first, or task is null.
     */
    private void executeRegister() {
        if (SpUtil.getSp() != null && SpUtil.getSp().getBoolean("supp_is_register", false)) {
            SpUtil.putBoolean("supp_is_register", false);
            mActivity.unregisterReceiver(suppReceivere);
        }
        task.execute();
    }


    /**
     * Tapping the backdrop or Cancel only closes the dialog. Confirm closes it and finishes the
     * activity.
     */
    private void showExitDiaLog() {
        View viewDia = LayoutInflater.from(getActivity()).inflate(R.layout.enjoy_wifi_exit_dialog, null);
        PromptManager.showDisMissDialog(mActivity, viewDia, null);

        Button btnCancel = (Button) viewDia.findViewById(R.id.btn_exit_app_cancel);
        Button btnConfirm = (Button) viewDia.findViewById(R.id.btn_exit_app_confirm);
        RelativeLayout rl_exit_app = (RelativeLayout) viewDia.findViewById(R.id.rl_exit_app);

        rl_exit_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptManager.closeAutoHideDialog();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptManager.closeAutoHideDialog();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptManager.closeAutoHideDialog();
                getActivity().finish();
            }
        });
    }
}
