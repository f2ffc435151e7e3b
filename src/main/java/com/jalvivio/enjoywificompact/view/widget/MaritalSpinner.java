package com.jalvivio.enjoywificompact.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

public class MaritalSpinner {
	private Context context;
	private TextView tv;
	private String[] add = new String[2];
	private String[] strDegree = { "男", "女"};
	public MaritalSpinner(Context context,TextView tv) {
		this.context = context;
		this.tv = tv;
	}
	/**
	 * Every call builds a new Spinner that writes the chosen option into tv.
	 */
	public View getView() {
		Spinner spDegree = new Spinner(context,Spinner.MODE_DROPDOWN);
		spDegree.setAdapter(new StringAdapter(strDegree,context));
		spDegree.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes strDegree directly, because the adapter was built from the same
				// array.
				tv.setText(strDegree[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		return spDegree;
	}
	public String[] getAdd() {
		return add;
	}

}
