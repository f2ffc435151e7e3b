package com.jalvivio.enjoywificompact.function.link;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.jalvivio.enjoywificompact.BaseFragment;
import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.jalvivio.enjoywificompact.util.Logger;
import com.jalvivio.enjoywificompact.util.MyLocationManager;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.StatiesUtil;
import com.jalvivio.enjoywificompact.util.TimeUtil;
import com.jalvivio.enjoywificompact.util.Util;
import com.jalvivio.enjoywificompact.util.WiFiAsyncTask;
import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import pulltorefreshlistview.widget.extend.PullToRefreshListView;

/**
 * Views, the adapter, the scan lists and connection flags are static, so they are shared by every
 * instance and must be set up before the static methods run.
 */
public class LinkFragment extends BaseFragment{
    public static Activity mActivity = null;
    public static PullToRefreshListView mListView;
    private static RelativeLayout rl_link_wifi_title;
    private static TextView tv_connect_wifi_name;
    private static TextView tv_speed;
    private static TextView tv_safe;
    private static ImageView iv_link_head_bg;
    private static WifiAdmin mWifiAdmin;
    public static WifiManager mWifiManager;
    private static List<WifiInfoMgr.EnjoyWifiInfo> localList = new ArrayList<WifiInfoMgr.EnjoyWifiInfo>();
    private static List<UpdateWifiInfo> doUploadList = new ArrayList<UpdateWifiInfo>();
    public static WifiListViewAdapter mAdapter = null;
    private static String wifiName;
    private static boolean isWifiOn = false;
    public static boolean isShare = false;
    public static boolean isConnecting = false;
    private static boolean isOpeningGprsing = false;
    public static int freeWifi = 0;
    /**
     * A single slot that holds the BSSID of the connection replaced by the latest doConnectWifi.
     */
    public static String[] bssidContainer = new String[1];
    public static RelativeLayout rlHead = null;
    private boolean isNetWork = true;
    private boolean isSetLanguage = false;
    private boolean isPingNet;
    boolean GET_IP;
    private static boolean isClickAuto = false;
    private ToggleButton mTgbWifiSwitch;
    private Handler mHandler = new MyHandler(this);

