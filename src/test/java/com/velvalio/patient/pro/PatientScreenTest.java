/*
 * Robolectric tests for EditPatientActivity and the screens it opens, all against one
 * DatabaseHandler on the test application. Each test stores its patients, reports, complaints and
 * prescriptions straight into the database. It then opens the patient screen through open, which
 * sets the two static fields the screen reads, ActivityHome.pid and
 * EditPatientActivity.IsPrevious, before building the activity. A screen that the patient screen
 * starts is built from Robolectric's record of the next started intent, and the first screen is
 * paused, stopped and resumed around it as the platform would do. Results are checked both in the
 * database and in the views.
 */
package com.velvalio.patient.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalio.patient.pro.database.DatabaseHandler;
import com.velvalio.patient.pro.database.Mast_Report;
import com.velvalio.patient.pro.database.PatientComplain;
import com.velvalio.patient.pro.database.PatientPriscription;
import com.velvalio.patient.pro.database.PatientReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The patient screen (EditPatientActivity), its detail edit, history and previous visit. */
@RunWith(RobolectricTestRunner.class)
public class PatientScreenTest {

	/**
	 * Opened on the test application, so the rows it stores are the ones the screens under test
	 * read back.
	 */
	private DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

	/** Crouton's queue is static and outlives each test's looper; a stale entry would hold back new messages. */
	@Before
	public void clearCroutons() {
		Crouton.cancelAllCroutons();
	}

	/** Opens the patient screen as the Search tab (pid) or the Previous button (previous) does. */
	private ActivityController<EditPatientActivity> open(int pid, boolean previous) {
		// Both fields are static and outlive a test, so each call sets both. A value left by an
		// earlier open would otherwise decide the patient and the mode.
		ActivityHome.pid = pid;
		EditPatientActivity.IsPrevious = previous;
		return Robolectric.buildActivity(EditPatientActivity.class).setup();
	}

	private static String text(Activity a, int id) {
		// Reads through the window's decor view, so an id anywhere in the activity's layout is
		// found.
		return Screens.text(a.getWindow().getDecorView(), id);
	}

	private static void type(Activity a, int id, String value) {
		Screens.type(a.getWindow().getDecorView(), id, value);
	}

	/**
	 * Stores a report row directly. The note is derived from the name, and image may be null for a
	 * report without a photo.
	 */
	private void report(int pid, String name, String image, String date) {
		PatientReport r = new PatientReport();
		r.setRNAME(name);
		r.setFK_PID(pid);
		r.setIMAGE(image);
		r.setRNOTE("note " + name);
		r.setRDATE(date);
		db.AddPatientReport(r);
	}

