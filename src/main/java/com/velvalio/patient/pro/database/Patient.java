/*
 * Mutable record of one patient's details: an int ID, USER_ID, NAME, AGE, SEX, WEIGHT, ADDRESS and
 * MOBNO, each with a getter and setter. Values pass straight through with no checks, so any range
 * or format rule must be kept by callers.
 */
package com.velvalio.patient.pro.database;

public class Patient {
	int ID;
	String USER_ID;
	String NAME;
	int AGE;
	String SEX;	
	double WEIGHT;
	String ADDRESS; 
	/**
	 * Held as a String, so leading zeros and symbols such as a plus sign survive unchanged.
	 */
	String MOBNO;
	public Patient(){
		
	}
	public Patient(int iD, String uSER_ID, String nAME, int aGE, String sEX,
			double wEIGHT, String aDDRESS, String mOBNO) {
		super();
		ID = iD;
		USER_ID = uSER_ID;
		NAME = nAME;
		AGE = aGE;
		SEX = sEX;
		WEIGHT = wEIGHT;
		ADDRESS = aDDRESS;
		MOBNO = mOBNO;
	}
	/**
	 * Same as the full constructor minus the ID, which stays 0 until setID is called.
	 */
	public Patient( String uSER_ID, String nAME, int aGE, String sEX,
			double wEIGHT, String aDDRESS, String mOBNO) {
		super();
		
		USER_ID = uSER_ID;
		NAME = nAME;
		AGE = aGE;
		SEX = sEX;
		WEIGHT = wEIGHT;
		ADDRESS = aDDRESS;
		MOBNO = mOBNO;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public int getAGE() {
		return AGE;
	}
	public void setAGE(int aGE) {
		AGE = aGE;
	}
	public String getSEX() {
		return SEX;
	}
	public void setSEX(String sEX) {
		SEX = sEX;
	}
	public double getWEIGHT() {
		return WEIGHT;
	}
	public void setWEIGHT(double wEIGHT) {
		WEIGHT = wEIGHT;
	}
	public String getADDRESS() {
		return ADDRESS;
	}
	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}
	public String getMOBNO() {
		return MOBNO;
	}
	public void setMOBNO(String mOBNO) {
		MOBNO = mOBNO;
	}
	
}
