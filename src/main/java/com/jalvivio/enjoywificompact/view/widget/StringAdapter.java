/*
 * Backs a list widget with a fixed String array: the count and the items come straight from the
 * array, and each position also serves as its id.
 */
package com.jalvivio.enjoywificompact.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Description:shows an array of strings in a Spinner, one text row per item (MaritalSpinner).
 */
public class StringAdapter extends BaseAdapter {
	private String[] items;
	private Context context;

	public StringAdapter(String[] items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused. A new row is inflated from the platform's dropdown row, whose
		// root is a TextView, so the cast below holds.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_spinner_dropdown_item, parent, false);
		}
		((TextView) convertView).setText(items[position]);
		return convertView;
	}
}
