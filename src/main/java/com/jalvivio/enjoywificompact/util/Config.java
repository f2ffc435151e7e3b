/*
 * Collects the app's fixed settings as static fields: server and web page addresses, preference
 * and state key names, timeouts, result and connection-way codes, Wi-Fi type codes, share channel
 * names and supported country dialing codes. Most are static final and built from literals, so
 * they are compile-time constants copied into each class that uses them, and changing one means
 * rebuilding those classes. SPLASH_PAGE_IMAGE and CHANNEL_ID aren't final and can be reassigned at
 * runtime.
 */
package com.jalvivio.enjoywificompact.util;

public class Config { 
	
	/**
	 * Separate from GloableParams.SP_NAME, which holds a different name.
	 */
	public static final String SHAREDPREFERENCES_NAME = "wifi_pref";
	
	/*广告页面投放对应的图片代号*/
	public static String SPLASH_PAGE_IMAGE = "10";
	/**渠道号**/
	public static String CHANNEL_ID = "0";
	

	/**
	 * Base for the six /v1/ addresses further down; for example, ENJOY_WIFI_URL is this value
	 * followed by /v1/wifi/.
	 */
	public static final String useURl = "http://wifi.vendor.example";
	public static final String useURl_WEB = "http://wifipage.vendor.example";
	
	public static final String SD_PATH = "Environment.getExternalStorageDirectory().getAbsolutePath()+\"/cardImages\"";
	public static final String SAVEFILE = "data/data/com.jalvivio.enjoywifi/test.txt";
	public static final String LINK_INPUT_ERROR = "Enter a URL";
	/**
	 * 20000 ms, that is 20 seconds.
	 */
	public static final int WAIT_DEVICE_HOTSPOT_CONNECT_TIMEOUT = 20000;
	/**
	 * 8 * 3600 * 1000 = 28,800,000 ms, or 8 hours; the product is computed as int, which it fits,
	 * and then widened to long.
	 */
	public static final long HAS_CLICK_TIME = 8 * 3600 * 1000;
	
	/**
	 * Link outcome codes 101 to 104 don't overlap the connection-way codes 201 to 204 below.
	 */
	public static final int USER_LINK_WIFI_ACTION_FAILED = 101;
	public static final int USER_LINK_WIFI_ACTION_SUCCESS = 102;
	public static final int USER_LINK_WIFI_ACTION_NO_NET = 103;
	public static final int USER_LINK_WIFI_ACTION_PASS_ERROR = 104;
	
	public static final int USER_CONNECTION_WAY_CLICK_NOT_SAVED_LOCAL = 201;
	public static final int USER_CONNECTION_WAY_INPUT_PASS = 202;
	public static final int USER_CONNECTION_WAY_AUTO = 203;
	public static final int USER_CONNECTION_WAY_LOCAL_SAVED = 204;
	
	public static final String NETSTR = "<title>百度一下,你就知道</title>";
	public static final String BAIDU_URL = "http://www.baidu.com";
	/**
	 * 6 * 60 * 1000 = 360,000 ms, or 6 minutes.
	 */
	public static final int LOAD_WEB_TIMEOUT = 6 * 60 * 1000;
	// 厂商
	 public static final String CMCC = "CMCC";
	 public static final String CHINAUNICOM = "ChinaUnicom";
	 public static final String CHINANET = "ChinaNet";
	 
	 // 结果统计
	 public static final String ENJOY_WIFI_TOOGLE_STATE = "toogle_state";
	 
	 // 密码匹配
	 public static final int ENJOY_WIFI_TYPE_ENJOYFREE_WPA = 0;
	 /**
	  * With the 0 above, these type codes run 0 to 3 and 5 to 10; no constant here uses 4.
	  */
	 public static final int ENJOY_WIFI_TYPE_ENJOYFREE_WEP = 1;
	 public static final int ENJOY_WIFI_TYPE_LOCAL_SAVED = 2;
	 public static final int ENJOY_WIFI_TYPE_FREEWIFF = 3;
	 
	 public static final int ENJOY_WIFI_TYPE_PASSWORD_WEP = 5;
	 public static final int ENJOY_WIFI_TYPE_PASSWORD_WPA = 6;
	 public static final int ENJOY_WIFI_TYPE_PASSWORD_OTHER = 7;
	 public static final int ENJOY_WIFI_TYPE_PASSWORD_COMPANY = 8;
	 public static final int ENJOY_WIFI_TYPE_VERIFICATION_WIFI = 9;
	 
	 public static final int ENJOY_WIFI_TYPE_INPUT_PASS_LINK = 10;
	 
	 /*** 状态栏消息显示*/
	 public static final String STATUS_BAR_STATE = "status_bar";
	 public static final String LAYOUT_IS_SHOW = "layoutIsShow";
	 public static final String STATUS_TOP_LINK_VIER = "top_link_view";
	 public static final String STATUS_DEFAULT_LINK = "default_link";
	 public static final String STATUS_LINK_ALWAYS_SHOW = "link_always_show";
	 
