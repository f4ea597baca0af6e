package com.velvalio.patient.pro.tabview;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;
import com.velvalio.patient.pro.R;
import com.velvalio.patient.pro.database.DatabaseHandler;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Backup tab: one button that copies the database file into a Backup folder under the external
 * storage root, replacing the copy made before. There is no restore.
 */
public class BackupFragment extends SherlockFragment {
	Context context;
	Activity activity;
	Button btbackup;
	Typeface localTypeface;
	/**
	 * A Backup folder directly under the external storage root, beside ShowSummary's ExcelSheet.
	 */
	String DIR = Environment.getExternalStorageDirectory() + "/Backup/";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.backup, container, false);

		context = getSherlockActivity();
		activity = (Activity) context;
		localTypeface = Typeface.createFromAsset(context.getAssets(),
				"ProximaNova-Reg.ttf");
		btbackup = (Button) rootView.findViewById(R.id.btbackup);
		btbackup.setTypeface(localTypeface);

		btbackup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (backupDatabase()) {
					Crouton.makeText(activity, "Backup Created", Style.CONFIRM).show();
				} else {
					Crouton.makeText(activity, "Backup not created", Style.ALERT).show();
				}
			}
		});
		return rootView;
	}

	/**
	 * Copies the database file to DIR under its own name. Returns false when the folder cannot
	 * be made or the copy fails.
	 */
	private boolean backupDatabase() {
		// Opening the database creates the file if no screen has yet. The checkpoint moves changes
		// still held in a write-ahead log into the file itself, so the copy holds them.
		DatabaseHandler db = new DatabaseHandler(activity);
		try {
			Cursor cursor = db.getWritableDatabase().rawQuery("PRAGMA wal_checkpoint(FULL)", null);
			cursor.moveToFirst();
			cursor.close();
		} catch (Exception e) {
			Log.w("Backup", "Checkpoint failed", e);
		} finally {
			db.close();
		}

		File source = activity.getDatabasePath(DatabaseHandler.DATABASE_NAME);
		File direct = new File(DIR);
		if (!direct.exists() && !direct.mkdirs()) {
			return false;
		}

		try (InputStream in = new FileInputStream(source);
				OutputStream out = new FileOutputStream(new File(direct, source.getName()))) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			return true;
		} catch (IOException e) {
			Log.w("Backup", "Error copying " + source, e);
			return false;
		}
	}
}
