package com.velvalio.patient.pro;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by Back on the home screen, which has already finished itself. This activity shows
 * nothing and finishes at once, so the app closes.
 */
public class ExitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
