/*
 * Shows the about screen: the app's version name, rows that open the guide or the disclaimers
 * page, a row that copies the support email to the clipboard with a toast, and a back arrow that
 * closes the screen. onCreate reads the version first, then binds views and sets listeners. The
 * guide and agreement rows share this activity's onClick, while the email row and the back arrow
 * have their own listeners.
 */
package com.jalvivio.enjoywificompact.function.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.GuideActivity;
import com.jalvivio.enjoywificompact.MainActivity;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.Util;
import com.jalvivio.enjoywificompact.view.widget.DisclaimersActivity;
import com.facebook.appevents.AppEventsLogger;

/**
 * 关于界面
 */
public class AboutActivity extends FragmentActivity implements View.OnClickListener {

	private RelativeLayout _guide;
	private RelativeLayout _agreement;
	private ImageView _back;
	private String version = null;
	private RelativeLayout rl_title;
	private RelativeLayout rl_email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.enjoy_wifi_activity_about);
		// Must run before initView, which writes version into tv_version.
		getVersion();
		initView();
		setListener();
	}

	private void initView() {
		_guide = (RelativeLayout) findViewById(R.id.rl_guide);
		_agreement = (RelativeLayout) findViewById(R.id.rl_agreement);
		_back = (ImageView) findViewById(R.id.iv_about_back);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		rl_email = (RelativeLayout) findViewById(R.id.rl_email);
		Util.setStatusBarColor(AboutActivity.this, rl_title,
				2, (int) getApplicationContext()
						.getResources().getDimension(
								R.dimen.edit_item_height));
		TextView _version = (TextView) findViewById(R.id.tv_version);
		// Concatenating with an empty string turns a null version into the text "null" instead of
		// throwing.
		_version.setText("" + version); // 为当前版本名号
	}

	private void setListener() {
		_guide.setOnClickListener(this);
		_agreement.setOnClickListener(this);
		rl_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = getResources().getString(
						R.string.enjoy_wifi_email);
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The text clipboard now holds the email string from resources, replacing whatever
				// was copied before.
				clip.setText(email);
				// The toast uses the instance returned by MainActivity.getmInstance() as its
				// context, not this activity.
				PromptManager.showMyToast(R.string.copy_email_success,
						MainActivity.getmInstance());
			}
		});
		_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		switch (v.getId()) {

		case R.id.rl_guide:
			intent.setClass(this, GuideActivity.class);
			// GuideActivity receives is_tui_song false and guide true; DisclaimersActivity
			// receives type 0.
			intent.putExtra("is_tui_song", false);
			intent.putExtra("guide", true);
			break;
		case R.id.rl_agreement:
			intent.setClass(this, DisclaimersActivity.class);
			intent.putExtra("type", 0);
			break;

		default:
			break;
		}
		startActivity(intent);
	}

	/**
	 * 获取软件版本
	 */
	private void getVersion() {
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo = null; // 包管理器 返回包信息
		try {
			// Flags 0 asks for basic package info, which includes versionName for this app's own
			// package.
			packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		assert packInfo != null;
		version = packInfo.versionName; // 包信息 之后获取版本号
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}
}
