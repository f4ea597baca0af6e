/*
 * Tests DatabaseHandler on a Robolectric application context, with each test building its own
 * handler. Each test seeds rows through Screens.patient and the entry helper, then checks what the
 * queries return. The tests also show that Screens.patient stores a visit row along with the
 * patient.
 */
package com.velvalio.patient.pro.database;

import static org.junit.Assert.assertEquals;

import com.velvalio.patient.pro.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The DatabaseHandler rules that the screens rest on: searches, ids, visit count, lookups, master names, patient delete. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	@Test
	public void searchesMatchInsideTheTextAndVisitsAreCounted() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		Screens.patient(db, "Asha Rao", "01-02-2024");
		int ravi = Screens.patient(db, "Ravi Kumar", "15-03-2024");
		VisitCount again = new VisitCount();
		again.setPID(ravi);
		again.setVISITDATE("20-03-2024");
		db.AddVisitCount(again);

		assertEquals("Ravi Kumar", db.searchPatientByName("kum").get(0).getNAME());
		// "ra" is only in "Ravi" as "Ra", and neither name holds lowercase "ra", so a count of 2
		// needs a match that ignores case.
		assertEquals(2, db.searchPatientByName("ra").size());
		// The partial date "03-2024" matches inside "15-03-2024", so only Ravi's registration
		// falls in March.
		List<Patient> march = db.searchPatientByDate("03-2024");
		assertEquals(1, march.size());
		assertEquals(ravi, march.get(0).getID());
		assertEquals(0, db.searchPatientByDate("04-2024").size());
		// Ravi's count is 2: the visit stored with the patient plus the one added above. An
		// unknown id gives 0.
		assertEquals(2, db.getPatientcount(ravi));
		assertEquals(0, db.getPatientcount(ravi + 1));
	}

	@Test
	public void maxIdsAreZeroOnEmptyTablesThenTheHighestId() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// Both empty tables report 0, not a missing value.
		assertEquals(0, db.getMaxId());
		assertEquals(0, db.getMaxVisitId());
		VisitCount again = new VisitCount();
		again.setPID(Screens.patient(db, "Asha Rao", "01-02-2024"));
		again.setVISITDATE("02-02-2024");
		db.AddVisitCount(again);
		assertEquals(1, db.getMaxId());
		// One patient gives max patient id 1. Its own visit plus the added one give max visit id
		// 2.
		assertEquals(2, db.getMaxVisitId());
	}

	@Test
	public void rowsAboveAnIdAndByDateLookupsFilterByPatientAndDate() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		entry(db, "Cough", 1, "01-02-2024");
		entry(db, "Fever", 1, "05-02-2024");
		entry(db, "Cold", 2, "01-02-2024");

		// The argument is a row id, not a patient. Complaint rows 1 Cough, 2 Fever and 3 Cold
		// leave Fever and Cold above 1, whatever their patient.
		List<PatientComplain> complaints = db.getComplainForEdit(1);
		assertEquals(2, complaints.size());
		assertEquals("Fever", complaints.get(0).getCNAME());
		assertEquals("Cold", complaints.get(1).getCNAME());
		// Only prescription row 3, Cold, lies above id 2.
		List<PatientPriscription> prescriptions = db.getPriscriptionForEdit(2);
		assertEquals(1, prescriptions.size());
		assertEquals("Cold", prescriptions.get(0).getPNAME());

		assertEquals("Fever", db.getParticularComplainByDate(1, "05-02-2024").get(0).getCNAME());
		assertEquals(1, db.getParticularComplainByDate(1, "01-02-2024").size());
		// "02-2024" matches inside both of patient 1's dates. Patient 2's Cold on 01-02-2024 stays
		// out.
		assertEquals(2, db.getParticularComplainByDate(1, "02-2024").size());
		assertEquals("Cough", db.getParticularPriscriptionByDate(1, "01-02-2024").get(0).getPNAME());
		assertEquals(1, db.getParticularPriscriptionByDate(1, "01-02-2024").size());
		assertEquals("Cold", db.getParticularReportByDate(2, "01-02-2024").get(0).getRNAME());
		assertEquals(1, db.getParticularReportByDate(2, "02-2024").size());
		assertEquals(0, db.getParticularReportByDate(2, "05-02-2024").size());
	}

	@Test
	public void masterNamesAreRenamedAndDeletedById() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// Each master table gets A, then B, so index 0 is A and index 1 is B.
		for (String name : new String[] {"A", "B"}) {
			Mast_Complain c = new Mast_Complain();
			c.setCNAME(name);
			db.AddMastComplain(c);
			Mast_Priscription p = new Mast_Priscription();
			p.setPNAME(name);
			db.AddMastPriscription(p);
			Mast_Report r = new Mast_Report();
			r.setRNAME(name);
			db.AddMastReport(r);
		}
		// Complaints and reports rename A and delete B. Prescriptions rename B and delete A, which
		// shows the update and delete hit the chosen row by id.
		Mast_Complain c = db.getAllMastComplain().get(0);
		c.setCNAME("A2");
		db.UpdateMastComplain(c);
		db.DeleteMastComplain(db.getAllMastComplain().get(1));
		Mast_Priscription p = db.getAllMastPriscription().get(1);
		p.setPNAME("B2");
		db.UpdateMastPriscription(p);
		db.DeleteMastPriscription(db.getAllMastPriscription().get(0));
		Mast_Report r = db.getAllMastReport().get(0);
		r.setRNAME("A2");
		db.UpdateMastReport(r);
		db.DeleteMastReport(db.getAllMastReport().get(1));

		assertEquals(1, db.getAllMastComplain().size());
		assertEquals("A2", db.getAllMastComplain().get(0).getCNAME());
		assertEquals(1, db.getAllMastPriscription().size());
		assertEquals("B2", db.getAllMastPriscription().get(0).getPNAME());
		assertEquals(1, db.getAllMastReport().size());
		assertEquals("A2", db.getAllMastReport().get(0).getRNAME());
	}

	@Test
	public void aDeletedPatientsRowsDoNotPassToTheNextPatientWithItsId() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		int asha = Screens.patient(db, "Asha Rao", "01-02-2024");
		entry(db, "Cough", asha, "01-02-2024");
		// Deletes the only patient, which has one complaint, prescription and report.
		db.DeletePatient(db.getPatientByID(asha).get(0));

		int ravi = Screens.patient(db, "Ravi Kumar", "15-03-2024");
		// The next patient gets the freed id.
		assertEquals(asha, ravi);
		// The deleted patient's rows are gone, so none pass to Ravi.
		assertEquals(0, db.getParticularComplain(ravi).size());
		assertEquals(0, db.getParticularPriscription(ravi).size());
		assertEquals(0, db.getParticularReport(ravi).size());
		// Only Ravi's own visit counts.
		assertEquals(1, db.getPatientcount(ravi));
	}

	/** Stores a complaint, a prescription and a report of the same name for a patient on a date. */
	private static void entry(DatabaseHandler db, String name, int patient, String date) {
		PatientComplain c = new PatientComplain();
		c.setCNAME(name);
		c.setFK_PID(patient);
		c.setCDATE(date);
		// One name across all three tables lets the tests check any table with the same expected
		// text.
		db.AddPatientComplain(c);
		PatientPriscription p = new PatientPriscription();
		p.setPNAME(name);
		p.setFK_PID(patient);
		p.setPDATE(date);
		db.AddPatientPriscription(p);
		PatientReport r = new PatientReport();
		r.setRNAME(name);
		r.setFK_PID(patient);
		r.setRDATE(date);
		db.AddPatientReport(r);
	}
}
