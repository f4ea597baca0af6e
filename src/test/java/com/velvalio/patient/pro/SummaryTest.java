/*
 * Checks that the summary button stays blocked until the current new patient has a saved
 * prescription. It then checks that ShowSummary lists the stored lines and that its print button
 * writes one .xls file, which Apache POI reads back. A first New patient screen saves a
 * prescription for an earlier patient. A second screen's patient then gets an extra visit, so the
 * sheet's visit count is 2.
 */
package com.velvalio.patient.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalio.patient.pro.database.DatabaseHandler;
import com.velvalio.patient.pro.database.VisitCount;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;

/** A new patient's summary screen and its .xls export with the visit count. */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

	/** Crouton's queue is static: drop the messages that tests leave waiting on it. */
	@Before
	@After
	public void clearMessages() {
		Crouton.cancelAllCroutons();
	}

	@Test
	public void summaryShowsPatientAndPrescriptionsAndPrintWritesThemWithVisitCount() throws Exception {
		EditPatientActivity.IsPrevious = false; // as the New entry button leaves it
		View page = Screens.page(Screens.home(0));
		// Screens.addPatient goes through the page's form, so this earlier patient gets its own
		// stored prescription.
		Screens.addPatient(page, "Earlier");
		Screens.type(page, R.id.autocompletepris, "Zinc");
		Screens.click(page.findViewById(R.id.btaddpris));
		// A later new screen, after one that saved a prescription; its patient (id 2) gets a second visit.
		ActivityHome home = Screens.home(0);
		page = Screens.page(home);
		Screens.addPatient(page, "Ravi Kumar");
		DatabaseHandler db = new DatabaseHandler(home);
		// One more visit for the newest patient, on top of the one added with the patient, gives
		// the sheet's count of 2.
		VisitCount visit = new VisitCount();
		visit.setPID(db.getMaxId());
		visit.setVISITDATE("02-02-2024");
		db.AddVisitCount(visit);
		// This patient has no prescription yet, so the button shows a message and starts no
		// activity.
		Screens.click(page.findViewById(R.id.viewsummary));
		assertTrue(Screens.says(home, "Enter Priscription first.."));
		assertNull(shadowOf(home).getNextStartedActivity());

		Screens.type(page, R.id.autocompletepris, "Paracetamol");
		Screens.type(page, R.id.editmor, "1");
		Screens.click(page.findViewById(R.id.btaddpresrow));
		View row = ((ViewGroup) page.findViewById(R.id.linearLayoutPris)).getChildAt(0);
		Screens.type(row, R.id.autocomplete1, "Syrup");
		Screens.type(row, R.id.editeve, "2");
		// Saves the main line and the extra row together; the summary lists them in that order.
		Screens.click(page.findViewById(R.id.btaddpris));
		Screens.click(page.findViewById(R.id.viewsummary));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ShowSummary.class.getName(), next.getComponent().getClassName());
		// ShowSummary is built from the intent the button started, so it reads the patient that
		// intent names.
		ShowSummary summary = Robolectric.buildActivity(ShowSummary.class, next).setup().get();
		assertEquals("Ravi Kumar", ((TextView) summary.findViewById(R.id.editname)).getText().toString());
		ViewGroup list = (ViewGroup) summary.findViewById(R.id.layoutlistSummary);
		assertEquals(2, list.getChildCount());
		// Each row's name is paired with its only filled dose: morning for the first row, evening
		// for the second.
		assertEquals("Paracetamol1", Screens.text(list.getChildAt(0), R.id.txtpname) + Screens.text(list.getChildAt(0), R.id.txtmor));
		assertEquals("Syrup2", Screens.text(list.getChildAt(1), R.id.txtpname) + Screens.text(list.getChildAt(1), R.id.txteve));

		// Print writes exactly one file under ExcelSheet. Its name is the patient's name, then
		// digits, then .xls.
		Screens.click(summary.findViewById(R.id.btprint));
		File[] files = new File(Environment.getExternalStorageDirectory(), "ExcelSheet").listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().matches("Ravi Kumar\\d+\\.xls"));
		HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(files[0])).getSheetAt(0);
		// Header rows hold a label in column 0 and its value in column 1. Prescription lines start
		// at row 12 with the name in column 0. The second line's evening dose sits in column 3,
		// while the first line's morning dose sits in column 1.
		assertEquals("Count :2", cell(sheet, 1, 0) + cell(sheet, 1, 1));
		assertEquals("Name :Ravi Kumar", cell(sheet, 2, 0) + cell(sheet, 2, 1));
		assertEquals("Paracetamol1", cell(sheet, 12, 0) + cell(sheet, 12, 1));
		assertEquals("Syrup2", cell(sheet, 13, 0) + cell(sheet, 13, 3));
	}

	private static String cell(HSSFSheet sheet, int row, int column) {
		// POI returns null for a row or cell that was never written, so a missing cell fails with
		// an exception, not a failed assertion.
		return sheet.getRow(row).getCell(column).getStringCellValue();
	}
}
