package com.jalvivio.enjoywificompact.view.widget;

import android.content.Context;
import android.view.View;

/**
 * Description:自定义透明dialog. Shows the given layout like CustomDialog; PromptManager sets the
 * theme and gravity.
 */
public class CustomTransParentDialog extends CustomDialog {

	public CustomTransParentDialog(Context context, int theme, View layout) {
		super(context, theme, layout);
	}
}
