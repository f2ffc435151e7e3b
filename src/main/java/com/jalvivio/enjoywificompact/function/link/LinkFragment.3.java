package com.jalvivio.enjoywificompact.function.link;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.BaseFragment;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.db.bean.PushInfo;
import com.jalvivio.enjoywificompact.db.bean.UserAction;
import com.jalvivio.enjoywificompact.function.mine.FeedbackActivity;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.jalvivio.enjoywificompact.util.Logger;
import com.jalvivio.enjoywificompact.util.MyLocationManager;
import com.jalvivio.enjoywificompact.util.PhoneStateUtil;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.util.StatiesUtil;
import com.jalvivio.enjoywificompact.view.widget.DisclaimersActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Screen listing nearby Wi-Fi networks. Most state is static so the static request helpers below
 * can use it. Replies arrive in onEventMainThread and are only handled when tagged "LinkFragment".
 */
public class LinkFragment extends BaseFragment {
    public static LinearLayout mLinkMenu;
    public static Activity mActivity;

    private static WifiAdmin mWifiAdmin;

    public static WifiManager mWifiManager;

    /**
     * Rebuilt on every scan. Holds visible networks other than the connected one.
     */
    private static List<WifiInfoMgr.EnjoyWifiInfo> localList = new ArrayList<>();
    /**
     * Built from localList by doGetVerifyWifiInfos. Entries the server already knows are dropped
     * in removeVerificatioWifi.
     */
    private static List<UpdateWifiInfo> uploadList = new ArrayList<>();
    private static List<WifiInfoMgr.EnjoyWifiInfo> serverList = new ArrayList<>();
    private static List<WifiInfoMgr.EnjoyWifiInfo> serverTestList = new ArrayList<>();


    private Location li = null;
    /**
     * -1 means no distance is set yet. The server list is only fetched while this is -1 or over
     * 50.
     */
    private double dis = -1;
    public static WifiListViewAdapter mAdapter = null;

    public static boolean isShare = false;
    public static boolean isConnecting = false;

    private int NetConnectedType;
    private static PopupWindow popMenu = null;


    public static boolean share_event = false;
    public static boolean is_show_banner = true;
    ViewPager findvp;
    private List<PushInfo> pushInfos;

    private int vpsize = 5;


    List<UserAction> userActions;

    private boolean isUploadWifiInfo = false;//是否上传Wifi;;

    private boolean isPullRefresh; //是否点击了刷新


    /**
     * BSSIDs whose server-side delete did not succeed.
     */
    HashSet<String> hashSet = new HashSet<String>();

    private Handler mHandler = new MyHandler(this);

