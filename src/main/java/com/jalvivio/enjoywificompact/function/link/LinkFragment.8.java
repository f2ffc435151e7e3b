package com.jalvivio.enjoywificompact.function.link;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalvivio.enjoywificompact.BaseFragment;
import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.cache.CacheManager;
import com.jalvivio.enjoywificompact.db.bean.PushInfo;
import com.jalvivio.enjoywificompact.function.mine.FeedbackActivity;
import com.jalvivio.enjoywificompact.function.mine.WebViewContainer;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.util.AnimateFirstDisplayListener;
import com.jalvivio.enjoywificompact.util.DesPlus;
import com.jalvivio.enjoywificompact.util.Logger;
import com.jalvivio.enjoywificompact.util.PhoneStateUtil;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.util.StatiesUtil;
import com.jalvivio.enjoywificompact.util.WiFiAsyncTask;
import com.jalvivio.enjoywificompact.view.widget.CustomEditText;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import pulltorefreshlistview.widget.extend.PullToRefreshListView;

public class LinkFragment extends BaseFragment {
	public static PullToRefreshListView mListView;

	public static WifiListViewAdapter mAdapter = null;

	public static Activity mActivity;

	private static boolean isOpeningGprsing = false;

	private static WiFiAsyncTask doCheckNetWork = null;

	private static int popHeight = 0;
	private static int Height = 0;
	private static int headHeight = 0;
	public static boolean isWifiSwitchOn = false;
	private static String checkNetSSID = null;
	public static RelativeLayout rlHead = null;

	public static boolean is_password_wrong = false;
	public static boolean is_show_banner = true;
	public static WifiManager mWifiManager;

	static DesPlus desPlus = new DesPlus();
	boolean GET_IP;
	ViewPager findvp;
	boolean isWrongPass;

	private static WifiAdmin mWifiAdmin;

	private void setGetDefaultText(final TextView itemback,Map<String,String> mapitemText,ImageView iv_check_box) {
		if(mapitemText != null  && mapitemText.size() > 0 && mapitemText.containsKey("tv_item_text_dialog")){
			itemback.setVisibility(View.VISIBLE);
			itemback.setText(mapitemText.get("tv_item_text_dialog"));
		}else{
			// INVISIBLE keeps the layout space for text and check box when no text is given.
			itemback.setVisibility(View.INVISIBLE);
			iv_check_box.setVisibility(View.INVISIBLE);
		}
	}

	private void setGetDefaultItemColor(final TextView itemback, Map<String, String> map_itemTextColor) {
		if(map_itemTextColor != null  && map_itemTextColor.size() > 0 &&  map_itemTextColor.containsKey(GloableParams.item_dialog_text_color)){
			String itembackColor = map_itemTextColor.get(GloableParams.item_dialog_text_color);
			// Color.parseColor throws IllegalArgumentException unless the value is #RRGGBB,
			// #AARRGGBB or a known color name.
			int intitembackColor = Color.parseColor(itembackColor);
			itemback.setTextColor(intitembackColor);

		}else {
			// Resources are read only while the fragment is attached.
			if(isAdded()) itemback.setTextColor(mActivity.getResources().getColor(R.color.text_color_gray));
		}
	}

	private void setGetDefaultIcon(ImageView itemIconIv,Map<String,String> mapitemicon) {
		if(mapitemicon != null  && mapitemicon.size() > 0 && mapitemicon.containsKey(GloableParams.item_dialog_image)){
			itemIconIv.setVisibility(View.VISIBLE);
			String itemIcon = mapitemicon.get(GloableParams.item_dialog_image);
			GloableParams.imageloader.displayImage(itemIcon,itemIconIv, GloableParams.cacheoption, new AnimateFirstDisplayListener());
		}else{
			itemIconIv.setVisibility(View.GONE);
		}
	}

	private void setDrawableRight(final CustomEditText editWifiPassword,int image_drawable) {
		if(isAdded()) {
			Drawable drawable = getResources().getDrawable(image_drawable);
			// setCompoundDrawables draws nothing without bounds, unlike the WithIntrinsicBounds
			// variant.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight()); //设置边界
			editWifiPassword.setCompoundDrawables(null, null, drawable, null);//画在右边
		}
	}

