/*
 * Shows one patient's stored reports as a scrolling list and lets the user enlarge a report's
 * photo or delete a report. onCreateView picks the patient id: EditPatientActivity.prevPatientid
 * when EditPatientActivity.IsPrevious is set, otherwise ActivityHome.pid. It loads that patient's
 * reports through DatabaseHandler into rdetail and binds them to CustomAdapterReport. Each row's
 * photo is downsampled by decodeFile and turned upright by rotateImage from its EXIF orientation.
 * Rows read the fragment's shared rdetail, db, pos and patientReport fields, so a delete replaces
 * rdetail and the adapter together.
 */
package com.velvalio.patient.pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.velvalio.patient.pro.database.DatabaseHandler;
import com.velvalio.patient.pro.database.PatientReport;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class PastReport extends SherlockFragment{

	DatabaseHandler db;
	List<PatientReport> rdetail;
	PatientReport patientReport;
	static int displayHeight, displayWidth;
	Context context;
	Activity activity;
	TextView txttitle;
	Typeface sansTypeface,localTypeface;
	ListView prevreportlist;
	/**
	 * pos holds the position of the row last bound or clicked; each listener resets it from its
	 * own captured position before use, so later getView calls cannot make it act on another row.
	 */
	int pos=0;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Any failure while building the view is swallowed and the method returns null instead of
		// the inflated layout.
		try{
			View view=inflater.inflate(R.layout.past_report, container, false);
			
			context=getSherlockActivity();
			activity=(Activity)context;
			
			Display localDisplay=activity.getWindowManager().getDefaultDisplay();
			displayWidth=localDisplay.getWidth();
			displayHeight=localDisplay.getHeight();
			
			localTypeface=Typeface.createFromAsset(context.getAssets(), "ProximaNova-Reg.ttf");
	
			sansTypeface=Typeface.createFromAsset(context.getAssets(), "sansfb.ttf");
			txttitle=(TextView)view.findViewById(R.id.txttitle);
			txttitle.setTypeface(localTypeface);
			db=new DatabaseHandler(activity);
			// The delete handler repeats this same branch; both must choose the same patient, or
			// the refreshed list would show another patient's reports.
			if(EditPatientActivity.IsPrevious){
				rdetail=db.getParticularReport(EditPatientActivity.prevPatientid);
			}else{
				rdetail=db.getParticularReport(ActivityHome.pid);
			}

			prevreportlist=(ListView)view.findViewById(R.id.prevreportlist);
			prevreportlist.setAdapter(new CustomAdapterReport(context, rdetail));
			
			return view;		
		}catch(Exception e){
			e.toString();
		}
		return null;
	}
	
	/**
	 * Carries the result of rotateImage's runnable back to its caller.
	 */
	Bitmap imgbitmap;
	private Bitmap rotateImage(final String picturePath){
		// runOnUiThread runs the action at once when called on the UI thread, as from getView or a
		// click handler, so imgbitmap is set before the return below; from another thread the
		// action would only be posted and the previous imgbitmap returned.
		activity.runOnUiThread(new Runnable() {  
			
			@Override
			public void run() {
				Bitmap b = decodeFile(new File(picturePath));
				try {
				    ExifInterface exif = new ExifInterface(picturePath);
				    int orientation = exif.getAttributeInt(
				            ExifInterface.TAG_ORIENTATION,
				            ExifInterface.ORIENTATION_NORMAL);

				    Matrix m = new Matrix();

				    // Each case rotates clockwise by the EXIF angle, and createBitmap with
				    // filtering builds a new bitmap through the matrix.
				    if ((orientation == ExifInterface.ORIENTATION_ROTATE_180)) { 
				    	m.postRotate(180);
				    	b = Bitmap.createBitmap(b, 0, 0, b.getWidth(),b.getHeight(), m, true);
				    } else if ((orientation == ExifInterface.ORIENTATION_ROTATE_90)) { 
				    	m.postRotate(90);
				    	b = Bitmap.createBitmap(b, 0, 0, b.getWidth(),b.getHeight(), m, true);
				    }else if ((orientation == ExifInterface.ORIENTATION_ROTATE_270)) { 
				    	m.postRotate(270);
				    	b = Bitmap.createBitmap(b, 0, 0, b.getWidth(),b.getHeight(), m, true);
				    }else{
				    	b = Bitmap.createBitmap(b, 0, 0, b.getWidth(),b.getHeight(), m, true);
				    }
				    
				} catch (Throwable t) {
				    t.printStackTrace();
				}
				imgbitmap=b;
			}
		});
		
		return imgbitmap;
	}
	
	public Bitmap decodeFile(File f) {
	    Bitmap b = null;
	    try {
	    	// Target edge in pixels; the sample size is chosen so neither side is halved below
	    	// this.
	    	final int IMAGE_MAX_SIZE = 340;
	        //Decode image size & Find the correct scale value. 
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        // The first pass reads only the dimensions into outWidth and outHeight without
	        // allocating pixels; the stream is reopened for the second pass because the first one
	        // consumed it.
	        o.inJustDecodeBounds = true;
	        FileInputStream in = new FileInputStream(f);
	        BitmapFactory.decodeStream(in, null, o);
	        in.close();
	        
	        int scale = 1;
	        // Doubles the power-of-two sample size while both halved sides stay at least 340.
	        // Example: 2000x1500 gives scale 2 (1000, 750), then 4 (500, 375); at 4 the halved
	        // width 250 is under 340, so decoding yields about 500x375.
	        while (o.outWidth / scale / 2 >= IMAGE_MAX_SIZE &&
  o.outHeight / scale / 2 >= IMAGE_MAX_SIZE) {
  scale *= 2;
}

	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = scale;
	        in = new FileInputStream(f);
	        b = BitmapFactory.decodeStream(in, null, o2);
	        in.close();
	    	
	    } catch (FileNotFoundException e) {
	    	e.toString();
	    } catch (IOException e) {
	    	e.toString();
	    }
	    return b;
	}
	