    private void showMenuPopWindow() {
        View popView = LayoutInflater.from(getActivity()).inflate(
                R.layout.enjoy_wifi_menu_pop, null);
        LinearLayout layout;
        layout = (LinearLayout) popView.findViewById(R.id.ll_menu_sum);

        LinearLayout _feedback = (LinearLayout) popView
                .findViewById(R.id.tv_menu_feedback);
        LinearLayout rate_us = (LinearLayout) popView
                .findViewById(R.id.tv_menu_rate_us);
        LinearLayout _faq = (LinearLayout) popView.findViewById(R.id.ll_faq);
        ImageView iv_feed_back = (ImageView) popView
                .findViewById(R.id.iv_feed_back);
        iv_feed_back.getBackground().setAlpha(120);
        ImageView iv_rate_us = (ImageView) popView.findViewById(R.id.iv_rate_us);
        iv_rate_us.getBackground().setAlpha(120);
        ImageView iv_faq = (ImageView) popView.findViewById(R.id.iv_faq);
        iv_faq.getBackground().setAlpha(120);


        Rect frame = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int popWidth = (int) (getResources().getDimension(R.dimen.link_menu_width));
        int popHeight = (int) (getResources().getDimension(R.dimen.link_menu_height));


        // The popup is created non-focusable, then made focusable before it is shown so the menu
        // can take touches and back presses.
        popMenu = new PopupWindow(popView, popWidth, popHeight, false);
        popMenu.setContentView(popView);
        // A background drawable, here fully transparent, lets outside touches dismiss the popup on
        // older platform versions.
        popMenu.setBackgroundDrawable(new ColorDrawable(0));
        popMenu.setOutsideTouchable(true);
        popMenu.setFocusable(true);
        // Anchored top-right. The y offset is the status bar height plus 16, so a 24 px bar puts
        // the menu at y = 40.
        popMenu.showAtLocation(mLinkMenu, Gravity.RIGHT | Gravity.TOP, 0, GloableParams.sbar_height + 16);


        _feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(),
                        FeedbackActivity.class);
                startActivity(mIntent);
                popMenu.dismiss();
                StatiesUtil.headMallFeedBack(mActivity);

            }
        });

        _faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DisclaimersActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                StatiesUtil.headMallFeedFAQ(mActivity);
                popMenu.dismiss();
            }
        });

        rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateUs();
                StatiesUtil.headMallRateUs(mActivity);
                popMenu.dismiss();
            }
        });
    }


    private void rateUs() {
        // When the store app is installed, its activity is targeted directly. If that activity is
        // missing, the exception is swallowed and the tap does nothing.
        if (PhoneStateUtil.checkApkExist(mActivity, "com.android.vending")) {//如果存在商店
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalvivio.enjoywificompact"));
                browserIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {

            }
        } else {
            // Without the store app, any handler of the web URL is used.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalvivio.enjoywificompact"));
            startActivity(intent);
        }
    }


    /**
     * Order matters. Scan, read the connection type, maybe request server data, find the connected
     * SSID, rebuild localList, then merge or redraw. Nothing happens without an admin, an
     * activity, or a non-empty scan.
     */
    public void updateWifiInfoLocal() {
        if (mWifiAdmin != null && mActivity != null) {
            mWifiAdmin.startScan(mActivity);
            List<ScanResult> tmpList = mWifiAdmin.getWifiList();
            if (tmpList != null && tmpList.size() != 0) {
                NetConnectedType = getNetConnectedType();
                if (!isConnecting) {
                    mAdapter.setNetType(NetConnectedType);
                    // After returning from the detail screen, the type is forced to 1 once, and
                    // the flag is cleared so later scans use the real type.
                    if (mAdapter.getIsBackState()) {
                        mAdapter.setNetType(1);
                        Logger.i("----->", "从Wifi详情页连接返回");
                        mAdapter.isBackState(false);
                    }
                }
                // No server request while a connection attempt is in progress, so its list state
                // is not replaced mid-attempt.
                if (NetConnectedType >= 0 && (dis == -1 || dis > 50)) {
                    if (!isConnecting) {
                        doGetWifiFromServer(tmpList);
                    }
                }
                String ssid = null;
                if (NetConnectedType == 1 && mWifiManager.getConnectionInfo() != null
                        && mWifiManager.getConnectionInfo().getSSID() != null) {
                    ssid = mWifiManager.getConnectionInfo().getSSID();
                    // The platform reports a UTF-8 SSID wrapped in double quotes. Quotes are
                    // stripped so it compares with scan SSIDs, which are stripped the same way.
                    ssid = ssid.replace("\"", "");
                }

                if (localList != null) {
                    localList.clear();
                }
                for (int i = 0; i < tmpList.size(); ++i) {
                    ScanResult sRes = tmpList.get(i);
                    // Hidden networks report an empty SSID and are never listed.
                    if (!tmpList.get(i).SSID.equals("")) {
                        String stmp = sRes.SSID;
                        stmp = stmp.replace("\"", "");

                        // The network already held as connectWifi is shown separately, so it is
                        // left out of localList.
                        if (WifiInfoMgr.connectWifi != null
                                && WifiInfoMgr.connectWifi.bssid.equals(sRes.BSSID)) {
                            continue;
                        }

                        // Matching uses endsWith, so a scan SSID "Cafe_Guest" matches a connected
                        // SSID "Guest". Every match is treated as the connected network and kept
                        // out of localList.
                        if (ssid != null && stmp.endsWith(ssid)) {
                            WifiInfoMgr.EnjoyWifiInfo item = new WifiInfoMgr.EnjoyWifiInfo();
                            item.setScanData(sRes);
                            if (li != null) {
                                item.setLatitude(li.getLatitude());
                                item.setLongitude(li.getLongitude());
                            }
                            item.type = getWifiType(sRes.capabilities);
                            item.localsaved = mWifiAdmin.getNetWordId();
                            // While connecting or sharing, connectWifi is left as is so the
                            // pending request keeps its data. Otherwise only scan-derived fields
                            // are refreshed, and fields filled from server detail survive.
                            if (!isConnecting && !isShare) {
                                if (WifiInfoMgr.connectWifi == null) {
                                    WifiInfoMgr.connectWifi = item;
                                } else { // 更新localsaved等信息
                                    WifiInfoMgr.connectWifi.type = item.type;
                                    WifiInfoMgr.connectWifi.localsaved = item.localsaved;
                                    WifiInfoMgr.connectWifi.setLatitude(item.getLatitude());
                                    WifiInfoMgr.connectWifi.setLongitude(item.longitude);
                                }
                            }
                            continue;
                        }

                        WifiInfoMgr.EnjoyWifiInfo item = new WifiInfoMgr.EnjoyWifiInfo();

                        item.setScanData(sRes);
                        item.type = getWifiType(sRes.capabilities);

                        if (li != null) {
                            item.setLatitude(li.getLatitude());
                            item.setLongitude(li.getLongitude());
                        }

                        localList.add(item);
                    }
                }

                // Server results are merged through compareWifi when present. Otherwise the local
                // list is shown alone.
                if (serverList != null && serverList.size() > 0) {
                    compareWifi();
                } else {
                    updateListView();
                }
            }

        }
    }

    /**
     * Only the first entry with a matching BSSID is removed from serverList before the delete
     * request is sent.
     */
    private void doDelServerWifiItem(WifiInfoMgr.EnjoyWifiInfo itemWifiInfo) {
        for (int i = 0; i < serverList.size(); ++i) {
            if (serverList.get(i).bssid.equals(itemWifiInfo.bssid)) {
                serverList.remove(i);
                break;
            }
        }
        doDelWifiItem(itemWifiInfo.bssid, itemWifiInfo.ssid);
    }

    private void doGetWifiFromServer(List<ScanResult> tmpList) {

        if (tmpList != null && tmpList.size() > 0) {
            HContext hContext = new HContext(mActivity,ReqEnum.GET_WIFI_LIST, "LinkFragment");
            hContext.setObj(tmpList);
            WifiInfoMgr.getEnjoyWifi(hContext);
        }
    }

    private void doGetVerifyWifiFromServer(List<UpdateWifiInfo> tmpList) {
        if (tmpList != null && tmpList.size() > 0) {
            HContext hContext = new HContext(mActivity,ReqEnum.GET_VERIFY_WIFI_LIST, "LinkFragment");
            hContext.setObj(tmpList);
            WifiInfoMgr.getVerifyWifi(hContext);
        }
    }

    private void doUploadWifiInfos() {
        if (getNetConnectedType() == 1) {
            if (uploadList != null && uploadList.size() > 0) {
                HContext hContext = new HContext(mActivity,ReqEnum.UPLOAD_WIFI_ITEMS, "LinkFragment");
                hContext.setObj(uploadList);
                WifiInfoMgr.shareWifiItems(hContext);
            }
        }
        // The flag is reset even when nothing was sent, that is, when not on Wi-Fi or the list is
        // empty.
        isUploadWifiInfo = false;
    }

    public static void doShareWifiItem() {
        if (WifiInfoMgr.connectWifi != null) {
            PromptManager.showLoadSharetDialog(mActivity);

            HContext hContext = new HContext(mActivity,ReqEnum.SHARE_WIFI_ITEM, "LinkFragment");
            hContext.setObj(WifiInfoMgr.connectWifi);
            WifiInfoMgr.shareEnjoyWifiItem(hContext);
        }
    }

    /**
     * Nothing is sent when there is no connectWifi, even though bssid and ssid come from the
     * arguments.
     */
    private static void doDelWifiItem(String bssid, String ssid) {
        if (WifiInfoMgr.connectWifi != null) {
            HContext hContext = new HContext(mActivity,ReqEnum.DEL_WIFI_ITEM, "LinkFragment");
            hContext.params.put("bssid", bssid);
            hContext.params.put("ssid", ssid);
            WifiInfoMgr.delEnjoyWifi(hContext);
        }
    }

    private static void doJoinWifiItem() {
        if (WifiInfoMgr.connectWifi != null) {
            HContext hContext = new HContext(mActivity,ReqEnum.JOIN_WIFI_ITEM, "LinkFragment");
            hContext.params.put("bssid", WifiInfoMgr.connectWifi.bssid);
            WifiInfoMgr.joinEnjoyWifi(hContext);
        }
    }

    public static void doGetWifiDetail() {
        if (WifiInfoMgr.connectWifi != null) {
            HContext hContext = new HContext(mActivity,ReqEnum.GET_WIFI_DETAIL, "LinkFragment");
            hContext.params.put("bssid", WifiInfoMgr.connectWifi.bssid);
            hContext.params.put("imei", ((WifiInfoMgr.EnjoyWifiInfo) WifiInfoMgr.connectWifi).imei);
            WifiInfoMgr.getWifiDetail(hContext);
        }
    }

    private void doGetOperationInfo() {
        HContext hContext = new HContext(mActivity,ReqEnum.GET_OPERATION_INFO, "LinkFragment");
        // The ids go as one literal JSON-array string, not as separate values.
        hContext.params.put("id", "[1,2,3,4,5,6,7,8,11,12,13,14,15,16,17,18,19]");
        WifiInfoMgr.getWifiOperation(hContext);
    }

    private void doGetVerifyWifiInfos() {
        Logger.i("----->", "上传本地Wifi信息");
        if (uploadList != null) {
            uploadList.clear();
        }
        if (localList != null && localList.size() > 0) {
            for (int i = 0; i < localList.size(); ++i) {
                UpdateWifiInfo wifiInfo = new UpdateWifiInfo();
                wifiInfo.bssid = localList.get(i).bssid;
                wifiInfo.capabilities = localList.get(i).capabilities;
                wifiInfo.frequency = localList.get(i).frequency;
                wifiInfo.latitude = localList.get(i).latitude;
                wifiInfo.longitude = localList.get(i).longitude;
                wifiInfo.level = localList.get(i).level;
                wifiInfo.ssid = localList.get(i).ssid;
                wifiInfo.weight = localList.get(i).weight;
                // Local type maps to upload type like this: 0, 1, 5 and 6 become 0; 8 stays 8; 9
                // becomes 1; anything else, e.g. 3 or 7, becomes 3.
                if (localList.get(i).type == 5 || localList.get(i).type == 6 || localList.get(i).type == 1 || localList.get(i).type == 0) {
                    wifiInfo.wifiType = 0;
                } else if (localList.get(i).type == 8) {
                    wifiInfo.wifiType = 8;
                } else if (localList.get(i).type == 9) {
                    wifiInfo.wifiType = 1;
                } else {
                    wifiInfo.wifiType = 3;
                }

                uploadList.add(wifiInfo);
            }
        }
        // Sent only if the list is non-empty. The reply is handled under GET_VERIFY_WIFI_LIST.
        doGetVerifyWifiFromServer(uploadList);
    }

    public void onEventMainThread(HContext event) {
        // Every screen receives these events, so replies tagged for another screen are ignored.
        if (!event.tag.equals("LinkFragment")) {
            return;
        }
        switch (event.rquest_tag) {
            case GET_WIFI_LIST:
                // 获取当前Wifi列表
                JSONObject object = (JSONObject) event.t;
                if (object != null) {
                    JSONArray tmp = object.getJSONObject("result").getJSONArray("wifis");
                    updatefromServer(tmp);
                    if (isPullRefresh) {
                        StatiesUtil.homeRefreshWifiHas(mActivity);
                    }
                }
                // Cleared even when the reply is null, so the refresh statistic is logged at most
                // once per pull.
                isPullRefresh = false;
                break;
            case GET_VERIFY_WIFI_LIST:
                //获取将要上传的Wifi列表
                JSONObject object1 = (JSONObject) event.t;
                if (object1 != null) {
                    JSONArray tmp = object1.getJSONObject("result").getJSONArray("wifis");
                    updateVerifyWifiFromServer(tmp);
                }

                break;
            case SHARE_WIFI_ITEM:
                // 分享当前Wifi
                isShare = false;
                PromptManager.closeLoadSharetDialog();
                executeShareResult(event);
                break;
            case DEL_WIFI_ITEM:
                deleteWifiItem(event);
                break;
            case JOIN_WIFI_ITEM:
                String t = (String) event.t;
                break;
            case GET_WIFI_DETAIL:
                jsonWifiDetail(event);
                break;
            case GET_OPERATION_INFO:
                gloableOptionInfo(event);
                break;
            case GET_PUSH_INFO:
                if (event.error == 0) {
                    if (pushInfos != null) {
                        pushInfos.clear();
                    }
                    pushInfos = (List<PushInfo>) event.t;
                    if (pushInfos != null && pushInfos.size() > 0 && is_show_banner) {
                        // vpsize follows the banner count, e.g. 3 push entries give 3.
                        vpsize = pushInfos.size();
                        findvp.setVisibility(View.VISIBLE);
                        FindPagerAdapter findPagerAdapter = new FindPagerAdapter(
                                pushInfos);
                        findvp.setAdapter(findPagerAdapter);
                        findPagerAdapter.notifyDataSetChanged();
                    } else {
                        findvp.setVisibility(View.GONE);
                        // With no banners, or banners turned off, the pager is hidden and pending
                        // posts of runnables are removed.
                        mHandler.removeCallbacks(runnables);
                    }
                }
                break;
            case NOTIFY_TIME_OUT:
                // 清除连接状态
                if (WifiInfoMgr.connectWifi != null){
                    WifiInfoMgr.connectWifi.isConnecting = false;
                }


                // -1 clears the connected-state display before message 700 is posted.
                mAdapter.setNetType(-1);
                mHandler.sendEmptyMessage(700);
                break;
            case REQ_REFRESH_LIST_DONE:
                mHandler.sendEmptyMessage(911);
                break;
            case REFRESH_WIFI_LIST:
                mHandler.sendEmptyMessage(100);
                break;
            case SHARE_ADD_SCORE:
                JSONObject jsonObject = (JSONObject) event.t;
                if (jsonObject != null && jsonObject.getIntValue("code") == 0) {
                    share_event = false;
                }
                if (event.error == 0) {
                }
                break;
            case UPDATE_LOAD_USRE_STATIS:
                if (event.businesserror == 0 && userActions != null && userActions.size() > 0) {
                    StatiesUtil.deleteUserActionUpdateSuccess(userActions);
                }
                break;
            default:
                break;
        }
    }

    private void deleteWifiItem(HContext event) {
        String result = (String) event.t;
        // Only the exact payload "success" with error 0 counts. The local saved config is then
        // removed by SSID. On any other outcome, the BSSID is kept in hashSet.
        if (result != null && "success".equals(result) && event.error == 0) {

            SpUtil.putString("to_delete", null);
            WifiConfiguration tempConfig = mWifiAdmin.isExsits(event.params.get("ssid"));
            if (tempConfig != null) {
                mWifiManager.removeNetwork(tempConfig.networkId);
                mWifiManager.saveConfiguration();

                // The cached configuration list is reloaded, so later isExsits lookups do not find
                // the removed entry.
                mWifiAdmin.mWifiConfigurations = mWifiManager.getConfiguredNetworks();
            }
        } else {
            hashSet.add(event.params.get("bssid"));
        }
    }

    private void executeShareResult(HContext event) {
        String result = (String) event.t;
        // A reply equal to the connected BSSID means success, and "shared" gets the share-failed
        // toast. Anything else, including null, is reported as shared by others. connectWifi must
        // be non-null here.
        if (result != null && result.equals(WifiInfoMgr.connectWifi.bssid)) {
            PromptManager.closeTransParentDialog();
            PromptManager.showMyToast(R.string.share_wifi_success, mActivity);
            StatiesUtil.passOkShareSucess(mActivity);
        } else if (result != null && result.equals("shared")) {
            PromptManager.showMyToast(R.string.share_fail_toast, mActivity);
            PromptManager.closeTransParentDialog();
            StatiesUtil.passOkShareFailed(mActivity);
        } else {
            PromptManager.showMyToast(R.string.shared_by_others, mActivity);
            PromptManager.closeTransParentDialog();
            StatiesUtil.passOkShareFailedByOther(mActivity);
        }
        mHandler.sendEmptyMessage(100);
    }

    private void jsonWifiDetail(HContext event) {
        JSONObject object = (JSONObject) event.t;
        if (object != null) {
            String result = object.getString("bssid");
            // Detail fields are copied only when the reply is for the network still held as
            // connectWifi.
            if (result.equals(WifiInfoMgr.connectWifi.bssid)) {
                WifiInfoMgr.connectWifi.speed = object.getIntValue("average_speed");
                WifiInfoMgr.connectWifi.connect_numbers = object.getIntValue("connection_count");
                ((WifiInfoMgr.EnjoyWifiInfo) WifiInfoMgr.connectWifi).imei = object.getString("imei");
                ((WifiInfoMgr.EnjoyWifiInfo) WifiInfoMgr.connectWifi).score = object.getIntValue("score");
                ((WifiInfoMgr.EnjoyWifiInfo) WifiInfoMgr.connectWifi).userId = object.getLongValue("userId");
                WifiInfoMgr.connectWifi.flag = object.getIntValue("flag");
                WifiInfoMgr.connectWifi.capabilities = object.getString("capabilities");
            }
            // With flag 1, the type is recomputed from the capabilities the server returned.
            if (WifiInfoMgr.connectWifi.flag == 1) {
                WifiInfoMgr.connectWifi.type = getWifiType(WifiInfoMgr.connectWifi.capabilities);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void gloableOptionInfo(HContext event) {
        Map<String, WifiOperationInfo> map = new HashMap<>();
        // The reply map replaces the global operation map as a whole.
        map = (Map<String, WifiOperationInfo>) event.t;
        GloableParams.messageMap = map;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Drops from uploadList every entry whose BSSID the server returned. Matches are collected
     * first and removed afterwards, so removal does not shift indices inside the scan loop.
     */
    private void removeVerificatioWifi() {
        List<UpdateWifiInfo> arraywifi = new ArrayList<UpdateWifiInfo>();
        if (serverTestList != null && uploadList != null && serverTestList.size() > 0 && uploadList.size() > 0) {
            for (int i = 0; i < serverTestList.size(); i++) {
                WifiInfoMgr.EnjoyWifiInfo serverWifi = serverTestList.get(i);
                Logger.i("----->", serverWifi.ssid);
                for (int j = 0; j < uploadList.size(); j++) {
                    UpdateWifiInfo uploadWifi = uploadList.get(j);

                    if (serverWifi.bssid.equals(uploadWifi.bssid)) {
                        arraywifi.add(uploadWifi);

                    }
                }
            }
            for (int i = 0; i < arraywifi.size(); i++) {
                uploadList.remove(arraywifi.get(i));
            }
            arraywifi.clear();
        }
        Location location = MyLocationManager.getUserlocation(mActivity);
        // The global location is preferred. The location manager is used only when that is null.
        // With neither, coordinates stay as they were.
        if (GloableParams.location != null) {
            this.setLocation(GloableParams.location);
        } else if (location != null) {
            this.setLocation(location);
        }

    }

    /**
     * Overwrites the coordinates of every pending upload entry with this one location.
     */
    private void setLocation(Location location) {
        if (uploadList != null && uploadList.size() > 0) {
            for (int i = 0; i < uploadList.size(); i++) {
                UpdateWifiInfo info = uploadList.get(i);
                info.setLatitude(location.getLatitude());
                info.setLongitude(location.getLongitude());
            }
        }

    }
}
