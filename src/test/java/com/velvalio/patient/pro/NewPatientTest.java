package com.velvalio.patient.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.velvalio.patient.pro.database.DatabaseHandler;
import com.velvalio.patient.pro.database.Patient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Jobs 2 to 6: the New patient tab's patient form and complaints. */
@RunWith(RobolectricTestRunner.class)
public class NewPatientTest {

	@Test
	public void validFormStoresPatientWithTodaysVisitAndLocksTheForm() {
		ActivityHome home = Screens.home(0);
		View page = Screens.page(home);
		((EditText) page.findViewById(R.id.editname)).setText("Asha Rao");
		((EditText) page.findViewById(R.id.editage)).setText("42");
		((EditText) page.findViewById(R.id.editmob)).setText("9876543210");
		page.findViewById(R.id.rdbfemale).performClick();
		Screens.click(page.findViewById(R.id.btaddpatient));

		DatabaseHandler db = new DatabaseHandler(home);
		List<Patient> patients = db.getAllPatient();
		assertEquals(1, patients.size());
		assertEquals("Asha Rao", patients.get(0).getNAME());
		assertEquals(42, patients.get(0).getAGE());
		assertEquals("Female", patients.get(0).getSEX());
		assertEquals(1, db.searchPatientByDate(Screens.today()).size());
		assertFalse(page.findViewById(R.id.editname).isEnabled());
		assertTrue(Screens.shows(home, "Record Added"));
	}
}
