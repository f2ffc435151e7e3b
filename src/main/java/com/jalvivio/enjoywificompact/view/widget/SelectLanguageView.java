/*
 * Inflates a two-row chooser for English and Indonesia and marks the row matching the initial
 * value. Each row tap moves the check mark to that row and posts a SELECT_LANGUAGE HContext,
 * tagged for UserInfoEidtActivity, on the shared event bus with the chosen language.
 * getLanguageView must run before any click, because onClick uses the image views it looks up.
 */
package com.jalvivio.enjoywificompact.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.R;
import com.jalvivio.enjoywificompact.function.mine.UserInfoEidtActivity;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.gloable.ReqEnum;

public class SelectLanguageView implements View.OnClickListener {
	private Context context;
	private ImageView iv_english, iv_indonesia;
	/**
	 * Because it is static, tv_english holds the label of the most recently inflated chooser
	 * across all instances.
	 */
	public static TextView tv_english;
	TextView tv_indonesia;
	private String language;
	private final String values;
	LinearLayout view;

	public SelectLanguageView(Context context, String values) {
		this.context = context;
		this.values = values;
	}

	@SuppressLint("InflateParams")
	public LinearLayout getLanguageView(LayoutInflater li) {
		view = (LinearLayout) li.inflate(R.layout.select_language, null);
		// The layout's china and india ids serve as the English and Indonesia rows; their labels
		// are set in code here.
		tv_english = (TextView) view.findViewById(R.id.tv_china);
		tv_english.setText("English");
		tv_indonesia = (TextView) view.findViewById(R.id.tv_india);
		tv_indonesia.setText("Indonesia");
		iv_english = (ImageView) view.findViewById(R.id.iv_china);
		iv_indonesia = (ImageView) view.findViewById(R.id.iv_india);
		RelativeLayout rl_english = (RelativeLayout) view.findViewById(R.id.rl_country_china);
		RelativeLayout rl_indonesia = (RelativeLayout) view.findViewById(R.id.rl_country_india);
		rl_english.setOnClickListener(this);
		rl_indonesia.setOnClickListener(this);
		// A null or empty initial value leaves both rows unmarked, as does any string other than
		// the two exact labels.
		if (values != null && values.length() > 0) {
			switch (values) {
			case "English":
				iv_english.setBackgroundResource(R.drawable.sex_checked);
				break;
			case "Indonesia":
				iv_indonesia.setBackgroundResource(R.drawable.sex_checked);
				break;
			default:
				break;
			}
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_country_china:
			iv_english.setBackgroundResource(R.drawable.sex_checked);
			// Resource id 0 clears the other row's background, so only one row shows the check.
			iv_indonesia.setBackgroundResource(0);
			language = "English";
			selectLanguage();
			break;
		case R.id.rl_country_india:
			iv_indonesia.setBackgroundResource(R.drawable.sex_checked);
			iv_english.setBackgroundResource(0);
			language = "Indonesia";
			selectLanguage();
			break;
		default:
			break;
		}
	}

	private void selectLanguage() {
		HContext c = new HContext(context, ReqEnum.SELECT_LANGUAGE, UserInfoEidtActivity.TAG);
		c.params.put("language", language);
		Controller.eventBus.post(c);
	}

}
