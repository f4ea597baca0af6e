/*
 * Plain mutable holder for an int ID and a PNAME string, with a getter and setter for each. The
 * name-only constructor leaves ID at its default of 0.
 */
package com.velvalio.patient.pro.database;

public class Mast_Priscription {
	int ID;
	String PNAME;
	public Mast_Priscription()
	{
		
	}
	public Mast_Priscription(int iD, String pNAME) {
		super();
		ID = iD;
		PNAME = pNAME;
	}
	public Mast_Priscription(String pNAME) {
		super();		
		PNAME = pNAME;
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
	

}
