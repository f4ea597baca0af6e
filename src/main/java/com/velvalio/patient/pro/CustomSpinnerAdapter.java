package com.velvalio.patient.pro;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One text row per string for the pop-up lists. getItem gives the string itself, which callers
 * read through getItemAtPosition(position).toString().
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

	public CustomSpinnerAdapter(Context context, String[] values) {
		super(context, android.R.layout.simple_list_item_1, values);
	}
}
