/*
 * Wires three buttons of the patient prescription screen, reading and updating either
 * EditPatientActivity or NewPatientFragment depending on EditPatientActivity.IsEdit. add appends
 * an editable prescription row to a LinearLayout, with name suggestions from the master
 * prescription table and a popup list for the time field. display checks the main prescription
 * fields and every added row, stores each as a PatientPriscription through DatabaseHandler, and
 * then locks the inputs. summaryDetailList gathers the same values into the static summaryDetail
 * list and opens ShowSummary. The handlers share the static fields below and expect an order:
 * outside the previous-patient case, the patient or visit flag must be set before saving, and
 * saving sets IsPrescriptionAdd, which the summary button then requires.
 */
package com.velvalio.patient.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velvalio.patient.pro.database.DatabaseHandler;
import com.velvalio.patient.pro.database.Mast_Priscription;
import com.velvalio.patient.pro.database.PatientPriscription;
import com.velvalio.patient.pro.tabview.NewPatientFragment;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This class used to create functionality of priscription table
 *
 */
public class AddPriscriptionRow {
	/**
	 * Font loaded from assets in add and applied to every field of each new row, and again to the
	 * time text after a popup choice.
	 */
	static Typeface localTypeface;
	/**
	 * Master prescription records read on each add; their names fill select.
	 */
	static List<Mast_Priscription> pdetail;
	/**
	 * Reassigned on every click of each handler, so it is built from the activity passed to that
	 * handler.
	 */
	static DatabaseHandler db;
	static Mast_Priscription mast_Priscription;
	static PatientPriscription patientPriscription;
	/**
	 * Message shown when flag is false; set to a visit-entry or patient-detail prompt depending on
	 * the mode.
	 */
	static String errmsg;
	/**
	 * Autocomplete source, rebuilt as a fresh list on every add so names are not repeated from
	 * earlier rows.
	 */
	static ArrayList<String> select = new ArrayList<String>();
	/**
	 * Default choices for the time popup; add replaces them with the R.array.spinnervalue resource
	 * before the row's popup listener can run.
	 */
	static String[] select1 = { "--select--", "Jamya pela",
			"Jamya pachhi" };
	static ArrayAdapter<String> spinnerArrayAdapter;
	int pos = 0;
	/**
	 * Count of empty prescription names found by display; reset to 0 on each click, and any
	 * non-zero value blocks saving.
	 */
	static int IsValid = 0;
	/**
	 * Whether the patient (new mode) or visit entry (edit mode) exists; copied from the owning
	 * screen on each click.
	 */
	static boolean flag = false;
	/**
	 * Copy of the owning screen's IsPrescriptionAdd, checked by summaryDetailList before it builds
	 * a summary.
	 */
	static boolean prisflag = false;
	/**
	 * Entries collected by summaryDetailList; replaced by a new list on each click so a summary
	 * never mixes entries from an earlier click.
	 */
	static List<PatientPriscription> summaryDetail = new ArrayList<PatientPriscription>();