	@Test
	public void visitEntryUnlocksComplaintsAndReportsForThisPatient() {
		int pid = Screens.patient(db, "Ravi Shah", "01-01-2020");
		// A second patient, so a visit or a row going to the wrong patient would show up.
		Screens.patient(db, "Other", "01-01-2020");
		// Two master report names fill the select-report dialog's list.
		for (String name : new String[] {"Blood", "Xray"}) {
			Mast_Report m = new Mast_Report();
			m.setRNAME(name);
			db.AddMastReport(m);
		}
		Activity a = open(pid, false).get();
		assertEquals("Ravi Shah", text(a, R.id.editname));

		// Before a visit entry exists, each add is refused: complaint, report, camera and
		// prescription.
		type(a, R.id.autocompletecom, "Fever");
		Screens.click(a.findViewById(R.id.btaddcom));
		assertTrue(Screens.shows(a, "Create visit entry first.."));
		Screens.click(a.findViewById(R.id.btselectreport));
		Dialog select = ShadowDialog.getLatestDialog();
		ListView list = (ListView) select.findViewById(R.id.listwithcheck);
		// Each row is ticked by building its view and checking its box. NamesAdapter turns that
		// into the bean's selected flag, which Done reads.
		for (int i = 0; i < 2; i++) {
			((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.checkBox1)).setChecked(true);
		}
		Screens.click(select.findViewById(R.id.btdone));
		// The ticked names are joined with a comma, in list order.
		assertEquals("Blood,Xray", text(a, R.id.selectedvalue));
		type(a, R.id.editrnote, "fasting");
		Screens.click(a.findViewById(R.id.btaddreportdata));
		Screens.click(a.findViewById(R.id.btcamera));
		// The camera intent is answered as cancelled, so no image is attached to the report.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		type(a, R.id.autocompletepris, "Para");
		Screens.click(a.findViewById(R.id.btaddpris));
		// None of the four adds stored anything.
		assertTrue(db.getAllComplain().isEmpty());
		assertTrue(db.getAllPriscription().isEmpty());
		assertTrue(db.getParticularReport(pid).isEmpty());

		Screens.click(a.findViewById(R.id.btVisitentry));
		// After the visit entry, getPatientcount gives two for this patient, and one record dated
		// today exists.
		assertEquals(2, db.getPatientcount(pid));
		assertEquals(1, db.searchPatientByDate(Screens.today()).size());
		// The same complaint and report adds now succeed with the text still left in the fields.
		Screens.click(a.findViewById(R.id.btaddcom));
		Screens.click(a.findViewById(R.id.btaddreportdata));
		assertEquals("Fever", db.getParticularComplain(pid).get(0).getCNAME());
		assertEquals("Blood,Xray", db.getParticularReport(pid).get(0).getRNAME());
		// The cancelled camera result leaves the stored report with a null image.
		assertEquals(null, db.getParticularReport(pid).get(0).getIMAGE());
	}

	@Test
	public void editedDetailsAreStoredAndShownOnReturn() {
		int pid = Screens.patient(db, "Ravi Shah", "01-01-2020");
		ActivityController<EditPatientActivity> screen = open(pid, false);
		// Edit starts PatientBasicDetailEdit. The recorded intent is then used to build that
		// screen.
		Screens.click(screen.get().findViewById(R.id.btEdit));
		Intent next = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(PatientBasicDetailEdit.class.getName(), next.getComponent().getClassName());
		// The patient screen is paused while the edit screen is in front.
		screen.pause();
		Activity edit = Robolectric.buildActivity(PatientBasicDetailEdit.class, next).setup().get();
		type(edit, R.id.editname, "Ravi K Shah");
		type(edit, R.id.editage, "51");
		type(edit, R.id.editmob, "9876543210");
		Screens.click(edit.findViewById(R.id.btedit));
		// A valid save finishes the edit screen and writes the new name.
		assertTrue(edit.isFinishing());
		assertEquals("Ravi K Shah", db.getPatientByID(pid).get(0).getNAME());

		// Resuming must reload the edited values from the database into the patient screen.
		screen.resume();
		Activity a = screen.get();
		assertEquals("Ravi K Shah", text(a, R.id.editname));
		assertEquals("51", text(a, R.id.editage));
		assertEquals("9876543210", text(a, R.id.editmob));
	}

	@Test
	public void detailEditRefusesDigitInNameAndMobileNotTenLong() {
		ActivityHome.pid = Screens.patient(db, "Ravi Shah", "01-01-2020");
		// Built without an intent, so the edit screen takes its patient from ActivityHome.pid, set
		// just above.
		Activity edit = Robolectric.buildActivity(PatientBasicDetailEdit.class).setup().get();
		// Three saves follow, each with exactly one bad field: a digit in the name, a five-digit
		// mobile, then a weight that is only a decimal point.
		type(edit, R.id.editname, "Ravi 2");
		Screens.click(edit.findViewById(R.id.btedit));
		assertTrue(Screens.shows(edit, "Please enter proper value"));
		type(edit, R.id.editname, "Ravi Kumar");
		type(edit, R.id.editmob, "98765");
		Screens.click(edit.findViewById(R.id.btedit));
		// The mobile is cleared, so the lone decimal point in the weight is the only fault left.
		type(edit, R.id.editmob, "");
		type(edit, R.id.editweight, ".");
		Screens.click(edit.findViewById(R.id.btedit));
		// None of the three saves finished the screen or changed the stored name.
		assertFalse(edit.isFinishing());
		assertEquals("Ravi Shah", db.getPatientByID(ActivityHome.pid).get(0).getNAME());
	}

