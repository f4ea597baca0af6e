/*
 * Runs a one-screen form that saves a new patient and then attaches complaints, prescriptions and
 * a report with an optional camera photo, all through DatabaseHandler. onCreateView binds the
 * widgets and installs the click handlers. The patient button validates the fields, checks a
 * patient cap read from the app_version preference, and calls Add_Patient, which saves the patient
 * and a visit row, locks the fields and sets IsPatientAdd. Complaint and prescription rows are
 * edited in place or appended through full-screen dialogs, and each save takes its FK_PID from
 * db.getMaxId(). The camera button passes setImageUri's file URI to the camera; onActivityResult
 * then decodes, rotates and scales the photo through decodeFileFromPath, rotateImage and
 * fun_camImage, and records its path in imgpath for the report button.
 */
package com.velvalio.patient.pro.tabview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.velvalio.patient.pro.ActivityHome;
import com.velvalio.patient.pro.AddComplainRow;
import com.velvalio.patient.pro.AddPriscriptionRow;
import com.velvalio.patient.pro.CustomSpinnerAdapter;
import com.velvalio.patient.pro.EditPatientActivity;
import com.velvalio.patient.pro.NamesAdapter;
import com.velvalio.patient.pro.R;
import com.velvalio.patient.pro.SplashActivity;
import com.velvalio.patient.pro.adapter.NameBean;
import com.velvalio.patient.pro.database.DatabaseHandler;
import com.velvalio.patient.pro.database.Mast_Complain;
import com.velvalio.patient.pro.database.Mast_Priscription;
import com.velvalio.patient.pro.database.Mast_Report;
import com.velvalio.patient.pro.database.Patient;
import com.velvalio.patient.pro.database.PatientComplain;
import com.velvalio.patient.pro.database.PatientPriscription;
import com.velvalio.patient.pro.database.PatientReport;
import com.velvalio.patient.pro.database.VisitCount;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Most state lives in fields shared by the anonymous listeners created in onCreateView. The input
 * fields pname, page, pweight, padd, pmobno and selectedsex are written by the patient button's
 * handler just before Add_Patient reads them, so Add_Patient depends on that handler having run
 * first.
 */
public class NewPatientFragment extends SherlockFragment {

	/**
	 * Static, so it outlives this fragment. It is reset in onCreateView, set by Add_Patient and
	 * read back from the add button in onResume.
	 */
	public static boolean IsPatientAdd=false;
	/**
	 * Master complaint rows loaded in onCreateView; their names fill select1, which feeds the
	 * complaint suggestions.
	 */
	List<Mast_Complain> cdetail;
    /**
     * Master prescription rows loaded in onCreateView; their names fill select, which feeds the
     * prescription suggestions.
     */
    List<Mast_Priscription> pdetail;
    /**
     * Master report rows. The report dialog builds its checklist from them, and adding a new
     * report name there reloads this list from the database.
     */
    List<Mast_Report> rdetail;
   	/**
   	 * cdate is formatted day-month-year with dashes in onCreateView and stamped on every complaint
   	 * and prescription saved from this screen. time holds the entry last picked from the main
   	 * prescription time popup and is cleared in onCreateView.
   	 */
   	public static String cdate,time="";
   	public static boolean IsPrescriptionAdd = false;
   	/**
   	 * Shared by both time pickers. Each click replaces it with a new popup, and the item listener
   	 * dismisses whichever popup was created last.
   	 */
   	PopupWindow popupWindow;
   	TextView selectedreport;
   	/**
   	 * Checklist entries for the report dialog. They are rebuilt each time the dialog opens or a
   	 * new report name is added, and the done button reads their selection.
   	 */
   	List<NameBean> items;
   	NameBean objItem;
   	Mast_Complain mast_Complain;
   	Mast_Priscription mast_Priscription;
   	Mast_Report mast_Report;
   	/**
   	 * Parsed age; an empty age field leaves 0.
   	 */
   	int page;
   	/**
   	 * Parsed weight; an empty weight field leaves 0.
   	 */
   	double pweight;
   	PatientComplain patientComplain;
   	PatientPriscription patientPriscription;
   	PatientReport patientReport;
   	VisitCount visitCount;
   	Button btaddnew;
   	/**
   	 * Time picked in the add-another prescription dialog's popup. Only that dialog's time field
   	 * displays it.
   	 */
   	String anotherTime;
   /**
    * Static: each onCreateView rebinds them to the newly inflated view, so they point at the
    * widgets of the latest instance.
    */
   public static  EditText addcnote,editpnote,editmor,editaft,
   editeve,spinner1,editvalue;
   /**
    * Static like the fields above, and rebound in each onCreateView. The dialogs declare locals
    * with the same names, so dialog widgets never overwrite these.
    */
   public static AutoCompleteTextView autoCompletecom,autoCompletepris;
   Button btaddcom,
   		btaddpris,
   		btnewentry,
   		btprevious;
   /**
    * Static edit and save buttons for the complaint and prescription sections. The edit and save
    * buttons of a section swap visibility as that section enters and leaves edit mode.
    */
   public static Button btsavecange,
   		bteditcom,
   		btprissavecange,
   		bteditpris,
   		btaddanotherpris,
   		btaddanothercom,
   		btaddcomrow,
   		btaddprisrow;
    
      Button viewSummary,addnew,btaddpatient;
     
      EditText editname,editage,editadd,editmob,editweight;
      TextView age,txttitle,txttitle1,txttitle2,txttitle3;
      RadioGroup radioGroup;
      RadioButton rdbmale,rdbfemale;
      /**
       * Reloaded from db.getAllPatient() on each valid add. Only its size is used, and only for
       * the cap check.
       */
      List<Patient> patientList = new ArrayList<Patient>();
  	Patient patient;
  	/**
  	 * Screen size captured in onCreateView. fun_camImage fits photos into it, less a 10-pixel
  	 * margin on each axis.
  	 */
  	static int displayWidth, displayHeight;
	Activity activity;
	DatabaseHandler db;
	LinearLayout linearLayoutCom,linearLayoutPris;
	List<PatientComplain> complaindetail;
	List<PatientPriscription> priscriptiondetail;
	SharedPreferences pref;
	ImageView camera,reportImg;
	/**
	 * save_location and jj are written by getTempFile. imgpath holds the path of the last camera
	 * photo shown and is stored with the report.
	 */
	String jj,save_location,imgpath;
	/**
	 * Written inside rotateImage's runnable and returned from rotateImage.
	 */
	Bitmap imgbitmap;
	Button btaddreport,btselectreport;
	EditText editrnote;
	/**
	 * File URI handed to the camera by setImageUri. decodeFileFromPath and imagefromcamera read
	 * the photo back from it.
	 */
	Uri muri;
	public static String TEMP_PHOTO_FILE1;
	/**
	 * getTempFile writes a timestamped file name here each time it runs.
	 */
	public static String TEMP_PHOTO_FILE;
	/**
	 * Last file built by getTempFile. It is returned again if building a new one throws.
	 */
	File f = null;
	Typeface localTypeface;
	
	
	SharedPreferences.Editor editor;
	ArrayAdapter<String> spinnerArrayAdapter;
	
	String padd= "";
	String pmobno="";
	String pname= "";
	String app_version = "";

