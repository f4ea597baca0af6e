/*
 * Covers the Search, Application, Manage names and Backup tabs, the Back button and the ad banner.
 * Each test opens ActivityHome on one tab with Screens.home, drives that tab's page, and checks
 * the database through DatabaseHandler and the lists through their adapters. row builds a fresh
 * row view from the adapter, and name reads that row's txtname text. So the checks read what the
 * adapter would show now, not views already laid out.
 */
package com.velvalio.patient.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalio.patient.pro.adapter.NameBean;
import com.velvalio.patient.pro.database.DatabaseHandler;
import com.velvalio.patient.pro.database.Mast_Complain;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.TimerTask;

/** The Search, Application, Manage names and Backup tabs, Back, and the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	/** Crouton's queue is static: one left from an earlier test would hold back this test's messages. */
	@Before
	public void clearCroutons() {
		Crouton.cancelAllCroutons();
	}

	@Test
	public void searchFiltersByNameAndVisitDateAndOpensTheTappedPatient() {
		// Patients are stored directly, each with one visit, before the screen opens so its lists
		// load them.
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		int asha = Screens.patient(db, "Asha Rao", "01-02-2024");
		Screens.patient(db, "Ravi Kumar", "15-03-2024");
		// pid is reset so the check below shows that the tap set it.
		ActivityHome.pid = 0;
		ActivityHome home = Screens.home(1);
		View page = Screens.page(home);
		ListView byName = page.findViewById(R.id.listviewPatient);
		ListView byDate = page.findViewById(R.id.listviewDatePatient);
		assertEquals(2, byName.getAdapter().getCount());

		((EditText) page.findViewById(R.id.editname)).setText("kum");
		assertEquals(1, byName.getAdapter().getCount());
		assertEquals("Ravi Kumar", name(byName, 0));
		assertEquals(2, byDate.getAdapter().getCount());

		// The by-date button shows the searchByDate panel.
		Screens.click(page.findViewById(R.id.btbydate));
		assertEquals(View.VISIBLE, page.findViewById(R.id.searchByDate).getVisibility());
		((EditText) page.findViewById(R.id.editdate)).setText("02-2024");
		assertEquals(1, byDate.getAdapter().getCount());
		assertEquals("Asha Rao", name(byDate, 0));

		// Tapping a date result stores that patient's id in the static pid and opens
		// EditPatientActivity.
		byDate.performItemClick(null, 0, 0);
		assertEquals(asha, ActivityHome.pid);
		assertEquals(EditPatientActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Refresh clears both filters, so both lists show both patients again.
		Screens.click(page.findViewById(R.id.btrefresh1));
		assertEquals(2, byDate.getAdapter().getCount());
		assertEquals(2, byName.getAdapter().getCount());
	}

	@Test
	public void appGridLaunchesTheTappedAppOrSaysItCannot() {
		// Starting SplashActivity fills the static gridArray and starts ActivityHome.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(ActivityHome.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		Item app = SplashActivity.gridArray.get(0);
		// The list is static, so an item added here also appears in tab 2's grid. The item's
		// package has no launch intent in this test environment.
		SplashActivity.gridArray.add(new Item(null, "Removed", "com.example.removed"));
		ActivityHome home = Screens.home(2);
		GridView grid = Screens.page(home).findViewById(R.id.gridView1);
		assertEquals(SplashActivity.gridArray.size(), grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals(app.getTitle(), ((TextView) cell.findViewById(R.id.item_text)).getText().toString());

		// A tap on a launchable app starts the package manager's launch intent for its package
		// name.
		grid.performItemClick(cell, 0, 0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(home.getPackageManager().getLaunchIntentForPackage(app.getPname()).getComponent(), next.getComponent());

		int last = grid.getAdapter().getCount() - 1;
		// The added package cannot be launched, so nothing starts and a toast explains.
		grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("This app cannot be opened", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void complaintNamesAreAddedRenamedDeletedAndEmptyRefused() {
		ActivityHome home = Screens.home(3);
		View page = Screens.page(home);
		DatabaseHandler db = new DatabaseHandler(home);
		// Adding an empty name is refused. shows is enough here because the Crouton queue was
		// cleared before the test.
		Screens.click(page.findViewById(R.id.btadd));
		assertTrue(Screens.shows(home, "Please enter proper value"));
		assertTrue(db.getAllMastComplain().isEmpty());

		((EditText) page.findViewById(R.id.addcomplain)).setText("Fever");
		Screens.click(page.findViewById(R.id.btadd));
		ListView list = page.findViewById(R.id.complainlist);
		assertEquals("Fever", name(list, 0));

		// The edit button opens a dialog with the current name already filled in.
		Screens.click(row(list, 0).findViewById(R.id.btedit));
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText edit = dialog.findViewById(R.id.editreport);
		assertEquals("Fever", edit.getText().toString());
		edit.setText("");
		// An empty name sets an error on the field and leaves the stored name unchanged.
		Screens.click(dialog.findViewById(R.id.btnadd));
		assertEquals("Please enter value", String.valueOf(edit.getError()));
		assertEquals("Fever", db.getAllMastComplain().get(0).getCNAME());
		edit.setText("High fever");
		// A valid name updates the database, closes the dialog and refreshes the list.
		Screens.click(dialog.findViewById(R.id.btnadd));
		assertFalse(dialog.isShowing());
		assertEquals("High fever", db.getAllMastComplain().get(0).getCNAME());
		assertEquals("High fever", name(list, 0));

		// A new New patient page suggests the renamed complaint in its autocomplete field.
		AutoCompleteTextView suggest = Screens.page(Screens.home(0)).findViewById(R.id.autocompletecom);
		assertEquals("High fever", suggest.getAdapter().getItem(0));

		// Delete removes the name from both the database and the list.
		Screens.click(row(list, 0).findViewById(R.id.btdelete));
		assertTrue(db.getAllMastComplain().isEmpty());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void prescriptionAndReportNamesAreAddedDeletedAndFeedTheNewPatientForm() {
		ActivityHome home = Screens.home(4);
		View pris = Screens.page(home);
		((EditText) pris.findViewById(R.id.addpriscription)).setText("Paracetamol");
		Screens.click(pris.findViewById(R.id.btadd));
		ActivityHome.actionBar.selectTab(ActivityHome.actionBar.getTabAt(5));
		Screens.idle();
		View rep = Screens.page(home);
		((EditText) rep.findViewById(R.id.addreport)).setText("X-ray");
		Screens.click(rep.findViewById(R.id.btadd));

		DatabaseHandler db = new DatabaseHandler(home);
		// A complaint stored directly in the database also reaches the New patient form once the
		// form is built again.
		db.AddMastComplain(new Mast_Complain("Dry cough"));
		// The pager drops the New patient page two tabs away and builds it again on each return.
		ViewPager pager = (ViewPager) home.findViewById(R.id.pagerView);
		for (int tab : new int[] {4, 0, 4, 0}) {
			ActivityHome.actionBar.selectTab(ActivityHome.actionBar.getTabAt(tab));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			pager.computeScroll(); // the slide's last frame
			pager.computeScroll(); // the next frame ends the slide, as a device's would
		}
		View form = Screens.page(home);
		AutoCompleteTextView suggest = form.findViewById(R.id.autocompletepris);
		// Each autocomplete field offers exactly the one stored name.
		assertEquals(1, suggest.getAdapter().getCount());
		assertEquals("Paracetamol", suggest.getAdapter().getItem(0));
		assertEquals(1, ((AutoCompleteTextView) form.findViewById(R.id.autocompletecom)).getAdapter().getCount());
		Screens.click(form.findViewById(R.id.btselectreport));
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listwithcheck);
		assertEquals("X-ray", ((NameBean) choices.getAdapter().getItem(0)).getName());

		// The pages for tabs 4 and 5 were kept from before the tab switches; their lists still
		// update when a name is deleted.
		ListView prisList = pris.findViewById(R.id.priscriptionlist);
		ListView repList = rep.findViewById(R.id.reportlist);
		assertEquals("Paracetamol", name(prisList, 0));
		assertEquals("X-ray", name(repList, 0));
		Screens.click(row(prisList, 0).findViewById(R.id.btdelete));
		Screens.click(row(repList, 0).findViewById(R.id.btdelete));
		assertTrue(db.getAllMastPriscription().isEmpty());
		assertTrue(db.getAllMastReport().isEmpty());
		assertEquals(0, prisList.getAdapter().getCount() + repList.getAdapter().getCount());
	}

	@Test
	public void backupCopiesTheDatabaseToExternalStorage() {
		// One stored patient gives the backup copy a row to count.
		Screens.patient(new DatabaseHandler(RuntimeEnvironment.getApplication()), "Asha Rao", Screens.today());
		ActivityHome home = Screens.home(6);
		Screens.click(Screens.page(home).findViewById(R.id.btbackup));
		assertTrue(Screens.shows(home, "Backup Created"));

		// The copy is opened read-only as an SQLite database. A TblPatient count of 1 shows that
		// it holds the stored patient.
		File copy = new File(Environment.getExternalStorageDirectory(), "Backup/PatientInfo");
		assertTrue(copy.exists());
		SQLiteDatabase backup = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = backup.rawQuery("SELECT COUNT(*) FROM TblPatient", null);
		cursor.moveToFirst();
		assertEquals(1, cursor.getInt(0));
		cursor.close();
		backup.close();
	}

	@Test
	public void backOnHomeOpensExitActivityWhichEndsTheApp() {
		// The controller is kept so that the activity's lifecycle can be taken to destroy later in
		// the test.
		ActivityController<ActivityHome> screen = Robolectric.buildActivity(ActivityHome.class).setup();
		ActivityHome home = screen.get();
		// Back finishes the home screen and starts ExitActivity, which finishes itself as soon as
		// it is set up.
		home.onBackPressed();
		assertTrue(home.isFinishing());
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ExitActivity.class.getName(), next.getComponent().getClassName());
		Activity exit = Robolectric.buildActivity(ExitActivity.class, next).setup().get();
		assertTrue(exit.isFinishing());

		// Once the activity is destroyed its timer has been cancelled: java.util.Timer throws
		// IllegalStateException when a task is scheduled on a cancelled timer.
		screen.pause().stop().destroy();
		assertThrows(IllegalStateException.class, () -> home.timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 60000));
	}

	@Test
	public void bannerShowsOnlineAndHidesOffline() {
		// Robolectric's default network is connected, so the banner shows. Each check builds a new
		// home screen, which reads the network state at that moment.
		assertEquals(View.VISIBLE, Screens.home(0).findViewById(R.id.adView).getVisibility());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A disconnected Wi-Fi network hides the banner.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		assertEquals(View.GONE, Screens.home(0).findViewById(R.id.adView).getVisibility());
		// No active network at all also hides the banner.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(View.GONE, Screens.home(0).findViewById(R.id.adView).getVisibility());
	}

	private static View row(ListView list, int position) {
		// Passing null as the recycled view makes the adapter build a new row.
		return list.getAdapter().getView(position, null, list);
	}

	private static String name(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.txtname)).getText().toString();
	}
}