	@Test
	public void historyListsReportsNewestFirstZoomsPhotoAndDeletes() throws Exception {
		int pid = Screens.patient(db, "Ravi Shah", "01-01-2020");
		// A real 40 by 30 PNG on external storage gives the zoom dialog an image it can load.
		File photo = new File(Environment.getExternalStorageDirectory(), "r.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		report(pid, "Blood", photo.getAbsolutePath(), "01-01-2020");
		report(pid, "Xray", null, "02-01-2020");
		// Another patient's report must not appear in this history.
		report(Screens.patient(db, "Other", "01-01-2020"), "Other's", null, "02-01-2020");

		Activity a = open(pid, false).get();
		Screens.click(a.findViewById(R.id.btHistry));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PastHistry.class.getName(), next.getComponent().getClassName());
		Activity history = Robolectric.buildActivity(PastHistry.class, next).setup().get();
		Screens.idle();
		ListView list = (ListView) history.findViewById(R.id.prevreportlist);
		// Two rows for this patient, with the later date first.
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		View oldest = list.getAdapter().getView(1, null, list);
		assertEquals("Xray", Screens.text(newest, R.id.txtrname));
		assertEquals("Blood", Screens.text(oldest, R.id.txtrname));

		Screens.click(newest.findViewById(R.id.imgreport));
		// A report with no image shows a message instead of opening the zoom dialog.
		assertTrue(Screens.shows(history, "Image not available"));
		Screens.click(oldest.findViewById(R.id.imgreport));
		// With an image, the zoom dialog opens with the picture loaded.
		Dialog zoom = ShadowDialog.getLatestDialog();
		assertTrue(zoom.isShowing());
		assertNotNull(((ImageView) zoom.findViewById(R.id.zoomImage)).getDrawable());

		// Deleting the newest row removes it from the database and from the list's adapter.
		Screens.click(newest.findViewById(R.id.delete));
		List<PatientReport> left = db.getParticularReport(pid);
		assertEquals(1, left.size());
		assertEquals("Blood", left.get(0).getRNAME());
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void previousVisitShowsLatestVisitReadOnlyAndAddsComplaintToThatPatient() {
		// The screen is opened on this patient in previous mode, yet it shows the patient whose
		// visit is today.
		int other = Screens.patient(db, "Other", "01-01-2020");
		int latest = Screens.patient(db, "Latest", Screens.today());
		// Two complaints for that patient, one today and one older. Only today's should be shown.
		for (String date : new String[] {Screens.today(), "01-01-2020"}) {
			PatientComplain c = new PatientComplain();
			c.setCNAME("Cough " + date);
			c.setFK_PID(latest);
			c.setCDATE(date);
			db.AddPatientComplain(c);
		}
		PatientPriscription p = new PatientPriscription();
		p.setPNAME("Para");
		p.setFK_PID(latest);
		p.setPDATE(Screens.today());
		db.AddPatientPriscription(p);
		report(latest, "Xray", null, Screens.today());

		ActivityController<EditPatientActivity> screen = open(other, true);
		Activity a = screen.get();
		// Counts are checked after a pause and resume, so reloading on resume must not add a
		// second copy of the rows.
		screen.pause().resume();
		assertEquals("Latest", text(a, R.id.editname));
		LinearLayout complaints = (LinearLayout) a.findViewById(R.id.linearLayoutComp);
		LinearLayout prescriptions = (LinearLayout) a.findViewById(R.id.linearLayoutPris);
		assertEquals(1, complaints.getChildCount());
		assertEquals("Cough " + Screens.today(), Screens.text(complaints.getChildAt(0), R.id.autocomplete1));
		// Rows from the previous visit are shown disabled.
		assertFalse(complaints.getChildAt(0).findViewById(R.id.autocomplete1).isEnabled());
		assertEquals(1, prescriptions.getChildCount());
		assertEquals("Para", Screens.text(prescriptions.getChildAt(0), R.id.autocomplete1));
		assertFalse(prescriptions.getChildAt(0).findViewById(R.id.autocomplete1).isEnabled());
		assertEquals("Xray", text(a, R.id.selectedvalue));

		// A complaint added from the dialog goes to the shown patient, not to pid's, and appears
		// as a second row.
		Screens.click(a.findViewById(R.id.btaddanothercom));
		Dialog dialog = ShadowDialog.getLatestDialog();
		Screens.type(dialog.findViewById(R.id.linearLayoutComp), R.id.autocomplete1, "Cold");
		Screens.click(dialog.findViewById(R.id.btaddcom));
		assertEquals("Cold", db.getParticularComplain(latest).get(0).getCNAME());
		assertTrue(db.getParticularComplain(other).isEmpty());
		assertEquals(2, complaints.getChildCount());
	}

	@Test
	public void prescriptionEditEnablesThisScreensFieldsAndSaveUpdatesStoredRows() {
		int pid = Screens.patient(db, "Ravi Shah", "01-01-2020");
		Activity a = open(pid, false).get();
		Screens.click(a.findViewById(R.id.btVisitentry));
		type(a, R.id.autocompletepris, "Para");
		type(a, R.id.editmor, "1");
		Screens.click(a.findViewById(R.id.btaddpris));
		// Every field of the prescription form, the time spinner included, must become enabled
		// after Edit.
		int[] fields = {R.id.autocompletepris, R.id.editpnote, R.id.editmor, R.id.editaft, R.id.editeve, R.id.spinner2};
		// After an add, the prescription form is locked.
		assertFalse(a.findViewById(R.id.autocompletepris).isEnabled());

		Screens.click(a.findViewById(R.id.bteditpris));
		for (int id : fields) {
			assertTrue(a.findViewById(id).isEnabled());
		}
		type(a, R.id.autocompletepris, "Crocin");
		type(a, R.id.editeve, "2");
		// Save updates the one stored row: it gets the new name and evening dose and keeps the
		// morning dose.
		Screens.click(a.findViewById(R.id.btprissavecange));
		List<PatientPriscription> stored = db.getParticularPriscription(pid);
		assertEquals(1, stored.size());
		assertEquals("Crocin", stored.get(0).getPNAME());
		assertEquals("1", stored.get(0).getMOR());
		assertEquals("2", stored.get(0).getEVE());
	}

	@Test
	public void previousVisitEditSavesEachShownRowOverItsOwnRecord() {
		int other = Screens.patient(db, "Other", "01-01-2020");
		int latest = Screens.patient(db, "Latest", Screens.today());
		// Three complaints for the shown patient, one of them older than today.
		String[][] complaints = {{"Cough", "01-01-2020"}, {"Fever", Screens.today()}, {"Cold", Screens.today()}};
		for (String[] c : complaints) {
			db.AddPatientComplain(new PatientComplain(c[0], latest, "", "", c[1]));
		}
		PatientPriscription p = new PatientPriscription();
		p.setPNAME("Para");
		p.setFK_PID(latest);
		// A time value that the prescription edit below must keep.
		p.setTIME("Jamya pela");
		p.setPDATE(Screens.today());
		db.AddPatientPriscription(p);

		Activity a = open(other, true).get();
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.linearLayoutComp);
		Screens.click(a.findViewById(R.id.bteditcom));
		// Child 1 of the shown rows is changed. The stored order below shows that the third
		// complaint stored became Flu, and the older row stayed as it was.
		Screens.type(rows.getChildAt(1), R.id.autocomplete1, "Flu");
		Screens.click(a.findViewById(R.id.btsavecange));
		assertTrue(Screens.shows(a, "Record Updated"));
		Screens.click(a.findViewById(R.id.bteditpris));
		Screens.type(((LinearLayout) a.findViewById(R.id.linearLayoutPris)).getChildAt(0), R.id.autocomplete1, "Crocin");
		Screens.click(a.findViewById(R.id.btprissavecange));

		List<PatientComplain> stored = db.getParticularComplain(latest);
		assertEquals(3, stored.size());
		assertEquals("Flu", stored.get(0).getCNAME());
		assertEquals("Fever", stored.get(1).getCNAME());
		assertEquals("Cough", stored.get(2).getCNAME());
		// The older row keeps its own date.
		assertEquals("01-01-2020", stored.get(2).getCDATE());
		PatientPriscription para = db.getParticularPriscription(latest).get(0);
		assertEquals("Crocin", para.getPNAME());
		assertEquals("Jamya pela", para.getTIME());
		// Nothing is written to the patient whose id opened the screen.
		assertTrue(db.getParticularComplain(other).isEmpty());
		assertTrue(db.getParticularPriscription(other).isEmpty());
	}

