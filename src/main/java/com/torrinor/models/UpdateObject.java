package com.torrinor.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class UpdateObject {
	@Expose
	private ArrayList<MetaItem> meta;

	public UpdateObject(ArrayList<MetaItem> meta) {
		this.meta = meta;
	}

	public void setMeta(ArrayList<MetaItem> meta) {
		this.meta = meta;
	}
}
