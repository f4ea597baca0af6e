/*
 * Mutable record for one RNAME entry under an int FK_PID, carrying IMAGE, RNOTE and RDATE strings.
 * IMAGE is only a String here, so the class holds no image data itself, just whatever text callers
 * put in.
 */
package com.velvalio.patient.pro.database;

public class PatientReport {
	int ID;
	String RNAME;
	int FK_PID;
	String IMAGE;
	String RNOTE;
	String RDATE;
	public PatientReport(){
		
	}
	public PatientReport(int iD, String rNAME, int fK_PID, String iMAGE,
			String rNOTE, String rDATE) {
		super();
		ID = iD;
		RNAME = rNAME;
		FK_PID = fK_PID;
		IMAGE = iMAGE;
		RNOTE = rNOTE;
		RDATE = rDATE;
	}
	/**
	 * Leaves ID at 0; every other field is copied as given.
	 */
	public PatientReport( String rNAME, int fK_PID, String iMAGE,
			String rNOTE, String rDATE) {
		super();
		RNAME = rNAME;
		FK_PID = fK_PID;
		IMAGE = iMAGE;
		RNOTE = rNOTE;
		RDATE = rDATE;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getRNAME() {
		return RNAME;
	}
	public void setRNAME(String rNAME) {
		RNAME = rNAME;
	}
	public int getFK_PID() {
		return FK_PID;
	}
	public void setFK_PID(int fK_PID) {
		FK_PID = fK_PID;
	}
	public String getIMAGE() {
		return IMAGE;
	}
	public void setIMAGE(String iMAGE) {
		IMAGE = iMAGE;
	}
	public String getRNOTE() {
		return RNOTE;
	}
	public void setRNOTE(String rNOTE) {
		RNOTE = rNOTE;
	}
	public String getRDATE() {
		return RDATE;
	}
	public void setRDATE(String rDATE) {
		RDATE = rDATE;
	}
	
}
