package com.jalvivio.enjoywificompact.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Description:自定义dialog. Shows the given layout; PromptManager sets the theme, position and
 * window flags.
 */
public class CustomDialog extends Dialog {
	private View layout;

	public CustomDialog(Context context, int theme, View layout) {
		super(context, theme);
		this.layout = layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
	}
}
