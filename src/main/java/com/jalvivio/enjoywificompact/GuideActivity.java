/*
 * Shows a swipeable welcome pager and, once the user accepts, records that the guide was seen and
 * opens MainActivity. The launching intent picks the mode. With is_tui_song set, the pages are
 * images loaded from the JSON entries of splash_list, and tapping any image goes straight on.
 * Otherwise three fixed layouts are shown, with either an agreement checkbox and disclaimer link
 * or, when guide is set, only a close button. GuidePageChangeListener keeps lastPosition current
 * for swipe statistics, and isComingMain reads it to report which page the user left from.
 */
package com.jalvivio.enjoywificompact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.jalvivio.enjoywificompact.util.AnimateFirstDisplayListener;
import com.jalvivio.enjoywificompact.util.Logger;
import com.jalvivio.enjoywificompact.util.SpUtil;
import com.jalvivio.enjoywificompact.util.SpanUtil;
import com.jalvivio.enjoywificompact.util.StatiesUtil;
import com.jalvivio.enjoywificompact.view.widget.DisclaimersActivity;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GuideActivity extends Activity{
	
	
	private static final String TAG = "GuideActivity";
	private Context context;
	/**
	 * Index of the page last seen by onPageScrolled; it starts at 0, the first page, and
	 * initAppPage reads it when the user leaves.
	 */
	private int lastPosition;
	/**
	 * True when the guide extra asks for view-only mode: the agreement panel is hidden and the
	 * close button only finishes this activity.
	 */
	private boolean guide_page;
	//向导页
	private View.OnClickListener Button_OnClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// In splash mode there is no agreement checkbox to read, so a tap always proceeds;
			// otherwise the checkbox's current state decides, and unchecked means nothing happens.
			if(!is_tui_song){
				CheckBox cbox = (CheckBox) mActivity.findViewById(R.id.agree_checkBox);
				isComingMain(cbox.isChecked());
			}else{
				isComingMain(true);
			}
		}
	};
	
	private View.OnClickListener Disclaimer_OnClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			seeDisclaimer();
		}
	};
	/**
	 * Selects splash mode; read from the intent in onCreate, then used by the click handler and by
	 * the adapter for page count and content.
	 */
	private boolean is_tui_song;
	private Activity mActivity;
	/**
	 * Filled only in splash mode; each entry is a JSON string whose url field names the image for
	 * that page.
	 */
	private ArrayList<String> listSUrls;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enjoy_wifi_activity_guide);
		ViewPager viewPager=(ViewPager) findViewById(R.id.guidePages);
		context = getApplicationContext();
		mActivity = this;
		Intent intent = getIntent();
		// Both extras default to false, so a plain launch shows the three fixed pages with the
		// agreement panel.
		is_tui_song = intent.getBooleanExtra("is_tui_song", false);
		guide_page = intent.getBooleanExtra("guide", false);
		// In splash mode the intent must carry splash_list, because getCount calls size() on it;
		// initView is skipped, so the agreement widgets get no listeners.
		if(is_tui_song){
			listSUrls = intent.getStringArrayListExtra("splash_list");
		}else{
			initView();
		}
		// The adapter is attached only after is_tui_song and listSUrls are set, since getCount
		// reads them as soon as it is attached.
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}
	private void initView() {
		Button btn_dis_guide = (Button) findViewById(R.id.btn_dis_guide);//点开向导界面底部关闭菜单
		RelativeLayout _guider = (RelativeLayout) findViewById(R.id.rl_temp_view);
		// rl_temp_view holds the agreement panel; in guide mode no preference is written and no
		// statistics are sent before finishing.
		if(guide_page){
			_guider.setVisibility(View.GONE);
			btn_dis_guide.setVisibility(View.VISIBLE);
			btn_dis_guide.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}else{// 同意并使用
			_guider.setVisibility(View.VISIBLE);
			Button btn = (Button) findViewById(R.id.agree_button);
			btn.setOnClickListener(Button_OnClickListener);
			TextView tv = (TextView) findViewById(R.id.disclaimers);
			tv.setOnClickListener(Disclaimer_OnClickListener);
			final CheckBox cboxs = (CheckBox) findViewById(R.id.agree_checkBox);
			cboxs.setOnClickListener(new View.OnClickListener() {
				// Tracks the checked state itself and starts at true, assuming the box starts
				// checked; each click flips it and then forces the box to match, so the box and
				// the agree button's background and text color stay in step.
				boolean isSelected = true;
				@Override
				public void onClick(View v) {
					Button bt = (Button) findViewById(R.id.agree_button);
					if(isSelected){
						isSelected = false;
						cboxs.setChecked(false);
						bt.setBackgroundResource(R.drawable.bt_orange_presseds);
						bt.setTextColor(getResources().getColor(R.color.enjoy_text_menu_gray));
					}else{
						isSelected = true;
						cboxs.setChecked(true);
						bt.setBackgroundResource(R.drawable.btn_orange_right_pressed_no);
						bt.setTextColor(getResources().getColor(R.color.bt_agree_text));
					}
				}
			});
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		//Facebook
		AppEventsLogger.activateApp(this);
		// Analytics sessions open here and close in onPause; the page name passed to onPageStart
		// matches the one passed to onPageEnd.
		MobclickAgent.onPageStart("GuideActivity"); 
		MobclickAgent.onResume(this);//放在每个 Activity 的 onResume()方法里 
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
		MobclickAgent.onPageEnd("GuideActivity"); 
		MobclickAgent.onPause(this);//放在每个 Activity 的 onPause()方法的末尾
	}


	/**
	 * Opens DisclaimersActivity on top of this one with type 0, so coming back leaves the
	 * agreement panel as it was.
	 */
	private void seeDisclaimer() {
		Intent mIntent=new Intent();
		mIntent.putExtra("type", 0);
		mIntent.setClass(this, DisclaimersActivity.class);
		startActivity(mIntent);
	}

	/**
	 * When checked, it marks the guide as done, reports the current page, opens MainActivity and
	 * finishes, so back does not return here.
	 */
	private void isComingMain(boolean isChecked) {
		if (isChecked) {
			setGuided();
			initAppPage();
			Intent mIntent = new Intent();
			mIntent.setClass(this, MainActivity.class);
			startActivity(mIntent);
			finish();
		}
	}
	/**
	 * Maps lastPosition to a page statistic: 0 to page 1, 1 to page 2, and any other index,
	 * including splash pages past the third, to page 3.
	 */
	private void initAppPage() {
		if (lastPosition == 0) {
			StatiesUtil.inAppPage1(mActivity);
		}else if(lastPosition == 1){
			StatiesUtil.inAppPage2(mActivity);
		}else{
			StatiesUtil.inAppPage3(mActivity);
		}
	}
	private void setGuided() {
		SharedPreferences settings = getSharedPreferences("wifi_pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Stores the string "false", not a boolean, under guide_activity in wifi_pref; commit
		// writes it synchronously before MainActivity starts.
		editor.putString("guide_activity", "false");
		editor.commit();
	}
	
	
	private class GuidePageAdapter extends PagerAdapter{

		
		
		@Override
		public int getCount() {
			// Three fixed pages normally; in splash mode one page per splash_list entry, so an
			// empty list gives no pages.
			return !is_tui_song ? 3 : listSUrls.size();
			
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return view == object;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		@Override
		public Object instantiateItem(View container, int position) {
			
			View view=null;
			if(!is_tui_song){
			// Any position from 2 upward falls to the last branch, which inflates viewpager_page4.
			if(position==0){
				 view=View.inflate(context, R.layout.viewpager_page1, null);
				 TextView  tv_first_title = (TextView) view.findViewById(R.id.tv_first_title);
				 TextView  tv_first_content = (TextView) view.findViewById(R.id.tv_first_content);
				 String str = mActivity.getResources().getString(R.string.to_enjoy_more);
				 String content = mActivity.getResources().getString(R.string.enjoy_more_content);
				 // The fixed character indices passed to SpanUtil, such as 9 and 13 here, are tied
				 // to the wording of these string resources.
				 SpanUtil.addForeColorSpan(tv_first_title, 9, 13, str, mActivity);
				 SpanUtil.addForeColor(tv_first_content, 4, 14, content, mActivity);
			}else if(position==1){
				 view=View.inflate(context, R.layout.viewpager_page2, null);
				 TextView  tv_second_title = (TextView) view.findViewById(R.id.tv_second_title);
				 String str = mActivity.getResources().getString(R.string.to_share_easy);
				 SpanUtil.addForeColorSpan(tv_second_title, 9, 15, str, mActivity);
			}else{
				 view=View.inflate(context, R.layout.viewpager_page4, null);
				 TextView  tv_three_title = (TextView) view.findViewById(R.id.tv_three_title);
				 String str = mActivity.getResources().getString(R.string.to_connect_fast);
				 SpanUtil.addForeColorSpan(tv_three_title, 10, 17, str, mActivity);
			}
			}else{
				// The entry is parsed as JSON at this point; its url is loaded into a new
				// ImageView, and a tap on the image acts like the agree button.
				String jsonStr = listSUrls.get(position);
				 JSONObject jsonObject = JSONObject.parseObject(jsonStr);
				 String url = jsonObject.getString("url");
				 view = new ImageView(getApplicationContext());
				 view.setOnClickListener(Button_OnClickListener);
				 GloableParams.imageloader.displayImage(url,(ImageView) view, GloableParams.cacheoption, new AnimateFirstDisplayListener());
			}
			((ViewPager) container).addView(view);
			return view;
		}
		
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
	
	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener{
		
			@Override
		public void onPageScrollStateChanged(int state) {
				// Only logs the scroll state; page tracking happens in onPageScrolled.
				Logger.i("position", state+"");
		}
			
		@Override
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			// onPageScrolled fires many times per swipe, and a statistic is sent only when
			// position differs from the previous call. For example, lastPosition 0 and position 1
			// sends welcomePageOneToTwo; an unlisted jump such as 0 to 2 sends nothing.
			if (lastPosition == 0 && position == 1) {
				StatiesUtil.welcomePageOneToTwo(mActivity);
			}else if (lastPosition == 1 && position == 2) {
				StatiesUtil.welcomePageTwoToThree(mActivity);
			}else if (lastPosition == 1 && position == 0) {
				StatiesUtil.welcomePageTwoToOne(mActivity);
			}else if (lastPosition == 2 && position == 1) {
				StatiesUtil.welcomePageThreeToTwo(mActivity);
			}
			// Updated on every callback, so each transition is reported once.
			lastPosition = position;
		}

		@Override
		public void onPageSelected(int position) {
			
		}
	}
    
    @Override   
    public void onBackPressed() {   
    	// When layoutIsShow is set, back only clears that flag and stays here; otherwise it goes
    	// to the home screen without finishing, so the guide stays in the task.
    	if(SpUtil.getSp().getBoolean("layoutIsShow", false)){
    		SpUtil.putBoolean("layoutIsShow", false);
    	}else{
		  Intent i = new Intent(Intent.ACTION_MAIN);   
		  i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
		  i.addCategory(Intent.CATEGORY_HOME);   
		  startActivity(i);
    	}
    }

}
