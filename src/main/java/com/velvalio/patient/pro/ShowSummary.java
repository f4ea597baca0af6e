/*
 * Shows one patient's stored details and the prescription entries held in
 * AddPriscriptionRow.summaryDetail, and can export the same data as an .xls workbook. onCreate
 * picks the patient id from static flags on EditPatientActivity and ActivityHome, or from the
 * database, then loads that record and fills the screen. It also inflates one row view per
 * prescription entry. The print button names a file from the patient name and the current
 * milliseconds, then calls saveExcelFile, which reads the patient, visitcount and todaysDate
 * fields that onCreate set, so it only works after onCreate has completed. The add-new button
 * closes this and other screens through static activity references and starts a fresh
 * ActivityHome.
 */
package com.velvalio.patient.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velvalio.patient.pro.database.DatabaseHandler;
import com.velvalio.patient.pro.database.Patient;
import com.velvalio.patient.pro.database.PatientPriscription;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ShowSummary extends Activity {

	String str;
	/**
	 * Id of the patient whose record is shown; chosen in onCreate and passed to both database
	 * lookups.
	 */
	int id=0;
	Patient patient;
	TextView name,age,sex,weight,add,mob,title,title1,editname,editage,editsex,editweight,editadd,editmob,txtpdate;
	DatabaseHandler db;
	LinearLayout layoutlistSummary;
	List<Patient> patientdetail;
	PatientPriscription patientPriscription;
	Button btprint,btaddnew;
	Typeface localTypeface;
	String todaysDate;
	/**
	 * pos keeps the index of the last prescription row bound; count is the next sheet row index
	 * while the workbook is built, reset to 12 on each export; visitcount comes from
	 * db.getPatientcount(id) and is written to sheet row 1.
	 */
	int pos,count = 12,visitcount=0;
	/**
	 * Built when the activity instance is created, from the external storage root; saveExcelFile
	 * writes every export into this folder.
	 */
	String DIR = Environment.getExternalStorageDirectory() + "/ExcelSheet/";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup lands in the catch at the end and is discarded, so every step
		// after the failing one is skipped, including attaching the button listeners.
		try{
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android throws when the
		// window feature is requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.summary);
		localTypeface = Typeface.createFromAsset(getAssets(),"ProximaNova-Reg.ttf");
		db = new DatabaseHandler(this);
		name = (TextView) findViewById(R.id.txtname);
		age = (TextView) findViewById(R.id.txtage);
		sex = (TextView) findViewById(R.id.txtsex);
		weight = (TextView) findViewById(R.id.txtweight);
		add = (TextView) findViewById(R.id.txtadd);
		mob = (TextView) findViewById(R.id.txtmob);
		title = (TextView) findViewById(R.id.txttitle);
		editname = (TextView) findViewById(R.id.editname);
		editage = (TextView) findViewById(R.id.editage);
		editsex = (TextView) findViewById(R.id.editsex);
		editweight = (TextView) findViewById(R.id.editweight);
		editadd = (TextView) findViewById(R.id.editadd);
		editmob = (TextView) findViewById(R.id.editmob);
		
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
		// Editing a previously chosen patient uses EditPatientActivity.prevPatientid, editing
		// otherwise uses ActivityHome.pid, and the non-edit path uses the highest id the database
		// reports.
		if(EditPatientActivity.IsEdit){
			if(EditPatientActivity.IsPrevious){
				id = EditPatientActivity.prevPatientid; 
			}else{
				id = ActivityHome.pid;
			}
		}else{
			id = db.getMaxId();
		}
		visitcount = db.getPatientcount(id);
		patientdetail = db.getPatientByID(id);
		patient = new Patient();
		// Only the first record of the lookup is shown; the new Patient above is replaced at once.
		patient = patientdetail.get(0);
		//Set Detail On Screen
		editname.setText(patient.getNAME());
		int age1 = patient.getAGE();
		// Zero age is shown as an empty field, so age 25 displays "25" and age 0 displays nothing;
		// weight below follows the same rule for 0.0.
		if(age1 == 0){
			editage.setText("");
		}else{
		editage.setText(String.valueOf(age1));
		}
		editsex.setText(patient.getSEX());
		double weight1 = patient.getWEIGHT();
		if(weight1 == 0.0){
			editweight.setText("");
		}else{
		editweight.setText(String.valueOf(weight1));
		}
		editadd.setText(patient.getADDRESS());
		editmob.setText(patient.getMOBNO());
		// Pattern gives two-digit day and month and a four-digit year joined by hyphens; the same
		// string appears on screen and in the sheet's date row.
		DateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
	    todaysDate = dateFormat1.format(System.currentTimeMillis());
		btprint = (Button)findViewById(R.id.btprint);
		btaddnew = (Button)findViewById(R.id.btaddnew);
		title1 = (TextView)findViewById(R.id.txttitle1);
		txtpdate = (TextView)findViewById(R.id.txtpdate);
		TextView titlename = (TextView)findViewById(R.id.titlepname);
		TextView titletime = (TextView)findViewById(R.id.titletime);
		TextView titlemor = (TextView)findViewById(R.id.titlemor);
		TextView titleaft = (TextView)findViewById(R.id.titleaft);
		TextView titleeve = (TextView)findViewById(R.id.titleeve);
		
		titlename.setTypeface(localTypeface);
		titletime.setTypeface(localTypeface);
		titlemor.setTypeface(localTypeface);
		titleaft.setTypeface(localTypeface);
		titleeve.setTypeface(localTypeface);
		txtpdate.setTypeface(localTypeface);
		title1.setTypeface(localTypeface);
		layoutlistSummary = (LinearLayout) findViewById(R.id.layoutlistSummary);
		// Clearing first keeps the container at exactly one inflated view per summaryDetail entry.
		layoutlistSummary.removeAllViews();
		for (int k = 0; k < AddPriscriptionRow.summaryDetail.size(); k++) {
			// Each entry has its own try, so a failure while binding one entry drops only that row
			// and the loop goes on with the next index.
			try {

				LayoutInflater li = getLayoutInflater();
				RelativeLayout newView = (RelativeLayout) li.inflate(R.layout.custom_summary_list,null);
				ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(
	                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				 
				newView.setLayoutParams(para);
				TableRow daterow = (TableRow) newView.findViewById(R.id.daterow);
				TableRow titlebar = (TableRow) newView.findViewById(R.id.titlebar);
				// The date row and title bar inside each inflated row are hidden, so every entry
				// shows only its five data cells beneath the screen-level column titles set up
				// above.
				daterow.setVisibility(View.GONE);
				titlebar.setVisibility(View.GONE);
				TextView txtname = (TextView) newView.findViewById(R.id.txtpname);
				TextView txttime = (TextView) newView.findViewById(R.id.txttime);
				TextView txtmor = (TextView) newView.findViewById(R.id.txtmor);
				TextView txtaft = (TextView) newView.findViewById(R.id.txtaft);
				TextView txteve = (TextView) newView.findViewById(R.id.txteve);
				
				patientPriscription = new PatientPriscription();
				patientPriscription = AddPriscriptionRow.summaryDetail.get(k);
				// pos ends as the last index bound, e.g. 2 after three entries.
				pos = k;
				
				txtname.setText(String.valueOf(patientPriscription.getPNAME()));
				txttime.setText(String.valueOf(patientPriscription.getTIME()));
				txtmor.setText(String.valueOf(patientPriscription.getMOR()));
				txtaft.setText(String.valueOf(patientPriscription.getAFT()));
				txteve.setText(String.valueOf(patientPriscription.getEVE()));
				
				txtname.setTypeface(localTypeface);
				txtmor.setTypeface(localTypeface);
				txttime.setTypeface(localTypeface);
				txtaft.setTypeface(localTypeface);
				txteve.setTypeface(localTypeface);
				
				layoutlistSummary.addView(newView);

			} catch (Exception e) {
				e.toString();
			}
		}
		txtpdate.setText(todaysDate);
		
		btprint.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Name and milliseconds are joined with no separator, so a patient named "P" at
				// millisecond 1234 gives "P1234.xls"; the time part keeps repeated prints from
				// reusing one file name.
				String filename=patient.getNAME()+ System.currentTimeMillis() + ".xls";
				boolean isCreated = saveExcelFile(getApplicationContext(), filename);
				// The Crouton message is attached to this activity and reports only the boolean
				// returned by saveExcelFile.
				if(isCreated){
					Crouton.makeText(ShowSummary.this, "File Created", Style.CONFIRM).show();
				}else{
					Crouton.makeText(ShowSummary.this, "File not created", Style.ALERT).show();
				}
			}
		});
		
		btaddnew.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Both branches finish this screen, clear IsPrevious, finish the current
				// ActivityHome and start a new one; the edit branch also finishes the edit screen
				// held in EditPatientActivity.activityEditNew. finish() does not stop the method,
				// so the lines after it still run.
				if(EditPatientActivity.IsEdit){
					EditPatientActivity.activityEditNew.finish();
					finish();
					EditPatientActivity.IsPrevious = false;
					ActivityHome.activityHome.finish();
					Intent i = new Intent(getApplicationContext(),ActivityHome.class);
					startActivity(i);
				}else{
					finish();
					EditPatientActivity.IsPrevious = false;
					ActivityHome.activityHome.finish();
					Intent i = new Intent(getApplicationContext(),ActivityHome.class);
					startActivity(i);				
				}
			}
		});
		
		}catch(Exception e){
			e.toString();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Closes only this screen, without the flag reset and activity restarts that the add-new
		// button performs.
		finish();
		
	}

	/**
	 * Builds a binary-format workbook with a fixed layout: row 0 section header, rows 1 to 8 label
	 * and value pairs, row 9 blank, row 10 second header, row 11 column titles, and one row per
	 * prescription entry from row 12 on. Returns true only when the write to disk finishes without
	 * an exception. The context argument is not read here.
	 */
	public boolean saveExcelFile(Context context, String fileName) {

        // Creating Workbook instance
        Workbook wb = new HSSFWorkbook();
        final CellStyle cs = wb.createCellStyle();
       
        // cs styles section headers, cs1 detail rows, cs2 column titles, cs4 prescription rows.
        cs.setFillForegroundColor(IndexedColors.LIGHT_BLUE.getIndex());
        // Solid fill makes the light-blue foreground color cover the whole cell.
        cs.setFillPattern(CellStyle.SOLID_FOREGROUND);
        
        final CellStyle cs1 = wb.createCellStyle();
        cs1.setFillForegroundColor(IndexedColors.WHITE.getIndex());
        cs1.setFillPattern(CellStyle.FINE_DOTS);
        
        CellStyle cs2 = wb.createCellStyle();
        cs2.setFillForegroundColor(IndexedColors.VIOLET.getIndex());
        cs2.setFillPattern(CellStyle.FINE_DOTS);
     
     
        final CellStyle cs4 = wb.createCellStyle();
        cs4.setFillForegroundColor(IndexedColors.WHITE.getIndex());
        cs4.setFillPattern(CellStyle.SOLID_FOREGROUND);

        // Creating a new sheet
        Sheet sheet1 = null;

        try {
            // The workbook holds this single sheet; every row below is created on it.
            sheet1 = wb.createSheet("PriscriptionInfo");
        } catch (Exception e) {
            e.toString();
        }

        // Creating a new row in the sheet
        Row rowHeader1 = sheet1.createRow(0);
        // Cells 1 to 4 get empty text and the same style, so the header band spans all five
        // columns; each later row fills columns 0 to 4 for the same reason.
        Cell c = rowHeader1.createCell(0);
        c.setCellValue("Basic Detail:-");
        c.setCellStyle(cs);
        c = rowHeader1.createCell(1);
        c.setCellValue("");
        c.setCellStyle(cs);
        c = rowHeader1.createCell(2);
        c.setCellValue("");
        c.setCellStyle(cs);
        c = rowHeader1.createCell(3);
        c.setCellValue("");
        c.setCellStyle(cs);
        c = rowHeader1.createCell(4);
        c.setCellValue("");
        c.setCellStyle(cs);
        
        
        Row rowcount = sheet1.createRow(1);
        c = rowcount.createCell(0);
        c.setCellValue("Count :");
        c.setCellStyle(cs1);
        c = rowcount.createCell(1);
        // Visit count is written as text, e.g. "3", not as a numeric cell.
        c.setCellValue(String.valueOf(visitcount));
        c.setCellStyle(cs1);
        c = rowcount.createCell(2);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = rowcount.createCell(3);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = rowcount.createCell(4);
        c.setCellValue("");
        c.setCellStyle(cs1);
        
        Row rowname = sheet1.createRow(2);
        c = rowname.createCell(0);
        c.setCellValue("Name :");
        c.setCellStyle(cs1);
        c = rowname.createCell(1);
        c.setCellValue(patient.getNAME());
        c.setCellStyle(cs1);
        c = rowname.createCell(2);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = rowname.createCell(3);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = rowname.createCell(4);
        c.setCellValue("");
        c.setCellStyle(cs1);
        
        Row rowage = sheet1.createRow(3);
        c = rowage.createCell(0);
        c.setCellValue("Age :");
        c.setCellStyle(cs1);
        c = rowage.createCell(1);
        // Unlike the screen, a zero age is written here as "0", and a zero weight below as "0.0".
        c.setCellValue(String.valueOf(patient.getAGE()));
        c.setCellStyle(cs1);
        c = rowage.createCell(2);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = rowage.createCell(3);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = rowage.createCell(4);
        c.setCellValue("");
        c.setCellStyle(cs1);
        
        Row rowsex = sheet1.createRow(4);
        c = rowsex.createCell(0);
        c.setCellValue("Sex :");
        c.setCellStyle(cs1);
        c = rowsex.createCell(1);
        c.setCellValue(patient.getSEX());
        c.setCellStyle(cs1);
        c = rowsex.createCell(2);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = rowsex.createCell(3);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = rowsex.createCell(4);
        c.setCellValue("");
        c.setCellStyle(cs1);
        
        Row rowweight = sheet1.createRow(5);
        c = rowweight.createCell(0);
        c.setCellValue("Weight :");
        c.setCellStyle(cs1);
        c = rowweight.createCell(1);
        c.setCellValue(String.valueOf(patient.getWEIGHT()));
        c.setCellStyle(cs1);
        c = rowweight.createCell(2);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = rowweight.createCell(3);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = rowweight.createCell(4);
        c.setCellValue("");
        c.setCellStyle(cs1);
        
        Row rowadd = sheet1.createRow(6);
        c = rowadd.createCell(0);
        c.setCellValue("Address :");
        c.setCellStyle(cs1);
        c = rowadd.createCell(1);
        c.setCellValue(patient.getADDRESS());
        c.setCellStyle(cs1);
        c = rowadd.createCell(2);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = rowadd.createCell(3);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = rowadd.createCell(4);
        c.setCellValue("");
        c.setCellStyle(cs1);
        
        Row rowmob = sheet1.createRow(7);
        c = rowmob.createCell(0);
        c.setCellValue("Mobile No :");
        c.setCellStyle(cs1);
        c = rowmob.createCell(1);
        c.setCellValue(patient.getMOBNO());
        c.setCellStyle(cs1);
        c = rowmob.createCell(2);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = rowmob.createCell(3);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = rowmob.createCell(4);
        c.setCellValue("");
        c.setCellStyle(cs1);
        
        Row rowdate = sheet1.createRow(8);
        c = rowdate.createCell(0);
        c.setCellValue("Date :");
        c.setCellStyle(cs1);
        c = rowdate.createCell(1);
        // Uses the todaysDate computed in onCreate, so the sheet date matches the screen even if
        // the export happens later.
        c.setCellValue(todaysDate);
        c.setCellStyle(cs1);
        c = rowdate.createCell(2);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = rowdate.createCell(3);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = rowdate.createCell(4);
        c.setCellValue("");
        c.setCellStyle(cs1);
        
        
        // Spacer row between the patient details and the prescription section.
        Row empty = sheet1.createRow(9);
        c = empty.createCell(0);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = empty.createCell(1);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = empty.createCell(2);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = empty.createCell(3);
        c.setCellValue("");
        c.setCellStyle(cs1);
        c = empty.createCell(4);
        c.setCellValue("");
        c.setCellStyle(cs1);
        
       
        Row rowHeader2 = sheet1.createRow(10);
        c = rowHeader2.createCell(0);
        c.setCellValue("Priscription Info:-");
        c.setCellStyle(cs);
        c = rowHeader2.createCell(1);
        c.setCellValue("");
        c.setCellStyle(cs);
        c = rowHeader2.createCell(2);
        c.setCellValue("");
        c.setCellStyle(cs);
        c = rowHeader2.createCell(3);
        c.setCellValue("");
        c.setCellStyle(cs);
        c = rowHeader2.createCell(4);
        c.setCellValue("");
        c.setCellStyle(cs);
        
       
        // Creating a new row in the sheet
        Row row = sheet1.createRow(11);
        c = row.createCell(0);
        // Sheet column order is name, morning, afternoon, evening, time, which differs from the
        // on-screen row order of name, time, morning, afternoon, evening.
        c.setCellValue("Priscription");
        c.setCellStyle(cs2);
        c = row.createCell(1);
        c.setCellValue("Morning");
        c.setCellStyle(cs2);
        c = row.createCell(2);
        c.setCellValue("Afternoon");
        c.setCellStyle(cs2);
        c = row.createCell(3);
        c.setCellValue("Evening");
        c.setCellStyle(cs2);
        c = row.createCell(4);
        c.setCellValue("Time");
        c.setCellStyle(cs2);

        // Settings width for column
        sheet1.setColumnWidth(0, 3000);
        sheet1.setColumnWidth(1, 3000);
        sheet1.setColumnWidth(2, 3000);
        sheet1.setColumnWidth(3, 3000);
        // Widths are in 1/256 of a character: 3000 gives about 11.7 characters and the time
        // column's 4500 about 17.6.
        sheet1.setColumnWidth(4, 4500);

        // Data rows start right below the header row
        count = 12;
        // count grows only after all five cells of an entry are set, so if one entry throws, the
        // next entry is written at the same row index; with three entries where the second fails,
        // data goes to rows 12 and 13.
        for (int k = 0; k < AddPriscriptionRow.summaryDetail.size(); k++) {
			try {
				
				patientPriscription = new PatientPriscription();
				patientPriscription = AddPriscriptionRow.summaryDetail.get(k);
				
				Row rowData = sheet1.createRow(count);

				c = rowData.createCell(0);
		        c.setCellValue(patientPriscription.getPNAME());
		        c.setCellStyle(cs4);
		        c = rowData.createCell(1);
		        c.setCellValue(patientPriscription.getMOR());
		        c.setCellStyle(cs4);
		        c = rowData.createCell(2);
		        c.setCellValue(patientPriscription.getAFT());
		        c.setCellStyle(cs4);
		        c = rowData.createCell(3);
		        c.setCellValue(patientPriscription.getEVE());
		        c.setCellStyle(cs4);
		        c = rowData.createCell(4);
		        c.setCellValue(patientPriscription.getTIME());
		        c.setCellStyle(cs4);
		        
		        count ++;
			}catch(Exception e){
				e.toString();
			}
        }
        
        // mkdir creates only the last folder level, so the external storage root must already
        // exist.
        File direct = new File(DIR);
        if (!direct.exists()) {
        	direct.mkdir();
        }
        
        // Creating file
        File file1 = new File(direct, fileName);
        // A failed createNewFile is only logged; whether the export succeeds is decided by the
        // FileOutputStream attempt below.
        if (!file1.exists()) {
        	try {
        		file1.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("FileCreated", "filsesss");
			}
        }
        
        FileOutputStream os2 = null;
        boolean success = false;
       
        try {
        	// Opening the stream truncates any existing file of the same name before the workbook
        	// bytes are written.
        	os2 = new FileOutputStream(file1);
            wb.write(os2);
            Log.w("FileUtils", "Writing file" + file1);
            // success is set only after write returns, so any exception from opening or writing
            // leaves the result false.
            success = true;
        } catch (final Exception e) {
            Log.w("FileUtils", "Error writing " + file1, e);
        } finally {
            try {
            	// Closing happens whatever the write outcome; a close failure is ignored and does
            	// not change the returned value.
            	if (null != os2)
            	os2.close();
            } catch (final Exception ex) {
            }
        }
        
        return success;
    }

	/**
	 * Adapter form of the same row binding done in onCreate: it serves the given prescription list
	 * and fills the custom_summary_list layout per position. It writes the outer activity's
	 * patientPriscription and pos fields while binding, so those fields reflect the most recent
	 * getView call.
	 */
	public class CustomAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;
		List<PatientPriscription> sdetail;

		public CustomAdapter(Context context,
				List<PatientPriscription> hdetail) {
			this.context = context;
			this.sdetail = hdetail;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return sdetail.size();
		}

		@Override
		public Object getItem(int position) {
			return sdetail.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id, so ids only mean anything while the list order
			// stays unchanged.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row is reused as is and only inflated when none is offered; every field
			// is then reset below, so recycled rows show no stale text.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.custom_summary_list,
						null);
			}

			TableRow daterow = (TableRow) convertView.findViewById(R.id.daterow);
			TableRow titlebar = (TableRow) convertView.findViewById(R.id.titlebar);
			TextView txtname = (TextView) convertView.findViewById(R.id.txtpname);
			TextView txttime = (TextView) convertView.findViewById(R.id.txttime);
			TextView txtmor = (TextView) convertView.findViewById(R.id.txtmor);
			TextView txtaft = (TextView) convertView.findViewById(R.id.txtaft);
			TextView txteve = (TextView) convertView.findViewById(R.id.txteve);
			// As in onCreate, the date row and title bar are hidden so each list item shows only
			// its data cells.
			daterow.setVisibility(View.GONE);
			titlebar.setVisibility(View.GONE);

			patientPriscription = new PatientPriscription();
			patientPriscription = sdetail.get(position);
			// pos ends as the position bound last, which depends on the order the list asks for
			// rows, not on list order.
			pos = position;
			
			txtname.setText(String.valueOf(patientPriscription.getPNAME()));
			txttime.setText(String.valueOf(patientPriscription.getTIME()));
			txtmor.setText(String.valueOf(patientPriscription.getMOR()));
			txtaft.setText(String.valueOf(patientPriscription.getAFT()));
			txteve.setText(String.valueOf(patientPriscription.getEVE()));
			
			txtname.setTypeface(localTypeface);
			txtmor.setTypeface(localTypeface);
			txttime.setTypeface(localTypeface);
			txtaft.setTypeface(localTypeface);
			txteve.setTypeface(localTypeface);

			return convertView;
		}

	}
	
}
