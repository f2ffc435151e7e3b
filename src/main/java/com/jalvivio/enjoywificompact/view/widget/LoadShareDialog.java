package com.jalvivio.enjoywificompact.view.widget;

import android.content.Context;

/**
 * Description:share的loadDialog (the spinner of TransParentDialog), shown while a password is
 * being shared. PromptManager gives the theme and the window gravity.
 */
public class LoadShareDialog extends TransParentDialog {

	public LoadShareDialog(Context context, int theme) {
		super(context, theme);
	}
}
