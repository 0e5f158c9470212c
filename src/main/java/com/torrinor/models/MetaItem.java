package com.torrinor.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * One entry of an update_objects request: what to do with which object.
 */
public class MetaItem {
	@Expose
	private String action;
	@Expose
	private String object_type;
	@Expose
	private String path;
	@Expose
	private long size;
	@Expose
	private ArrayList<Part> parts;

	public void setAction(String action) {
		this.action = action;
	}

	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setParts(ArrayList<Part> parts) {
		this.parts = parts;
	}
}
