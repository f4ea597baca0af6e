/*
 * Mutable record tying a CNAME to an int FK_PID, together with EDITVALUE, CNOTE and CDATE strings.
 * Both constructors copy their arguments without checks, and CDATE is a plain String, so no date
 * format is enforced here.
 */
package com.velvalio.patient.pro.database;

public class PatientComplain {
	int ID;
	String CNAME;
	int FK_PID;
	String EDITVALUE;
	String CNOTE;
	String CDATE;
	public PatientComplain(){
		
	}
	
	public PatientComplain(int iD, String cNAME, int fK_PID,
			String editvalue, String cNOTE, String cDATE) {
		super();
		ID = iD;
		CNAME = cNAME;
		FK_PID = fK_PID;
		EDITVALUE = editvalue;
		CNOTE = cNOTE;
		CDATE = cDATE;
	}
	/**
	 * Omits the ID, leaving it at 0; use the six-argument form or setID when the ID is known.
	 */
	public PatientComplain( String cNAME, int fK_PID,
			String editvalue, String cNOTE, String cDATE) {
		super();
		CNAME = cNAME;
		FK_PID = fK_PID;
		EDITVALUE = editvalue;
		CNOTE = cNOTE;
		CDATE = cDATE;
	}
	public String getEDITVALUE() {
		return EDITVALUE;
	}

	public void setEDITVALUE(String eDITVALUE) {
		EDITVALUE = eDITVALUE;
	}

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getCNAME() {
		return CNAME;
	}
	public void setCNAME(String cNAME) {
		CNAME = cNAME;
	}
	public int getFK_PID() {
		return FK_PID;
	}
	public void setFK_PID(int fK_PID) {
		FK_PID = fK_PID;
	}
	public String getCNOTE() {
		return CNOTE;
	}
	public void setCNOTE(String cNOTE) {
		CNOTE = cNOTE;
	}
	public String getCDATE() {
		return CDATE;
	}
	public void setCDATE(String cDATE) {
		CDATE = cDATE;
	}
}
