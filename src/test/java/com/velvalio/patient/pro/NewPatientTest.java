/*
 * Robolectric tests that drive the New patient tab through its real views on ActivityHome, then
 * check the result in the database through DatabaseHandler and in the Crouton messages on screen.
 * Each test opens a home screen, types into the form's fields and clicks its buttons, then reads
 * back the stored patients or complaints. The private helpers build on each other: saveComplaints
 * adds a patient through the form, then calls complaints, which fills the main complaint and one
 * added row and saves them. Each helper clears the screen's messages, so a later check sees only
 * its own text.
 */
package com.velvalio.patient.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalio.patient.pro.database.DatabaseHandler;
import com.velvalio.patient.pro.database.Patient;
import com.velvalio.patient.pro.database.PatientComplain;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The New patient tab's patient form, its patient cap, and its complaints. */
@RunWith(RobolectricTestRunner.class)
public class NewPatientTest {

	/** Crouton's queue is static: a message left by an earlier test's screen would hold up this test's. */
	@Before
	public void clearMessages() {
		Crouton.cancelAllCroutons();
	}

	@Test
	public void validFormStoresPatientWithTodaysVisitAndLocksTheForm() {
		ActivityHome home = Screens.home(0);
		View page = Screens.page(home);
		((EditText) page.findViewById(R.id.editname)).setText("Asha Rao");
		((EditText) page.findViewById(R.id.editage)).setText("42");
		((EditText) page.findViewById(R.id.editmob)).setText("9876543210");
		// The sex comes from the radio button and is checked below as the stored word Female.
		page.findViewById(R.id.rdbfemale).performClick();
		Screens.click(page.findViewById(R.id.btaddpatient));

		DatabaseHandler db = new DatabaseHandler(home);
		List<Patient> patients = db.getAllPatient();
		assertEquals(1, patients.size());
		assertEquals("Asha Rao", patients.get(0).getNAME());
		assertEquals(42, patients.get(0).getAGE());
		assertEquals("Female", patients.get(0).getSEX());
		// The add also records a visit dated today, which searchPatientByDate then finds.
		assertEquals(1, db.searchPatientByDate(Screens.today()).size());
		// After a successful add the form is locked, and the name field is no longer enabled.
		assertFalse(page.findViewById(R.id.editname).isEnabled());
		assertTrue(Screens.shows(home, "Record Added"));
	}

	@Test
	public void emptyOrDigitNameAndShortMobileAreRefused() {
		ActivityHome home = Screens.home(0);
		View page = Screens.page(home);
		// Submitting the empty form is the first of four refusals, all with the same message.
		Screens.click(page.findViewById(R.id.btaddpatient));
		assertTrue(says(home, "Please enter proper value"));
		Screens.type(page, R.id.editname, "Asha 2");
		Screens.click(page.findViewById(R.id.btaddpatient));
		assertTrue(says(home, "Please enter proper value"));
		Screens.type(page, R.id.editname, "Asha Rao");
		// A mobile shorter than ten digits is refused even though the name is now valid.
		Screens.type(page, R.id.editmob, "98765");
		Screens.click(page.findViewById(R.id.btaddpatient));
		assertTrue(says(home, "Please enter proper value"));
		// Clearing the mobile leaves the age as the only field at fault, and eleven nines is past
		// the largest int.
		Screens.type(page, R.id.editmob, "");
		Screens.type(page, R.id.editage, "99999999999");
		Screens.click(page.findViewById(R.id.btaddpatient));
		assertTrue(says(home, "Please enter proper value"));
		assertTrue(new DatabaseHandler(home).getAllPatient().isEmpty());
		// Nothing was stored, so the form stays unlocked.
		assertTrue(page.findViewById(R.id.editname).isEnabled());
	}

	@Test
	public void atAndPastTwentyPatientsAddingStoresNothingAndOpensSplash() {
		ActivityHome home = Screens.home(0);
		DatabaseHandler db = new DatabaseHandler(home);
		// Twenty patients are stored straight into the database, not through the form, so the next
		// add through the form meets the cap.
		for (int i = 0; i < 20; i++) {
			Screens.patient(db, "Stored", Screens.today());
		}
		addPatient(home, "Asha Rao");
		// The count stays at twenty, so the patient entered on the form was not stored.
		assertEquals(20, db.getAllPatient().size());
		// Instead the home screen starts SplashActivity and finishes itself.
		assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());

