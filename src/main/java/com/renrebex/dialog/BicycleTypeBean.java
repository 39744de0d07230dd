package com.renrebex.dialog;

import com.renrebex.bean.ValueBean;

import java.util.ArrayList;

/**
 * A bicycle type of the picker dialog, with its sub-types in children.
 */
public class BicycleTypeBean {
	private ArrayList<ValueBean> children;
	private boolean isselect;
	private String label;
	private String value;

	public ArrayList<ValueBean> getChildren() {
		return children;
	}

	public boolean getIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
