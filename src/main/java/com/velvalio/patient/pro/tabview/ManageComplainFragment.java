/*
 * Screen for keeping the list of Mast_Complain entries: it loads them from DatabaseHandler into a
 * ListView, adds a new name from the text box, and lets each row be renamed through a dialog or
 * deleted. After every add, update or delete it reloads the whole list from the database and sets
 * a brand-new CustomComplainAdapter rather than notifying the old one. The fields pos and
 * mast_Complain are shared by every row and handler, so each handler reads its row again from its
 * own captured position.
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
import com.velvalio.patient.pro.database.Mast_Complain;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

public class ManageComplainFragment extends SherlockFragment {
	Context context;
	Activity activity;
	Button btadd;
	EditText editcomplain;
	Mast_Complain mast_Complain;
	List<Mast_Complain> cdetail;
	DatabaseHandler db;
	ListView complainlist;
	int pos = 0;
	Typeface typeface;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.manage_complain, container,
				false);
		context = getSherlockActivity();
		activity = (Activity) context;

		// Loading Font Face
		typeface = Typeface.createFromAsset(context.getAssets(),
				"ProximaNova-Reg.ttf");

		db = new DatabaseHandler(activity);
		// Loaded once here; later changes replace this list with a fresh query result.
		cdetail = db.getAllMastComplain();

		editcomplain = (EditText) rootView.findViewById(R.id.addcomplain);
		btadd = (Button) rootView.findViewById(R.id.btadd);
		complainlist = (ListView) rootView.findViewById(R.id.complainlist);

		editcomplain.setTypeface(typeface);
		complainlist.setAdapter(new CustomComplainAdapter(context, cdetail));

		btadd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String cname = editcomplain.getText().toString();
				// Only an exactly empty string is rejected; text made only of spaces is saved as
				// is.
				if (cname.equals("")) {
					Crouton.makeText(activity, "Please enter proper value",
							Style.ALERT).show();
				} else {
					// Built with just CNAME, so its ID is 0 when passed to AddMastComplain.
					mast_Complain = new Mast_Complain();
					mast_Complain.setCNAME(cname);
					db.AddMastComplain(mast_Complain);
					editcomplain.setText("");
					// clear() empties the list object the current adapter still holds, before the
					// field is pointed at a new query result and a new adapter is set.
					cdetail.clear();
					cdetail = db.getAllMastComplain();
					complainlist.setAdapter(new CustomComplainAdapter(context,
							cdetail));

				}
			}
		});
		return rootView;
	}

	/**
	 * Adapter over one snapshot list of Mast_Complain; getItemId is just the position, so IDs
	 * change whenever rows shift.
	 */
	public class CustomComplainAdapter extends BaseAdapter {
		Context context;

		List<Mast_Complain> cdetail;
		LayoutInflater inflater;

		public CustomComplainAdapter(Context context,
				List<Mast_Complain> cdetail) {
			super();
			this.context = context;

			this.cdetail = cdetail;
			this.inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return cdetail.size();
		}

		@Override
		public Object getItem(int position) {
			return cdetail.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			// Reuses a recycled row view when one is given and inflates master_custom_layout only
			// when none is.
			if (v == null) {
				v = inflater.inflate(R.layout.master_custom_layout, null);

			}

			ImageView edit = (ImageView) v.findViewById(R.id.btedit);
			ImageView delete = (ImageView) v.findViewById(R.id.btdelete);
			TextView txtname = (TextView) v.findViewById(R.id.txtname);

			txtname.setTypeface(typeface);
			mast_Complain = new Mast_Complain();
			mast_Complain = cdetail.get(position);

			// pos ends up holding the last row drawn, not the row that is tapped, so the handlers
			// below reset it from their own final position.
			pos = position;

			txtname.setText(String.valueOf(mast_Complain.getCNAME()));
			txtname.setTypeface(typeface);

			edit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(activity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);
					dialog.setContentView(R.layout.custom_dialog);

					final EditText editreport = (EditText) dialog
							.findViewById(R.id.editreport);
					final Button btadd = (Button) dialog
							.findViewById(R.id.btnadd);
					Button btcancel = (Button) dialog
							.findViewById(R.id.btncancel);
					editreport.setTypeface(typeface);

					pos = position;
					mast_Complain = cdetail.get(pos);
					String name = mast_Complain.getCNAME();

					editreport.setText(name);

					btadd.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							pos = position;

							mast_Complain = cdetail.get(pos);
							// The ID is read before the text so the update targets the same entry;
							// a new Mast_Complain carrying only that ID and the new name goes to
							// UpdateMastComplain.
							int id = mast_Complain.getID();
							String cname = editreport.getText().toString();
							if (cname.equals("")) {
								editreport.setError("Please enter value");
							} else {
								dialog.dismiss();

								mast_Complain = new Mast_Complain();
								mast_Complain.setID(id);
								mast_Complain.setCNAME(cname);

								db.UpdateMastComplain(mast_Complain);
								// Inside this adapter, cdetail names the adapter's own field,
								// which is refreshed and then passed to a new adapter for the
								// list.
								cdetail = db.getAllMastComplain();
								complainlist
										.setAdapter(new CustomComplainAdapter(
												context, cdetail));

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

				}
			});
			delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pos = position;

					// Deletion takes effect at once with no confirmation; only the ID is copied
					// into the Mast_Complain handed to DeleteMastComplain.
					mast_Complain = cdetail.get(pos);
					int id = mast_Complain.getID();
					mast_Complain = new Mast_Complain();
					mast_Complain.setID(id);
					db.DeleteMastComplain(mast_Complain);
					cdetail = db.getAllMastComplain();
					complainlist.setAdapter(new CustomComplainAdapter(context,
							cdetail));

				}
			});

			return v;
		}

	}

}
