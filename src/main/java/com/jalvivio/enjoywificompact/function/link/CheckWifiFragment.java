/*
 * Runs a staged Wi-Fi check screen: a safety stage and a signal stage each step through four rows
 * with random delays, then a download speed stage shows and caches an average speed. Progress is
 * driven by messages to mHandler: each handled message updates views and posts the next one, in
 * the order CHECK_SAFE1 to CHECK_SAFE4, CHECK_SIGNAL1 to CHECK_SIGNAL5, CHECK_SPEED1,
 * INIT_SPEED_ANIM and FINISH_INIT_ANIM. UPDATE_SPEED then repeats until UPDATE_DONE and
 * TEST_FINISH. initCheckTime must run before a stage's startCheckWifiStat calls, because those
 * read their delays from testTime. The speed stage adds a download thread and a polling thread
 * that share netWorkSpeedInfo, list and average with the handler. The result is kept in the static
 * testMap, so a later visit on the same network shows it without checking again.
 */
package com.jalvivio.enjoywificompact.function.link;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.BaseFragment;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.util.Config;
import com.jalvivio.enjoywificompact.util.Logger;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.SpanUtil;
import com.jalvivio.enjoywificompact.util.Util;
import com.jalvivio.enjoywificompact.util.WiFiAsyncTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/***
 * 体检模块逻辑处理类
 * 
 * **/

public class CheckWifiFragment extends BaseFragment implements View.OnClickListener {
	private String TAG = "CheckWifiFragment";
	private View view;
	/**
	 * Static, so the activity of the last created fragment stays reachable without an instance;
	 * set in onCreateView.
	 */
	private static Activity context;
	/**
	 * Set in onCreateView and returned by getInstnace, so it holds the most recently created
	 * fragment.
	 */
	private static CheckWifiFragment mInstance;
	/**
	 * True until the first check has started; it picks anim_type_first over anim_type for the
	 * opening rotation.
	 */
	private boolean isFrist = true;
	private LinearLayout iv_back_view;
	private RelativeLayout rl_setting_title;
	private TextView tv_title_text;
	private ImageView iv_bt_start_test;
	private ImageView iv_bt_start_out;
	private ImageView iv_bt_start_out_type;
	private TextView tv_link_wifi_name;
	private ImageView iv_wifi_icon_test;
	private ImageView iv_test_refresh;
	private ImageView iv_test_refresh2;
	private ImageView iv_test_refresh3;
	private ImageView iv_test_refresh4;
	private TextView tv_des_test1;
	private TextView tv_des_test2;
	private TextView tv_des_test3;
	private TextView tv_des_test4;
	private TextView tv_check_progress;
	private ImageView iv_test_finish_out;
	private TextView tv_des_test;
	private Animation anim, anim2, anim_type;
	private Animation anim_type_signal;
	private Animation anim_type_first;
	private TextView tv_progress_safe, tv_progress_signal, tv_progress_speed;
	private ImageView iv_safe_icon, iv_signal_icon, iv_speed_icon;
	private LinearLayout ll_tv_checkd;
	private boolean outIvISChecking;
	/**
	 * notifyCount is how many 500 ms progress ticks a stage gets, and currentCount is how many
	 * have fired; initCheckTime resets both.
	 */
	private static int notifyCount = 0;
	private static int currentCount = 0;
	private final static int NOTIFY_PROGRESS = 100;
	private final static int INIT_SPEED_ANIM = 101;
	private final static int FINISH_INIT_ANIM = 102;
	private final static int FIRST_IN_CHECK = 103;
	
	/**
	 * Latest check result, shared by all instances. The connected BSSID maps to itself as a
	 * marker, alongside "speed", "safe" and "average" strings. It is cleared before each write, so
	 * it describes at most one network.
	 */
	public static Map<String, String> testMap = new HashMap<String, String>();

	/**
	 * Created when the fragment is constructed, so it is bound to that thread's looper; every UI
	 * step of the check goes through it.
	 */
	public Handler mHandler = new MyHandler();