	@Test
	public void backFromThePreviousVisitTheFirstScreenAddsWithItsOwnFields() {
		int pid = Screens.patient(db, "Ravi Shah", "01-01-2020");
		ActivityController<EditPatientActivity> first = open(pid, false);
		Activity a = first.get();
		// After a visit entry, Previous opens a second patient screen on top of this one.
		Screens.click(a.findViewById(R.id.btVisitentry));
		Screens.click(a.findViewById(R.id.btprevious));
		// The second activity's life on top is played out: the first screen stops, the previous
		// screen is backed out of and destroyed, and the first screen restarts.
		first.pause().stop();
		ActivityController<EditPatientActivity> previous = Robolectric.buildActivity(EditPatientActivity.class,
				shadowOf(a).getNextStartedActivity()).setup();
		previous.get().onBackPressed();
		previous.pause().stop().destroy();
		first.restart().resume();

		// After returning, the first screen's own fields still add to its own patient.
		type(a, R.id.autocompletecom, "Fever");
		Screens.click(a.findViewById(R.id.btaddcom));
		assertEquals("Fever", db.getParticularComplain(pid).get(0).getCNAME());
		// The add-another dialog still opens and stores its complaint for this patient.
		Screens.click(a.findViewById(R.id.btaddanothercom));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Screens.type(dialog.findViewById(R.id.linearLayoutComp), R.id.autocomplete1, "Cold");
		Screens.click(dialog.findViewById(R.id.btaddcom));
		assertEquals("Cold", db.getParticularComplain(pid).get(0).getCNAME());
	}

	@Test
	public void timePickedOnOneScreenIsNotStoredWithALaterScreensPrescription() {
		int pid = Screens.patient(db, "Ravi Shah", "01-01-2020");
		// Two separate patient screens for the same patient, each with a visit entry and one
		// prescription.
		for (int i = 0; i < 2; i++) {
			Activity a = open(pid, false).get();
			Screens.click(a.findViewById(R.id.btVisitentry));
			if (i == 0) {
				// On the first screen only, the second entry of the time pop-up list is chosen.
				Screens.click(a.findViewById(R.id.spinner2));
				ListView times = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
						.getContentView().findViewById(R.id.lv1);
				times.performItemClick(null, 1, 1);
				assertEquals("Jamya pela", text(a, R.id.spinner2));
			}
			type(a, R.id.autocompletepris, "Para " + i);
			Screens.click(a.findViewById(R.id.btaddpris));
		}
		List<PatientPriscription> stored = db.getParticularPriscription(pid);
		// The later prescription comes back first with an empty time. The chosen time stayed with
		// the first screen's prescription.
		assertEquals("Para 1", stored.get(0).getPNAME());
		assertEquals("", stored.get(0).getTIME());
		assertEquals("Jamya pela", stored.get(1).getTIME());
	}
}
