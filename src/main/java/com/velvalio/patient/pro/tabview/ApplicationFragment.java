/*
 * Shows a grid of items taken from SplashActivity.gridArray and, on a tap, launches the installed
 * app whose package name the tapped item holds. The fragment and its adapter share that one list
 * object, so a grid position maps straight to an index in it. A successful launch records the
 * package name in the default shared preferences.
 */
package com.velvalio.patient.pro.tabview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.velvalio.patient.pro.CustomGridViewAdapter;
import com.velvalio.patient.pro.Item;
import com.velvalio.patient.pro.R;
import com.velvalio.patient.pro.SplashActivity;

import java.util.ArrayList;

public class ApplicationFragment extends SherlockFragment {

	Context context;
	Activity activity;
	ArrayList<Item> gridArrayvalue = new ArrayList<Item>();
	GridView gridView;
	CustomGridViewAdapter customGridAdapter;
	SharedPreferences share;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_pick_apps,
				container, false);
		context = getSherlockActivity();
		activity = (Activity) context;
		share = PreferenceManager.getDefaultSharedPreferences(activity);
		gridView = (GridView) rootView.findViewById(R.id.gridView1);
		// No copy is made: this field and SplashActivity.gridArray point to the same list.
		gridArrayvalue = SplashActivity.gridArray;
		

		customGridAdapter = new CustomGridViewAdapter(activity,
				R.layout.row_grid, gridArrayvalue);

		gridView.setAdapter(customGridAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Marks the tapped cell green before launching; any exception in this handler,
					// such as a missing rmain view, is caught and dropped.
					view.findViewById(R.id.rmain).setBackgroundColor(
							Color.GREEN);

					String packagename = gridArrayvalue.get(position)
							.getPname();
					startAppFromGrid(packagename);

				} catch (Exception e) {
					e.toString();
				}
			}
		});
		return rootView;
	}

	private void startAppFromGrid(String pname) {

		final String packageName = pname;
		// getLaunchIntentForPackage returns null when the package has no launcher activity or is
		// not installed, which leads to the toast below.
		Intent launchIntent = activity.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			try {
				startActivity(launchIntent);

				// Runs only if startActivity returned without throwing: relaunch_package_name is
				// removed, error_package_name is set to null, and the package goes into both
				// last_package_name and loading_package_name; commit writes them synchronously.
				SharedPreferences.Editor editor = share.edit();
				editor.remove("relaunch_package_name");
				editor.putString("error_package_name", null);
				editor.putString("last_package_name",
						packageName);

				editor.putString("loading_package_name",
						packageName);
				editor.commit();

			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, R.string.toast_app_not_compatible,
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity, R.string.toast_app_not_compatible,
					Toast.LENGTH_LONG).show();
		}
	}

}
