package com.velvalio.patient.pro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.velvalio.patient.pro.adapter.NameBean;

import java.util.List;

/**
 * One checkbox row per report name. Ticking or unticking a row writes the bean's selected flag, and
 * each bound row shows the flag the bean already holds.
 */
public class NamesAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<NameBean> items;

	public NamesAdapter(Activity activity, List<NameBean> items) {
		this.items = items;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.row_report, parent, false);
		}
		CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox1);
		final NameBean bean = items.get(position);

		// A recycled row still holds the listener of the bean it showed before, so it is dropped
		// before the checked state is set from this bean.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setText(bean.getName());
		checkBox.setChecked(bean.isSelected());
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bean.setSelected(isChecked);
			}
		});
		return v;
	}
}
