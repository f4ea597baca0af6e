package com.velvalio.patient.pro;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid cells for the Application tab: each cell is the given layout with the app's icon in
 * item_image and its label in item_text.
 */
public class CustomGridViewAdapter extends ArrayAdapter<Item> {
	Activity context;
	int layoutResourceId;

	public CustomGridViewAdapter(Activity context, int layoutResourceId, ArrayList<Item> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = context.getLayoutInflater().inflate(layoutResourceId, parent, false);
		}
		ImageView image = (ImageView) v.findViewById(R.id.item_image);
		TextView title = (TextView) v.findViewById(R.id.item_text);

		Item item = getItem(position);
		image.setImageDrawable(item.getImage());
		title.setText(item.getTitle());
		return v;
	}
}