		// A twenty-first row stored directly shows that a count already past the cap also blocks
		// the form, not only a count of exactly twenty.
		Screens.patient(db, "Stored", Screens.today());
		ActivityHome again = Screens.home(0);
		addPatient(again, "Asha Rao");
		// 21 is the twenty stored earlier plus the one stored directly. The form added none.
		assertEquals(21, db.getAllPatient().size());
		assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void complaintsWaitForThePatientThenMainAndRowsAreStoredForIt() {
		// Built with a controller rather than the helper, so the test can pause and resume this
		// screen later.
		ActivityController<ActivityHome> screen = Robolectric.buildActivity(ActivityHome.class).setup();
		ActivityHome home = screen.get();
		View page = Screens.page(home);
		DatabaseHandler db = new DatabaseHandler(home);
		// A pid left over from some other patient must not let a complaint through before this
		// form has added its own patient.
		ActivityHome.pid = Screens.patient(db, "Other", Screens.today());
		Screens.type(page, R.id.autocompletecom, "Fever");
		Screens.click(page.findViewById(R.id.btaddcom));
		assertTrue(says(home, "Add patient detail first.."));
		assertTrue(db.getAllComplain().isEmpty());

		// id is the patient just added through the form, and the complaints below must be stored
		// for it.
		int id = addPatient(home, "Asha Rao");
		// A patient screen opened from Search and left with Back leaves the form as it was.
		screen.pause();
		Robolectric.buildActivity(EditPatientActivity.class).setup().get().onBackPressed();
		screen.resume();
		complaints(home);
		// Two rows come back, the added row first and the main complaint second. Both carry the
		// value typed into the main complaint's value field.
		List<PatientComplain> stored = db.getParticularComplain(id);
		assertEquals(2, stored.size());
		assertEquals("Cough/dry/101 F", row(stored.get(0)));
		assertEquals("Fever/since Monday/101 F", row(stored.get(1)));
		// Saving the complaints shows the button for adding another complaint.
		assertEquals(View.VISIBLE, page.findViewById(R.id.btaddanothercom).getVisibility());
	}

	@Test
	public void emptyComplaintNameInMainOrRowIsRefused() {
		ActivityHome home = Screens.home(0);
		View page = Screens.page(home);
		addPatient(home, "Asha Rao");
		// With the main complaint name empty, the save is refused.
		Screens.click(page.findViewById(R.id.btaddcom));
		assertTrue(says(home, "Please enter proper value"));
		Screens.type(page, R.id.autocompletecom, "Fever");
		// The main name is filled now, but the added row is left empty, and that alone refuses the
		// save.
		Screens.click(page.findViewById(R.id.btacomddrow));
		Screens.click(page.findViewById(R.id.btaddcom));
		assertTrue(says(home, "Please enter proper value"));
		assertTrue(new DatabaseHandler(home).getAllComplain().isEmpty());
	}

