package com.velvalio.patient.pro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One text row per string for the pop-up lists. getItem gives the string itself, which callers
 * read through getItemAtPosition(position).toString().
 */
public class CustomSpinnerAdapter extends BaseAdapter {
	LayoutInflater inflater;
	String[] values;

	public CustomSpinnerAdapter(Context context, String[] values) {
		this.values = values;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView text = (TextView) v.findViewById(android.R.id.text1);
		text.setText(values[position]);
		return v;
	}
}
