/*
 * Drives the New patient page under Robolectric to check how prescriptions and reports are saved
 * for the patient just added. Each test starts the home screen on tab 0 with Screens.home and adds
 * a patient through the form. It then clicks page and dialog buttons and reads rows back through a
 * DatabaseHandler on the same database. The helper pick opens a time field's pop-up and clicks a
 * list position. The helper line joins a stored prescription's fields with "|" so that one
 * assertEquals checks a whole row.
 */
package com.velvalio.patient.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvalio.patient.pro.database.DatabaseHandler;
import com.velvalio.patient.pro.database.Mast_Report;
import com.velvalio.patient.pro.database.PatientPriscription;
import com.velvalio.patient.pro.database.PatientReport;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** A new patient's prescriptions (rows, times, dialog, edit and save) and report. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionReportTest {

	/** Crouton's queue is static: drop the messages that tests leave waiting on it. */
	@Before
	@After
	public void clearMessages() {
		Crouton.cancelAllCroutons();
	}

	@Test
	public void prescriptionsAreStoredWithPickedTimesAndEmptyNamesRefused() {
		// Screens.addPatient returns getMaxId, so id is the patient this page just added.
		ActivityHome home = Screens.home(0);
		View page = Screens.page(home);
		int id = Screens.addPatient(page, "Asha Rao");
		DatabaseHandler db = new DatabaseHandler(home);
		// The name field is still empty, so the add is refused. says keeps idling the looper for
		// up to ten seconds because Crouton shows queued messages one after another.
		Screens.click(page.findViewById(R.id.btaddpris));
		assertTrue(Screens.says(home, "Please enter proper value"));
		Screens.type(page, R.id.autocompletepris, "Paracetamol");
		Screens.type(page, R.id.editpnote, "after food");
		Screens.type(page, R.id.editmor, "1");
		Screens.type(page, R.id.editaft, "0");
		Screens.type(page, R.id.editeve, "1");
		// Position 1 of the time pop-up is stored as the text "Jamya pela", as the expected rows
		// below show.
		pick(page.findViewById(R.id.spinner2), 1);
		// Appends a blank extra row to linearLayoutPris; getChildAt(0) is that row.
		Screens.click(page.findViewById(R.id.btaddpresrow));
		View row = ((ViewGroup) page.findViewById(R.id.linearLayoutPris)).getChildAt(0);
		// The main line is filled but the extra row has no name, so the whole save is refused and
		// nothing is stored for the patient.
		Screens.click(page.findViewById(R.id.btaddpris));
		assertTrue(db.getParticularPriscription(id).isEmpty());

		Screens.type(row, R.id.autocomplete1, "Syrup");
		Screens.type(row, R.id.editeve, "2");
		pick(row.findViewById(R.id.spinner2), 2);
		Screens.click(page.findViewById(R.id.btaddpris));
		// Both lines are stored now. The extra row comes back first and the main line second.
		// Unfilled fields come back as empty strings: the row reads Syrup, then empty note,
		// morning and afternoon, then 2 for evening.
		List<PatientPriscription> stored = db.getParticularPriscription(id);
		assertEquals(2, stored.size());
		assertEquals("Syrup||||2|Jamya pachhi|" + Screens.today(), line(stored.get(0)));
		assertEquals("Paracetamol|after food|1|0|1|Jamya pela|" + Screens.today(), line(stored.get(1)));

		// A later new screen where no time is picked stores none.
		page = Screens.page(Screens.home(0));
		id = Screens.addPatient(page, "Bina");
		Screens.type(page, R.id.autocompletepris, "Zinc");
		Screens.click(page.findViewById(R.id.btaddpris));
		assertEquals("", db.getParticularPriscription(id).get(0).getTIME());
	}

	@Test
	public void anotherPrescriptionDialogAddsReadOnlyRowsThatEditAndSaveUpdate() {
		ActivityHome home = Screens.home(0);
		View page = Screens.page(home);
		int id = Screens.addPatient(page, "Asha Rao");
		Screens.type(page, R.id.autocompletepris, "Paracetamol");
		Screens.click(page.findViewById(R.id.btaddpris));
		// Opens the dialog for more prescriptions; getLatestDialog returns it because it is the
		// most recently shown.
		Screens.click(page.findViewById(R.id.btaddanotherpris));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.linearLayoutPris);
		Screens.type(rows, R.id.autocomplete1, "Iron");
		Screens.type(rows, R.id.editmor, "1");
		pick(rows.findViewById(R.id.spinner2), 1);
		// The dialog's add-row button appends a second row to the dialog's own layout, so the
		// second name goes into child 1.
		Screens.click(dialog.findViewById(R.id.btaddpresrow));
		Screens.type(rows.getChildAt(1), R.id.autocomplete1, "Calcium");
		pick(rows.getChildAt(1).findViewById(R.id.spinner2), 2);
		Screens.click(dialog.findViewById(R.id.btaddpris));

		DatabaseHandler db = new DatabaseHandler(home);
		List<PatientPriscription> stored = db.getParticularPriscription(id);
		// Three rows: the one saved from the page plus the dialog's two. The dialog's later row
		// comes first and the page's prescription comes last, at index 2.
		assertEquals(3, stored.size());
		assertEquals("Calcium|||||Jamya pachhi|" + Screens.today(), line(stored.get(0)));
		assertEquals("Iron||1|||Jamya pela|" + Screens.today(), line(stored.get(1)));
		// Saving the dialog copies its two rows onto the page as disabled rows, keeping their
		// names and time labels.
		ViewGroup shown = (ViewGroup) page.findViewById(R.id.linearLayoutPris);
		assertEquals(2, shown.getChildCount());
		TextView iron = (TextView) shown.getChildAt(0).findViewById(R.id.autocomplete1);
		assertEquals("Iron", iron.getText().toString());
		assertFalse(iron.isEnabled());
		assertEquals("Jamya pela", Screens.text(shown.getChildAt(0), R.id.edittime));

		// The edit button lets the main field and the copied rows be changed; saving writes the
		// changes over the stored rows. Calcium gains an evening dose of 1, Iron is unchanged and
		// the main name becomes "Paracetamol 500".
		Screens.click(page.findViewById(R.id.bteditpris));
		Screens.type(page, R.id.autocompletepris, "Paracetamol 500");
		Screens.type(shown.getChildAt(1), R.id.editeve, "1");
		Screens.click(page.findViewById(R.id.btprissavecange));
		stored = db.getParticularPriscription(id);
		assertEquals("Calcium||||1|Jamya pachhi|" + Screens.today(), line(stored.get(0)));
		assertEquals("Iron||1|||Jamya pela|" + Screens.today(), line(stored.get(1)));
		assertEquals("Paracetamol 500", stored.get(2).getPNAME());
	}

	@Test
	public void reportStoresTickedNamesNoteDateAndPhotoAndRefusesMissingValues() throws Exception {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		Mast_Report blood = new Mast_Report();
		blood.setRNAME("Blood");
		// The master report is stored before the home screen starts, so the selection dialog lists
		// it next to the name added through the dialog.
		db.AddMastReport(blood);
		ActivityHome home = Screens.home(0);
		View page = Screens.page(home);
		int id = Screens.addPatient(page, "Asha Rao");
		Screens.type(page, R.id.editrnote, "normal");
		// A note alone is refused because no report name has been chosen yet.
		Screens.click(page.findViewById(R.id.btaddreportdata));
		assertTrue(Screens.says(home, "Please enter proper value"));

		Screens.click(page.findViewById(R.id.btselectreport));
		Dialog select = ShadowDialog.getLatestDialog();
		// Add new opens a second dialog on top of the selection one. Saving the name there adds it
		// to the selection list, giving two entries.
		Screens.click(select.findViewById(R.id.btaddnew));
		Dialog add = ShadowDialog.getLatestDialog();
		((TextView) add.findViewById(R.id.editreport)).setText("X-ray");
		Screens.click(add.findViewById(R.id.btnadd));
		ListView list = (ListView) select.findViewById(R.id.listwithcheck);
		assertEquals(2, list.getAdapter().getCount());
		// Ticks both entries through views built by the adapter.
		for (int i = 0; i < 2; i++) {
			((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.checkBox1)).setChecked(true);
		}
		// Done joins the ticked names with commas, in list order, into selectedvalue.
		Screens.click(select.findViewById(R.id.btdone));
		assertEquals("Blood,X-ray", Screens.text(page, R.id.selectedvalue));
		Screens.type(page, R.id.editrnote, "");
		// Names are chosen but the note is empty, so nothing is stored.
		Screens.click(page.findViewById(R.id.btaddreportdata));
		assertTrue(db.getParticularReport(id).isEmpty());

		Screens.type(page, R.id.editrnote, "normal");
		// The camera button starts an activity for a result and passes the photo's target file as
		// EXTRA_OUTPUT. The helper makes the file's directory and writes an 8 by 6 PNG there, in
		// place of a camera.
		Screens.click(page.findViewById(R.id.btcamera));
		Intent shot = shadowOf(home).getNextStartedActivityForResult().intent;
		File photo = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Returns RESULT_OK with no data; the page then takes the photo from the file it named.
		shadowOf(home).receiveResult(shot, Activity.RESULT_OK, null);
		Screens.click(page.findViewById(R.id.btaddreportdata));
		// The report stores the joined names, the note, today's date and the photo's absolute
		// path, and the page shows the image view.
		PatientReport report = db.getParticularReport(id).get(0);
		assertEquals("Blood,X-ray|normal|" + Screens.today() + "|" + photo.getAbsolutePath(),
				report.getRNAME() + "|" + report.getRNOTE() + "|" + report.getRDATE() + "|" + report.getIMAGE());
		assertEquals(View.VISIBLE, page.findViewById(R.id.reportimg).getVisibility());
	}

	/** Fills the form's name and adds the patient; returns its id. */
	/** Opens a time field's pop-up and picks the item at the position. */
	private static void pick(View timeField, int position) {
		// The click opens the pop-up, and the application's shadow holds the most recent pop-up
		// window.
		Screens.click(timeField);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lv1);
		// Clicks by position with no item view, then idles so the pick reaches the field before
		// the caller goes on.
		list.performItemClick(null, position, position);
		Screens.idle();
	}

	private static String line(PatientPriscription p) {
		// The field order matches the expected strings: name, note, morning, afternoon, evening,
		// time, date.
		return p.getPNAME() + "|" + p.getPNOTE() + "|" + p.getMOR() + "|" + p.getAFT() + "|" + p.getEVE()
				+ "|" + p.getTIME() + "|" + p.getPDATE();
	}
}
