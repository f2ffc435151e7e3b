/*
 * Shows a feedback form with a contact field and a message field, and sends them when the title
 * bar's "Submit" text is tapped, provided both are non-empty and the contact passes
 * CheckRegister.checkEmail. The request goes to UserInfoManager.commitFeedback as an HContext
 * tagged with this activity's TAG, with a device identifier attached. The reply comes back through
 * Controller.eventBus to onEventMainThread, which closes the progress dialog and then either
 * toasts success and finishes or toasts failure. The activity is subscribed to the bus only
 * between onResume and onPause.
 */
package com.jalvivio.enjoywificompact.function.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;
import com.jalvivio.enjoywificompact.util.CheckRegister;
import com.jalvivio.enjoywificompact.util.CheckUtil;
import com.jalvivio.enjoywificompact.util.PhoneStateUtil;
import com.jalvivio.enjoywificompact.util.PromptManager;
import com.jalvivio.enjoywificompact.util.StatiesUtil;
import com.jalvivio.enjoywificompact.util.Util;
import com.jalvivio.enjoywificompact.view.widget.ResizeLayout;
import com.facebook.appevents.AppEventsLogger;

public class FeedbackActivity extends FragmentActivity implements View.OnClickListener{



	/**
	 * Used as the tag on outgoing requests and as the filter on incoming events, so HContext
	 * replies posted on the shared bus for other screens are ignored here.
	 */
	private String TAG = "FeedbackActivity";

	private EditText user_contact_feedback;
	public EditText et_feedback_content;
	private ImageView iv_back;
	private RelativeLayout rl_title;

	private Context context;
	private Activity activity;
	private ResizeLayout ll_container_feedback;
	/**
	 * MSG_RESIZE, BIGGER and SMALLER are the values the resize listener writes into its Message.
	 */
	private static final int MSG_RESIZE = 1;
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opitions_feedback);
		context = getApplicationContext();
		activity = this;
		initView();
	}


	@Override
	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
		// The guard keeps the activity registered only once when onResume runs again.
		if (!Controller.eventBus.isRegistered(this))
		{
			Controller.eventBus.register(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
		if (Controller.eventBus.isRegistered(this)) {
			Controller.eventBus.unregister(this);
		}
	}


	/**
	 * The bus calls this on the main thread for every posted HContext, so the tag and request kind
	 * are both checked. Success needs a non-null JSONObject result and error 0; a reply with error
	 * 1, for example after a network failure, shows the failure toast and keeps the screen open.
	 */
	public void onEventMainThread(HContext event) {
		if (event.tag.equals(TAG)) {
			switch (event.rquest_tag) {
			case FEEDBACK:
				// The dialog shown in feedBackInfo is closed before the result is checked, so it
				// closes on both success and failure.
				PromptManager.closeTransParentDialog();
				// FEEDBACK replies are expected to carry a JSONObject result; any other type would
				// make this cast throw.
				JSONObject obj = (JSONObject) event.result;
				if (obj != null && event.error==0) {
					PromptManager.showMyToast(getResources().getString(R.string.feedbackok), context);
					PhoneStateUtil.hideSoftKeyBroad(context, et_feedback_content);
					PhoneStateUtil.hideSoftKeyBroad(context, user_contact_feedback);
					StatiesUtil.submitSuccessCount(activity);
					backToStting();
				} else {
					PromptManager.showMyToast(getResources().getString(R.string.feedbackno), context);
				}
				break;
			}
		}
	}
	private void backToStting(){
		finish();
	}

	private void initView() {

		TextView textrigth = (TextView) findViewById(R.id.tv_right_text);
		textrigth.setTextColor(getResources().getColor(R.color.scrollcolor));
		textrigth.setPressed(true);
		textrigth.setText("Submit");
		textrigth.setVisibility(View.VISIBLE);

		TextView tv_title = (TextView) findViewById(R.id.tv_title_name);
		iv_back = (ImageView) findViewById(R.id.iv_back_view);
		tv_title.setText(getResources().getString(R.string.titile_feed_back));

		ll_container_feedback = (ResizeLayout) findViewById(R.id.ll_container_feedback);
		user_contact_feedback = (EditText) findViewById(R.id.user_contact_feedback);
		et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		// Each watcher is given the opposite field first, then its own field, the Submit view and
		// the resources.
		user_contact_feedback.addTextChangedListener(new MaxLengthWatcher(et_feedback_content, user_contact_feedback,textrigth,getResources()));
		et_feedback_content.addTextChangedListener(new MaxLengthWatcher(user_contact_feedback, et_feedback_content,textrigth,getResources()));
		setListerer();
		textrigth.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This only checks the raw lengths, so whitespace-only input gets past here.
				// feedBackInfo checks it again after trimming.
				if(user_contact_feedback.length()>0&&et_feedback_content.length()>0){
					PhoneStateUtil.hideSoftKeyBroad(context, user_contact_feedback);
					PhoneStateUtil.hideSoftKeyBroad(context, et_feedback_content);
					feedBackInfo();
				}

			}
		});



		Util.setStatusBarColor(this,rl_title,2,(int)getApplicationContext().getResources().getDimension(R.dimen.edit_item_height));
	}
	/**
	 * @Title: setListerer
	 * @Description: 监听
	 * @return void
	 */
	private void setListerer() {
		iv_back.setOnClickListener(this);
		ll_container_feedback.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// The change defaults to BIGGER, so equal heights count as bigger. For example, a
				// height going from 800 to 500 gives SMALLER.
				int change = BIGGER;
				if (h < oldh) {
					change = SMALLER;
				}
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_view:
			// The keyboard is hidden for both fields before closing, because either one may have
			// focus.
			PhoneStateUtil.hideSoftKeyBroad(context, user_contact_feedback);
			PhoneStateUtil.hideSoftKeyBroad(context, et_feedback_content);
			finish();
			break;

		}
	}
	/**
	 * @Title: feedBackInfo 
	 * @Description: 提交用户反馈
	 * @return void
	 */
	private void feedBackInfo(){
		// Both inputs are trimmed; the contact is lowercased, the feedback is sent as typed.
		String contact = user_contact_feedback.getText().toString().trim().toLowerCase();
		String content = et_feedback_content.getText().toString().trim();
		// If either value is empty after trimming, the method returns without a toast or a
		// request.
		if(!CheckUtil.checkNull(contact)&&!CheckUtil.checkNull(content)){
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can return null, and then the MAC address from PhoneStateUtil is sent in
			// the "imei" parameter instead.
			String deviceID = tm.getDeviceId();
			if(deviceID==null){
				deviceID = PhoneStateUtil.getMacAddress(context);
			}
			// The attempt is counted before the email check, so submissions rejected for a bad
			// contact are counted too.
			StatiesUtil.submitCount(activity);
			if(CheckRegister.checkEmail(contact)){
				PromptManager.showTransParentDialog(this);
				// The TAG passed here routes the reply back to onEventMainThread, which closes the
				// dialog shown above.
				HContext hContext = new HContext(context,ReqEnum.FEEDBACK, TAG);
				hContext.params.put("imei",deviceID);
				hContext.params.put("contact",contact);
				hContext.params.put("content",content);
				UserInfoManager.commitFeedback(hContext);
			}else{
				PromptManager.showMyToast(R.string.email_is_error, this);
			}
		}

	}

}
