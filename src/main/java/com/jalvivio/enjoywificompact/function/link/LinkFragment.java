package com.jalvivio.enjoywificompact.function.link;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.jalvivio.enjoywificompact.BaseFragment;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.db.bean.PushInfo;
import com.jalvivio.enjoywificompact.db.bean.UserAction;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.jalvivio.enjoywificompact.util.DesPlus;
import com.jalvivio.enjoywificompact.util.NetworkService;
import com.jalvivio.enjoywificompact.util.PhoneStateUtil;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.util.Util;
import com.jalvivio.enjoywificompact.util.WiFiAsyncTask;
import com.jalvivio.enjoywificompact.view.widget.MyDrawerLayout;
import com.jalvivio.enjoywificompact.view.widget.menu.MaterialMenuIconToolbar;
import com.jalvivio.enjoywificompact.view.widget.menu.MaterialMenuView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;
import pulltorefreshlistview.widget.extend.PullToRefreshListView;

/**
 * Wi-Fi link screen: the connection state handler, the periodic connect-state checks,
 * and view creation.
 */
public class LinkFragment extends BaseFragment{


	public static final String TAG = "LinkFragment";
	private static final String NETWORK = "NETWORK";
	public static Activity mActivity;
	private static View mRootView;
	private ToggleButton mTgbWifiSwitch;
	private Button mOpenWifi;

	private LinearLayout ll_input_pass_dialog;
	private static RelativeLayout mWifiOff;
	public static WifiManager mWifiManager;
	public static LinearLayout mLinkMenu;
	private ImageView mWifiOpening;
	private AnimationDrawable mAnimator;
	private static AnimationDrawable mAnimDrawable;
	private static WifiAdmin mWifiAdmin;

	public static PullToRefreshListView mListView;

	private static final int REFRESH_CONN = 100;
	private static final int TO_CHECK_WIFI = 410;
	/**
	 * Shares the value 410 with TO_CHECK_WIFI, so a message sent with either constant, or with the
	 * literal 410, is handled by the TO_CHECK_WIFI case.
	 */
	private static final int WIFI_CONNECTING = 410;

	private static final int WIFI_VERIFY_PASSWORD = 411;
	private static final int WIFI_GET_IP = 412;
	private static final int WIFI_SUCCESSFUL_CONNECTION = 413;
	private static final int WIFI_VERIFY_NETWORK = 414;
	private static final int WIFI_INTERNET_CONNETED = 415;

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
	private static final int DISCONNECTED_TO_UPDATE = 1000;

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
	private static final int SCROLL_DISCOVER = 333;
	private static final int networking = 666;

	public static int upload_num = 0;
	public static int isClick = 0;
	private static List<WifiInfoMgr.EnjoyWifiInfo> localList = new ArrayList<WifiInfoMgr.EnjoyWifiInfo>();
	private static List<UpdateWifiInfo> uploadList = new ArrayList<UpdateWifiInfo>();
	private static List<UpdateWifiInfo> doUploadList = new ArrayList<UpdateWifiInfo>();
	private static List<WifiInfoMgr.EnjoyWifiInfo> serverList = new ArrayList<WifiInfoMgr.EnjoyWifiInfo>();
	private static List<WifiInfoMgr.EnjoyWifiInfo> serverTestList = new ArrayList<WifiInfoMgr.EnjoyWifiInfo>();
	private static List<WifiInfoMgr.EnjoyWifiInfo> verificationList = new ArrayList<WifiInfoMgr.EnjoyWifiInfo>();

	public static WifiListViewAdapter mAdapter = null;

	private static boolean isWifiOn = false;

	public static boolean isShare= false;
	public static boolean isConnecting = false;
	public static boolean isDisconnecting = false;
	private static boolean isOpeningGprsing=false;
	public static boolean isGPRSOpen;
	private static boolean isCheckGPS;
	private static boolean isClickAuto;
	public static int freeWifi=0;
	public static int passwordWifi=0;
	public static int freeWifiNotEss=0;

	private static WiFiAsyncTask doCheckNetWork = null;
	protected static WiFiAsyncTask doGetLocation = null;

	private static boolean isAutoConnect = false;

	public static int freenum = -1;
	public static String[] bssidContainer = new String[1];

	private PopupWindow popShare;
	private static PopupWindow popMenu = null;
	private static int popHeight=0;
	private static int Height=0;

	private static int headHeight = 0;
	public static boolean isWifiSwitchOn = false;

	public static int loadCount = 0;
	private static String checkNetSSID = null;
	public static RelativeLayout rlHead = null;
	public static boolean shareState=false;
	public static boolean is_password_wrong = false;
	public static int connect_num = 0;
	public static boolean is_disconnect = true;
	public static boolean share_event=false;
	public static boolean is_show_banner = true;
	public static boolean is_discover = false;
	public static boolean is_time_out = false;

