/*
 * Builds a dropdown Spinner over a fixed two-item array and copies whichever item the user selects
 * into the TextView given at construction.
 */
package com.jalvivio.enjoywificompact.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

public class MaritalSpinner {
	private Context context;
	private TextView tv;
	/**
	 * getAdd returns this same array instance, so callers share its contents.
	 */
	private String[] add = new String[2];
	private String[] strSex = { "男", "女"};
	public MaritalSpinner(Context context,TextView tv) {
		this.context = context;
		this.tv = tv;
	}
	public View getView() {
		// Each getView call creates a new Spinner and listener, and all of them write to the same
		// tv.
		Spinner spSex = new Spinner(context,Spinner.MODE_DROPDOWN);
		spSex.setAdapter(new StringAdapter(strSex,context));
		spSex.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes strSex directly, because the adapter was built from the same
				// array.
				tv.setText(strSex[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		return spSex;
	}
	public String[] getAdd() {
		return add;
	}

}
