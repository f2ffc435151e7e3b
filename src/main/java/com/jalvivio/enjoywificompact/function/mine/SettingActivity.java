package com.jalvivio.enjoywificompact.function.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.util.Util;

/**
 * Hosts the settings screen: it removes the window title, inflates the layout, colours the status
 * bar behind the title row, and makes the back icon finish the activity. initView stores the
 * instance in a static field, so other code can reach it through getmInstance and close it with
 * finishSetting.
 */
public class SettingActivity extends FragmentActivity implements View.OnClickListener {

	private ImageView iv_back_view;
	private RelativeLayout rl_setting_title;
	/**
	 * Holds the most recently created instance. getmInstance returns null until some instance has
	 * run initView.
	 */
	private static SettingActivity mInstance;
	public static SettingActivity getmInstance() {
		return mInstance;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_layout);
		initView();
	}
	private void initView() {
		mInstance = this;

		iv_back_view = (ImageView) findViewById(R.id.iv_back_view);
		rl_setting_title = (RelativeLayout) findViewById(R.id.rl_setting_title);
		Util.setStatusBarColor(SettingActivity.this,rl_setting_title,2,(int)getApplicationContext().getResources().getDimension(R.dimen.edit_item_height));

		setListerer();
		initData();
	}
	private void initData() {
		new SettingFragment();
		getSupportFragmentManager().beginTransaction().
		setCustomAnimations(R.anim.book_detail_collect_in,R.anim.book_detail_collect_out);
	}
	/**
	 * @Title: setListerer
	 * @Description: 监听
	 * @return void
	 */
	private void setListerer() {
		iv_back_view.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_view:
			finish();
			break;
		}
	}
	/**
	 * Lets code outside this screen close it through the instance returned by getmInstance.
	 */
	public void finishSetting(){
		finish();
	}

}
