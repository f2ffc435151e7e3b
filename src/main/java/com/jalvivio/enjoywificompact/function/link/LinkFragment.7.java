package com.jalvivio.enjoywificompact.function.link;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalvivio.enjoywificompact.BaseFragment;
import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.function.mine.UserInfoManager;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.jalvivio.enjoywificompact.util.CheckRegister;
import com.jalvivio.enjoywificompact.util.DensityUtil;
import com.jalvivio.enjoywificompact.util.PhoneStateUtil;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.ShadowProperty;
import com.jalvivio.enjoywificompact.util.ShadowViewHelper;
import com.jalvivio.enjoywificompact.util.StatiesUtil;
import com.jalvivio.enjoywificompact.util.WiFiAsyncTask;
import com.jalvivio.enjoywificompact.view.widget.CustomEditText;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import pulltorefreshlistview.widget.extend.PullToRefreshListView;

public class LinkFragment extends BaseFragment {
    public static Activity mActivity = null;

    public static PullToRefreshListView mListView = null;
    private static List<WifiInfoMgr.EnjoyWifiInfo> localList =
            new ArrayList<WifiInfoMgr.EnjoyWifiInfo>();
    private static List<WifiInfoMgr.EnjoyWifiInfo> serverList =
            new ArrayList<WifiInfoMgr.EnjoyWifiInfo>();

    public static WifiListViewAdapter mAdapter = null;

    private boolean isSeePw;
    public static boolean isShare;
    private LinearLayout ll_input_pass_dialog;

    private static WifiAdmin mWifiAdmin;

    //条目ssid dialog
    private static TextView tv_connect_wifi_name;

    private static TextView tv_connect_sata;
    private static TextView tv_connnect_satte_gps;
    private static TextView tv_connect_sata_gps;
    //前往链接
    private static Button bt_connnect_satte;
    //联网验证
    private static Button bt_connnect_satte_link_no_net;
    //联网验证
    private static Button bt_connnect_satte_link_auth;


    private static TextView bt_connnect_satte_gps;
    private static ImageView bt_refresh_link_gps;
    //没有连接Wifi的布局
    private static TextView tv_no_conn_show;
    //已经连接Wifi的信息布局
    private static LinearLayout ll_test_info;
    //连接Wifi信息头部的Wifi信号图标
    private static ImageView list_item_img_wifitype;
    private static TextView tv_speed;
    private static TextView tv_safe;

    public static boolean isConnecting = false;
    public static boolean isDisconnecting = false;
    /**
     * A single-slot array holding the BSSID compared against connectWifi when saving the
     * connection time.
     */
    public static String[] bssidContainer = new String[1];

    private static int LINK_WIFI_NONE = 4;

    private static int linkStat;

    private boolean isInputPassLink;

    HashSet<String> hashSet = new HashSet<String>();


