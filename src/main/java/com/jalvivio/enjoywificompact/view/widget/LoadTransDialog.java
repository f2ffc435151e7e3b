package com.jalvivio.enjoywificompact.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.jalvivio.enjoywificompact.R;

/**
 * Description:有透明度的LoadingDialog. A spinner in the middle, no text (R.layout.dialog_loading).
 * PromptManager gives the theme and the window gravity.
 */
public class LoadTransDialog extends Dialog {

	public LoadTransDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
	}
}
