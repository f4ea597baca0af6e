/*
 * Mutable record of a VISITID, a PID and a VISITDATE string, with a getter and setter for each and
 * no checks on any value.
 */
package com.velvalio.patient.pro.database;

public class VisitCount {
	int VISITID;
	int PID;
	String VISITDATE;
	public VisitCount(){
		
	}
	public VisitCount(int vISITID, int pID, String vISITDATE) {
		super();
		VISITID = vISITID;
		PID = pID;
		VISITDATE = vISITDATE;
	}
	/**
	 * Omits VISITID, which stays 0 until setVISITID is called.
	 */
	public VisitCount( int pID, String vISITDATE) {
		super();		
		PID = pID;
		VISITDATE = vISITDATE;
	}
	public int getVISITID() {
		return VISITID;
	}
	public void setVISITID(int vISITID) {
		VISITID = vISITID;
	}
	public int getPID() {
		return PID;
	}
	public void setPID(int pID) {
		PID = pID;
	}
	public String getVISITDATE() {
		return VISITDATE;
	}
	public void setVISITDATE(String vISITDATE) {
		VISITDATE = vISITDATE;
	}
	
}
