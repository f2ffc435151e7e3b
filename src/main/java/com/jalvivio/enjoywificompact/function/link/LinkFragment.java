/*
 * Lists nearby Wi-Fi access points, connects to the one the user picks, and follows the connection
 * through supplicant and network states until internet access is confirmed. A scan in
 * updateWifiInfoLocal fills localList, and a server query fills serverList. compareWifi merges the
 * two, and updateListView removes duplicates, counts, sorts and hands the list to the shared
 * adapter. Connect attempts start in doConnectWifi, the header icon or the password dialogs; a
 * one-second timer then polls for the target BSSID for up to 20 seconds. Broadcast receivers feed
 * checkNetworkConnect and the supplicant receiver, which drive mHandler and mWifiHandler, while
 * server replies return through the event bus into onEventMainThread.
 */
package com.jalvivio.enjoywificompact.function.link;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.flurry.android.FlurryAgent;
import com.jalvivio.enjoywificompact.BaseFragment;
import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.cache.CacheManager;
import com.jalvivio.enjoywificompact.db.bean.PushInfo;
import com.jalvivio.enjoywificompact.db.bean.UserAction;
import com.jalvivio.enjoywificompact.function.mine.FeedbackActivity;
import com.jalvivio.enjoywificompact.function.mine.SettingFragment;
import com.jalvivio.enjoywificompact.function.mine.UserInfoManager;
import com.jalvivio.enjoywificompact.function.mine.WebViewContainer;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.jalvivio.enjoywificompact.util.AnimateFirstDisplayListener;
import com.jalvivio.enjoywificompact.util.CheckNetRefreshTimer;
import com.jalvivio.enjoywificompact.util.CheckRegister;
import com.jalvivio.enjoywificompact.util.Config;
import com.jalvivio.enjoywificompact.util.DensityUtil;
import com.jalvivio.enjoywificompact.util.DesPlus;
import com.jalvivio.enjoywificompact.util.Logger;
import com.jalvivio.enjoywificompact.util.MyLocationManager;
import com.jalvivio.enjoywificompact.util.NetworkService;
import com.jalvivio.enjoywificompact.util.PhoneStateUtil;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.ShadowProperty;
import com.jalvivio.enjoywificompact.util.ShadowViewHelper;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.util.StatiesUtil;
import com.jalvivio.enjoywificompact.util.TimeUtil;
import com.jalvivio.enjoywificompact.util.Util;
import com.jalvivio.enjoywificompact.util.VersonUtil;
import com.jalvivio.enjoywificompact.util.WiFiAsyncTask;
import com.jalvivio.enjoywificompact.view.widget.CustomEditText;
import com.jalvivio.enjoywificompact.view.widget.DisclaimersActivity;
import com.jalvivio.enjoywificompact.view.widget.MyDrawerLayout;
import com.jalvivio.enjoywificompact.view.widget.menu.MaterialMenuDrawable;
import com.jalvivio.enjoywificompact.view.widget.menu.MaterialMenuIconToolbar;
import com.jalvivio.enjoywificompact.view.widget.menu.MaterialMenuView;
import com.umeng.analytics.MobclickAgent;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;
import pulltorefreshlistview.widget.RefreshableListView;
import pulltorefreshlistview.widget.extend.PullToRefreshListView;

/**
 * Wi-Fi link screen: the connection state handler, the periodic connect-state checks,
 * and view creation.
 *
 * Screen listing nearby Wi-Fi networks. Most state is static so the static request helpers below
 * can use it. Replies arrive in onEventMainThread and are only handled when tagged "LinkFragment".
 *
 * 连接Wi-Fi的fragment
 *
 * Views, the adapter, the scan lists and connection flags are static, so they are shared by every
 * instance and must be set up before the static methods run.
 */
public class LinkFragment extends BaseFragment{


	/**
	 * Same value as the literal tag put on every request built here; doStartAdapterCheckWifi uses
	 * it for its timeout event, so onEventMainThread accepts that event too.
	 */
	public static final String TAG = "LinkFragment";
	private static final String NETWORK = "NETWORK";
	public static Activity mActivity;
	private static View mRootView;
	private ToggleButton mTgbWifiSwitch;
	private Button mOpenWifi;

	private LinearLayout ll_input_pass_dialog;
	private static RelativeLayout mWifiOff;
    // 手机WIFI管理类
	public static WifiManager mWifiManager;
	public static LinearLayout mLinkMenu;
    private ImageView mWifiOpening; // 动画imgview
	private AnimationDrawable mAnimator;
	private static AnimationDrawable mAnimDrawable;
	private static WifiAdmin mWifiAdmin;

	public static PullToRefreshListView mListView;

	/**
	 * Message codes for MyHandler. The WIFI_* stage codes from 160 to 167 are meant for
	 * mWifiHandler, which only updates the header for each connect stage.
	 */
	private static final int REFRESH_CONN = 100;
	private static final int TO_CHECK_WIFI = 410;
	/**
	 * Shares the value 410 with TO_CHECK_WIFI: mWifiHandler shows it as connecting, and mHandler
	 * opens the check-up screen for it.
	 */
	private static final int WIFI_CONNECTING = 410;

	/**
	 * Stage codes the supplicant receiver and the success path post to mWifiHandler, in roughly
	 * this order during one connect.
	 */
	private static final int WIFI_VERIFY_PASSWORD = 411;
	private static final int WIFI_GET_IP = 412;
	private static final int WIFI_SUCCESSFUL_CONNECTION = 413;
	private static final int WIFI_VERIFY_NETWORK = 414;
	private static final int WIFI_INTERNET_CONNETED = 415;

	/**
	 * REQ_WIFI_CONNECTED_SUCCESS is posted when the target BSSID is first seen connected.
	 * REQ_WIFI_CONNECTED_TIMEOUT is posted when a 20-second poll, a disconnect check or
	 * cancleConnect gives up.
	 */
	private static final int REQ_WIFI_CONNECTED_SUCCESS = 600;
	private static final int REQ_WIFI_CONNECTED_TIMEOUT = 700;

	private static final int REFRESH_HEAD = 200;
	private static final int REFRESH_SUCCESS = 210;
	private static final int LINK_WIFI_SUCCESS = 910;
	private static final int LINK_WIFI_SUCCESS_DISCONN = 911;
	private static final int VERIFICATION_IS_NET=905;
	private static final int LINK_WIFI_FAILED = 920;
	private static final int LINK_CHECK_NETWORK = 930;
	private static final int UPDATE_HEAD_UI = 940;
	private static final int CLOSE_DRAWER = 950;

	private static final int CLICK_ENABLE = 960;

	private static final int REQ_ENJOY_WIFI_GET_INFO = 810;
	/**
	 * Posted on every DISCONNECTED state; MyHandler passes it to disConnectToUpdate.
	 */
	private static final int DISCONNECTED_TO_UPDATE = 1000;

	/**
	 * Starts doCheckNetWork unless an attempt is pending; sent at startup and 3000 ms after each
	 * success.
	 */
	private static final int REQ_CHECK_NETWORK = 800;

	private static final int REQ_SHARE_WIFI_ITEMS = 610;
	private static final int REQ_OPEN_WIFI = 300;
	private static final int CLOSE_WIFI_ANIM = 320;
	private static final int OPEN_WIFI_ACTION = 350;
	private static final int REQ_WIFI_OPENING = 400;
	private static final int SPEED = 0;
	private static final int SHARE = 1;
	private static final int BESHARED = 2;
	private static final int INCOMING = 3;
	private static final int PUBLIC = 4;
	private static final int GET_BANNER_OPERATION_INFO = 223;
	private static final int ENJOY_RATE_US = 222;
	/**
	 * SCROLL_DISCOVER closes the transparent dialog early on success. networking is the reply code
	 * NetworkService uses when networkCheck asks it for the network state.
	 */
	private static final int SCROLL_DISCOVER = 333;
	private static final int networking = 666;

	/**
	 * While this is 0, updateListView uploads the scan and then increments it, so only the first
	 * list build in the process uploads through updateLoadWifiScan.
	 */
	public static int upload_num = 0;
	/**
	 * Set to 1 when a list row starts a connection.
	 */
	public static int isClick = 0;
	/**
	 * Scan rows shown in the list; networks with the connected SSID are excluded. The list is
	 * cleared and refilled by every updateWifiInfoLocal that has scan results, and the adapter is
	 * given this same object.
	 */
	private static List<WifiInfoMgr.EnjoyWifiInfo> localList = new ArrayList<WifiInfoMgr.EnjoyWifiInfo>();
	/**
	 * Rows built from localList for the verification upload. They are trimmed and patched between
	 * the GET_VERIFY_WIFI_LIST reply and doUploadWifiInfos.
	 */
	private static List<UpdateWifiInfo> uploadList = new ArrayList<UpdateWifiInfo>();
	/**
	 * Scan rows that carry a location, filled and sent by updateLoadWifiScan.
	 */
	private static List<UpdateWifiInfo> doUploadList = new ArrayList<UpdateWifiInfo>();
	/**
	 * Server-known networks from the last GET_WIFI_LIST reply, merged into localList by
	 * compareWifi.
	 */
	private static List<WifiInfoMgr.EnjoyWifiInfo> serverList = new ArrayList<WifiInfoMgr.EnjoyWifiInfo>();
	/**
	 * Server entries with wifiType 1 from the last GET_VERIFY_WIFI_LIST reply.
	 * removeVerificatioWifi drops their BSSIDs from uploadList.
	 */
	private static List<WifiInfoMgr.EnjoyWifiInfo> serverTestList = new ArrayList<WifiInfoMgr.EnjoyWifiInfo>();
	/**
	 * Connected networks found to need a login page, recorded by doCheckNetWork.
	 * addVerificationWifi copies them into uploadList and then empties this list.
	 */
	private static List<WifiInfoMgr.EnjoyWifiInfo> verificationList = new ArrayList<WifiInfoMgr.EnjoyWifiInfo>();

	public static WifiListViewAdapter mAdapter = null;

	/**
	 * Chooses between the list and the Wi-Fi-off panel in updateView. REQ_OPEN_WIFI sets it true
	 * before the adapter has finished enabling.
	 */
	private static boolean isWifiOn = false;

	/**
	 * Becomes true when the password dialog opens, with the share box shown as checked. The box,
	 * cancel, a share reply, a connection to another access point or a share started by
	 * doCheckNetWork clear it. While it is true, the scan does not replace connectWifi.
	 */
	public static boolean isShare= false;
	/**
	 * True from the start of a connect attempt until success, timeout or failure. Scans, network
	 * checks and net-type updates check it so that a pending attempt is not overwritten.
	 */
	public static boolean isConnecting = false;
	public static boolean isDisconnecting = false;
	/**
	 * Set after the user turns on mobile data from the dialog. The next CONNECTIVITY_ACTION
	 * broadcast reads it once: it starts a network check if connectivity is reported, and then
	 * clears the flag.
	 */
	private static boolean isOpeningGprsing=false;
	public static boolean isGPRSOpen;
	private static boolean isCheckGPS;
	/**
	 * Marks an automatic connect (header icon or system-chosen network), so the success path
	 * reports StatiesUtil.autoSuccess once and clears it.
	 */
	private static boolean isClickAuto;
	/**
	 * Row counters rebuilt by compareWithLocal on each updateListView and passed to the adapter
	 * with setNumFreeWifi.
	 */
	public static int freeWifi=0;
	public static int passwordWifi=0;
	public static int freeWifiNotEss=0;

	/**
	 * Checks internet reachability in the background and then updates the header, the adapter and
	 * the statistics. It is built once in initNetTastAndGetLocation and run by REQ_CHECK_NETWORK
	 * and by the connectivity broadcast.
	 */
	private static WiFiAsyncTask doCheckNetWork = null;
	/**
	 * Reads the device location in the background and updates currentLocation, last and dis.
	 */
	protected static WiFiAsyncTask doGetLocation = null;

	private static boolean isAutoConnect = false;

	public static int freenum = -1;
    /**
     * A single slot that holds the BSSID of the connection replaced by the latest doConnectWifi.
     *
     * A single-slot array holding the BSSID compared against connectWifi when saving the
     * connection time.
     */
	public static String[] bssidContainer = new String[1];

	private PopupWindow popShare;
	/**
	 * Static so that the static MyHandler cases can dismiss the menu popup on success.
	 */
	private static PopupWindow popMenu = null;
	/**
	 * Computed in initScroll from the visible frame; the menu popup uses a local size of its own.
	 */
	private static int popHeight=0;
	private static int Height=0;

	private static int headHeight = 0;
	/**
	 * Whether the user has switched Wi-Fi on from this screen. initScroll only acts while it is
	 * true, and REQ_WIFI_OPENING checks the toggle when it is false.
	 */
	public static boolean isWifiSwitchOn = false;

	public static int loadCount = 0;
	/**
	 * Identifies what the pending doCheckNetWork run is for, either NETWORK or an SSID. It decides
	 * whether the result may change the adapter's network flag.
	 */
	private static String checkNetSSID = null;
	public static RelativeLayout rlHead = null;
	/**
	 * Set when a share was requested or the share drawer was offered after a connection.
	 * LINK_WIFI_SUCCESS consumes it, and SCROLL_DISCOVER leaves the dialog alone while it is set.
	 */
	public static boolean shareState=false;
	/**
	 * Set once a wrong-password prompt has been shown for the current attempt. A CONNECTED state
	 * then disconnects instead of accepting, and the flag clears when a new attempt starts or a
	 * success is handled.
	 */
	public static boolean is_password_wrong = false;
    public static int connect_num = 0; //连接次数(防止重复连接多次)
    public static boolean is_disconnect = true; // 执行链接一次就不执行了
	/**
	 * Cleared when a SHARE_ADD_SCORE reply carries code 0.
	 */
	public static boolean share_event=false;
	/**
	 * Turned false when the user closes a banner; later push replies then keep the pager hidden.
	 */
	public static boolean is_show_banner = true;
	/**
	 * Set when SCROLL_DISCOVER has already closed the dialog, so that the following
	 * LINK_WIFI_SUCCESS clears it instead of closing the dialog again.
	 */
	public static boolean is_discover = false;
	/**
	 * Set when either 20-second poll gives up. The timeout handler reads it to choose a toast and
	 * then clears it.
	 */
	public static boolean is_time_out = false;

	/**
	 * Header link states. linkStat holds one of them, and the header icon's click handler branches
	 * on it.
	 */
	private static int LINK_WIFI_OK = 1;
	private static int LINK_WIFI_NO_NET = 2;
	private static int LINK_WIFI_AUTH_NEEDED = 3;
	private static int LINK_WIFI_NONE = 4;
	/**
	 * Current header state. It is set by setLinkTitleState, by WIFI_INTERNET_CONNETED and
	 * VERIFICATION_IS_NET (OK), and by initWifiInfo and checkResult (NONE).
	 */
	private static int linkStat;
	/**
	 * Header text matching linkStat. WIFI_GET_IP restores it when a reconnect happens outside an
	 * attempt.
	 */
	private static String linkResult;
	/**
	 * SSID of the row last chosen in doConnectWifi, shown in the header while it connects.
	 */
	private static String wifiName;

	/**
	 * Encrypts the passwords setWifiPassword stores, and decrypts the ones from the server and
	 * from preferences.
	 */
	static DesPlus desPlus = new DesPlus();

