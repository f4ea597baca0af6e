/*
 * Finds the launcher activity through the package manager's launch intent instead of naming a
 * class, and starts it. It checks that the launcher fills SplashActivity.gridArray and then starts
 * ActivityHome. The home screen is built from that same intent. Its static action bar and its
 * pager must both have seven entries and follow each other in both directions.
 */
package com.velvalio.patient.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The manifest's launcher fills the app grid and opens the home screen, whose seven tabs
 * and pages move together. Also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@SuppressWarnings("unchecked")
	@Test
	public void launcherOpensHomeWithSevenTabsThatFollowThePager() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The cast is unchecked because Class.forName returns Class<?>; the manifest's launcher
		// class is assumed to be an Activity.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		assertFalse(SplashActivity.gridArray.isEmpty());

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class, next).setup().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.pagerView);
		assertEquals(7, ActivityHome.actionBar.getTabCount());
		assertEquals(7, pager.getAdapter().getCount());

		ActivityHome.actionBar.selectTab(ActivityHome.actionBar.getTabAt(2));
		assertEquals(2, pager.getCurrentItem());

		// Turning the pager also moves the selected tab, the opposite direction to the tab
		// selection above.
		pager.setCurrentItem(6);
		assertEquals(6, ActivityHome.actionBar.getSelectedNavigationIndex());
		// Tab icons are identified by the drawable resource each one was created from.
		assertEquals(R.drawable.sbackup, shadowOf(ActivityHome.actionBar.getTabAt(6).getIcon()).getCreatedFromResId());
		assertEquals(R.drawable.application, shadowOf(ActivityHome.actionBar.getTabAt(2).getIcon()).getCreatedFromResId());
	}
}
