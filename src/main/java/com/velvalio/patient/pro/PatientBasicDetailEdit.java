/*
 * Lets the user edit the basic details of the patient identified by ActivityHome.pid and writes
 * them back through DatabaseHandler. onCreate loads the first record returned by getPatientByID
 * into the form, showing a zero age or weight as blank and marking the stored sex on the radio
 * buttons. Pressing the edit button validates the fields and counts failures in IsValid. Only with
 * no failures does it build a new Patient with the same id, call UpdatePatientInfo and finish.
 * Back finishes without saving.
 */
package com.velvalio.patient.pro;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvalio.patient.pro.database.DatabaseHandler;
import com.velvalio.patient.pro.database.Patient;
import com.velvalio.patient.pro.database.VisitCount;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

public class PatientBasicDetailEdit extends Activity{

	TextView name,age,sex,weight,add,mob,title;
	Typeface localTypeface;
	Button btedit;
	EditText editname,editage,editweight,editadd,editmob;
	String pname;
	int page;
	double pweight;
	String pmobno;
	/**
	 * Nothing in this class assigns puid again, so updates write an empty user id.
	 */
	String puid="";
	String padd;
	RadioGroup radioGroup;
    String selectedsex="";
    RadioButton rdbfemale,rdbmale;
    /**
     * Counts failed checks; it is reset on each button press, and any non-zero value blocks the
     * save.
     */
    int IsValid=0;
	
	Patient patient;
	List<Patient> patientdetail;
	DatabaseHandler db;
	VisitCount visitCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup, such as get(0) failing when no patient matches the id, is
		// swallowed and leaves the form partly filled.
		try{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			setContentView(R.layout.patient_basic_detail_edit);
			
			db=new DatabaseHandler(this);
	
			localTypeface=Typeface.createFromAsset(getAssets(), "ProximaNova-Reg.ttf");
			
			name=(TextView)findViewById(R.id.txtname);
			age=(TextView)findViewById(R.id.txtage);
			sex=(TextView)findViewById(R.id.txtsex);
			weight=(TextView)findViewById(R.id.txtweight);
			add=(TextView)findViewById(R.id.txtadd);
			mob=(TextView)findViewById(R.id.txtmob);
			title=(TextView)findViewById(R.id.txttitle);
			
			editname=(EditText) findViewById(R.id.editname);
			editage=(EditText) findViewById(R.id.editage);
			editweight=(EditText) findViewById(R.id.editweight);
			editadd=(EditText) findViewById(R.id.editadd);
			editmob=(EditText) findViewById(R.id.editmob);
			
			radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);  
			rdbfemale = (RadioButton)findViewById(R.id.rdbfemale);
			rdbmale = (RadioButton)findViewById(R.id.rdbmale);
			 
			btedit=(Button)findViewById(R.id.btedit);
			
			name.setTypeface(localTypeface);
			age.setTypeface(localTypeface);
			sex.setTypeface(localTypeface);
			weight.setTypeface(localTypeface);
			add.setTypeface(localTypeface);
			mob.setTypeface(localTypeface);
			title.setTypeface(localTypeface);
			
			editname.setTypeface(localTypeface);
			editage.setTypeface(localTypeface);
			editweight.setTypeface(localTypeface);
			editadd.setTypeface(localTypeface);
			editmob.setTypeface(localTypeface);
			
			rdbfemale.setTypeface(localTypeface);
			rdbmale.setTypeface(localTypeface);
			
