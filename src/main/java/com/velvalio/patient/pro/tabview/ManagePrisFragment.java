/*
 * Shows the stored prescription names in a list and lets the user add, rename or delete them
 * through DatabaseHandler. onCreateView loads every row, binds the list to the inner adapter and
 * wires the add button. Each row's edit icon opens a dialog and its delete icon removes the row.
 * After every write the rows are reloaded from the database and a new adapter is set, so the list
 * shows what was stored. The fragment fields mast_Priscription and pos are written both here and
 * by the adapter's getView and click handlers.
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
import com.velvalio.patient.pro.database.Mast_Priscription;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

public class ManagePrisFragment extends SherlockFragment {
	
	Context context;
	ListView priscriptionlist;
	EditText editpriscription;
	Button btadd;
	Activity activity;
	Typeface localTypeface;
	List<Mast_Priscription> pdetail;
	DatabaseHandler db;
	Mast_Priscription mast_Priscription;
	int pos = 0;

	
	/**
	 * Needs the fragment to be attached, because the activity supplies the context, the font asset
	 * and the database handler used by every later click.
	 */
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		
		View rootView = inflater.inflate(R.layout.manage_priscription,container,false);
		context = getSherlockActivity();
		activity = (Activity)context;
		localTypeface = Typeface.createFromAsset(context.getAssets(),
				"ProximaNova-Reg.ttf");
		db = new DatabaseHandler(activity);
		// This first list object is the one the initial adapter holds.
		pdetail = db.getAllMastPriscription();
		editpriscription = (EditText)rootView.findViewById(R.id.addpriscription);
		btadd = (Button)rootView.findViewById(R.id.btadd);
		priscriptionlist = (ListView)rootView.findViewById(R.id.priscriptionlist);

		editpriscription.setTypeface(localTypeface);
		
		priscriptionlist.setAdapter(new CustomPrisAdapter(context,pdetail));
		
		btadd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				String pname = editpriscription.getText().toString();
				// Only an exactly empty string is rejected; text of spaces, such as " ", is stored
				// as entered.
				if(pname.equals("")){
					Crouton.makeText(activity,"Please enter proper value",Style.ALERT).show();
				}else{
					mast_Priscription = new Mast_Priscription();
					// No ID is set on the new object before it is passed to AddMastPriscription.
					mast_Priscription.setPNAME(pname);
					db.AddMastPriscription(mast_Priscription);
					editpriscription.setText("");
					
					// Empties the list the current adapter still holds, then points the field at a
					// newly loaded list for the new adapter.
					pdetail.clear();
					pdetail = db.getAllMastPriscription();
					priscriptionlist.setAdapter(new CustomPrisAdapter(context,pdetail));
				}
				
			}
		});
		return rootView;
		
	}
	
	
/**
 * Inner, non-static adapter, so it uses the fragment's db, localTypeface, activity,
 * priscriptionlist, pos and mast_Priscription; its own context and pdetail fields hide the
 * fragment's fields of the same name.
 */
public class CustomPrisAdapter extends  BaseAdapter{
		
		Context context;
		LayoutInflater inflater;
		List<Mast_Priscription> pdetail;
		
		public CustomPrisAdapter(Context context, List<Mast_Priscription> pdetail) {
			this.context = context;
			this.pdetail = pdetail;
			inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			// The row ID is the list position, not the database ID.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row view is reused as is, but its text and both click listeners are set
			// again below, so they act on the current position.
			if (v == null) {
				v = inflater.inflate(R.layout.master_custom_layout, null);
			}
			
			ImageView edit = (ImageView)v.findViewById(R.id.btedit);
			ImageView delete = (ImageView)v.findViewById(R.id.btdelete);
			TextView txtname = (TextView)v.findViewById(R.id.txtname);
			txtname.setTypeface(localTypeface);
			
			// The new object is replaced at once by the list entry; pos and this field end up
			// holding whichever row getView drew last.
			mast_Priscription = new Mast_Priscription();
			mast_Priscription = pdetail.get(position);
			pos = position;
			
			// String.valueOf turns a null name into the text "null".
			txtname.setText(String.valueOf(mast_Priscription.getPNAME()));
			
			edit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					final Dialog localDialog = new Dialog(activity);
					localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					localDialog.setContentView(R.layout.custom_dialog);
					
					final EditText editreport = (EditText)localDialog.findViewById(R.id.editreport);
					final Button btadd = (Button)localDialog.findViewById(R.id.btnadd);
					Button btcancel = (Button)localDialog.findViewById(R.id.btncancel);
					
					editreport.setTypeface(localTypeface);
					
					// Each handler reads its row again from the captured position, because the
					// shared pos and mast_Priscription may belong to another row by click time.
					pos = position;
					mast_Priscription = pdetail.get(pos);
					String name = mast_Priscription.getPNAME();
					editreport.setText(name);
					
					btadd.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							
							pos = position;
							mast_Priscription = pdetail.get(pos);
							// The ID is read before mast_Priscription is replaced by a new object
							// that carries only the ID and the edited name.
							int id = mast_Priscription.getID();
							String pname = editreport.getText().toString();
							
							// An empty name puts an error on the field and leaves the dialog open.
							if(pname.equals("")){
								editreport.setError("Please enter value");
							}else{
								localDialog.dismiss();
								mast_Priscription = new Mast_Priscription();
								mast_Priscription.setID(id);
								mast_Priscription.setPNAME(pname);
								db.UpdateMastPriscription(mast_Priscription);
								
								// Assigns the adapter's own pdetail field, then a new adapter
								// built from the reloaded rows replaces this one.
								pdetail = db.getAllMastPriscription();
								priscriptionlist.setAdapter(new CustomPrisAdapter(context,pdetail));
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
					mast_Priscription = pdetail.get(pos);
					// The delete is sent as a new object holding only the row's ID, with no
					// confirmation step.
					int id = mast_Priscription.getID();
					mast_Priscription = new Mast_Priscription();
					mast_Priscription.setID(id);
					db.DeleteMastPriscription(mast_Priscription);
					
					pdetail = db.getAllMastPriscription();
					priscriptionlist.setAdapter(new CustomPrisAdapter(context,pdetail));
				}
			});
			
			return v;
		}
	}
}
