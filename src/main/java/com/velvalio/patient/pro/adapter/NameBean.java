package com.velvalio.patient.pro.adapter;

/**
 * One report name in the select-report dialog and whether its row is ticked. NamesAdapter sets
 * the flag; the Done buttons read it.
 */
public class NameBean {
	String name;
	boolean selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