/**
 * getCount and getItem use hdetail, the list passed in, while getView reads the outer rdetail;
 * they agree as long as rdetail and the adapter are replaced together.
 */
public class CustomAdapterReport extends BaseAdapter {
		
		Context context;  
		List<PatientReport> hdetail;  
	   
		 LayoutInflater inflater;  
		 public CustomAdapterReport(Context context, List<PatientReport> report) {
		     
		  this.context = context; 
		  this.hdetail = report;  
		  inflater = (LayoutInflater) this.context
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  
		 }  
		  
		 @Override
		 public int getCount() {
		  return hdetail.size();
		 }

		 @Override
		 public Object getItem(int position) {
		  return hdetail.get(position);
		 }  

		 @Override
		 public long getItemId(int position) {
		  return position;
		 } 
		 
		 @Override  
		 public View getView(final int position, View convertView, ViewGroup parent) {
		  View v = convertView;
		  try{
			  if (v == null) {
				  // Recycled rows come back as convertView and are only refilled, not inflated
				  // again.
				  v = inflater.inflate(R.layout.custom_report_list, null);
			  }  
	   	   
			  final TextView txtname = (TextView)v.findViewById(R.id.txtrname);
			   
			  final ImageView imgreport = (ImageView)v.findViewById(R.id.imgreport);
			  
			  final TextView txtrnote = (TextView)v.findViewById(R.id.txtrnote);
			  
			  final TextView txtrdate = (TextView)v.findViewById(R.id.txtrdate);
			  
			  final ImageView delete = (ImageView)v.findViewById(R.id.delete);
				  
			  txtname.setTypeface(localTypeface);
			  txtrnote.setTypeface(localTypeface);
			  txtrdate.setTypeface(localTypeface);
			 
			  patientReport = new PatientReport();
			  patientReport=rdetail.get(position);
			  pos=position;
				txtname.setText(String.valueOf(patientReport.getRNAME()));
				txtrnote.setText(String.valueOf(patientReport.getRNOTE()));
				txtrdate.setText(String.valueOf(patientReport.getRDATE()));
				
				String photoPath = patientReport.getIMAGE();
				
				if(photoPath!=null){
				decodeFile(new File(photoPath));
				
				// rotateImage decodes the file again, downsampled, and applies the EXIF rotation.
				Bitmap temp=rotateImage(photoPath);
				imgreport.setImageBitmap(temp);
				}
				
				imgreport.setOnClickListener(new View.OnClickListener() {
					 
					@Override
					public void onClick(View v) {
					
						// Uses the captured position rather than the shared pos, because pos
						// changes every time another row is bound.
						pos=position;
						patientReport=rdetail.get(pos);
						
						String photoPath = patientReport.getIMAGE();
						if(photoPath!=null){
							
							Bitmap imgbitlarge=rotateImage(photoPath);
							
							// A new full-screen dialog with a zoomable image is built on every
							// tap.
							final Dialog dialog=new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				      	 	 
				      	 	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				      	 	dialog.setContentView(R.layout.image_zoomdialog);
				      	 	
				      	 	TouchImageView imageview=(TouchImageView)dialog.findViewById(R.id.zoomImage);
				      	 	imageview.setImageBitmap(imgbitlarge);
				      	 	dialog.show();
				      	 }else{
				      		// With no stored path there is nothing to enlarge, so a Crouton alert
				      		// is shown instead.
				      		Crouton.makeText(activity, "Image not available" , Style.ALERT).show();
				      	 }
						
						
					}
				}); 
				
				delete.setOnClickListener(new View.OnClickListener() {

					@Override
					
					public void onClick(View arg0) {

						pos=position;
						patientReport=rdetail.get(pos);
						
						// Only the id is copied into a fresh PatientReport, so DeletePatientReport
						// receives just the key.
						int id=patientReport.getID();
						
						patientReport = new PatientReport();
						patientReport.setID(id);
						  
						db.DeletePatientReport(patientReport);
						
						// reload the same patient's reports that the list was built from
						if(EditPatientActivity.IsPrevious){
							rdetail=db.getParticularReport(EditPatientActivity.prevPatientid);
						}else{
							rdetail=db.getParticularReport(ActivityHome.pid);
						}
						
						// Setting a new adapter makes the list redraw from the reloaded rdetail.
						prevreportlist.setAdapter(new CustomAdapterReport(context,rdetail));

					}
				});
		  }catch(Exception e){
			  // A row that fails to build is returned to the ListView as null.
			  e.toString();
			  v = null;
		  }
		  
		  return v;
		  
		 }
	}
}