	        // Swaps the custom selected and unselected drawables so that only the checked button
	        // looks selected.
	        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	            
	            @Override
	            public void onCheckedChanged(RadioGroup group,
	                    int checkedId) {
	               
	                if (checkedId == R.id.rdbfemale) {
	                	rdbfemale.setButtonDrawable(R.drawable.radiobuttonselected);
	                	rdbmale.setButtonDrawable(R.drawable.radiobuttonunselected);
	         		}
	                if (checkedId == R.id.rdbmale) {
	                	rdbfemale.setButtonDrawable(R.drawable.radiobuttonunselected);
	                	rdbmale.setButtonDrawable(R.drawable.radiobuttonselected);
	         		}
	            }
	        });
			
			patient = new Patient();
			patientdetail=db.getPatientByID(ActivityHome.pid);
			  
			// Only the first matching record is used.
			patient=patientdetail.get(0);
			
			editname.setText(patient.getNAME());
			
			int age=patient.getAGE();
		    // Zero is treated as not entered, matching the save path that stores 0 for an empty
		    // field; a real age of 0 therefore shows as blank.
		    if(age==0){
		    	editage.setText("");	
		    }else{
		    	   
		    	editage.setText(String.valueOf(age));
		    }
 
		    double weight=patient.getWEIGHT();
		    if(weight==0){
		    	editweight.setText("");
		    }else{
		    	
		    	editweight.setText(String.valueOf(weight));
		    }
			editadd.setText(patient.getADDRESS());
			editmob.setText(patient.getMOBNO());
			String sex= patient.getSEX();
			  
			// An empty stored sex leaves both buttons unchecked; other values are compared
			// ignoring case.
			if(!sex.equals("")){
			if(sex.equalsIgnoreCase("Female")){
				rdbfemale.setButtonDrawable(R.drawable.radiobuttonselected);
				rdbmale.setButtonDrawable(R.drawable.radiobuttonunselected);
				rdbfemale.setChecked(true);
	   		}else if(sex.equalsIgnoreCase("Male")){
	   			rdbfemale.setButtonDrawable(R.drawable.radiobuttonunselected);
				rdbmale.setButtonDrawable(R.drawable.radiobuttonselected);
				rdbmale.setChecked(true);
	   		}
			}
			btedit.setOnClickListener(new View.OnClickListener(){

				@Override
					     public void onClick(View arg0) {
					    		 IsValid=0;
					    		 
					    		 // If neither button is checked, selectedsex keeps its previous
					    		 // value, which starts as "".
					    		 if(rdbfemale.isChecked()){
					    				selectedsex="Female";
					    			}else if(rdbmale.isChecked()){
					    				selectedsex="Male";
					    			}
					    		 
					    		 pname=editname.getText().toString();
					    		 padd=editadd.getText().toString();
					    		 pmobno=editmob.getText().toString();
					    		 
					    		 // The name must be non-empty and contain no digit; "Ann2" adds
					    		 // one failure.
					    		 if(pname.equals("")){
					    			 IsValid++;
					    		 }
					    		 if(pname.matches(".*\\d.*")){
						    		 IsValid++;
						    		 }
					    		 
					    		 // An age too long for an int or a weight that is no number, such
					    		 // as ".", is refused like any other bad value.
					    		 try{
					    		 // Empty age or weight fields are stored as 0. If the age fails to
					    		 // parse, the weight is not parsed at all, but that single failure
					    		 // already blocks the save; for example "3x" gives IsValid 1 and
					    		 // the alert.
					    		 if(editage.getText().toString().equals("")){
					    			page=0; 
					    		 }else{
					    		 
					    		 page = Integer.parseInt(editage.getText().toString());
					    		 }
					    		 
					    		 if(editweight.getText().toString().equals("")){
					    			 pweight = 0;
					    		 }else{
					    		 
					    		 pweight = Double.parseDouble(editweight.getText().toString());
					    		 }
					    		 }catch(NumberFormatException e){
					    			 IsValid++;
					    		 }
					    		 // The mobile number is optional, but when given it must be
					    		 // exactly 10 characters: "98765" fails and "" passes.
					    		 if(!pmobno.equals("")){
					    		 if(pmobno.length()!=10)
					   		    	IsValid++;
					    		 }
					    		 
					    		 if(IsValid == 0){
					    			 
					    			 // A fresh Patient is filled from the form, and the id from
					    			 // ActivityHome.pid selects the record to update.
					    			 patient = new Patient();
					    			 patient.setID(ActivityHome.pid);
					    			 patient.setUSER_ID(puid);
					    			 patient.setNAME(pname);
					    		     patient.setAGE(page);
					    		     patient.setSEX(selectedsex);
					    		     patient.setWEIGHT(pweight);
					    		     patient.setADDRESS(padd);
					    		     patient.setMOBNO(pmobno);
					    			 db.UpdatePatientInfo(patient);
					    			 
					    			 // The screen closes only after the update call returns.
					    			 finish();
					    		 }else{
					    			 Crouton.makeText(PatientBasicDetailEdit.this, "Please enter proper value" , Style.ALERT).show();
					    		 }
					     }
			});			
		}catch(Exception e){
			e.toString();
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
}