	 /**首次进入应用显示advertize**/
	 public static final String KEY_GUIDE_ACTIVITY  = "guide_activity";
	 
	/**推广渠道的链接**/
	public static final String ZIXUN = "url=zixun";
	/**
	 * Each is a query fragment of the form url=name, not a full address.
	 */
	public static final String MEINV = "url=meinv";
	public static final String YOUXI = "url=youxi";
	public static final String GAOXIAO = "url=gaoxiao";
	 
	 public static final String PIC_CACHE_PATH = "data/data/com.jalvivio.enjoywifi/operation";
	 public static final String TEST_SPEED_URL = "http://wifiop.vendor.example/wulijuanzi.apk";
	 
	 /**google play store 版本**/
	 public static final String ENJOY_GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=com.jalvivio.enjoywificompact";
	 public static final String ENJOY_HOW_TO_EARN_POINT = "https://wifipage.vendor.example/site/guidance";//更快获得积分见哪个连接
	 public static final String url_earn="http://wifipage.vendor.example/site/earn_poins";
	 public static final String url_mall="https://wifi.vendor.example/v1/web/pointsMall";
	 public static final String FIND_WIFI_URL_EN = "http://wifipage.vendor.example/find";// 根据美国国家化以及城市获取URL
	 public static final String FIND_WIFI_URL_ID="http://wifipage.vendor.example/find/id";//根据印尼国家化URL
	 public static final String FIND_URL="http://wifipage.vendor.example/site/discovery";//更多精彩链接需要
	 public static final String FACEBOOK_HOMEPAGE = "https://www.facebook.com/examplepage"; // facebook
	 
	 /** 分享Wi-Fi网址**/
	 public static final String SHARE_WIFI_EN = "http://wifipage.vendor.example/share";// 根据国家化以及城市分享URL
	 /**
	  * Each _ID address is its _EN counterpart plus a trailing /id segment, and the find pair
	  * above follows the same pattern.
	  */
	 public static final String SHARE_WIFI_ID="http://wifipage.vendor.example/share/id";//根据印尼国家化URL

	// 获取分享连接
	 public static final String GET_SHARE_LINK_URL = "http://uri.vendor.example/shorten?url=http://app.vendor.example/dl";
	//常用数据
	 public static final String ENJOY_WIFI_URL = Config.useURl + "/v1/wifi/";//查询网络
	 public static final String ENJOY_WIFI_URL_NOTIFY = Config.useURl + "/v1/notify/";//通知服务器
	 public static final String ENJOY_WIFI_URL_ACTIVITY = Config.useURl + "/v1/activity/";//获取首页顶部活动图片
	 public static final String ENJOY_WIFI_URL_USER = Config.useURl + "/v1/user/";//用户登陆需要、注册需要连接
	 public static final String ENJOY_USER_STATIS = Config.useURl + "/v1/statistics/";//客户端上传给服务器的数据
	 public static final String ENJOY_WIFI_OPERATION = Config.useURl + "/v1/config/";//获取Operation信息的服务器接口
	 
	 /**分享方式**/
	 public static final String SHARE_FACEBOOK = "facebook";
	 /**
	  * Share channels are lower-case name strings.
	  */
	 public static final String SHARE_LINE  = "line";
	 public static final String SHARE_BBM   = "bbm";
	 public static final String SHARE_TWITTER = "twitter";
	 public static final String SHARE_MESSAGE = "message";
	 public static final String SHARE_WECHAT = "wechat";
	 public static final String SHARE_COPY = "copy";
	 public static final String SHARE_MORE = "more";
	 public static final String SHARE_WHATSAPP = "whatsapp";
	/**3方绑定常量参数***/
	 public static final String BIND_FACEBOOK = "2";
	 /**
	  * Binding types are strings, so compare them with equals, not ==.
	  */
	 public static final String BIND_PHONE = "0"; 
	 
	 // 支持的国家,对应的手机号区号
	 public static final String[] COUNTRY_LIST = new String[] {"India","Indonesia","Pakistan","Bangladesh","Iraq","United States","Philippines","Egypt","United\u00a0Arab\u00a0Emirates","Malaysia","Syria","Romania","Algeria","Nepal","Myanmar","Brazil","Thailand","Saudi Arabia","Singapore","Vietnam","China"};  
	 public static final int[] PHONE_CODE = new int[] {91,62,92,880,964,1,63,20,971,60,963,40,213,977,95,55,66,966,65,84,86};
	 /**
	  * A single string shaped like a list, holding 1 to 8 and 11 to 19; nothing in this class
	  * parses it.
	  */
	 public static final String ENJOY_OPERATION_SIGN = "[1,2,3,4,5,6,7,8,11,12,13,14,15,16,17,18,19]";
}