	private static int LINK_WIFI_OK = 1;
	private static int LINK_WIFI_NO_NET = 2;
	private static int LINK_WIFI_AUTH_NEEDED = 3;
	private static int LINK_WIFI_NONE = 4;
	/**
	 * Holds one of the LINK_WIFI_* values. It starts at 0, which matches none of them, and is set
	 * to LINK_WIFI_OK only by WIFI_INTERNET_CONNETED here.
	 */
	private static int linkStat;
	private static String linkResult;
	private static String wifiName;

	static DesPlus desPlus = new DesPlus();

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, and
     * every case touches views, so that thread has to be the main thread. The cases expect
     * onCreateView to have set mActivity, mAdapter and the header views.
     */
    public static  Handler mWifiHandler = new Handler (){

		@Override
		public void handleMessage(Message msg) {

			//update wifi name
			if (mWifiManager != null){
				if (tv_connect_wifi_name != null){
					WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
					// The name is refreshed before the switch, for every message. SSIDs containing
					// "unknown" or "0x" are skipped so the last good name stays. getSSID wraps
					// plain names in double quotes, which are stripped.
					if (wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().contains("unknown") && !wifiInfo.getSSID().contains("0x")){
						tv_connect_wifi_name.setText(wifiInfo.getSSID()
								.replace("\"", ""));
					}
				}
			}

            switch (msg.what){
				case TO_CHECK_WIFI:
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
							// The header signal icon follows the level of the network being
							// connected to, when one is known.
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
					// Once the adapter state reads internet-connected, this and the next two cases
					// leave the header alone. A late intermediate step therefore cannot roll a
					// connected header back.
					if(!mAdapter.getWifiState().equals(mActivity.getResources().getString(R.string.wifi_state_internet_connected))){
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

				// Marks the link as OK so that a later WIFI_GET_IP, with no connect in progress,
				// shows linkResult.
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
	private static ConnectivityManager cm;
	public static ImageView iv_signal_gps;
	public static TextView tv_signal_gps;
	private static TextView tv_no_conn_show;
	private static Button bt_connnect_satte_link_no_net,bt_connnect_satte;
	private static Button bt_connnect_satte_link_auth;
	private static TextView bt_connnect_satte_gps;
	private static ImageView bt_refresh_link_gps;
	private static ImageView list_item_img_wifitype,list_item_img_gps_levle;
	private static TextView tv_connect_sata, tv_connect_sata_gps,
			tv_connnect_satte_gps;
	private static TextView tv_signal;
	private static TextView tv_speed;
	private static TextView tv_speed_gps;
	private static TextView tv_safe;
	private static TextView tv_safe_gps;
	private static TextView tv_connect_wifi_name;
	private static TextView tv_connect_gps_name;
	private static ImageView iv_link_head_bg;
	private static MaterialMenuView materialMenuView;
	private static LinearLayout ll_test_info;
	private static RelativeLayout rl_link_wifi_title;
	static View gpsView;
	private int rate_us;
	private FinalBitmap bitmap;
	public static MyDrawerLayout id_drawerlayout;
	private static FrameLayout fl_title_layout;
	public static boolean isShowingDraw = false;

	private static ImageView iv_check_state;
	private static Animation linkAnimation;
	private static ImageView link_head_connect_anim;
	Timer timer;
	static Timer timerAdapter;

	boolean GET_IP;
	private int NetConnectedType;
	private int actionBarMenuState;
	private String change;
	ViewPager findvp;
	private boolean isClickOpenSlid;
	private boolean isInputPassLink;
	private boolean isPingNet;
	private boolean isPullRefresh;
	private boolean isSeePw;
	boolean isWrongPass;
	private ImageView iv_back_view;
	private int materialButtonState;
	private MaterialMenuIconToolbar materialMenu;
	private int pageindex;
	private List<PushInfo> pushInfos;
	private RelativeLayout rl_setting_head;
	WiFiAsyncTask task;
	List<UserAction> userActions;
	private Location li = null;
	private Location last = null;
	private double dis = -1.0;
	private BroadcastReceiver wifiReceiver = new WifiBroadcastReceiver();
	private BroadcastReceiver suppReceivere = new WifiSupplicantStatReceiver();
	private boolean isNetWork = true;
	private boolean isorder = true;
	private boolean isSetLanguage = false;
	private int vpsize = 5;
	private int first = 0;

	// Moves the pager one page forward or back, reversing direction at either end
	Runnable runnables = new Runnable() {
		@Override
		public void run() {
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
			mHandler.sendEmptyMessage(665);
		}
	};
	private float downY = 0.0F;
	private boolean isOpen = false;
	private boolean isUploadWifiInfo = false;
	HashSet<String> hashSet = new HashSet<String>();
	Timer checkWifiTimer = null;
	private Handler mHandler = new MyHandler(this);
	private boolean scanNet = true;
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			NetworkService.getNetworkService(mActivity).getNetwor(mHandler, networking);
		}
	};
	boolean iswrong_show = false;

	/**
	 * Switches between the Wi-Fi list and the Wi-Fi-off panel according to isWifiOn.
	 */
	private void updateView() {
		if (isWifiOn) {
			mWifiOff.setVisibility(View.INVISIBLE);
			mListView.setVisibility(View.VISIBLE);
			mOpenWifi.setVisibility(View.INVISIBLE);
			// With Wi-Fi on, checkWifiTimer is no longer needed and is cancelled if it exists.
			if (checkWifiTimer != null) {
				checkWifiTimer.cancel();
			}
			isWifiSwitchOn = true;
			mAdapter.setMainDrawerClose(false);
		} else {
			// With Wi-Fi off, any running opening animation is stopped before the closed icon
			// replaces it, and the switch is shown unchecked.
			if (mAnimator != null && mAnimator.isRunning()) {
				mAnimator.stop();
			}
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


		// mRootView and the other static view fields are replaced on each onCreateView. The static
		// handler then updates the views from the most recent creation.
		mRootView = inflater.inflate(R.layout.drawer_layout, null);
		// mActivity has to be set before WifiAdmin, initView and the data loaders run, since they
		// and the static handler read it.
		mActivity = getActivity();
		mWifiAdmin = new WifiAdmin(mActivity);

		GloableParams.imei = PhoneStateUtil.getIMEI_OR_MAC(mActivity);
		initView();
		initSlidlayout();
		findvp = (ViewPager) mRootView.findViewById(R.id.find_vp);
		findvp.setOnPageChangeListener(new LoadAppInfoPager());
		bitmap = FinalBitmap.create(getActivity());
		GloableParams.mAcitvity = mActivity;
		change = SpUtil.getSp().getString("set_language", "");

		// A non-empty set_language marks a restart after a language change. Raising connect_num
		// makes the connect check below skip, and clearing the preference makes this happen once.
		if (change != null && !change.equals("")) {
			connect_num++;
			isSetLanguage = true;
			SpUtil.putString("set_language", "");
		}
		Util.getSbarHeight(mActivity);
		doGetOperationInfo();
		initData();
		initPushInfo();
		setListener();

		// The first pager rotation step runs 5 seconds after the view is built.
		mHandler.postDelayed(runnables, 5000);
		// connect_num is static, so it survives fragment recreation. REQ_CHECK_NETWORK is sent
		// only while it is still 0 and a connected Wi-Fi with a bssid is known.
		if (WifiInfoMgr.connectWifi != null && WifiInfoMgr.connectWifi.bssid != null){
			WifiInfoMgr.connectWifi.connect_way = 203;
			if (connect_num == 0){
				connect_num++;
                WifiInfoMgr.connectWifi.isConnecting = true;
				mAdapter.notifyDataSetChanged();
				mHandler.sendEmptyMessage(REQ_CHECK_NETWORK);
			}
		}
		mHandler.sendEmptyMessageDelayed(ENJOY_RATE_US, 1000);
		return mRootView;
	}



	public  void doStartCheckWifi(final String bssid){
		setColorBlue();
		iv_check_state.setVisibility(View.GONE);
		link_head_connect_anim.setVisibility(View.VISIBLE);
		link_head_connect_anim.startAnimation(linkAnimation);
		mWifiHandler.sendEmptyMessage(TO_CHECK_WIFI);
		// Resets connect_num to 0. A later onCreateView with a connectWifi bssid will then start
		// REQ_CHECK_NETWORK again.
		connect_num = 0;
		is_disconnect=true;
		is_password_wrong = false;
		final long startTime = System.currentTimeMillis();
		// Any earlier poll is cancelled first so only one check timer runs for this fragment.
		if (timer != null){
			timer.cancel();
		}
		timer = new Timer("check wifi connect state");
		// Polls once a second, starting at once, on the timer's own thread, so it only posts
		// messages and never touches views. It stops when the target is connected. If 20000 ms
		// pass without a match, it sets is_time_out and posts REQ_WIFI_CONNECTED_TIMEOUT, so there
		// are about 21 checks at most.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				boolean ret = false;
				// The bssid is checked only when getNetConnectedType() returns 1. Any other result
				// counts as not connected, and the tick only moves toward the timeout.
				if (1 == getNetConnectedType()){
					ret = mWifiAdmin.isConnect(bssid);
				}

				if (ret){
					timer.cancel();
				}else {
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
	 * Static twin of doStartCheckWifi with its own timerAdapter. It starts no header animation,
	 * and on timeout it posts NOTIFY_TIME_OUT on the event bus instead of a handler message.
	 */
	public static void doStartAdapterCheckWifi(final String bssid){
		mWifiHandler.sendEmptyMessage(410);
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
				if (1 == getNetConnectedType()){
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

}
