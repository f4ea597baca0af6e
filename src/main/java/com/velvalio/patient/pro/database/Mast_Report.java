/*
 * Plain mutable holder for an int ID and an RNAME string, with a getter and setter for each. The
 * name-only constructor leaves ID at 0.
 */
package com.velvalio.patient.pro.database;

public class Mast_Report {
	int ID;
	String RNAME;
	public Mast_Report(){
		
	}
	public Mast_Report(int iD, String rNAME) {
		super();
		ID = iD;
		RNAME = rNAME;
	}
	public Mast_Report(String rNAME) {
		super();
		
		RNAME = rNAME;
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
	

}
