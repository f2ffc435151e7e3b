package com.jalvivio.enjoywificompact.function.mine;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.R;

/**
 * Description:watches one feedback field. After every change the Submit label turns white and
 * unpressed when both fields hold text, and back to the grey pressed look it starts with
 * otherwise.
 */
public class MaxLengthWatcher implements TextWatcher {
	private EditText other;
	private EditText self;
	private TextView submit;
	private Resources res;

	public MaxLengthWatcher(EditText other, EditText self, TextView submit, Resources res) {
		this.other = other;
		this.self = self;
		this.submit = submit;
		this.res = res;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean ready = self.length() > 0 && other.length() > 0;
		submit.setTextColor(res.getColor(ready ? R.color.enjoy_color_white : R.color.scrollcolor));
		submit.setPressed(!ready);
	}
}
