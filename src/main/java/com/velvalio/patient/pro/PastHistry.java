package com.velvalio.patient.pro;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * History screen opened from EditPatientActivity. It only hosts PastReport, which picks the
 * patient itself from EditPatientActivity.IsPrevious, so no extras are passed.
 */
public class PastHistry extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate, as in ActivityHome.
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		// After a re-creation the fragment manager restores the fragment it already holds.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new PastReport()).commit();
		}
	}
}
