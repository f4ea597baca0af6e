/*
 * Shows one patient's details and records a visit for them: complaints, prescriptions and reports
 * are written through DatabaseHandler, and complaint and prescription records already on screen
 * can be edited and saved in place. onCreate loads the patient, fills the header, finds and wires
 * every button, and finishes with previousPatient, which in previous-visit mode fills the rows
 * from the latest stored visit. Many fields are static, so a second instance opened by the
 * previous button takes them over, and onResume points them back at whichever screen returns. The
 * edit and save handlers pair database records with on-screen rows by position, so record order
 * and row order must agree. A photo goes from setImageUri through the capture intent and
 * onActivityResult to imagefromcamera, whose imgpath is stored by a later report add.
 */
package com.velvalio.patient.pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.velvalio.patient.pro.tabview.NewPatientFragment;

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
 * The static views and flags below are shared by every instance of this screen, and each instance
 * writes them in onCreate, so whichever instance ran onCreate or onResume last owns them.
 */
public class EditPatientActivity extends Activity {

	/**
	 * Caption labels for the header; only the views in the next line receive patient data.
	 */
	TextView name, age, sex, weight, add, mob,title;
	/**
	 * Header values, filled from the Patient record in onCreate and again in onResume so edits
	 * made on PatientBasicDetailEdit show on return.
	 */
	TextView editname, editage, editsex, editweight, editadd, editmob;
	
	/**
	 * linearLayoutCom and linearLayoutPris hold the complaint and prescription rows that sit below
	 * the fixed top fields; the two middle layouts are hidden by previousPatient.
	 */
	LinearLayout linearLayoutCom,linearLayoutPris,middlelayoutCom,middlelayoutPris;
	
	/**
	 * Holds the most recently created instance, which the dialogs use as their context. Opening
	 * "previous" overwrites it and the other static views, and onResume takes them back.
	 */
	static Activity activityEditNew;
	
	/**
	 * Raised when the visit-entry button stores a VisitCount; outside previous-visit mode a report
	 * can only be added while it is true, and onResume recomputes it from the button's enabled
	 * state.
	 */
	public static boolean IsEntryCreate=false;
	/**
	 * Raised in onCreate and onResume and lowered in onBackPressed.
	 */
	public static boolean IsEdit=false;
	
	/**
	 * Count of empty required inputs found by the last validation; each validation sets it to 0
	 * first, and only 0 lets the save go ahead.
	 */
	int IsValid=0;
	
	/**
	 * Time picked in the add-another-prescription dialog's popup list.
	 */
	String anotherTime;
	
	//Camera Call Code
	private static final int CAMERA_REQUEST = 2;
	   
	/*******************************Select Report****************************************/
	
	public static String TEMP_PHOTO_FILE;
	public static String TEMP_PHOTO_FILE1;
    /**
     * save_location, jj and f are written by getTempFile: the folder path, the file path as text,
     * and the file itself.
     */
    String save_location;
    String jj;
    File f=null;
    /**
     * Receives the bitmap from the Runnable in rotateImage so that rotateImage can return it.
     */
    Bitmap imgbitmap;
	/**
	 * Screen height and width read in onCreate; fun_camImage uses them as the bound for the
	 * preview image.
	 */
	static int displayHeight;
	static int displayWidth;
	/**
	 * Output location handed to the camera by setImageUri, and later read back by
	 * decodeFileFromPath and imagefromcamera.
	 */
	Uri muri;
    /**
     * Font loaded from assets in onCreate and applied to the text views and buttons, including
     * those inflated later for rows and dialogs.
     */
    Typeface localTypeface;
	/**
	 * Image path saved with a report; set after a successful capture, or from the stored report in
	 * previous-visit mode.
	 */
	String imgpath;
	
	/**
	 * These static views are found again in onResume, so they refer to the views of the screen
	 * that is currently shown.
	 */
	static EditText addcnote,editvalue;
	static AutoCompleteTextView autoCompletecom;
	static Button bteditcom,btsavecange,btaddanothercom;
	Button btaddcom;
	
	/**
	 * Today's date as day-month-year, set in onCreate and stamped on every complaint and
	 * prescription added through the dialogs.
	 */
	static String cdate;
	static Button btaddcomrow,bteditpris,btprissavecange;
	Button btnewentry,btprevious;
	DatabaseHandler db;
	
	static Button btaddprisrow;
	Button btaddreport,btedit,bthistry,addnew,btvisitentry;
	Button btselectreport;
	
	static AutoCompleteTextView autoCompletepris;
	
	static EditText editpnote,editmor,editaft,editeve,spinner1;
	
	TextView selectedreport;
	
	
	ImageView camera;
	ImageView reportImg;
	EditText editrnote;
    
	Button viewSummary,btaddpris;
	static Button btaddanotherpris;
	/**
	 * Patient of the latest visit, found in onCreate when previous-visit mode is on; the dialogs,
	 * the report add and onResume use it in place of ActivityHome.pid.
	 */
	static int prevPatientid;
	TextView txttitle1,txttitle2,txttitle3;
	
	List<Patient> patientdetail;
	List<Mast_Complain> cdetail;
	List<PatientComplain> complaindetail;
	List<PatientPriscription> priscriptiondetail;
	List<Mast_Priscription> pdetail;
	List<Mast_Report> rdetail;
	PopupWindow popupWindow;
	/**
	 * Recomputed in onResume from whether the main prescription add button is hidden.
	 */
	static boolean IsPrescriptionAdd=false;
	/**
	 * Selects previous-visit mode. The previous button sets it before starting a new instance; the
	 * new-entry and add-new buttons and onBackPressed clear it.
	 */
	public static boolean IsPrevious=false;
	NameBean objItem=null;
	/**
	 * NameBean list behind the report checklist; rebuilt each time the select dialog opens and
	 * each time a new report name is added, and read by Done for the checked names.
	 */
	List<NameBean> items=null;
	
	/**
	 * Complaint names from the master table, used as autocomplete suggestions on the main screen
	 * and in the add-another dialog.
	 */
	ArrayList<String> select1 = new ArrayList<String>();	
	/**
	 * Prescription names from the master table, used for the prescription autocompletes.
	 */
	ArrayList<String> select = new ArrayList<String>();	
	
	ArrayAdapter<String> spinnerArrayAdapter;
    /**
     * Replaced by the spinnervalue string array before any popup list shows it.
     */
    String[] select2={"--select--","Jamya pela","Jamya pachhi"};
    /**
     * Text of the main time field: written by the popup pick and reloaded from the field in
     * onResume.
     */
    static String time="";
    
