/*
 * Plain mutable holder for an int ID and a CNAME string, with a getter and setter for each. The
 * name-only constructor leaves ID at its default of 0.
 */
package com.velvalio.patient.pro.database;

public class Mast_Complain {
	int ID;
	String CNAME;
	public Mast_Complain(){
		 
	}
	public Mast_Complain(int iD, String cNAME) {
		super();
		ID = iD;
		CNAME = cNAME;
	}
	public Mast_Complain( String cNAME) {
		super();
		
		CNAME = cNAME;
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
	
	

}