    /**
     * Connects to a list entry by type or saved id, or opens a password dialog for types 5, 6 and
     * 8. itemWifiInfo is dereferenced from the type test on.
     */
    private void doConnectWifi(WifiInfoMgr.EnjoyWifiInfo itemWifiInfo) {
        // Timer and wrong-password flags from an earlier attempt are reset so they cannot act on
        // this one.
        timerCancel();
        is_password_wrong = false;
        isInputPassLink = false;
        isClickAuto = false;
        // Keeps the previous target's BSSID before connectWifi is replaced below.
        if (WifiInfoMgr.connectWifi != null) {
            bssidContainer[0] = WifiInfoMgr.connectWifi.bssid;
        }
        // wifiName keeps its previous value when the entry has no SSID, and that value is what the
        // title shows.
        if (itemWifiInfo != null && itemWifiInfo.ssid != null) {
            wifiName = itemWifiInfo.ssid;
        }

        if (itemWifiInfo.type == 1 || itemWifiInfo.type == 0) {
            mListView.smoothScrollToPosition(0, 0);
            tv_speed.setText("N/A");
            tv_safe.setText("N/A");
            StatiesUtil.userConnectFreeWifi(mActivity);
            setColorBlue();
            mAdapter.setNetType(1);
            mAdapter.setIsNetWorkOn(true);
            mAdapter.setIsNeedTest(false);
            isConnecting = true;
            if (itemWifiInfo.ssid != null) {
                mAdapter.setNoConnection(itemWifiInfo.ssid, itemWifiInfo.level);
            }
            // connectWifi must be set before connecting, because doStartCheckWifi and the
            // CONNECTED handling compare against its BSSID.
            WifiInfoMgr.connectWifi = itemWifiInfo;
            WifiInfoMgr.connectWifi.isConnecting = true;
            WifiInfoMgr.connectWifi.connect_way = 201;
            tv_connect_wifi_name.setText(wifiName);
            mWifiAdmin.ConnectPassWifi(WifiInfoMgr.connectWifi);
            doStartCheckWifi(WifiInfoMgr.connectWifi.bssid);
            // Only types 0 and 1 report the shared-connection event, with connect_way 201; the
            // other paths use 204.
            linkWifiSharedCount(WifiInfoMgr.connectWifi);
        } else if (itemWifiInfo.type == 3) {
            mListView.smoothScrollToPosition(0, 0);
            tv_speed.setText("N/A");
            tv_safe.setText("N/A");
            StatiesUtil.userConnectFreeWifi(mActivity);
            setColorBlue();
            mAdapter.setNetType(1);
            mAdapter.setIsNetWorkOn(true);
            mAdapter.setIsNeedTest(false);
            isConnecting = true;
            if (itemWifiInfo.ssid != null) {
                mAdapter.setNoConnection(itemWifiInfo.ssid, itemWifiInfo.level);
            }
            WifiInfoMgr.connectWifi = itemWifiInfo;
            WifiInfoMgr.connectWifi.isConnecting = true;
            // The type 0 and 1 branch leaves isConnectShare unchanged; the other connect paths
            // clear it.
            WifiInfoMgr.connectWifi.isConnectShare = false;
            WifiInfoMgr.connectWifi.connect_way = 204;

            mWifiAdmin.connectSpecificAP(WifiInfoMgr.connectWifi);
            tv_connect_wifi_name.setText(wifiName);
            doStartCheckWifi(WifiInfoMgr.connectWifi.bssid);
        } else if (itemWifiInfo.localsaved >= 0) {
            mListView.smoothScrollToPosition(0, 0);
            tv_speed.setText("N/A");
            tv_safe.setText("N/A");
            StatiesUtil.userConnectSavedWifi(mActivity);
            setColorBlue();
            mAdapter.setNetType(1);
            mAdapter.setIsNetWorkOn(true);
            mAdapter.setIsNeedTest(false);
            isConnecting = true;
            if (itemWifiInfo.ssid != null) {
                mAdapter.setNoConnection(itemWifiInfo.ssid, itemWifiInfo.level);
            }
            WifiInfoMgr.connectWifi = itemWifiInfo;
            WifiInfoMgr.connectWifi.isConnecting = true;
            WifiInfoMgr.connectWifi.isConnectShare = false;
            WifiInfoMgr.connectWifi.connect_way = 204;
            tv_connect_wifi_name.setText(wifiName);

            mWifiAdmin.connetionConfiguration(WifiInfoMgr.connectWifi.localsaved);
            doStartCheckWifi(WifiInfoMgr.connectWifi.bssid);
        } else if (itemWifiInfo.type == 9) {
            mListView.smoothScrollToPosition(0, 0);
            tv_speed.setText("N/A");
            tv_safe.setText("N/A");
            StatiesUtil.userLinkVerficaWifi(mActivity);
            setColorBlue();
            mAdapter.setNetType(1);
            mAdapter.setIsNetWorkOn(true);
            mAdapter.setIsNeedTest(false);
            isConnecting = true;
            if (itemWifiInfo.ssid != null) {
                mAdapter.setNoConnection(itemWifiInfo.ssid, itemWifiInfo.level);
            }
            WifiInfoMgr.connectWifi = itemWifiInfo;
            WifiInfoMgr.connectWifi.isConnecting = true;
            WifiInfoMgr.connectWifi.isConnectShare = false;
            WifiInfoMgr.connectWifi.connect_way = 204;
            tv_connect_wifi_name.setText(wifiName);

            mWifiAdmin.connectSpecificAP(WifiInfoMgr.connectWifi);
            doStartCheckWifi(WifiInfoMgr.connectWifi.bssid);
        } else if (itemWifiInfo.type == 5 || itemWifiInfo.type == 6) {
            // The password dialogs are shown only while the fragment is attached to its activity.
            if (isAdded()) {
                StatiesUtil.showPassInputCount(mActivity);
                showPasswordInput(itemWifiInfo);
            }
        }
        else if (itemWifiInfo.type == 8) {
            if (isAdded()) {
                showCompanyPasswordInput(itemWifiInfo);
            }
        }
    }

    private static void setColorBlue() {
        rl_link_wifi_title.setBackgroundResource(R.color.title_color_bg_blue_this);
        rlHead.setBackgroundResource(R.color.title_color_bg_blue_this);
        iv_link_head_bg.setBackgroundResource(R.color.title_bar_color_blue);
    }

