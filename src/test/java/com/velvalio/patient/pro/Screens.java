package com.velvalio.patient.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalio.patient.pro.database.DatabaseHandler;
import com.velvalio.patient.pro.database.Patient;
import com.velvalio.patient.pro.database.VisitCount;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: start the home screen on a tab, find text that a screen shows (Crouton messages
 * included) and store a patient with a visit as the app does.
 */
public final class Screens {
	private Screens() {
	}

	/** Starts ActivityHome as the launcher does and shows the given tab's page. */
	public static ActivityHome home(int tab) {
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		ActivityHome.actionBar.selectTab(ActivityHome.actionBar.getTabAt(tab));
		idle();
		return home;
	}

	/** The root view of the page now shown in the home pager. */
	public static View page(ActivityHome home) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.pagerView);
		android.support.v4.app.Fragment fragment = home.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pagerView + ":" + pager.getCurrentItem());
		return fragment.getView();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a view after running what is queued, then runs what the click queued. */
	public static void click(View view) {
		idle();
		view.performClick();
		idle();
	}

	/** Every text shown in the activity's windows, Crouton messages and dialogs included. */
	public static List<String> texts(Activity activity) {
		idle();
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	public static boolean shows(Activity activity, String text) {
		return texts(activity).contains(text);
	}

	/** Whether the screen shows the text within ten seconds, as earlier messages go in turn. */
	public static boolean says(Activity activity, String text) {
		for (int i = 0; i < 40; i++) {
			if (shows(activity, text)) {
				return true;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
		return false;
	}

	/** Types the text into the view with the id under root. */
	public static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void collect(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Adds a patient by name through the New patient page's form; returns the highest patient id. */
	public static int addPatient(View page, String name) {
		type(page, R.id.editname, name);
		click(page.findViewById(R.id.btaddpatient));
		return new DatabaseHandler(page.getContext()).getMaxId();
	}

	/** Today in the app's dd-MM-yyyy form. */
	public static String today() {
		return new SimpleDateFormat("dd-MM-yyyy").format(System.currentTimeMillis());
	}

	/** Stores a patient and one visit on the given date, as the New patient tab does; returns its id. */
	public static int patient(DatabaseHandler db, String name, String date) {
		Patient p = new Patient();
		p.setNAME(name);
		p.setSEX("Male");
		p.setMOBNO("");
		p.setADDRESS("");
		db.AddPatient(p);
		int id = db.getMaxId();
		VisitCount v = new VisitCount();
		v.setPID(id);
		v.setVISITDATE(date);
		db.AddVisitCount(v);
		return id;
	}
}