	Patient patient;
	PatientComplain patientComplain;
	PatientPriscription patientPriscription;
	PatientReport patientReport;
	Mast_Complain mast_Complain;
	Mast_Priscription mast_Priscription;
	Mast_Report mast_Report;
	VisitCount visitCount;
	/**
	 * Checked report names joined by commas; while it is empty the report add is refused.
	 */
	String reportname="";
	
		
	int pos=0;
	/**
	 * Order matters here: the window features go before setContentView, the patient is loaded
	 * before the header is filled, every view must be found before its handler is set, and
	 * previousPatient runs last because it uses views found throughout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A window feature has to be requested before setContentView adds content, which is why
		// these two calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.edit_patient_activity);
		
		// Display.getWidth and getHeight give the screen size in pixels for fun_camImage.
		Display screen = (getWindowManager()).getDefaultDisplay();
		displayWidth = screen.getWidth();
		displayHeight = screen.getHeight();
		
		// Claim the shared statics for this instance and start without a visit entry, so the
		// report add stays blocked until the visit button is pressed.
		activityEditNew=this;
		IsEdit=true;
		NewPatientFragment.IsPatientAdd=false;
		IsEntryCreate=false;
		
		localTypeface = Typeface.createFromAsset(this.getAssets(),
				"ProximaNova-Reg.ttf");

		db = new DatabaseHandler(this);
		
		title = (TextView) findViewById(R.id.txttitle);
		name = (TextView) findViewById(R.id.txtname);
		age = (TextView) findViewById(R.id.txtage);
		sex = (TextView) findViewById(R.id.txtsex);
		weight = (TextView) findViewById(R.id.txtweight);
		add = (TextView) findViewById(R.id.txtadd);
		mob = (TextView) findViewById(R.id.txtmob);
		
		editname = (TextView) findViewById(R.id.editname);
		editage = (TextView) findViewById(R.id.editage);
		editsex = (TextView) findViewById(R.id.editsex);
		editweight = (TextView) findViewById(R.id.editweight);
		editadd = (TextView) findViewById(R.id.editadd);
		editmob = (TextView) findViewById(R.id.editmob);
		
		btedit=(Button) findViewById(R.id.btEdit);
		bthistry=(Button) findViewById(R.id.btHistry);
		btvisitentry=(Button) findViewById(R.id.btVisitentry);
		
		
		
		name.setTypeface(localTypeface);
		age.setTypeface(localTypeface);
		sex.setTypeface(localTypeface);
		weight.setTypeface(localTypeface);
		add.setTypeface(localTypeface);
		mob.setTypeface(localTypeface);
		editname.setTypeface(localTypeface);
		editage.setTypeface(localTypeface);
		editsex.setTypeface(localTypeface);
		editweight.setTypeface(localTypeface);
		editadd.setTypeface(localTypeface);
		editmob.setTypeface(localTypeface);
		title.setTypeface(localTypeface);
		btedit.setTypeface(localTypeface);
		bthistry.setTypeface(localTypeface);
		btvisitentry.setTypeface(localTypeface);
		
		// Previous-visit mode takes the highest visit id, loads that visit, and uses its PID as
		// the patient; getPreviousPatient must return at least one row, or get(0) throws here.
		if(IsPrevious)
		{
			int id =db.getMaxVisitId();
			List<VisitCount> visitdetail=new ArrayList<VisitCount>();
			visitdetail=db.getPreviousPatient(id);
			visitCount=new VisitCount();
			visitCount=visitdetail.get(0);
			prevPatientid=visitCount.getPID();
			
			patientdetail=db.getPatientByID(prevPatientid);
		}
		else
		{
			// Normal mode shows the patient chosen on the home screen.
			patientdetail = db.getPatientByID(ActivityHome.pid);
		}
		
		// The new Patient is replaced at once by the first record found; an empty result would
		// make get(0) throw.
		patient = new Patient();
		patient = patientdetail.get(0);
		
		editname.setText(patient.getNAME());
		// Zero is shown as a blank field, so an unset age or weight appears empty. A weight of
		// 62.5 shows as "62.5", and a weight of 0 shows as "".
		int ag=patient.getAGE();
		if(ag==0)
		{
			editage.setText("");
		}
		else
		{
			editage.setText(String.valueOf(ag));
		}
		editsex.setText(patient.getSEX());
		double w=patient.getWEIGHT();
		if(w==0)
		{
			editweight.setText("");
		}
		else
		{
			editweight.setText(String.valueOf(w));
		}
		editadd.setText(patient.getADDRESS());
		editmob.setText(patient.getMOBNO());
		
		// Stores one VisitCount with today's date for ActivityHome.pid and then disables the
		// button, so a screen creates at most one entry; that disabled state is how onResume
		// rebuilds IsEntryCreate.
		btvisitentry.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// Add new VisitCount (visitcount)
				visitCount=new VisitCount();
				int id = ActivityHome.pid;
				// The pattern gives a two-digit day, a two-digit month and a four-digit year,
				// separated by dashes, the same form used for cdate and report dates.
				DateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
				String date = dateFormat1.format(System.currentTimeMillis());
				visitCount.setPID(id);
				visitCount.setVISITDATE(date);
				db.AddVisitCount(visitCount);
				
				IsEntryCreate=true;
				btvisitentry.setEnabled(false);
				
				Crouton.makeText(EditPatientActivity.this, "Entry Created", Style.CONFIRM).show();
			}
		});
		
		// Opens the basic-detail editor; onResume reloads the header when this screen comes back.
		btedit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				Intent i=new Intent(getApplicationContext(),PatientBasicDetailEdit.class);
				startActivity(i);
			}
		});
		
		bthistry.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				Intent i=new Intent(getApplicationContext(),PastHistry.class);
				startActivity(i);
			}
		});
		
		// Fill select1 with each master complaint name, in the order the handler returns them.
		cdetail=db.getAllMastComplain();
		for(int i=0;i< cdetail.size();i++)
		{
			mast_Complain=new Mast_Complain();
			mast_Complain=cdetail.get(i);
			
			String cday = mast_Complain.getCNAME();
			
			select1.add(cday);
		}
		
		btaddcomrow=(Button) findViewById(R.id.btacomddrow);
		addcnote=(EditText) findViewById(R.id.addcnote);
		editvalue=(EditText) findViewById(R.id.edittextvalue);
		autoCompletecom = (AutoCompleteTextView)findViewById(R.id.autocompletecom);
		txttitle1=(TextView) findViewById(R.id.txttitle1);
		linearLayoutCom = (LinearLayout) findViewById(R.id.linearLayoutComp);
		bteditcom=(Button) findViewById(R.id.bteditcom);
		btsavecange=(Button) findViewById(R.id.btsavecange);
		btaddanothercom=(Button) findViewById(R.id.btaddanothercom);
		btaddcom=(Button) findViewById(R.id.btaddcom);
		
		editvalue.setTypeface(localTypeface);
		txttitle1.setTypeface(localTypeface);
		addcnote.setTypeface(localTypeface);
		autoCompletecom.setTypeface(localTypeface);
		
		// With a threshold of 1, suggestions appear after the first typed character.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), android.R.layout.simple_dropdown_item_1line, select1);
				autoCompletecom.setThreshold(1);
				autoCompletecom.setAdapter(adapter);
		
		/***********set date**********************/
				DateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
				// Computed once per screen, so records added later from this screen carry the date
				// on which it was created.
				cdate = dateFormat1.format(System.currentTimeMillis());
				
		/***********add record**********************/
				
				AddComplainRow.add(this,btaddcomrow, linearLayoutCom);
				AddComplainRow.display(this,btaddcom, linearLayoutCom);
				
