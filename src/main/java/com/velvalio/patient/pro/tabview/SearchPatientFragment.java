/*
 * Lets the user look up patients either by name or by date, each with its own text field and list,
 * and opens the edit screen for a tapped patient. A radio group switches which search panel is
 * visible. Typing in a field reruns the matching DatabaseHandler search on every change, and an
 * empty field falls back to the full patient list. The field patientdetail holds whichever result
 * set was loaded last and is shared by every listener, while each CustomAdapter keeps its own copy
 * for display.
 */
package com.velvalio.patient.pro.tabview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.velvalio.patient.pro.ActivityHome;
import com.velvalio.patient.pro.EditPatientActivity;
import com.velvalio.patient.pro.R;
import com.velvalio.patient.pro.database.DatabaseHandler;
import com.velvalio.patient.pro.database.Patient;

import java.util.ArrayList;
import java.util.List;

public class SearchPatientFragment extends SherlockFragment{
	Context context;
	Activity activity;
	Patient patient;
	/**
	 * Result set loaded most recently by any listener; it is replaced rather than edited, and both
	 * item click listeners read positions against it.
	 */
	List<Patient> patientdetail;
	DatabaseHandler db;
	EditText date,name;
	Button btrefresh,btrefresh1;
	ListView patientlist,patientDatewiselist;
	RadioButton btbydate,btbyname;
	RadioGroup radioGroup;
	Typeface localTypeface;
	RelativeLayout namelayout,datelayout;
	String searchText;
	int pos=0;
	/**
	 * Shared scratch value, set by whichever text watcher fired last.
	 */
	int textlength;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.tab_search_patient, container, false);
		// The hosting activity serves as the context for the database, the font and every adapter.
		context=getSherlockActivity();
		activity=(Activity)context;
		db= new DatabaseHandler(activity);
		// Loaded once per view creation and applied to the radio buttons, both fields and each
		// list row.
		localTypeface = Typeface.createFromAsset(context.getAssets(), "ProximaNova-Reg.ttf");	

		name=(EditText) rootView.findViewById(R.id.editname);
		date=(EditText) rootView.findViewById(R.id.editdate);
		patientlist=(ListView)rootView.findViewById(R.id.listviewPatient);
		patientDatewiselist=(ListView)rootView.findViewById(R.id.listviewDatePatient);
		namelayout=(RelativeLayout)rootView.findViewById(R.id.searchByName);
		datelayout=(RelativeLayout)rootView.findViewById(R.id.searchByDate);
		radioGroup=(RadioGroup)rootView.findViewById(R.id.radioGroup1);
		btbyname=(RadioButton)rootView.findViewById(R.id.btbyname);
		btbydate=(RadioButton)rootView.findViewById(R.id.btbydate);
		btrefresh=(Button)rootView.findViewById(R.id.btrefresh);
		btrefresh1=(Button)rootView.findViewById(R.id.btrefresh1);

		btbyname.setTypeface(localTypeface);
		btbydate.setTypeface(localTypeface);
		name.setTypeface(localTypeface);
		date.setTypeface(localTypeface);

		// The checked option's panel becomes VISIBLE and the other INVISIBLE, which hides it but
		// keeps its space. The newly shown list is reloaded with all patients even if its search
		// field still holds text.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, final int checkedId) {
				
				if(checkedId == R.id.btbyname){		
					btbyname.setButtonDrawable(R.drawable.radiobuttonselected);
					btbydate.setButtonDrawable(R.drawable.radiobuttonunselected);
					namelayout.setVisibility(RelativeLayout.VISIBLE);
					datelayout.setVisibility(RelativeLayout.INVISIBLE);
					patientdetail=db.getAllPatient();
					patientlist.setAdapter(new CustomAdapter(context, patientdetail));
				}

				if(checkedId == R.id.btbydate){
					btbyname.setButtonDrawable(R.drawable.radiobuttonunselected);
					btbydate.setButtonDrawable(R.drawable.radiobuttonselected);
					datelayout.setVisibility(RelativeLayout.VISIBLE);
					namelayout.setVisibility(RelativeLayout.INVISIBLE);
					patientdetail=db.getAllPatient();
					patientDatewiselist.setAdapter(new CustomAdapter(context, patientdetail));
				}  				    					    	
			}});

		// Both refresh buttons do the same thing: reload all patients into both lists, ignoring
		// any text in the search fields.
		btrefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				patientdetail=db.getAllPatient();
				patientlist.setAdapter(new CustomAdapter(context, patientdetail));
				patientDatewiselist.setAdapter(new CustomAdapter(context, patientdetail));
			}
		});
		btrefresh1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				patientdetail=db.getAllPatient();
				patientlist.setAdapter(new CustomAdapter(context, patientdetail));	
				patientDatewiselist.setAdapter(new CustomAdapter(context, patientdetail));
			}
		});

		// Both lists start out showing all patients, each adapter holding its own copy.
		patientdetail=db.getAllPatient();
		patientlist.setAdapter(new CustomAdapter(context, patientdetail));	
		patientDatewiselist.setAdapter(new CustomAdapter(context, patientdetail));

		// The chosen patient's ID is written to the static ActivityHome.pid before
		// EditPatientActivity is started; the intent itself carries no extras.
		patientlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {		
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				patient=new Patient();

				patient=patientdetail.get(position);
				ActivityHome.pid=patient.getID();		
				Intent i=new Intent(context,EditPatientActivity.class);
				startActivity(i);
			}
		});

		patientDatewiselist.setOnItemClickListener(new AdapterView.OnItemClickListener() {		
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				patient=new Patient();
				patient=patientdetail.get(position);
				ActivityHome.pid=patient.getID();		
				Intent i=new Intent(context,EditPatientActivity.class);
				startActivity(i);
			}
		});
		
		// Each field drives only its own list: the name field updates patientlist, the date field
		// patientDatewiselist.
		name.addTextChangedListener(filterTextWatcher);
		date.addTextChangedListener(filterTextWatcher1);
		return rootView;
	}

	private TextWatcher filterTextWatcher = new TextWatcher() {
		
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        // Called on every edit, so each keystroke runs a fresh database query. For example, typing
        // "An" queries "A" then "An", and deleting back to an empty field loads all patients into
        // patientlist only.
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
    		textlength=name.getText().length();
    		if(textlength==0){
    			// Adapters hold copies, so clearing the list here leaves every shown list as it is.
    			patientdetail.clear();
    			patientdetail=db.getAllPatient();
        		patientlist.setAdapter(new CustomAdapter(context, patientdetail));
    		}
    		else
    		loadselectedsearch();
        }
 
    };
    
    private TextWatcher filterTextWatcher1 = new TextWatcher() {
		
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        // Mirrors the name watcher for the date field and patientDatewiselist; the date text goes
        // to the search as typed, without parsing.
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
    		textlength=date.getText().length();
    		if(textlength==0){
    			patientdetail.clear();
    			patientdetail=db.getAllPatient();	
    			patientDatewiselist.setAdapter(new CustomAdapter(context, patientdetail));
    		}
    		else
    		loadselectedsearch1();
        }
 
    };
	
	/**
	 * Runs the name search with the whole current field text, replacing patientdetail with the
	 * returned list before building a fresh adapter from it.
	 */
	public void loadselectedsearch(){
		searchText = name.getText().toString();
		patientdetail.clear();
		patientdetail=db.searchPatientByName(searchText);
		patientlist.setAdapter(new CustomAdapter(context, patientdetail));
	}
	
	/**
	 * Same flow as the name search, but through searchPatientByDate and into patientDatewiselist.
	 */
	public void loadselectedsearch1(){
		searchText = date.getText().toString();
		patientdetail.clear();

		patientdetail=db.searchPatientByDate(searchText);

		patientdetail.size();
		patientDatewiselist.setAdapter(new CustomAdapter(context, patientdetail));
	}

	/**
	 * Shows patient names in a list; a new one is built on every reload instead of being updated
	 * in place.
	 */
	public class CustomAdapter extends BaseAdapter{
		LayoutInflater inflater ;
		Context context; 
		List<Patient> pdetail;

		public CustomAdapter(Context context,List<Patient> pdetail) {

			this.context = context;
			// A copy of its own, as the searches clear patientdetail, which the other list's
			// adapter may have been built from.
			this.pdetail=new ArrayList<Patient>(pdetail);
			inflater=(LayoutInflater)this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return pdetail.size();
		}

		@Override
		public Object getItem(int position) {			
			return pdetail.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the ID, so the id passed to item clicks equals position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {		

			View v=convertView;

			// Rows are recycled: a row is inflated only when the list has none to reuse, while its
			// text and font are set on every call.
			if(v==null)
			{

				v=inflater.inflate(R.layout.patientlist, null);
			}

			TextView txtname=(TextView)v.findViewById(R.id.txtname);
			txtname.setTypeface(localTypeface);
			// Writes the fragment's shared patient and pos fields, so after a redraw they hold the
			// last row bound, not the last one tapped.
			patient=new Patient();
			patient=pdetail.get(position);		
			pos=position;
			// Concatenating with an empty string turns a null name into the text "null" rather
			// than throwing.
			txtname.setText(""+patient.getNAME());			
			return v;
		}
	}
}