    /**
     * Updates the header text and icons for each connect stage. It is static, so the static
     * helpers and both receivers can post to it, and each message first refreshes the SSID label
     * from the system connection info.
     */
    public static  Handler mWifiHandler = new Handler (){

		@Override
		public void handleMessage(Message msg) {

			//update wifi name
			if (mWifiManager != null){
				if (tv_connect_wifi_name != null){
					WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
					// Names that contain "unknown" or "0x" are skipped, so the label keeps the
					// last readable SSID.
					if (wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().contains("unknown") && !wifiInfo.getSSID().contains("0x")){
						tv_connect_wifi_name.setText(wifiInfo.getSSID()
								.replace("\"", ""));
					}
				}
			}

            switch (msg.what){
				// Also reached through WIFI_CONNECTING posts from both poll starters and the
				// supplicant receiver. It hides the not-connected views and shows the target's
				// signal icon when connectWifi is known.
				case WIFI_CONNECTING:
					bt_connnect_satte.setVisibility(View.GONE);
					tv_connect_sata.setVisibility(View.VISIBLE);
					tv_connect_wifi_name.setVisibility(View.VISIBLE);
					tv_no_conn_show.setVisibility(View.GONE);
					list_item_img_wifitype.setVisibility(View.VISIBLE);
					bt_connnect_satte_link_no_net.setVisibility(View.GONE);
					bt_connnect_satte_link_auth.setVisibility(View.GONE);
					iv_check_state.setVisibility(View.INVISIBLE);
					tv_connect_sata.setText(mActivity.getResources().getString(R.string.wifi_state_connecting));
					mAdapter.setWifiState(mActivity.getResources().getString(R.string.wifi_state_connecting));
					if (WifiInfoMgr.connectWifi != null){
						if (list_item_img_wifitype != null){
							int imageId = getHeadWifiLevel(WifiInfoMgr.connectWifi.level);
							list_item_img_wifitype.setImageResource(imageId);
						}
					}

					break;
				case WIFI_VERIFY_PASSWORD:
					bt_connnect_satte.setVisibility(View.GONE);
					tv_connect_sata.setVisibility(View.VISIBLE);
					tv_connect_wifi_name.setVisibility(View.VISIBLE);
					tv_no_conn_show.setVisibility(View.GONE);
					list_item_img_wifitype.setVisibility(View.VISIBLE);
					bt_connnect_satte_link_no_net.setVisibility(View.GONE);
					bt_connnect_satte_link_auth.setVisibility(View.GONE);
					tv_connect_sata.setText(mActivity.getResources().getString(R.string.wifi_state_verify_password));
					mAdapter.setWifiState(mActivity.getResources().getString(R.string.wifi_state_verify_password));
					break;
				case WIFI_GET_IP:
					// Stages that arrive after internet access is confirmed are ignored, so a late
					// supplicant COMPLETED cannot roll the header back to the get-IP text.
					if(!mAdapter.getWifiState().equals(mActivity.getResources().getString(R.string.wifi_state_internet_connected))){
						// During an attempt the get-IP text is shown. Otherwise the text for the
						// last known link state is restored, so a reconnect of the same network
						// does not leave a stale stage on screen.
						if (isConnecting){
							bt_connnect_satte.setVisibility(View.GONE);
							tv_connect_sata.setVisibility(View.VISIBLE);
							tv_connect_wifi_name.setVisibility(View.VISIBLE);
							tv_no_conn_show.setVisibility(View.GONE);
							list_item_img_wifitype.setVisibility(View.VISIBLE);
							bt_connnect_satte_link_no_net.setVisibility(View.GONE);
							bt_connnect_satte_link_auth.setVisibility(View.GONE);
							tv_connect_sata.setText(mActivity.getResources().getString(R.string.wifi_state_get_ip));
						}else if (linkStat == LINK_WIFI_OK || linkStat == LINK_WIFI_AUTH_NEEDED || linkStat == LINK_WIFI_NO_NET){
							tv_connect_sata.setText(linkResult);
						}
					}

					break;
				case WIFI_SUCCESSFUL_CONNECTION:
					// Only the adapter state changes here; the header text keeps the previous
					// stage until WIFI_VERIFY_NETWORK arrives 1500 ms later.
					if(!mAdapter.getWifiState().equals(mActivity.getResources().getString(R.string.wifi_state_internet_connected))){
						bt_connnect_satte.setVisibility(View.GONE);
						tv_connect_sata.setVisibility(View.VISIBLE);
						tv_connect_wifi_name.setVisibility(View.VISIBLE);
						list_item_img_wifitype.setVisibility(View.VISIBLE);
						tv_no_conn_show.setVisibility(View.GONE);
						bt_connnect_satte_link_no_net.setVisibility(View.GONE);
						bt_connnect_satte_link_auth.setVisibility(View.GONE);
						mAdapter.setWifiState(mActivity.getResources().getString(R.string.wifi_state_successful_connection));
					}
					break;
				case WIFI_VERIFY_NETWORK:
					if(!mAdapter.getWifiState().equals(mActivity.getResources().getString(R.string.wifi_state_internet_connected))){
						bt_connnect_satte.setVisibility(View.GONE);
						tv_connect_sata.setVisibility(View.VISIBLE);
						tv_connect_wifi_name.setVisibility(View.VISIBLE);
						tv_no_conn_show.setVisibility(View.GONE);
						list_item_img_wifitype.setVisibility(View.VISIBLE);
						bt_connnect_satte_link_no_net.setVisibility(View.GONE);
						bt_connnect_satte_link_auth.setVisibility(View.GONE);
						tv_connect_sata.setText(mActivity.getResources().getString(R.string.wifi_state_verify_network));
					}
					break;

				// Final stage, posted by LINK_WIFI_SUCCESS. It forces linkStat to LINK_WIFI_OK
				// whatever it held before.
				case WIFI_INTERNET_CONNETED:
					tv_connect_sata.setVisibility(View.VISIBLE);
					tv_connect_wifi_name.setVisibility(View.VISIBLE);
					tv_no_conn_show.setVisibility(View.GONE);
					linkStat = LINK_WIFI_OK;
					list_item_img_wifitype.setVisibility(View.VISIBLE);
					bt_connnect_satte_link_no_net.setVisibility(View.GONE);
					bt_connnect_satte_link_auth.setVisibility(View.GONE);
					mAdapter.setWifiState(mActivity.getResources().getString(R.string.wifi_state_internet_connected));
					break;

			}

			super.handleMessage(msg);


        }
    };
	/**
	 * Set in initView; until then getNetConnectedType returns -2.
	 */
	private static ConnectivityManager cm;
	public static ImageView iv_signal_gps;
	public static TextView tv_signal_gps;
    //没有连接Wifi的布局
	private static TextView tv_no_conn_show;
    //联网验证
    //前往链接
	private static Button bt_connnect_satte_link_no_net,bt_connnect_satte;
    //联网验证
	private static Button bt_connnect_satte_link_auth;
	private static TextView bt_connnect_satte_gps;
	private static ImageView bt_refresh_link_gps;
    //连接Wifi信息头部的Wifi信号图标
	private static ImageView list_item_img_wifitype,list_item_img_gps_levle;
	private static TextView tv_connect_sata, tv_connect_sata_gps,
			tv_connnect_satte_gps;
	private static TextView tv_signal;
	private static TextView tv_speed;
	private static TextView tv_speed_gps;
	private static TextView tv_safe;
	private static TextView tv_safe_gps;
    //条目ssid dialog
	private static TextView tv_connect_wifi_name;
	private static TextView tv_connect_gps_name;
	private static ImageView iv_link_head_bg;
    private static MaterialMenuView materialMenuView;// 顶部菜单按钮
    //已经连接Wifi的信息布局
	private static LinearLayout ll_test_info;
	private static RelativeLayout rl_link_wifi_title;
	static View gpsView;
	private int rate_us;
	private FinalBitmap bitmap;
	public static MyDrawerLayout id_drawerlayout;
	private static FrameLayout fl_title_layout;
	/**
	 * Tracks whether the settings drawer is open. The menu button and the slide animation use it
	 * to pick a direction.
	 */
	public static boolean isShowingDraw = false;

	private static ImageView iv_check_state;
	/**
	 * Rotation played on link_head_connect_anim while doStartCheckWifi polls; it is cleared when
	 * the check or the timeout finishes.
	 */
	private static Animation linkAnimation;
	private static ImageView link_head_connect_anim;
	/**
	 * Poll timer of doStartCheckWifi. timerAdapter is the static timer used by
	 * doStartAdapterCheckWifi, and timerCancel stops both.
	 */
	Timer timer;
	static Timer timerAdapter;

	/**
	 * Set by the supplicant receiver: false during association and handshakes, true on COMPLETED.
	 * doDeleteWifi treats a rejected password as wrong only while it is still false.
	 */
	boolean GET_IP;
	/**
	 * Result of the last getNetConnectedType call in updateWifiInfoLocal; -2 after initData.
	 */
	private int NetConnectedType;
	private int actionBarMenuState;
	private String change;
	ViewPager findvp;
    private boolean isClickOpenSlid; // 判断用户是否点击了 滑动菜单
	private boolean isInputPassLink;
	private boolean isPingNet;
    private boolean isPullRefresh; //是否点击了刷新
	private boolean isSeePw;
	/**
	 * Set by an ERROR_AUTHENTICATING supplicant error, and cleared on COMPLETED or when
	 * doDeleteWifi acts on it.
	 */
	boolean isWrongPass;
	private ImageView iv_back_view;
	private int materialButtonState;
	private MaterialMenuIconToolbar materialMenu;
	/**
	 * Banner page currently selected by pagerRotation.
	 */
	private int pageindex;
	private List<PushInfo> pushInfos;
    private RelativeLayout rl_setting_head; // 设置开关 头
	WiFiAsyncTask task;
	/**
	 * Actions sent by the last doUploadUserAction. The UPDATE_LOAD_USRE_STATIS reply deletes this
	 * same list locally.
	 */
	List<UserAction> userActions;
	/**
	 * Latest fix from doGetLocation, copied onto scan rows; null until a lookup succeeds.
	 */
	private Location currentLocation = null;
	/**
	 * First fix seen. It is set only while it is null, so later fixes are measured against it.
	 */
	private Location last = null;
	/**
	 * -1 until a second fix exists; then the gps2m distance between the latest fix and the first.
	 */
	private double dis = -1.0;
	private BroadcastReceiver wifiReceiver = new WifiBroadcastReceiver();
	private BroadcastReceiver suppReceivere = new WifiSupplicantStatReceiver();
	private boolean isNetWork = true;
	/**
	 * Rotation direction: true moves forward through the pages, false moves back.
	 */
	private boolean isorder = true;
	private boolean isSetLanguage = false;
	/**
	 * Number of banner pages, set from the push list size; pagerRotation turns back at this bound.
	 */
	private int vpsize = 5;
	/**
	 * Counts checks that found internet on WPA or WEP networks. The share drawer is offered only
	 * while first is non-zero, so the first such success in this instance only increments it.
	 */
	private int first = 0;

	// Moves the pager one page forward or back, reversing direction at either end
	Runnable pagerRotation = new Runnable() {
		@Override
		public void run() {
			// With vpsize 5 the pages run 0, 1, 2, 3, 4. Index 5 is then turned back to 3 and the
			// run descends 3, 2, 1, 0, and index -1 becomes 1 to ascend again.
			if (isorder) {
				pageindex++;
				if (pageindex >= vpsize) {
					isorder = false;
					pageindex = pageindex - 2;
				}
			} else {
				pageindex--;
				if (pageindex < 0) {
					isorder = true;
					pageindex = pageindex + 2;
				}
			}
			findvp.setCurrentItem(pageindex);
			// Message 665 makes MyHandler repost this runnable 3000 ms later. The rotation keeps
			// going until both the callbacks and message 665 are removed, as onDestroy does.
			mHandler.sendEmptyMessage(665);
		}
	};
	private float downY = 0.0F;
	private boolean isOpen = false;
    private boolean isUploadWifiInfo = false;//是否上传Wifi;;
	/**
	 * BSSIDs whose server delete did not succeed. saveConnTimeAndDeleteWifi resends them on a
	 * later CONNECTED with a current network and then empties the set.
	 */
	HashSet<String> failedDeleteBssids = new HashSet<String>();
	Timer checkWifiTimer = null;
	/**
	 * Handler bound to this instance. Static code cannot reach it, which is why
	 * doStartAdapterCheckWifi reports its timeout through the event bus.
	 */
	private Handler mHandler = new MyHandler(this);
	private boolean scanNet = true;
    /**
     * Asks NetworkService for the network state. The reply comes back to mHandler as message
     * networking, whose case reposts this runnable every 5000 ms until the check succeeds or
     * mobile data is working.
     */
	Runnable networkCheck = new Runnable() {
		@Override
		public void run() {
			NetworkService.getNetworkService(mActivity).getNetwor(mHandler, networking);
		}
	};
	/**
	 * Set when a wrong password reopened the dialog. It suppresses the timeout toasts for that
	 * attempt and is cleared by the timeout handler.
	 */
	boolean iswrong_show = false;

	/**
	 * Switches between the network list and the Wi-Fi-off panel according to isWifiOn. When on, it
	 * cancels the Wi-Fi-open polling timer; when off, it stops the opening animation. Both paths
	 * tell the adapter its drawer is closed.
	 */
	private void updateView() {
		if (isWifiOn) {
			mWifiOff.setVisibility(View.INVISIBLE);
			mListView.setVisibility(View.VISIBLE);
			mOpenWifi.setVisibility(View.INVISIBLE);
			if (checkWifiTimer != null) {
				checkWifiTimer.cancel();
			}
			isWifiSwitchOn = true;
			mAdapter.setMainDrawerClose(false);
		} else {
			if (mAnimator != null && mAnimator.isRunning()) {
				mAnimator.stop();
			}
			// If the toggle was checked, this change runs its listener's off branch, which closes
			// Wi-Fi and calls updateView again with isWifiOn false; that second call changes
			// nothing on the toggle.
			mTgbWifiSwitch.setChecked(false);
			mWifiOff.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.INVISIBLE);
			mWifiOpening.setImageResource(R.drawable.enjoy_wifi_open_closed);
			mOpenWifi.setVisibility(View.VISIBLE);
			mAdapter.setMainDrawerClose(false);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


		// Every static view field is reassigned from this fresh layout, so the static helpers act
		// on the views of the most recent instance.
		mRootView = inflater.inflate(R.layout.drawer_layout, null);
		mActivity = getActivity();
		// mWifiAdmin must exist before initView, because initHeadView registers the GPS level
		// listener on it.
		mWifiAdmin = new WifiAdmin(mActivity);

		GloableParams.imei = PhoneStateUtil.getIMEI_OR_MAC(mActivity);
		initView();
		initSlidlayout();
		findvp = (ViewPager) mRootView.findViewById(R.id.find_vp);
		findvp.setOnPageChangeListener(new LoadAppInfoPager());
		bitmap = FinalBitmap.create(getActivity());
		GloableParams.mAcitvity = mActivity;
		// A stored set_language value marks a restart after a language change. It is cleared,
		// connect_num is raised so the startup check below is skipped, and isSetLanguage stops
		// CONNECTED from adopting a foreign network until a later attempt succeeds.
		change = SpUtil.getSp().getString("set_language", "");

		if (change != null && !change.equals("")) {
			connect_num++;
			isSetLanguage = true;
			SpUtil.putString("set_language", "");
		}
		Util.getSbarHeight(mActivity);
		// Registered before the requests below go out, so that a quick reply is not lost.
		if (!Controller.eventBus.isRegistered(this)) {
			Controller.eventBus.register(this);
		}
		// initData runs the first scan, which needs the adapter created in initView; setListener
		// must also follow initView, since it attaches to those views.
		doGetOperationInfo();
		initData();
		initPushInfo();
		setListener();

		mHandler.postDelayed(pagerRotation, 5000);
		// initData cleared connectWifi, so a value here comes from its scan finding the network
		// the device is already on.
		if (WifiInfoMgr.connectWifi != null && WifiInfoMgr.connectWifi.bssid != null){
			WifiInfoMgr.connectWifi.connect_way = Config.USER_CONNECTION_WAY_AUTO;
			// On a normal start connect_num is 0 here, so the existing connection is marked as
			// connecting and checked once through REQ_CHECK_NETWORK.
			if (connect_num == 0){
				connect_num++;
                WifiInfoMgr.connectWifi.isConnecting = true;
				mAdapter.notifyDataSetChanged();
				mHandler.sendEmptyMessage(REQ_CHECK_NETWORK);
			}
		}
		// After 1000 ms the rate counter advances, and on its fourth start it shows the rate
		// dialog.
		mHandler.sendEmptyMessageDelayed(ENJOY_RATE_US, 1000);
		return mRootView;
	}