	/**
	 * Mean of the current run's speed samples; 0 means no usable speed and selects the no-speed
	 * icon and text.
	 */
	private long average = -1;
	private String[] speedNum = null;
	/**
	 * Speed samples are added on the main thread by UPDATE_SPEED; the polling thread in
	 * updateSpeed reads its size.
	 */
	private List<Long> list = new ArrayList<Long>();
	/**
	 * Gates both the download in MyThread and the polling in updateSpeed; each runs while it is 0.
	 */
	private int isOK = 0;
	private final int UPDATE_SPEED = 105;
	private final int UPDATE_DONE = 0;
	private final int TEST_FINISH = 106;
	private long numberTotal;// 记录每个数相加的总和，然后在求平均值，定期重置为0

	NetWorkSpeedInfo netWorkSpeedInfo = null;
	/**
	 * Latest formatted speed, written by the polling thread and displayed by UPDATE_SPEED.
	 */
	private String showSp = "";
	Thread myThread;
	/**
	 * Seconds elapsed in the polling loop; reaching 10 triggers the slow-network test.
	 */
	private int sumCount;

	/**
	 * Message codes 1 to 10 for the row chain. Together with UPDATE_DONE (0) and the codes from
	 * 100 up, every what value is distinct, so one switch can dispatch them all.
	 */
	private final static int CHECK_SAFE1 = 1;
	private final static int CHECK_SAFE2 = 2;
	private final static int CHECK_SAFE3 = 3;
	private final static int CHECK_SAFE4 = 4;
	private final static int CHECK_SIGNAL1 = 5;
	private final static int CHECK_SIGNAL2 = 6;
	private final static int CHECK_SIGNAL3 = 7;
	private final static int CHECK_SIGNAL4 = 8;
	private final static int CHECK_SIGNAL5 = 9;
	private final static int CHECK_SPEED1 = 10;

	/**
	 * Arguments for startTestNext rather than message codes; they choose which row texts to show.
	 */
	private final int TEST_SIGNAL = 2;
	private final int TEST_SPEED = 3;

