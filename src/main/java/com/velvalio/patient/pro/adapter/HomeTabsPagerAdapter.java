/*
 * Supplies ActivityHome's view pager with one page per tab, seven in all. FragmentPagerAdapter
 * calls getItem only when the fragment manager holds no fragment for that position, so each
 * fragment is created on first need and then kept.
 */
package com.velvalio.patient.pro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velvalio.patient.pro.tabview.ApplicationFragment;
import com.velvalio.patient.pro.tabview.BackupFragment;
import com.velvalio.patient.pro.tabview.ManageComplainFragment;
import com.velvalio.patient.pro.tabview.ManagePrisFragment;
import com.velvalio.patient.pro.tabview.ManageReportFragment;
import com.velvalio.patient.pro.tabview.NewPatientFragment;
import com.velvalio.patient.pro.tabview.SearchPatientFragment;

/**
 * The seven pages of ActivityHome's pager. Page i must be the page of tab i, in the order in which
 * ActivityHome.addActionBarTabs adds the tabs.
 */
public class HomeTabsPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Must match both the number of cases in getItem and the number of tabs. A larger count would
	 * make the pager ask for a position that throws.
	 */
	private static final int PAGE_COUNT = 7;

	public HomeTabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new NewPatientFragment();
		case 1:
			return new SearchPatientFragment();
		case 2:
			return new ApplicationFragment();
		case 3:
			return new ManageComplainFragment();
		case 4:
			return new ManagePrisFragment();
		case 5:
			return new ManageReportFragment();
		case 6:
			return new BackupFragment();
		default:
			// While PAGE_COUNT is seven the pager asks only for positions zero to six, so reaching
			// this line means the count and the switch disagree.
			throw new IllegalArgumentException("No page at position " + position);
		}
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