    /**
     * Switches the header to the GPS state. The refresh icon's animation is stopped before the
     * icon is hidden, and the GPS text and button are shown instead.
     */
    private void doGPSConnectStat() {
        bt_refresh_link_gps.clearAnimation();
        tv_connect_sata_gps.setVisibility(View.VISIBLE);
        bt_refresh_link_gps.setVisibility(View.GONE);
        tv_connnect_satte_gps.setVisibility(View.GONE);
        bt_connnect_satte_gps.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the header for the current network. With no info or no BSSID, it hides every connect
     * control, shows the no-connection text and GPS icon, sets linkStat to LINK_WIFI_NONE and
     * turns the header yellow. Unlike checkResult, it also sets the colour and shows ll_test_info
     * when connected.
     */
    private static void initWifiInfo(WifiInfoMgr.EnjoyWifiInfo wifiInfo) {
        if (wifiInfo == null || wifiInfo.getBssid() == null) {
            tv_connect_wifi_name.setVisibility(View.GONE);
            bt_connnect_satte.setVisibility(View.GONE);
            bt_connnect_satte_link_no_net.setVisibility(View.GONE);
            bt_connnect_satte_link_auth.setVisibility(View.GONE);
            tv_no_conn_show.setVisibility(View.VISIBLE);
            list_item_img_wifitype.setImageResource(R.drawable.wifi_title_level_gps);
            tv_connect_sata.setVisibility(View.GONE);
            ll_test_info.setVisibility(View.GONE); //已连接Info
            linkStat = LINK_WIFI_NONE;
            setColorYellow();
        } else {
            if (tv_connect_wifi_name != null) {
                ll_test_info.setVisibility(View.VISIBLE);
                // Blue when no network verification is pending. When verification is pending,
                // yellow only while no connection attempt is running, so an attempt in progress
                // keeps its current colour.
                if (!GloableParams.isNetVerification) {
                    setColorBlue();
                } else {
                    if (!isConnecting)
                        setColorYellow();
                }

                tv_connect_wifi_name.setVisibility(View.VISIBLE);
                list_item_img_wifitype.setVisibility(View.VISIBLE);
                tv_no_conn_show.setVisibility(View.GONE);
                tv_connect_wifi_name.setText(wifiInfo.ssid);
                int imageId = getHeadWifiLevel(wifiInfo.level);
                list_item_img_wifitype.setImageResource(imageId);
            }
        }
    }


    /**
     * Same empty-state handling as initWifiInfo. For a connected network it updates only the name
     * and signal icon, and leaves the colour and the info panel as they are.
     */
    private static void checkResult(WifiInfoMgr.EnjoyWifiInfo wifiInfo) {
        if (wifiInfo == null || wifiInfo.getBssid() == null) {
            tv_connect_wifi_name.setVisibility(View.GONE);
            bt_connnect_satte.setVisibility(View.GONE);
            bt_connnect_satte_link_no_net.setVisibility(View.GONE);
            bt_connnect_satte_link_auth.setVisibility(View.GONE);
            tv_no_conn_show.setVisibility(View.VISIBLE);
            list_item_img_wifitype.setImageResource(R.drawable.wifi_title_level_gps);
            tv_connect_sata.setVisibility(View.GONE);
            ll_test_info.setVisibility(View.GONE); //已连接Info
            linkStat = LINK_WIFI_NONE;
            setColorYellow();
        } else {
            if (tv_connect_wifi_name != null) {
                tv_connect_wifi_name.setVisibility(View.VISIBLE);
                list_item_img_wifitype.setVisibility(View.VISIBLE);
                tv_no_conn_show.setVisibility(View.GONE);
                // The name is shown only if the SSID contains neither "unknown" nor "0x".
                // Otherwise the label keeps whatever text it had before.
                if (!wifiInfo.ssid.contains("unknown") && !wifiInfo.ssid.contains("0x"))
                    tv_connect_wifi_name.setText(wifiInfo.ssid);
                int imageId = getHeadWifiLevel(wifiInfo.level);
                list_item_img_wifitype.setImageResource(imageId);
            }
        }
    }

    /**
     * Maps the adapter's percentage for a level to one of four header icons. The bounds are
     * strict: 81 gives level 4, exactly 80 gives level 3, 21 gives level 2, and 20 or less gives
     * level 1. mAdapter must be set before this is called.
     */
    public static int getHeadWifiLevel(int level) {
        int pecent = mAdapter.getPecent(level);
        int imglevelid;
        if (pecent > 80) {
            imglevelid = R.drawable.wifi_title_level_4;
        } else if (pecent > 50) {
            imglevelid = R.drawable.wifi_title_level_3;
        } else if (pecent > 20) {
            imglevelid = R.drawable.wifi_title_level_2;
        } else {
            imglevelid = R.drawable.wifi_title_level_1;
        }
        return imglevelid;
    }

    private Handler mHandler = new MyHandler(this);

    private void saveConnTimeAndDeleteWifi() {
        if (WifiInfoMgr.connectWifi != null) {
            // The connection is recorded as current only when the stored BSSID is set and differs
            // from the connected network.
            if (bssidContainer[0] != null && !bssidContainer[0].equals(WifiInfoMgr.connectWifi.bssid)) {
                UserInfoManager.updateCurrentConn(WifiInfoMgr.connectWifi);
            }
            //与服务器交互删除wifibssid
            if (hashSet != null && hashSet.size() > 0) {
                // Each queued BSSID is sent as its own DEL_WIFI_ITEM request. The set is then
                // cleared, so the same BSSIDs are not sent again on the next call.
                Iterator itr = hashSet.iterator();
                while (itr.hasNext()) {
                    String bssid = (String) itr.next();
                    HContext hContext = new HContext(getActivity(), ReqEnum.DEL_WIFI_ITEM, "LinkFragment");
                    hContext.params.put("bssid", bssid);
                    WifiInfoMgr.delEnjoyWifi(hContext);

                }
                hashSet.clear();
            }


            // Connection records are uploaded first, and only then is the current connection added
            // locally.
            UserInfoManager.uploadConnInfos(mActivity);

            UserInfoManager.insertCurrentConn(WifiInfoMgr.connectWifi);
        }
    }

    private void disConnectToUpdate() {
        if (mListView != null)
            mListView.smoothScrollToPosition(0, 0);
        if (mAdapter != null) {
            mAdapter.setDatas(localList);
            mAdapter.notifyDataSetChanged();
        }
        if (isDisconnecting) {
            isDisconnecting = false;
        }
        // The connectivity check runs only when no connection attempt is in progress and the
        // adapter is not in its back state.
        if (!isConnecting && !mAdapter.getIsBackState()) {

            new WiFiAsyncTask() {
                boolean is_link;

                @Override
                protected void doInbackgroud() {
                    is_link = PhoneStateUtil.isConnect(mActivity);
                }

                @Override
                protected void onPostExecute() {
                    // With no connectivity, the net type is set to -1, the last connected SSID is
                    // shown as not connected, and message 700 is posted.
                    if (!is_link) {
                        mAdapter.setNetType(-1);
                        if ((WifiInfoMgr.connectWifi != null) && (WifiInfoMgr.connectWifi.ssid != null))
                            mAdapter.setNoConnection(WifiInfoMgr.connectWifi.ssid, WifiInfoMgr.connectWifi.level);
                        mHandler.sendEmptyMessage(700);
                    }

                }
            }.execute();

        }
    }

    /**
     * 公司Wifi密码输入框
     *
     * @param itemWifiInfo
     */
    private void showCompanyPasswordInput(final WifiInfoMgr.EnjoyWifiInfo itemWifiInfo) {
        // The eye toggle always starts with the password hidden, matching the input type set
        // below.
        isSeePw = false;

        final View viewDia = LayoutInflater.from(mActivity).inflate(R.layout.enjoy_wifi_company_wifi_input, null);
        final CustomEditText editWifiUserName = (CustomEditText) viewDia.findViewById(R.id.company_wifi_input_username);
        final CustomEditText editWifiPassword = (CustomEditText) viewDia.findViewById(R.id.company_wifi_input_password);
        final TextView txtWifiName = (TextView) viewDia.findViewById(R.id.company_wifi_input_wifiname);
        editWifiUserName.setFocusable(true);
        editWifiPassword.setFocusable(true);
        txtWifiName.setText(itemWifiInfo.ssid);
        /**显示底部弹框**/
        PromptManager.showDisMissDialog(mActivity, viewDia, editWifiPassword);
        editWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        PhoneStateUtil.showSoftKeyBoardDelay(mActivity.getApplicationContext(), editWifiUserName);
        final Button btnConnect = (Button) viewDia.findViewById(R.id.company_wifi_input_connect);
        btnConnect.setTextColor(mActivity.getResources().getColor(R.color.enjoy_color_gray));
        // The connect button starts gray. checkInputLength ties its state to the password field,
        // with 8 as the length passed in.
        PhoneStateUtil.checkInputLength(mActivity, editWifiPassword, btnConnect, 8);
        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = editWifiUserName.getText().toString();
                String password = editWifiPassword.getText().toString();
                // Only a password accepted by checkPassWifi starts a connection. Anything else
                // shows the empty-password toast and leaves the dialog open.
                if (username != null && password != null && CheckRegister.checkPassWifi(password)) {
                    mAdapter.setIsNetWorkOn(true);
                    PhoneStateUtil.hideSoftKeyBroad(mActivity.getApplicationContext(), editWifiPassword);
                    mListView.smoothScrollToPosition(0, 0);
                    setColorBlue();
                    tv_speed.setText("N/A");
                    tv_safe.setText("N/A");


                    itemWifiInfo.password = password;
                    itemWifiInfo.username = username;
                    // The list item object itself becomes connectWifi, so the credentials set
                    // above are also visible through the list entry.
                    WifiInfoMgr.connectWifi = itemWifiInfo;
                    WifiInfoMgr.connectWifi.isConnecting = true;
                    WifiInfoMgr.connectWifi.connect_way = 202;
                    mAdapter.setIsNetWorkOn(true);
                    mAdapter.setIsNeedTest(false);
                    mAdapter.setNoConnection(itemWifiInfo.ssid, itemWifiInfo.level);
                    mAdapter.setNetType(1);
                    mAdapter.setIsNetWorkOn(true);
                    mAdapter.notifyDataSetChanged();
                    // Here the check starts before connect is called, and message 100 is posted
                    // after 500 ms once isConnecting is set.
                    doStartCheckWifi(WifiInfoMgr.connectWifi.bssid);
                    mWifiAdmin.connect(WifiInfoMgr.connectWifi);
                    isConnecting = true;
                    mHandler.sendEmptyMessageDelayed(100, 500);
                    PromptManager.closeAutoHideDialog();

                } else {
                    PromptManager.showMyToast(R.string.password_empty_toast, MainActivity.getmInstance());
                }
            }
        });

        RelativeLayout dissPop = (RelativeLayout) viewDia.findViewById(R.id.company_wifi_pop_dismiss);
        dissPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneStateUtil.hideSoftKeyBroad(mActivity.getApplicationContext(), editWifiUserName);
                PhoneStateUtil.hideSoftKeyBroad(mActivity.getApplicationContext(), editWifiPassword);
                PromptManager.closeAutoHideDialog();
            }
        });
        editWifiPassword.setDrawableRightListener(new CustomEditText.DrawableRightListener() {

            @Override
            public void onDrawableRightClick(View view) {
                if (!isSeePw) {

                    setDrawableRight(editWifiPassword, R.drawable.see_pw_yes);
                    // Android's setInputType can reset the cursor, so after switching between
                    // hidden and visible password the caret is moved back to the end of the text.
                    // The other branch below does the same.
                    editWifiPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = editWifiPassword.getText();
                    Selection.setSelection(etable, etable.length());
                    isSeePw = true;

                } else {
                    setDrawableRight(editWifiPassword, R.drawable.see_pw);
                    editWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = editWifiPassword.getText();
                    Selection.setSelection(etable, etable.length());
                    isSeePw = false;

                }
            }
        });

    }

    /**
     * 条目要求输入密码 宽度风格
     */
    private void showPasswordInput(final WifiInfoMgr.EnjoyWifiInfo itemWifiInfo) {
        // isShare is static and reset to true each time this dialog opens. The checkbox toggles it
        // and cancel sets it to false.
        isShare = true;
        isSeePw = false;

        final View viewDia = LayoutInflater.from(mActivity).inflate(R.layout.enjoy_wifi_password_input, null);
        TextView txtWifiName = (TextView) viewDia.findViewById(R.id.password_input_wifiname);
        txtWifiName.setText(itemWifiInfo.ssid);
        final CustomEditText editWifiPassword = (CustomEditText) viewDia.findViewById(R.id.password_input_password);
        ll_input_pass_dialog = (LinearLayout) viewDia.findViewById(R.id.ll_input_pass_dialog);

        ShadowProperty shadowProperty = new ShadowProperty()
                .setShadowColor(0xFF000000)
                .setShadowDy(DensityUtil.dip2px(mActivity, 1.0F))
                .setShadowRadius(DensityUtil.dip2px(mActivity, 8.0F));
        ShadowViewHelper.bindShadowHelper(shadowProperty, ll_input_pass_dialog);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_input_pass_dialog.getLayoutParams();
        // A negative top margin the size of the shadow offset pulls the panel up, so the shadow
        // added around it does not push the dialog down.
        lp.topMargin = -shadowProperty.getShadowOffset();
        ll_input_pass_dialog.setLayoutParams(lp);
        editWifiPassword.setFocusable(true);
        //设置字体
        editWifiPassword.setTypeface(Typeface.SANS_SERIF);
        //设置密码模式
        editWifiPassword.setTransformationMethod(new PasswordTransformationMethod());

        /**显示底部弹框**/
        PromptManager.showDisMissDialog(mActivity, viewDia, editWifiPassword);

        editWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // This must come after setInputType: a password input type switches the field to a
        // monospace typeface, and setting SANS_SERIF again keeps the font the same in both modes.
        editWifiPassword.setTypeface(Typeface.SANS_SERIF);
        PhoneStateUtil.showSoftKeyBoardDelay(mActivity.getApplicationContext(), editWifiPassword);
        final ImageView checkBoxView = (ImageView) viewDia.findViewById(R.id.iv_share_check_box);
        checkBoxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShare) {
                    checkBoxView.setBackgroundResource(R.drawable.dialog_checkbox);
                    isShare = false;
                    StatiesUtil.shareWifiIsNotSelectClick(mActivity);
                } else {
                    checkBoxView.setBackgroundResource(R.drawable.dialog_checkbox_true);
                    isShare = true;
                    StatiesUtil.shareWifiIsSelectClick(mActivity);
                }
            }
        });


        editWifiPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String password = editWifiPassword.getText().toString();
                if (password != null && CheckRegister.checkPassWifi(password)) {
                    PhoneStateUtil.hideSoftKeyBroad(mActivity.getApplicationContext(), editWifiPassword);
                    mListView.smoothScrollToPosition(0, 0);
                    itemWifiInfo.password = password;
                    WifiInfoMgr.connectWifi = itemWifiInfo;
                    WifiInfoMgr.connectWifi.isConnecting = true;
                    // The type is derived from the scan capabilities before the connection is
                    // handed to mWifiAdmin.
                    WifiInfoMgr.connectWifi.type = getWifiType(WifiInfoMgr.connectWifi.capabilities);

                    if (serverList != null)
                        serverList.clear();
                    if (serverList != null && serverList.size() > 0)
                        for (int i = 0; i < serverList.size(); i++) {
                            WifiInfoMgr.EnjoyWifiInfo serverInfo = serverList.get(i);
                            if (serverInfo.ssid.equals(WifiInfoMgr.connectWifi.ssid) && serverInfo.bssid.equals(WifiInfoMgr.connectWifi.bssid)) {
                                serverList.remove(WifiInfoMgr.connectWifi);
                                updateWifiInfoLocal();
                            }

                        }
                    mAdapter.setIsNetWorkOn(true);
                    mAdapter.setIsNeedTest(false);
                    mAdapter.setNoConnection(itemWifiInfo.ssid, itemWifiInfo.level);
                    mAdapter.setNetType(1);
                    mAdapter.notifyDataSetChanged();

                    doStartCheckWifi(WifiInfoMgr.connectWifi.bssid);
                    WifiInfoMgr.connectWifi.connect_way = 202;
                    mWifiAdmin.connect(WifiInfoMgr.connectWifi);
                    isConnecting = true;
                    PromptManager.closeAutoHideDialog();

                } else {
                    PromptManager.showMyToast(R.string.password_empty_toast, MainActivity.getmInstance());
                }
                // Returning false lets the editor still run its default handling of the action,
                // whether or not a connection was started.
                return false;
            }
        });


        final Button btnConnect = (Button) viewDia.findViewById(R.id.password_input_connect);
        btnConnect.setTextColor(mActivity.getResources().getColor(R.color.enjoy_color_gray));
        PhoneStateUtil.checkInputLength(mActivity, editWifiPassword, btnConnect, 8);
        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatiesUtil.itemInputPassToLinkClick(mActivity);
                String password = editWifiPassword.getText().toString();
                if (password != null && CheckRegister.checkPassWifi(password)) {
                    PhoneStateUtil.hideSoftKeyBroad(mActivity.getApplicationContext(), editWifiPassword);
                    mListView.smoothScrollToPosition(0, 0);

                    setColorBlue();
                    tv_speed.setText("N/A");
                    tv_safe.setText("N/A");
                    itemWifiInfo.password = password;
                    WifiInfoMgr.connectWifi = itemWifiInfo;
                    WifiInfoMgr.connectWifi.isConnecting = true;
                    WifiInfoMgr.connectWifi.connect_way = 202;
                    WifiInfoMgr.connectWifi.type = getWifiType(WifiInfoMgr.connectWifi.capabilities);

                    // The share choice is counted once, at the moment the connect button is
                    // pressed.
                    if (isShare) {
                        StatiesUtil.userShareCount(mActivity);
                    } else {
                        StatiesUtil.noShareCount(mActivity);
                    }
                    if (serverList != null && serverList.size() > 0)
                        for (int i = 0; i < serverList.size(); i++) {
                            WifiInfoMgr.EnjoyWifiInfo serverInfo = serverList.get(i);
                            // A server entry matching both SSID and BSSID is removed, and the
                            // local Wi-Fi info is refreshed each time a match is found.
                            if (serverInfo.ssid.equals(WifiInfoMgr.connectWifi.ssid) && serverInfo.bssid.equals(WifiInfoMgr.connectWifi.bssid)) {
                                serverList.remove(serverList.get(i));
                                updateWifiInfoLocal();
                            }

                        }

                    mAdapter.setIsNetWorkOn(true);
                    mAdapter.setIsNeedTest(false);
                    mAdapter.setNetType(1);
                    mAdapter.setNoConnection(itemWifiInfo.ssid, itemWifiInfo.level);

                    mAdapter.notifyDataSetChanged();
                    // In this path the password is saved first, then connect is called, and only
                    // then does the check start. The order differs from the editor-action path.
                    setWifiPassword(WifiInfoMgr.connectWifi);
                    mWifiAdmin.connect(WifiInfoMgr.connectWifi);
                    doStartCheckWifi(WifiInfoMgr.connectWifi.bssid);
                    // This flag is set only when connecting from the button, not from the keyboard
                    // action.
                    isInputPassLink = true;
                    isConnecting = true;
                    PromptManager.closeAutoHideDialog();

                } else {
                    PromptManager.showMyToast(R.string.password_empty_toast, MainActivity.getmInstance());
                }
            }
        });

        editWifiPassword.setDrawableRightListener(new CustomEditText.DrawableRightListener() {

            @Override
            public void onDrawableRightClick(View view) {
                if (!isSeePw) {
                    setDrawableRight(editWifiPassword, R.drawable.see_pw_yes);
                    editWifiPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // The typeface is set again after each input-type change for the same reason:
                    // otherwise the font changes when the password is shown or hidden.
                    editWifiPassword.setTypeface(Typeface.SANS_SERIF);
                    Editable etable = editWifiPassword.getText();
                    Selection.setSelection(etable, etable.length());

                    isSeePw = true;

                } else {
                    setDrawableRight(editWifiPassword, R.drawable.see_pw);
                    editWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    editWifiPassword.setTypeface(Typeface.SANS_SERIF);
                    Editable etable = editWifiPassword.getText();
                    Selection.setSelection(etable, etable.length());

                    isSeePw = false;

                }
            }
        });
        Button pass_input_cancle = (Button) viewDia.findViewById(R.id.pass_input_cancle);
        pass_input_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PhoneStateUtil.hideSoftKeyBroad(mActivity, editWifiPassword);
                // Cancelling clears the share choice, so it cannot carry over to a later
                // connection.
                isShare = false;
                PromptManager.closeAutoHideDialog();
            }
        });
    }

}
