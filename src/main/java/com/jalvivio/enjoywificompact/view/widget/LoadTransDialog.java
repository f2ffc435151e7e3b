package com.jalvivio.enjoywificompact.view.widget;

import android.content.Context;

/**
 * Description:有透明度的LoadingDialog, the spinner of TransParentDialog.
 * PromptManager gives the theme and the window gravity.
 */
public class LoadTransDialog extends TransParentDialog {

	public LoadTransDialog(Context context, int theme) {
		super(context, theme);
	}
}
