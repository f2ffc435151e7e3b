package com.jalvivio.enjoywificompact.function.link;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.BaseFragment;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.db.bean.UserAction;
import com.jalvivio.enjoywificompact.function.mine.UserInfoManager;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.jalvivio.enjoywificompact.util.DesPlus;
import com.jalvivio.enjoywificompact.util.StatiesUtil;
import com.jalvivio.enjoywificompact.util.Util;
import com.jalvivio.enjoywificompact.view.widget.menu.MaterialMenuView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import pulltorefreshlistview.widget.extend.PullToRefreshListView;

public class LinkFragment extends BaseFragment {

    public static Activity mActivity;
    public static LinearLayout mLinkMenu;
    private static View mRootView;
    public static PullToRefreshListView mListView;
    public static int upload_num;
    private static List<WifiInfoMgr.EnjoyWifiInfo> localList = new ArrayList<>();
    private static List<UpdateWifiInfo> uploadList = new ArrayList<>();
    private static List<WifiInfoMgr.EnjoyWifiInfo> serverList = new ArrayList<>();
    private static List<WifiInfoMgr.EnjoyWifiInfo> serverTestList = new ArrayList<>();
    private static List<WifiInfoMgr.EnjoyWifiInfo> verificationList = new ArrayList<>();
    public static WifiManager mWifiManager;
    private static ConnectivityManager cm;
    private static WifiAdmin mWifiAdmin;
    public static WifiListViewAdapter mAdapter = null;
    private static boolean isWifiOn = false;
    private static ImageView iv_check_state;
    private Button mOpenWifi;
    private ToggleButton mTgbWifiSwitch;
    private ImageView mWifiOpening;
    List<UserAction> userActions;

    private void addVerificationWifi() {
        if (verificationList != null && uploadList != null && verificationList.size() > 0 && uploadList.size() > 0) {
            for (int i = 0; i < verificationList.size(); i++)
                for (int j = 0; j < uploadList.size(); j++)
                    if (verificationList.get(i).bssid.equals(uploadList.get(j).bssid)) {
                        if (verificationList.get(i).ssid.equals(uploadList.get(j).ssid)) {
                            UpdateWifiInfo soue = new UpdateWifiInfo();
                            soue.bssid = verificationList.get(i).bssid;
                            soue.capabilities = verificationList.get(i).capabilities;
                            soue.frequency = verificationList.get(i).frequency;
                            soue.latitude = verificationList.get(i).latitude;
                            soue.longitude = verificationList.get(i).longitude;
                            soue.level = verificationList.get(i).level;
                            soue.ssid = verificationList.get(i).ssid;
                            soue.weight = verificationList.get(i).weight;
                            soue.wifiType = verificationList.get(i).wifiType;
                            uploadList.set(j, soue);
                        }
                    }
            verificationList.clear();
        }
    }

