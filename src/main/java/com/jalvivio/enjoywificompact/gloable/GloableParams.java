/*
 * Holds process-wide mutable state as public static fields: contexts, user and login data,
 * location, screen sizes, image loading helpers and flags that any class can read and write.
 * Nothing here initializes the object fields, so application, context, imageloader, location and
 * the like stay null until other code assigns them. BeanFactory reads application in its static
 * initializer, so application must be set before BeanFactory is first used. Only DATABASES_VERSON,
 * ERR_DESCRIPTION, TOKEN_EXCEPTION and OTHER_LOGIN are final; every other field may be reassigned
 * at any time.
 */
package com.jalvivio.enjoywificompact.gloable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;

import com.jalvivio.enjoywificompact.db.bean.Message;
import com.jalvivio.enjoywificompact.function.link.WifiOperationInfo;
import com.jalvivio.enjoywificompact.function.mine.UserInfoManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class GloableParams {

	/**
	 * 全局Context
	 */
	public static Context application;
	
	public static int sbar_height;
	public static String SP_NAME = "WIFI_DIR";
	
	/**
	 * These four strings, and the three below them, each hold text equal to their own field name.
	 */
	public static String item_dialog_text_color = "item_dialog_text_color";
	public static String item_bottom_text_color = "item_bottom_text_color";
	public static String item_dialog_image = "item_dialog_image";
	public static String item_bottom_image = "item_bottom_image";
	
	public static String ADAPTER_HEIGHT = "ADAPTER_HEIGHT";
	public static String ADAPTER_WIDTH = "ADAPTER_WIDTH";
	public static String TITLE_HEIGHT = "TITLE_HEIGHT";
	
	/**
	 * 全局上下文
	 */
	public static Context context;
	

	/**
	 * 用户ID
	 */
	public static String USERID = "";
	//用户秘钥
	public static String secret_key = "";
	public static String cacheDir = "WIFI_CACHE";
	
	/**
	 * These flags start false and are static, so a write from one class is seen by every other
	 * class that reads them.
	 */
	public static boolean isNetVerification = false;
	public static boolean isLoginNoConnection =false;
	public static boolean isSpeedTest = false;
	public static boolean isDiscoverNet = false;
	public static boolean loadFail = false;
	
	public static String language= "";
	
	public static final int DATABASES_VERSON = 1;

	/**
	 * 定位信息
	 */
	public static Location location;
	public static Location moveToLocation;
	/**
	 * 是否连接wifi
	 */
	public static boolean HAS_NET_WORK = false;
	/**
	 * 闪屏页面推送标签
	 */
	public static String splash_image = "splash_image";

	/**当前检测过的wifiList**/
	public static Map<String, WifiOperationInfo> messageMap;
	/**
	 * Like messageMap above, listMessage starts null and must be assigned before it is used.
	 */
	public static List<Message> listMessage;

	/**
	 * 单例的ImageLoader
	 */
	public static ImageLoader imageloader;
	/**
	 * 图片缓存选项
	 */
	public static DisplayImageOptions cacheoption;

	/**
	 * 屏幕宽高
	 */
	public static int[] disply;
	/**
	 * 全局TAG
	 */
	public static String TAG = "MainActivity";

	public static boolean isFromLogin = false;
	
	public static Bitmap thirdLoginHead;
	public static String ThirdUid = "";
	public static String ThirdToken = "";

	public static boolean hasOpened = false;
	//当前屏幕的纬度和经度
	public static double SECREEN_LATITUDE;
	/**
	 * Both coordinates default to 0.0, so a 0,0 pair can't be told apart from a pair that was
	 * never set.
	 */
	public static double SECREEN_LONGITUDE;

	public static UserInfoManager.UserInfo userInfo;
	public static Bitmap userHead;
	/**
	 * user_age starts at 0 and gender at null until assigned.
	 */
	public static int user_age ;
	public static String gender ;

	public static boolean isDownloadApk = false;
	public static boolean isPauseHandler = false;
	public static final String ERR_DESCRIPTION = "net::ERR_EMPTY_RESPONSE";//WebView请求页面网址时连接问题返回的错误提示
	public static boolean isConnection = false;//是否连网

	public static int window_height;
	public static int window_width;

	public static Activity mAcitvity;//MainActivity实例以备其他页面使用
	public static String discover_down_title;

	/**
	 * 30008 and 30009 are compile-time constants, so their values are copied into each class that
	 * uses them.
	 */
	public static final int TOKEN_EXCEPTION = 30008;//Token exception
	public static final int OTHER_LOGIN = 30009;  //账号在别处登录,需要重新登录
	
	public static String thirdUserName = "";
	public static boolean isLogin = false;
	
	public static boolean isGetToken = false;
	public static String gcmToken = "";
	/**
	 * imei and IMEI are two separate fields, because Java names are case-sensitive.
	 */
	public static String imei;
	public static String IMEI;
}