	/**
	 * Error counter shared by every validating handler. Each handler resets it to 0, adds one per
	 * failed check and proceeds only while it is still 0.
	 */
	int IsValid = 0;
	String puid = "";
	String selectedsex= "";
	Context context;
	/**
	 * Inflates the form, resets the shared static state, loads the three master lists and wires
	 * every button. Only reads reach the database here; writes happen in the handlers. Each
	 * suggestion list is filled before the adapter that shows it is built.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	   View rootView = inflater.inflate(R.layout.add_new_patient,container, false);
	   context = getSherlockActivity();
		activity=(Activity)context;
		
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		app_version = pref.getString("app_version", "");
		
		// The screen size must be captured before any photo arrives, because fun_camImage reads
		// these statics.
		Display localDisplay = activity.getWindowManager().getDefaultDisplay();
		displayWidth = localDisplay.getWidth();
		displayHeight = localDisplay.getHeight();
		// Resets shared static flags so this screen starts in add mode with no patient or
		// prescription saved.
		EditPatientActivity.IsEdit=false;
		IsPatientAdd=false;
		EditPatientActivity.IsEntryCreate = false;
		time = "";
		IsPrescriptionAdd = false;
		
		// Loaded once per view from the app's assets. It is applied to the form's text widgets and
		// to the rows built later by the dialogs.
		localTypeface =Typeface
				.createFromAsset(context.getAssets(),
						"ProximaNova-Reg.ttf");
		db = new DatabaseHandler(activity);
		 txttitle = (TextView)rootView.findViewById(R.id.txttitle);
       age = (TextView)rootView.findViewById(R.id.txtsex);
      editname = (EditText)rootView.findViewById(R.id.editname);
      editage = (EditText)rootView.findViewById(R.id.editage);
      editweight = (EditText)rootView.findViewById(R.id.editweight);
      editadd = (EditText)rootView.findViewById(R.id.editadd);
      editmob = (EditText)rootView.findViewById(R.id.editmob);
      radioGroup = (RadioGroup)rootView.findViewById(R.id.radioGroup1);
      rdbfemale = (RadioButton)rootView.findViewById(R.id.rdbfemale);
      rdbmale = (RadioButton)rootView.findViewById(R.id.rdbmale);
      btaddpatient = (Button)rootView.findViewById(R.id.btaddpatient);
      btaddnew = (Button)rootView.findViewById(R.id.btaddnew);
     
      
    editname.setTypeface(localTypeface);
    editage.setTypeface(localTypeface); 
    editweight.setTypeface(localTypeface);
    editadd.setTypeface(localTypeface);
    editmob.setTypeface(localTypeface); 
    age.setTypeface(localTypeface);
    txttitle.setTypeface(localTypeface);
    rdbfemale.setTypeface(localTypeface);
    rdbmale.setTypeface(localTypeface);
    btaddpatient.setTypeface(localTypeface);
    
    // Swaps the two buttons' custom drawables so the checked one shows the selected image. The
    // RadioGroup allows only one button to be checked, so the pair stays consistent.
    radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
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
    
      // Validates the patient fields, counting each failed check in IsValid. The patient is added
      // only if no check failed and the cap allows it.
      btaddpatient.setOnClickListener(new OnClickListener() {
		
		
		@Override
		public void onClick(View arg0) {
			IsValid = 0;
			// If neither radio button is checked, selectedsex keeps its earlier value, which is
			// empty on a fresh fragment.
			if (rdbfemale.isChecked())
				selectedsex = "Female";
			else if (rdbmale.isChecked())
				selectedsex = "Male";
			
			pname = editname.getText().toString();
			padd = editadd.getText().toString();
			pmobno = editmob.getText().toString();
			
			// The name must be non-empty and contain no digit: "Ann" passes, while "Ann2" and an
			// empty name each add one error.
			if (pname.equals(""))
				IsValid++;
			if (pname.matches(".*\\d.*")) {
				IsValid++;
			}
			 
			
				// An empty age or weight is stored as 0; otherwise the text is parsed as an int or
				// a double, and text that does not parse, such as "." or an over-long age, fails
				// the form.
				try {
				if (editage.getText().toString().equals(""))
					page = 0;
				else
					page = Integer.parseInt(editage.getText()
							.toString());

				if (editweight.getText().toString().equals(""))
					pweight = 0;
				else
					pweight = Double.parseDouble(editweight.getText()
							.toString());
				} catch (NumberFormatException e) {
					IsValid++;
				}

		 // The mobile number is optional, but if given it must be exactly 10 characters long; for
		 // example, "12345" fails. Only the length is checked, not whether the characters are
		 // digits.
		 if (!pmobno.equals("") && pmobno.length()!=10)
				IsValid++;
			
			
			if (IsValid == 0) {
				// Only the count is used. For example, on the default tier with 20 stored
				// patients, size() >= 20 holds and SplashActivity opens; with 19 stored patients,
				// the new patient is added.
				patientList = db.getAllPatient();
				// The patient cap depends on app_version from preferences. "consumable" stops at
				// 1000000, "unlimited" has no cap, and any other value, including the empty
				// default, stops at 20. At or past the cap the activity closes and SplashActivity
				// opens instead of adding.
				if (app_version.equalsIgnoreCase("consumable")) {
					if (patientList.size() >= 1000000) {
						// The activity is finished before SplashActivity starts, so the form
						// closes and the typed values are not saved.
						activity.finish();
						Intent i = new Intent(context, SplashActivity.class);
						activity.startActivity(i);
					} else {
						Add_Patient();
					}
				} else if (app_version.equalsIgnoreCase("unlimited")) {

					Add_Patient();
				} else {
					if (patientList.size() >= 20) {
						activity.finish();
						Intent i = new Intent(context, SplashActivity.class);
						activity.startActivity(i);
					} else {
						Add_Patient();
					}
				}
			} else {
				// Crouton shows the alert as a banner inside the activity.
				Crouton.makeText(activity, "Please enter proper value",Style.ALERT).show();
			}
		}
	});
        
      // Finishes the ActivityHome instance held in its static field and starts a new one with
      // IsPrevious cleared. btnewentry and addnew do the same.
      btaddnew.setOnClickListener(new OnClickListener() {
		
		public void onClick(View v) {
			ActivityHome.activityHome.finish();
			EditPatientActivity.IsPrevious = false;
			Intent i = new Intent(context, ActivityHome.class);
			startActivity(i);
		}
	});
      
      // Fills select1 with every master complaint name, in the order getAllMastComplain returns
      // them. clear() stops repeat runs of onCreateView from appending duplicates.
      cdetail=db.getAllMastComplain();
      
		int i;
		select1.clear();
		for(i=0;i<cdetail.size();i++){
			mast_Complain = new Mast_Complain();
			mast_Complain = cdetail.get(i);
			select1.add(mast_Complain.getCNAME());
		}
		txttitle1 = (TextView)rootView.findViewById(R.id.txttitle1);
		btaddcomrow= (Button)rootView.findViewById(R.id.btacomddrow);
		addcnote = (EditText)rootView.findViewById(R.id.addcnote);
		editvalue = (EditText)rootView.findViewById(R.id.edittextvalue);
		autoCompletecom  = (AutoCompleteTextView)rootView.findViewById(R.id.autocompletecom);  
		linearLayoutCom = (LinearLayout)rootView.findViewById(R.id.linearLayoutComp);	
		btaddcom= (Button)rootView.findViewById(R.id.btaddcom);
		btaddanothercom = (Button)rootView.findViewById(R.id.btaddanothercom);
		bteditcom = (Button)rootView.findViewById(R.id.bteditcom);
		btsavecange = (Button)rootView.findViewById(R.id.btsavecange);
		
		txttitle1.setTypeface(localTypeface);	
		addcnote.setTypeface(localTypeface);
		editvalue.setTypeface(localTypeface);	
		autoCompletecom.setTypeface(localTypeface);
		// A threshold of 1 makes suggestions appear after the first typed character.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout.simple_dropdown_item_1line, select1);
		autoCompletecom.setThreshold(1);
		autoCompletecom.setAdapter(adapter); 
		
		
		// The date is taken once here, so entries saved from a form left open past midnight still
		// carry the date the view was created.
		DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
    	cdate = df.format(System.currentTimeMillis());
    	
		// Hands btaddcomrow, btaddcom and linearLayoutCom to AddComplainRow. The edit and save
		// handlers below walk the rows that end up in linearLayoutCom.
		AddComplainRow.add(activity, btaddcomrow, linearLayoutCom);
		AddComplainRow.display(activity, btaddcom, linearLayoutCom);
	
		// Switches the complaint section to edit mode. It swaps the edit button for save, loads
		// the records the save handler will overwrite, and enables the main fields and each row's
		// fields.
		bteditcom.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			bteditcom.setVisibility(View.GONE);
			btsavecange.setVisibility(View.VISIBLE);
			complaindetail = db.getAllComplain();
			int length = complaindetail.size();
			int temp = linearLayoutCom.getChildCount();
			temp=temp+1;
			// c_id is the stored complaint count minus the on-screen rows plus the main row. For
			// example, 8 stored complaints and 2 extra rows give 8 - 3 = 5, so
			// getComplainForEdit(5) is used. When the counts match, c_id is 0 and every complaint
			// is reloaded.
			int c_id = length - temp;
			if(c_id == 0){
				complaindetail = db.getAllComplain();
			}else{
				complaindetail= db.getComplainForEdit(c_id);
			}
			autoCompletecom.setEnabled(true);
			addcnote.setEnabled(true);
			editvalue.setEnabled(true);
			for (int i = 0; i < linearLayoutCom.getChildCount(); i++) {
				
				RelativeLayout innerLayout = (RelativeLayout) linearLayoutCom.getChildAt(i);
				
				EditText edit = (EditText) innerLayout.findViewById(R.id.addnote);
				AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) innerLayout.findViewById(R.id.autocomplete1);
				Button btnRemove = (Button) innerLayout.findViewById(R.id.btremove);
				
				edit.setEnabled(true);
				autoCompleteTextView.setEnabled(true);
				// Remove stays disabled while editing. The save handler pairs rows with
				// complaindetail by position.
				btnRemove.setEnabled(false);
				
			}
         
		}
	});
		// Writes the main fields over complaindetail's first record and each extra row over the
		// next record in order, then returns the section to read-only mode and swaps the buttons
		// back.
		btsavecange.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int updateid;
				
				String comnote=editvalue.getText().toString();
				patientComplain = new PatientComplain();
				// complaindetail is filled by bteditcom, whose button this one replaces on screen.
				// Record 0 takes the main fields.
				patientComplain = complaindetail.get(0);
				updateid = patientComplain.getID();
				String cname = autoCompletecom.getText().toString();
				String cnote = addcnote.getText().toString();
				patientComplain = new PatientComplain();
				patientComplain.setID(updateid);
				patientComplain.setCNAME(cname);
				patientComplain.setFK_PID(db.getMaxId());
				// The main form's editvalue is stored as EDITVALUE on this record and on every row
				// record below.
				patientComplain.setEDITVALUE(comnote);
				patientComplain.setCNOTE(cnote);
				patientComplain.setCDATE(cdate);		
				db.UpdatePatientComplain(patientComplain);
				// Row i overwrites record i + 1. For example, two rows with three records update
				// records 1 and 2. With only two records, the second row's get(2) throws and is
				// counted as failed.
				int index = 1;
				int failed = 0;
				
                for (int i = 0; i < linearLayoutCom.getChildCount(); i++) {
					
                	// A row that fails, including when complaindetail has fewer entries than there
                	// are rows, is counted and skipped, and the remaining rows are still saved.
                	try{
					patientComplain = new PatientComplain();
					patientComplain = complaindetail.get(index);
					updateid = patientComplain.getID();
					
					RelativeLayout innerLayout = (RelativeLayout) linearLayoutCom.getChildAt(i);
					EditText edit = (EditText) innerLayout.findViewById(R.id.addnote);
					AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) innerLayout.findViewById(R.id.autocomplete1);
					Button btnRemove = (Button) innerLayout.findViewById(R.id.btremove);
					String c_name = autoCompleteTextView.getText().toString();
					String c_note = edit.getText().toString();
					patientComplain = new PatientComplain();
					patientComplain.setID(updateid);
					patientComplain.setCNAME(c_name);
					patientComplain.setFK_PID(db.getMaxId());
					patientComplain.setEDITVALUE(comnote);
					patientComplain.setCNOTE(c_note);
					patientComplain.setCDATE(cdate);		
					db.UpdatePatientComplain(patientComplain);
						
									
						edit.setEnabled(false);
						autoCompleteTextView.setEnabled(false);
						btnRemove.setEnabled(false);
					index++;
				
					}catch(Exception e){
						e.toString();
						failed++;
					}
				}
				autoCompletecom.setEnabled(false);
				addcnote.setEnabled(false);
				editvalue.setEnabled(false);
				bteditcom.setVisibility(View.VISIBLE);
				btsavecange.setVisibility(View.GONE);
				// A single failed row switches the message to the alert, although the main record
				// and the other rows have already been written.
				if (failed == 0)
					Crouton.makeText(activity, "Record Updated", Style.CONFIRM).show();
				else
					Crouton.makeText(activity, "Record not updated", Style.ALERT).show();
			}
		});
		
		// Opens a full-screen dialog with its own row container. Valid rows are saved as new
		// complaints and copied read-only into linearLayoutCom.
		btaddanothercom.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("null")
			@Override
			public void onClick(View v) {
				try {	
					final Dialog dialog = new Dialog(activity,
							android.R.style.Theme_Black_NoTitleBar_Fullscreen);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.add_another_complain);
					
					// These locals shadow the static fields of the same name, so the dialog's
					// widgets never replace the main form's.
					final EditText addcnote = (EditText)dialog.findViewById(R.id.addnote);
					AutoCompleteTextView autoCompletecom  = (AutoCompleteTextView)dialog.findViewById(R.id.autocomplete1);
					final LinearLayout linearLayout = (LinearLayout)dialog.findViewById(R.id.linearLayoutComp);   
					Button btaddcomrow= (Button)dialog.findViewById(R.id.btacomddrow);	
					Button addother = (Button)dialog.findViewById(R.id.btaddcom);
					Button cancel = (Button)dialog.findViewById(R.id.btcancel);
					
					addcnote.setTypeface(localTypeface);	
					autoCompletecom.setTypeface(localTypeface);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout.simple_dropdown_item_1line, select1);
					autoCompletecom.setThreshold(1);
					autoCompletecom.setAdapter(adapter); 	
					AddComplainRow.add(activity, btaddcomrow, linearLayout);
					
					addother.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						// Every dialog row needs a name. One empty name blocks the whole batch;
						// notes may be empty.
						IsValid = 0;
						
						for (int i = 0; i < linearLayout.getChildCount(); i++) {
							
							RelativeLayout innerLayout = (RelativeLayout) linearLayout.getChildAt(i);
							EditText edit = (EditText) innerLayout.findViewById(R.id.addnote);
							AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) innerLayout.findViewById(R.id.autocomplete1);
							String c_name = autoCompleteTextView.getText().toString();
							String c_note = edit.getText().toString();
							
							if (c_name.equals(""))
								IsValid++;
							
							}
						if (IsValid == 0) {
					
					new PatientComplain();
					// getMaxId is read once, so every new row gets the same FK_PID.
					int fk_pid = db.getMaxId();
					
		           	for (int i = 0; i < linearLayout.getChildCount(); i++) {
						try{
						RelativeLayout innerLayout = (RelativeLayout) linearLayout.getChildAt(i);
						EditText edit = (EditText) innerLayout.findViewById(R.id.addnote);
						AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) innerLayout.findViewById(R.id.autocomplete1);
						Button btnRemove = (Button) innerLayout.findViewById(R.id.btremove);					
						String c_name = autoCompleteTextView.getText().toString();
						String c_note = edit.getText().toString();
						
						 PatientComplain patientComplain = new PatientComplain();
						 
						 patientComplain.setCNAME(c_name);
			           	 patientComplain.setFK_PID(fk_pid);
			           	 // EDITVALUE comes from the main form's editvalue field, not from the
			           	 // dialog.
			           	 patientComplain.setEDITVALUE(editvalue.getText().toString());
			           	patientComplain.setCNOTE(c_note);
			           	 
			           	patientComplain.setCDATE(cdate);		
			           	db.AddPatientComplain(patientComplain);
			           	// The copy is built from row_complain and disabled, so it shows the saved
			           	// values read-only until bteditcom enables it.
			           	RelativeLayout newView = (RelativeLayout)activity.getLayoutInflater()
			 				   .inflate(R.layout.row_complain, null);
			           	 	LayoutParams rl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			 				newView.setLayoutParams(rl);
			 				
			 				AutoCompleteTextView autoCompleteTextView1 = (AutoCompleteTextView) newView.findViewById(R.id.autocomplete1);
			 				EditText addnote = (EditText) newView.findViewById(R.id.addnote);
			 						 				
			 				autoCompleteTextView1.setText(c_name);
			 				addnote.setText(c_note);
			 				autoCompleteTextView1.setEnabled(false);
			 				addnote.setEnabled(false);
			 				autoCompleteTextView1.setTypeface(localTypeface);
							addnote.setTypeface(localTypeface);
			 				linearLayoutCom.addView(newView);
						}catch(Exception e){
							e.toString();
						}
						}
		           	dialog.dismiss();
						}else {
							Toast.makeText(context,
									"Enter proper values",
									Toast.LENGTH_LONG).show();
						}
					}
				});
					cancel.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
				            dialog.dismiss();
						}
					});
					
					dialog.show();

				} catch (Exception e) {
					e.toString();
				}
			
		}
	});
	
		
		// Fills select with prescription names the same way select1 is filled. The loop reuses the
		// counter declared above.
		pdetail=db.getAllMastPriscription();
					
		select.clear();
		for(i=0;i<pdetail.size();i++){
			mast_Priscription = new Mast_Priscription();
			mast_Priscription = pdetail.get(i);
			select.add(mast_Priscription.getPNAME());
		}
		
		 
		txttitle2 = (TextView)rootView.findViewById(R.id.txttitle2);
		btaddprisrow= (Button)rootView.findViewById(R.id.btaddpresrow);
		btaddanotherpris = (Button)rootView.findViewById(R.id.btaddanotherpris);
		autoCompletepris  = (AutoCompleteTextView)rootView.findViewById(R.id.autocompletepris);
		editpnote = (EditText) rootView.findViewById(R.id.editpnote); 
		editmor = (EditText) rootView.findViewById(R.id.editmor); 
		editaft = (EditText) rootView.findViewById(R.id.editaft);
		editeve = (EditText) rootView.findViewById(R.id.editeve);
		spinner1 = (EditText) rootView.findViewById(R.id.spinner2);
		linearLayoutPris = (LinearLayout)rootView.findViewById(R.id.linearLayoutPris);
		btaddpris= (Button)rootView.findViewById(R.id.btaddpris);	
		btnewentry = (Button) rootView.findViewById(R.id.btnewentry);
		btprevious = (Button) rootView.findViewById(R.id.btprevious);
		bteditpris = (Button)rootView.findViewById(R.id.bteditpris);
		btprissavecange = (Button)rootView.findViewById(R.id.btprissavecange);
		
		
		txttitle2.setTypeface(localTypeface);
		autoCompletepris.setTypeface(localTypeface);
		editpnote.setTypeface(localTypeface);
		editmor.setTypeface(localTypeface);
		editaft.setTypeface(localTypeface);		
		editeve.setTypeface(localTypeface);		
		btaddpris.setTypeface(localTypeface);
		spinner1.setTypeface(localTypeface);
		
	
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context,android.R.layout.simple_dropdown_item_1line, select);
		autoCompletepris.setThreshold(1);
		autoCompletepris.setAdapter(adapter1); 
		// select2 is replaced here by the spinnervalue string array before either popup can read
		// it.
		select2 = getResources().getStringArray(R.array.spinnervalue);
	
	// Each click builds a new popup that lists select2 through CustomSpinnerAdapter, placed below
	// spinner1 and shifted 50 pixels left. Picking an item copies its text into time and spinner1
	// and closes the popup.
	spinner1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// initialize pop up window
				LayoutInflater layoutInflater = (LayoutInflater) activity
						.getBaseContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				View popupView = layoutInflater.inflate(R.layout.pop_list, null);
				popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, true);

				ListView lv = (ListView) popupView.findViewById(R.id.lv1);
				CustomSpinnerAdapter cad= new CustomSpinnerAdapter(context,select2);
				lv.setAdapter(cad);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long id) {
						time = adapterView.getItemAtPosition(position).toString();
						spinner1.setText(time);
						spinner1.setTypeface(localTypeface);
						popupWindow.dismiss();
					}

										});
				
				// On many Android releases a PopupWindow closes on an outside touch only when it
				// has a background, so an empty BitmapDrawable is set together with
				// outside-touchable.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow.showAsDropDown(spinner1, -50,0);
			}
		});
		
		// Hands the prescription buttons and linearLayoutPris to AddPriscriptionRow. The edit and
		// save handlers below walk the rows in linearLayoutPris.
		AddPriscriptionRow.add(activity, btaddprisrow, linearLayoutPris);
		AddPriscriptionRow.display(activity, btaddpris, linearLayoutPris);
	
		// Same edit-mode switch as bteditcom, for prescriptions. p_id is the stored count minus
		// the on-screen rows plus one, and 0 reloads every prescription. The main fields and each
		// row's fields, including the time fields, are enabled.
		bteditpris.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			bteditpris.setVisibility(View.GONE);
			btprissavecange.setVisibility(View.VISIBLE);
			priscriptiondetail = db.getAllPriscription();
			int length = priscriptiondetail.size();
			int temp = linearLayoutPris.getChildCount();
			temp=temp+1;
			int p_id = length - temp;
			if(p_id == 0){
				priscriptiondetail = db.getAllPriscription();
			}else{
				priscriptiondetail= db.getPriscriptionForEdit(p_id);
			}
			
			autoCompletepris.setEnabled(true);
			editpnote.setEnabled(true);
			editmor.setEnabled(true);
			editaft.setEnabled(true);
			editeve.setEnabled(true);
			spinner1.setEnabled(true);
			// Rows copied from the add-another dialog show their time in edittime. This loop
			// enables only spinner2, so edittime stays disabled.
			for (int i = 0; i < linearLayoutPris.getChildCount(); i++) {
				RelativeLayout innerLayout = (RelativeLayout) linearLayoutPris.getChildAt(i);
				EditText edit = (EditText) innerLayout.findViewById(R.id.editnote);
				AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) innerLayout.findViewById(R.id.autocomplete1);
				EditText editmor = (EditText) innerLayout.findViewById(R.id.editmor); 
				EditText editaft = (EditText) innerLayout.findViewById(R.id.editaft);
				EditText editeve = (EditText) innerLayout.findViewById(R.id.editeve);
				EditText spinner = (EditText) innerLayout.findViewById(R.id.spinner2);
				edit.setEnabled(true);
				autoCompleteTextView.setEnabled(true);
				editmor.setEnabled(true);
				editaft.setEnabled(true);		
				editeve.setEnabled(true);
				spinner.setEnabled(true);
				
			}
       
           
		}
	});
		// Mirrors btsavecange. The main fields overwrite priscriptiondetail's record 0, row i
		// overwrites record i + 1, and each failed row is counted.
		btprissavecange.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int updateid;
				patientPriscription = new PatientPriscription();
				patientPriscription = priscriptiondetail.get(0);
				updateid = patientPriscription.getID();
				String pname = autoCompletepris.getText().toString();
				String pnote = editpnote.getText().toString();
				String mor=editmor.getText().toString();
	            String aft=editaft.getText().toString();
	            String eve=editeve.getText().toString();
	            // The main row's time is the one spinner1 shows: stored, or newly picked from the
	            // popup.
	            String mtime = spinner1.getText().toString();
				patientPriscription = new PatientPriscription();
				patientPriscription.setID(updateid);
				patientPriscription.setPNAME(pname);
				patientPriscription.setFK_PID(db.getMaxId());
				patientPriscription.setPNOTE(pnote);
				patientPriscription.setMOR(mor);
				patientPriscription.setAFT(aft);
				patientPriscription.setEVE(eve);
				patientPriscription.setTIME(mtime);
				patientPriscription.setPDATE(cdate);		
				db.UpdatePatientPriscription(patientPriscription);
				int index = 1;
				int failed = 0;
				
                for (int i = 0; i < linearLayoutPris.getChildCount(); i++) {
					
                	try{
					patientPriscription = new PatientPriscription();
					patientPriscription = priscriptiondetail.get(index);
					updateid = patientPriscription.getID();
					
					RelativeLayout innerLayout = (RelativeLayout) linearLayoutPris.getChildAt(i);
					EditText edit = (EditText) innerLayout.findViewById(R.id.editnote);
					AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) innerLayout.findViewById(R.id.autocomplete1);
					EditText peditmor = (EditText) innerLayout.findViewById(R.id.editmor); 
					EditText peditaft = (EditText) innerLayout.findViewById(R.id.editaft);
					EditText pediteve = (EditText) innerLayout.findViewById(R.id.editeve);
					EditText spinner = (EditText) innerLayout.findViewById(R.id.spinner2);
					Button btnRemove = (Button) innerLayout.findViewById(R.id.btremove);
					// A row copied from the add-another dialog shows its time in edittime.
					EditText edittime = (EditText) innerLayout.findViewById(R.id.edittime);
					String p_time = (spinner.getVisibility() == View.VISIBLE ? spinner : edittime).getText().toString();
					String p_name = autoCompleteTextView.getText().toString();
					String p_note = edit.getText().toString();
					String p_mor = peditmor.getText().toString();
					String p_aft = peditaft.getText().toString();
					String p_eve = pediteve.getText().toString();
					patientPriscription = new PatientPriscription();
					patientPriscription.setID(updateid);
					patientPriscription.setPNAME(p_name);
					patientPriscription.setFK_PID(db.getMaxId());
					patientPriscription.setPNOTE(p_note);
					patientPriscription.setMOR(p_mor);
					patientPriscription.setAFT(p_aft);
					patientPriscription.setEVE(p_eve);
					patientPriscription.setTIME(p_time);
					patientPriscription.setPDATE(cdate);		
					db.UpdatePatientPriscription(patientPriscription);
					
					edit.setEnabled(false);
					autoCompleteTextView.setEnabled(false);
					peditmor.setEnabled(false);
					peditaft.setEnabled(false);
					pediteve.setEnabled(false);
					spinner.setEnabled(false);
					index++;
				
					}catch(Exception e){
						e.toString();
						failed++;
					}
				}
				autoCompletepris.setEnabled(false);
				editpnote.setEnabled(false);
				editmor.setEnabled(false);
				editaft.setEnabled(false);
				editeve.setEnabled(false);
				spinner1.setEnabled(false);
				bteditpris.setVisibility(View.VISIBLE);
				btprissavecange.setVisibility(View.GONE);
				if (failed == 0)
					Crouton.makeText(activity, "Record Updated", Style.CONFIRM).show();
				else
					Crouton.makeText(activity, "Record not updated", Style.ALERT).show();
			}
		});
		
		// Same flow as the complaint dialog. Its own time popup writes to anotherTime and the
		// dialog's spinner1 instead of to time.
		btaddanotherpris.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("null")
			@Override
			public void onClick(View v) {
				try {	
					final Dialog dialog = new Dialog(activity,
							android.R.style.Theme_Black_NoTitleBar_Fullscreen);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.add_another_priscription);
					
					
					AutoCompleteTextView autoCompletepris  = (AutoCompleteTextView)dialog.findViewById(R.id.autocomplete1);
					EditText editpnote = (EditText) dialog.findViewById(R.id.editnote); 
					// final so the popup listener can write into it. It shadows the static
					// spinner1.
					final EditText spinner1 = (EditText) dialog.findViewById(R.id.spinner2);
					EditText mor = (EditText) dialog.findViewById(R.id.editmor); 
					EditText aft = (EditText) dialog.findViewById(R.id.editaft);
					EditText eve = (EditText) dialog.findViewById(R.id.editeve);
					Button btadd = (Button)dialog.findViewById(R.id.btaddpris);
					Button btcancel = (Button)dialog.findViewById(R.id.btcancel);
					final Button btaddprisrow= (Button)dialog.findViewById(R.id.btaddpresrow);
					final LinearLayout linearLayout = (LinearLayout)dialog.findViewById(R.id.linearLayoutPris);
					
					spinner1.setTypeface(localTypeface);
					editpnote.setTypeface(localTypeface);
					autoCompletepris.setTypeface(localTypeface);
					mor.setTypeface(localTypeface);
					aft.setTypeface(localTypeface);
					eve.setTypeface(localTypeface);
					
					ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context,android.R.layout.simple_dropdown_item_1line, select);
					autoCompletepris.setThreshold(1);
					autoCompletepris.setAdapter(adapter1); 
					
					select2 = getResources().getStringArray(R.array.spinnervalue);
						
					AddPriscriptionRow.add(activity, btaddprisrow, linearLayout);	
					spinner1.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							// initialize pop up window
							LayoutInflater layoutInflater = (LayoutInflater) activity
									.getBaseContext().getSystemService(
											Context.LAYOUT_INFLATER_SERVICE);
							View popupView = layoutInflater.inflate(R.layout.pop_list, null);
							popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT, true);

							ListView lv = (ListView) popupView.findViewById(R.id.lv1);
							CustomSpinnerAdapter cad= new CustomSpinnerAdapter(context,select2);
							lv.setAdapter(cad);
							lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								
								@Override
								public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long id) {
									anotherTime = adapterView.getItemAtPosition(position).toString();
									spinner1.setText(anotherTime);
									spinner1.setTypeface(localTypeface);
									popupWindow.dismiss();
								}

												});
							
							popupWindow.setBackgroundDrawable(new BitmapDrawable());
							popupWindow.setOutsideTouchable(true);
							popupWindow.setFocusable(true);
							popupWindow.showAsDropDown(spinner1, -50,0);
						}
					});
					
					btadd.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							// Only the name is required per row; the note, dose fields and time
							// may be empty.
							IsValid = 0;
							
							for (int i = 0; i < linearLayout.getChildCount(); i++) {
								
								RelativeLayout innerLayout = (RelativeLayout) linearLayout.getChildAt(i);
								
								AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) innerLayout.findViewById(R.id.autocomplete1);
								
								String p_name = autoCompleteTextView.getText().toString();
								
								if (p_name.equals(""))
									IsValid++;
								
								}
							if (IsValid == 0) {
						
					   new PatientPriscription();
					   int fk_pid = db.getMaxId(); 	
					   
					   for (int i = 0; i < linearLayout.getChildCount(); i++) {
						   try{
						   RelativeLayout innerLayout = (RelativeLayout) linearLayout.getChildAt(i);
						   
							EditText edit = (EditText) innerLayout.findViewById(R.id.editnote);
							AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) innerLayout.findViewById(R.id.autocomplete1);
							EditText editmor = (EditText) innerLayout.findViewById(R.id.editmor); 
							EditText editaft = (EditText) innerLayout.findViewById(R.id.editaft);
							EditText editeve = (EditText) innerLayout.findViewById(R.id.editeve);
							EditText spinner = (EditText) innerLayout.findViewById(R.id.spinner2);
							Button btnRemove = (Button) innerLayout.findViewById(R.id.btremove);
							// The row's time is read as the text shown in its spinner2.
							String p_time = spinner.getText().toString();
							String p_name = autoCompleteTextView.getText().toString();
							String p_note = edit.getText().toString();
							String p_mor = editmor.getText().toString();
							String p_aft = editaft.getText().toString();
							String p_eve = editeve.getText().toString();
				    	PatientPriscription patientPriscription = new PatientPriscription();
						 
						patientPriscription.setPNAME(p_name);
				        patientPriscription.setFK_PID(fk_pid);
				        patientPriscription.setPNOTE(p_note);
				        patientPriscription.setMOR(p_mor);
			           	patientPriscription.setAFT(p_aft);
			           	patientPriscription.setEVE(p_eve);
			           	patientPriscription.setTIME(p_time);
			           	patientPriscription.setPDATE(cdate);		
			           	db.AddPatientPriscription(patientPriscription);
				           	// Called for each saved row. Dismissing an already dismissed Dialog
				           	// has no effect, so the later rows are still saved.
				           	dialog.dismiss();
							RelativeLayout newView = (RelativeLayout)activity.getLayoutInflater()
							.inflate(R.layout.row_priscription, null);
							LayoutParams rl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							newView.setLayoutParams(rl);
							
							AutoCompleteTextView autoCompleteTextView1 = (AutoCompleteTextView) newView.findViewById(R.id.autocomplete1);
							EditText spinner1 = (EditText) newView.findViewById(R.id.spinner2);
							EditText edittime = (EditText) newView.findViewById(R.id.edittime);
				 				EditText addnote = (EditText) newView.findViewById(R.id.editnote);
								EditText editmor1 = (EditText) newView.findViewById(R.id.editmor); 
								EditText editaft1 = (EditText) newView.findViewById(R.id.editaft);
								EditText editeve1 = (EditText) newView.findViewById(R.id.editeve);
								
								// The copy hides spinner2 and shows edittime, the field
								// btprissavecange reads when spinner2 is not visible.
								spinner1.setVisibility(View.GONE);
								edittime.setVisibility(View.VISIBLE);
								autoCompleteTextView1.setText(p_name);
							 				addnote.setText(p_note);
							 				editmor1.setText(p_mor);
							 				editaft1.setText(p_aft);
							 				editeve1.setText(p_eve);
							 				edittime.setText(p_time);
							 				edittime.setTypeface(localTypeface);
							 				
							 				
								autoCompleteTextView1.setEnabled(false);
								addnote.setEnabled(false);
								editmor1.setEnabled(false);
								editaft1.setEnabled(false);		
								editeve1.setEnabled(false);
								edittime.setEnabled(false);
							 				
							 			    autoCompleteTextView1.setTypeface(localTypeface);
											addnote.setTypeface(localTypeface);
											editmor1.setTypeface(localTypeface);
											 editaft1.setTypeface(localTypeface);
												editeve1.setTypeface(localTypeface);
												edittime.setTypeface(localTypeface);
											
												linearLayoutPris.addView(newView);

				           	
						   }catch(Exception e){
								e.toString();
							}
					   	}
					   		
						}else {
							Toast.makeText(context,
									"Enter proper values",
									Toast.LENGTH_LONG).show();
						}
					}
				});
					btcancel.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
				            dialog.dismiss();
						}
					});
					dialog.show();
				
				} catch (Exception e) {
					e.toString();
				}
			}
		});
		
		btnewentry.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ActivityHome.activityHome.finish();
				EditPatientActivity.IsPrevious = false;
				Intent i = new Intent(context, ActivityHome.class);
				startActivity(i);
			}
		});
		
		// Sets IsPrevious before opening EditPatientActivity. Unlike the new-entry buttons, it
		// leaves the current activity open.
		btprevious.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				EditPatientActivity.IsPrevious = true;
				Intent i = new Intent(context, EditPatientActivity.class);
				startActivity(i);
			}
		});
		
		
		// Loaded once per view and replaced when a new report name is added in the dialog.
		rdetail=db.getAllMastReport();					
		
		 
		txttitle3 = (TextView)rootView.findViewById(R.id.txttitle3);
		camera = (ImageView)rootView.findViewById(R.id.btcamera);
	    reportImg = (ImageView)rootView.findViewById(R.id.reportimg);
		btaddreport = (Button)rootView.findViewById(R.id.btaddreportdata);
		editrnote = (EditText)rootView.findViewById(R.id.editrnote);
		btselectreport = (Button)rootView.findViewById(R.id.btselectreport);
		selectedreport = (TextView)rootView.findViewById(R.id.selectedvalue);
		
		txttitle3.setTypeface(localTypeface);
		editrnote.setTypeface(localTypeface);
		selectedreport.setTypeface(localTypeface);
			
			
			// Shows every master report name as a checklist through NamesAdapter. done joins the
			// checked names into reportname, and add new stores a new master report and rebuilds
			// the list.
			btselectreport.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					try{
						final Dialog dialog = new Dialog(activity,
								android.R.style.Theme_Black_NoTitleBar_Fullscreen);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.popup_select_report);
						
						TextView txttitle = (TextView)dialog.findViewById(R.id.txttitle);	
						TextView txtallreport = (TextView)dialog.findViewById(R.id.txtallreport);	
						final Button done = (Button)dialog.findViewById(R.id.btdone);
						Button addnew = (Button)dialog.findViewById(R.id.btaddnew);
						final ListView listwithcheck = (ListView) dialog.findViewById(R.id.listwithcheck);
						
						txttitle.setTypeface(localTypeface);
						txtallreport.setTypeface(localTypeface);
						items = new ArrayList<NameBean>();
						
						// The loop runs rdetail.size() + 1 times, but the inner check skips the
						// extra pass, so each report yields one entry.
						for(int i=0;i<=rdetail.size();i++){
							if(i<rdetail.size()){
							mast_Report = new Mast_Report();
							mast_Report = rdetail.get(i);
						String rname = mast_Report.getRNAME();
						objItem = new NameBean();
				        objItem.setName(rname);
				        items.add(objItem);
						}
						}
						

				        NamesAdapter objAdapter = new NamesAdapter(activity, items);
				        listwithcheck.setAdapter(objAdapter);
						
						done.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
							
								 	// The dialog is dismissed first. The selection is then read
								 	// from the NameBean items.
								 	dialog.dismiss();
									StringBuffer sb1 = new StringBuffer();
									
									
		        					for (NameBean object : items) {
		        				        if (object.isSelected()){
		        				        	if (sb1.length() > 0)
		        				        		sb1.append(",");
		        				        	sb1.append(object.getName());
		        				        	
		        				        }
		        				    }
		      					// Names are joined by commas, e.g. "A,B". With nothing selected,
		      					// reportname becomes "" and the label is left as it was.
		      					reportname = sb1.toString().trim();
		      					if(!reportname.equals("")){
		      						
		      						selectedreport.setText(reportname);
		      						selectedreport.setVisibility(View.VISIBLE);
		      					}	
								
							}
						});
						
						// Opens a small dialog with a transparent background that asks for a name.
						// An empty name shows an inline error and keeps the dialog open.
						addnew.setOnClickListener(new OnClickListener() {

					        @Override
					        public void onClick(View v) {
					        	final Dialog localDialog = new Dialog(activity);
					        	localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					            localDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					            localDialog.setContentView(R.layout.custom_dialog);
					            
					            final EditText editreport = (EditText)localDialog.findViewById(R.id.editreport);
					            Button btadd = (Button)localDialog.findViewById(R.id.btnadd);
					            Button btcancel = (Button)localDialog.findViewById(R.id.btncancel);
					            
					            btadd.setOnClickListener(new OnClickListener() {

					                @Override
					                public void onClick(View v) {
					                	String rname = editreport.getText().toString();
					                	if(!rname.equals("")){
					                   		localDialog.dismiss();

										mast_Report = new Mast_Report();
										mast_Report.setRNAME(rname);
										db.AddMastReport(mast_Report);
										
										editreport.setText("");
										// The list is re-read after AddMastReport so the new name
										// appears. items is replaced by entries built from the
										// reloaded list and handed to a new adapter, and done
										// reads these entries next.
										rdetail.clear();
										rdetail=db.getAllMastReport();
										
										items = new ArrayList<NameBean>();
										
									for(int i=0;i<rdetail.size();i++){
										mast_Report = new Mast_Report();
										
										mast_Report = rdetail.get(i);
										String reportname;
										reportname  = mast_Report.getRNAME();
										objItem = new NameBean();
								        objItem.setName(reportname);
								        items.add(objItem);
										
										}
									NamesAdapter objAdapter = new NamesAdapter(activity, items);
							        listwithcheck.setAdapter(objAdapter);
									
					                	}else{
											editreport.setError("Please enter value");
										}

					                }
					            });
					            
					            btcancel.setOnClickListener(new OnClickListener() {

					                @Override
					                public void onClick(View v) {
					                	localDialog.dismiss();

					                }
					            });
					            localDialog.show();
					        }
					    });
						dialog.show();
					}catch(Exception e){
						e.toString();
					}
			}
			});

			// Starts the camera app with EXTRA_OUTPUT set to a new file URI from setImageUri.
			// Request code 2 is the code onActivityResult checks.
			camera.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Intent intent = new Intent( "android.media.action.IMAGE_CAPTURE" );
	            	intent.putExtra( MediaStore.EXTRA_OUTPUT, setImageUri() );
		            startActivityForResult(intent, 2);
				}
			});
			
			// Requires a note, at least one selected report name and a saved patient. The report
			// is stored against db.getMaxId() with today's date and imgpath, which is null if no
			// photo was shown. The fields then lock, so a form saves one report.
			btaddreport.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					IsValid = 0;
					String rnote = editrnote.getText().toString();
					if (rnote.equals(""))
						IsValid++;
					
					if (reportname.equals(""))
						IsValid++;
					
					// If no patient has been saved, that message wins even when the fields are
					// also empty. The generic message shows only once a patient has been saved.
					if (IsValid == 0 && IsPatientAdd) {
							DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
			    	    	String rdate = df.format(System.currentTimeMillis());
							int id = db.getMaxId();		   
						   patientReport = new PatientReport();
						   patientReport.setRNAME(reportname);
						   patientReport.setFK_PID(id);
						   patientReport.setIMAGE(imgpath);
						   patientReport.setRNOTE(rnote);
						   patientReport.setRDATE(rdate);
						   db.AddPatientReport(patientReport);
						   editrnote.setEnabled(false);
						   camera.setEnabled(false);
						   btaddreport.setEnabled(false);
						   Crouton.makeText(activity, "Record Added", Style.CONFIRM).show();
					} else if (!IsPatientAdd) {
							Crouton.makeText(activity, "Add patient detail first", Style.ALERT).show();
					}else {
						Crouton.makeText(activity,"Please enter proper value",Style.ALERT).show();
					}
				}
			});
			viewSummary = (Button) rootView.findViewById(R.id.viewsummary);
    		addnew = (Button) rootView.findViewById(R.id.addnew);
    		
    		viewSummary.setTypeface(localTypeface);
    		addnew.setTypeface(localTypeface);
    		
    		addnew.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				ActivityHome.activityHome.finish();
    				EditPatientActivity.IsPrevious = false;
    				Intent i = new Intent(context, ActivityHome.class);
    				startActivity(i);
    			}
			});
		AddPriscriptionRow.summaryDetailList(activity, viewSummary, linearLayoutPris);
		return rootView;
		}	
	
	/**
	 * Saves a patient built from the values the patient button just parsed. It then reads
	 * db.getMaxId() as the id for a visit record dated today, locks every patient field and the
	 * button, and sets IsPatientAdd. getMaxId is read after AddPatient, and the same call supplies
	 * FK_PID for the complaints, prescriptions and report saved later.
	 */
	public void Add_Patient()
	{
		    patient = new Patient();
		    patient.setUSER_ID(puid);
		    patient.setNAME(pname);
		   
	     	patient.setAGE(page);
	     	patient.setSEX(selectedsex);
	     	patient.setWEIGHT(pweight);
			patient.setADDRESS(padd);
			patient.setMOBNO(pmobno);
			db.AddPatient(patient);
			visitCount = new VisitCount();
			int id = db.getMaxId();
			DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
	    	String date = df.format(System.currentTimeMillis());
			visitCount.setPID(id);
			visitCount.setVISITDATE(date);
			db.AddVisitCount(visitCount);
			editname.setEnabled(false);
			editage.setEnabled(false);
			editweight.setEnabled(false);
			editadd.setEnabled(false);
			editmob.setEnabled(false);
			rdbfemale.setEnabled(false);
			rdbmale.setEnabled(false);
			btaddpatient.setEnabled(false);
			IsPatientAdd=true;
			Crouton.makeText(activity, "Record Added", Style.CONFIRM).show();

	}
	/**
	 * Suggestion lists for the complaint and prescription fields. They are filled in onCreateView
	 * from the master tables, afresh on each call.
	 */
	ArrayList<String> select1 = new ArrayList<String>();
	ArrayList<String> select = new ArrayList<String>();
	/**
	 * Overwritten in onCreateView by the spinnervalue string array before any popup shows it.
	 */
	String[] select2 = { "--select--","Jamya pela","Jamya pachhi" };
	/**
	 * Collects the text of every checked checkBox1 in linearLayoutForm's rows and stores the
	 * list's toString in reportname. For example, checked A and B give "[A, B]", and nothing
	 * checked gives "[]". Each child must be a LinearLayout that holds a checkBox1.
	 */
	public void display(Activity activity,
			LinearLayout linearLayoutForm) {
		String msg = "";
		ArrayList<String> selected = new ArrayList<String>();
		for (int i = 0; i < linearLayoutForm.getChildCount(); i++) {
			LinearLayout innerLayout = (LinearLayout) linearLayoutForm.getChildAt(i);
			CheckBox checkBox = (CheckBox) innerLayout.findViewById(R.id.checkBox1);
			if (checkBox.isChecked())
				selected.add(checkBox.getText().toString());

		}
		
		msg = selected.toString();
		
		reportname = msg;
	}
	/**
	 * Report names selected for the report button. It stays empty until done joins a selection.
	 */
	String reportname= "";
/**
 * Inflates one row_report row, puts data on its checkbox in the form typeface, and appends the row
 * to linearLayoutForm; these are the rows display reads.
 */
public void add(Activity activity, String data, LinearLayout linearLayoutForm) {

		LinearLayout newView = (LinearLayout) activity.getLayoutInflater()
 				   .inflate(R.layout.row_report, null);
 			LayoutParams rl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
 			newView.setLayoutParams(rl);
 			CheckBox checkBox = (CheckBox) newView.findViewById(R.id.checkBox1);
 			checkBox.setTypeface(localTypeface);
 			checkBox.setText(data);
 			linearLayoutForm.addView(newView);
	}

/**
 * A patient screen opened meanwhile cleared IsPatientAdd in its onCreate. The add button, locked
 * once the patient is added, tells this form's own state.
 */
@Override
public void onResume() {
	super.onResume();
	// Right after onCreateView the button is still enabled, so this gives false, which matches the
	// reset done there.
	IsPatientAdd = !btaddpatient.isEnabled();
}

/**
 * Handles only the camera result. On RESULT_OK with request code 2 the photo at muri is loaded; a
 * cancelled capture, or a load that throws, leaves imgpath unchanged.
 */
@Override
public void onActivityResult(final int requestCode, final int resultCode,
        final Intent returnedIntent) {
    if (resultCode == Activity.RESULT_OK) {
        switch (requestCode) {
            case 2:
            	try{
            	 
            		imagefromcamera();
            	}catch (Exception e) {
            		e.toString();
            	}
 				break;
        }
      
    }
}

private void updateImageView(Bitmap bitmap) {
	reportImg.setImageBitmap(bitmap);
	reportImg.setVisibility(View.VISIBLE);
}

/**
 * Builds a .png file in the DCIM folder of external storage and returns its file URI for the
 * camera's EXTRA_OUTPUT. The file object is only named here; the camera app writes the file.
 */
public Uri setImageUri() {
	// Store image in dcim
	File file = new File(Environment.getExternalStorageDirectory()
			+ "/DCIM/", "image" + new Date().getTime() + ".png");
	// muri is set before the camera starts, and onActivityResult reads it to load the photo.
	// imgpath, which btaddreport stores with the report, is set only once the photo is shown.
	// The millisecond timestamp in the name gives each capture a new file.
	Uri imgUri = Uri.fromFile(file);
	this.muri = imgUri;
	return imgUri;
	}

/**
 * Decodes, rotates and scales the photo and shows it. imgpath is set last, so it changes only
 * after the photo has been shown without throwing.
 */
public void imagefromcamera(){
	String path = muri.getPath();
	Bitmap bit = rotateImage(path);
	Bitmap bits = fun_camImage(bit);
	updateImageView(bits);
	imgpath = path;
}
/**
 * Loads the photo and turns it upright according to its EXIF orientation.
 */
private Bitmap rotateImage(final String path) {
	
	// Called from onActivityResult on the main thread, so runOnUiThread runs this block at once
	// and imgbitmap is set before the return below.
	activity.runOnUiThread(new Runnable() {
		public void run() {

			Bitmap b = decodeFileFromPath(path);
			Matrix matrix= new Matrix();
			try {

				ExifInterface exifReader = new ExifInterface(
	                    path);
				int orientation = exifReader
	                    .getAttributeInt(
	                        ExifInterface.TAG_ORIENTATION,
	                        ExifInterface.ORIENTATION_NORMAL);
				// The EXIF tag tells how the camera was held. The rotate cases turn the pixels to
				// match; for example, ROTATE_90 turns a 1000x750 bitmap into 750x1000. Normal and
				// all other values, including flips, copy the bitmap unrotated with the identity
				// matrix.
				switch (orientation) {
	            case ExifInterface.ORIENTATION_NORMAL:
	                
	                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
	                        b.getHeight(), matrix, true);
	                
	                break;
	                
	            case ExifInterface.ORIENTATION_ROTATE_90: 
	            	matrix.postRotate(90);

	                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
	                        b.getHeight(), matrix, true);
	                break;

	            case ExifInterface.ORIENTATION_ROTATE_180: 
	            	matrix.postRotate(180);
	                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
	                        b.getHeight(), matrix, true);
	                break;

	            case ExifInterface.ORIENTATION_ROTATE_270: 
	            	matrix.postRotate(270);
	                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
	                        b.getHeight(), matrix, true);
	                break;

	            default:
	            	b = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
	                        b.getHeight(), matrix, true);
	                break;
	        }
					
							
			}  catch(Throwable e){
				e.printStackTrace();
			}
			imgbitmap=b;
		}
		});

	
	return imgbitmap;
	}


	
	/**
	 * Decodes the photo at muri through the ContentResolver in two passes, subsampled so that
	 * neither side is far above 1024 pixels.
	 */
	private Bitmap decodeFileFromPath(String path) {
	    
	    Uri selectedImage = this.muri;
	    try {

	      InputStream in = activity.getContentResolver()
	    		  .openInputStream(selectedImage);
	      
	      
	      //decode image size (decode metadata only, not the whole image);
	      BitmapFactory.Options options = new BitmapFactory.Options();
	      // The first pass reads only the dimensions. The stream is then closed and reopened,
	      // because this pass has consumed it.
	      options.inJustDecodeBounds = true;
	      BitmapFactory.decodeStream(in, null, options);
	      in.close();
	      in = null;
	      
	      final int IMAGE_MAX_SIZE = 1024; // max final size
	      int resizeScale = 1;
	      // The scale is 2 to the power of the rounded log base 2 of the ratio. For example, for
	      // 4000x3000: 1024/4000 = 0.256, log(0.256)/log(0.5) is about 1.97, which rounds to 2, so
	      // the scale is 4 and the result is about 1000x750. Images up to 1024 on both sides keep
	      // a scale of 1.
	      if (options.outHeight > IMAGE_MAX_SIZE
	          || options.outWidth > IMAGE_MAX_SIZE) {
	        double MAX_IMAGE_SIZE = 1024 ;
	        resizeScale = (int) Math.pow(
	            2,
	            (int) Math.round(Math.log(MAX_IMAGE_SIZE
	                / (double) Math.max(options.outHeight,
	                    options.outWidth))
	                / Math.log(0.5)));
	      }
	      
	      //decode with inSampleSize;
	      BitmapFactory.Options options2 = new BitmapFactory.Options();
	      // inSampleSize subsamples by this factor during decoding, so the full-size image is not
	      // decoded into memory.
	      options2.inSampleSize = resizeScale;
	      in = activity.getContentResolver().openInputStream(
	          selectedImage);
	      Bitmap resizeBitmap = BitmapFactory
	          .decodeStream(in, null, options2);
	      in.close();
	      in = null;
	    
	      return resizeBitmap;

	    } catch (FileNotFoundException e) {
	      e.printStackTrace();
	    } catch (IOException e) {
	      e.printStackTrace();
	    }

	  
	  // Reached when the image cannot be opened or read; rotateImage then receives null.
	  return null;
	  }