    //更新从服务器上下载的wifi验证wifi类型
    private void updateVerifyWifiFromServer(JSONArray slist) {
        if (serverTestList != null) {
            serverTestList.clear();
        }
        for (int i = 0; i < slist.size(); i++) {
            try {
                JSONObject jsonObject = slist.getJSONObject(i);
                if (jsonObject.getIntValue("flag") == 1 && jsonObject.getIntValue("wifiType") != 1
                        ) {

                } else {
                    WifiInfoMgr.EnjoyWifiInfo item = new WifiInfoMgr.EnjoyWifiInfo();
                    item.bssid = jsonObject.getString("bssid");
                    item.password = jsonObject.getString("password");
                    item.weight = jsonObject.getIntValue("weight");
                    item.level = jsonObject.getIntValue("level");
                    item.ssid = jsonObject.getString("ssid");
                    item.flag = jsonObject.getIntValue("flag");
                    item.longitude = jsonObject.getDouble("longitude");
                    item.latitude = jsonObject.getDouble("latitude");
                    item.frequency = jsonObject.getIntValue("frequency");
                    item.capabilities = jsonObject.getString("capabilities");
                    item.imei = jsonObject.getString("imei");
                    item.wifiType = jsonObject.getIntValue("wifiType");
                    if (item.wifiType == 1) {
                        serverTestList.add(item);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        removeVerificatioWifi();
        addVerificationWifi();
        doUploadWifiInfos();
    }

    //更新从服务器上下载的wifi
    private void updatefromServer(JSONArray slist) {
        if (serverList != null) {
            serverList.clear();
        }
        for (int i = 0; i < slist.size(); i++) {
            try {
                JSONObject jsonObject = slist.getJSONObject(i);
                if (jsonObject.getIntValue("flag") == 1 && jsonObject.getIntValue("wifiType") != 1
                        ) {

                } else {
                    WifiInfoMgr.EnjoyWifiInfo item = new WifiInfoMgr.EnjoyWifiInfo();
                    item.bssid = jsonObject.getString("bssid");
                    item.password = jsonObject.getString("password");
                    item.weight = jsonObject.getIntValue("weight");
                    item.level = jsonObject.getIntValue("level");
                    item.ssid = jsonObject.getString("ssid");
                    item.flag = jsonObject.getIntValue("flag");
                    item.longitude = jsonObject.getDouble("longitude");
                    item.latitude = jsonObject.getDouble("latitude");
                    item.frequency = jsonObject.getIntValue("frequency");
                    item.capabilities = jsonObject.getString("capabilities");
                    item.imei = jsonObject.getString("imei");
                    item.wifiType = jsonObject.getIntValue("wifiType");
                    serverList.add(item);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (serverList.size() > 0) {
            compareWifi();
        }
    }

    static DesPlus desPlus = new DesPlus();

	/*
	 * 对比本地和服务端的wifi
	 */

    private static void compareWifi() {
        if (localList != null && serverList != null) {

            for (int i = 0; i < serverList.size(); i++) {
                WifiInfoMgr.EnjoyWifiInfo a = serverList.get(i);
                if (WifiInfoMgr.connectWifi != null && WifiInfoMgr.connectWifi.bssid.equals(a.bssid)) {
                    if (WifiInfoMgr.connectWifi.type == 6) {
                        WifiInfoMgr.connectWifi.type = 0;
                        doGetWifiDetail();
                        continue;
                    } else if (WifiInfoMgr.connectWifi.type == 5) {
                        WifiInfoMgr.connectWifi.type = 1;
                        doGetWifiDetail();
                        continue;
                    }
                }
                for (int j = 0; j < localList.size(); j++) {
                    WifiInfoMgr.EnjoyWifiInfo b = localList.get(j);
                    if (a.bssid.equals(b.bssid)) {
                        b.wifiType = a.wifiType;
                        if (b.wifiType != 1) {
                            b.password = a.password;
                            if (b.password != null && b.password.length() != 0) {
                                b.password = desPlus.decrypt(b.password);
                            }


                            if (b.type == 6) {
                                b.type = 0;
                            } else if (b.type == 5) {
                                b.type = 1;
                            }

                        } else {
                            if (b.type == 3 && b.wifiType == 1) {
                                b.type = 9;
                            }
                        }

                    }
                }
            }
            updateListView();
        }
    }

    public void addUserAction(WifiInfoMgr.EnjoyWifiInfo info, int eventType) {
        if (info != null) {
            if (info.connect_way == 0) {
                info.connect_way = 203;
            }
            UserAction action = new UserAction();
            action.setBssid(info.getBssid());
            action.setWifiType(info.getWifiType());
            action.setLevel(info.getLevel());
            action.setConnectEvent(eventType);
            action.setConnectorUid(GloableParams.USERID);
            action.setConnectWay(info.connect_way);
            StatiesUtil.addUserAction(action);
        }
    }

    public void doUploadUserAction() {
        userActions = StatiesUtil.getAllUserAction();
        if (userActions != null && userActions.size() > 0) {
            HContext hContext = new HContext(mActivity, ReqEnum.UPDATE_LOAD_USRE_STATIS, "LinkFragment");
            hContext.params.put("data", JSON.toJSONString(userActions));
            UserInfoManager.doUpdateLoadUserAction(hContext);
        }
    }

    public static int freeWifi = 0;
    public static int passwordWifi = 0;
    public static int freeWifiNotEss = 0;

    public static RelativeLayout rlHead = null;

    public static void updateListView() {
        freeWifi = 0;
        passwordWifi = 0;
        freeWifiNotEss = 0;
        removeRepeat();
        compareWithLocal();
        dosort();
        mAdapter.setDatas(localList);
        mAdapter.setNumFreeWifi(freeWifi, passwordWifi, freeWifiNotEss);
        mAdapter.notifyDataSetChanged();
        if (upload_num == 0) {
            updateLoadWifiScan();
            upload_num++;
        }
        initWifiInfo(WifiInfoMgr.connectWifi);
    }

    private static void removeRepeat() {
        List<WifiInfoMgr.EnjoyWifiInfo> arraywifi = new ArrayList<>();
        for (int i = 0; i < localList.size(); i++) {
            for (int j = 0; j < localList.size(); j++) {
                if (localList.get(i).ssid.equals(localList.get(j).ssid) && !localList.get(i).bssid.equals(localList.get(j).bssid)) {
                    if (localList.get(i).level >= localList.get(j).level) {
                        arraywifi.add(localList.get(j));
                    } else {
                        arraywifi.add(localList.get(i));
                    }
                }
            }
        }
        for (int i = 0; i < arraywifi.size(); i++) {
            localList.remove(arraywifi.get(i));
        }
        arraywifi.clear();
    }

    private static void compareWithLocal() {
        if (mWifiAdmin != null) {
            List<WifiConfiguration> existingConfigs = mWifiAdmin.getConfiguration();
            if (localList != null && localList.size() > 0) {
                if (existingConfigs != null && existingConfigs.size() > 0) {
                    for (int i = 0; i < localList.size(); i++) {
                        String a = localList.get(i).ssid.replace("\"", "");
                        for (int j = 0; j < existingConfigs.size(); j++) {
                            String b = existingConfigs.get(j).SSID.replace("\"", "");

                            if (a.equals(b)) {
                                localList.get(i).localsaved = existingConfigs.get(j).networkId;
                                freeWifi++;
                                freeWifiNotEss++;
                                break;
                            }
                        }
                        if (localList.get(i).type == 1 || localList.get(i).type == 0 || localList.get(i).type == 3 || localList.get(i).type == 9) {
                            if (localList.get(i).localsaved < 0) {
                                freeWifi++;
                                if (localList.get(i).type == 1 || localList.get(i).type == 0) {
                                    freeWifiNotEss++;
                                }
                            }
                        }

                        if (localList.get(i).type == 6 || localList.get(i).type == 5 || localList.get(i).type == 8 || localList.get(i).type == 7) {
                            if (localList.get(i).localsaved < 0) {
                                passwordWifi++;
                            }
                        }

                    }
                }
            }
        }
    }

    private static void dosort() {
        if (localList != null && localList.size() > 0) {
            for (int i = 0; i < localList.size(); i++) {
                localList.get(i).weight = getWifiWeight(localList.get(i).type, localList.get(i).localsaved);
            }

            int length = localList.size();

            for (int i = 0; i < length - 1; i++) {
                for (int j = 0; j < length - i - 1; j++) {
                    if (localList.get(j).weight == localList.get(j + 1).weight) {
                        if (localList.get(j).level <= localList.get(j + 1).level) {
                            Collections.swap(localList, j, j + 1);
                        }
                    } else if (localList.get(j).weight >= localList.get(j + 1).weight) {
                        Collections.swap(localList, j, j + 1);
                    }
                }
            }
        }
    }

    private static int getWifiWeight(int type, int localsaved) {
        int res = type;
        if (localsaved >= 0) {
            if (type == 5 || type == 6 || type == 8) {
                res = 2;
            }
        }
        if (res == 1) {
            res = 0;
        }
        if (res == 5) {
            res = 6;
        }
        if (res == 9) {
            res = 3;
        }
        return res;
    }

    private static int getNetConnectedType() {
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return -1;
            } else {
                return info.getType();
            }
        }
        return -2;
    }

    private static int getWifiType(String cap) {
        int wifitype = 3;
        if (cap.toUpperCase().contains("WPA-PSK") || cap.toUpperCase().contains("WPA2-PSK")) {
            wifitype = 6;
        } else if (cap.toUpperCase().contains("WEP")) {
            wifitype = 5;
        } else if (cap.toUpperCase().contains("EAP")) {
            wifitype = 8;
        }
        return wifitype;
    }

    private static Animation linkAnimation;

    private static ImageView list_item_img_wifitype;

    private static TextView tv_no_conn_show;
    private static TextView tv_connect_wifi_name;
    private static TextView tv_connect_sata;
    private static TextView tv_signal;
    private static TextView tv_speed;
    private static TextView tv_safe;

    private static TextView tv_connect_sata_gps;
    private static TextView tv_connnect_satte_gps;
    private static TextView bt_connnect_satte_gps;
    private static ImageView bt_refresh_link_gps;
    private static TextView tv_connect_gps_name;
    private static ImageView list_item_img_gps_levle;
    public static ImageView iv_signal_gps;
    public static TextView tv_signal_gps;
    private static TextView tv_speed_gps;
    private static TextView tv_safe_gps;

    private static Button bt_connnect_satte;
    private static Button bt_connnect_satte_link_no_net;
    private static Button bt_connnect_satte_link_auth;

    private static RelativeLayout rl_link_wifi_title;

    private static ImageView link_head_connect_anim;

    private static FrameLayout fl_title_layout;

    static View gpsView;

    private static MaterialMenuView materialMenuView;

    private AnimationDrawable mAnimator;

    private static AnimationDrawable mAnimDrawable;

    private static  RelativeLayout mWifiOff;

    private static LinearLayout ll_test_info;

    private static ImageView iv_link_head_bg;
    private RelativeLayout rl_setting_head;

    private void initView() {

        linkAnimation = AnimationUtils.loadAnimation(mActivity, R.anim
                .wifi_rotate);

        initHeadView();

        materialMenuView = (MaterialMenuView) mRootView.findViewById(R.id.material_menu_button);
        rl_setting_head = (RelativeLayout) mRootView.findViewById(R.id.rl_setting_head);

        mTgbWifiSwitch = (ToggleButton) mRootView.findViewById(R.id.enjoy_wifi_switch);
        mListView = (PullToRefreshListView) mRootView.findViewById(R.id.enjoy_wifi_link_listview);
        if (Build.VERSION.SDK_INT >= 9) {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        mWifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
        cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        mAdapter = new WifiListViewAdapter(mActivity, localList);

        mLinkMenu = (LinearLayout) mRootView.findViewById(R.id.ib_link_menu);

        mListView.setAdapter(mAdapter);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pinnedHeaderView = inflater.inflate(R.layout.wifi_scroll_divide, mListView, false);
        mListView.setPinnedHeaderView(pinnedHeaderView);

        mListView.setOnScrollListener(mAdapter);


        mWifiOff = (RelativeLayout) mRootView.findViewById(R.id.wifi_link_off);
        mOpenWifi = (Button) mRootView.findViewById(R.id.wifi_no_btn);
        mWifiOpening = (ImageView) mRootView.findViewById(R.id.wifi_no_img);
        mAnimator = (AnimationDrawable) mWifiOpening.getDrawable();


        int wifiState = mWifiAdmin.checkState();
        if (wifiState != WifiManager.WIFI_STATE_DISABLED && wifiState != WifiManager.WIFI_STATE_DISABLING
                && wifiState != WifiManager.WIFI_STATE_UNKNOWN){
            mTgbWifiSwitch.setChecked(true);
            isWifiOn = true;
            updateView();
            fl_title_layout.setVisibility(View.VISIBLE);
            rl_link_wifi_title.setVisibility(View.VISIBLE);
        }else{
            mTgbWifiSwitch.setChecked(false);
            isWifiOn = false;
            fl_title_layout.setVisibility(View.GONE);
            rl_link_wifi_title.setVisibility(View.GONE);
            updateView();

        }
        Util.setStatusBarColor(mActivity, rlHead, 1, (int) mActivity.getResources().getDimension(R.dimen.edit_item_height));
    }


    private static void initHeadView() {

        rlHead = (RelativeLayout) mRootView.findViewById(R.id.wifi_link_head);

        iv_link_head_bg = (ImageView) mRootView.findViewById(R.id.iv_link_head_bg);

        tv_connect_wifi_name = (TextView) mRootView.findViewById(R.id.tv_connect_wifi_name);

        bt_connnect_satte = (Button) mRootView.findViewById(R.id.bt_connnect_satte);

        bt_connnect_satte_link_no_net = (Button) mRootView.findViewById(R.id.bt_connnect_satte_link_no_net);

        bt_connnect_satte_link_auth = (Button) mRootView.findViewById(R.id.bt_connnect_satte_link_auth);

        rl_link_wifi_title = (RelativeLayout) mRootView.findViewById(R.id.rl_link_wifi_title);

        list_item_img_wifitype = (ImageView) mRootView.findViewById(R.id.list_item_img_wifitype);

        tv_no_conn_show  = (TextView) mRootView.findViewById(R.id.tv_no_conn_show);

        tv_connect_sata = (TextView) mRootView.findViewById(R.id.tv_connect_sata);

        tv_signal = (TextView) mRootView.findViewById(R.id.tv_signal);

        tv_speed = (TextView) mRootView.findViewById(R.id.tv_speed);

        tv_safe = (TextView) mRootView.findViewById(R.id.tv_safe);

        ll_test_info = (LinearLayout) mRootView.findViewById(R.id.ll_test_info);

        link_head_connect_anim = (ImageView) mRootView.findViewById(R.id.link_head_connect_anim);

        fl_title_layout = (FrameLayout) mRootView.findViewById(R.id.fl_title_layout);


        gpsView = (View) mRootView.findViewById(R.id.rl_link_gps_title_gps);

        tv_connect_sata_gps = (TextView) mRootView.findViewById(R.id.tv_connect_sata_gps);

        tv_connnect_satte_gps = (TextView) mRootView.findViewById(R.id.tv_connnect_satte_gps);

        bt_connnect_satte_gps = (TextView) mRootView.findViewById(R.id.bt_connnect_satte_gps);

        bt_refresh_link_gps = (ImageView) mRootView.findViewById(R.id.bt_refresh_link_gps);

        tv_connect_gps_name = (TextView) mRootView.findViewById(R.id.tv_connect_gps_name);

        list_item_img_gps_levle = (ImageView) mRootView.findViewById(R.id.list_item_img_gps_levle);

        iv_signal_gps = (ImageView) mRootView.findViewById(R.id.iv_signal_gps);

        tv_signal_gps = (TextView) mRootView.findViewById(R.id.tv_signal_gps);

        tv_speed_gps = (TextView) mRootView.findViewById(R.id.tv_speed_gps);

        tv_safe_gps = (TextView) mRootView.findViewById(R.id.tv_safe_gps);

        iv_check_state = (ImageView) mRootView.findViewById(R.id.iv_check_state);

        mAnimDrawable = (AnimationDrawable) iv_check_state.getBackground();
        mAnimDrawable.start();

        setHeadClickListerer();

        mWifiAdmin.listerGPSLevel(mActivity, tv_no_conn_show, list_item_img_gps_levle);
    }


}