    /**
     * Sends the same SSID, signal level and timestamp to two analytics services; the value 1
     * counts one connection.
     */
    private void linkWifiSharedCount(WifiInfoMgr.EnjoyWifiInfo info) {
        Map<String, String> map = new HashMap();
        map.put("wifi_name", info.getSsid());
        map.put("level", "" + info.getLevel());
        map.put("time", TimeUtil.getTime(System.currentTimeMillis()));//获取当前时间
        MobclickAgent.onEventValue(mActivity, "1123581326", map, 1);//统计连接wifi的次

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("wifi_name", info.getSsid());
        articleParams.put("level", "" + info.getLevel());
        articleParams.put("time", TimeUtil.getTime(System.currentTimeMillis()));//获取当前时间
        FlurryAgent.logEvent("LINK_SHARED_COUNT", articleParams);
    }

    /**
     * With freeWifi > 0, this connects to the first entry of localList. If that list is empty,
     * nothing connects and isConnecting stays true.
     */
    public void doAutoConnect() {
        if (freeWifi > 0) {
            isConnecting = true;
            if (localList != null && localList.size() > 0) {
                doConnectWifi(localList.get(0));
            }
        } else {
            if (isNetWork) {
                mHandler.sendEmptyMessage(100);
            } else {
                showOpenGprsDialog();
            }
        }
    }

