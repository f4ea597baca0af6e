/*
 * Wires two buttons that enter patient complaints as form rows. add inflates a new row and appends
 * it to the form layout; the row has a name field that autocompletes from the master complaint
 * list, a note field and a remove button. display saves the complaints and reads the fixed first
 * complaint from either the edit-patient screen or the new-patient form, depending on
 * EditPatientActivity.IsEdit. It checks that this complaint and every added row have a name and
 * that the patient or visit entry already exists, then inserts one record per row and locks the
 * saved fields. The static fields are shared by both handlers and by every click, so each click
 * resets or reassigns the ones it uses.
 */
package com.velvalio.patient.pro;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velvalio.patient.pro.database.DatabaseHandler;
import com.velvalio.patient.pro.database.Mast_Complain;
import com.velvalio.patient.pro.database.PatientComplain;
import com.velvalio.patient.pro.tabview.NewPatientFragment;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AddComplainRow {


	static List<Mast_Complain> cdetail;
	static DatabaseHandler db;
	static PatientComplain patientComplain;
	static Mast_Complain mast_Complain;	  
	static Typeface localTypeface;
	/**
	 * Suggestion names for the autocomplete, rebuilt from the database on each add click.
	 */
	static ArrayList<String> select = new ArrayList<String>();
	  /**
	   * Count of empty complaint names found by the current save click; it is reset to zero at the
	   * start of each click.
	   */
	  static int IsValid=0;
	  /**
	   * Tells whether the patient (new form) or the visit entry (edit screen) has been created;
	   * saving is refused while it is false.
	   */
	  static boolean flag=false;
	  static String errmsg;
	/**
	 * Every child of the form layout has to be a row inflated by add, because each child is cast
	 * to RelativeLayout and searched for its name and note fields.
	 */
	public static void display(final Activity activity,Button btn, final LinearLayout linearLayoutForm) {

		btn.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {

				final LinearLayout scrollViewlinerLayout=linearLayoutForm;

				db = new DatabaseHandler(activity);

				int fk_pid;
				String cname;
				String cnote;
				String editvalue;
				IsValid=0;
				// Edit mode links the complaints to ActivityHome.pid; new-patient mode uses
				// db.getMaxId(), the highest id the handler reports.
				if(EditPatientActivity.IsEdit)
				{
				
					fk_pid=ActivityHome.pid;
					cname	=EditPatientActivity.autoCompletecom.getText().toString();
					cnote	=EditPatientActivity.addcnote.getText().toString();
					editvalue	=EditPatientActivity.editvalue.getText().toString();
					flag=EditPatientActivity.IsEntryCreate;
					errmsg="Create visit entry first..";
				}else
				{
					fk_pid=db.getMaxId();
					cname	=NewPatientFragment.autoCompletecom.getText().toString();
					cnote	=NewPatientFragment.addcnote.getText().toString();;
					editvalue	=NewPatientFragment.editvalue.getText().toString();
					
					flag=NewPatientFragment.IsPatientAdd;
					errmsg="Add patient detail first..";
				}
				
				// Every record saved by this click shares this date string, which has a two-digit
				// day and month and a four-digit year separated by hyphens.
				DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
				String cdate = dateFormat.format(System.currentTimeMillis());

			
				if(cname.equals(""))
				{
					IsValid++;

				}
				
				for(int i=0; i< scrollViewlinerLayout.getChildCount(); i++){
					EditText edit;
					AutoCompleteTextView autoCompleteTextView;
					RelativeLayout innerLayout = (RelativeLayout)scrollViewlinerLayout.getChildAt(i);
					edit =(EditText)innerLayout.findViewById(R.id.addnote);
					autoCompleteTextView=(AutoCompleteTextView) innerLayout.findViewById(R.id.autocomplete1);
					String c_name = autoCompleteTextView.getText().toString();
					String c_note	= edit.getText().toString();
					if(c_name.equals(""))
					{
						IsValid++;

					}
				}
				
				// Saves only when no name is empty and the entry exists. For example, a filled
				// first name plus two rows, one named and one blank, gives IsValid 1, so nothing
				// is saved and the proper-value alert shows. When flag is false the entry message
				// shows instead, whatever IsValid is.
				if(IsValid==0&&flag)
				{

					patientComplain = new PatientComplain();
					patientComplain.setCNAME(cname);
					patientComplain.setFK_PID(fk_pid);
					patientComplain.setEDITVALUE(editvalue);
					patientComplain.setCNOTE(cnote);
					patientComplain.setCDATE(cdate);


					// The fixed first complaint is written before the added rows, and all of them
					// share the same fk_pid, editvalue and date.
					db.AddPatientComplain(patientComplain);
					
					if(EditPatientActivity.IsEdit)
					{
						
						EditPatientActivity.autoCompletecom.setEnabled(false);
						EditPatientActivity.addcnote.setEnabled(false);
						EditPatientActivity.editvalue.setEnabled(false);

						//to disable below row button
						btn.setEnabled(false);
						btn.setVisibility(View.GONE);

						// After a save, the first row and this button are locked, and the
						// add-another button appears in their place.
						EditPatientActivity.btaddanothercom.setVisibility(View.VISIBLE );
						EditPatientActivity.btaddcomrow.setEnabled(false);
					}else
					{
						
						NewPatientFragment.autoCompletecom.setEnabled(false);
						NewPatientFragment.addcnote.setEnabled(false);
						NewPatientFragment.editvalue.setEnabled(false);

						//to disable below row button
						btn.setEnabled(false);
						btn.setVisibility(View.GONE);

						NewPatientFragment.btaddanothercom.setVisibility(View.VISIBLE );
						NewPatientFragment.btaddcomrow.setEnabled(false);
					}

					for(int i=0; i< scrollViewlinerLayout.getChildCount(); i++)
					{
						// Each row is inserted and then disabled inside its own try, so a row that
						// throws is skipped while the others are still saved; the first complaint
						// is already stored by then.
						try{
							EditText edit;
							AutoCompleteTextView autoCompleteTextView;
							RelativeLayout innerLayout = (RelativeLayout)scrollViewlinerLayout.getChildAt(i);
							edit =(EditText)innerLayout.findViewById(R.id.addnote);
							autoCompleteTextView=(AutoCompleteTextView) innerLayout.findViewById(R.id.autocomplete1);
							Button btnRemove=(Button) innerLayout.findViewById(R.id.btremove);
							String c_name = autoCompleteTextView.getText().toString();
							String c_note	= edit.getText().toString();
							patientComplain = new PatientComplain();
							patientComplain.setCNAME(c_name);
							patientComplain.setFK_PID(fk_pid);
							patientComplain.setEDITVALUE(editvalue);
							patientComplain.setCNOTE(c_note);
							patientComplain.setCDATE(cdate);
							db.AddPatientComplain(patientComplain);
							edit.setEnabled(false);
							autoCompleteTextView.setEnabled(false);
							btnRemove.setEnabled(false);
						}catch (Exception e) {
							e.toString();
						}
					}
					Crouton.makeText(activity, "Record Added", Style.CONFIRM).show();
				}	else
				{
					if(!flag)
					{
						Crouton.makeText(activity,errmsg, Style.ALERT).show();
					}
					else
					{
						Crouton.makeText(activity, "Please enter proper value", Style.ALERT).show();

					}
				}
			}
		});
	}


	public static void add(final Activity activity,Button btn, final LinearLayout linearLayoutForm) {

		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					
				// Inflated without a parent, so its layout params are set explicitly before the
				// row is added.
				final RelativeLayout newView=(RelativeLayout) activity.getLayoutInflater().inflate(R.layout.row_complain, null);
				newView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 

				localTypeface = Typeface.createFromAsset(activity.getAssets(), "ProximaNova-Reg.ttf");
				AutoCompleteTextView autoCompleteTextView=(AutoCompleteTextView) newView.findViewById(R.id.autocomplete1);
				EditText addnote=(EditText) newView.findViewById(R.id.addnote);
				
				db = new DatabaseHandler(activity);
				// The master list is read fresh on every click, so names added to it since the
				// last row appear as suggestions.
				cdetail = db.getAllMastComplain();
				select=new ArrayList<>();
				for (int i = 0; i < cdetail.size(); i++) {
					mast_Complain = new Mast_Complain();
					mast_Complain = cdetail.get(i);
					select.add(mast_Complain.getCNAME());
				}
				final ArrayAdapter adapter = new ArrayAdapter<>(activity,android.R.layout.simple_dropdown_item_1line, select);


				// Suggestions appear after one typed character.
				autoCompleteTextView.setThreshold(1);
				autoCompleteTextView.setAdapter(adapter);
				
				Button btnRemove=(Button) newView.findViewById(R.id.btremove);

				autoCompleteTextView.setTypeface(localTypeface);
				addnote.setTypeface(localTypeface);
				
				btnRemove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes only this row; a removed row is never saved because display
						// reads the layout's current children when it is clicked.
						linearLayoutForm.removeView(newView);
					}
				});

				linearLayoutForm.addView(newView);
				
				}catch (Exception e) {
					e.toString();
				}
			}
		});
	}


}