	public static void initScroll(final int witchPop, final boolean isShowDrawer) {
		mListView.smoothScrollToPosition(0, 0);

		new WiFiAsyncTask() {

			@Override
			protected void doInbackgroud() {
				try {
					// Waits 200 ms so the scroll started above runs before rows are measured in
					// onPostExecute.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute() {
				// With no child at index 1, popHeight keeps its previous value.
				if (mListView.getChildAt(1) != null) {
					measureViewHeight();
					headHeight = rlHead.getHeight();
					String BRAND = Build.BRAND;
					Logger.i("----->","手机品牌："+BRAND.toLowerCase());
					if (Build.VERSION.SDK_INT>=19) {
						if(BRAND.toLowerCase().contains("samsung")){
							// Height minus the first row's height minus the header, plus 5. On API
							// 19+ Samsung devices the status bar height is also subtracted.
							// Example: 1920 - 200 - 150 - 75 + 5 = 1500; without the status bar
							// term it is 1575.
							popHeight = Height - mListView.getChildAt(1).getHeight() - headHeight - GloableParams.sbar_height + 5;
						}else {
							popHeight = Height - mListView.getChildAt(1).getHeight() - headHeight + 5;
						}
					} else {
						popHeight = Height - mListView.getChildAt(1).getHeight() - headHeight
								+ 5;
					}

				}

				// Cases 0, 1, 2 and 4 behave the same. Case 3 stores the flag but leaves the
				// drawer state alone. Any other value does nothing.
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

	private Handler mHandler = new MyHandler(this);

	boolean iswrong_show = false;

	public static void setRefreshHeadOff() {
		if (mListView !=null){
			mListView.getListHeaderView().close(3);
		}

	}
	public static void setRefreshHeadOn() {
		if (mListView !=null){
			mListView.getListHeaderView().close(0);
		}
	}

	/**
	 *pagerview的适配器
	 */
	class FindPagerAdapter extends PagerAdapter {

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

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			// Removed pages go into mViewCache and are reused in instantiateItem, so one inflated
			// layout serves many positions.
			View contentView = (View) object;
			view.removeView(contentView);
			mViewCache.add(contentView);
		}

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
				// Reused views get fresh listeners and texts below, so nothing from the previous
				// PushInfo is kept.
				item_view = mViewCache.removeFirst();
				holder = (ViewHolder) item_view.getTag();

			}
			item_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// This one URL opens a fixed in-app page. Every other URL is passed through
					// unchanged.
					if(pushInfo.getUrl().equals("http://pointsmall.com")){
						Intent mIntent = new Intent(getActivity(), WebViewContainer.class);
						mIntent.putExtra("notify_url", "http://wifi.app.example/v1/web/pointsMall");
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
						// is_show_banner, and drops pending posts of runnables.
						findvp.setVisibility(View.GONE);
						is_show_banner = false;
						mHandler.removeCallbacks(runnables);

				}
			});

			// The close button follows the pager's current visibility at creation time.
			if(findvp.getVisibility() == View.VISIBLE){
				holder.push_close.setVisibility(View.VISIBLE);
			}else {
				holder.push_close.setVisibility(View.GONE);
			}
			CacheManager.imageCache.put(pushInfo.getId(),holder.iv_image_bg);
			holder.text_head.setText(pushInfo.getTitle());
			holder.text_head_to.setText(pushInfo.getSubtitle());
			if(pushInfo.getPicUrl()!=null){
				holder.ll_push_bg.setBackgroundDrawable(null);
			}else{
				if(isAdded()) holder.ll_push_bg.setBackgroundColor(mActivity.getResources().getColor(R.color.item_color_trans));
			}
			// -1, -1 is MATCH_PARENT for both width and height.
			view.addView(item_view, -1, -1);
			return item_view;
		}
	}

	static Timer timerAdapter;
	Timer timer;
	private class ViewHolder {
		public TextView text_head;
		public TextView text_head_to;
		public LinearLayout push_close;
		public LinearLayout ll_push_bg;
		public ImageView iv_image_bg;
	}

	/**
	 * A cancelled java.util.Timer cannot schedule again, and these fields are not cleared. A new
	 * Timer is needed before reuse.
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
	 * Stops both timers, resets the adapter's connect state with net type -1, then posts message
	 * 700.
	 */
	private void cancleConnect() {
		timerCancel();
		mAdapter.isBackState(false);
		mAdapter.setNetType(-1);
		mHandler.sendEmptyMessage(700);
	}

	private int rate_us;
	private void initRateDialog() {
		// The counter goes 0→1→2→3 over the first calls. On the call that reads 3 it stores 4 and
		// shows the dialog, so the dialog appears once, on the fourth call, and never again.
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
						// Uses the Play Store app directly when installed, otherwise a view intent
						// on the store URL. Any failure, including ActivityNotFoundException from
						// moveToGooglePlay, ends in a toast.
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

	private boolean wifiNoScan(String bssid) {
		boolean res = false;
		// 先进行扫描
		mWifiAdmin.startScan(mActivity);
		List<ScanResult> tmpList = mWifiAdmin.getWifiList();
		if (tmpList != null && tmpList.size() != 0) {
			for (int i = 0; i < tmpList.size(); i++) {
				ScanResult sRes = tmpList.get(i);
				// Returns true only when the BSSID is in the list read right after startScan. A
				// null BSSID or an empty list gives false.
				if (bssid != null && bssid.equals(sRes.BSSID)) {
					res = true;
					break;
				}
			}
		}
		return res;
	}

	public static void setWifiPassword(WifiInfoMgr.EnjoyWifiInfo enjoyWifiInfo) {
		// Saved credentials use three keys per BSSID: the BSSID itself as a presence marker,
		// BSSID+":time" holding the save time in ms, and BSSID+":type" holding the
		// DesPlus-encrypted password. An older entry is removed first, so each BSSID keeps only
		// the latest save.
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

	public static void delWifiPassword(WifiInfoMgr.EnjoyWifiInfo enjoyWifiInfo) {
		// The marker key decides whether anything is stored. An empty default means no entry, and
		// then nothing is removed.
		String bssid = SpUtil.getSp().getString(enjoyWifiInfo.bssid,"");
		if(!bssid.equals("")){
			SpUtil.remove(enjoyWifiInfo.bssid);
			SpUtil.remove(enjoyWifiInfo.bssid + ":time");
			SpUtil.remove(enjoyWifiInfo.bssid + ":type");
		}
	}

	public static void getWifiPassword(WifiInfoMgr.EnjoyWifiInfo enjoyWifiInfo) {
		// With no stored ":type" value, enjoyWifiInfo.password is left as it was.
		String type = SpUtil.getSp().getString(enjoyWifiInfo.bssid+":type","");
		if(!type.equals("")){
			enjoyWifiInfo.password = desPlus.decrypt(type);

		}
	}

	public void moveToGooglePlay() throws ActivityNotFoundException {

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalvivio.enjoywificompact"));

		// The explicit class makes this throw if that activity is absent, and callers catch it.
		browserIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");

		browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(browserIntent);
	}
	public String getOperationTitle(WifiOperationInfo operationInfo) {
		// For Indonesian, titleyn is used. A null or empty title gives "".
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
				boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				// One-shot flag: it is cleared after the first connectivity broadcast, whether or
				// not a network came up. The check task runs only when connectivity is present.
				if (isOpeningGprsing) {
					if (!noConnectivity) {
						mHandler.sendEmptyMessage(100);// 有网络
						checkNetSSID = "NETWORK";
						doCheckNetWork.execute();
					}
					isOpeningGprsing = false;
				}
			}
		}
	}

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
					// Messages 410, 411 and 412 go to mWifiHandler for associated, authenticating
					// and completed. GET_IP becomes true only on COMPLETED, which also clears
					// isWrongPass.
					if (state == SupplicantState.ASSOCIATED) {
						stateString = "正在连接...";
						mWifiHandler.sendEmptyMessage(410);
					} else if (state.toString().equals("AUTHENTICATING")) {
						stateString = "正在验证";
						mWifiHandler.sendEmptyMessage(411);
					} else if (state == SupplicantState.ASSOCIATING) {
						GET_IP = false;
						stateString = "正在连接1...";
					} else if (state == SupplicantState.COMPLETED) {
						GET_IP = true;
						isWrongPass =false;
						if (info != null) {
							stateString = "正在获取ip地址" + info.getSSID();
						}
						mWifiHandler.sendEmptyMessage(412);
					} else if (state == SupplicantState.DISCONNECTED) {
						if (info != null) {
							stateString = "已断开1" + info.getSSID();
						}
					} else if (state == SupplicantState.DORMANT) {
						stateString = "暂停活动";

					} else if (state == SupplicantState.FOUR_WAY_HANDSHAKE) {
						GET_IP = false;
						// Reads the connection info again here; doDeleteWifi gets this second
						// value.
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
					Logger.i("TAG=====",stateString);
					// An error extra of 1 equals WifiManager.ERROR_AUTHENTICATING, a rejected
					// password. A missing extra reads as 0.
					int netWorkId = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
					if(netWorkId == 1){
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
	private void showWrongInput(WifiInfoMgr.EnjoyWifiInfo itemWifiInfo) {
			// Prompts only while is_password_wrong is false, then sets it, so repeated failures
			// show one toast. Types 0, 1, 5 and 6 reopen password input and drop the saved
			// password; other types only get the toast.
			if (itemWifiInfo != null && !is_password_wrong) {
				PromptManager.showMyToast(R.string.pass_is_wrong, mActivity);
				if (itemWifiInfo.type == 1
						|| itemWifiInfo.type == 0) {
					showPasswordInput(itemWifiInfo);
					delWifiPassword(itemWifiInfo);
					iswrong_show = true;
				}else if(itemWifiInfo.type == 5 || itemWifiInfo.type == 6){

					iswrong_show = true;

					showPasswordInput(itemWifiInfo);

					delWifiPassword(itemWifiInfo);

				}
				is_password_wrong = true;

			}
			// Runs for every call, including a null item or a repeat failure.
			cancleConnect();
			updateWifiInfoLocal();
	}

}