	/**
	 * Row delays for the current stage, mapping keys 1 to 4 to a random delay in ms; filled by
	 * initCheckTime.
	 */
	Map<Integer, Integer> testTime = new HashMap<Integer, Integer>();
	/**
	 * Sum of those delays, used to size the progress ticks.
	 */
	int countTime;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.wifi_test_layout, null);
		context = getActivity();
		mInstance = this;
		initView();

		return view;
	}

	/**
	 * 初始化View
	 * */
	@SuppressWarnings("deprecation")
	private void initView() {

		iv_back_view = (LinearLayout) view.findViewById(R.id.iv_back_view);// 返回上一级
		rl_setting_title = (RelativeLayout) view
				.findViewById(R.id.rl_setting_title);// 标题
		tv_title_text = (TextView) view.findViewById(R.id.tv_title_text);// 标题内容
		tv_title_text.setText(R.string.wifi_test_title);
		Util.setStatusBarColor(context, rl_setting_title, 1,
				(int) context.getResources().getDimension(
						R.dimen.edit_item_height));
		// 图片
		iv_bt_start_test = (ImageView) view
				.findViewById(R.id.iv_bt_start_test);// 手动开始测试按钮
		iv_bt_start_out = (ImageView) view.findViewById(R.id.iv_bt_start_out);// 最外侧圆环
		iv_bt_start_out_type = (ImageView) view
				.findViewById(R.id.iv_bt_start_out_type);// 当前体检的内容

		tv_link_wifi_name = (TextView) view
				.findViewById(R.id.tv_link_wifi_name);// 当前已连接的wifi名称
		tv_des_test = (TextView) view.findViewById(R.id.tv_des_test);// 当前连接的wifi描述

		ll_tv_checkd = (LinearLayout) view.findViewById(R.id.ll_tv_checkd);// 体检具体项目的描述
		iv_test_finish_out = (ImageView) view
				.findViewById(R.id.iv_test_finish_out);// 完成体检，状态描述
		iv_wifi_icon_test = (ImageView) view
				.findViewById(R.id.iv_wifi_icon_test);
		iv_test_refresh = (ImageView) view.findViewById(R.id.iv_test_refresh);// 刷新图标
		tv_des_test1 = (TextView) view.findViewById(R.id.tv_des_test1);
		iv_test_refresh2 = (ImageView) view.findViewById(R.id.iv_test_refresh2);
		tv_des_test2 = (TextView) view.findViewById(R.id.tv_des_test2);
		iv_test_refresh3 = (ImageView) view.findViewById(R.id.iv_test_refresh3);
		tv_des_test3 = (TextView) view.findViewById(R.id.tv_des_test3);
		iv_test_refresh4 = (ImageView) view.findViewById(R.id.iv_test_refresh4);
		tv_des_test4 = (TextView) view.findViewById(R.id.tv_des_test4);
		tv_check_progress = (TextView) view
				.findViewById(R.id.tv_check_progress);// 体检的进度

		tv_progress_safe = (TextView) view.findViewById(R.id.tv_progress_safe);
		tv_progress_signal = (TextView) view
				.findViewById(R.id.tv_progress_signal);
		tv_progress_speed = (TextView) view
				.findViewById(R.id.tv_progress_speed);

		iv_safe_icon = (ImageView) view.findViewById(R.id.iv_safe_icon);
		iv_signal_icon = (ImageView) view.findViewById(R.id.iv_signal_icon);
		iv_speed_icon = (ImageView) view.findViewById(R.id.iv_speed_icon);

		// 加载动画
		anim = AnimationUtils.loadAnimation(context, R.anim.wifi_rotate);
		anim2 = AnimationUtils.loadAnimation(context, R.anim.wifi_rotate);
		anim_type = AnimationUtils
				.loadAnimation(context, R.anim.wifi_rotate_out);
		anim_type_signal = AnimationUtils.loadAnimation(context,
				R.anim.wifi_rotate_out_signal);
		anim_type_first = AnimationUtils.loadAnimation(context,
				R.anim.wifi_rotate_out_first);
		// With no connected network, the name and icon are hidden, and initText always auto-starts
		// a check because there is no BSSID to look up.
		if (WifiInfoMgr.connectWifi != null) {
			tv_link_wifi_name.setText(WifiInfoMgr.connectWifi.getSsid());
		} else {
			tv_link_wifi_name.setVisibility(View.INVISIBLE);
			iv_wifi_icon_test.setVisibility(View.INVISIBLE);
		}
		setListerer();
		initText();
		// Cleared here so that a leftover pause flag does not stop the row chain in
		// startCheckWifiStat.
		GloableParams.isPauseHandler = false;
	}

	private void setListerer() {
		iv_back_view.setOnClickListener(this);
		iv_bt_start_test.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration is tied to onResume and onPause, so events only arrive while the fragment
		// is resumed; the check avoids registering twice.
		if (!Controller.eventBus.isRegistered(this)) {
			Controller.eventBus.register(this);
		}
	}

	private void initText() {
		// A result cached for the current BSSID is shown as finished instead of running again; the
		// "average" string in testMap chooses between the speed text and the no-speed text.
		if (WifiInfoMgr.connectWifi != null && testMap.containsKey(WifiInfoMgr.connectWifi
					.getBssid())) {
				iv_test_finish_out.setVisibility(View.VISIBLE); // 显示刷新完成图标
				iv_bt_start_out_type.setVisibility(View.INVISIBLE);
				int speedTest = Integer.valueOf(testMap.get("average")); 
				if (speedTest != 0) {
					tv_des_test.setText(R.string.text_speed_check_finish);
				} else {
					tv_des_test.setText(R.string.text_check_speed_none);

				}
		} else {
			if (mHandler != null) {
				// Otherwise a check starts by itself after 1200 ms through FIRST_IN_CHECK, which
				// uses the same busy guard as the start button.
				mHandler.sendEmptyMessageDelayed(FIRST_IN_CHECK, 1200);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (Controller.eventBus.isRegistered(this)) {
			Controller.eventBus.unregister(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_view:
			CheckWifiActivity.getmInstance().finish();

			break;
		case R.id.iv_bt_start_test:
			// outIvISChecking is set here and cleared only in UPDATE_DONE, so a tap during a run
			// only shows a toast.
			if (!outIvISChecking) {
				outIvISChecking = true;
				startAnimationToTest();
			} else {
				PromptManager.showMyToast(R.string.check_now, context);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 开始测试（内外圆动画旋转）
	 */
	private void startAnimationToTest() {
		initBottomIcon();
		tv_des_test.setVisibility(View.GONE);
		iv_bt_start_out.setVisibility(View.VISIBLE);
		iv_bt_start_out_type.setVisibility(View.VISIBLE);
		ll_tv_checkd.setVisibility(View.VISIBLE);
		iv_test_finish_out.setVisibility(View.INVISIBLE);
		if (isFrist) {
			iv_bt_start_out_type.startAnimation(anim_type_first);
		} else {
			iv_bt_start_out_type.startAnimation(anim_type);
		}
		// doInbackgroud only sleeps 3000 ms in either branch. The check begins in onPostExecute,
		// which draws fresh delays, starts the rotations and posts CHECK_SAFE1 after the first
		// row's delay.
		new WiFiAsyncTask() {

			@Override
			protected void onPostExecute() {
				initCheckTime(4);
				tv_check_progress.setVisibility(View.VISIBLE);
				iv_bt_start_out.startAnimation(anim);
				iv_test_refresh.startAnimation(anim2);
				iv_bt_start_test
						.setBackgroundResource(R.drawable.image_test_wifi_none); // 改变体检中的图标

				startCheckWifiStat(CHECK_SAFE1, 1);
				// Later runs use anim_type for the opening rotation.
				isFrist = false;
			}

			@Override
			protected void doInbackgroud() {
				try {
					if (isFrist) {
						Thread.sleep(3000);
					} else {
						Thread.sleep(3000);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.execute();

	}

	/**
	 * 初始化底部文字
	 * */
	private void initBottomIcon() {
		tv_progress_safe.setVisibility(View.GONE);
		iv_safe_icon.setVisibility(View.VISIBLE);

		tv_progress_signal.setVisibility(View.GONE);
		iv_signal_icon.setVisibility(View.VISIBLE);

		tv_progress_speed.setVisibility(View.GONE);
		iv_speed_icon.setVisibility(View.VISIBLE);
	}

	public static CheckWifiFragment getInstnace() {
		return mInstance;
	}

	/**
	 * 重置体检状态
	 * */
	private void initStatTostart() {
		tv_des_test2.setVisibility(View.VISIBLE);
		tv_des_test3.setVisibility(View.VISIBLE);
		tv_des_test4.setVisibility(View.VISIBLE);
		iv_bt_start_out_type
				.setBackgroundResource(R.drawable.image_test_anquan);
		tv_des_test1
				.setText(GloableParams.context.getResources().getString(
						R.string.tv_check_safe));
		tv_des_test2.setText(GloableParams.context.getResources().getString(
				R.string.connect_to_internet));
		tv_des_test3.setText(GloableParams.context.getResources().getString(
				R.string.no_dns_jack));
		tv_des_test4.setText(GloableParams.context.getResources().getString(
				R.string.no_apr_cheat));
		iv_test_refresh
				.setBackgroundResource(R.drawable.ic_refresh_white);
	}

	private int total_num;

	/**
	 * 检测网络速度，下载完成或超过次数后结束该线程
	 */
	private void updateSpeed() {
		// Counters and samples are reset before the thread starts, so a new run does not mix in
		// samples from an earlier one.
		total_num = 0;
		sumCount = 0;
		list.clear();
		new Thread() {
			@Override
			public void run() {
				Logger.i("开始", "**********开始  netWorkSpeedInfo1*******");
				// Polls once a second until the download reports all bytes or 100 percent, or
				// total_num passes 6.
				while (netWorkSpeedInfo.hadFinishedBytes < netWorkSpeedInfo.totalBytes
						&& netWorkSpeedInfo.downloadPercent < 100
						&& total_num <= 6) {
					Logger.i("----->", "total_num is " + total_num);
					try {
						sleep(1000);
						sumCount++;

					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					showSp = getSpeedShow(netWorkSpeedInfo.speed);
					// At the tenth second, if there are samples and their sum divided by 10 is
					// below 10, the run ends early with average 0. For samples totalling 90, 90 /
					// 10 = 9, so no speed is reported.
					if (sumCount == 10) {
						if (list.size() != 0 && numberTotal / 10 < 10) {
							sumCount = 0;
							average = 0;
							mHandler.sendEmptyMessage(UPDATE_DONE);
							break;
						}

					}
					// Each tick asks the handler to display showSp and record a sample.
					if(mHandler != null){
						mHandler.sendEmptyMessage(UPDATE_SPEED);
					}
				}
				// Sends UPDATE_DONE when the byte count matches the total exactly or the percent
				// is exactly 100, then zeroes hadFinishedBytes.
				if (netWorkSpeedInfo.hadFinishedBytes == netWorkSpeedInfo.totalBytes
						|| netWorkSpeedInfo.downloadPercent == 100
						|| total_num > 6) {
					if(mHandler != null){
						mHandler.sendEmptyMessage(UPDATE_DONE);
					}
					
					Logger.i("------>",
							"总大小" + netWorkSpeedInfo.totalBytes);
					Logger.i("------>", "已完成"
							+ netWorkSpeedInfo.hadFinishedBytes);
					netWorkSpeedInfo.hadFinishedBytes = 0;
				}
			}
		}.start();
	}

	/**
	 * Formats a speed labelled KB/s. Negatives show 0KB/s and values below 1000 show whole KB/s.
	 * From 1000 to 5119 the value is divided by 1000 and shown with one decimal as MB/s, so 2500
	 * gives 2.5MB/s. Values of 5120 or more are capped at 5MB/s.
	 */
	public String getSpeedShow(double number) {
		String showSp = null;
		if (number < 0) {
			showSp = "0KB/s";
		} else if (number >= 0 && number < 1000) {
			showSp = (int) number + "KB/s";
		} else if (number >= 1000 && number < 5120) {
			DecimalFormat df = new DecimalFormat("#.0");
			showSp = df.format((number / 1000)) + "MB/s";
		} else {
			showSp = "5MB/s";
		}
		return showSp;
	}

	/**
	 * 重置 最后一项体检完成的状态
	 * */
	private void setLastCheckStat() {
		tv_check_progress.setText("");
		// The last argument is the length of the number before the percent sign, which is 3 for
		// "100%".
		SpanUtil.setFontSpan(tv_check_progress, "100%",
				("100%").length() - 1);
		iv_test_refresh4.clearAnimation(); // 清除第四项动画
		tv_des_test4.setTextColor(GloableParams.context.getResources()
				.getColor(R.color.enjoy_color_white));
		iv_test_refresh4.setBackgroundResource(R.drawable.ic_check_white); // 改变第四项的检测图标
		ll_tv_checkd.setVisibility(View.INVISIBLE);

		// Resets all four row icons to the refresh image and dims rows 2 to 4, ready for the next
		// stage.
		initViewStat();
	}

	/**
	 * 开始下次体检说明
	 * */
	private void startTestNext(int currentTest) {
		switch (currentTest) {
		case TEST_SIGNAL:
			initSgnalText();
			break;
		case TEST_SPEED:
			initTestSpeedText();
			break;
		default:
			break;
		}
	}

	private void initSgnalText() {
		tv_des_test1.setText(R.string.test_signal_1);
		tv_des_test2.setText(R.string.test_signal_2);
		tv_des_test3.setText(R.string.test_signal_3);
		tv_des_test4.setText(R.string.test_signal_4);
		ll_tv_checkd.setVisibility(View.VISIBLE);

	}

	private void initTestSpeedText() {
		tv_des_test1.setText(R.string.check_now);
		// The speed stage has a single row, so the other three are hidden; initStatTostart shows
		// them again.
		tv_des_test2.setVisibility(View.GONE);
		tv_des_test3.setVisibility(View.GONE);
		tv_des_test4.setVisibility(View.GONE);
		ll_tv_checkd.setVisibility(View.VISIBLE);

	}

	/**
	 * 一轮测试完成，初始化UI
	 * */
	private void initViewStat() {
		iv_test_refresh.setBackgroundResource(R.drawable.ic_refresh_white);
		iv_test_refresh2.setBackgroundResource(R.drawable.ic_refresh_white);
		iv_test_refresh3.setBackgroundResource(R.drawable.ic_refresh_white);
		iv_test_refresh4.setBackgroundResource(R.drawable.ic_refresh_white);

		// Only the first row's icon stays visible; startCheckWifiStat reveals the later rows one
		// at a time.
		iv_test_refresh2.setVisibility(View.INVISIBLE);
		iv_test_refresh3.setVisibility(View.INVISIBLE);
		iv_test_refresh4.setVisibility(View.INVISIBLE);

		tv_des_test2.setTextColor(GloableParams.context.getResources()
				.getColor(R.color.enjoy_color_white_half));
		tv_des_test3.setTextColor(GloableParams.context.getResources()
				.getColor(R.color.enjoy_color_white_half));
		tv_des_test4.setTextColor(GloableParams.context.getResources()
				.getColor(R.color.enjoy_color_white_half));

	}

	/**
	 * 延时发送下一项体检消息
	 */
	private void startCheckWifiStat(int stat, int item) {
		// Posts stat after the delay drawn for item. item must be a key of testTime (1 to 4 after
		// initCheckTime(4)); a missing key gives null, and unboxing it throws.
		Message message = new Message();
		message.what = stat;
		if(mHandler != null){
			mHandler.sendMessageDelayed(message, testTime.get(item));
		}
	}

	/**
	 * Draws count random delays of 0 to 3999 ms for rows 1 to count and splits their sum into 500
	 * ms progress ticks. If the delays sum to 6000, notifyCount is 12 and NOTIFY_PROGRESS shows
	 * 8%, 16% and so on up to 96%.
	 */
	public void initCheckTime(int count) {
		testTime.clear();
		countTime = 0;
		for (int i = 0; i < count; i++) {
			Random rand = new Random();
			int time = rand.nextInt(4000);
			countTime += time;
			testTime.put(i + 1, time);
		}
		notifyCount = 0;
		currentCount = 0;
		notifyCount = countTime / 500;
		tv_check_progress.setVisibility(View.VISIBLE);
		tv_check_progress.setText("1%");

		Message message = new Message();
		message.what = NOTIFY_PROGRESS;
		if(mHandler != null){
			mHandler.sendMessageDelayed(message, 500);
		}
		
	}

	/**
	 * Row step: marks currView as checked, starts the spinner on the next row, brightens tv and
	 * posts stat after item's delay. When GloableParams.isPauseHandler is set, it returns without
	 * posting, which halts the chain.
	 */
	private void startCheckWifiStat(int stat, int item, ImageView currView,
			ImageView newxtView, TextView tv) {

		if (GloableParams.isPauseHandler) {
			return;
		} else {
			if(mHandler != null){
				currView.clearAnimation();
				currView.setBackgroundResource(R.drawable.ic_check_white);
				newxtView.setVisibility(View.VISIBLE);
				newxtView.startAnimation(anim2);

				tv.setTextColor(GloableParams.context.getResources().getColor(
						R.color.enjoy_color_white));
				Message message = new Message();
				message.what = stat;
				mHandler.sendMessageDelayed(message, testTime.get(item));
			}
			
		}
	}

	/**
	 * Only events whose tag equals TAG pass the filter, and the switch handles no request tags, so
	 * matching events lead to no action.
	 */
	public void onEventMainThread(HContext event) {
		if (event.tag.equals(TAG)) {
			switch (event.rquest_tag) {
			default:
				break;
			}
		}
	}

	/**
	 * Builds a new endless rotation about the view's centre. It turns once per second at constant
	 * speed after a 200 ms start offset, separate from the XML animations.
	 */
	public void startRotateAnim(ImageView iv) {
		RotateAnimation anim = new RotateAnimation(0.0f, 359.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(1000);
		anim.setStartOffset(200);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setInterpolator(new LinearInterpolator());

		iv.startAnimation(anim);
	}

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Ends a run: shows the average, stops the rotations and clears the busy flag so that
			// a new check can start. The result is written to testMap for the connected network,
			// and only a nonzero average gets the bottom speed text. TEST_FINISH is then posted
			// with no delay.
			case UPDATE_DONE:
				tv_check_progress.setText("");
				SpanUtil.setFontSpan(tv_check_progress, average + "KB/s",
						(average + "KB/s").length() - 4);

				iv_test_refresh.clearAnimation();
				iv_test_finish_out.setVisibility(View.VISIBLE); // 显示刷新完成图标
				iv_bt_start_out.clearAnimation(); // 外侧圆圈清除动画
				outIvISChecking = false;
				iv_bt_start_out_type.setVisibility(View.INVISIBLE);
				if (average == 0) {
					iv_speed_icon
							.setBackgroundResource(R.drawable.speed_none);

					String len = average + "KB/s";
					testMap.clear();
					if (WifiInfoMgr.connectWifi != null) {
						testMap.put(WifiInfoMgr.connectWifi.getBssid(),
								WifiInfoMgr.connectWifi.getBssid());
					}
					
					testMap.put("speed", len);
					testMap.put("safe", "100%");
					testMap.put("average", "" + average);
					tv_progress_speed.setText("");

				} else {
					tv_progress_speed.setVisibility(View.VISIBLE);
					iv_speed_icon.setVisibility(View.GONE);
					String len = average + "KB/s";
					testMap.clear();
					if (WifiInfoMgr.connectWifi != null) {
						testMap.put(WifiInfoMgr.connectWifi.getBssid(),
								WifiInfoMgr.connectWifi.getBssid());
					}
					testMap.put("speed", len);
					testMap.put("safe", "100%");
					testMap.put("average", "" + average);
					tv_progress_speed.setText("");
					SpanUtil.setFontSpan(tv_progress_speed, len,
							len.length() - 4);
				}
				Message msg_finish = new Message();
				msg_finish.what = TEST_FINISH;
				if(mHandler != null){
					mHandler.sendMessageDelayed(msg_finish, 0);
				}
				break;
			case FIRST_IN_CHECK:
				if (!outIvISChecking) {
					outIvISChecking = true;
					startAnimationToTest();
				} else {
					PromptManager.showMyToast(R.string.check_now, context);
				}

				break;
			// SAFE
			case CHECK_SAFE1:
				// Safety stage: each code finishes the previous row and schedules the next code
				// after the next row's delay, keyed 2 to 4.
				startCheckWifiStat(CHECK_SAFE2, 2, iv_test_refresh,
						iv_test_refresh2, tv_des_test);
				break;

			case CHECK_SAFE2:
				startCheckWifiStat(CHECK_SAFE3, 3, iv_test_refresh2,
						iv_test_refresh3, tv_des_test2);
				break;

			case CHECK_SAFE3:
				startCheckWifiStat(CHECK_SAFE4, 4, iv_test_refresh3,
						iv_test_refresh4, tv_des_test3);
				break;

			// The fourth row ends the stage: the safety total is set to 100%, and the signal stage
			// starts one second later.
			case CHECK_SAFE4:
				setLastCheckStat();
				tv_progress_safe.setVisibility(View.VISIBLE);
				iv_safe_icon.setVisibility(View.GONE);
				tv_progress_safe.setText("");
				SpanUtil.setFontSpan(tv_progress_safe, "100%");
				Message message = new Message();
				message.what = CHECK_SIGNAL1;
				if(mHandler != null){
					mHandler.sendMessageDelayed(message, 1000);
				}
				
				break;

			// Starts the signal stage. The type image rotates and is swapped after the 1500 ms
			// task, new delays are drawn, and the same four-row chain runs through CHECK_SIGNAL2
			// to CHECK_SIGNAL5.
			case CHECK_SIGNAL1:
				iv_bt_start_out_type.startAnimation(anim_type_signal);
				new WiFiAsyncTask() {

					@Override
					protected void onPostExecute() {
						iv_bt_start_out_type
								.setBackgroundResource(R.drawable.image_test_xinhao);
					}

					@Override
					protected void doInbackgroud() {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.execute();
				// Also resets the progress ticks, so the counter restarts at 1% for this stage.
				initCheckTime(4);
				startTestNext(TEST_SIGNAL);
				iv_test_refresh.startAnimation(anim2);
				startCheckWifiStat(CHECK_SIGNAL2, 1);

				break;

			case CHECK_SIGNAL2:
				startCheckWifiStat(CHECK_SIGNAL3, 2, iv_test_refresh,
						iv_test_refresh2, tv_des_test);
				break;

			case CHECK_SIGNAL3:
				startCheckWifiStat(CHECK_SIGNAL4, 3, iv_test_refresh2,
						iv_test_refresh3, tv_des_test2);
				break;

			case CHECK_SIGNAL4:
				startCheckWifiStat(CHECK_SIGNAL5, 4, iv_test_refresh3,
						iv_test_refresh4, tv_des_test3);
				break;

			case CHECK_SIGNAL5:
				setLastCheckStat();
				tv_progress_signal.setVisibility(View.VISIBLE);
				iv_signal_icon.setVisibility(View.GONE);
				tv_progress_signal.setText("");
				SpanUtil.setFontSpan(tv_progress_signal, "100%");
				Message message0 = new Message();
				message0.what = CHECK_SPEED1;
				if(mHandler != null){
					mHandler.sendMessageDelayed(message0, 1000);
				}
				break;

			// The speed stage has no row chain. After one second INIT_SPEED_ANIM shows 0KB/s, and
			// one second later FINISH_INIT_ANIM starts the download.
			case CHECK_SPEED1:
				iv_bt_start_out_type.startAnimation(anim_type_signal);
				new WiFiAsyncTask() {

					@Override
					protected void onPostExecute() {
						iv_bt_start_out_type
								.setBackgroundResource(R.drawable.image_test_cesu);
					}

					@Override
					protected void doInbackgroud() {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.execute();

				startTestNext(TEST_SPEED);
				iv_test_refresh.startAnimation(anim2);
				if(mHandler != null){
					mHandler.sendEmptyMessageDelayed(INIT_SPEED_ANIM, 1000);
				}
				
				break;

			case NOTIFY_PROGRESS:
				currentCount++;
				// Each tick adds the integer step 100 / notifyCount. With 12 ticks the step is 8
				// and the last value is 96%. The chain stops when currentCount reaches
				// notifyCount.
				int count = (100 / notifyCount) * currentCount;
				tv_check_progress.setText("");
				SpanUtil.setFontSpan(tv_check_progress, count + "%", (count
						+ "%").length() - 1);

				if (currentCount != notifyCount) {
					Message message2 = new Message();
					message2.what = NOTIFY_PROGRESS;
					if(mHandler != null){
						mHandler.sendMessageDelayed(message2, 500);
					}
					
				}
				break;

			case INIT_SPEED_ANIM:
				tv_check_progress.setText("");
				long InitSpeed = 0;
				SpanUtil.setFontSpan(tv_check_progress, InitSpeed + "KB/s",
						(InitSpeed + "KB/s").length() - 4);
				sendEmptyMessageDelayed(FINISH_INIT_ANIM, 1000);
				break;

			case FINISH_INIT_ANIM:
				// A new NetWorkSpeedInfo is made for each run and must exist before either thread
				// starts. The download thread fills it and the polling thread reads it.
				netWorkSpeedInfo = new NetWorkSpeedInfo();
				myThread = new MyThread();
				myThread.start();
				if (isOK == 0) {
					updateSpeed();
				}
				break;

			case UPDATE_SPEED:
				
				tv_check_progress.setText("");
				// The number before the unit is split off, so the span length leaves out the
				// four-character unit.
				if (showSp.contains("KB/s")) {
					speedNum = showSp.split("KB/s");
					SpanUtil.setFontSpan(tv_check_progress, speedNum[0]
							+ "KB/s", (speedNum[0] + "KB/s").length() - 4);
				} else {
					speedNum = showSp.split("MB/s");
					SpanUtil.setFontSpan(tv_check_progress, speedNum[0]
							+ "MB/s", (speedNum[0] + "MB/s").length() - 4);
				}

				// numberTotal is rebuilt from every stored sample, and kept for the tenth-tick check
				// of updateSpeed, so average is the mean of all samples so far. For 300, 500 and
				// 400 that is 1200 / 3 = 400.
				list.add(netWorkSpeedInfo.speed);
				numberTotal = 0;
				for (long numberLong : list) {
					numberTotal += numberLong;
				}

				if (list.size() != 0) {
					average = numberTotal / list.size();

				}

				break;

			case TEST_FINISH:
				tv_check_progress.setVisibility(View.GONE);
				ll_tv_checkd.setVisibility(View.INVISIBLE);
				tv_des_test.setVisibility(View.VISIBLE);
				// A zero average picks the no-speed icon and text; then the rows are reset for the
				// next run.
				if (average == 0) {
					iv_bt_start_test
							.setBackgroundResource(R.drawable.check_no_speed_icon);
					tv_des_test.setText(R.string.text_check_speed_none);
				} else {
					iv_bt_start_test
							.setBackgroundResource(R.drawable.image_test_finish);
					tv_des_test.setText(R.string.text_speed_check_finish);
				}
				initStatTostart();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Runs the download into netWorkSpeedInfo off the main thread; any exception is printed and
	 * not passed on.
	 */
	class MyThread extends Thread {
		volatile boolean stop = false;

		@Override
		public void run() {
			try {
				if (isOK == 0) {
					Logger.i("开始", "**********开始  ReadFile*******");
					ReadFile.getFileFromUrl(Config.TEST_SPEED_URL,
							netWorkSpeedInfo, stop);
				}
				if (isOK == 1) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