	/**
	 * Sets the save handler on btn: the main fields and all rows in linearLayoutForm are checked
	 * together, and nothing is stored unless every name is filled and the patient or visit flag is
	 * set.
	 */
	public static void display(final Activity activity, final Button btn,
			final LinearLayout linearLayoutForm) {
		btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final LinearLayout scrollViewlinerLayout = linearLayoutForm;
				db = new DatabaseHandler(activity);
				// Reset before counting, because the field is static and would otherwise keep
				// errors from the previous click.
				IsValid = 0;
				int fk_pid;
				String pname, pnote, mor, aft, eve, time;
				// Edit mode takes the patient id from ActivityHome.pid and requires a visit entry;
				// new mode takes the value db.getMaxId() returns and requires the patient to have
				// been added.
				if (EditPatientActivity.IsEdit) {
					fk_pid = ActivityHome.pid;
					pname = EditPatientActivity.autoCompletepris.getText()
							.toString();
					pnote = EditPatientActivity.editpnote.getText().toString();
					mor = EditPatientActivity.editmor.getText().toString();
					aft = EditPatientActivity.editaft.getText().toString();
					eve = EditPatientActivity.editeve.getText().toString();
					time = EditPatientActivity.time;
					flag = EditPatientActivity.IsEntryCreate;
					errmsg = "Create visit entry first..";
				} else {
					fk_pid = db.getMaxId();
					pname = NewPatientFragment.autoCompletepris.getText()
							.toString();
					pnote = NewPatientFragment.editpnote.getText().toString();
					mor = NewPatientFragment.editmor.getText().toString();
					aft = NewPatientFragment.editaft.getText().toString();
					eve = NewPatientFragment.editeve.getText().toString();
					time = NewPatientFragment.time;
					flag = NewPatientFragment.IsPatientAdd;
					errmsg = "Add patient detail first..";
				}
				// Each stored row is stamped with the current day as day-month-year with two-digit
				// day and month.
				DateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
				String pdate = dateFormat1.format(System.currentTimeMillis());
				// An empty main name counts as one error, like an empty name in any added row.
				if (pname.equals("")) {
					IsValid++;
				}

				// Only the name is checked per row; the other fields may be empty. Example: a
				// filled main name and two rows, one with an empty name, gives IsValid 1, so
				// nothing is saved.
				for (int i = 0; i < scrollViewlinerLayout.getChildCount(); i++) {
					RelativeLayout innerLayout = (RelativeLayout) scrollViewlinerLayout
							.getChildAt(i);
					EditText edit = (EditText) innerLayout
							.findViewById(R.id.editnote);
					AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) innerLayout
							.findViewById(R.id.autocomplete1);
					EditText editmor = (EditText) innerLayout
							.findViewById(R.id.editmor);
					EditText editaft = (EditText) innerLayout
							.findViewById(R.id.editaft);
					EditText editeve = (EditText) innerLayout
							.findViewById(R.id.editeve);

					String p_name = autoCompleteTextView.getText().toString();
					String p_note = edit.getText().toString();
					String p_mor = editmor.getText().toString();
					String p_aft = editaft.getText().toString();
					String p_eve = editeve.getText().toString();

					if (p_name.equals("")) {
						IsValid++;
					}
				}
				// Both conditions are needed; when flag is false the errmsg prompt wins over the
				// value error in the else branch.
				if (IsValid == 0 && flag) {
					patientPriscription = new PatientPriscription();
					patientPriscription.setPNAME(pname);
					patientPriscription.setFK_PID(fk_pid);
					patientPriscription.setPNOTE(pnote);
					patientPriscription.setMOR(mor);
					patientPriscription.setAFT(aft);
					patientPriscription.setEVE(eve);
					patientPriscription.setTIME(time);
					patientPriscription.setPDATE(pdate);
					// The main prescription is inserted before any added row, using the time value
					// held by the owning screen.
					db.AddPatientPriscription(patientPriscription);
					if (EditPatientActivity.IsEdit) {
						EditPatientActivity.autoCompletepris.setEnabled(false);
						EditPatientActivity.editpnote.setEnabled(false);
						EditPatientActivity.editmor.setEnabled(false);
						EditPatientActivity.editaft.setEnabled(false);
						EditPatientActivity.editeve.setEnabled(false);
						EditPatientActivity.spinner1.setEnabled(false);
						// The save button is hidden and "add another" shown, so the same rows
						// cannot be inserted a second time from this screen.
						btn.setEnabled(false);
						btn.setVisibility(View.GONE);
						EditPatientActivity.btaddanotherpris
								.setVisibility(View.VISIBLE);
						EditPatientActivity.btaddprisrow.setEnabled(false);

					} else {
						NewPatientFragment.autoCompletepris.setEnabled(false);
						NewPatientFragment.editpnote.setEnabled(false);
						NewPatientFragment.editmor.setEnabled(false);
						NewPatientFragment.editaft.setEnabled(false);
						NewPatientFragment.editeve.setEnabled(false);
						NewPatientFragment.spinner1.setEnabled(false);
						btn.setEnabled(false);
						btn.setVisibility(View.GONE);
						NewPatientFragment.btaddanotherpris
								.setVisibility(View.VISIBLE);
						NewPatientFragment.btaddprisrow.setEnabled(false);
					}
					for (int i = 0; i < scrollViewlinerLayout.getChildCount(); i++) {
						// Each row has its own try, so a failing row is skipped while later rows
						// are still saved.
						try {
							RelativeLayout innerLayout = (RelativeLayout) scrollViewlinerLayout
									.getChildAt(i);
							EditText edit = (EditText) innerLayout
									.findViewById(R.id.editnote);
							AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) innerLayout
									.findViewById(R.id.autocomplete1);
							EditText editmor = (EditText) innerLayout
									.findViewById(R.id.editmor);
							EditText editaft = (EditText) innerLayout
									.findViewById(R.id.editaft);
							EditText editeve = (EditText) innerLayout
									.findViewById(R.id.editeve);
							EditText spinner = (EditText) innerLayout
									.findViewById(R.id.spinner2);
							Button btnRemove = (Button) innerLayout
									.findViewById(R.id.btremove);

							// Here the time is always read from spinner2, unlike
							// summaryDetailList, which can fall back to edittime.
							String p_time = spinner.getText().toString();
							String p_name = autoCompleteTextView.getText()
									.toString();
							String p_note = edit.getText().toString();
							String p_mor = editmor.getText().toString();
							String p_aft = editaft.getText().toString();
							String p_eve = editeve.getText().toString();

							patientPriscription = new PatientPriscription();
							patientPriscription.setPNAME(p_name);
							patientPriscription.setFK_PID(fk_pid);
							patientPriscription.setPNOTE(p_note);
							patientPriscription.setMOR(p_mor);
							patientPriscription.setAFT(p_aft);
							patientPriscription.setEVE(p_eve);
							patientPriscription.setTIME(p_time);
							patientPriscription.setPDATE(pdate);
							db.AddPatientPriscription(patientPriscription);
							// Fields are disabled only after the insert call returns, so a row
							// that throws stays editable.
							edit.setEnabled(false);
							autoCompleteTextView.setEnabled(false);
							editmor.setEnabled(false);
							editaft.setEnabled(false);
							editeve.setEnabled(false);
							spinner.setEnabled(false);
							btnRemove.setEnabled(false);

						} catch (Exception ex) {
							ex.toString();
						}
					}
					// Marks the prescription as saved, which summaryDetailList requires before
					// showing a summary.
					if (EditPatientActivity.IsEdit) {
						EditPatientActivity.IsPrescriptionAdd = true;
					} else {
						NewPatientFragment.IsPrescriptionAdd = true;
					}
					Crouton.makeText(activity, "Record Added", Style.CONFIRM)
							.show();

				} else {
					// flag false means the patient or visit does not exist yet; otherwise the
					// failure came from an empty name.
					if (!flag) {
						Crouton.makeText(activity, errmsg, Style.ALERT).show();
					} else {
						Crouton.makeText(activity, "Please enter proper value",
								Style.ALERT).show();
					}
				}
			} // onclick end
		});
	}

	/**
	 * Sets the add-row handler on btn: each click inflates one row_priscription view, prepares its
	 * fields and appends it to linearLayoutForm.
	 */
	public static void add(final Activity activity, Button btn,
			final LinearLayout linearLayoutForm) {
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Inflated without a parent, so layout params are set explicitly before the
					// view is added.
					final RelativeLayout newView = (RelativeLayout) activity
							.getLayoutInflater().inflate(
									R.layout.row_priscription, null);

					newView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					localTypeface = Typeface.createFromAsset(
							activity.getAssets(), "ProximaNova-Reg.ttf");
					AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) newView
							.findViewById(R.id.autocomplete1);
					final EditText spinner1 = (EditText) newView
							.findViewById(R.id.spinner2);
					EditText editnote = (EditText) newView
							.findViewById(R.id.editnote);
					EditText mor = (EditText) newView.findViewById(R.id.editmor);
					EditText aft = (EditText) newView.findViewById(R.id.editaft);
					EditText eve = (EditText) newView.findViewById(R.id.editeve);

					autoCompleteTextView.setTypeface(localTypeface);
					spinner1.setTypeface(localTypeface);
					editnote.setTypeface(localTypeface);
					mor.setTypeface(localTypeface);
					aft.setTypeface(localTypeface);
					eve.setTypeface(localTypeface);

					// Populate the list items
					db = new DatabaseHandler(activity);
					// Suggestions are read from the database again on each click, so master
					// entries added since the last row are included.
					pdetail = db.getAllMastPriscription();
					select = new ArrayList<String>();
					for (int i = 0; i < pdetail.size(); i++) {
						mast_Priscription = new Mast_Priscription();
						mast_Priscription = pdetail.get(i);
						// add data to autocompletetextview
						select.add(mast_Priscription.getPNAME());
					}
					ArrayAdapter adapter = new ArrayAdapter(activity,
							android.R.layout.simple_dropdown_item_1line, select);
					// Suggestions start after the first typed character.
					autoCompleteTextView.setThreshold(1);
					autoCompleteTextView.setAdapter(adapter);

					// ////// Spinner initialize
					select1 = activity.getResources().getStringArray(
							R.array.spinnervalue);

					// The time field opens a popup list instead of taking typed text; the chosen
					// item's text is written into the field.
					spinner1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							LayoutInflater inflater = (LayoutInflater) activity
									.getBaseContext().getSystemService(
											Context.LAYOUT_INFLATER_SERVICE);
							View popupView = inflater.inflate(
									R.layout.pop_list, null);
							// Created focusable so the list receives touches while it is open.
							final PopupWindow popupWindow = new PopupWindow(
									popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT, true);
							ListView listView = (ListView) popupView
									.findViewById(R.id.lv1);
							listView.setAdapter(new CustomSpinnerAdapter(
									activity, select1));
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View arg1, int pos, long logn) {

									String Selectedvalue = parent
											.getItemAtPosition(pos).toString();
									spinner1.setText(Selectedvalue);
									spinner1.setTypeface(localTypeface);

									popupWindow.dismiss();
								}
							});
							// A background is set together with outside-touchable so a touch
							// outside the list closes the popup.
							popupWindow.setBackgroundDrawable(new BitmapDrawable());
							popupWindow.setOutsideTouchable(true);
							popupWindow.setFocusable(true);
							// Shown just below the time field, shifted 50 pixels to the left.
							popupWindow.showAsDropDown(spinner1, -50, 0);
						}
					});

					Button btnRemove = (Button) newView
							.findViewById(R.id.btremove);
					// newView is captured by this listener, so each row's remove button takes out
					// only its own row.
					btnRemove.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							linearLayoutForm.removeView(newView);
						}
					});
					linearLayoutForm.addView(newView);
				} catch (Exception ex) {
					// Any failure while building the row is swallowed, and the row is then not
					// appended.
					ex.toString();
				}
			}
		});
	}

	/**
	 * Sets the summary handler on btn: prescriptions are collected into summaryDetail without
	 * touching the database, then ShowSummary is started.
	 */
	public static void summaryDetailList(final Activity activity, Button btn,
			final LinearLayout linearLayoutForm) {
		btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				final LinearLayout scrollViewlinerLayout = linearLayoutForm;
				db = new DatabaseHandler(activity);
				// A new list on each click, so repeated clicks do not duplicate entries.
				summaryDetail = new ArrayList<PatientPriscription>();
				DateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
				String pdate = dateFormat1.format(System.currentTimeMillis());
				int fk_pid;
				// For a previous patient only the added rows are collected, with prevPatientid;
				// the main fields and the flag checks are skipped.
				if (EditPatientActivity.IsPrevious) {
					fk_pid = EditPatientActivity.prevPatientid;
					for (int i = 0; i < scrollViewlinerLayout.getChildCount(); i++) {
						try {
							RelativeLayout innerLayout = (RelativeLayout) scrollViewlinerLayout
									.getChildAt(i);
							EditText edit = (EditText) innerLayout
									.findViewById(R.id.editnote);
							AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) innerLayout
									.findViewById(R.id.autocomplete1);
							EditText editmor = (EditText) innerLayout
									.findViewById(R.id.editmor);
							EditText editaft = (EditText) innerLayout
									.findViewById(R.id.editaft);
							EditText editeve = (EditText) innerLayout
									.findViewById(R.id.editeve);
							EditText spinner = (EditText) innerLayout
									.findViewById(R.id.spinner2);
							EditText edittime = (EditText) innerLayout
									.findViewById(R.id.edittime);
							String p_time = "";
							// A row may show either the time popup field or the edittime field,
							// and the visible one supplies the time.
							if (spinner.getVisibility() == View.VISIBLE) {
								p_time = spinner.getText().toString();
							} else {
								p_time = edittime.getText().toString();
							}
							String p_name = autoCompleteTextView.getText()
									.toString();
							String p_note = edit.getText().toString();
							String p_mor = editmor.getText().toString();
							String p_aft = editaft.getText().toString();
							String p_eve = editeve.getText().toString();

							patientPriscription = new PatientPriscription();
							patientPriscription.setPNAME(p_name);
							patientPriscription.setFK_PID(fk_pid);
							patientPriscription.setPNOTE(p_note);
							patientPriscription.setMOR(p_mor);
							patientPriscription.setAFT(p_aft);
							patientPriscription.setEVE(p_eve);
							patientPriscription.setTIME(p_time);
							patientPriscription.setPDATE(pdate);
							summaryDetail.add(patientPriscription);

						} catch (Exception ex) {
							// As in display, a row that throws is left out and the loop continues.
							ex.toString();
						}
					}
					// ShowSummary is started even when no row was collected.
					Intent i = new Intent(activity, ShowSummary.class);
					activity.startActivity(i);
				} else {

					// The same mode switch as display, plus the saved-prescription flag that
					// display sets.
					if (EditPatientActivity.IsEdit) {
						flag = EditPatientActivity.IsEntryCreate;
						prisflag = EditPatientActivity.IsPrescriptionAdd;
						errmsg = "Create visit entry first..";
					} else {

						flag = NewPatientFragment.IsPatientAdd;
						prisflag = NewPatientFragment.IsPrescriptionAdd;
						errmsg = "Add patient detail first..";
					}
					// Both checks are required: first the patient or visit must exist, then a
					// prescription must have been saved through display.
					if (flag) {
						if (prisflag) {
							String pname, pnote, mor, aft, eve, time;
							if (EditPatientActivity.IsEdit) {
								fk_pid = ActivityHome.pid;
								pname = EditPatientActivity.autoCompletepris
										.getText().toString();
								pnote = EditPatientActivity.editpnote.getText()
										.toString();
								mor = EditPatientActivity.editmor.getText()
										.toString();
								aft = EditPatientActivity.editaft.getText()
										.toString();
								eve = EditPatientActivity.editeve.getText()
										.toString();
								time = EditPatientActivity.time;
							} else {
								fk_pid = db.getMaxId();
								pname = NewPatientFragment.autoCompletepris
										.getText().toString();
								pnote = NewPatientFragment.editpnote.getText()
										.toString();
								mor = NewPatientFragment.editmor.getText()
										.toString();
								aft = NewPatientFragment.editaft.getText()
										.toString();
								eve = NewPatientFragment.editeve.getText()
										.toString();
								time = NewPatientFragment.time;
							}
							// The main prescription goes first in summaryDetail, followed by the
							// rows in layout order.
							patientPriscription = new PatientPriscription();
							patientPriscription.setPNAME(pname);
							patientPriscription.setFK_PID(fk_pid);
							patientPriscription.setPNOTE(pnote);
							patientPriscription.setMOR(mor);
							patientPriscription.setAFT(aft);
							patientPriscription.setEVE(eve);
							patientPriscription.setTIME(time);
							patientPriscription.setPDATE(pdate);
							summaryDetail.add(patientPriscription);
							int numberofchild = scrollViewlinerLayout
									.getChildCount();

							// Same row reading as the previous-patient branch, but with the id
							// chosen for the current mode.
							for (int i = 0; i < scrollViewlinerLayout
									.getChildCount(); i++) {
								try {
									RelativeLayout innerLayout = (RelativeLayout) scrollViewlinerLayout
											.getChildAt(i);
									EditText edit = (EditText) innerLayout
											.findViewById(R.id.editnote);
									AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) innerLayout
											.findViewById(R.id.autocomplete1);
									EditText editmor = (EditText) innerLayout
											.findViewById(R.id.editmor);
									EditText editaft = (EditText) innerLayout
											.findViewById(R.id.editaft);
									EditText editeve = (EditText) innerLayout
											.findViewById(R.id.editeve);
									EditText spinner = (EditText) innerLayout
											.findViewById(R.id.spinner2);
									EditText edittime = (EditText) innerLayout
											.findViewById(R.id.edittime);
									String p_time = "";
									if (spinner.getVisibility() == View.VISIBLE) {
										p_time = spinner.getText().toString();
									} else {
										p_time = edittime.getText().toString();
									}
									String p_name = autoCompleteTextView
											.getText().toString();
									String p_note = edit.getText().toString();
									String p_mor = editmor.getText().toString();
									String p_aft = editaft.getText().toString();
									String p_eve = editeve.getText().toString();

									patientPriscription = new PatientPriscription();
									patientPriscription.setPNAME(p_name);
									patientPriscription.setFK_PID(fk_pid);
									patientPriscription.setPNOTE(p_note);
									patientPriscription.setMOR(p_mor);
									patientPriscription.setAFT(p_aft);
									patientPriscription.setEVE(p_eve);
									patientPriscription.setTIME(p_time);
									patientPriscription.setPDATE(pdate);
									summaryDetail.add(patientPriscription);
								} catch (Exception ex) {
									ex.toString();
								}
							}
							// Started only after the main entry and every readable row are in
							// summaryDetail.
							Intent i = new Intent(activity, ShowSummary.class);
							activity.startActivity(i);
						} else {
							// Shown when the patient or visit exists but display has not yet saved
							// a prescription.
							Crouton.makeText(activity,
									"Enter Priscription first..", Style.ALERT)
									.show();
						}
					} else {
						Crouton.makeText(activity, errmsg, Style.ALERT).show();
					}
				}

			} // onclick end
		});
	}
}