	/**
	 * Starts the header connect animation, resets the per-attempt flags and polls the given BSSID
	 * once a second, starting at once. A match only cancels the timer; success itself comes from
	 * the CONNECTED broadcast. Without a match it times out, sets is_time_out and posts
	 * REQ_WIFI_CONNECTED_TIMEOUT.
	 */
	public  void doStartCheckWifi(final String bssid){
		setColorBlue();
		iv_check_state.setVisibility(View.GONE);
		link_head_connect_anim.setVisibility(View.VISIBLE);
		link_head_connect_anim.startAnimation(linkAnimation);
		mWifiHandler.sendEmptyMessage(WIFI_CONNECTING);
		// Setting connect_num back to 0 lets the next CONNECTED broadcast for this BSSID send
		// REQ_WIFI_CONNECTED_SUCCESS once.
		connect_num = 0;
		is_disconnect=true;
		is_password_wrong = false;
		final long startTime = System.currentTimeMillis();
		// Only one instance poll runs at a time; a cancelled Timer cannot be reused, so a new one
		// is created for each attempt.
		if (timer != null){
			timer.cancel();
		}
		timer = new Timer("check wifi connect state");
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				boolean ret = false;
				// The bssid is checked only when getNetConnectedType() returns TYPE_WIFI. Any other
				// result counts as not connected, and the tick only moves toward the timeout.
				if (ConnectivityManager.TYPE_WIFI == getNetConnectedType()){
					ret = mWifiAdmin.isConnect(bssid);
				}

				if (ret){
					timer.cancel();
				}else {
					// With ticks at 0, 1000, 2000 ms and so on, the first tick past 20000 ms,
					// about the 21st, gives up.
					if (System.currentTimeMillis() - startTime > 20000){
						is_time_out = true;
						//超时处理
						mHandler.sendEmptyMessage(REQ_WIFI_CONNECTED_TIMEOUT);
						timer.cancel();
					}

				}

			}
		},0,1000);
	}

	/**
	 * Static twin of doStartCheckWifi, used by the header icon and the pull-to-refresh path, which
	 * cannot reach the instance mHandler. On timeout it posts NOTIFY_TIME_OUT on the event bus,
	 * and onEventMainThread turns that into REQ_WIFI_CONNECTED_TIMEOUT. It starts no header
	 * animation.
	 */
	public static void doStartAdapterCheckWifi(final String bssid){
		mWifiHandler.sendEmptyMessage(WIFI_CONNECTING);
		is_disconnect = true;
		is_password_wrong = false;
		connect_num = 0;
		final long startTime = System.currentTimeMillis();
		if (timerAdapter != null){
			timerAdapter.cancel();
		}
		timerAdapter = new Timer("check wifi connect state");
		timerAdapter.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				boolean ret = false;
				if (ConnectivityManager.TYPE_WIFI == getNetConnectedType()){
					ret = mWifiAdmin.isConnect(bssid);
				}

				if (ret){
					timerAdapter.cancel();
				}else {
					if (System.currentTimeMillis() - startTime > 20000){
						Controller.eventBus.post(new HContext(mActivity, ReqEnum.NOTIFY_TIME_OUT, TAG));
						is_time_out = true;
						timerAdapter.cancel();
					}


				}

			}
		},0,1000);
	}

    /**
     * Wires the settings drawer to a SettingFragment bound to this root view. Opening resumes it
     * and asks it to check for a new version; closing pauses it.
     */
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
                // Drag-driven slides animate the menu icon. While the drawer is open the offset is
                // mapped to 2 minus it, so an offset of 0.5 gives 0.5 when opening and 1.5 when
                // closing.
                if (!isClickOpenSlid) {
                    materialMenuView.setTransformationOffset(
                            MaterialMenuDrawable.AnimationState.BURGER_ARROW,
                            isShowingDraw ? 2 - slideOffset : slideOffset
                    );
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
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
     * Stores the height of the visible window frame in Height, for the popHeight arithmetic in
     * initScroll.
     */
    private static void measureViewHeight() {
        Rect rect = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        Height = rect.height();
    }

    /**
     * Resets the static connection flags and counters, which survive from an earlier instance. It
     * then registers the receivers, starts the location lookup, drops any remembered connectWifi
     * and runs a first scan.
     */
    private void initData() {
        isConnecting = false;
        isDisconnecting = false;
        isNetWork = true;
        // -2 is the value getNetConnectedType gives before a connectivity manager exists, so
        // nothing counts as connected until a scan sets a real value.
        NetConnectedType = -2;
        freeWifi = 0;
        passwordWifi = 0;
        freeWifiNotEss = 0;

        registerReceiver();
        initNetTastAndGetLocation();

        if (WifiInfoMgr.connectWifi != null) {
            WifiInfoMgr.connectWifi.isConnecting = false;
            mAdapter.setNetType(-1);
            WifiInfoMgr.connectWifi = null;
        }

        updateWifiInfoLocal();
    }

    /**
     * Requests banner entries. The GET_PUSH_INFO reply fills the pager or hides it; success and
     * pull-to-refresh request them again.
     */
    private void initPushInfo() {
        HContext hContext = new HContext(mActivity, ReqEnum.GET_PUSH_INFO, "LinkFragment");
        WifiInfoMgr.getPushInfoList(hContext);
    }

    /**
     * Builds the network check task, which is run later by REQ_CHECK_NETWORK and by the
     * connectivity broadcast, and builds and starts the location task at once.
     */
    private void initNetTastAndGetLocation() {
        doCheckNetWork = new WiFiAsyncTask() {
            @Override
            protected void doInbackgroud() {
                // Runs off the main thread; the result is read only in onPostExecute.
                isNetWork = PhoneStateUtil.isConnect(mActivity);
            }

            @SuppressWarnings("static-access")
            @Override
            protected void onPostExecute() {
                isPingNet = false;
                isCheckGPS = false;

                // A result that arrives while a new attempt is pending is dropped, so it cannot
                // mark the new target as online or offline.
                if (!isConnecting) {
                    link_head_connect_anim.setVisibility(View.GONE);
                    link_head_connect_anim.clearAnimation();
                    if (WifiInfoMgr.connectWifi != null)
                        WifiInfoMgr.connectWifi.isConnecting = false;

                    // Reachable without a login page: the first-run statistics are recorded once
                    // each.
                    if (isNetWork && !GloableParams.isNetVerification) {
                        GloableParams.HAS_NET_WORK = true;

                        if (SpUtil.getSp() != null && !SpUtil.getSp().getBoolean("IS_FIRST_UPLOAD", false))
                            Util.getFirstUserStatis(mActivity);

                        // getSumOfInstall runs once, on the first success; "first_success" then
                        // records it.
                        if (SpUtil.getSp() != null && !SpUtil.getSp().getBoolean("first_success", false)) {
                            SpUtil.putBoolean("first_success", true);
                            getSumOfInstall();
                        }
                    }

                    /*** 有网络情况下，需要检查是否是wifi连接 ****/
                    if (isNetWork)
                        isNetWork = PhoneStateUtil.isWifiConnect(mActivity, isNetWork);

                    // The adapter's network flag changes only when the check was started for
                    // NETWORK or for the SSID still connected. This keeps a result for an
                    // earlier SSID from overwriting the current entry.
                    if ((checkNetSSID != null && checkNetSSID.equals(NETWORK))
                            || (WifiInfoMgr.connectWifi != null && checkNetSSID != null && WifiInfoMgr.connectWifi.ssid.equals(checkNetSSID))) {
                        mAdapter.setIsNetWorkOn(isNetWork);
                    }

                    if (isNetWork)
                        iv_check_state.setVisibility(View.VISIBLE);


                    // Reachable, but a login page is needed. The network is kept in
                    // verificationList for the next upload, shown as needing a test, and
                    // networkCheck probes again after 15000 ms.
                    if (isNetWork && WifiInfoMgr.connectWifi != null && GloableParams.isNetVerification && !isConnecting) {
                        Logger.i("------>", "需要登录验证才能上网");
                        GloableParams.isConnection = false;

                        WifiInfoMgr.connectWifi.wifiType = 1;
                        verificationList.add(WifiInfoMgr.connectWifi);
                        mAdapter.setNetType(1);
                        mAdapter.setIsNetWorkOn(true);
                        mAdapter.setIsNeedTest(true);
                        mHandler.postDelayed(networkCheck, 15 * 1000);
                        setLinkTitleState(isNetWork, GloableParams.isNetVerification);

                    } else if (isNetWork && !GloableParams.isNetVerification) {
                        setLinkTitleState(isNetWork, GloableParams.isNetVerification);

                        // Share statistics record why a requested share cannot happen: 102 when no
                        // network is known, 103 when it has no password, 104 when it is neither
                        // WPA nor WEP.
                        if (isShare) {
                            if (WifiInfoMgr.connectWifi == null)
                                StatiesUtil.linkSuccessShareFailed(mActivity, "102");
                            else if (WifiInfoMgr.connectWifi != null && WifiInfoMgr.connectWifi.password == null)
                                StatiesUtil.linkSuccessShareFailed(mActivity, "103");  //因为没密码不分享
                            else if (WifiInfoMgr.connectWifi.type != Config.ENJOY_WIFI_TYPE_PASSWORD_WPA
                                    && WifiInfoMgr.connectWifi.type != Config.ENJOY_WIFI_TYPE_PASSWORD_WEP)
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

                        // A requested share is sent only for WPA or WEP networks with a password.
                        // For other WPA or WEP connections, the share drawer is offered once first
                        // is non-zero.
                        if (isShare && WifiInfoMgr.connectWifi != null && WifiInfoMgr.connectWifi.password != null
                                && (WifiInfoMgr.connectWifi.type == Config.ENJOY_WIFI_TYPE_PASSWORD_WPA
                                || WifiInfoMgr.connectWifi.type == Config.ENJOY_WIFI_TYPE_PASSWORD_WEP)) {
                            isShare = false;
                            doShareWifiItem();
                            shareState = true;

                        } else if (WifiInfoMgr.connectWifi != null
                                && ((WifiInfoMgr.connectWifi.type == Config.ENJOY_WIFI_TYPE_PASSWORD_WPA)
                                || (WifiInfoMgr.connectWifi.type == Config.ENJOY_WIFI_TYPE_PASSWORD_WEP))) {
                            if (first != 0 && MainActivity.getmInstance() != null) {
                                mAdapter.is_show_share_drawer = true;
                                mAdapter.notifyDataSetChanged();
                                shareState = true;
                            } else first++;
                        }

                        // A connected ENJOYFREE network whose flag is not 1 gets a join request
                        // and a shared-success count.
                        if (WifiInfoMgr.connectWifi != null && (WifiInfoMgr.connectWifi.type == Config.ENJOY_WIFI_TYPE_ENJOYFREE_WEP ||
                                WifiInfoMgr.connectWifi.type == Config.ENJOY_WIFI_TYPE_ENJOYFREE_WPA) && WifiInfoMgr.connectWifi.getFlag() != 1) {
                            doJoinWifiItem();

                            //统计分享者的连接成功的数量
                            doJoinSucessShared(WifiInfoMgr.connectWifi);
                        }

                        // REQ_ENJOY_WIFI_GET_INFO sends the join and detail requests for the
                        // connected network.
                        scanNet = true;
                        mHandler.sendEmptyMessage(REQ_ENJOY_WIFI_GET_INFO);
                        if (WifiInfoMgr.connectWifi != null)
                            WifiInfoMgr.connectWifi.isConnecting = false;
                        mAdapter.setNetType(1);

                        // The delayed messages are handled in delay order: SCROLL_DISCOVER at
                        // 200 ms, GET_BANNER_OPERATION_INFO at 1000 ms, LINK_WIFI_SUCCESS at
                        // 2000 ms, CLICK_ENABLE at 2100 ms.
                        mHandler.sendEmptyMessageDelayed(CLICK_ENABLE, 2100);
                        mAdapter.setIsNeedTest(false);
                        if (!shareState) {
                        }
                        mHandler.sendEmptyMessageDelayed(GET_BANNER_OPERATION_INFO, 1000);
                        mHandler.sendEmptyMessageDelayed(LINK_WIFI_SUCCESS, 2000);
                        LinkFragment.this.addUserAction(WifiInfoMgr.connectWifi, Config.USER_LINK_WIFI_ACTION_SUCCESS);
                        LinkFragment.this.doUploadUserAction();
                        mHandler.sendEmptyMessageDelayed(SCROLL_DISCOVER, 200);

                    } else if (WifiInfoMgr.connectWifi != null && !isNetWork && !LinkFragment.isConnecting) {
                        GloableParams.isConnection = false;
                        mAdapter.setNetType(-1);
                        mAdapter.setIsNetWorkOn(false);
                        Logger.i("------>", "不可以上网");
                        Logger.i("------>", "开始扫描");

                        setLinkTitleState(isNetWork, GloableParams.isNetVerification);

                        mHandler.postDelayed(networkCheck, 5 * 1000);
                        addUserAction(WifiInfoMgr.connectWifi, Config.USER_LINK_WIFI_ACTION_NO_NET);
                    }

                    // Internet confirmed, so the periodic network refresh timer is shut down.
                    if (isNetWork)
                        CheckNetRefreshTimer.shutdown();

                    // REFRESH_CONN is sent after every check that was not dropped, whatever the
                    // outcome.
                    mHandler.sendEmptyMessage(REFRESH_CONN);
                }
            }
        };

        doGetLocation = new WiFiAsyncTask() {
            @Override
            protected void doInbackgroud() {
                try {
                    // A failed lookup is swallowed. currentLocation keeps its previous value,
                    // which is null before any fix.
                    currentLocation = Util.getLocation(mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onPostExecute() {
                // The first fix becomes the reference and dis stays -1. Each later fix sets dis to
                // its gps2m distance from that first fix, which updateWifiInfoLocal compares with
                // 50.
                if (currentLocation != null) {
                    if (last == null) {
                        last = currentLocation;
                        dis = -1;
                    } else
                        dis = Util.gps2m(currentLocation.getLatitude(), currentLocation.getLongitude(),
                                last.getLatitude(), last.getLongitude());
                }
            }
        };
        // Runs once per onCreateView, through initData.
        doGetLocation.execute();

    }

    /**
     * Clears isConnecting, redraws the header name and signal, then sets linkStat, linkResult and
     * the colour from the check result. Internet without a login gives LINK_WIFI_OK in blue.
     * Reachable with a login gives LINK_WIFI_AUTH_NEEDED in yellow and opens a fixed web page, so
     * the login page can appear. Anything else gives LINK_WIFI_NO_NET in yellow. It ends by
     * restoring any stored test result.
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
            // On a device with no browser, a toast is shown instead of the activity.
            try {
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

    /**
     * Yellow header for no network, no internet or a pending login.
     */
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
            tv_signal.setText(mAdapter.getPecent(WifiInfoMgr.connectWifi.level) + "%");
        }
    }

    // Closes the open drawer when the view is dragged upwards by more than 100 px
    private void flingDrawerUp(View viewDrawer, final MultiDirectionSlidingDrawer mDrawer, final LinearLayout drawerClick) {
        if (viewDrawer != null) {
            viewDrawer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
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
                    // Returning false leaves the event to the view itself, so the drag still
                    // scrolls and clicks.
                    return false;
                }
            });
        }
    }

    /**
     * 断开连接
     */
    public void doDisconnection(MultiDirectionSlidingDrawer drawer, LinearLayout drawer_click) {
        // The disconnect has to come before connectWifi is cleared below, since it takes that
        // entry as its argument.
        mWifiAdmin.disConnectionWifi(WifiInfoMgr.connectWifi);
        mAdapter.setNoConnection(null, 1000);
        isDisconnecting = true;
        if (drawer != null)
            drawer.animateClose(drawer_click);
        WifiInfoMgr.connectWifi = null;
        Controller.eventBus.post(new HContext(mActivity, ReqEnum.REQ_REFRESH_LIST_DONE, "LinkFragment"));
    }

    /**
     * Reports the first successful internet check after install, with device id, app version and
     * time, to MobclickAgent under a fixed event id and to FlurryAgent.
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
     * Counts a successful join of a shared network, with its level and time, in both analytics
     * libraries.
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

    /**
     * wifiReceiver starts receiving adapter, network, supplicant-connection and connectivity
     * changes at once; the supplicant-state receiver is registered 3000 ms later through
     * registerSupp.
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

    /**
     * Builds, but does not start, a task that waits 3000 ms off the main thread. It then registers
     * suppReceivere for supplicant state changes and records supp_is_register, which onDestroy
     * resets.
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
     * Builds and starts the delayed registration; each call creates a new task, because a task
     * object is run once here.
     */
    private synchronized void registerSupp() {
        startTask();
        task.execute();
    }

    private void executeRegister() {
        if (SpUtil.getSp() != null && SpUtil.getSp().getBoolean("supp_is_register", false)) {
            SpUtil.putBoolean("supp_is_register", false);
            mActivity.unregisterReceiver(suppReceivere);
        }
        task.execute();
    }

    /**
     * Exit confirmation. Tapping the background or cancel only closes the dialog; confirm also
     * finishes the activity.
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

    /**
     * Menu popup anchored at the top right, 16 px below the status bar. Its three entries open
     * feedback, the FAQ screen (type 1) or the store page; each also records a statistic and
     * dismisses popMenu.
     */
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
        // The entry icons are drawn at alpha 120 out of 255.
        iv_feed_back.getBackground().setAlpha(120);
        ImageView iv_rate_us = (ImageView) popView.findViewById(R.id.iv_rate_us);
        iv_rate_us.getBackground().setAlpha(120);
        ImageView iv_faq = (ImageView) popView.findViewById(R.id.iv_faq);
        iv_faq.getBackground().setAlpha(120);


        Rect frame = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int popWidth = (int) (getResources().getDimension(R.dimen.link_menu_width));
        // This local size shadows the static popHeight, which keeps the value initScroll computed.
        int popHeight = (int) (getResources().getDimension(R.dimen.link_menu_height));


        // A non-null background together with outside-touchable lets a tap outside close the
        // popup.
        popMenu = new PopupWindow(popView, popWidth, popHeight, false);
        popMenu.setContentView(popView);
        popMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popMenu.setOutsideTouchable(true);
        popMenu.setFocusable(true);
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

    /**
     * Opens the app's store page in the Play Store app when it is installed, otherwise through
     * whatever handles the web link. A missing store activity is silently ignored.
     */
    private void rateUs() {
        if (PhoneStateUtil.checkApkExist(mActivity, "com.android.vending")) {//如果存在商店
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalvivio.enjoywificompact"));
                browserIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {

            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalvivio.enjoywificompact"));
            startActivity(intent);
        }
    }

    /**
     * Rescans and rebuilds localList from the results. Along the way it sets the adapter's net
     * type, may query the server with the raw scan, and updates or creates connectWifi for the
     * connected SSID. It ends in compareWifi when server data exists, otherwise in updateListView.
     */
    public void updateWifiInfoLocal() {
        if (mWifiAdmin != null && mActivity != null) {
            mWifiAdmin.startScan(mActivity);
            List<ScanResult> scanResults = mWifiAdmin.getWifiList();
            // An empty or missing scan leaves the list, the counters and the server query as they
            // were.
            if (scanResults != null && scanResults.size() != 0) {
                NetConnectedType = getNetConnectedType();
                // During an attempt the adapter keeps the net type set when the attempt began.
                if (!isConnecting) {
                    mAdapter.setNetType(NetConnectedType);
                    // Returning from the Wi-Fi detail screen forces net type 1 once and clears the
                    // back flag.
                    if (mAdapter.getIsBackState()) {
                        mAdapter.setNetType(1);
                        Logger.i("----->", "从Wifi详情页连接返回");
                        mAdapter.isBackState(false);
                    }
                }
                // Server lookups need an active connection and depend on distance. With dis at -1
                // (fewer than two fixes) or above 50 the scan is sent; a device 30 from its first
                // fix sends nothing.
                if (NetConnectedType >= 0 && (dis == -1 || dis > 50)) {
                    if (!isConnecting) {
                        doGetWifiFromServer(scanResults);
                    }
                }
                // The platform reports the SSID wrapped in quotes, so they are stripped before
                // comparing with scan names.
                String ssid = null;
                if (NetConnectedType == ConnectivityManager.TYPE_WIFI && mWifiManager.getConnectionInfo() != null
                        && mWifiManager.getConnectionInfo().getSSID() != null) {
                    ssid = mWifiManager.getConnectionInfo().getSSID();
                    ssid = ssid.replace("\"", "");
                }

                if (localList != null) {
                    localList.clear();
                }
                for (int i = 0; i < scanResults.size(); ++i) {
                    ScanResult sRes = scanResults.get(i);
                    // Rows with an empty SSID, as hidden networks report, are skipped.
                    if (!scanResults.get(i).SSID.equals("")) {
                        String scanSsid = sRes.SSID;
                        scanSsid = scanSsid.replace("\"", "");

                        // The remembered target BSSID is left out of the list, since the header
                        // shows it.
                        if (WifiInfoMgr.connectWifi != null
                                && WifiInfoMgr.connectWifi.bssid.equals(sRes.BSSID)) {
                            continue;
                        }

                        // Every access point with the connected SSID is treated as the connected
                        // network and kept out of localList.
                        if (ssid != null && scanSsid.equals(ssid)) {
                            WifiInfoMgr.EnjoyWifiInfo item = new WifiInfoMgr.EnjoyWifiInfo();
                            item.setScanData(sRes);
                            if (currentLocation != null) {
                                item.setLatitude(currentLocation.getLatitude());
                                item.setLongitude(currentLocation.getLongitude());
                            }
                            item.type = getWifiType(sRes.capabilities);
                            item.localsaved = mWifiAdmin.getNetWordId();
                            // The scan replaces or updates connectWifi only outside an attempt and
                            // outside a share, so an attempt in progress keeps its chosen entry
                            // and password.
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

                        if (currentLocation != null) {
                            item.setLatitude(currentLocation.getLatitude());
                            item.setLongitude(currentLocation.getLongitude());
                        }

                        localList.add(item);
                    }
                }

                // compareWifi ends by calling updateListView, so both branches refresh the
                // adapter.
                if (serverList != null && serverList.size() > 0) {
                    compareWifi();
                } else {
                    updateListView();
                }
            }

        }
    }

    /**
     * Drops the first serverList entry with this BSSID and asks the server to delete it; the
     * DEL_WIFI_ITEM reply goes to deleteWifiItem.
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

    /**
     * Sends the raw scan; the GET_WIFI_LIST reply goes to updatefromServer.
     */
    private void doGetWifiFromServer(List<ScanResult> scanResults) {

        if (scanResults != null && scanResults.size() > 0) {
            HContext hContext = new HContext(mActivity,ReqEnum.GET_WIFI_LIST, "LinkFragment");
            hContext.setObj(scanResults);
            WifiInfoMgr.getEnjoyWifi(hContext);
        }
    }

    /**
     * Asks which of the rows are known verification networks; the reply goes to
     * updateVerifyWifiFromServer.
     */
    private void doGetVerifyWifiFromServer(List<UpdateWifiInfo> wifis) {
        if (wifis != null && wifis.size() > 0) {
            HContext hContext = new HContext(mActivity,ReqEnum.GET_VERIFY_WIFI_LIST, "LinkFragment");
            hContext.setObj(wifis);
            WifiInfoMgr.getVerifyWifi(hContext);
        }
    }

    /**
     * Uploads uploadList only while connected over Wi-Fi. isUploadWifiInfo is cleared either way,
     * so one success leads to at most one upload.
     */
    private void doUploadWifiInfos() {
        if (getNetConnectedType() == ConnectivityManager.TYPE_WIFI) {
            if (uploadList != null && uploadList.size() > 0) {
                HContext hContext = new HContext(mActivity,ReqEnum.UPLOAD_WIFI_ITEMS, "LinkFragment");
                hContext.setObj(uploadList);
                WifiInfoMgr.shareWifiItems(hContext);
            }
        }
        isUploadWifiInfo = false;
    }

    /**
     * Shows the share loading dialog; the SHARE_WIFI_ITEM reply closes it in onEventMainThread.
     */
    public static void doShareWifiItem() {
        if (WifiInfoMgr.connectWifi != null) {
            PromptManager.showLoadSharetDialog(mActivity);

            HContext hContext = new HContext(mActivity,ReqEnum.SHARE_WIFI_ITEM, "LinkFragment");
            hContext.setObj(WifiInfoMgr.connectWifi);
            WifiInfoMgr.shareEnjoyWifiItem(hContext);
        }
    }

    /**
     * A request is made only while connectWifi is set; otherwise nothing is sent.
     */
    private static void doDelWifiItem(String bssid, String ssid) {
        if (WifiInfoMgr.connectWifi != null) {
            HContext hContext = new HContext(mActivity,ReqEnum.DEL_WIFI_ITEM, "LinkFragment");
            hContext.params.put("bssid", bssid);
            hContext.params.put("ssid", ssid);
            WifiInfoMgr.delEnjoyWifi(hContext);
        }
    }

    /**
     * Tells the server the device joined the current network's BSSID; the reply is ignored.
     */
    private static void doJoinWifiItem() {
        if (WifiInfoMgr.connectWifi != null) {
            HContext hContext = new HContext(mActivity,ReqEnum.JOIN_WIFI_ITEM, "LinkFragment");
            hContext.params.put("bssid", WifiInfoMgr.connectWifi.bssid);
            WifiInfoMgr.joinEnjoyWifi(hContext);
        }
    }

    /**
     * Fetches server details for the current network; the reply goes to jsonWifiDetail.
     */
    public static void doGetWifiDetail() {
        if (WifiInfoMgr.connectWifi != null) {
            HContext hContext = new HContext(mActivity,ReqEnum.GET_WIFI_DETAIL, "LinkFragment");
            hContext.params.put("bssid", WifiInfoMgr.connectWifi.bssid);
            hContext.params.put("imei", WifiInfoMgr.connectWifi.imei);
            WifiInfoMgr.getWifiDetail(hContext);
        }
    }

    /**
     * Fetches operation messages; the reply is stored in GloableParams.messageMap for the adapter.
     */
    private void doGetOperationInfo() {
        HContext hContext = new HContext(mActivity,ReqEnum.GET_OPERATION_INFO, "LinkFragment");
        hContext.params.put("id", Config.ENJOY_OPERATION_SIGN);
        WifiInfoMgr.getWifiOperation(hContext);
    }

    /**
     * Rebuilds uploadList from localList and asks the server about it. Reached through
     * REQ_SHARE_WIFI_ITEMS, 3000 ms after a LINK_WIFI_SUCCESS that follows a connect success.
     */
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
                // wifiType codes for the server: 0 for password and ENJOYFREE types, 8 for
                // company, 1 for verification, 3 otherwise. A WEP network gets 0, an open one 3.
                if (localList.get(i).type == Config.ENJOY_WIFI_TYPE_PASSWORD_WEP
                        || localList.get(i).type == Config.ENJOY_WIFI_TYPE_PASSWORD_WPA
                        || localList.get(i).type == Config.ENJOY_WIFI_TYPE_ENJOYFREE_WEP
                        || localList.get(i).type == Config.ENJOY_WIFI_TYPE_ENJOYFREE_WPA) {
                    wifiInfo.wifiType = 0;
                } else if (localList.get(i).type == Config.ENJOY_WIFI_TYPE_PASSWORD_COMPANY) {
                    wifiInfo.wifiType = 8;
                } else if (localList.get(i).type == Config.ENJOY_WIFI_TYPE_VERIFICATION_WIFI) {
                    wifiInfo.wifiType = 1;
                } else {
                    wifiInfo.wifiType = 3;
                }

                uploadList.add(wifiInfo);
            }
        }
        doGetVerifyWifiFromServer(uploadList);
    }

    /**
     * Dispatches server and internal replies by request tag. Replies run on the main thread, so
     * every case may touch views.
     */
    public void onEventMainThread(HContext event) {
        if (!event.tag.equals("LinkFragment")) {
            return;
        }
        switch (event.rquest_tag) {
            case GET_WIFI_LIST:
                // 获取当前Wifi列表
                JSONObject object = (JSONObject) event.result;
                if (object != null) {
                    // The network list is read from result.wifis.
                    JSONArray wifis = object.getJSONObject("result").getJSONArray("wifis");
                    updatefromServer(wifis);
                    if (isPullRefresh) {
                        StatiesUtil.homeRefreshWifiHas(mActivity);
                    }
                }
                // Cleared even after a null reply, so the refresh statistic is counted at most
                // once per pull.
                isPullRefresh = false;
                break;
            case GET_VERIFY_WIFI_LIST:
                //获取将要上传的Wifi列表
                JSONObject object1 = (JSONObject) event.result;
                if (object1 != null) {
                    JSONArray wifis = object1.getJSONObject("result").getJSONArray("wifis");
                    updateVerifyWifiFromServer(wifis);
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
                break;
            case GET_WIFI_DETAIL:
                jsonWifiDetail(event);
                break;
            case GET_OPERATION_INFO:
                gloableOptionInfo(event);
                break;
            case GET_PUSH_INFO:
                // vpsize follows the banner count so that pagerRotation turns back at the last
                // page.
                if (event.error == 0) {
                    if (pushInfos != null) {
                        pushInfos.clear();
                    }
                    pushInfos = (List<PushInfo>) event.result;
                    if (pushInfos != null && pushInfos.size() > 0 && is_show_banner) {
                        vpsize = pushInfos.size();
                        findvp.setVisibility(View.VISIBLE);
                        FindPagerAdapter findPagerAdapter = new FindPagerAdapter(
                                pushInfos);
                        findvp.setAdapter(findPagerAdapter);
                        findPagerAdapter.notifyDataSetChanged();
                    } else {
                        findvp.setVisibility(View.GONE);
                        // With no banners, or banners turned off, the pager is hidden and pending
                        // posts of pagerRotation are removed.
                        mHandler.removeCallbacks(pagerRotation);
                    }
                }
                break;
            case NOTIFY_TIME_OUT:
                // 清除连接状态
                if (WifiInfoMgr.connectWifi != null){
                    WifiInfoMgr.connectWifi.isConnecting = false;
                }


                // -1 clears the connected-state display before REQ_WIFI_CONNECTED_TIMEOUT is
                // posted.
                mAdapter.setNetType(-1);
                mHandler.sendEmptyMessage(REQ_WIFI_CONNECTED_TIMEOUT);
                break;
            case REQ_REFRESH_LIST_DONE:
                mHandler.sendEmptyMessage(LINK_WIFI_SUCCESS_DISCONN);
                break;
            case REFRESH_WIFI_LIST:
                mHandler.sendEmptyMessage(REFRESH_CONN);
                break;
            // A share score reply with code 0 ends the pending share event.
            case SHARE_ADD_SCORE:
                JSONObject jsonObject = (JSONObject) event.result;
                if (jsonObject != null && jsonObject.getIntValue("code") == 0) {
                    share_event = false;
                }
                if (event.error == 0) {
                }
                break;
            case UPDATE_LOAD_USRE_STATIS:
                // Only after a successful upload are the uploaded actions deleted locally;
                // otherwise they stay stored.
                if (event.businesserror == 0 && userActions != null && userActions.size() > 0) {
                    StatiesUtil.deleteUserActionUpdateSuccess(userActions);
                }
                break;
            default:
                break;
        }
    }

    private void deleteWifiItem(HContext event) {
        String result = (String) event.result;
        // Only the exact payload "success" with error 0 counts. The local saved config is then
        // removed by SSID. On any other outcome, the BSSID is kept in failedDeleteBssids.
        if (result != null && "success".equals(result) && event.error == 0) {

            // The pending delete marker is cleared first.
            SpUtil.putString("to_delete", null);
            WifiConfiguration tempConfig = mWifiAdmin.isExsits(event.params.get("ssid"));
            if (tempConfig != null) {
                mWifiManager.removeNetwork(tempConfig.networkId);
                mWifiManager.saveConfiguration();

                // The cached configuration list is refreshed so later isExsits and
                // compareWithLocal lookups no longer see the removed network.
                mWifiAdmin.mWifiConfigurations = mWifiManager.getConfiguredNetworks();
            }
        } else {
            failedDeleteBssids.add(event.params.get("bssid"));
        }
    }

    /**
     * The server answers with the shared BSSID on success and with "shared" when the network was
     * already shared. Any other non-null or null answer is reported as shared by others. All three
     * close the dialog, and the list is refreshed.
     */
    private void executeShareResult(HContext event) {
        String result = (String) event.result;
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
        mHandler.sendEmptyMessage(REFRESH_CONN);
    }

    /**
     * Copies the server statistics into connectWifi only when the reply's BSSID matches it, so a
     * late reply for an earlier network changes none of those fields.
     */
    private void jsonWifiDetail(HContext event) {
        JSONObject object = (JSONObject) event.result;
        if (object != null) {
            String result = object.getString("bssid");
            if (result.equals(WifiInfoMgr.connectWifi.bssid)) {
                WifiInfoMgr.connectWifi.speed = object.getIntValue("average_speed");
                WifiInfoMgr.connectWifi.connect_numbers = object.getIntValue("connection_count");
                WifiInfoMgr.connectWifi.imei = object.getString("imei");
                WifiInfoMgr.connectWifi.score = object.getIntValue("score");
                WifiInfoMgr.connectWifi.userId = object.getLongValue("userId");
                WifiInfoMgr.connectWifi.flag = object.getIntValue("flag");
                WifiInfoMgr.connectWifi.capabilities = object.getString("capabilities");
            }
            // With flag 1 the type is recomputed from the capabilities, which turns an ENJOYFREE
            // type set by compareWifi back into the plain password type.
            if (WifiInfoMgr.connectWifi.flag == 1) {
                WifiInfoMgr.connectWifi.type = getWifiType(WifiInfoMgr.connectWifi.capabilities);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the reply map and redraws the list so the adapter shows the new messages.
     */
    private void gloableOptionInfo(HContext event) {
        GloableParams.messageMap = (Map<String, WifiOperationInfo>) event.result;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Drops from uploadList every row whose BSSID the server already lists as a verification
     * network. It then stamps the remaining rows with the global location, or failing that the
     * location manager's; with neither, their coordinates stay as they were.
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
            // Removal happens after the scan, so uploadList is not changed while it is being
            // walked.
            for (int i = 0; i < arraywifi.size(); i++) {
                uploadList.remove(arraywifi.get(i));
            }
            arraywifi.clear();
        }
        // GloableParams.location takes priority over the manager's location.
        Location location = MyLocationManager.getUserlocation(mActivity);
        if (GloableParams.location != null) {
            this.setLocation(GloableParams.location);
        } else if (location != null) {
            this.setLocation(location);
        }

    }

    /**
     * Overwrites the coordinates of every uploadList row with this location.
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

    /**
     * For each locally detected login-page network, replaces the uploadList row with the same
     * BSSID and SSID by a copy that carries its wifiType. verificationList is emptied only when
     * both lists had rows.
     */
    private void addVerificationWifi() {
        if (verificationList != null && uploadList != null && verificationList.size() > 0 && uploadList.size() > 0) {
            for (int i = 0; i < verificationList.size(); i++)
                for (int j = 0; j < uploadList.size(); j++)
                    if (verificationList.get(i).bssid.equals(uploadList.get(j).bssid)) {
                        if (verificationList.get(i).ssid.equals(uploadList.get(j).ssid)) {
                            UpdateWifiInfo verifiedWifi = new UpdateWifiInfo();
                            verifiedWifi.bssid = verificationList.get(i).bssid;
                            verifiedWifi.capabilities = verificationList.get(i).capabilities;
                            verifiedWifi.frequency = verificationList.get(i).frequency;
                            verifiedWifi.latitude = verificationList.get(i).latitude;
                            verifiedWifi.longitude = verificationList.get(i).longitude;
                            verifiedWifi.level = verificationList.get(i).level;
                            verifiedWifi.ssid = verificationList.get(i).ssid;
                            verifiedWifi.weight = verificationList.get(i).weight;
                            verifiedWifi.wifiType = verificationList.get(i).wifiType;
                            uploadList.set(j, verifiedWifi);
                        }
                    }
            verificationList.clear();
        }
    }

    //更新从服务器上下载的wifi验证wifi类型
    private void updateVerifyWifiFromServer(JSONArray slist) {
        // serverTestList is rebuilt on every reply and keeps only wifiType 1 entries. A malformed
        // element is logged and skipped.
        if (serverTestList != null) {
            serverTestList.clear();
        }
        for (int i = 0; i < slist.size(); i++) {
            try {
                JSONObject jsonObject = slist.getJSONObject(i);
                // Entries with flag 1 and any other wifiType are skipped. Flag 1 with wifiType 1
                // passes, as does flag 0 with any type.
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
        // serverList is rebuilt with the same skip rule. When at least one entry remains,
        // compareWifi merges it and refreshes the list; otherwise the list is left as it was.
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

	/*
	 * 对比本地和服务端的wifi
	 */

    private static void compareWifi() {
        // Merges server knowledge into the rows before the list is published; the row types it
        // changes decide the sort order and the connect path.
        if (localList != null && serverList != null) {

            for (int i = 0; i < serverList.size(); i++) {
                WifiInfoMgr.EnjoyWifiInfo serverWifi = serverList.get(i);
                // A server match on the current network turns its password type into the matching
                // ENJOYFREE type and fetches details; continue skips the row merge for that entry.
                if (WifiInfoMgr.connectWifi != null && WifiInfoMgr.connectWifi.bssid.equals(serverWifi.bssid)) {
                    if (WifiInfoMgr.connectWifi.type == Config.ENJOY_WIFI_TYPE_PASSWORD_WPA) {
                        WifiInfoMgr.connectWifi.type = Config.ENJOY_WIFI_TYPE_ENJOYFREE_WPA;
                        doGetWifiDetail();
                        continue;
                    } else if (WifiInfoMgr.connectWifi.type == Config.ENJOY_WIFI_TYPE_PASSWORD_WEP) {
                        WifiInfoMgr.connectWifi.type = Config.ENJOY_WIFI_TYPE_ENJOYFREE_WEP;
                        doGetWifiDetail();
                        continue;
                    }
                }
                for (int j = 0; j < localList.size(); j++) {
                    WifiInfoMgr.EnjoyWifiInfo localWifi = localList.get(j);
                    // Rows match by BSSID. A server wifiType other than 1 means a shared password:
                    // it is copied, decrypted when non-empty, and WPA or WEP becomes the ENJOYFREE
                    // form. wifiType 1 turns an open network into a verification network.
                    if (serverWifi.bssid.equals(localWifi.bssid)) {
                        localWifi.wifiType = serverWifi.wifiType;
                        if (localWifi.wifiType != 1) {
                            localWifi.password = serverWifi.password;
                            if (localWifi.password != null && localWifi.password.length() != 0) {
                                localWifi.password = desPlus.decrypt(localWifi.password);
                            }


                            if (localWifi.type == Config.ENJOY_WIFI_TYPE_PASSWORD_WPA) {
                                localWifi.type = Config.ENJOY_WIFI_TYPE_ENJOYFREE_WPA;
                            } else if (localWifi.type == Config.ENJOY_WIFI_TYPE_PASSWORD_WEP) {
                                localWifi.type = Config.ENJOY_WIFI_TYPE_ENJOYFREE_WEP;
                            }

                        } else {
                            if (localWifi.type == Config.ENJOY_WIFI_TYPE_FREEWIFF && localWifi.wifiType == 1) {
                                localWifi.type = Config.ENJOY_WIFI_TYPE_VERIFICATION_WIFI;
                            }
                        }

                    }
                }
            }
            updateListView();
        }
    }

    /**
     * Records one connect event for info in local storage. A connect_way of 0 is treated as
     * automatic and written back onto info. Nothing is recorded for null.
     */
    public void addUserAction(WifiInfoMgr.EnjoyWifiInfo info, int eventType) {
        if (info != null) {
            if (info.connect_way == 0) {
                info.connect_way = Config.USER_CONNECTION_WAY_AUTO;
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

    /**
     * Sends every stored action as one JSON array; the UPDATE_LOAD_USRE_STATIS reply deletes them
     * once the upload succeeds.
     */
    public void doUploadUserAction() {
        userActions = StatiesUtil.getAllUserAction();
        if (userActions != null && userActions.size() > 0) {
            HContext hContext = new HContext(mActivity, ReqEnum.UPDATE_LOAD_USRE_STATIS, "LinkFragment");
            hContext.params.put("data", JSON.toJSONString(userActions));
            UserInfoManager.doUpdateLoadUserAction(hContext);
        }
    }

    /**
     * The one place that publishes localList. Counters are zeroed, repeated SSIDs removed, saved
     * configurations and counters applied and the rows sorted; then the adapter is updated and the
     * header redrawn from connectWifi.
     */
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

    /**
     * Keeps one row per SSID. For each pair with the same SSID and different BSSIDs the weaker is
     * marked, and marked rows are removed afterwards. Two access points of one SSID at -50 and -70
     * dBm keep the -50 one; equal levels keep the earlier row.
     */
    private static void removeRepeat() {
        List<WifiInfoMgr.EnjoyWifiInfo> arraywifi = new ArrayList<>();
        for (int i = 0; i < localList.size(); i++) {
            for (int j = i + 1; j < localList.size(); j++) {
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

    /**
     * Sets localsaved from the saved configuration with the same unquoted SSID and counts rows. A
     * saved network adds to freeWifi and freeWifiNotEss. Among rows with localsaved below 0,
     * free-type rows add to freeWifi, ENJOYFREE ones also to freeWifiNotEss, and password rows add
     * to passwordWifi. A saved WPA, an unsaved ENJOYFREE_WPA and an unsaved WEP give 2, 2 and 1.
     */
    private static void compareWithLocal() {
        if (mWifiAdmin != null) {
            List<WifiConfiguration> existingConfigs = mWifiAdmin.getConfiguration();
            if (localList != null && localList.size() > 0) {
                if (existingConfigs != null) {
                    for (int i = 0; i < localList.size(); i++) {
                        String ssid = localList.get(i).ssid.replace("\"", "");
                        for (int j = 0; j < existingConfigs.size(); j++) {
                            String savedSsid = existingConfigs.get(j).SSID.replace("\"", "");

                            if (ssid.equals(savedSsid)) {
                                localList.get(i).localsaved = existingConfigs.get(j).networkId;
                                freeWifi++;
                                freeWifiNotEss++;
                                break;
                            }
                        }
                        if (localList.get(i).type == Config.ENJOY_WIFI_TYPE_ENJOYFREE_WEP
                                || localList.get(i).type == Config.ENJOY_WIFI_TYPE_ENJOYFREE_WPA
                                || localList.get(i).type == Config.ENJOY_WIFI_TYPE_FREEWIFF
                                || localList.get(i).type == Config.ENJOY_WIFI_TYPE_VERIFICATION_WIFI) {
                            if (localList.get(i).localsaved < 0) {
                                freeWifi++;
                                if (localList.get(i).type == Config.ENJOY_WIFI_TYPE_ENJOYFREE_WEP
                                        || localList.get(i).type == Config.ENJOY_WIFI_TYPE_ENJOYFREE_WPA) {
                                    freeWifiNotEss++;
                                }
                            }
                        }

                        if (localList.get(i).type == Config.ENJOY_WIFI_TYPE_PASSWORD_WPA
                                || localList.get(i).type == Config.ENJOY_WIFI_TYPE_PASSWORD_WEP
                                || localList.get(i).type == Config.ENJOY_WIFI_TYPE_PASSWORD_COMPANY
                                || localList.get(i).type == Config.ENJOY_WIFI_TYPE_PASSWORD_OTHER) {
                            if (localList.get(i).localsaved < 0) {
                                passwordWifi++;
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Bubble sort into ascending weight from getWifiWeight; rows of equal weight put the stronger
     * level first. Weights [3, 0] become [0, 3], and two weight-0 rows at -70 and -50 become -50,
     * -70.
     */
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

    /**
     * Starts from the type value. A saved WEP, WPA or company network is lifted to 2, then the
     * values 1, 5 and 9 are remapped to 0, 6 and 3. An unsaved type 9 therefore weighs 3, and any
     * saved password type weighs 2.
     */
    private static int getWifiWeight(int type, int localsaved) {
        int res = type;
        if (localsaved >= 0) {
            if (type == Config.ENJOY_WIFI_TYPE_PASSWORD_WEP
                    || type == Config.ENJOY_WIFI_TYPE_PASSWORD_WPA
                    || type == Config.ENJOY_WIFI_TYPE_PASSWORD_COMPANY) {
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

    /**
     * Returns -2 before initView, -1 when no network is active or connected, otherwise the
     * ConnectivityManager type, such as TYPE_WIFI.
     */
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

    /**
     * Checks the capability string in this order: PSK, WEP, then EAP. "[WPA2-PSK-CCMP][ESS]" gives
     * PASSWORD_WPA, "[WPA2-EAP-CCMP]" gives PASSWORD_COMPANY, and "[ESS]" gives FREEWIFF.
     */
    private static int getWifiType(String cap) {
        int wifitype = Config.ENJOY_WIFI_TYPE_FREEWIFF;
        if (cap.toUpperCase().contains("WPA-PSK") || cap.toUpperCase().contains("WPA2-PSK")) {
            wifitype = Config.ENJOY_WIFI_TYPE_PASSWORD_WPA;
        } else if (cap.toUpperCase().contains("WEP")) {
            wifitype = Config.ENJOY_WIFI_TYPE_PASSWORD_WEP;
        } else if (cap.toUpperCase().contains("EAP")) {
            wifitype = Config.ENJOY_WIFI_TYPE_PASSWORD_COMPANY;
        }
        return wifitype;
    }

    /**
     * Loads the views and system services, creates the shared adapter and sets the switch and
     * panels from the adapter's current state. initHeadView runs first because the title views it
     * loads are used below.
     */
    private void initView() {

        linkAnimation = AnimationUtils.loadAnimation(mActivity, R.anim
                .wifi_rotate);

        initHeadView();

        materialMenuView = (MaterialMenuView) mRootView.findViewById(R.id.material_menu_button);
        rl_setting_head = (RelativeLayout) mRootView.findViewById(R.id.rl_setting_head);

        mTgbWifiSwitch = (ToggleButton) mRootView.findViewById(R.id.enjoy_wifi_switch);
        mListView = (PullToRefreshListView) mRootView.findViewById(R.id.enjoy_wifi_link_listview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        mWifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
        cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The adapter gets the same list object that updateListView later passes to setDatas.
        mAdapter = new WifiListViewAdapter(mActivity, localList);

        mLinkMenu = (LinearLayout) mRootView.findViewById(R.id.ib_link_menu);

        mListView.setAdapter(mAdapter);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pinnedHeaderView = inflater.inflate(R.layout.wifi_scroll_divide, mListView, false);
        mListView.setPinnedHeaderView(pinnedHeaderView);

        // The adapter also acts as the list's scroll listener.
        mListView.setOnScrollListener(mAdapter);


        mWifiOff = (RelativeLayout) mRootView.findViewById(R.id.wifi_link_off);
        mOpenWifi = (Button) mRootView.findViewById(R.id.wifi_no_btn);
        mWifiOpening = (ImageView) mRootView.findViewById(R.id.wifi_no_img);
        // Whatever drawable the layout gave wifi_no_img; REQ_OPEN_WIFI replaces it with the
        // opening animation.
        mAnimator = (AnimationDrawable) mWifiOpening.getDrawable();


        // ENABLING and ENABLED count as on, and DISABLED, DISABLING and UNKNOWN as off.
        // setListener has not attached the toggle listener yet, so setting the toggle here does
        // not switch Wi-Fi.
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

    /**
     * Static, so it depends on mRootView and mWifiAdmin being set by onCreateView first. It binds
     * every header view, starts the not-checked animation and attaches the header click handler.
     */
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


        gpsView = mRootView.findViewById(R.id.rl_link_gps_title_gps);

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

        // The check-state view's background is expected to be an AnimationDrawable; it starts at
        // once and keeps running until a test result replaces it.
        mAnimDrawable = (AnimationDrawable) iv_check_state.getBackground();
        mAnimDrawable.start();

        setHeadClickListerer();

        mWifiAdmin.listerGPSLevel(mActivity, tv_no_conn_show, list_item_img_gps_levle);
    }

    /**
     * The order matters: getWifiApState indexes these constants by the platform's numeric state, 0
     * for disabling through 4 for failed.
     */
    public enum WIFI_AP_STATE {
        WIFI_AP_STATE_DISABLING,
        WIFI_AP_STATE_DISABLED,
        WIFI_AP_STATE_ENABLING,
        WIFI_AP_STATE_ENABLED,
        WIFI_AP_STATE_FAILED
    }

    /**
     * Header icon taps act on linkStat: OK opens the check screen, no-net switches to the best
     * free row, and auth-needed reopens the login page.
     */
    private static void setHeadClickListerer() {
        // 点击头部 WiFi光环
        list_item_img_wifitype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored when no network is known or while the known one is still connecting.
                if (null != WifiInfoMgr.connectWifi
                        && !WifiInfoMgr.connectWifi.isConnecting) {

                    if (linkStat == LINK_WIFI_OK) {
                        Intent intent = new Intent(
                                mActivity,
                                CheckWifiActivity.class);
                        mActivity.startActivity(intent);
                    } else if (linkStat == LINK_WIFI_NO_NET) {
                        if (mAdapter.numFreeWifi > 0 && null != localList && null != localList.get(0)) {
                            isClickAuto = true;
                            StatiesUtil.switWifiAuthConnectCanConn(mActivity);
                            localList.get(0).connect_way = Config.USER_CONNECTION_WAY_AUTO;
                            if (localList.get(0).localsaved < 0) {
                                mWifiAdmin.connect(localList.get(0));
                            } else {
                                mWifiAdmin.connetionConfiguration(
                                        localList
                                                .get(0).localsaved);
                            }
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

    /**
     * Re-registers the event bus if needed, closes the refresh header, refreshes through
     * REFRESH_CONN, unchecks the switch while the device is a hotspot, and restores any test
     * result.
     */
    public void onResume() {
        super.onResume();
        setRefreshHeadOn();
        if (mAnimator != null) {
            mAnimator.stop();
        }
        if (!Controller.eventBus.isRegistered(this)) {
            Controller.eventBus.register(this);
        }

        MobclickAgent.onPageStart("LinkFragment");
        FlurryAgent.onStartSession(mActivity, "FLURRY_API_KEY_PLACEHOLDER");

        if (null != mHandler) {
            mHandler.sendEmptyMessage(REFRESH_CONN);
        }

        // If the toggle was checked, unchecking runs its listener, which closes Wi-Fi.
        if (isWifiApEnabled()) {
            mTgbWifiSwitch.setChecked(false);
        }
        initTestInfo();

    }

    /**
     * CheckWifiFragment.testMap is checked for the current BSSID as a key, while the shown values
     * are read under the fixed keys speed, safe and average. Without a result the not-checked
     * animation is restarted.
     */
    private void initTestInfo() {
        if (WifiInfoMgr.connectWifi != null
                && CheckWifiFragment.testMap.containsKey(WifiInfoMgr.connectWifi.getBssid())) {
            tv_speed.setText(CheckWifiFragment.testMap.get("speed"));
            tv_safe.setText(CheckWifiFragment.testMap.get("safe"));
            iv_check_state.setVisibility(View.VISIBLE);
            iv_check_state.setBackgroundResource(R.drawable.check_finish1);

            // An average of "0" shows the no-speed text; any other number, such as "12", shows the
            // tested text.
            int average = Integer.valueOf(CheckWifiFragment.testMap.get("average"));
            if (average != 0) {
                tv_connect_sata.setText(mActivity.getResources().getString(
                        R.string.tested_safe_wifi));
            } else {
                tv_connect_sata.setText(mActivity.getResources().getString(
                        R.string.text_check_speed_none));
            }
        } else {
            if (mAnimDrawable != null) {
                iv_check_state.setBackgroundResource(R.drawable.iv_not_check_bg);
                mAnimDrawable = (AnimationDrawable) iv_check_state.getBackground();
                mAnimDrawable.start();
            }
        }
    }

    /**
     * Ends the analytics page and session begun in onResume.
     */
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("LinkFragment");
        FlurryAgent.onEndSession(mActivity);

    }

    public void onDestroy() {
        super.onDestroy();
        Controller.eventBus.unregister(this);
        // The internet re-check and the banner rotation stop with the screen.
        mHandler.removeCallbacks(networkCheck);
        mHandler.removeCallbacks(pagerRotation);
        mHandler.removeMessages(665);
        try {
            // unregisterReceiver throws for a receiver that was never registered, for example if
            // the screen closes within the 3000 ms delay; the catch absorbs that.
            mActivity.unregisterReceiver(wifiReceiver);
            mActivity.unregisterReceiver(suppReceivere);

            SpUtil.putBoolean("supp_is_register", false);
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * True only when the reflected state is WIFI_AP_STATE_ENABLED.
     */
    public boolean isWifiApEnabled() {
        return getWifiApState() == WIFI_AP_STATE.WIFI_AP_STATE_ENABLED;
    }

    /**
     * Reads the platform's hidden hotspot state by reflection. Values of 10 or more are shifted
     * down by 10, so 13 becomes index 3, WIFI_AP_STATE_ENABLED. Any failure, including a missing
     * method or an index past the enum, yields WIFI_AP_STATE_FAILED.
     */
    private WIFI_AP_STATE getWifiApState() {
        WIFI_AP_STATE stat = null;

        try {
            WifiManager wifiManager = (WifiManager) mActivity
                    .getSystemService(Context.WIFI_SERVICE);
            Method method = wifiManager.getClass().getMethod("getWifiApState");

            int apState = ((Integer) method.invoke(wifiManager)).intValue();

            // 部分系统的状态值从10开始
            if (apState >= 10) {
                apState = apState - 10;
            }
            stat = WIFI_AP_STATE.class.getEnumConstants()[apState];
        } catch (Exception e) {
            e.printStackTrace();
            stat = WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
        }

        return stat;
    }

    /**
     * Calls the platform's hidden setWifiApEnabled by reflection with a fixed configuration and
     * returns its result, or false when the call cannot be made. The callers here pass false to
     * turn the hotspot off before enabling Wi-Fi.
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
     * Draws a random icon state from 0 to 3 that differs from previous, drawing again on a repeat;
     * with previous 2 it returns 0, 1 or 3.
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
     * Maps 0 to 3 onto the four icon states; any other value throws IllegalArgumentException.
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

    /**
     * Animates the menu button to the given icon.
     */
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
                // The hotspot is switched off before REQ_OPEN_WIFI is sent.
                if (isWifiApEnabled()) {
                    setWifiApEnabled(false);
                }
                // The button does not enable the adapter itself. REQ_OPEN_WIFI plays the
                // animation, and 6000 ms later REQ_WIFI_OPENING checks the toggle if
                // isWifiSwitchOn is false; the toggle's listener then calls openWifi.
                mHandler.sendEmptyMessage(REQ_OPEN_WIFI);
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
        // An empty listener makes the header clickable, so taps on it do not fall through to the
        // views underneath.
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
                                    CLOSE_DRAWER, 600);
                            // Turn off the hotspot before opening Wi-Fi. Both branches also post
                            // CLOSE_DRAWER after 600 ms.
                            if (isWifiApEnabled()) {
                                setWifiApEnabled(false);
                                Logger.i("----->", "关闭WiFi热点");
                            }
                            mWifiAdmin.openWifi();
                            mHandler.sendEmptyMessage(REQ_OPEN_WIFI);
                            isWifiSwitchOn = true;
                            final long startTime = System.currentTimeMillis();

                            if (checkWifiTimer != null) {
                                checkWifiTimer.cancel();
                            }
                            StatiesUtil.wifiToogleOpen(mActivity);
                            checkWifiTimer = new Timer("Check wifi open");
                            // Polls once a second starting immediately, sending OPEN_WIFI_ACTION
                            // at roughly 0, 1, 2, 3 and 4 s. The first run past 4000 ms cancels the timer. The
                            // task runs on the timer thread, so UI work goes through mHandler.
                            checkWifiTimer.scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    long delt = System.currentTimeMillis()
                                            - startTime;
                                    if (delt > 4 * 1000) {
                                        checkWifiTimer.cancel();
                                    } else {
                                        mHandler.sendEmptyMessage(OPEN_WIFI_ACTION);
                                    }
                                }
                            }, 0, 1000);

                        } else {
                            mHandler.sendEmptyMessageDelayed(
                                    CLOSE_DRAWER, 600);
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

                    // Runs on pull-to-refresh. When the system reports a BSSID while the adapter
                    // shows a network without internet, a changed access point is adopted into
                    // connectWifi and polled. A missing, empty or zero BSSID outside an attempt
                    // clears the header.
                    @Override
                    public void updateUI() {
                        if (mWifiManager != null) {

                            WifiInfo connection = mWifiManager
                                    .getConnectionInfo();
                            int ipaddr = 0;
                            if (connection != null) {
                                ipaddr = connection.getIpAddress();
                            }

                            if (!mWifiManager.isWifiEnabled() || (ipaddr == 0)) {
                                System.out.println("**** WIFI is off");
                            }
                            if (connection != null
                                    && connection.getBSSID() != null
                                    && mAdapter.getNetType() != -1
                                    && !mAdapter.getIsNetWorkOn()) {

                                if (null != WifiInfoMgr.connectWifi
                                        && !connection.getBSSID().equals(WifiInfoMgr.connectWifi.bssid)) {

                                    WifiInfoMgr.connectWifi.bssid = connection.getBSSID();
                                    String SSID = connection.getSSID();
                                    // Strips the surrounding quotes, so the platform's "\"Home\""
                                    // becomes "Home".
                                    if (SSID.contains("\"")) {
                                        SSID = SSID.substring(1, SSID.length() - 1);
                                    }
                                    WifiInfoMgr.connectWifi.ssid = SSID;
                                    mAdapter.notifyDataSetChanged();
                                }
                                doStartAdapterCheckWifi(connection.getBSSID());
                            }
                            // The zero BSSID counts as not connected only outside an attempt,
                            // since it can also appear while an attempt is still associating.
                            if (connection == null
                                    || connection.getBSSID() == null
                                    || connection.getBSSID().length() == 0
                                    || (connection.getBSSID().equals("00:00:00:00:00:00") && !isConnecting)) {
                                WifiInfoMgr.connectWifi = null;
                                mAdapter.setNetType(-1);
                                mAdapter.setNoConnection(null,
                                        1000);
                            }
                            if (WifiInfoMgr.connectWifi == null
                                    && mAdapter.getConnWifiName() != null) {

                                mAdapter.setNetType(-1);
                                mAdapter.setNoConnection(null,
                                        1000);
                            }
                            mAdapter.notifyDataSetChanged();

                            doGetOperationInfo();
                            mHandler.sendEmptyMessage(REFRESH_CONN);
                            if (GloableParams.HAS_NET_WORK && pushInfos == null) {
                                initPushInfo();
                            }

                            StatiesUtil.homeRefreshWifi(mActivity);

                            // Read by the GET_WIFI_LIST reply to count a refresh that found server
                            // networks.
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

                // A tap cancels any pending internet re-check so it cannot report on the old
                // network.
                mHandler.removeCallbacks(networkCheck);
                // Row to list index: 1 is removed first, then 1 more for rows inside the free
                // block and 2 after it. With 3 free networks, raw position 2 becomes index 0 and
                // raw 6 becomes index 3; with none, raw 3 becomes index 0.
                pos = pos - 1;
                int type = mAdapter.getItemViewType(pos);
                // Only rows of view type TYPE_ITEM start a connection; every other row type
                // ignores the click.
                switch (type) {

                    case WifiListViewAdapter.TYPE_ITEM:
                        isClick = 1;
                        isConnecting = true;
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

    /**
     * Starts a connection to a list row. Free, shared, saved and verification rows connect at
     * once, while password rows open an input dialog. The branch order matters: an ENJOYFREE or
     * open row is handled before the saved check, and any other saved row never reaches the
     * password prompts.
     */
    private void doConnectWifi(WifiInfoMgr.EnjoyWifiInfo itemWifiInfo) {
        timerCancel();
        is_password_wrong = false;
        isInputPassLink = false;
        isClickAuto = false;
        if (WifiInfoMgr.connectWifi != null) {
            bssidContainer[0] = WifiInfoMgr.connectWifi.bssid;
        }
        if (itemWifiInfo != null && itemWifiInfo.ssid != null) {
            wifiName = itemWifiInfo.ssid;
        }

        // Shared rows connect with the password the server supplied, through ConnectPassWifi.
        if (itemWifiInfo.type == Config.ENJOY_WIFI_TYPE_ENJOYFREE_WEP || itemWifiInfo.type == Config.ENJOY_WIFI_TYPE_ENJOYFREE_WPA) {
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
            WifiInfoMgr.connectWifi.connect_way = Config.USER_CONNECTION_WAY_CLICK_NOT_SAVED_LOCAL;
            tv_connect_wifi_name.setText(wifiName);
            mWifiAdmin.ConnectPassWifi(WifiInfoMgr.connectWifi);
            doStartCheckWifi(WifiInfoMgr.connectWifi.bssid);
            // Counted as a use of a shared network in both analytics libraries.
            linkWifiSharedCount(WifiInfoMgr.connectWifi);
        } else if (itemWifiInfo.type == Config.ENJOY_WIFI_TYPE_FREEWIFF) {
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
            WifiInfoMgr.connectWifi.isConnectShare = false;
            WifiInfoMgr.connectWifi.connect_way = Config.USER_CONNECTION_WAY_LOCAL_SAVED;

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
            WifiInfoMgr.connectWifi.connect_way = Config.USER_CONNECTION_WAY_LOCAL_SAVED;
            tv_connect_wifi_name.setText(wifiName);

            mWifiAdmin.connetionConfiguration(WifiInfoMgr.connectWifi.localsaved);
            doStartCheckWifi(WifiInfoMgr.connectWifi.bssid);
        } else if (itemWifiInfo.type == Config.ENJOY_WIFI_TYPE_VERIFICATION_WIFI) {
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
            WifiInfoMgr.connectWifi.connect_way = Config.USER_CONNECTION_WAY_LOCAL_SAVED;
            tv_connect_wifi_name.setText(wifiName);

            mWifiAdmin.connectSpecificAP(WifiInfoMgr.connectWifi);
            doStartCheckWifi(WifiInfoMgr.connectWifi.bssid);
        } else if (itemWifiInfo.type == Config.ENJOY_WIFI_TYPE_PASSWORD_WEP || itemWifiInfo.type == Config.ENJOY_WIFI_TYPE_PASSWORD_WPA) {
            if (isAdded()) {
                StatiesUtil.showPassInputCount(mActivity);
                showPasswordInput(itemWifiInfo);
            }
        }
        else if (itemWifiInfo.type == Config.ENJOY_WIFI_TYPE_PASSWORD_COMPANY) {
            if (isAdded()) {
                showCompanyPasswordInput(itemWifiInfo);
            }
        }
    }

    /**
     * Blue header for a working or connecting network.
     */
    private static void setColorBlue() {
        rl_link_wifi_title.setBackgroundResource(R.color.title_color_bg_blue_this);
        rlHead.setBackgroundResource(R.color.title_color_bg_blue_this);
        iv_link_head_bg.setBackgroundResource(R.color.title_bar_color_blue);
    }

    /**
     * Counts each connect to a shared network, with its SSID, level and time, in both analytics
     * libraries.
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
     * Connects to the first sorted row when free networks exist. Otherwise it refreshes if there
     * is internet, or offers to turn on mobile data.
     */
    public void doAutoConnect() {
        if (freeWifi > 0) {
            isConnecting = true;
            if (localList != null && localList.size() > 0) {
                doConnectWifi(localList.get(0));
            }
        } else {
            if (isNetWork) {
                mHandler.sendEmptyMessage(REFRESH_CONN);
            } else {
                showOpenGprsDialog();
            }
        }
    }

    /**
     * Turns mobile data on through Util.setMobileDataEnabled and sets isOpeningGprsing, so the
     * next connectivity broadcast with connectivity starts a network check.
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
     * Copies localList into doUploadList with the same wifiType codes as doGetVerifyWifiInfos,
     * only when a location is known: the global one first, then the location manager's. Without
     * either, nothing is added and uploadWifiScan sends nothing.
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
                    if (localList.get(i).type == Config.ENJOY_WIFI_TYPE_PASSWORD_WEP
                            || localList.get(i).type == Config.ENJOY_WIFI_TYPE_PASSWORD_WPA
                            || localList.get(i).type == Config.ENJOY_WIFI_TYPE_ENJOYFREE_WEP
                            || localList.get(i).type == Config.ENJOY_WIFI_TYPE_ENJOYFREE_WPA) {
                        wifiInfo.wifiType = 0;
                    } else if (localList.get(i).type == Config.ENJOY_WIFI_TYPE_PASSWORD_COMPANY) {
                        wifiInfo.wifiType = 8;
                    } else if (localList.get(i).type == Config.ENJOY_WIFI_TYPE_VERIFICATION_WIFI) {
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
            uploadWifiScan();
        }
    }

    /**
     * Sends only when the first row has a latitude other than 0.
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

    /**
     * Runs after each four-way handshake. After 3000 ms it acts only if a rejected password was
     * reported (isWrongPass) and the supplicant has not reached COMPLETED since (GET_IP still
     * false).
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
                                addUserAction(WifiInfoMgr.connectWifi, Config.USER_LINK_WIFI_ACTION_PASS_ERROR);
                            }
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Picks the row to treat as wrong: the first localList row with the same SSID, or connectWifi
     * when its SSID matches ignoring case. In that second case the loop stops at the first row and
     * connectWifi is used instead. Nothing happens for an empty localList.
     */
    private void wrongPass(WifiInfo infoDel) {
        for (WifiInfoMgr.EnjoyWifiInfo enjoyWifiInfo : localList) {
            String ssid = infoDel.getSSID().replace("\"", "");
            if (enjoyWifiInfo.ssid.equals(ssid) ||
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
     * Skipped while the adapter is in back state. An ENJOYFREE row is removed from serverList and
     * deleted on the server. Every type other than ENJOYFREE and open also has its saved
     * configuration removed, so the bad password is not kept.
     */
    private void wrongPassExecute(WifiInfoMgr.EnjoyWifiInfo enjoyWifiInfo) {
        if (!mAdapter.getIsBackState()) {
            if (enjoyWifiInfo.type == Config.ENJOY_WIFI_TYPE_ENJOYFREE_WEP
                    || enjoyWifiInfo.type == Config.ENJOY_WIFI_TYPE_ENJOYFREE_WPA) {
                doDelServerWifiItem(enjoyWifiInfo);
            }

            if (enjoyWifiInfo.getType() != Config.ENJOY_WIFI_TYPE_ENJOYFREE_WEP
                    && enjoyWifiInfo.getType() != Config.ENJOY_WIFI_TYPE_ENJOYFREE_WPA
                    && enjoyWifiInfo.getType() != Config.ENJOY_WIFI_TYPE_FREEWIFF) {
                //删除wifi信息
                mWifiAdmin.delWifiConfiguration(enjoyWifiInfo);
            }
        }
    }

    /**
     * Keeps the toggle in line with the adapter state: DISABLED unchecks it only if isWifiOn was
     * true, and ENABLED sends REQ_OPEN_WIFI only if it was false.
     */
    private void checkWifiState(int wifiState) {
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLING:

                break;

            case WifiManager.WIFI_STATE_DISABLED:
                if (isWifiOn) {
                    // Unchecking runs the toggle listener's off branch, which also clears
                    // connectWifi and calls updateView.
                    mTgbWifiSwitch.setChecked(false);
                }
                break;

            case WifiManager.WIFI_STATE_ENABLING:

                break;

            case WifiManager.WIFI_STATE_ENABLED:
                if (!isWifiOn) {
                    mHandler.sendEmptyMessage(REQ_OPEN_WIFI);

                }
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:

                break;

        }

    }

    //WIFI网络连接状态变化检测
    private void checkNetworkConnect(NetworkInfo.DetailedState detailedState) {
        // Receives detailed states from both broadcast paths; only CONNECTED, DISCONNECTED,
        // DISCONNECTING and FAILED do anything.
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
                WifiInfo wi = mWifiManager.getConnectionInfo();
                // 如果验证过密码失败后 处理
                if (is_password_wrong) {
                    // A network that connects after the wrong-password prompt is dropped at once:
                    // it is disabled and then disconnected.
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
                    // repeated CONNECTED broadcasts send REQ_WIFI_CONNECTED_SUCCESS only once
                    // until connect_num is reset.
                    if (connect_num == 0) {
                        isPingNet = true;
                        is_disconnect = true;
                        isSetLanguage = false;
                        connect_num++;
                        isConnecting = true;
                        timerCancel();
                        mHandler.sendEmptyMessage(REQ_WIFI_CONNECTED_SUCCESS);
                        if (mWifiAdmin != null && WifiInfoMgr.connectWifi != null) {
                            WifiInfoMgr.connectWifi.localsaved = mWifiAdmin.getNetWordId();
                        }
                    }
                } else if (wi != null && wi.getBSSID() != null && wi.getBSSID().length() != 0
                        && !wi.getBSSID().equals("00:00:00:00:00:00")
                        && mWifiAdmin.isConnect(wi.getBSSID())) {
                    String name = wi.getSSID();
                    if (name != null && !name.equals("") && !isSetLanguage) {
                        if (name.contains("\"")) {
                            // The platform wraps SSIDs in quotes; the first and last characters
                            // are cut.
                            name = name.substring(1, name.length() - 1);
                        }

                        if (WifiInfoMgr.connectWifi != null && !WifiInfoMgr.connectWifi.bssid.equals(wi.getBSSID())) {
                            WifiInfoMgr.connectWifi.connect_way = Config.USER_CONNECTION_WAY_AUTO;
                            mAdapter.setNetType(1);
                            mAdapter.setIsNetWorkOn(true);
                            mAdapter.setIsNeedTest(false);
                            isConnecting = true;
                            timerCancel();
                            WifiInfoMgr.connectWifi.bssid = wi.getBSSID();
                            WifiInfoMgr.connectWifi.ssid = name;
                            mWifiAdmin.startScan(mActivity);

                            List<ScanResult> scanResults = mWifiAdmin.getWifiList();
                            if (scanResults == null || scanResults.size() == 0) {
                                // An empty scan list leaves connectWifi's type and level as they
                                // were.
                            } else {
                                for (int i = 0; i < scanResults.size(); i++) {
                                    if (WifiInfoMgr.connectWifi.bssid.equals(scanResults.get(i).BSSID)) {
                                        WifiInfoMgr.connectWifi.type = getWifiType(scanResults.get(i).capabilities);
                                        WifiInfoMgr.connectWifi.level = scanResults.get(i).level;
                                        WifiInfoMgr.connectWifi.localsaved = wi.getNetworkId();
                                        WifiInfoMgr.connectWifi.capabilities = scanResults.get(i).capabilities;
                                        WifiInfoMgr.connectWifi.frequency = scanResults.get(i).frequency;
                                    }
                                }
                            }
                            WifiInfoMgr.connectWifi.isConnecting = true;
                            isShare = false;
                            is_disconnect = true;
                            mHandler.sendEmptyMessage(REQ_WIFI_CONNECTED_SUCCESS);
                        }
                        // No network was remembered, so the system chose this one itself; it
                        // counts as an automatic connect.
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

                            List<ScanResult> scanResults = mWifiAdmin.getWifiList();
                            if (scanResults == null || scanResults.size() == 0) {
                                // As above: the new entry keeps no type or level from the scan.
                            } else {
                                for (int i = 0; i < scanResults.size(); i++) {
                                    if (enjoyWifiInfo.bssid.equals(scanResults.get(i).BSSID)) {
                                        enjoyWifiInfo.type = getWifiType(scanResults.get(i).capabilities);
                                        enjoyWifiInfo.localsaved = wi.getNetworkId();
                                        enjoyWifiInfo.level = scanResults.get(i).level;
                                        enjoyWifiInfo.capabilities = scanResults.get(i).capabilities;
                                        enjoyWifiInfo.frequency = scanResults.get(i).frequency;
                                    }
                                }
                            }

                            WifiInfoMgr.connectWifi = enjoyWifiInfo;
                            WifiInfoMgr.connectWifi.isConnecting = true;
                            isShare = false;
                            is_disconnect = true;
                            mHandler.sendEmptyMessage(REQ_WIFI_CONNECTED_SUCCESS);
                            StatiesUtil.wifiAutoConnect(mActivity);
                            isClickAuto = true;
                        }
                        // Names containing "unknown" or "0x" are not written, so the label keeps
                        // its last readable value.
                        if (WifiInfoMgr.connectWifi != null && WifiInfoMgr.connectWifi.ssid != null && !WifiInfoMgr.connectWifi.ssid.contains("unknown") && !WifiInfoMgr.connectWifi.ssid.contains("0x")) {
                            tv_connect_wifi_name.setText(WifiInfoMgr.connectWifi.ssid);
                        }
                    }
                }

                // This runs after every CONNECTED case, including the wrong-password disconnect.
                saveConnTimeAndDeleteWifi();

                mHandler.sendEmptyMessage(REFRESH_CONN);
                break;

            //SUSPENDED 网络连接中断
            case SUSPENDED:
                break;

            //DISCONNECTED 网络失去连接或未连接
            case DISCONNECTED:

                // is_disconnect makes REFRESH_CONN fire once per disconnect until a CONNECTED
                // case sets it again; DISCONNECTED_TO_UPDATE is sent on every DISCONNECTED.
                if (is_disconnect) {
                    is_disconnect = false;
                    mHandler.sendEmptyMessage(REFRESH_CONN);
                }
                mHandler.sendEmptyMessage(DISCONNECTED_TO_UPDATE);
                break;

            //BLOCKED 代表网络不可用
            case BLOCKED:
                break;
            //DISCONNECTING 表示网络正在关闭中
            case DISCONNECTING:
                PromptManager.showMyToast(R.string.disconnecting_toast, MainActivity.getmInstance());
                break;
            // Only an attempt in progress is abandoned; a failure with no attempt pending is
            // ignored.
            case FAILED:
                if (isConnecting) {
                    isConnecting = false;
                    WifiInfoMgr.connectWifi = null;
                    mHandler.sendEmptyMessage(REFRESH_CONN);
                }
                break;
        }

    }

    private void doGPSConnectStat() {
        bt_refresh_link_gps.clearAnimation();
        tv_connect_sata_gps.setVisibility(View.VISIBLE);
        bt_refresh_link_gps.setVisibility(View.GONE);
        tv_connnect_satte_gps.setVisibility(View.GONE);
        bt_connnect_satte_gps.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the header from a network. With none, or no BSSID, it shows the not-connected layout
     * in yellow and sets LINK_WIFI_NONE. Otherwise it shows the name, signal icon and test panel,
     * in blue unless a login is pending and no attempt is running.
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
     * Same not-connected handling as initWifiInfo. For a known network it leaves the colour and
     * test panel alone and skips names containing "unknown" or "0x".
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
                if (!wifiInfo.ssid.contains("unknown") && !wifiInfo.ssid.contains("0x"))
                    tv_connect_wifi_name.setText(wifiInfo.ssid);
                int imageId = getHeadWifiLevel(wifiInfo.level);
                list_item_img_wifitype.setImageResource(imageId);
            }
        }
    }

    /**
     * Picks the header icon from the adapter's percent: above 80 gives level 4, above 50 level 3,
     * above 20 level 2, else level 1. So 65 gives level 3, and exactly 80 also gives level 3.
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

    /**
     * Runs after every CONNECTED state while a network is known. It records a connection change
     * when doConnectWifi replaced a different BSSID, resends the failed server deletes, uploads
     * the stored connection info and stores the current connection.
     */
    private void saveConnTimeAndDeleteWifi() {
        if (WifiInfoMgr.connectWifi != null) {
            // With no replaced BSSID recorded, or the same one reconnected, updateCurrentConn is
            // skipped.
            if (bssidContainer[0] != null && !bssidContainer[0].equals(WifiInfoMgr.connectWifi.bssid)) {
                UserInfoManager.updateCurrentConn(WifiInfoMgr.connectWifi);
            }
            //与服务器交互删除wifibssid
            if (failedDeleteBssids != null && failedDeleteBssids.size() > 0) {
                Iterator itr = failedDeleteBssids.iterator();
                while (itr.hasNext()) {
                    String bssid = (String) itr.next();
                    // The retries carry only the BSSID, and each reply again goes through
                    // deleteWifiItem.
                    HContext hContext = new HContext(getActivity(), ReqEnum.DEL_WIFI_ITEM, "LinkFragment");
                    hContext.params.put("bssid", bssid);
                    WifiInfoMgr.delEnjoyWifi(hContext);

                }
                failedDeleteBssids.clear();
            }


            UserInfoManager.uploadConnInfos(mActivity);

            UserInfoManager.insertCurrentConn(WifiInfoMgr.connectWifi);
        }
    }

    /**
     * Refreshes the list after a disconnect, clears isDisconnecting and, when idle, checks in the
     * background whether any connectivity remains.
     */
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
        // The check is skipped during a new attempt or when returning from the detail screen.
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
                    // shown as not connected, and REQ_WIFI_CONNECTED_TIMEOUT is posted.
                    if (!is_link) {
                        mAdapter.setNetType(-1);
                        if ((WifiInfoMgr.connectWifi != null) && (WifiInfoMgr.connectWifi.ssid != null))
                            mAdapter.setNoConnection(WifiInfoMgr.connectWifi.ssid, WifiInfoMgr.connectWifi.level);
                        mHandler.sendEmptyMessage(REQ_WIFI_CONNECTED_TIMEOUT);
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
        // Dialog for enterprise networks, asking for a username and password. The connect button
        // accepts input only when CheckRegister.checkPassWifi approves the password; the username
        // is only checked for null.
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
        // The button starts gray, and checkInputLength is given a length of 8 for the password
        // field.
        PhoneStateUtil.checkInputLength(mActivity, editWifiPassword, btnConnect, 8);
        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = editWifiUserName.getText().toString();
                String password = editWifiPassword.getText().toString();
                // On success the row becomes connectWifi with both credentials, the adapter shows
                // it as connecting, and the dialog closes.
                if (username != null && password != null && CheckRegister.checkPassWifi(password)) {
                    mAdapter.setIsNetWorkOn(true);
                    PhoneStateUtil.hideSoftKeyBroad(mActivity.getApplicationContext(), editWifiPassword);
                    mListView.smoothScrollToPosition(0, 0);
                    setColorBlue();
                    tv_speed.setText("N/A");
                    tv_safe.setText("N/A");


                    itemWifiInfo.password = password;
                    itemWifiInfo.username = username;
                    WifiInfoMgr.connectWifi = itemWifiInfo;
                    WifiInfoMgr.connectWifi.isConnecting = true;
                    WifiInfoMgr.connectWifi.connect_way = Config.USER_CONNECTION_WAY_INPUT_PASS;
                    mAdapter.setIsNetWorkOn(true);
                    mAdapter.setIsNeedTest(false);
                    mAdapter.setNoConnection(itemWifiInfo.ssid, itemWifiInfo.level);
                    mAdapter.setNetType(1);
                    mAdapter.setIsNetWorkOn(true);
                    mAdapter.notifyDataSetChanged();
                    // Here the check starts before connect is called, and REFRESH_CONN is
                    // posted after 500 ms once isConnecting is set.
                    doStartCheckWifi(WifiInfoMgr.connectWifi.bssid);
                    mWifiAdmin.connect(WifiInfoMgr.connectWifi);
                    isConnecting = true;
                    mHandler.sendEmptyMessageDelayed(REFRESH_CONN, 500);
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
                // Switches between visible and hidden password input and puts the cursor back at
                // the end of the text.
                if (!isSeePw) {

                    setDrawableRight(editWifiPassword, R.drawable.see_pw_yes);
                    editWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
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
        // Password dialog for WPA and WEP rows. Both the keyboard action and the connect button
        // validate the password and start an attempt; only the button also stores the password
        // with setWifiPassword and records the input statistics.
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
        // A negative top margin equal to the shadow offset keeps the added shadow from pushing the
        // dialog down.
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
        editWifiPassword.setTypeface(Typeface.SANS_SERIF);
        PhoneStateUtil.showSoftKeyBoardDelay(mActivity.getApplicationContext(), editWifiPassword);
        final ImageView checkBoxView = (ImageView) viewDia.findViewById(R.id.iv_share_check_box);
        checkBoxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles sharing; the success path in doCheckNetWork shares the network only
                // while isShare is still true.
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
                    WifiInfoMgr.connectWifi.connect_way = Config.USER_CONNECTION_WAY_INPUT_PASS;
                    mWifiAdmin.connect(WifiInfoMgr.connectWifi);
                    isConnecting = true;
                    PromptManager.closeAutoHideDialog();

                } else {
                    PromptManager.showMyToast(R.string.password_empty_toast, MainActivity.getmInstance());
                }
                // Returning false lets the editor go on with its default action handling.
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
                // The password is checked by CheckRegister.checkPassWifi; a rejected one only
                // shows the empty-password toast.
                if (password != null && CheckRegister.checkPassWifi(password)) {
                    PhoneStateUtil.hideSoftKeyBroad(mActivity.getApplicationContext(), editWifiPassword);
                    mListView.smoothScrollToPosition(0, 0);

                    setColorBlue();
                    tv_speed.setText("N/A");
                    tv_safe.setText("N/A");
                    itemWifiInfo.password = password;
                    WifiInfoMgr.connectWifi = itemWifiInfo;
                    WifiInfoMgr.connectWifi.isConnecting = true;
                    WifiInfoMgr.connectWifi.connect_way = Config.USER_CONNECTION_WAY_INPUT_PASS;
                    WifiInfoMgr.connectWifi.type = getWifiType(WifiInfoMgr.connectWifi.capabilities);

                    if (isShare) {
                        StatiesUtil.userShareCount(mActivity);
                    } else {
                        StatiesUtil.noShareCount(mActivity);
                    }
                    // A server entry for the same SSID and BSSID is removed and the list
                    // rescanned, so the row no longer carries the shared password.
                    if (serverList != null && serverList.size() > 0)
                        for (int i = 0; i < serverList.size(); i++) {
                            WifiInfoMgr.EnjoyWifiInfo serverInfo = serverList.get(i);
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
                    // The password is stored under the BSSID before connecting; showWrongInput
                    // removes it again if it is rejected.
                    setWifiPassword(WifiInfoMgr.connectWifi);
                    mWifiAdmin.connect(WifiInfoMgr.connectWifi);
                    doStartCheckWifi(WifiInfoMgr.connectWifi.bssid);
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
                    editWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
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
        // Cancelling also withdraws the share request that opening the dialog set.
        Button pass_input_cancle = (Button) viewDia.findViewById(R.id.pass_input_cancle);
        pass_input_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PhoneStateUtil.hideSoftKeyBroad(mActivity, editWifiPassword);
                isShare = false;
                PromptManager.closeAutoHideDialog();
            }
        });
    }

	/**
	 * Shows the item text when the map holds it; otherwise hides both the text and the check box.
	 */
	private void setGetDefaultText(final TextView itemback,Map<String,String> mapitemText,ImageView iv_check_box) {
		if(mapitemText != null  && mapitemText.size() > 0 && mapitemText.containsKey("tv_item_text_dialog")){
			itemback.setVisibility(View.VISIBLE);
			itemback.setText(mapitemText.get("tv_item_text_dialog"));
		}else{
			itemback.setVisibility(View.INVISIBLE);
			iv_check_box.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Uses the colour string from the map, parsed by Color.parseColor, such as "#FF0000".
	 * Otherwise it uses the default gray, set only while the fragment is attached.
	 */
	private void setGetDefaultItemColor(final TextView itemback, Map<String, String> map_itemTextColor) {
		if(map_itemTextColor != null  && map_itemTextColor.size() > 0 &&  map_itemTextColor.containsKey(GloableParams.item_dialog_text_color)){
			String itembackColor = map_itemTextColor.get(GloableParams.item_dialog_text_color);
			int intitembackColor = Color.parseColor(itembackColor);
			itemback.setTextColor(intitembackColor);

		}else {
			if(isAdded()) itemback.setTextColor(mActivity.getResources().getColor(R.color.text_color_gray));
		}
	}

	/**
	 * Loads the icon URL from the map through the shared image loader; without one, the icon is
	 * removed from the layout.
	 */
	private void setGetDefaultIcon(ImageView itemIconIv,Map<String,String> mapitemicon) {
		if(mapitemicon != null  && mapitemicon.size() > 0 && mapitemicon.containsKey(GloableParams.item_dialog_image)){
			itemIconIv.setVisibility(View.VISIBLE);
			String itemIcon = mapitemicon.get(GloableParams.item_dialog_image);
			GloableParams.imageloader.displayImage(itemIcon,itemIconIv, GloableParams.cacheoption, new AnimateFirstDisplayListener());
		}else{
			itemIconIv.setVisibility(View.GONE);
		}
	}

	/**
	 * setCompoundDrawables draws a drawable at its bounds, so they are set to its minimum size
	 * first; otherwise the icon would have no size.
	 */
	private void setDrawableRight(final CustomEditText editWifiPassword,int image_drawable) {
		if(isAdded()) {
			Drawable drawable = getResources().getDrawable(image_drawable);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight()); //设置边界
			editWifiPassword.setCompoundDrawables(null, null, drawable, null);//画在右边
		}
	}

	/**
	 * Scrolls the list to the top. 200 ms later it measures popHeight as frame height minus the
	 * second row's height minus the header height plus 5; on KitKat and later, one device brand
	 * also subtracts the status bar. For example 1800 - 200 - 400 + 5 = 1205.
	 */
	public static void initScroll(final int witchPop, final boolean isShowDrawer) {
		mListView.smoothScrollToPosition(0, 0);

		new WiFiAsyncTask() {

			@Override
			protected void doInbackgroud() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute() {
				// Measurement needs a second child row; without one, popHeight keeps its last
				// value.
				if (mListView.getChildAt(1) != null) {
					measureViewHeight();
					headHeight = rlHead.getHeight();
					String BRAND = Build.BRAND;
					Logger.i("----->","手机品牌："+BRAND.toLowerCase());
					if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
						if(BRAND.toLowerCase().contains("samsung")){
							popHeight = Height - mListView.getChildAt(1).getHeight() - headHeight - GloableParams.sbar_height + 5;
						}else {
							popHeight = Height - mListView.getChildAt(1).getHeight() - headHeight + 5;
						}
					} else {
						popHeight = Height - mListView.getChildAt(1).getHeight() - headHeight
								+ 5;
					}

				}

				// Values 0, 1, 2 and 4 keep the adapter drawer closed and store layoutIsShow; 3
				// only stores it. All require isShowDrawer and Wi-Fi switched on here.
				switch (witchPop) {
					case 0:
						if (isShowDrawer&&isWifiSwitchOn) {

							mAdapter.setMainDrawerClose(false);
							SpUtil.putBoolean("layoutIsShow", true);
						}
						break;
					case 1:
						if (isShowDrawer&&isWifiSwitchOn) {
							mAdapter.setMainDrawerClose(false);
							SpUtil.putBoolean("layoutIsShow", true);
						}
						break;
					case 2:
						if (isShowDrawer&&isWifiSwitchOn) {
							mAdapter.setMainDrawerClose(false);
							SpUtil.putBoolean("layoutIsShow", true);
						}
						break;
					case 3:
						if(isShowDrawer&&isWifiSwitchOn)
							SpUtil.putBoolean("layoutIsShow", true);
						break;
					case 4:
						if(isShowDrawer&&isWifiSwitchOn){
							mAdapter.setMainDrawerClose(false);
							SpUtil.putBoolean("layoutIsShow", true);
						}
						break;
				default:
					break;
				}
			}
		}.execute();// 执行AsyncTask
	}

	public static void setRefreshHeadOff() {
		if (mListView !=null){
			mListView.getListHeaderView().close(3);
		}

	}

	/**
	 * Same header close call as REFRESH_SUCCESS makes after a refresh; onResume uses it.
	 */
	public static void setRefreshHeadOn() {
		if (mListView !=null){
			mListView.getListHeaderView().close(0);
		}
	}

	/**
	 *pagerview的适配器
	 */
	class FindPagerAdapter extends PagerAdapter {

		/**
		 * Pages removed by destroyItem are kept here, and instantiateItem takes from the front
		 * before inflating a new page.
		 */
		private LinkedList<View> mViewCache = null;

		List<PushInfo> list;
		public FindPagerAdapter(List<PushInfo> list){
			this.list=list;
			mViewCache = new LinkedList<View>();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * The removed page goes into the cache instead of being dropped.
		 */
		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			View contentView = (View) object;
			view.removeView(contentView);
			mViewCache.add(contentView);
		}

		/**
		 * Reuses a cached page or inflates one with a ViewHolder tag. Each call rebinds the click
		 * listeners, registers the image view under the banner id for LoadAppInfoPager, and sets
		 * the texts; the picture itself is not loaded here.
		 */
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			final PushInfo pushInfo = list.get(position);
			View  item_view = null;
			ViewHolder holder;
			if (mViewCache.size() == 0) {
				holder = new ViewHolder();
				item_view = View.inflate(mActivity, R.layout.push_app_item, null);
				holder.text_head = (TextView) item_view.findViewById(R.id.text_head);
				holder.text_head_to = (TextView) item_view.findViewById(R.id.text_head_to);
				holder.iv_image_bg = (ImageView) item_view.findViewById(R.id.iv_image_bg);
				holder.push_close = (LinearLayout) item_view.findViewById(R.id.push_close);
				holder.ll_push_bg = (LinearLayout) item_view.findViewById(R.id.ll_push_bg);
				item_view.setTag(holder);
			}else {
				item_view = mViewCache.removeFirst();
				holder = (ViewHolder) item_view.getTag();

			}
			item_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// One fixed URL is redirected to Config.url_mall; any other URL opens as given
					// in WebViewContainer.
					if(pushInfo.getUrl().equals("http://pointsmall.com")){
						Intent mIntent = new Intent(getActivity(), WebViewContainer.class);
						mIntent.putExtra("notify_url", Config.url_mall);
						startActivity(mIntent);
					}else{
						Intent mIntent = new Intent(getActivity(), WebViewContainer.class);
						mIntent.putExtra("notify_url", pushInfo.getUrl());
						startActivity(mIntent);
					}

					StatiesUtil.bannerClickCount(MainActivity.getmInstance());
				}
			});
			holder.push_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
						// Closing hides the whole pager, records that for other code via
						// is_show_banner, and drops pending posts of pagerRotation.
						findvp.setVisibility(View.GONE);
						is_show_banner = false;
						mHandler.removeCallbacks(pagerRotation);

				}
			});

			// The close button is shown only while the pager is visible.
			if(findvp.getVisibility() == View.VISIBLE){
				holder.push_close.setVisibility(View.VISIBLE);
			}else {
				holder.push_close.setVisibility(View.GONE);
			}
			CacheManager.imageCache.put(pushInfo.getId(),holder.iv_image_bg);
			holder.text_head.setText(pushInfo.getTitle());
			holder.text_head_to.setText(pushInfo.getSubtitle());
			// With a picture URL the background is cleared so the image shows; without one,
			// item_color_trans is used while attached.
			if(pushInfo.getPicUrl()!=null){
				holder.ll_push_bg.setBackgroundDrawable(null);
			}else{
				if(isAdded()) holder.ll_push_bg.setBackgroundColor(mActivity.getResources().getColor(R.color.item_color_trans));
			}
			view.addView(item_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return item_view;
		}
	}

	/**
	 * Views of one banner page, stored as the page's tag for reuse.
	 */
	private class ViewHolder {
		public TextView text_head;
		public TextView text_head_to;
		public LinearLayout push_close;
		public LinearLayout ll_push_bg;
		public ImageView iv_image_bg;
	}

	/**
	 * Stops both connect-poll timers. A cancelled Timer cannot be scheduled again, so each poll
	 * starter creates a fresh one.
	 */
	private void timerCancel(){
		if (timer!=null){
			timer.cancel();
		}
		if (timerAdapter!=null){
			timerAdapter.cancel();
		}
	}

	/**
	 * Stops both timers, resets the adapter's connect state with net type -1, then posts
	 * REQ_WIFI_CONNECTED_TIMEOUT.
	 */
	private void cancleConnect() {
		timerCancel();
		mAdapter.isBackState(false);
		mAdapter.setNetType(-1);
		mHandler.sendEmptyMessage(REQ_WIFI_CONNECTED_TIMEOUT);
	}

	/**
	 * Counts screen starts in the rate_us preference. Values 0, 1 and 2 are just incremented; the
	 * fourth start (value 3) stores 4 and shows the dialog; from 4 on nothing happens, so the
	 * dialog appears at most once.
	 */
	private void initRateDialog() {
		rate_us = SpUtil.getSp().getInt("rate_us", 0);

		if(rate_us<3){
			rate_us++;
			SpUtil.putInt("rate_us",rate_us);
		}else if(rate_us==3){
			rate_us++;
			SpUtil.putInt("rate_us",rate_us);
			showRateDialog();
		}
	}

	/**
	 * Rate dialog that touching outside does not cancel; only its buttons and background area
	 * close it.
	 */
	private void showRateDialog() {
		if(mActivity!=null){
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			View viewDia = inflater.inflate(R.layout.enjoy_wifi_rate_dialog, null);
			final Dialog rateDialog = new Dialog(mActivity, R.style.MyDialogStyle);
			rateDialog.setCanceledOnTouchOutside(false);
			rateDialog.show();
			rateDialog.getWindow().setContentView(viewDia);
			rateDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

			Button btn_feedback = (Button) viewDia.findViewById(R.id.btn_feedback);
			Button btn_rate_us = (Button) viewDia.findViewById(R.id.btn_rate_us);
			RelativeLayout rl_exit_app = (RelativeLayout) viewDia.findViewById(R.id.rl_exit_app);


			rl_exit_app.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rateDialog.dismiss();
				}
			});

			btn_rate_us.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try{
						// Prefers the Play Store app; any failure, including moveToGooglePlay's
						// ActivityNotFoundException, shows a toast.
						if(PhoneStateUtil.checkApkExist(mActivity,"com.android.vending")){
							moveToGooglePlay();
						}else{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalvivio.enjoywificompact"));
							startActivity(intent);
						}
					}catch (Exception e){
						PromptManager.showMyToast("Can't find the google play store to rate our application.",mActivity);
					}

					rateDialog.dismiss();
				}
			});
			btn_feedback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_feed = new Intent(mActivity, FeedbackActivity.class);
					startActivity(intent_feed);
					rateDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Rescans and reports whether the BSSID is in the latest results; a null BSSID or an empty
	 * scan gives false. The timeout handler shows its reason toasts only for a network that is
	 * still visible.
	 */
	private boolean wifiNoScan(String bssid) {
		boolean res = false;
		// 先进行扫描
		mWifiAdmin.startScan(mActivity);
		List<ScanResult> scanResults = mWifiAdmin.getWifiList();
		if (scanResults != null && scanResults.size() != 0) {
			for (int i = 0; i < scanResults.size(); i++) {
				ScanResult sRes = scanResults.get(i);
				if (bssid != null && bssid.equals(sRes.BSSID)) {
					res = true;
					break;
				}
			}
		}
		return res;
	}

	/**
	 * For BSSID b it writes b as its own value, b:time as the current time, and b:type as the
	 * encrypted password. An older entry, detected by a non-zero time, is removed first.
	 */
	public static void setWifiPassword(WifiInfoMgr.EnjoyWifiInfo enjoyWifiInfo) {
		long time = SpUtil.getSp().getLong(enjoyWifiInfo.bssid+":time",0);
		if(time != 0){
			SpUtil.remove(enjoyWifiInfo.bssid);
			SpUtil.remove(enjoyWifiInfo.bssid+":time");
			SpUtil.remove(enjoyWifiInfo.bssid+":type");
		}
		SpUtil.putString(enjoyWifiInfo.bssid, enjoyWifiInfo.bssid);
		SpUtil.putLong(enjoyWifiInfo.bssid+":time", System.currentTimeMillis());
		SpUtil.putString(enjoyWifiInfo.bssid+":type", desPlus.encrypt(enjoyWifiInfo.password));
	}

	/**
	 * Clears the three keys when the BSSID key is present; the empty-string default means nothing
	 * is stored.
	 */
	public static void delWifiPassword(WifiInfoMgr.EnjoyWifiInfo enjoyWifiInfo) {
		String bssid = SpUtil.getSp().getString(enjoyWifiInfo.bssid,"");
		if(!bssid.equals("")){
			SpUtil.remove(enjoyWifiInfo.bssid);
			SpUtil.remove(enjoyWifiInfo.bssid + ":time");
			SpUtil.remove(enjoyWifiInfo.bssid + ":type");
		}
	}

	/**
	 * Fills in the password from b:type when stored; an empty value leaves the current password
	 * unchanged.
	 */
	public static void getWifiPassword(WifiInfoMgr.EnjoyWifiInfo enjoyWifiInfo) {
		String type = SpUtil.getSp().getString(enjoyWifiInfo.bssid+":type","");
		if(!type.equals("")){
			enjoyWifiInfo.password = desPlus.decrypt(type);

		}
	}

	/**
	 * Targets the Play Store app's page activity directly and throws ActivityNotFoundException
	 * when it is missing; the rate dialog catches that.
	 */
	public void moveToGooglePlay() throws ActivityNotFoundException {

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalvivio.enjoywificompact"));

		browserIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");

		browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(browserIntent);
	}

	/**
	 * Picks the title for the app language: titleyn when GloableParams.language is "Indonesia",
	 * title otherwise; null becomes "".
	 */
	public String getOperationTitle(WifiOperationInfo operationInfo) {
		if(GloableParams.language.equals("Indonesia")){
			if(operationInfo.titleyn==null || operationInfo.titleyn.equals("")){
				return "";
			}else {
				return operationInfo.titleyn;
			}
		}else {
			if(operationInfo.title==null || operationInfo.title.equals("")){
				return "";
			}else{
				return operationInfo.title;
			}
		}
	}

	/**
	 * Sends adapter state changes to checkWifiState, and both supplicant-connection and
	 * network-state changes to checkNetworkConnect. Connectivity changes matter only right after
	 * the mobile-data dialog.
	 */
	public class WifiBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().endsWith(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,WifiManager.WIFI_STATE_UNKNOWN);
				checkWifiState(state);
			} else if (intent.getAction().equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
				SupplicantState supplicantState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
				NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(supplicantState);
				if (state != null) {
					checkNetworkConnect(state);
				}
			} else if (intent.getAction().endsWith(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				intent.getStringExtra(WifiManager.EXTRA_BSSID);
				NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				NetworkInfo.DetailedState state = info.getDetailedState();
				if (state != null) {
					checkNetworkConnect(state);
				}
			} else if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				// A missing extra reads as false, that is, connected.
				boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				if (isOpeningGprsing) {
					if (!noConnectivity) {
						mHandler.sendEmptyMessage(REFRESH_CONN);// 有网络
						// NETWORK lets the check update the adapter's network flag whichever
						// network is connected.
						checkNetSSID = NETWORK;
						doCheckNetWork.execute();
					}
					isOpeningGprsing = false;
				}
			}
		}
	}

	/**
	 * Follows supplicant states to drive the header stages and to catch rejected passwords; it is
	 * registered 3000 ms after the screen starts.
	 */
	public class WifiSupplicantStatReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().endsWith(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
				WifiInfo info = null;
				if (mWifiManager != null) {
					info = mWifiManager.getConnectionInfo();
				}
				if (info != null) {
					String stateString = "";
					SupplicantState state = info.getSupplicantState();
					// WIFI_CONNECTING, WIFI_VERIFY_PASSWORD and WIFI_GET_IP go to mWifiHandler
					// for associated, authenticating and completed. GET_IP becomes true only on COMPLETED, which also clears
					// isWrongPass.
					if (state == SupplicantState.ASSOCIATED) {
						stateString = "正在连接...";
						mWifiHandler.sendEmptyMessage(WIFI_CONNECTING);
					} else if (state.toString().equals("AUTHENTICATING")) {
						stateString = "正在验证";
						mWifiHandler.sendEmptyMessage(WIFI_VERIFY_PASSWORD);
					} else if (state == SupplicantState.ASSOCIATING) {
						GET_IP = false;
						stateString = "正在连接1...";
					} else if (state == SupplicantState.COMPLETED) {
						GET_IP = true;
						isWrongPass =false;
						if (info != null) {
							stateString = "正在获取ip地址" + info.getSSID();
						}
						mWifiHandler.sendEmptyMessage(WIFI_GET_IP);
					} else if (state == SupplicantState.DISCONNECTED) {
						if (info != null) {
							stateString = "已断开1" + info.getSSID();
						}
					} else if (state == SupplicantState.DORMANT) {
						stateString = "暂停活动";

					} else if (state == SupplicantState.FOUR_WAY_HANDSHAKE) {
						GET_IP = false;
						// Each four-way handshake schedules doDeleteWifi, which 3000 ms later
						// checks whether an authentication error arrived in the meantime.
						final WifiInfo infoDel = mWifiManager.getConnectionInfo();
						doDeleteWifi(infoDel);
						if (infoDel != null) {
							stateString = "正在连接2..." + infoDel.getSSID();
						}
					} else if (state == SupplicantState.GROUP_HANDSHAKE) {
						GET_IP = false;
						stateString = "正在连接3...";
					} else if (state == SupplicantState.INACTIVE) {
						stateString = "已断开2";
					} else if (state == SupplicantState.INVALID) {
						stateString = "无效";
					} else if (state == SupplicantState.SCANNING) {
						stateString = "正在扫描...";
					} else if (state == SupplicantState.UNINITIALIZED) {
						stateString = "未初始化";
					} else {
						stateString = "unkown";
					}
					// The state text is only logged.
					Logger.i("TAG=====",stateString);
					// ERROR_AUTHENTICATING is a rejected password. A missing extra reads as 0.
					int supplicantError = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
					if(supplicantError == WifiManager.ERROR_AUTHENTICATING){
						if(info!=null){
							Logger.i("TAG=====","错误密码" + info.getSSID());
						}
						isWrongPass = true;
						isWrongPassword();
					}
				}
			}
		}
	}

	/**
	 * Once per attempt, guarded by is_password_wrong, it shows the wrong-password toast, reopens
	 * the password dialog and drops the stored password for ENJOYFREE, WEP and WPA rows. It then
	 * cancels the attempt and rescans in every case.
	 */
	private void showWrongInput(WifiInfoMgr.EnjoyWifiInfo itemWifiInfo) {
			if (itemWifiInfo != null && !is_password_wrong) {
				PromptManager.showMyToast(R.string.pass_is_wrong, mActivity);
				if (itemWifiInfo.type == Config.ENJOY_WIFI_TYPE_ENJOYFREE_WEP
						|| itemWifiInfo.type == Config.ENJOY_WIFI_TYPE_ENJOYFREE_WPA) {
					showPasswordInput(itemWifiInfo);
					delWifiPassword(itemWifiInfo);
					iswrong_show = true;
				}else if(itemWifiInfo.type == Config.ENJOY_WIFI_TYPE_PASSWORD_WEP || itemWifiInfo.type == Config.ENJOY_WIFI_TYPE_PASSWORD_WPA){

					iswrong_show = true;

					showPasswordInput(itemWifiInfo);

					delWifiPassword(itemWifiInfo);

				}
				is_password_wrong = true;

			}
			cancleConnect();
			updateWifiInfoLocal();
	}

    /**
     * Main-thread dispatcher for the connection flow. It holds the fragment only through a weak
     * reference, so pending delayed messages do not keep it reachable.
     */
    private class MyHandler extends Handler {
        private WeakReference<LinkFragment> reference;
        public MyHandler(LinkFragment fragment) {
            reference = new WeakReference<LinkFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            LinkFragment fragment = reference.get();
            switch (msg.what) {
                case REQ_WIFI_CONNECTED_SUCCESS:
                    // A connect-success message only counts while a connect attempt is pending.
                    // Clearing isConnecting below makes repeated messages no-ops.
                    if (isConnecting) {
                        is_password_wrong = false;
                        PromptManager.closeAutoHideDialog();
                        // Set here so that a later LINK_WIFI_SUCCESS schedules
                        // REQ_SHARE_WIFI_ITEMS, which fetches verification info for this network.
                        isUploadWifiInfo = true;
                        if (WifiInfoMgr.connectWifi != null) {
                            WifiInfoMgr.connectWifi.isConnecting = true;
                            initWifiInfo(WifiInfoMgr.connectWifi);
                        }
                        mAdapter.setNetType(1);
                        mWifiHandler.sendEmptyMessage(WIFI_SUCCESSFUL_CONNECTION);
                        // WIFI_SUCCESSFUL_CONNECTION goes out now and WIFI_VERIFY_NETWORK after
                        // 1500 ms. Their relative order on mWifiHandler is fixed by this delay.
                        mWifiHandler.sendEmptyMessageDelayed(WIFI_VERIFY_NETWORK, 1500);
                        mAdapter.notifyDataSetChanged();
                        isConnecting = false;
                        PromptManager.closeTransParentDialog();
                        // The network check in REQ_CHECK_NETWORK runs 3000 ms later, and only if
                        // no new connect attempt has started by then.
                        sendEmptyMessageDelayed(REQ_CHECK_NETWORK, 3000);
                    }
                    break;
                case REQ_SHARE_WIFI_ITEMS:
                    fragment.doGetVerifyWifiInfos();
                    break;
                // Most flows end here: popups and custom dialogs are closed, then the list is
                // rescanned and rebuilt.
                case REFRESH_CONN:
                    PromptManager.closePopWindow();
                    PromptManager.closeMyCustomDialog();
                    fragment.updateWifiInfoLocal();
                    break;
                // Starts the opening animation and hides the open button; isWifiOn is set before
                // the adapter has reported enabled.
                case REQ_OPEN_WIFI:
                    fragment.mWifiOpening.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.enjoy_wifi_animation_wifi_opening));
                    fragment.mAnimator = (AnimationDrawable) fragment.mWifiOpening.getDrawable();
                    fragment.mAnimator.start();
                    fragment.mOpenWifi.setVisibility(View.INVISIBLE);
                    // The opening animation plays for 6000 ms before REQ_WIFI_OPENING stops it
                    // and restores the controls.
                    sendEmptyMessageDelayed(REQ_WIFI_OPENING, 6000);
                    isWifiOn = true;
                    break;
                // Posted by the toggle's timer about once a second for 4 seconds, to restart the
                // animation if it stopped.
                case OPEN_WIFI_ACTION:
                    if (fragment.mAnimator != null && !fragment.mAnimator.isRunning()) {
                        fragment.mAnimator.start();
                    }
                    break;
                case CLOSE_WIFI_ANIM:
                    if (fragment.mAnimator != null && fragment.mAnimator.isRunning()) {
                        fragment.mAnimator.stop();
                    }
                    break;
                case REQ_WIFI_OPENING:
                    // mAnimator has no null check here, so this depends on REQ_OPEN_WIFI having
                    // set it first.
                    if (fragment.mAnimator.isRunning()) {
                        fragment.mAnimator.stop();
                        if (rl_link_wifi_title != null) {
                            fl_title_layout.setVisibility(View.VISIBLE);
                            rl_link_wifi_title.setVisibility(View.VISIBLE);
                        }
                    }

                    // A toggle that is still off is checked here, and its listener then enables
                    // the adapter.
                    if (!isWifiSwitchOn) {
                        fragment.mTgbWifiSwitch.setChecked(true);
                    }
                    fragment.mOpenWifi.setVisibility(View.VISIBLE);
                    fragment.updateView();
                    // Ends with REFRESH_CONN, which closes popups and refreshes the local wifi
                    // list.
                    mHandler.sendEmptyMessage(REFRESH_CONN);
                    break;
                case TO_CHECK_WIFI:
                    Intent intent = new Intent(mActivity, CheckWifiActivity.class);
                    mActivity.startActivity(intent);
                    break;
                case REFRESH_SUCCESS:
                    sendEmptyMessage(REFRESH_CONN);
                    mListView.getListHeaderView().close(0);
                    break;
                case ENJOY_RATE_US:
                    initRateDialog();
                    break;
                case GET_BANNER_OPERATION_INFO:
                    initPushInfo();
                    break;
                // Resets the header and, for a pending attempt, disconnects and explains why. For
                // a network still in the scan, 30 percent or less shows level_too_weak; otherwise
                // a 20-second timeout shows connection_too_much; after a wrong-password prompt
                // neither appears. A network at 25 percent shows the first toast, one at 60
                // percent after timing out shows the second.
                case REQ_WIFI_CONNECTED_TIMEOUT:
                    link_head_connect_anim.setVisibility(View.GONE);
                    link_head_connect_anim.clearAnimation();
                    mAdapter.setNetType(-1);
                    if (isConnecting) {
                        isConnecting = false;
                        if (WifiInfoMgr.connectWifi != null) {
                            mWifiAdmin.disConnectionWifi(WifiInfoMgr.connectWifi);
                            mAdapter.setNoConnection(WifiInfoMgr.connectWifi.ssid,WifiInfoMgr.connectWifi.level);
                            int level = mAdapter.getPecent(WifiInfoMgr.connectWifi.level);
                            if (wifiNoScan(WifiInfoMgr.connectWifi.bssid)) {
                                // The level compared here is the adapter's percent, not dBm.
                                if (level <= 30 && !iswrong_show) {
                                    PromptManager.showMyToast(mActivity.getResources().getString(R.string.level_too_weak), mActivity);
                                } else {
                                    if (is_time_out && !iswrong_show) {
                                        PromptManager.showMyToast(mActivity.getResources().getString(R.string.connection_too_much), mActivity);
                                    }
                                }
                            }
                            is_time_out = false;
                            iswrong_show = false;
                            addUserAction(WifiInfoMgr.connectWifi, Config.USER_LINK_WIFI_ACTION_FAILED);
                        }
                        WifiInfoMgr.connectWifi = null;
                        mAdapter.setNetType(-1);
                        PromptManager.closeTransParentDialog();
                    }
                    // connectWifi is cleared in both branches, so the refresh scan can pick up
                    // whatever the device is really connected to.
                    WifiInfoMgr.connectWifi = null;
                    sendEmptyMessage(REFRESH_CONN);
                    // Failure statistics distinguish a share request from a typed password without
                    // one.
                    if (isShare) {
                        StatiesUtil.inputConnectFailedShare(mActivity);
                    } else {
                        if (isInputPassLink) {
                            isInputPassLink = false;
                            StatiesUtil.inputConnectFailedNoShare(mActivity);
                        }
                    }
                    break;
                // The login page has been passed: the adapter and header switch to the working
                // state, and the success path follows.
                case VERIFICATION_IS_NET:
                    mAdapter.setNetType(1);
                    mAdapter.setIsNetWorkOn(true);
                    mAdapter.setIsNeedTest(false);
                    if (WifiInfoMgr.connectWifi != null) WifiInfoMgr.connectWifi.isConnecting = false;
                    mAdapter.notifyDataSetChanged();
                    // LINK_WIFI_SUCCESS finishes the success path 2000 ms after the adapter shows
                    // the network as working.
                    mHandler.sendEmptyMessageDelayed(LINK_WIFI_SUCCESS, 2000);
                    linkStat = LINK_WIFI_OK;
                    setLinkTitleState(isNetWork, GloableParams.isNetVerification);
                    StatiesUtil.userLinkPublicWifiVerficationSuccess(mActivity);
                    break;
                case LINK_WIFI_SUCCESS:
                    // shareState and is_discover mean the transparent dialog was already handled
                    // elsewhere, as in SCROLL_DISCOVER. Each LINK_WIFI_SUCCESS consumes them
                    // instead of closing the dialog again.
                    if (!shareState && !is_discover)
                        PromptManager.closeTransParentDialog();
                    else {
                        is_discover = false;
                        shareState = false;
                    }
                    if (popMenu != null) {
                        popMenu.dismiss();
                    }
                    mWifiHandler.sendEmptyMessage(WIFI_INTERNET_CONNETED);
                    mAdapter.setNetType(1);
                    mAdapter.setIsNetWorkOn(true);
                    mAdapter.setIsNeedTest(false);
                    mAdapter.notifyDataSetChanged();
                    GloableParams.isConnection = true;
                    if (isUploadWifiInfo) {
                        mHandler.sendEmptyMessageDelayed(REQ_SHARE_WIFI_ITEMS, 3000);
                    }
                    break;
                // After a user disconnect the adapter keeps net type 1 and the list is refreshed.
                case LINK_WIFI_SUCCESS_DISCONN:
                    if (popMenu != null) {
                        popMenu.dismiss();
                    }
                    mAdapter.setNetType(1);
                    mAdapter.setIsNetWorkOn(true);
                    sendEmptyMessage(REFRESH_CONN);
                    break;
                case SCROLL_DISCOVER:
                    // Closes the dialog early and sets is_discover so the next LINK_WIFI_SUCCESS
                    // does not close it a second time.
                    if (!shareState) {
                        is_discover = true;
                        PromptManager.closeTransParentDialog();
                    }
                    break;
                case LINK_WIFI_FAILED:
                    PromptManager.closeMyCustomDialog();
                    sendEmptyMessage(REFRESH_CONN);
                    break;
                // Posted 600 ms after the toggle changes, so the drawer closes after the switch
                // animation.
                case CLOSE_DRAWER:
                    mAdapter.setMainDrawerClose(false);
                    break;
                case CLICK_ENABLE:
                    sendEmptyMessage(REFRESH_CONN);
                    break;
                case DISCONNECTED_TO_UPDATE:
                    disConnectToUpdate();
                    break;
                // Skipped during a new attempt, so the check cannot report on a network that is
                // being replaced.
                case REQ_CHECK_NETWORK:
                    if (!isConnecting)
                        doCheckNetWork.execute();
                    break;
                // Join and detail requests for the network the check just confirmed.
                case REQ_ENJOY_WIFI_GET_INFO:
                    doJoinWifiItem();
                    doGetWifiDetail();
                    break;
                case networking:
                    // msg.obj is the Boolean that NetworkService sends back; a reachable result is
                    // then narrowed to Wi-Fi by isWifiConnect.
                    boolean hasNet = (Boolean) msg.obj;
                    if (hasNet) {
                        hasNet = PhoneStateUtil.isWifiConnect(mActivity, hasNet);
                    }
                    if (hasNet) {
                        isNetWork = hasNet;
                        GloableParams.isNetVerification = false;
                        sendEmptyMessage(VERIFICATION_IS_NET);
                        // Internet confirmed, so the 5000 ms re-check loop started by networkCheck
                        // stops.
                        removeCallbacks(networkCheck);
                    } else {
                        // No internet yet: keep checking unless mobile data is working
                        Logger.i("----->","不能上网继续扫描！");
                        boolean isGprs = PhoneStateUtil.isGprsWork(mActivity);
                        if (isGprs) {
                            removeCallbacks(networkCheck);
                        } else {
                            postDelayed(networkCheck, 5000);
                        }
                    }
                    break;
                case 665:
                    postDelayed(pagerRotation, 3000);
                    break;
                default :
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Loads banner images as pages scroll, using the ImageView that instantiateItem registered
     * under each banner id.
     */
    private class LoadAppInfoPager implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (CacheManager.imageCache != null && CacheManager.imageCache.size() > 0
                    && pushInfos != null && pushInfos.size() > 0) {
                // position is the leftmost page on screen, so its image starts loading as soon as
                // that page begins to move.
                PushInfo pushInfo = pushInfos.get(position);
                ImageView imageView = CacheManager.imageCache.get(pushInfo.getId());
                String picUrl = pushInfo.getPicUrl();
                // Prepend the scheme to non-empty URLs that lack it
                if (!picUrl.contains("http")) {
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
