package com.jalvivio.enjoywificompact.gloable;

public enum ReqEnum {
	LOGIN,  //用户登陆
	EXIT,   //用户退出
	FEEDBACK,//用户反馈
	TUI_SONG_PAGE,//闪屏推送页面
	REGISTER,//用户注册	
	MODIFY_USER_INFO,//修改个人基本资料用户更新信息
	MODIFY_USER_PASSWORD,//修改用户密码
	CHECK_ENJOY_WIFI_VERSION,//版本更新
	GET_MY_SHARED_WIFI,//获取分享到wifi列表
	GET_REGISTER_CODE,   //获取注册验证码
	RESET_PWD,//重置密码
	RESET_CHECK_CODE,//验证验证码是正确性
	SELECT_COUNTRY,//注册选择国家
	SELECT_LANGUAGE,//注册选择语言
	CHECK_PHONE,//手机注册填写测试服务器是否注册过
	GET_WIFI_LIST,//获取wifi列表
	SHARE_WIFI_ITEM,//分享wifi
	DEL_WIFI_ITEM,//删除分享过的wifi
	JOIN_WIFI_ITEM,//加入wifi发送请求到服务器更新时间(地图刷新)
	GET_WIFI_DETAIL,//获取wifi详细信息
	UPLOAD_WIFI_ITEMS,//上传wifi列表
	UPLOAD_SPEED,//上传wifi测速结果
	GET_OPERATION_INFO, //获取当前可连接的wifi列表
	NOTIFY_DOWN_APK_PROGRESS,  //通知apk下载进度
	GET_PUSH_INFO,    //获取push推送信息
	SHARE_ADD_SCORE,	//成功分享Wi-Fi后加分通知
	GET_MESSAGE_LIST,//获取消息列表
	GET_MESSAGE_LIST_TAG,//获取此时在哪个消息界面tag
	SET_CODE_TIME_CHANGE,//验证验证码倒计时后重新发送
	GET_MESSAGE_DETAIL,//消息详情
	DELETE_ONE_MESSAGE,    //删除一条消息
	GET_USER_INFO,  //刷新获取用户余额
	GET_ACTIVITIES, //获取轮播广告数据
	UPDATE_LOAD_USRE_STATIS,//登陆后上传用户信息【如果已经上传过，则发更新请求】
	UPDATE_FIRST_APP_INFO,  //第一次使用应用上传启动信息
	GET_WIFI_LIST_NEARBY,//获取周边WIFI列表
	GET_WIFI_LIST_NEARBY_ALL,//获取周边WIFI列表
	NOTIFY_TIME_OUT, //通知刷新SSID列表
	REQ_REFRESH_LIST_DONE,//通知刷新列表完成
	NOTIFY_CONNECTED, //通知急速模式心跳更新ssid列表
	SPLASH_PUSH_TIMER,//开机进入主页面
	REFRESH_WIFI_LIST,//刷新wifilist
	MAP_ITEM_CLICK,   //map条目被点击刷新数据
	GET_VERIFY_WIFI_LIST,//获取认证列表数据
	GET_LOCATION,//网络定位得到经纬度
	UPLOAD_GCM_TOKEN,//上传GCMToken
	THIRD_LOGIN,//第三方登录
	NO_NET_FREE_WIFI,//无网络时获取FreeWifi
	THIRD_BIND,//第三方账号绑定
	GET_GENDER,//获取性别
	ENJOY_SIGN,//签到
	GET_SIGN,  //获取签到列表信息
}