/**
 * Scales the bitmap to fit the screen less 10 pixels on each axis, keeping its aspect ratio. For
 * example, on a 1080x1920 screen the box is 1070x1910. A 1000x750 photo gets min(1070/1000,
 * 1910/750) = 1.07 and becomes 1070x802. Small photos are enlarged as well as large ones reduced.
 */
public Bitmap fun_camImage(Bitmap bit) {
	 int orgheight = displayHeight; 
     int orgwidth = displayWidth;
     int dstWidth = orgwidth-10;
     int dstHeight = orgheight-10;

    Matrix m = new Matrix();
    RectF inRect = new RectF(0, 0, bit.getWidth(),bit.getHeight());
    RectF outRect = new RectF(0, 0, dstWidth, dstHeight);
    m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
    float[] values = new float[9];
    m.getValues(values);    
    // values[0] and values[4] are the matrix's x and y scale factors. CENTER makes them equal, so
    // the aspect ratio is kept.
    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bit, (int) (bit.getWidth() * values[0]), (int) (bit.getHeight() * values[4]), true);
    return resizedBitmap;
	}

/**
 * Returns the file URI of a new getTempFile result. getTempFile returns null when storage is not
 * mounted, and that null goes straight to Uri.fromFile.
 */
private Uri getTempUri() {
	return Uri.fromFile(getTempFile());
}

/**
 * If storage is mounted, builds a timestamped .jpg name in an EditedImage folder at the external
 * storage root, creating the folder when it is absent, and updates TEMP_PHOTO_FILE, save_location,
 * f and jj. If it throws, a toast shows and the previous f is returned.
 */
private File getTempFile() {
	if (isSDCARDMounted()) {
		try {
			TEMP_PHOTO_FILE = "croppedPhoto"+ String.valueOf(System.currentTimeMillis()) + ".jpg";
			save_location = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/EditedImage";
			
			final File dir = new File(save_location);
			if (!dir.exists()) {
				dir.mkdirs();
			}
	       f = new File(save_location, TEMP_PHOTO_FILE);
           jj = f.toString();
		} catch (Exception e) {
			Toast.makeText(activity,"file not found", Toast.LENGTH_LONG).show();
		}
		return f;
	} else {
		return null;
	}
}

/**
 * Only MEDIA_MOUNTED counts; read-only media reports a different state and gives false.
 */
private boolean isSDCARDMounted() {
	String status = Environment.getExternalStorageState();

	if (status.equals(Environment.MEDIA_MOUNTED))
		return true;
	return false;
}

}
