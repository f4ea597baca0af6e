/*
 * Shows the stored report names in a list with add, rename and delete, in the same shape as the
 * prescription screen. onCreateView loads the rows, sets the inner adapter and wires the add
 * button, whose input is the fragment-level editreport field. Every add, update or delete goes to
 * DatabaseHandler, after which all rows are reloaded and a new CustomReportAdapter is set on
 * reportlist. The fields mast_Report and pos are shared between the fragment and the adapter.
 */
package com.velvalio.patient.pro.tabview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.velvalio.patient.pro.R;
import com.velvalio.patient.pro.database.DatabaseHandler;
import com.velvalio.patient.pro.database.Mast_Report;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

public class ManageReportFragment extends SherlockFragment {
	Context context;
	ListView reportlist;
	EditText editreport;
	Button btadd;
	Activity activity;
	Typeface localTypeface;
	List<Mast_Report> rdetail;
	DatabaseHandler db;
	Mast_Report mast_Report;
	int pos = 0;

	
	/**
	 * Depends on an attached activity for the context, the font asset and the DatabaseHandler.
	 */
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		
		View rootView = inflater.inflate(R.layout.manage_report,container,false);
		
		context = getSherlockActivity();
		activity = (Activity)context;
		localTypeface = Typeface.createFromAsset(context.getAssets(),
				"ProximaNova-Reg.ttf");
		db = new DatabaseHandler(activity);
		rdetail = db.getAllMastReport();
		editreport = (EditText)rootView.findViewById(R.id.addreport);
		btadd = (Button)rootView.findViewById(R.id.btadd);
		reportlist = (ListView)rootView.findViewById(R.id.reportlist);
		
		editreport.setTypeface(localTypeface);
		
		reportlist.setAdapter(new CustomReportAdapter(context,rdetail));
		
		btadd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				String rname = editreport.getText().toString();
				
				// Only an exactly empty string is rejected; whitespace is stored.
				if(rname.equals("")){
					Crouton.makeText(activity,"Please enter proper value",Style.ALERT).show();
				}else{
					mast_Report = new Mast_Report();
					mast_Report.setRNAME(rname);
					db.AddMastReport(mast_Report);
					editreport.setText("");
					
					// Clears the list the current adapter holds before the field is pointed at a
					// newly loaded list.
					rdetail.clear();
					rdetail = db.getAllMastReport();
					reportlist.setAdapter(new CustomReportAdapter(context,rdetail));
				}
				
			}
		});
		
		return rootView;
		
	}

/**
 * Inner adapter that reaches the fragment's db, activity, reportlist, localTypeface, pos and
 * mast_Report; its context and rdetail fields hide the fragment's fields of those names.
 */
public class CustomReportAdapter extends  BaseAdapter{
	
	Context context;
	LayoutInflater inflater;
	List<Mast_Report> rdetail;
	
	public CustomReportAdapter(Context context, List<Mast_Report> rdetail) {
		this.context = context;
		this.rdetail = rdetail;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return rdetail.size();
	}

	@Override
	public Object getItem(int position) {
		return rdetail.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position, not the report's database ID.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Rows are inflated only when no recycled view is given; the text and listeners are set on
		// every call.
		if (v == null) {
			v = inflater.inflate(R.layout.master_custom_layout, null);
		}
		
		TextView txtname = (TextView)v.findViewById(R.id.txtname);
		ImageView edit = (ImageView)v.findViewById(R.id.btedit);
		ImageView delete = (ImageView)v.findViewById(R.id.btdelete);
		txtname.setTypeface(localTypeface);
		
		// pos and mast_Report are left holding the last row drawn, so the handlers below do not
		// rely on them.
		mast_Report = new Mast_Report();
		mast_Report = rdetail.get(position);
		pos = position;
		
		// A null name is shown as "null".
		txtname.setText(String.valueOf(mast_Report.getRNAME()));
		
		edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				final Dialog localDialog = new Dialog(activity);
				localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				localDialog.setContentView(R.layout.custom_dialog);
				
				// This local EditText hides the fragment's editreport field inside the dialog
				// code.
				final EditText editreport = (EditText)localDialog.findViewById(R.id.editreport);
				final Button btadd = (Button)localDialog.findViewById(R.id.btnadd);
				Button btcancel = (Button)localDialog.findViewById(R.id.btncancel);
				
				editreport.setTypeface(localTypeface);
				
				// Reading the row again from the captured position ties the dialog to the row that
				// was tapped.
				pos = position;
				mast_Report = rdetail.get(pos);
				String name = mast_Report.getRNAME();
				editreport.setText(name);
				
				btadd.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						
						pos = position;
						mast_Report = rdetail.get(pos);
						// The ID is kept before mast_Report is replaced with an object holding
						// only the ID and the new name.
						int id = mast_Report.getID();
						String rname = editreport.getText().toString();
						
						// An empty name shows an error on the dialog field and keeps the dialog
						// open.
						if(rname.equals("")){
							editreport.setError("Please enter value");
						}else{
							localDialog.dismiss();
							mast_Report = new Mast_Report();
							mast_Report.setID(id);
							mast_Report.setRNAME(rname);
							db.UpdateMastReport(mast_Report);
							
							// Updates the adapter's own rdetail field, then a new adapter with the
							// reloaded rows replaces this one.
							rdetail = db.getAllMastReport();
							reportlist.setAdapter(new CustomReportAdapter(context,rdetail));
						}
					}
				});
				
				btcancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						localDialog.dismiss();
					}
				});
				localDialog.show();
			}
		});
		
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pos = position;
				mast_Report = rdetail.get(pos);
				// Deletion is done with an object carrying only the ID, and the list is rebuilt
				// from the database right after.
				int id = mast_Report.getID();
				mast_Report = new Mast_Report();
				mast_Report.setID(id);
				db.DeleteMastReport(mast_Report);
				
				rdetail = db.getAllMastReport();
				reportlist.setAdapter(new CustomReportAdapter(context,rdetail));
			}
		});
		return v;
	}
}
}
