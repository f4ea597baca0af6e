/*
 * Mutable record for one PNAME entry under an int FK_PID, with PNOTE, MOR, AFT, EVE, TIME and
 * PDATE strings. Every value is stored exactly as given, with no parsing or checks, so the meaning
 * and format of MOR, AFT, EVE, TIME and PDATE are settled entirely by whoever fills them.
 */
package com.velvalio.patient.pro.database;

public class PatientPriscription {
	/**
	 * Declared first, but both constructors take it fourth, after PNAME and FK_PID, so argument
	 * order does not follow field order.
	 */
	String PNOTE;
	int ID;
	String PNAME;
	int FK_PID;
	
	String MOR;
	String AFT;
	String EVE;
	String TIME;
	String PDATE;
	public PatientPriscription(){
		
	}
	public PatientPriscription(int iD, String pNAME, int fK_PID, String pNOTE,
			String mOR, String aFT, String eVE, String tIME, String pDATE) {
		super();
		ID = iD;
		PNAME = pNAME;
		FK_PID = fK_PID;
		PNOTE = pNOTE;
		MOR = mOR;	
		AFT = aFT;
		EVE = eVE;
		TIME = tIME;
		PDATE = pDATE;
	}
	/**
	 * Eight-argument form without ID, which therefore keeps its default of 0 until setID is
	 * called.
	 */
	public PatientPriscription( String pNAME, int fK_PID, String pNOTE,
			String mOR, String aFT, String eVE, String tIME, String pDATE) {
		super();
		PNAME = pNAME;
		FK_PID = fK_PID;
		PNOTE = pNOTE;
		MOR = mOR;
		AFT = aFT;
		EVE = eVE;
		TIME = tIME;
		PDATE = pDATE;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getPNAME() {
		return PNAME;
	}
	public void setPNAME(String pNAME) {
		PNAME = pNAME;
	}
	public int getFK_PID() {
		return FK_PID;
	}
	public void setFK_PID(int fK_PID) {
		FK_PID = fK_PID;
	}
	public String getPNOTE() {
		return PNOTE;
	}
	public void setPNOTE(String pNOTE) {
		PNOTE = pNOTE;
	}
	public String getMOR() {
		return MOR;
	}
	public void setMOR(String mOR) {
		MOR = mOR;
	}
	public String getAFT() {
		return AFT;
	}
	public void setAFT(String aFT) {
		AFT = aFT;
	}
	public String getEVE() {
		return EVE;
	}
	public void setEVE(String eVE) {
		EVE = eVE;
	}
	public String getTIME() {
		return TIME;
	}
	public void setTIME(String tIME) {
		TIME = tIME;
	}
	public String getPDATE() {
		return PDATE;
	}
	public void setPDATE(String pDATE) {
		PDATE = pDATE;
	}
	
	
}
