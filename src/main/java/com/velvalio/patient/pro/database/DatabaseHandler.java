/*
 * Keeps a clinic's patient records in one local SQLite database through Android's
 * SQLiteOpenHelper. There are eight tables: patients, three master lists of complaint,
 * prescription and report names, three per-patient tables of complaints, prescriptions and
 * reports, and a visit table with one row per visit. onCreate builds all of them the first time
 * the file is opened. Every data method gets the database from getWritableDatabase, builds
 * ContentValues or a SELECT, and maps rows to and from model objects by column position.
 * Per-patient rows point at a patient through an integer fk_pid or pid column that the schema does
 * not enforce, so DeletePatient removes them itself.
 */
package com.velvalio.patient.pro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method below gets the helper's cached database from getWritableDatabase, which opens it
 * again when an earlier method has closed it.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Version handed to SQLiteOpenHelper. On a device that already holds version 1, raising it
     * makes the helper call onUpgrade, not onCreate.
     */
    public static final int DATABASE_VERSION = 1;
    /**
     * File name of the database. Changing it makes the helper create a new, empty database instead
     * of opening the existing file.
     */
    public static final String DATABASE_NAME = "PatientInfo";
    public static final String TABLE_PATIENT = "TblPatient";
    /**
     * Primary key column of the patient table. The visit table's CREATE also uses this constant
     * for its own id, and several other key constants hold the same "id" text.
     */
    public static final String KEY_PID = "id";
    public static final String KEY_USERID = "user_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_AGE = "age";
    public static final String KEY_SEX = "sex";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_MOBNO = "mobno";

    /**
     * Column in the visit table that holds the patient id a visit belongs to. getPatientcount and
     * searchPatientByDate both match on it.
     */
    public static final String PATIENTID = "pid";

    public static final String VISIT_COUNT = "visit_count";
    public static final String VISITID = "id";
    public static final String VISITDATE = "visitdate";

    /**
     * The master complaint table is created from MAST_PID and MAST_PNAME, not from MAST_CID and
     * MAST_CNAME. Both pairs hold the texts id and name, so either pair gives the same SQL.
     */
    public static final String MAST_COMPLAIN = "mast_complain";
    public static final String MAST_CID = "id";
    public static final String MAST_CNAME = "name";
    public static final String MAST_PID = "id";
    public static final String MAST_PNAME = "name";

    /**
     * The master prescription table's name column is MAST_PNAME ("name"), not PNAME ("pname"),
     * which names the column in the per-patient prescription table. AddMastPriscription and
     * UpdateMastPriscription write MAST_PNAME to match.
     */
    public static final String MAST_PRISCRIPTON = "mast_priscription";
    public static final String PID = "id";
    public static final String PNAME = "pname";

    public static final String MAST_REPORT = "mast_report";
    public static final String MAST_RID = "id";
    public static final String MAST_RNAME = "name";

	/**
	 * Per-patient complaint table. Each row links to a patient through FK_PID and stores its own
	 * name, note and date as text.
	 */
	public static final String PATIENT_COMPLAIN = "patient_complain";
	public static final String CID = "id";
    public static final String CNAME = "cname";
    /**
     * FK_PID, FKR_PID and FKP_PID all hold the same fk_pid text. Each is used for one of the three
     * per-patient tables.
     */
    public static final String FK_PID = "fk_pid";
    public static final String EDITVALUE = "editvalue";
    public static final String CNOTE = "note";
    public static final String CDATE = "date";

    public static final String PATIENT_PRISCRIPTION = "patient_priscription";
    public static final String PNOTE = "note";
    public static final String MORNING = "morning";
    public static final String AFTERNOON = "afternoon";
    public static final String EVENING = "evening";
    public static final String TIMETOEAT = "timetoeat";
    public static final String PDATE = "date";

    public static final String PATIENT_REPORT = "patient_report";
    public static final String RID = "id";
    public static final String FKR_PID = "fk_pid";
    public static final String RNOTE = "note";
    public static final String RDATE = "date";
    public static final String RNMAE = "rname";
    public static final String IMAGE = "image";

    public static final String FKP_PID = "fk_pid";


    /**
     * No file is opened here. The helper creates or opens the database on the first
     * getWritableDatabase call, and the null cursor factory gives default cursors.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes positions 0 to 7, which getAllPatient, getPatientByID and both
        // patient searches read after SELECT *. Adding or reordering columns shifts every
        // getString index. INTEGER PRIMARY KEY makes id the rowid, so an insert that leaves id out
        // gets the next number.
        String CREATE_INCOME_TABLE = "CREATE TABLE " + TABLE_PATIENT + "("
                + KEY_PID + " INTEGER PRIMARY KEY," + KEY_USERID + " TEXT," + KEY_NAME + " TEXT," + KEY_AGE
                + " INTEGER," + KEY_SEX + " TEXT," + KEY_WEIGHT + " DOUBLE," + KEY_ADDRESS + " TEXT,"
                + KEY_MOBNO + " TEXT" + ")";
        db.execSQL(CREATE_INCOME_TABLE);

        String CREATE_MAST_COMPLAIN_TABLE = "CREATE TABLE " + MAST_COMPLAIN + "("
                + MAST_PID + " INTEGER PRIMARY KEY,"
                + MAST_PNAME + " TEXT" + ")";
        db.execSQL(CREATE_MAST_COMPLAIN_TABLE);

        // Built from PID and MAST_PNAME, so its columns are id and name, the same shape as the
        // other two master tables.
        String CREATE_MAST_PRIS_TABLE = "CREATE TABLE " + MAST_PRISCRIPTON + "("
                + PID + " INTEGER PRIMARY KEY,"
                + MAST_PNAME + " TEXT" + ")";
        db.execSQL(CREATE_MAST_PRIS_TABLE);

        String CREATE_MAST_REPORT_TABLE = "CREATE TABLE " + MAST_REPORT + "("
                + MAST_RID + " INTEGER PRIMARY KEY,"
                + MAST_RNAME + " TEXT" + ")";
        db.execSQL(CREATE_MAST_REPORT_TABLE);

		// Columns in read order: id 0, cname 1, fk_pid 2, editvalue 3, note 4, date 5. Every
		// complaint getter below depends on these indexes.
		String CREATE_PATIENT_COMPLAIN_TABLE = "CREATE TABLE " + PATIENT_COMPLAIN + "("
				+ CID + " INTEGER PRIMARY KEY,"
				+ CNAME + " TEXT,"
                + FK_PID + " INTEGER,"
                + EDITVALUE + " TEXT,"
                + CNOTE + " TEXT,"
                + CDATE + " TEXT" + ")";
		db.execSQL(CREATE_PATIENT_COMPLAIN_TABLE);

		// Columns in read order: id 0, pname 1, fk_pid 2, note 3, morning 4, afternoon 5, evening
		// 6, timetoeat 7, date 8. The prescription getters read these positions.
		String CREATE_PATIENT_PRISCRIPTION_TABLE = "CREATE TABLE " + PATIENT_PRISCRIPTION + "("
				+ PID + " INTEGER PRIMARY KEY,"
				+ PNAME + " TEXT,"
                + FKP_PID + " INTEGER,"
                + PNOTE + " TEXT,"
                + MORNING + " TEXT,"
                + AFTERNOON + " TEXT,"
                + EVENING + " TEXT,"
                + TIMETOEAT + " TEXT,"
                + PDATE + " TEXT" + ")";
		db.execSQL(CREATE_PATIENT_PRISCRIPTION_TABLE);

        // Columns in read order: id 0, rname 1, fk_pid 2, image 3, note 4, date 5.
        // AddPatientReport puts its values in a different order, which does not matter because
        // ContentValues binds by column name.
        String CREATE_PATIENT_REPORT_TABLE = "CREATE TABLE " + PATIENT_REPORT + "("
                + RID + " INTEGER PRIMARY KEY,"
                + RNMAE + " TEXT,"
                + FKR_PID + " INTEGER,"
                + IMAGE + " TEXT,"
                + RNOTE + " TEXT,"
                + RDATE + " TEXT" + ")";
        db.execSQL(CREATE_PATIENT_REPORT_TABLE);

        // One row per visit: id at 0 from KEY_PID, the patient's pid at 1, and visitdate as text
        // at 2. getPreviousPatient reads these positions.
        String CREATE_PATIENT_VISIT_TABLE = "CREATE TABLE " + VISIT_COUNT + "("
                + KEY_PID + " INTEGER PRIMARY KEY,"
                + PATIENTID + " INTEGER,"
                + VISITDATE + " TEXT" + ")";
        db.execSQL(CREATE_PATIENT_VISIT_TABLE);
    }

    /**
     * Runs only when DATABASE_VERSION is raised above the version stored on the device. As written
     * it changes no table, so existing installs keep the schema onCreate first built.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    // Adding new patient
    public void AddPatient(Patient pt) {
        // Each Add method opens the database, fills ContentValues by column name, inserts, and
        // closes. The id is left out so SQLite assigns it. insert returns the new row id, or -1 on
        // failure without throwing, but the value is not kept, so the caller gets no id here;
        // getMaxId can read the highest one afterwards.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USERID, pt.getUSER_ID());
        values.put(KEY_NAME, pt.getNAME());
        values.put(KEY_AGE, pt.getAGE());
        values.put(KEY_SEX, pt.getSEX());
        values.put(KEY_WEIGHT, pt.getWEIGHT());
        values.put(KEY_ADDRESS, pt.getADDRESS());
        values.put(KEY_MOBNO, pt.getMOBNO());
        db.insert(TABLE_PATIENT, null, values);
        // Closing ends the helper's shared connection. The next method's getWritableDatabase opens
        // it again.
        db.close();
    }

    //Adding visitcount of patient
    public void AddVisitCount(VisitCount vt) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only pid and visitdate are written. The visit id comes from SQLite and can be read back
        // with getMaxVisitId.
        values.put(PATIENTID, vt.getPID());
        values.put(VISITDATE, vt.getVISITDATE());
        db.insert(VISIT_COUNT, null, values);
        db.close();
    }

  //Adding New Complain
    public void AddMastComplain(Mast_Complain mc) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The getter's value goes into the name column through MAST_PNAME, the constant onCreate
        // used for this table.
        values.put(MAST_PNAME, mc.getCNAME());
        db.insert(MAST_COMPLAIN, null, values);
        db.close();
    }

    //Adding New Priscription
    public void AddMastPriscription(Mast_Priscription ms) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MAST_PNAME, ms.getPNAME());
        db.insert(MAST_PRISCRIPTON, null, values);
        db.close();
    }

    //Adding New Report
    public void AddMastReport(Mast_Report mr) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MAST_RNAME, mr.getRNAME());
        db.insert(MAST_REPORT, null, values);
        db.close();
    }

    /**
     * Adds one complaint row for the patient named in FK_PID. Nothing here checks that such a
     * patient row exists.
     */
    public void AddPatientComplain(PatientComplain pt) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(CNAME, pt.getCNAME()); 
        values.put(FK_PID, pt.getFK_PID());
        values.put(EDITVALUE, pt.getEDITVALUE());
        values.put(CNOTE, pt.getCNOTE());
        values.put(CDATE, pt.getCDATE());
		db.insert(PATIENT_COMPLAIN, null, values);
		db.close();
	}

    /**
     * The morning, afternoon, evening and time-to-eat values from the model go into TEXT columns,
     * and the getters hand them back as strings without parsing.
     */
    public void AddPatientPriscription(PatientPriscription pr) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
        values.put(PNAME, pr.getPNAME());
        values.put(FKP_PID, pr.getFK_PID());
        values.put(PNOTE, pr.getPNOTE());
        values.put(MORNING, pr.getMOR());
        values.put(AFTERNOON, pr.getAFT());
        values.put(EVENING, pr.getEVE());
        values.put(TIMETOEAT, pr.getTIME());
        values.put(PDATE, pr.getPDATE());
		db.insert(PATIENT_PRISCRIPTION, null, values);
		db.close();
	}

    public void AddPatientReport(PatientReport pr) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(RNMAE, pr.getRNAME());
        values.put(FKR_PID, pr.getFK_PID());
        values.put(IMAGE, pr.getIMAGE());
        values.put(RNOTE, pr.getRNOTE());
        values.put(RDATE, pr.getRDATE());
        db.insert(PATIENT_REPORT, null, values);
        db.close();
    }

    /**********************************************************************************/
                          //  "UPDATE CODE"//
    /**********************************************************************************/
    public void UpdatePatientInfo(Patient pt) {
        // Rewrites every patient column from pt on the row whose id equals pt.getID(), including
        // user_id. An id with no row updates nothing and raises no error.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USERID, pt.getUSER_ID());
        values.put(KEY_NAME, pt.getNAME());
        values.put(KEY_AGE, pt.getAGE());
        values.put(KEY_SEX, pt.getSEX());
        values.put(KEY_WEIGHT, pt.getWEIGHT());
        values.put(KEY_ADDRESS, pt.getADDRESS());
        values.put(KEY_MOBNO, pt.getMOBNO());
        // The id is bound as a string. The integer affinity of the id column lets "5" match the
        // row whose id is 5.
        db.update(TABLE_PATIENT, values, KEY_PID + " = ?",new String[] { String.valueOf(pt.getID()) });
    }

    /**
     * Overwrites the whole complaint row named by pt.getID(), fk_pid included. A PatientComplain
     * carrying a different FK_PID therefore moves the complaint to that patient.
     */
    public void UpdatePatientComplain(PatientComplain pt) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CNAME, pt.getCNAME());
        values.put(FK_PID, pt.getFK_PID());
        values.put(EDITVALUE, pt.getEDITVALUE());
        values.put(CNOTE, pt.getCNOTE());
        values.put(CDATE, pt.getCDATE());
        db.update(PATIENT_COMPLAIN, values, CID + " = ?",new String[] { String.valueOf(pt.getID()) }); 
		db.close();
	}

    /**
     * Matches on PID, which spells this table's id column as well as the master table's. All eight
     * data columns are rewritten.
     */
    public void UpdatePatientPriscription(PatientPriscription pr) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
        values.put(PNAME, pr.getPNAME());
        values.put(FKP_PID, pr.getFK_PID());
        values.put(PNOTE, pr.getPNOTE());
        values.put(MORNING, pr.getMOR());
        values.put(AFTERNOON, pr.getAFT());
        values.put(EVENING, pr.getEVE());
        values.put(TIMETOEAT, pr.getTIME());
        values.put(PDATE, pr.getPDATE());
        db.update(PATIENT_PRISCRIPTION, values, PID + " = ?",new String[] { String.valueOf(pr.getID()) }); 
		db.close();
	}

    /**********************************************************************************/
                        // "DELETE CODE"//
    /**********************************************************************************/
    public void DeletePatient(Patient pt) {
        SQLiteDatabase db = this.getWritableDatabase();
        // No foreign keys are declared, so the complains, prescriptions, reports and visits
        // carrying this id go with the patient row. Else, if it was the highest id, the next
        // AddPatient would reuse it and those rows would show up under the new patient.
        db.delete(TABLE_PATIENT, KEY_PID + " = ?",new String[] { String.valueOf(pt.getID()) });
        // Children are matched on fk_pid in the three per-patient tables and on pid in the visit
        // table. A table with no matching rows simply deletes nothing.
        db.delete(PATIENT_COMPLAIN, FK_PID + " = ?",new String[] { String.valueOf(pt.getID()) });
        db.delete(PATIENT_PRISCRIPTION, FKP_PID + " = ?",new String[] { String.valueOf(pt.getID()) });
        db.delete(PATIENT_REPORT, FKR_PID + " = ?",new String[] { String.valueOf(pt.getID()) });
        db.delete(VISIT_COUNT, PATIENTID + " = ?",new String[] { String.valueOf(pt.getID()) });
    }

    /**
     * Renames one master complaint in place. Patient complaint rows hold their own copy of the
     * name text, not the master id, so they keep the old name.
     */
    public void UpdateMastComplain(Mast_Complain mc) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MAST_PNAME, mc.getCNAME());
        db.update(MAST_COMPLAIN, values, MAST_PID + " = ?", new String[]{String.valueOf(mc.getID())});
    }

    /**
     * Earlier patient complaints stay as they are, because they store the name text and not this
     * master row's id.
     */
    public void DeleteMastComplain(Mast_Complain mc) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(MAST_COMPLAIN, MAST_PID + " = ?",new String[] { String.valueOf(mc.getID()) });
    }

    public void UpdateMastPriscription(Mast_Priscription ms) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MAST_PNAME, ms.getPNAME());
        // PID holds the text id, so this still targets the master row by its own key.
        db.update(MAST_PRISCRIPTON, values, PID + " = ?", new String[]{String.valueOf(ms.getID())});
    }

    /**
     * As with master complaints, per-patient prescriptions keep their pname text after the master
     * entry is gone.
     */
    public void DeleteMastPriscription(Mast_Priscription ms) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(MAST_PRISCRIPTON, PID + " = ?",new String[] { String.valueOf(ms.getID()) });
    }

    public void UpdateMastReport(Mast_Report mr) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MAST_RNAME, mr.getRNAME());
        db.update(MAST_REPORT, values, MAST_RID + " = ?", new String[]{String.valueOf(mr.getID())});
    }

    /**
     * Removes one master report name. Per-patient reports store rname text and are not touched.
     */
    public void DeleteMastReport(Mast_Report mr) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(MAST_REPORT, MAST_RID + " = ?",new String[] { String.valueOf(mr.getID()) });
    }

    /**
     * Removes a single complaint by its own id. DeletePatient, by contrast, removes all of a
     * patient's complaints by fk_pid.
     */
    public void DeletePatientComplain(PatientComplain pt) {
		SQLiteDatabase db = this.getWritableDatabase();
        db.delete(PATIENT_COMPLAIN, CID + " = ?",new String[] { String.valueOf(pt.getID()) });
	}

    /**
     * Deletes one per-patient prescription by its own id, not by fk_pid.
     */
    public void DeletePatientPriscription(PatientPriscription pr) {
		SQLiteDatabase db = this.getWritableDatabase();
        db.delete(PATIENT_PRISCRIPTION, PID + " = ?",new String[] { String.valueOf(pr.getID()) });
	}

    /**
     * RID is this table's own id, so exactly the chosen report row goes.
     */
    public void DeletePatientReport(PatientReport pr) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(PATIENT_REPORT, RID + " = ?",new String[] { String.valueOf(pr.getID()) });
    }


    /***********************************************************************************/
                          //  "GET DATA"//
    /**********************************************************************************/

    // Getting of All patients
    public List<Patient> getAllPatient() {
        // Builds one Patient per row, highest id first because of ORDER BY id DESC. An empty table
        // gives an empty list, since moveToFirst returns false.
        List<Patient> patientlist = new ArrayList<Patient>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_PATIENT + " ORDER BY id DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Patient pt = new Patient();
                // Indexes follow the CREATE order. id, age and weight go through parseInt and
                // parseDouble on the column text, so a row whose age or weight is null throws here
                // and the whole call fails.
                pt.setID(Integer.parseInt(cursor.getString(0)));
                pt.setUSER_ID(cursor.getString(1));
                pt.setNAME(cursor.getString(2));
                pt.setAGE(Integer.parseInt(cursor.getString(3)));
                pt.setSEX(cursor.getString(4));
                pt.setWEIGHT(Double.parseDouble(cursor.getString(5)));
                pt.setADDRESS(cursor.getString(6));
                pt.setMOBNO(cursor.getString(7));
                patientlist.add(pt);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return patientlist;
    }

    // Getting of particular patients
    public List<Patient> getPatientByID(int id) {
        // id is the primary key, so the list holds one patient or none. The int is joined straight
        // into the WHERE text.
        List<Patient> patientlist = new ArrayList<Patient>();

        // Select Query
        String selectQuery = "SELECT * FROM " + TABLE_PATIENT + " WHERE id=" + id;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Patient pt = new Patient();
                pt.setID(Integer.parseInt(cursor.getString(0)));
                pt.setUSER_ID(cursor.getString(1));
                pt.setNAME(cursor.getString(2));
                pt.setAGE(Integer.parseInt(cursor.getString(3)));
                pt.setSEX(cursor.getString(4));
                pt.setWEIGHT(Double.parseDouble(cursor.getString(5)));
                pt.setADDRESS(cursor.getString(6));
                pt.setMOBNO(cursor.getString(7));
                patientlist.add(pt);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return patientlist;
    }

    //Get particular Patient by search name
    public List<Patient> searchPatientByName(String name) {
        List<Patient> patientlist = new ArrayList<Patient>();
        // The ? is bound to name wrapped in %, so "li" becomes "%li%" and matches any name
        // containing li. SQLite's LIKE ignores ASCII case, and a % or _ inside name also acts as a
        // wildcard.
        String selectQuery = "SELECT * FROM " + TABLE_PATIENT + " WHERE name like ?";

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // The cursor opens inside the try, so a failing query or parse jumps to the catch
            // below.
            Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + name + "%" });
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    Patient pt = new Patient();
                    pt.setID(Integer.parseInt(cursor.getString(0)));
                    pt.setUSER_ID(cursor.getString(1));
                    pt.setNAME(cursor.getString(2));
                    pt.setAGE(Integer.parseInt(cursor.getString(3)));
                    pt.setSEX(cursor.getString(4));
                    pt.setWEIGHT(Double.parseDouble(cursor.getString(5)));
                    pt.setADDRESS(cursor.getString(6));
                    pt.setMOBNO(cursor.getString(7));
                    patientlist.add(pt);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception ex)
        {
            // The exception is turned into a string and dropped, so a failure returns the patients
            // collected up to that point, often an empty list.
            ex.toString();
        }
        return patientlist;
    }

    //Get particular Patient by search date
    public List<Patient> searchPatientByDate(String date) {
        List<Patient> patientlist = new ArrayList<Patient>();
        // The subquery takes pid from every visit whose visitdate contains the text. IN returns
        // each matching patient once, even with several such visits. There is no ORDER BY, so row
        // order is up to SQLite.
        String selectQuery = "SELECT * FROM " + TABLE_PATIENT + " WHERE id IN(SELECT pid FROM "+ VISIT_COUNT +" WHERE visitdate like ?)";

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + date + "%" });
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    Patient pt = new Patient();
                    pt.setID(Integer.parseInt(cursor.getString(0)));
                    pt.setUSER_ID(cursor.getString(1));
                    pt.setNAME(cursor.getString(2));
                    pt.setAGE(Integer.parseInt(cursor.getString(3)));
                    pt.setSEX(cursor.getString(4));
                    pt.setWEIGHT(Double.parseDouble(cursor.getString(5)));
                    pt.setADDRESS(cursor.getString(6));
                    pt.setMOBNO(cursor.getString(7));
                    patientlist.add(pt);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception ex)
        {
            ex.toString();
        }
        return patientlist;
    }

    // Getting maxid.
    public int getMaxId(){
        int id = 0;
        // MAX(id) always yields exactly one row, so getCount is 1 even on an empty table. There
        // the value is NULL, getString gives null, parseInt throws, and the catch leaves id at 0.
        // With ids 1, 4 and 9 the result is 9.
        String selectQuery = "SELECT MAX(id) FROM "+ TABLE_PATIENT;

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String maxPID = cursor.getString(0);
                // The cursor is closed before parsing, so a parse failure on the NULL row still
                // leaves it closed.
                cursor.close();
                id = Integer.parseInt(maxPID);
            }
        }catch (Exception ex)
        {
            ex.toString();
        }
        return id;
    }

    // Getting max visit id.
    public int getMaxVisitId(){
        int id = 0;
        // Same steps as getMaxId on the visit table: 0 when there are no visits, otherwise the
        // highest visit id, for example 7 after visits 5, 6 and 7.
        String selectQuery = "SELECT MAX(id) FROM "+ VISIT_COUNT;

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String maxPID = cursor.getString(0);
                cursor.close();
                id = Integer.parseInt(maxPID);
            }
        }catch (Exception ex)
        {
            ex.toString();
        }
        return id;
    }

    //Get visit entry by visit id.
    public List<VisitCount> getPreviousPatient(int id) {

        List<VisitCount> patientlist = new ArrayList<VisitCount>();

        // Looks up the single visit row whose own id equals the argument, not the visits of a
        // patient with that id. The list holds that visit or is empty.
        String selectQuery = "SELECT * FROM " + VISIT_COUNT + " WHERE id=" + id;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                VisitCount vt = new VisitCount();
                // Positions 0, 1 and 2 are id, pid and visitdate, as created in onCreate.
                vt.setVISITID(Integer.parseInt(cursor.getString(0)));
                vt.setPID(Integer.parseInt(cursor.getString(1)));
                vt.setVISITDATE(cursor.getString(2));
                patientlist.add(vt);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return patientlist;
    }


    //Number of the particular patient's visits.
    public int getPatientcount(int id){
        int count = 0;
        // One visit_count row per visit, so patient 4 with 3 visits gives 3, and no visits gives 0.
        String selectQuery = "SELECT COUNT(*) FROM "+ VISIT_COUNT + " WHERE pid=" + id;

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // COUNT(*) also returns exactly one row, so the getCount check passes and the parsed
            // number is the count. The catch only leaves 0 if the query itself fails.
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String PCOUNT = cursor.getString(0);
                cursor.close();
                count = Integer.parseInt(PCOUNT);
            }
        }catch (Exception ex)
        {
            ex.toString();
        }
        return count;
    }

    //Get All Particular Patient Complain
    public List<PatientComplain> getParticularComplain(int fkpid) {
        List<PatientComplain> complainlist = new ArrayList<PatientComplain>();
        // One patient's complaints, highest id first. fk_pid is compared with the int joined into
        // the SQL.
        String selectQuery = "SELECT * FROM " + PATIENT_COMPLAIN + " WHERE fk_pid=" + fkpid + " ORDER BY id DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PatientComplain pt = new PatientComplain();
                pt.setID(Integer.parseInt(cursor.getString(0)));
                pt.setCNAME(cursor.getString(1));
                // fk_pid is parsed as an int, so a complaint stored with a null fk_pid throws at
                // this line.
                pt.setFK_PID(Integer.parseInt(cursor.getString(2)));
                pt.setEDITVALUE(cursor.getString(3));
                pt.setCNOTE(cursor.getString(4));
                pt.setCDATE(cursor.getString(5));

                complainlist.add(pt);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return complainlist;
    }

    //Get Particular Patient Complain by date
    public List<PatientComplain> getParticularComplainByDate(int fkpid, String date) {
        List<PatientComplain> complainlist = new ArrayList<PatientComplain>();
        // Combines an exact patient match with a substring date match. For patient 3 and "05" it
        // returns that patient's complaints whose date text contains 05, in no set order.
        String selectQuery = "SELECT * FROM " + PATIENT_COMPLAIN + " WHERE fk_pid="
                + fkpid + " AND date like ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + date + "%" });

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PatientComplain pt = new PatientComplain();
                pt.setID(Integer.parseInt(cursor.getString(0)));
                pt.setCNAME(cursor.getString(1));
                pt.setFK_PID(Integer.parseInt(cursor.getString(2)));
                pt.setEDITVALUE(cursor.getString(3));
                pt.setCNOTE(cursor.getString(4));
                pt.setCDATE(cursor.getString(5));

                complainlist.add(pt);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return complainlist;
    }

     //Get Complains with id above the given one, for edit
    public List<PatientComplain> getComplainForEdit(int maxID) {

        List<PatientComplain> complainlist = new ArrayList<PatientComplain>();

        // Returns every complaint of any patient whose own id is greater than maxID. Given 10 it
        // returns rows 11, 12 and so on, in no set order. The bound applies to the complaint id,
        // not to fk_pid or a patient id.
        String selectQuery = "SELECT * FROM " + PATIENT_COMPLAIN + " WHERE id>" + maxID;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PatientComplain pt = new PatientComplain();
                pt.setID(Integer.parseInt(cursor.getString(0)));
                pt.setCNAME(cursor.getString(1));
                pt.setFK_PID(Integer.parseInt(cursor.getString(2)));
                pt.setEDITVALUE(cursor.getString(3));
                pt.setCNOTE(cursor.getString(4));
                pt.setCDATE(cursor.getString(5));
                complainlist.add(pt);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return complainlist;
    }

     //Get All Patient Complain
    public List<PatientComplain> getAllComplain() {
        // Every complaint of every patient, with no filter or ORDER BY.
        List<PatientComplain> complainlist = new ArrayList<PatientComplain>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + PATIENT_COMPLAIN;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PatientComplain pt = new PatientComplain();
                pt.setID(Integer.parseInt(cursor.getString(0)));
                pt.setCNAME(cursor.getString(1));
                pt.setFK_PID(Integer.parseInt(cursor.getString(2)));
                pt.setEDITVALUE(cursor.getString(3));
                pt.setCNOTE(cursor.getString(4));
                pt.setCDATE(cursor.getString(5));

                complainlist.add(pt);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return complainlist;
    }

    //Get All Particular Patient Priscription
    public List<PatientPriscription> getParticularPriscription(int fkpid) {
        List<PatientPriscription> priscriptionlist = new ArrayList<PatientPriscription>();
        // One patient's prescriptions, highest id first, with fk_pid joined into the SQL as an
        // int.
        String selectQuery = "SELECT * FROM " + PATIENT_PRISCRIPTION + " WHERE fk_pid="
                + fkpid + " ORDER BY id DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.getCount();
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PatientPriscription pt = new PatientPriscription();
                // Nine columns are read at the positions set in onCreate. Only id and fk_pid are
                // parsed, so only they must hold numbers; the dose and time fields pass through as
                // text.
                pt.setID(Integer.parseInt(cursor.getString(0)));
                pt.setPNAME(cursor.getString(1));
                pt.setFK_PID(Integer.parseInt(cursor.getString(2)));
                pt.setPNOTE(cursor.getString(3));
                pt.setMOR(cursor.getString(4));
                pt.setAFT(cursor.getString(5));
                pt.setEVE(cursor.getString(6));
                pt.setTIME(cursor.getString(7));
                pt.setPDATE(cursor.getString(8));
                priscriptionlist.add(pt);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return priscriptionlist;
    }

    //Get Particular Patient Priscription by date
    public List<PatientPriscription> getParticularPriscriptionByDate(int fkpid, String date) {
        List<PatientPriscription> priscriptionlist = new ArrayList<PatientPriscription>();
        // Same shape as the complaint date search: exact fk_pid, substring match on the date text,
        // no ordering.
        String selectQuery = "SELECT * FROM " + PATIENT_PRISCRIPTION + " WHERE fk_pid="
                + fkpid + " AND date like ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + date + "%" });
        cursor.getCount();
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PatientPriscription pt = new PatientPriscription();
                pt.setID(Integer.parseInt(cursor.getString(0)));
                pt.setPNAME(cursor.getString(1));
                pt.setFK_PID(Integer.parseInt(cursor.getString(2)));
                pt.setPNOTE(cursor.getString(3));
                pt.setMOR(cursor.getString(4));
                pt.setAFT(cursor.getString(5));
                pt.setEVE(cursor.getString(6));
                pt.setTIME(cursor.getString(7));
                pt.setPDATE(cursor.getString(8));
                priscriptionlist.add(pt);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return priscriptionlist;
    }

    //Get Priscriptions with id above the given one, for edit
    public List<PatientPriscription> getPriscriptionForEdit(int maxID) {
        List<PatientPriscription> priscriptionlist = new ArrayList<PatientPriscription>();
        // Like getComplainForEdit but for prescriptions: every row, for any patient, whose id is
        // above maxID.
        String selectQuery = "SELECT * FROM " + PATIENT_PRISCRIPTION + " WHERE id>" + maxID;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.getCount();
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PatientPriscription pt = new PatientPriscription();
                pt.setID(Integer.parseInt(cursor.getString(0)));
                pt.setPNAME(cursor.getString(1));
                pt.setFK_PID(Integer.parseInt(cursor.getString(2)));
                pt.setPNOTE(cursor.getString(3));
                pt.setMOR(cursor.getString(4));
                pt.setAFT(cursor.getString(5));
                pt.setEVE(cursor.getString(6));
                pt.setTIME(cursor.getString(7));
                pt.setPDATE(cursor.getString(8));
                priscriptionlist.add(pt);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return priscriptionlist;
    }

    //Get All Patient Priscription
    public List<PatientPriscription> getAllPriscription() {
        // The whole prescription table, with no filter or ordering.
        List<PatientPriscription> priscriptionlist = new ArrayList<PatientPriscription>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + PATIENT_PRISCRIPTION;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.getCount();
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PatientPriscription pt = new PatientPriscription();
                pt.setID(Integer.parseInt(cursor.getString(0)));
                pt.setPNAME(cursor.getString(1));
                pt.setFK_PID(Integer.parseInt(cursor.getString(2)));
                pt.setPNOTE(cursor.getString(3));
                pt.setMOR(cursor.getString(4));
                pt.setAFT(cursor.getString(5));
                pt.setEVE(cursor.getString(6));
                pt.setTIME(cursor.getString(7));
                pt.setPDATE(cursor.getString(8));
                priscriptionlist.add(pt);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return priscriptionlist;
    }

    //Get All Particular Patient Report
    public List<PatientReport> getParticularReport(int fkrid) {
        List<PatientReport> reportlist = new ArrayList<PatientReport>();
        // One patient's reports, highest id first. The image column comes back as whatever text
        // was stored.
        String selectQuery = "SELECT * FROM " + PATIENT_REPORT + " WHERE fk_pid="
                + fkrid + " ORDER BY id DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PatientReport pt = new PatientReport();
                // Report positions: id 0, rname 1, fk_pid 2, image 3, note 4, date 5. id and
                // fk_pid are parsed as ints.
                pt.setID(Integer.parseInt(cursor.getString(0)));
                pt.setRNAME(cursor.getString(1));
                pt.setFK_PID(Integer.parseInt(cursor.getString(2)));
                pt.setIMAGE(cursor.getString(3));
                pt.setRNOTE(cursor.getString(4));
                pt.setRDATE(cursor.getString(5));
                reportlist.add(pt);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return reportlist;
    }

    //Get Particular Patient Report BY DATE
    public List<PatientReport> getParticularReportByDate(int fkrid, String date) {
        List<PatientReport> reportlist = new ArrayList<PatientReport>();
        // Substring date search limited to one patient's reports. For patient 2 and "07" it
        // returns that patient's reports whose date contains 07.
        String selectQuery = "SELECT * FROM " + PATIENT_REPORT + " WHERE fk_pid="
                + fkrid + " AND date like ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + date + "%" });

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PatientReport pt = new PatientReport();
                pt.setID(Integer.parseInt(cursor.getString(0)));
                pt.setRNAME(cursor.getString(1));
                pt.setFK_PID(Integer.parseInt(cursor.getString(2)));
                pt.setIMAGE(cursor.getString(3));
                pt.setRNOTE(cursor.getString(4));
                pt.setRDATE(cursor.getString(5));
                reportlist.add(pt);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return reportlist;
    }


    //Get All Master Complain
    public List<Mast_Complain> getAllMastComplain() {
        // Reads the id and name of each master complaint. No ORDER BY is given.
        List<Mast_Complain> complainlist = new ArrayList<Mast_Complain>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + MAST_COMPLAIN;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Mast_Complain pt = new Mast_Complain();
                pt.setID(Integer.parseInt(cursor.getString(0)));
                pt.setCNAME(cursor.getString(1));
                complainlist.add(pt);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return complainlist;
    }

    //Get All Master Priscription
    public List<Mast_Priscription> getAllMastPriscription() {
        List<Mast_Priscription> priscriptionlist = new ArrayList<Mast_Priscription>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + MAST_PRISCRIPTON;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Mast_Priscription pt = new Mast_Priscription();
                // Same two-column read as the master complaints, id parsed as an int and name kept
                // as text.
                pt.setID(Integer.parseInt(cursor.getString(0)));
                pt.setPNAME(cursor.getString(1));
                priscriptionlist.add(pt);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return priscriptionlist;
    }

    //Get All Master Report
    public List<Mast_Report> getAllMastReport() {
        List<Mast_Report> reportlist = new ArrayList<Mast_Report>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + MAST_REPORT;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Mast_Report pt = new Mast_Report();
                // Same two-column read for master reports: position 0 is id, position 1 is name.
                pt.setID(Integer.parseInt(cursor.getString(0)));
                pt.setRNAME(cursor.getString(1));
                reportlist.add(pt);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return reportlist;
    }
}
