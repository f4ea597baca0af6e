package com.velvalio.patient.pro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher activity. It lists the device's launchable apps into gridArray for the Application tab,
 * then opens ActivityHome and closes itself.
 */
public class SplashActivity extends Activity {
	/**
	 * Read by ApplicationFragment. Starts empty, so the grid is empty rather than missing when
	 * ActivityHome is opened without this activity.
	 */
	public static ArrayList<Item> gridArray = new ArrayList<Item>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PackageManager pm = getPackageManager();
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = pm.queryIntentActivities(launcherIntent, 0);

		// A new list each time, so a second start (as at the patient cap) does not add every app
		// twice.
		ArrayList<Item> items = new ArrayList<Item>();
		for (ResolveInfo info : apps) {
			items.add(new Item(info.loadIcon(pm), info.loadLabel(pm).toString(),
					info.activityInfo.packageName));
		}
		gridArray = items;

		Intent i = new Intent(this, ActivityHome.class);
		startActivity(i);
		finish();
	}
}
