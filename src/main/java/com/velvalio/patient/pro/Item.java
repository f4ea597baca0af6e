package com.velvalio.patient.pro;

import android.graphics.drawable.Drawable;

/**
 * One launchable app in the Application grid: its icon, its label and the package that
 * ApplicationFragment launches.
 */
public class Item {
	Drawable image;
	String title;
	String pname;

	public Item(Drawable image, String title, String pname) {
		this.image = image;
		this.title = title;
		this.pname = pname;
	}

	public Drawable getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getPname() {
		return pname;
	}
}