	@Test
	public void anotherComplaintDialogStoresItsRowsAndShowsThemReadOnly() {
		ActivityHome home = Screens.home(0);
		View page = Screens.page(home);
		// Starts from a patient that already has two saved complaints.
		int id = saveComplaints(home);
		Screens.click(page.findViewById(R.id.btaddanothercom));
		// The dialog is reached through Robolectric's record of the most recent dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		LinearLayout rows = (LinearLayout) dialog.findViewById(R.id.linearLayoutComp);
		Screens.type(rows, R.id.autocomplete1, "Headache");
		Screens.type(rows, R.id.addnote, "evenings");
		Screens.click(dialog.findViewById(R.id.btacomddrow));
		// Adding a row puts a second child into the dialog's row layout, and index 1 is that new
		// row.
		Screens.type(rows.getChildAt(1), R.id.autocomplete1, "Nausea");
		Screens.click(dialog.findViewById(R.id.btaddcom));

		List<PatientComplain> stored = new DatabaseHandler(home).getParticularComplain(id);
		// Four is the two from saveComplaints plus the two from the dialog, with the latest rows
		// first. A dialog row with no note stores an empty note and takes the value already on the
		// form.
		assertEquals(4, stored.size());
		assertEquals("Nausea//101 F", row(stored.get(0)));
		assertEquals("Headache/evenings/101 F", row(stored.get(1)));
		LinearLayout shown = (LinearLayout) page.findViewById(R.id.linearLayoutComp);
		// The page's row layout now holds the earlier added row plus the two dialog rows, which
		// are shown disabled.
		assertEquals(3, shown.getChildCount());
		TextView headache = (TextView) shown.getChildAt(1).findViewById(R.id.autocomplete1);
		assertEquals("Headache", headache.getText().toString());
		assertFalse(headache.isEnabled());
		assertEquals("Nausea", ((TextView) shown.getChildAt(2).findViewById(R.id.autocomplete1)).getText().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void editedComplaintsAreSavedOverTheStoredOnes() {
		ActivityHome home = Screens.home(0);
		DatabaseHandler db = new DatabaseHandler(home);
		// A second patient with its own complaint shows that saving edits touches only this
		// patient's rows.
		int old = Screens.patient(db, "Old Patient", Screens.today());
		db.AddPatientComplain(new PatientComplain("Cold", old, "", "", Screens.today()));
		View page = Screens.page(home);
		int id = saveComplaints(home);
		// Edit mode is entered before the fields are changed and the save-changes button is used.
		Screens.click(page.findViewById(R.id.bteditcom));
		Screens.type(page, R.id.autocompletecom, "High fever");
		// Child 0 of the row layout is the added row, and its note is changed.
		Screens.type(((LinearLayout) page.findViewById(R.id.linearLayoutComp)).getChildAt(0), R.id.addnote, "wet");
		Screens.click(page.findViewById(R.id.btsavecange));

		List<PatientComplain> stored = db.getParticularComplain(id);
		// Still two rows, so the save replaced the stored rows instead of adding new ones.
		assertEquals(2, stored.size());
		assertEquals("Cough/wet/101 F", row(stored.get(0)));
		assertEquals("High fever/since Monday/101 F", row(stored.get(1)));
		assertEquals("Cold", db.getParticularComplain(old).get(0).getCNAME());
		assertTrue(says(home, "Record Updated"));
	}

	/** Whether the screen shows the text; then clears its Crouton messages so the next one can show. */
	private static boolean says(Activity activity, String text) {
		boolean shown = Screens.shows(activity, text);
		// Without this, a later call checking the same text could be satisfied by a message left
		// over from this step.
		Crouton.clearCroutonsForActivity(activity);
		return shown;
	}

	private static String row(PatientComplain c) {
		// Joins name, note and value with slashes, so an empty note shows as two slashes in a row.
		return c.getCNAME() + "/" + c.getCNOTE() + "/" + c.getEDITVALUE();
	}

	/** Adds a patient by name through the form; returns the highest patient id. */
	private static int addPatient(ActivityHome home, String name) {
		int id = Screens.addPatient(Screens.page(home), name);
		// Clears the add's confirmation message, so later checks see only their own messages.
		Crouton.clearCroutonsForActivity(home);
		return id;
	}

	/** Adds a patient, then saves a main complaint and one added row; returns the patient's id. */
	private static int saveComplaints(ActivityHome home) {
		int id = addPatient(home, "Asha Rao");
		complaints(home);
		return id;
	}

	/** Saves a main complaint and one added row on the form. */
	private static void complaints(ActivityHome home) {
		View page = Screens.page(home);
		Screens.type(page, R.id.autocompletecom, "Fever");
		Screens.type(page, R.id.addcnote, "since Monday");
		Screens.type(page, R.id.edittextvalue, "101 F");
		// Adds one extra row below the main complaint. Child 0 of the row layout is that row.
		Screens.click(page.findViewById(R.id.btacomddrow));
		View row = ((LinearLayout) page.findViewById(R.id.linearLayoutComp)).getChildAt(0);
		Screens.type(row, R.id.autocomplete1, "Cough");
		Screens.type(row, R.id.addnote, "dry");
		Screens.click(page.findViewById(R.id.btaddcom));
		Crouton.clearCroutonsForActivity(home);
	}
}