    /**
     * Static, so it depends on mActivity having been set. The mobile-data button also sets
     * isOpeningGprsing before closing the dialog.
     */
    public static void showOpenGprsDialog() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.enjoy_wifi_opengprs_dialog, null);
        PromptManager.showDisMissDialog(mActivity, view, null);
        Button openGprs = (Button) view.findViewById(R.id.link_open_gprs_open);
        RelativeLayout ibtExit = (RelativeLayout) view.findViewById(R.id.ib_exit_gprs_dialog);
        ibtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptManager.closeAutoHideDialog();
            }
        });
        openGprs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.setMobileDataEnabled(mActivity, true);
                isOpeningGprsing = true;
                PromptManager.closeAutoHideDialog();
            }
        });
    }

    private void isWrongPassword() {
    }

    private void showDisMissDialog(WifiInfoMgr.EnjoyWifiInfo enjoyWifiInfo) {
        View view = View.inflate(mActivity, R.layout.check_version_dialog, null);
        TextView tv_message = (TextView) view.findViewById(R.id.title_show_message);
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.ib_dismiss_dialog);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptManager.closeAutoHideDialog();
            }
        });
        tv_message.setText("收到了错误密码通知,名字：" + enjoyWifiInfo.getSsid()
                + "===========Password:" + enjoyWifiInfo.getPassword());
        PromptManager.showDisMissDialog(mActivity, view, null);
    }

    /**
     * Rebuilds doUploadList from localList. Types 0, 1, 5 and 6 map to wifiType 0, 8 stays 8, 9
     * maps to 1, and every other type maps to 3. An entry is added only when a location is known,
     * and GloableParams.location takes precedence over the location manager.
     */
    public static void updateLoadWifiScan() {
        if (doUploadList != null) {
            doUploadList.clear();
        }
        if (localList != null) {
            if (localList.size() > 0) {
                for (int i = 0; i < localList.size(); i++) {
                    UpdateWifiInfo wifiInfo = new UpdateWifiInfo();
                    wifiInfo.bssid = localList.get(i).bssid;
                    wifiInfo.capabilities = localList.get(i).capabilities;
                    wifiInfo.frequency = localList.get(i).frequency;
                    wifiInfo.latitude = localList.get(i).latitude;
                    wifiInfo.longitude = localList.get(i).longitude;
                    wifiInfo.level = localList.get(i).level;
                    wifiInfo.ssid = localList.get(i).ssid;
                    wifiInfo.weight = localList.get(i).weight;
                    if (localList.get(i).type == 5
                            || localList.get(i).type == 6
                            || localList.get(i).type == 1
                            || localList.get(i).type == 0) {
                        wifiInfo.wifiType = 0;
                    } else if (localList.get(i).type == 8) {
                        wifiInfo.wifiType = 8;
                    } else if (localList.get(i).type == 9) {
                        wifiInfo.wifiType = 1;
                    } else {
                        wifiInfo.wifiType = 3;
                    }

                    Location location = MyLocationManager.getUserlocation(mActivity);
                    if (GloableParams.location != null) {
                        wifiInfo.setLatitude(GloableParams.location.getLatitude());
                        wifiInfo.setLongitude(GloableParams.location.getLongitude());
                        doUploadList.add(wifiInfo);
                    } else if (location != null) {
                        wifiInfo.setLatitude(location.getLatitude());
                        wifiInfo.setLongitude(location.getLongitude());
                        doUploadList.add(wifiInfo);
                    }
                }
            }
            // This is called even when nothing was added; uploadWifiScan decides whether to send.
            uploadWifiScan();
        }
    }

    /**
     * Only the first entry's latitude is checked, and an exact 0 counts as no location, so nothing
     * is sent in that case.
     */
    private static void uploadWifiScan() {
        if (doUploadList != null && doUploadList.size() > 0 && doUploadList.get(0).latitude != 0) {
            HContext hContext
                    = new HContext(mActivity, ReqEnum.UPLOAD_WIFI_ITEMS, "LinkFragment");
            hContext.setObj(doUploadList);
            WifiInfoMgr.shareWifiItems(hContext);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    boolean isWrongPass;
    private boolean isInputPassLink;

    /**
     * After a 3 second wait, the wrong-password handling runs only if isWrongPass is still set and
     * GET_IP is still false; clearing isWrongPass first stops later runs from handling the same
     * failure again.
     */
    private synchronized void doDeleteWifi(final WifiInfo infoDel) {
        new WiFiAsyncTask() {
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
                if (isWrongPass) {
                    if (!GET_IP) {
                        if (infoDel != null && infoDel.getSSID() != null) {
                            Logger.i("TAG=====", "执行删除密码" + infoDel.getSSID());
                            isWrongPass = false;
                            wrongPass(infoDel);
                            if (WifiInfoMgr.connectWifi != null) {
                                addUserAction(WifiInfoMgr.connectWifi, 104);
                            }
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Only the first matching entry is handled. The connectWifi test compares the SSID without
     * quotes and ignores case, and when connectWifi matches, it is used instead of the list entry.
     */
    private void wrongPass(WifiInfo infoDel) {
        for (WifiInfoMgr.EnjoyWifiInfo enjoyWifiInfo : localList) {
            // WifiInfo.getSSID returns a UTF-8 name wrapped in double quotes, while the stored
            // ssid values are unquoted.
            String ssid = infoDel.getSSID().replace("\"", "");
            if (enjoyWifiInfo.ssid.equals(infoDel.getSSID()) ||
                    (WifiInfoMgr.connectWifi != null && WifiInfoMgr.connectWifi.ssid.equalsIgnoreCase(ssid))) {
                if (WifiInfoMgr.connectWifi != null && WifiInfoMgr.connectWifi.ssid.equalsIgnoreCase(ssid)) {
                    enjoyWifiInfo = WifiInfoMgr.connectWifi;
                }
                wrongPassExecute(enjoyWifiInfo);
                showWrongInput(enjoyWifiInfo);
                break;
            }
        }
    }


    /**
     * Nothing is removed while the adapter is in back state. Types 0 and 1 are removed from the
     * server list, and only types other than 0, 1 and 3 have their local configuration deleted.
     */
    private void wrongPassExecute(WifiInfoMgr.EnjoyWifiInfo enjoyWifiInfo) {
        if (!mAdapter.getIsBackState()) {
            if (enjoyWifiInfo.type == 1
                    || enjoyWifiInfo.type == 0) {
                doDelServerWifiItem(enjoyWifiInfo);
            }

            if (enjoyWifiInfo.getType() != 1
                    && enjoyWifiInfo.getType() != 0
                    && enjoyWifiInfo.getType() != 3) {
                //删除wifi信息
                mWifiAdmin.delWifiConfiguration(enjoyWifiInfo);
            }
        }
    }

    public static boolean is_password_wrong = false;
    /**
     * Reset to 0 elsewhere for each new connection; the CONNECTED handling for the target runs
     * only while it is 0.
     */
    public static int connect_num = 0; //连接次数(防止重复连接多次)
    public static boolean is_disconnect = true; // 执行链接一次就不执行了

    /**
     * Keeps the toggle in line with the adapter state: DISABLED unchecks it only if isWifiOn was
     * true, and ENABLED sends message 300 only if it was false.
     */
    private void checkWifiState(int wifiState) {
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLING:

                break;

            case WifiManager.WIFI_STATE_DISABLED:
                if (isWifiOn) {
                    mTgbWifiSwitch.setChecked(false);
                }
                break;

            case WifiManager.WIFI_STATE_ENABLING:

                break;

            case WifiManager.WIFI_STATE_ENABLED:
                if (!isWifiOn) {
                    mHandler.sendEmptyMessage(300);

                }
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:

                break;

        }

    }

    //WIFI网络连接状态变化检测
    private void checkNetworkConnect(NetworkInfo.DetailedState detailedState) {
        // States other than CONNECTED, DISCONNECTED, DISCONNECTING and FAILED are ignored.
        switch (detailedState) {
            case IDLE:

                break;

            case SCANNING:
                break;

            case CONNECTING:

                break;

            //AUTHENTICATING 网络认证阶段
            case AUTHENTICATING:
                break;

            //OBTAINING_IPADDR 网络获取ip地址
            case OBTAINING_IPADDR:
                break;

            case CONNECTED:
                // CONNECTED has three cases: a known wrong password drops the link, a link to the
                // requested connectWifi is handled once, and a link to any other access point is
                // adopted as connectWifi.
                WifiInfo wi = mWifiManager.getConnectionInfo();
                // 如果验证过密码失败后 处理
                if (is_password_wrong) {
                    mWifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
                    //断开当前wifi
                    if (wi != null) {
                        mWifiManager.disableNetwork(wi.getNetworkId());
                        mWifiManager.disconnect();
                    }
                } else if (WifiInfoMgr.connectWifi != null
                        && WifiInfoMgr.connectWifi.bssid != null
                        && WifiInfoMgr.connectWifi.bssid.length() != 0
                        && !WifiInfoMgr.connectWifi.bssid.equals("00:00:00:00:00:00")
                        && mWifiAdmin.isConnect(WifiInfoMgr.connectWifi.bssid)) {
                    // connect_num stays above 0 after the first CONNECTED for the target, so
                    // repeated CONNECTED broadcasts send message 600 only once until connect_num
                    // is reset.
                    if (connect_num == 0) {
                        isPingNet = true;
                        is_disconnect = true;
                        isSetLanguage = false;
                        connect_num++;
                        isConnecting = true;
                        timerCancel();
                        mHandler.sendEmptyMessage(600);
                        if (mWifiAdmin != null && WifiInfoMgr.connectWifi != null) {
                            // The network id is stored in localsaved, so a later doConnectWifi on
                            // this entry can reach the saved-configuration branch.
                            WifiInfoMgr.connectWifi.localsaved = mWifiAdmin.getNetWordId();
                        }
                    }
                } else if (wi != null && wi.getBSSID() != null && wi.getBSSID().length() != 0
                        && !wi.getBSSID().equals("00:00:00:00:00:00")
                        && mWifiAdmin.isConnect(wi.getBSSID())) {
                    String name = wi.getSSID();
                    if (name != null && !name.equals("") && !isSetLanguage) {
                        // This assumes the quotes surround the whole name, for example "\"Home\""
                        // becomes "Home".
                        if (name.contains("\"")) {
                            name = name.substring(1, name.length() - 1);
                        }

                        if (WifiInfoMgr.connectWifi != null && !WifiInfoMgr.connectWifi.bssid.equals(wi.getBSSID())) {
                            WifiInfoMgr.connectWifi.connect_way = 203;
                            mAdapter.setNetType(1);
                            mAdapter.setIsNetWorkOn(true);
                            mAdapter.setIsNeedTest(false);
                            isConnecting = true;
                            timerCancel();
                            WifiInfoMgr.connectWifi.bssid = wi.getBSSID();
                            WifiInfoMgr.connectWifi.ssid = name;
                            mWifiAdmin.startScan(mActivity);

                            List<ScanResult> tmpList = mWifiAdmin.getWifiList();
                            if (tmpList == null || tmpList.size() == 0) {
                                // This break leaves the whole switch, so an empty scan list skips
                                // message 600, saveConnTimeAndDeleteWifi and message 100, and
                                // connectWifi keeps its new BSSID and SSID with its old type and
                                // level.
                                break;
                            } else {
                                for (int i = 0; i < tmpList.size(); i++) {
                                    if (WifiInfoMgr.connectWifi.bssid.equals(tmpList.get(i).BSSID)) {
                                        WifiInfoMgr.connectWifi.type = getWifiType(tmpList.get(i).capabilities);
                                        WifiInfoMgr.connectWifi.level = tmpList.get(i).level;
                                        WifiInfoMgr.connectWifi.localsaved = wi.getNetworkId();
                                        WifiInfoMgr.connectWifi.capabilities = tmpList.get(i).capabilities;
                                        WifiInfoMgr.connectWifi.frequency = tmpList.get(i).frequency;
                                    }
                                }
                            }
                            WifiInfoMgr.connectWifi.isConnecting = true;
                            isShare = false;
                            is_disconnect = true;
                            mHandler.sendEmptyMessage(600);
                        }
                        // connectWifi can only be null here if it was null on entry, because the
                        // branch above keeps it non-null; this case creates an entry for a network
                        // joined without a request in this fragment and marks it as an
                        // auto-connect.
                        if (WifiInfoMgr.connectWifi == null) {
                            mAdapter.setNetType(1);
                            mAdapter.setIsNetWorkOn(true);
                            mAdapter.setIsNeedTest(false);
                            isConnecting = true;
                            timerCancel();

                            WifiInfoMgr.EnjoyWifiInfo enjoyWifiInfo = new WifiInfoMgr.EnjoyWifiInfo();
                            enjoyWifiInfo.bssid = wi.getBSSID();
                            enjoyWifiInfo.ssid = name;
                            mWifiAdmin.startScan(mActivity);

                            List<ScanResult> tmpList = mWifiAdmin.getWifiList();
                            if (tmpList == null || tmpList.size() == 0) {
                                // Same early exit as above; here connectWifi also stays null
                                // because the new entry is only assigned after the scan lookup.
                                break;
                            } else {
                                for (int i = 0; i < tmpList.size(); i++) {
                                    if (enjoyWifiInfo.bssid.equals(tmpList.get(i).BSSID)) {
                                        enjoyWifiInfo.type = getWifiType(tmpList.get(i).capabilities);
                                        enjoyWifiInfo.localsaved = wi.getNetworkId();
                                        enjoyWifiInfo.level = tmpList.get(i).level;
                                        enjoyWifiInfo.capabilities = tmpList.get(i).capabilities;
                                        enjoyWifiInfo.frequency = tmpList.get(i).frequency;
                                    }
                                }
                            }

                            WifiInfoMgr.connectWifi = enjoyWifiInfo;
                            WifiInfoMgr.connectWifi.isConnecting = true;
                            isShare = false;
                            is_disconnect = true;
                            mHandler.sendEmptyMessage(600);
                            StatiesUtil.wifiAutoConnect(mActivity);
                            isClickAuto = true;
                        }
                        // Names containing "unknown" or "0x" are not shown as the title, so the
                        // title keeps its last value.
                        if (WifiInfoMgr.connectWifi != null && WifiInfoMgr.connectWifi.ssid != null && !WifiInfoMgr.connectWifi.ssid.contains("unknown") && !WifiInfoMgr.connectWifi.ssid.contains("0x")) {
                            tv_connect_wifi_name.setText(WifiInfoMgr.connectWifi.ssid);
                        }
                    }
                }

                // This runs after every CONNECTED case, including the wrong-password disconnect,
                // unless an empty scan list has already left the switch.
                saveConnTimeAndDeleteWifi();

                mHandler.sendEmptyMessage(100);
                break;

            //SUSPENDED 网络连接中断
            case SUSPENDED:
                break;

            //DISCONNECTED 网络失去连接或未连接
            case DISCONNECTED:

                // is_disconnect makes message 100 fire once per disconnect until a CONNECTED case
                // sets it again; message 1000 is sent on every DISCONNECTED.
                if (is_disconnect) {
                    is_disconnect = false;
                    mHandler.sendEmptyMessage(100);
                }
                mHandler.sendEmptyMessage(1000);
                break;

            //BLOCKED 代表网络不可用
            case BLOCKED:
                break;
            //DISCONNECTING 表示网络正在关闭中
            case DISCONNECTING:
                PromptManager.showMyToast(R.string.disconnecting_toast, MainActivity.getmInstance());
                break;
            case FAILED:
                // connectWifi is cleared only while an attempt is in progress, so a FAILED report
                // with no pending connect changes nothing.
                if (isConnecting) {
                    isConnecting = false;
                    WifiInfoMgr.connectWifi = null;
                    mHandler.sendEmptyMessage(100);
                }
                break;
        }

    }
}