		/*********edit tool*************************/
				bteditcom.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {

						// Swap edit for save; the record list loaded here is the one the save
						// handler writes back.
						bteditcom.setVisibility(View.GONE);
						btsavecange.setVisibility(View.VISIBLE);
						complaindetail = db.getAllComplain();
						int length=complaindetail.size();
						// c_id is the number of stored complaints minus the on-screen rows plus
						// one for the fixed top row. For example, 10 stored complaints with 2
						// extra rows give 10 - 3 = 7. At 0 the whole list is used. In
						// previous-visit mode the top row is hidden and holds no record.
						int temp=linearLayoutCom.getChildCount()+(IsPrevious?0:1);
						int c_id=length-temp;
						if(c_id==0)
						{
							complaindetail = db.getAllComplain();
						}
						else
						{
							complaindetail=db.getComplainForEdit(c_id);
						}
					
						// The fixed top fields and every row become editable, but remove stays
						// disabled, so the rows keep lining up with complaindetail until save.
						autoCompletecom.setEnabled(true);
						addcnote.setEnabled(true);
						editvalue.setEnabled(true);
						for(int i=0;i<linearLayoutCom.getChildCount();i++)
						{
							
							RelativeLayout innerLayout = (RelativeLayout) linearLayoutCom.getChildAt(i);
							EditText edit = (EditText) innerLayout.findViewById(R.id.addnote);
							AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView)innerLayout.findViewById(R.id.autocomplete1);
							
							Button btnRemove = (Button)innerLayout.findViewById(R.id.btremove);

							edit.setEnabled(true);
							autoCompleteTextView.setEnabled(true);
							btnRemove.setEnabled(false);
						}
					}
				});

				
		/*********save record*************************/
				btsavecange.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {

						// A single editvalue text is written to every complaint this save updates,
						// the top record and each row alike.
						String comnote=editvalue.getText().toString();
						
						patientComplain=new PatientComplain();
						// Index 0 of complaindetail feeds the fixed top fields and index count
						// feeds extra row count-1. The list order must therefore match the screen
						// order, and complaindetail must have been filled by the edit button
						// first. count starts at 1 because index 0 is used for the top row, but in
						// previous-visit mode the top row is hidden and index count feeds extra
						// row count.
						int count = IsPrevious ? 0 : 1;
						int failed = 0;
						if(!IsPrevious)
						{
							patientComplain=complaindetail.get(0);
							int updateid=patientComplain.getID();
							// Each record keeps its patient and date.
							int fk_pid=patientComplain.getFK_PID();
							String date=patientComplain.getCDATE();
							String cname=autoCompletecom.getText().toString();
							String cnote=addcnote.getText().toString();
							patientComplain=new PatientComplain();
							patientComplain.setID(updateid);
							patientComplain.setCNAME(cname);
							patientComplain.setFK_PID(fk_pid);
							patientComplain.setEDITVALUE(comnote);
							patientComplain.setCNOTE(cnote);
							patientComplain.setCDATE(date);
							db.UpdatePatientComplain(patientComplain);
						}
						for(int i=0;i <linearLayoutCom.getChildCount(); i++)
						{
							// A row with no matching record throws, is counted here, and is left
							// unsaved.
							try {
								patientComplain=new PatientComplain();
								patientComplain=complaindetail.get(count);
								// Each record keeps its patient and date, which in previous-visit
								// mode are not this screen's.
								int updateid=patientComplain.getID();
								int fk_pid=patientComplain.getFK_PID();
								String date=patientComplain.getCDATE();
							
								RelativeLayout innerLayout = (RelativeLayout) linearLayoutCom.getChildAt(i);
								EditText edit = (EditText) innerLayout.findViewById(R.id.addnote);
								AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView)innerLayout.findViewById(R.id.autocomplete1);
								Button btnRemove = (Button)innerLayout.findViewById(R.id.btremove);
	
								String c_name = autoCompleteTextView.getText().toString();
								String c_note=edit.getText().toString();
								
								patientComplain=new PatientComplain();
								patientComplain.setID(updateid);
								patientComplain.setCNAME(c_name);
								patientComplain.setFK_PID(fk_pid);
								patientComplain.setEDITVALUE(comnote);
								patientComplain.setCNOTE(c_note);
								patientComplain.setCDATE(date);
								db.UpdatePatientComplain(patientComplain);

								
								count++;
								edit.setEnabled(false);
								autoCompleteTextView.setEnabled(false);
								btnRemove.setEnabled(false);
								
							} catch (Exception e) {
	
								String error = e.toString();
								failed++;
							}
						}
						// The top fields are locked and the buttons swapped back whether or not
						// any row failed.
						autoCompletecom.setEnabled(false);
						addcnote.setEnabled(false);
						editvalue.setEnabled(false);
						bteditcom.setVisibility(View.VISIBLE);
						btsavecange.setVisibility(View.GONE);
						
						// One failed row is enough to show the alert, though the rows that did
						// update stay saved.
						if(failed==0)
							Crouton.makeText(EditPatientActivity.this, "Record Updated",
									Style.CONFIRM).show();
						else
							Crouton.makeText(EditPatientActivity.this, "Record not updated",
									Style.ALERT).show();
						
					}
				});	
				
	  /**********Add another complain**********/
				btaddanothercom.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {

						try {

							// The dialog is built on activityEditNew, the instance that ran
							// onCreate or onResume last.
							final Dialog dialog = new Dialog(activityEditNew,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.add_another_complain);

							// These locals hide the static fields of the same names, so the
							// dialog's fields never touch the main screen's.
							final EditText addcnote = (EditText) dialog.findViewById(R.id.addnote);
							final AutoCompleteTextView autoCompletecom = (AutoCompleteTextView) dialog.findViewById(R.id.autocomplete1);
							final LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.linearLayoutComp);
							Button btaddcomrow = (Button) dialog.findViewById(R.id.btacomddrow);
							Button addother = (Button) dialog.findViewById(R.id.btaddcom);
							Button cancel = (Button) dialog.findViewById(R.id.btcancel);
							
							addcnote.setTypeface(localTypeface);
							autoCompletecom.setTypeface(localTypeface);
							
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									getApplicationContext(),
									android.R.layout.simple_dropdown_item_1line, select1);
							autoCompletecom.setThreshold(1);
							autoCompletecom.setAdapter(adapter);
						/***********************************Add new Record******************************************/
							AddComplainRow.add(EditPatientActivity.this, btaddcomrow, linearLayout);
							addother.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {

									// every row needs a complain name
									IsValid=0;
									// Count rows without a complaint name. With three rows and one
									// empty name IsValid becomes 1, a toast is shown, nothing is
									// stored, and the dialog stays open. With no rows, nothing is
									// stored and the dialog closes.
									for (int i = 0; i < linearLayout.getChildCount(); i++) {
										RelativeLayout innerLayout = (RelativeLayout)linearLayout.getChildAt(i);
										EditText edit = (EditText) innerLayout.findViewById(R.id.addnote);
										AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView)innerLayout.findViewById(R.id.autocomplete1);
	
										String c_name = autoCompleteTextView.getText().toString();
										String c_note=edit.getText().toString();
										
									if(c_name.equals(""))
									{
										IsValid=IsValid+1;
									}
								}
									
									if(IsValid==0)
									{
										PatientComplain pc=new PatientComplain();
										// New records go to the patient on screen: the
										// previous-visit patient in that mode, otherwise the home
										// patient.
										int fk_pid;
										if(IsPrevious)
										{
											fk_pid=prevPatientid;
										}
										else
										{
											fk_pid=ActivityHome.pid;
										}
										// Each row becomes a new record with cdate and the main
										// screen's editvalue, and is then copied as a locked row
										// into linearLayoutCom, so a later edit counts it among
										// the on-screen rows. A row that throws is skipped and the
										// rest still run.
										for (int i = 0; i < linearLayout.getChildCount(); i++) {
											try {
												RelativeLayout innerLayout = (RelativeLayout)linearLayout.getChildAt(i);
												EditText edit = (EditText) innerLayout.findViewById(R.id.addnote);
												AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView)innerLayout.findViewById(R.id.autocomplete1);
												Button button = (Button)innerLayout.findViewById(R.id.btremove);
												String c_name = autoCompleteTextView.getText().toString();
												String c_note=edit.getText().toString();
												
												pc=new PatientComplain();
												pc.setCNAME(c_name);
												pc.setFK_PID(fk_pid);
												pc.setEDITVALUE(editvalue.getText().toString());
												pc.setCNOTE(c_note);
												pc.setCDATE(cdate);
												db.AddPatientComplain(pc);
												
												RelativeLayout newView = (RelativeLayout) getLayoutInflater().inflate(
														R.layout.row_complain, null);
												newView.setLayoutParams(new LayoutParams(
														LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	
												AutoCompleteTextView autoCompleteTextView1 = (AutoCompleteTextView) newView.findViewById(R.id.autocomplete1);
												EditText addnote=(EditText) newView.findViewById(R.id.addnote);											
												autoCompleteTextView1.setText(c_name);
												addnote.setText(c_note);
												autoCompleteTextView1.setEnabled(false);
												addnote.setEnabled(false);
												autoCompleteTextView1.setTypeface(localTypeface);
												addnote.setTypeface(localTypeface);
												
												linearLayoutCom.addView(newView);
	
											} catch (Exception e) {
	
												String error = e.toString();
												
											}
										}
										// The dialog closes only after every row has been tried.
										dialog.dismiss();
									}
									else
									{
										Toast.makeText(getApplicationContext(), "Enter proper values", Toast.LENGTH_LONG).show();
									}

								}
							});
								cancel.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {

									dialog.dismiss();
								}
							});
							dialog.show();
						} catch (Exception e) {

							String error = e.toString();
							
						}
					}
				});
				
				/***********Add new layout*************************************/
				pdetail=db.getAllMastPriscription();
				// Fill select with each master prescription name, in the order the handler returns
				// them.
				for(int i=0;i< pdetail.size();i++)
				{
					mast_Priscription=new Mast_Priscription();
					mast_Priscription=pdetail.get(i);
					
					String cday = mast_Priscription.getPNAME();
					
					select.add(cday);
				}
				btaddprisrow=(Button) findViewById(R.id.btaddpresrow);
				autoCompletepris = (AutoCompleteTextView)findViewById(R.id.autocompletepris);
				editpnote=(EditText) findViewById(R.id.editpnote);
				editmor=(EditText) findViewById(R.id.editmor);
				editaft=(EditText) findViewById(R.id.editaft);
				editeve=(EditText) findViewById(R.id.editeve);
				spinner1=(EditText) findViewById(R.id.spinner2);
				txttitle2=(TextView) findViewById(R.id.txttitle2);
				linearLayoutPris = (LinearLayout) findViewById(R.id.linearLayoutPris);
				btaddpris=(Button) findViewById(R.id.btaddpris);
				btaddanotherpris=(Button) findViewById(R.id.btaddanotherpris);
				btnewentry=(Button) findViewById(R.id.btnewentry);
				btprevious=(Button) findViewById(R.id.btprevious);
				bteditpris=(Button) findViewById(R.id.bteditpris);
				btprissavecange=(Button) findViewById(R.id.btprissavecange);
				
				autoCompletepris.setTypeface(localTypeface);
				txttitle2.setTypeface(localTypeface);
				editpnote.setTypeface(localTypeface);
				editmor.setTypeface(localTypeface);
				editaft.setTypeface(localTypeface);
				editeve.setTypeface(localTypeface);
				spinner1.setTypeface(localTypeface);
				
				ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
						getApplicationContext(), android.R.layout.simple_dropdown_item_1line, select);
						autoCompletepris.setThreshold(1);
						autoCompletepris.setAdapter(adapter1);
						
						// Load the time choices from resources before the popup can be opened.
						select2 = getResources().getStringArray(R.array.spinnervalue);
					    // The time field is an EditText used as a picker: a click shows a popup
					    // list, and the chosen item becomes both the field's text and the static
					    // time.
					    spinner1.setOnClickListener(new View.OnClickListener() {
					        public void onClick(View v) {
					            // Popup list for choosing the time
					        	
					        	LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(
					                    LAYOUT_INFLATER_SERVICE);
					            // A focusable popup sized to its content, built again on every
					            // click and stored in popupWindow so the item handler can dismiss
					            // it.
					            View popupView = inflater.inflate(R.layout.pop_list, null);
					            popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
					                    LayoutParams.WRAP_CONTENT, true);

					            ListView listView = (ListView) popupView.findViewById(R.id.lv1);

					            listView.setAdapter(new CustomSpinnerAdapter(getApplicationContext(), select2));
					            listView.setOnItemClickListener(new OnItemClickListener() {
					                @Override
					                public void onItemClick(AdapterView<?> adapterView, View parentView, int position,
					                        long arg3) {
					                   
					                    time =adapterView.getItemAtPosition(position).toString();
					                    
					                    spinner1.setText(time);
					                    spinner1.setTypeface(localTypeface);
					                    popupWindow.dismiss();
					                }
					            });

					            popupWindow.setBackgroundDrawable(new BitmapDrawable());
					            popupWindow.setOutsideTouchable(true);
					            popupWindow.setFocusable(true);
					            // Shown just below the time field, shifted 50 pixels to the left
					            // of its left edge.
					            popupWindow.showAsDropDown(spinner1, -50, 0);

					        }
					    });

						/**********************************layout*****************************/
						AddPriscriptionRow.add(this, btaddprisrow, linearLayoutPris);
						AddPriscriptionRow.display(this, btaddpris, linearLayoutPris);
						
						bteditpris.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {

								// Same flow as the complaint edit: swap buttons, load records for
								// the save handler, and unlock the top fields and each row.
								bteditpris.setVisibility(View.GONE);
								btprissavecange.setVisibility(View.VISIBLE);
								
								priscriptiondetail=db.getAllPriscription();
								int length=priscriptiondetail.size();
								// This is the same count rule as for complaints: stored
								// prescriptions minus the on-screen rows plus one for the fixed
								// row, which previous-visit mode hides.
								int temp=linearLayoutPris.getChildCount()+(IsPrevious?0:1);
								int p_id=length-temp;
								if(p_id==0)
								{
									priscriptiondetail = db.getAllPriscription();	
								}
								else
								{
									priscriptiondetail=db.getPriscriptionForEdit(p_id);
								}

								autoCompletepris.setEnabled(true);
								editpnote.setEnabled(true);
								editmor.setEnabled(true);
								editaft.setEnabled(true);
								editeve.setEnabled(true);
								spinner1.setEnabled(true);
								
								// Each row's fields are looked up inside that row by id; the
								// locals hide the static fields of the same names.
								for(int i=0;i<linearLayoutPris.getChildCount();i++)
								{
									
									RelativeLayout relativeLayout=(RelativeLayout) linearLayoutPris.getChildAt(i);
									EditText editpnote=(EditText) relativeLayout.findViewById(R.id.editnote);
									AutoCompleteTextView autocompletepris=(AutoCompleteTextView) relativeLayout.findViewById(R.id.autocomplete1);
									EditText editmor=(EditText) relativeLayout.findViewById(R.id.editmor);
									EditText editaft=(EditText) relativeLayout.findViewById(R.id.editaft);
									EditText editeve=(EditText) relativeLayout.findViewById(R.id.editeve);
									EditText spinner1=(EditText) relativeLayout.findViewById(R.id.spinner2);
									
									editpnote.setEnabled(true);
									autocompletepris.setEnabled(true);
									editmor.setEnabled(true);
									editaft.setEnabled(true);
									editeve.setEnabled(true);
									spinner1.setEnabled(true);
								}
							}
						});
						
						btprissavecange.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {

								patientPriscription=new PatientPriscription();
								// Index 0 feeds the fixed top fields, and index count feeds extra
								// row count-1; in previous-visit mode, with the top row hidden,
								// extra row count.
								int count=IsPrevious ? 0 : 1;
								int failed=0;
								if(!IsPrevious)
								{
									patientPriscription=priscriptiondetail.get(0);
									int updateid=patientPriscription.getID();
									// As for complaints, each record keeps its patient and date.
									int fk_pid=patientPriscription.getFK_PID();
									String date=patientPriscription.getPDATE();
									String pname=autoCompletepris.getText().toString();
									String pnote=editpnote.getText().toString();
									String mor=editmor.getText().toString();
									String aft=editaft.getText().toString();
									String eve=editeve.getText().toString();
								
									// The field shows the stored or newly picked time, as each row's
									// time comes from its own spinner2 text.
									String mtime=spinner1.getText().toString();
									patientPriscription=new PatientPriscription();
									patientPriscription.setID(updateid);
									patientPriscription.setPNAME(pname);
									patientPriscription.setFK_PID(fk_pid);
									patientPriscription.setPNOTE(pnote);
									patientPriscription.setMOR(mor);
									patientPriscription.setAFT(aft);
									patientPriscription.setEVE(eve);
									patientPriscription.setTIME(mtime);
									patientPriscription.setPDATE(date);
									db.UpdatePatientPriscription(patientPriscription);
								}
								for(int i=0;i <linearLayoutPris.getChildCount(); i++)
								{
									// As for complaints, a row with no matching record throws, is
									// counted as failed, and stays unlocked.
									try {
										patientPriscription=new PatientPriscription();
										patientPriscription=priscriptiondetail.get(count);
										int updateid=patientPriscription.getID();
										int fk_pid=patientPriscription.getFK_PID();
										String date=patientPriscription.getPDATE();
										RelativeLayout innerLayout = (RelativeLayout) linearLayoutPris.getChildAt(i);
										EditText edit = (EditText) innerLayout.findViewById(R.id.editnote);
										AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView)innerLayout.findViewById(R.id.autocomplete1);
										EditText peditmor = (EditText) innerLayout.findViewById(R.id.editmor);
										EditText peditaft = (EditText) innerLayout.findViewById(R.id.editaft);
										EditText pediteve = (EditText) innerLayout.findViewById(R.id.editeve);
										EditText spinner = (EditText) innerLayout.findViewById(R.id.spinner2);
										Button button = (Button)innerLayout.findViewById(R.id.btremove);
										// A row copied from the add-another dialog shows its time in edittime.
										EditText edittime = (EditText) innerLayout.findViewById(R.id.edittime);
										String p_time = (spinner.getVisibility() == View.VISIBLE ? spinner : edittime).getText().toString();
										String p_name = autoCompleteTextView.getText().toString();
										String p_note=edit.getText().toString();
										String p_mor = peditmor.getText().toString();
										String p_aft = peditaft.getText().toString();
										String p_eve = pediteve.getText().toString();
										
										patientPriscription=new PatientPriscription();
										patientPriscription.setID(updateid);
										patientPriscription.setPNAME(p_name);
										patientPriscription.setFK_PID(fk_pid);
										patientPriscription.setPNOTE(p_note);
										patientPriscription.setMOR(p_mor);
										patientPriscription.setAFT(p_aft);
										patientPriscription.setEVE(p_eve);
										patientPriscription.setTIME(p_time);
										patientPriscription.setPDATE(date);
										db.UpdatePatientPriscription(patientPriscription);

										// Only spinner2 is locked here; a row copied from the
										// dialog shows its time in edittime, which was locked when
										// the row was made.
										edit.setEnabled(false);
										autoCompleteTextView.setEnabled(false);
										peditmor.setEnabled(false);
										peditaft.setEnabled(false);
										pediteve.setEnabled(false);
										spinner.setEnabled(false);
										count++;
			
									} catch (Exception e) {
			
										String error = e.toString();
										failed++;
									}
								}
								// The top fields are locked and the buttons swapped back whether
								// or not any row failed.
								autoCompletepris.setEnabled(false);
								editpnote.setEnabled(false);
								editmor.setEnabled(false);
								editaft.setEnabled(false);
								editeve.setEnabled(false);
								spinner1.setEnabled(false);
								bteditpris.setVisibility(View.VISIBLE);
								btprissavecange.setVisibility(View.GONE);
								
								if(failed==0)
									Crouton.makeText(EditPatientActivity.this, "Record Updated",
											Style.CONFIRM).show();
								else
									Crouton.makeText(EditPatientActivity.this, "Record not updated",
											Style.ALERT).show();
							}
						});
		
		
		/********************Add Another Prescription******************************************************/
				btaddanotherpris.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {

						try {

							// Built on the instance that ran onCreate or onResume last, like the
							// complaint dialog.
							final Dialog dialog = new Dialog(activityEditNew,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.add_another_priscription);
							
							// These locals hide the static fields of the same names; findViewById
							// returns the first view in the dialog with each id.
							final AutoCompleteTextView autoCompletepris = (AutoCompleteTextView) dialog.findViewById(R.id.autocomplete1);
							final EditText editpnote = (EditText) dialog.findViewById(R.id.editnote);
							final EditText spinner1=(EditText) dialog.findViewById(R.id.spinner2);
							
								final EditText mor = (EditText) dialog.findViewById(R.id.editmor);
								final EditText aft = (EditText) dialog.findViewById(R.id.editaft);
								final EditText eve = (EditText) dialog.findViewById(R.id.editeve);
							
							Button btadd = (Button) dialog.findViewById(R.id.btaddpris);
							Button btcancel = (Button) dialog.findViewById(R.id.btcancel);
							Button btaddprisrow=(Button) dialog.findViewById(R.id.btaddpresrow);
							final LinearLayout linearLayout=(LinearLayout) dialog.findViewById(R.id.linearLayoutPris);
							
							spinner1.setTypeface(localTypeface);
							editpnote.setTypeface(localTypeface);
							autoCompletepris.setTypeface(localTypeface);
							mor.setTypeface(localTypeface);
							aft.setTypeface(localTypeface);
							eve.setTypeface(localTypeface);
							
							ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
									getApplicationContext(),
									android.R.layout.simple_dropdown_item_1line, select);
							autoCompletepris.setThreshold(1);
							autoCompletepris.setAdapter(adapter1);
							
							
						/***********************************Add new Record******************************************/
						select2 = getResources().getStringArray(R.array.spinnervalue);
							
						// Rows added to the dialog's linearLayout are the only ones the add
						// handler reads.
						AddPriscriptionRow.add(EditPatientActivity.this, btaddprisrow, linearLayout);
							
							// The popup writes its choice into anotherTime and the dialog's
							// spinner1 only, leaving the main screen's time field and time
							// unchanged.
							spinner1.setOnClickListener(new View.OnClickListener() {
						        public void onClick(View v) {
						            // Popup list for choosing the time
						        	
						        	LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(
						                    LAYOUT_INFLATER_SERVICE);
						            View popupView = inflater.inflate(R.layout.pop_list, null);
						            popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
						                    LayoutParams.WRAP_CONTENT, true);

						            ListView listView = (ListView) popupView.findViewById(R.id.lv1);

						            listView.setAdapter(new CustomSpinnerAdapter(getApplicationContext(), select2));
						            listView.setOnItemClickListener(new OnItemClickListener() {
						                @Override
						                public void onItemClick(AdapterView<?> adapterView, View parentView, int position,
						                        long arg3) {
						                   
						                    anotherTime =adapterView.getItemAtPosition(position).toString();
						                    
						                    spinner1.setText(anotherTime);
						                    spinner1.setTypeface(localTypeface);
						                    popupWindow.dismiss();
						                }
						            });

						            popupWindow.setBackgroundDrawable(new BitmapDrawable());
						            popupWindow.setOutsideTouchable(true);
						            popupWindow.setFocusable(true);
						            popupWindow.showAsDropDown(spinner1, -50, 0);

						        }
						    });
							
							// Every row needs a prescription name; one empty name gives IsValid of
							// at least 1 and a toast, and nothing is stored.
							btadd.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
	
									// every row needs a prescription name
									IsValid=0;
									for (int i = 0; i < linearLayout.getChildCount(); i++) {
										RelativeLayout innerLayout = (RelativeLayout)linearLayout.getChildAt(i);
										AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView)innerLayout.findViewById(R.id.autocomplete1);
	
										String p_name = autoCompleteTextView.getText().toString();
										
									if(p_name.equals(""))
									{
										IsValid=IsValid+1;
									}
								}
									
									if(IsValid==0)
									{
										// New records go to the previous-visit patient in that
										// mode, otherwise to the home patient.
										PatientPriscription pp=new PatientPriscription();
										int fk_pid;
										if(IsPrevious)
										{
											fk_pid=prevPatientid;
										}
										else
										{
											fk_pid=ActivityHome.pid;
										}
										// Each row is stored with cdate and then copied as a
										// locked row into linearLayoutPris. The dialog is
										// dismissed as soon as the first record is added, and the
										// loop still goes through the remaining rows.
										for (int i = 0; i < linearLayout.getChildCount(); i++) {
											try {
												RelativeLayout innerLayout = (RelativeLayout)linearLayout.getChildAt(i);
												EditText edit = (EditText) innerLayout.findViewById(R.id.editnote);
												AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView)innerLayout.findViewById(R.id.autocomplete1);
												EditText editmor = (EditText) innerLayout.findViewById(R.id.editmor);
												EditText editaft = (EditText) innerLayout.findViewById(R.id.editaft);
												EditText editeve = (EditText) innerLayout.findViewById(R.id.editeve);
												EditText spinner = (EditText) innerLayout.findViewById(R.id.spinner2);
												Button button = (Button)innerLayout.findViewById(R.id.btremove);
	
												String p_time = spinner.getText().toString();
												String p_name = autoCompleteTextView.getText().toString();
												String p_note=edit.getText().toString();
												String p_mor = editmor.getText().toString();
												String p_aft = editaft.getText().toString();
												String p_eve = editeve.getText().toString();
												
												pp=new PatientPriscription();
												pp.setPNAME(p_name);
												pp.setFK_PID(fk_pid);
												pp.setPNOTE(p_note);
												pp.setMOR(p_mor);
												pp.setAFT(p_aft);
												pp.setEVE(p_eve);
												pp.setTIME(p_time);
												pp.setPDATE(cdate);
												db.AddPatientPriscription(pp);
												
												dialog.dismiss();
												
												RelativeLayout newView = (RelativeLayout) getLayoutInflater().inflate(
														R.layout.row_priscription, null);
												newView.setLayoutParams(new LayoutParams(
														LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	
												AutoCompleteTextView autoCompleteTextView1 = (AutoCompleteTextView) newView.findViewById(R.id.autocomplete1);
												EditText spinnerpris = (EditText)newView.findViewById(R.id.spinner2);
												EditText edittime = (EditText)newView.findViewById(R.id.edittime);
												EditText addnote=(EditText) newView.findViewById(R.id.editnote);
												EditText editmor1=(EditText) newView.findViewById(R.id.editmor);
												EditText editaft1=(EditText) newView.findViewById(R.id.editaft);
												EditText editeve1=(EditText) newView.findViewById(R.id.editeve);

												// The copied row shows its time in edittime with
												// spinner2 hidden, which is how the prescription
												// save handler knows which field to read.
												spinnerpris.setVisibility(View.GONE);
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
	
											} catch (Exception e) {
	
												String error = e.toString();
											}
										}
									}
									else
									{
										Toast.makeText(getApplicationContext(), "Enter proper values", Toast.LENGTH_LONG).show();
									}
								}
							});
							btcancel.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {

									dialog.dismiss();
								}
							});
							dialog.show();
						} catch (Exception e) {

							String error = e.toString();
						}
					}
				});
		
				
				
				// Closes this screen and the home screen, clears previous-visit mode, and starts a
				// fresh home screen, so the next patient begins from a clean state.
				btnewentry.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {

						EditPatientActivity.this.finish();
						IsPrevious=false;
						ActivityHome.activityHome.finish();
						
						Intent i=new Intent(getApplicationContext(),ActivityHome.class);
						startActivity(i);
					}
				});
				
				// Sets the mode flag before the launch because the new instance's onCreate reads
				// it to choose the latest visit's patient.
				btprevious.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {

						IsPrevious=true;
						Intent i=new Intent(getApplicationContext(),EditPatientActivity.class);
						startActivity(i);
					}
				});
				
					// Master report names, loaded once here and reloaded when a new name is added
					// in the select dialog.
					rdetail=db.getAllMastReport();
					
					txttitle3=(TextView) findViewById(R.id.txttitle3);
					camera=(ImageView) findViewById(R.id.btcamera);
					reportImg=(ImageView) findViewById(R.id.reportimg);
					btaddreport=(Button) findViewById(R.id.btaddreportdata);
					editrnote=(EditText) findViewById(R.id.editrnote);
					btselectreport=(Button) findViewById(R.id.btselectreport);
					selectedreport=(TextView) findViewById(R.id.selectedvalue);
					
					txttitle3.setTypeface(localTypeface);
					btaddreport.setTypeface(localTypeface);
					btselectreport.setTypeface(localTypeface);
					selectedreport.setTypeface(localTypeface);
				
				// Opens a full-screen checklist of report names; Done turns the checked names into
				// reportname.
				btselectreport.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						try {

					        final Dialog dialog = new Dialog(activityEditNew, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
					      
					      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					      dialog.setContentView(R.layout.popup_select_report);

					      TextView txttitle=(TextView) dialog.findViewById(R.id.txttitle);
					      TextView txtallreport=(TextView) dialog.findViewById(R.id.txtallreport);
					      Button done=(Button) dialog.findViewById(R.id.btdone);
					      Button addnew=(Button) dialog.findViewById(R.id.btaddnew);
					      CheckBox box=(CheckBox) dialog.findViewById(R.id.checkboxAll);
					      final ListView listwithcheck=(ListView) dialog.findViewById(R.id.listwithcheck);
					      
					      txttitle.setTypeface(localTypeface);
					      txtallreport.setTypeface(localTypeface);
					      
					      // The list is rebuilt on every open, so checks from an earlier open are
					      // not kept; the last pass, where i equals the size, adds nothing.
					      items = new ArrayList<NameBean>();
					      
					      for(int i=0;i <=rdetail.size();i++)
					        {
					      	  if(i<rdetail.size())
					      	  {
					      		mast_Report=new Mast_Report();
					      		mast_Report=rdetail.get(i);				      		
					      								      					
					      		final String rname = mast_Report.getRNAME();
					      		
					      					      							      					      		
						  		objItem = new NameBean();
						  		
						  		// Bind all name into object.
						  		objItem.setName(rname);
						  		
						  		// Add name into array list.
						  		items.add(objItem);		
					      	  }
					        }
					      
					          // The adapter shows items, and Done later reads each NameBean's
					          // selected state.
					          NamesAdapter objAdapter = new NamesAdapter(activityEditNew, items);
					          listwithcheck.setAdapter(objAdapter);
					          
					          // Closes the dialog, then joins the checked names.
					          done.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {

									dialog.dismiss();
									
									// Selected names are joined by commas: picking "A" and "B"
									// gives "A,B". With nothing selected reportname is "", the
									// label keeps its old text, and adding a report is refused.
									StringBuffer sb = new StringBuffer();
									for (NameBean bean: items) {
						                if (bean.isSelected()) {
						                    if (sb.length() > 0)
						                        sb.append(",");
						                    sb.append(bean.getName());
						                }
						            }
									
									reportname=sb.toString().trim();
									
									if(!reportname.equals(""))
							   		 {
										 selectedreport.setText(reportname);
										 selectedreport.setVisibility(View.VISIBLE);
							   		 }
								}
							});
					          
					          // Opens a small dialog to add a name to the report master list.
					          addnew.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {

									// Uses the default dialog theme with a transparent window
									// background and no title.
									final Dialog localDialog = new Dialog(activityEditNew);

								      localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

								      localDialog.getWindow().setBackgroundDrawableResource(
								            android.R.color.transparent);
								       
								      localDialog.setContentView(R.layout.custom_dialog);

								      final EditText editreport = (EditText) localDialog.findViewById(R.id.editreport);
								      Button btadd = (Button) localDialog.findViewById(R.id.btnadd);
								      Button btcancel = (Button) localDialog.findViewById(R.id.btncancel);

								      btadd.setOnClickListener(new OnClickListener() {

								        @Override
								        public void onClick(View v) {
								        	String rname = editreport.getText().toString();
								        	
								        	// An empty name gets an error on the field and the
								        	// dialog stays open.
								        	if(!rname.equals(""))
											{
								        		localDialog.dismiss();

												mast_Report = new Mast_Report();
												mast_Report.setRNAME(rname);
												// After the insert the whole list is reloaded and
												// items rebuilt, so the new name appears, but every
												// check made earlier in this dialog is cleared.
												db.AddMastReport(mast_Report);
												editreport.setText("");
												
												rdetail.clear();
												// add to check box list
												rdetail = db.getAllMastReport();
												items = new ArrayList<NameBean>();
												for (int i=0;i<rdetail.size();i++) {
													
													mast_Report=new Mast_Report();
										      		mast_Report=rdetail.get(i);				      		
										      		
										      								      					
										      		String reportname = mast_Report.getRNAME();
										      		
										      							      					      		
											  		objItem = new NameBean();
											  		// Bind all name into object.
											  		objItem.setName(reportname);
											  		// Add name into array list.
											  		items.add(objItem);		
												}
												NamesAdapter objAdapter = new NamesAdapter(activityEditNew, items);
												listwithcheck.setAdapter(objAdapter);
												
											}
											else 
											{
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
					      

					} catch (Exception e) {
						
						String error=e.toString();
					}
						
					}
				});	
				
				
				// The camera app writes the photo to the file from setImageUri, and
				// onActivityResult processes it.
				camera.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					    intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
						startActivityForResult(intent, CAMERA_REQUEST);

					}
				});
				
				
				// A report needs a note and at least one selected report name; each missing one
				// adds 1 to IsValid.
				btaddreport.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						IsValid=0;
						
						
						String rnote=editrnote.getText().toString();
						if(rnote.equals(""))
				    	{
				    		IsValid=IsValid+1;
				    	}
						if(reportname.equals(""))
				    	{
				    		IsValid=IsValid+1;
				    	}
						
						// In previous-visit mode a report is stored for that visit's patient with
						// no need for a new entry.
						if(IsPrevious)
						{
							if(IsValid==0)
					    	{
								DateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
								String rdate = dateFormat1.format(System.currentTimeMillis());
								int id = prevPatientid;
								patientReport=new PatientReport();
							patientReport.setRNAME(reportname);
							patientReport.setFK_PID(id);
							// imgpath is null when no photo has been taken and no previous report
							// supplied one.
							patientReport.setIMAGE(imgpath);
							patientReport.setRNOTE(rnote);
							patientReport.setRDATE(rdate);
						    db.AddPatientReport(patientReport);
						    
						    /*** disable button ****/
						    
						    editrnote.setEnabled(false);
						    camera.setEnabled(false);
						    btaddreport.setEnabled(false);
						    
						    Crouton.makeText(activityEditNew, "Record Added", Style.CONFIRM).show();
							}
					    	else
					    	{
					    		Crouton.makeText(EditPatientActivity.this, "Please enter proper value", Style.ALERT).show();
					    	}
						}
						else if(IsValid==0 && IsEntryCreate)
						{
								DateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
								String rdate = dateFormat1.format(System.currentTimeMillis());
								int id = ActivityHome.pid;
								patientReport=new PatientReport();
							patientReport.setRNAME(reportname);
							patientReport.setFK_PID(id);
							patientReport.setIMAGE(imgpath);
							patientReport.setRNOTE(rnote);
							patientReport.setRDATE(rdate);
						    db.AddPatientReport(patientReport);
						    
						    /*** disable button ****/
						    
						    editrnote.setEnabled(false);
						    camera.setEnabled(false);
						    btaddreport.setEnabled(false);
						    
						    Crouton.makeText(activityEditNew, "Record Added", Style.CONFIRM).show();
						}
						else if(!IsEntryCreate)
				    	{
				    		Crouton.makeText(EditPatientActivity.this, "Create visit entry first..", Style.ALERT).show();
				    	}
				    	else
				    	{
				    		Crouton.makeText(EditPatientActivity.this, "Please enter proper value", Style.ALERT).show();
				    	}
					}
				});
				
				// The bottom add-new button repeats the new-entry action below.
				viewSummary=(Button) findViewById(R.id.viewsummary);
				addnew=(Button) findViewById(R.id.addnew);
				
				viewSummary.setTypeface(localTypeface);
				addnew.setTypeface(localTypeface);
				
				addnew.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						EditPatientActivity.this.finish();
						IsPrevious=false;
						ActivityHome.activityHome.finish();
						
						Intent i=new Intent(getApplicationContext(),ActivityHome.class);
						startActivity(i);
					}
				});
				
				// Hands the summary button and the prescription rows to AddPriscriptionRow.
				AddPriscriptionRow.summaryDetailList(this, viewSummary, linearLayoutPris);
				// Runs last, because previousPatient uses the add buttons, the row containers and
				// the report views found above.
				if(IsPrevious)
				{
					previousPatient();
				}
	}
	
	/**
	 * Reads each row of a report checklist and keeps the text of the checked boxes. reportname
	 * takes ArrayList.toString, so checked "A" and "B" give "[A, B]" and none gives "[]", which is
	 * not empty and passes the report-name check. Each child must be a LinearLayout holding
	 * checkBox1, or the cast or the lookup fails.
	 */
	public void display(Activity context, LinearLayout linearLayoutForm) {
		ArrayList<String> msg = new ArrayList<String>();
		// collect the text of every checked report row
		for (int i = 0; i < linearLayoutForm.getChildCount(); i++) {
			LinearLayout innerLayout = (LinearLayout) linearLayoutForm
					.getChildAt(i);

			// This will hold the checkbox for repeatable rows
			CheckBox checkBox = (CheckBox) innerLayout
					.findViewById(R.id.checkBox1);

			if (checkBox.isChecked()) {
				msg.add(checkBox.getText().toString());
				
			}
		}
		reportname=msg.toString();
	}
	/**
	 * Inflates one row_report row, labels its checkbox with rname in the screen font, and appends
	 * it to the given container.
	 */
	public void add(Activity context, String rname, LinearLayout linearLayoutForm) {

		LinearLayout newView = (LinearLayout) context.getLayoutInflater()
				.inflate(R.layout.row_report, null);


		newView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		CheckBox checkBox = (CheckBox) newView
				.findViewById(R.id.checkBox1);
		
		checkBox.setTypeface(localTypeface);
		
		checkBox.setText(rname);

		linearLayoutForm.addView(newView);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode -1 is Activity.RESULT_OK; a cancelled capture is ignored, so the preview and
		// imgpath stay as they were, and any failure while processing the photo is swallowed.
		if (resultCode == -1) {
			if (requestCode == CAMERA_REQUEST) {
				try {
					imagefromcamera();
			    	
				} catch (Exception e) {
					String error = e.toString();
				}
			}
		}
	}
	
	/**
	 * Shows the processed photo in the report preview and makes the preview visible.
	 */
	private void updateImageView(Bitmap bitmap) {
	
		reportImg.setImageBitmap(bitmap);
		reportImg.setVisibility(View.VISIBLE);
	
	}
	/**
	 * Picks a new file under the DCIM folder of external storage, named image followed by the
	 * current time in milliseconds and .png, so each capture gets its own file.
	 */
	public Uri setImageUri() {
		// Store image in dcim
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/DCIM/", "image" + new Date().getTime() + ".png");
		// muri is set when the camera is launched; imgpath, which a later report save stores, only
		// when a photo comes back (imagefromcamera).
		muri = Uri.fromFile(file);
		return muri;
	}
	
	/**
	 * Rotate by the EXIF tag, fit to the screen, show the result, and only then record the path.
	 * If the decode gives null, fun_camImage throws first, onActivityResult absorbs it, and
	 * imgpath is not changed.
	 */
	public void imagefromcamera() {

		/*
		 * camera image process
		 */
		String filePath = muri.getPath();
		Bitmap rotated = rotateImage(filePath);
		Bitmap resized = fun_camImage(rotated);
		updateImageView(resized);
		imgpath=filePath;
	}
	/**
	 * runOnUiThread runs the action at once when called on the main thread, and onActivityResult
	 * runs there, so imgbitmap is set before it is returned.
	 */
	private Bitmap rotateImage(final String path) {
		EditPatientActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = decodeFileFromPath(path);

				try {
					int necessaryRotation = 0;
					// A photo without an orientation tag reads as ORIENTATION_NORMAL.
					ExifInterface ei = new ExifInterface(path);
					int orientation = ei.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
					Matrix matrix = new Matrix();
					// The rotations of 90, 180 and 270 degrees each redraw the bitmap through the
					// matrix; any other value copies it with the identity matrix.
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						necessaryRotation = 90;
						matrix.postRotate(necessaryRotation);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), matrix,
								true);
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						necessaryRotation = 180;
						matrix.postRotate(necessaryRotation);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), matrix,
								true);
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						necessaryRotation = 270;
						matrix.postRotate(necessaryRotation);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), matrix,
								true);
						break;

					default:
						necessaryRotation = 0;
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), matrix,
								true);
						break;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				imgbitmap = bitmap;
			}
		});
		return imgbitmap;
	}


	

	/**
	 * Decodes the image at muri in two passes: the first reads only its size, and the second
	 * decodes it downsampled so the longer side is near 1024 pixels.
	 */
	private Bitmap decodeFileFromPath(String path) {
		Uri uri = muri;

		try {
			// decode image size
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.Options o = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
			// allocating pixels, so the stream is opened a second time for the real decode.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			// power-of-two sample size that brings the longer side near 1024
			int scale = 1;
			int maxSize = 1024;
			// The power of two is rounded from log base 0.5 of 1024 over the longer side. A
			// 4000x3000 photo gives 1024/4000 = 0.256, then 1.97, which rounds to 2 and gives
			// scale 4 and 1000x750. A 1500x1000 photo gives scale 2 and 750x500. Images within
			// 1024 on both sides keep scale 1.
			if (o.outHeight > maxSize || o.outWidth > maxSize) {
				scale = (int) Math.pow(2, (int) Math.round(Math.log(
						(double) maxSize / Math.max(o.outHeight, o.outWidth))
						/ Math.log(0.5)));
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = getContentResolver().openInputStream(uri);
			Bitmap b = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			return b;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Scales the bitmap to fit inside the screen less 10 pixels in each dimension, keeping its
	 * aspect ratio. On a 720x1280 screen the box is 710x1270; a 1000x750 bitmap gets the factor
	 * min(0.71, 1.69) = 0.71 and becomes 710x532.
	 */
	public Bitmap fun_camImage(Bitmap bit) {
		// Get device dimnsions
		int orgheight = displayHeight;
		int orgwidth = displayWidth;

		// Set destination dimnsions with 5 px padding
		int dstWidth = orgwidth - 10;
		int dstHeight = orgheight - 10;

		Matrix matrix = new Matrix();

		RectF dimensions = new RectF(0.0f, 0.0f, bit.getWidth(),
				bit.getHeight());
		RectF dsts = new RectF(0.0f, 0.0f, dstWidth, dstHeight);
		// CENTER uses one factor for both axes, the smaller of the two ratios, so the whole image
		// fits in the box.
		matrix.setRectToRect(dimensions, dsts, ScaleToFit.CENTER);
		// In the 3x3 matrix values, index 0 is the x scale and index 4 the y scale.
		float[] scaleValues = new float[9];
		matrix.getValues(scaleValues);
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bit,
				(int) (bit.getWidth() * scaleValues[0]),
				(int) (bit.getHeight() * scaleValues[4]), true);

		return resizedBitmap;
	}
	// ////////////////////Camera Code End////////////////////////////
	
	private Uri getTempUri() {
		// Wraps the file chosen by getTempFile as a file Uri.
		return Uri.fromFile(getTempFile());
	}

	/**
	 * Returns a new timestamped .jpg under an EditedImage folder on external storage, creating the
	 * folder if needed, or null when storage is not mounted.
	 */
	private File getTempFile() {
		if (isSDCARDMounted()) {

			try {
				TEMP_PHOTO_FILE = "croppedPhoto"+String.valueOf(System.currentTimeMillis()) + ".jpg";
				save_location = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/EditedImage";
				File editedImageFolder = new File(save_location);
				if (!editedImageFolder.exists())
					editedImageFolder.mkdirs();

				f = new File(save_location, TEMP_PHOTO_FILE);
				jj = f.toString();

			} catch (Exception e) {
				// If building the file fails, a toast is shown and f keeps whatever value it had
				// before.
				Toast.makeText(this,
						"file not found",
						Toast.LENGTH_LONG).show();
			}
			return f;
		} else {
			return null;
		}
	}

	/**
	 * Only MEDIA_MOUNTED counts; read-only or absent storage returns false.
	 */
	private boolean isSDCARDMounted() {
		String status = Environment.getExternalStorageState();

		if (status.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}
	
	/**
	 * Points the shared statics at this screen again, as a later instance (the previous visit)
	 * took them in its onCreate, and refreshes the header after returning from the edit screen.
	 * It reads the patient that onCreate showed, and a missing patient is swallowed by the catch.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		activityEditNew=this;
		IsEdit=true;
		// The visit button and the main prescription's add button are disabled or hidden once
		// used, so they tell this screen's own state.
		IsEntryCreate=!btvisitentry.isEnabled();
		IsPrescriptionAdd=btaddpris.getVisibility()==View.GONE;
		// Re-find the static views so the handlers act on this screen's widgets and not those of
		// an instance that has since closed.
		addcnote=(EditText) findViewById(R.id.addcnote);
		editvalue=(EditText) findViewById(R.id.edittextvalue);
		autoCompletecom=(AutoCompleteTextView) findViewById(R.id.autocompletecom);
		bteditcom=(Button) findViewById(R.id.bteditcom);
		btsavecange=(Button) findViewById(R.id.btsavecange);
		btaddanothercom=(Button) findViewById(R.id.btaddanothercom);
		btaddcomrow=(Button) findViewById(R.id.btacomddrow);
		btaddprisrow=(Button) findViewById(R.id.btaddpresrow);
		autoCompletepris=(AutoCompleteTextView) findViewById(R.id.autocompletepris);
		editpnote=(EditText) findViewById(R.id.editpnote);
		editmor=(EditText) findViewById(R.id.editmor);
		editaft=(EditText) findViewById(R.id.editaft);
		editeve=(EditText) findViewById(R.id.editeve);
		spinner1=(EditText) findViewById(R.id.spinner2);
		// Resync the static time with this screen's field, since another instance may have
		// overwritten it.
		time=spinner1.getText().toString();
		btaddanotherpris=(Button) findViewById(R.id.btaddanotherpris);
		bteditpris=(Button) findViewById(R.id.bteditpris);
		btprissavecange=(Button) findViewById(R.id.btprissavecange);
		// The patient is chosen by the current mode flag, so after onBackPressed clears it the
		// screen below reloads the home patient.
		try {
			db = new DatabaseHandler(this);
			patientdetail = db.getPatientByID(IsPrevious ? prevPatientid : ActivityHome.pid);
			
			patient = new Patient();
			patient = patientdetail.get(0);
			
			editname.setText(patient.getNAME());
			int ag=patient.getAGE();
			if(ag==0)
			{
				editage.setText("");
			}
			else
			{
				editage.setText(String.valueOf(ag));
			}
			editsex.setText(patient.getSEX());
			double w=patient.getWEIGHT();
			if(w==0)
			{
				editweight.setText("");
			}
			else
			{
				editweight.setText(String.valueOf(w));
			}
			editadd.setText(patient.getADDRESS());
			editmob.setText(patient.getMOBNO());
			
			
		} catch (Exception e) {
			
			String error=e.toString();
		}
		
	}
	
	/**
	 * Fills the screen from the latest visit: its complaints and prescriptions become locked rows,
	 * and its first report supplies the name and image. It needs db, the row containers, the add
	 * buttons and the report views from onCreate, and any error ends it silently, keeping whatever
	 * was already added.
	 */
	@SuppressWarnings("deprecation")
	public void previousPatient()
	{
		try {
			
			// Same lookup as in onCreate; that visit's patient and date select the complaints,
			// prescriptions and reports shown.
			int id=db.getMaxVisitId();
			List<VisitCount> visitdetail=new ArrayList<VisitCount>();
			visitdetail=db.getPreviousPatient(id);
			visitCount=new VisitCount();
			visitCount=visitdetail.get(0);
			
			int pid=visitCount.getPID();
			String date=visitCount.getVISITDATE();
			
			List<PatientComplain> prevPatientComplain=new ArrayList<PatientComplain>();
			prevPatientComplain=db.getParticularComplainByDate(pid, date);
			
			List<PatientPriscription> prevPatientPriscription=new ArrayList<PatientPriscription>();
			prevPatientPriscription=db.getParticularPriscriptionByDate(pid, date);
			
			List<PatientReport> prevPatientReport=new ArrayList<PatientReport>();
			prevPatientReport=db.getParticularReportByDate(pid, date);
			
			// The fixed top entry rows are hidden, which is why the edit and save handlers drop
			// the extra top-row record in this mode.
			middlelayoutCom=(LinearLayout) findViewById(R.id.middlelayoutCom);
			middlelayoutPris=(LinearLayout) findViewById(R.id.middlelayoutPris);
			
			middlelayoutCom.setVisibility(View.GONE);
			middlelayoutPris.setVisibility(View.GONE);
			
			// Only the add-another dialogs remain for new entries in this mode.
			btaddcom.setVisibility(View.GONE);
			btaddanothercom.setVisibility(View.VISIBLE);
			btaddpris.setVisibility(View.GONE);
			btaddanotherpris.setVisibility(View.VISIBLE);
			
			// Each stored complaint becomes a locked row in stored order, matching the positional
			// pairing the save handler relies on.
			for(int i=0;i<prevPatientComplain.size();i++)
			{
				RelativeLayout newView = (RelativeLayout)getLayoutInflater().inflate(
				R.layout.row_complain, null);
				newView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
								
				AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) newView.findViewById(R.id.autocomplete1);
				EditText addnote=(EditText) newView.findViewById(R.id.addnote);
				
				PatientComplain pc=new PatientComplain();
				pc=prevPatientComplain.get(i);
				
				autoCompleteTextView.setText(pc.getCNAME());
				addnote.setText(pc.getCNOTE());
				autoCompleteTextView.setEnabled(false);
				addnote.setEnabled(false);
				
				linearLayoutCom.addView(newView);
			}
			// Disabling the container does not disable its children, which is why each row's
			// fields are locked one by one.
			linearLayoutCom.setEnabled(false);
			// Prescription rows show their time in the visible spinner2, so the save handler reads
			// spinner2 for them.
			for(int i=0;i<prevPatientPriscription.size();i++)
			{
				RelativeLayout newView = (RelativeLayout) getLayoutInflater().inflate(
						R.layout.row_priscription, null);
				newView.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) newView.findViewById(R.id.autocomplete1);
				EditText spinner = (EditText)newView.findViewById(R.id.spinner2);
				EditText addnote=(EditText) newView.findViewById(R.id.editnote);
				EditText editmor = (EditText) newView.findViewById(R.id.editmor);
				EditText editaft = (EditText)newView.findViewById(R.id.editaft);
				EditText editeve = (EditText)newView.findViewById(R.id.editeve);
				
				PatientPriscription pp=new PatientPriscription();
				pp=prevPatientPriscription.get(i);
				
				autoCompleteTextView.setText(pp.getPNAME());
				addnote.setText(pp.getPNOTE());
				spinner.setText(pp.getTIME());
				editmor.setText(pp.getMOR());
				editeve.setText(pp.getEVE());
				editaft.setText(pp.getAFT());
				
				spinner.setTypeface(localTypeface);
				autoCompleteTextView.setEnabled(false);
				addnote.setEnabled(false);
				spinner.setEnabled(false);
				editmor.setEnabled(false);
				editeve.setEnabled(false);
				editaft.setEnabled(false);
				
				linearLayoutPris.addView(newView);
			}
			linearLayoutPris.setEnabled(false);
			
			// Only the first report of the visit is used; with none, get(0) throws, the catch ends
			// the method, and the preview and the report label stay unchanged.
			PatientReport pr=new PatientReport();
			pr=prevPatientReport.get(0);
			
			// Keeping the stored path means a report added in this mode saves this image unless a
			// new photo is taken first.
			imgpath=pr.getIMAGE();
			if(imgpath!=null)
			{
				Bitmap photo = BitmapFactory.decodeFile(imgpath); 
				// Fixed 150x150 without filtering, so the preview does not keep the photo's aspect
				// ratio.
				Bitmap scaled = Bitmap.createScaledBitmap(photo, 150,150, false);
				reportImg.setImageBitmap(scaled);
				
				reportImg.setVisibility(View.VISIBLE);
			}
			reportname=pr.getRNAME();
			selectedreport.setText(reportname);
			selectedreport.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			
			String error=e.toString();
		}
	}
	
	@Override
	public void onBackPressed() {
		// IsPrevious is static, so clearing it also affects the handlers of any instance still in
		// the back stack. IsEdit is cleared so that the New patient form, shown again, reads its
		// own fields; a screen below sets it again when it resumes.
		if(IsPrevious)
		{
			IsPrevious=false;
		}
		IsEdit=false;
		// The screen below, which opened this one, then reloads in onResume with the flag cleared,
		// showing the home patient again.
		EditPatientActivity.this.finish();
    }
}
