/*
 * The pictures and videos PhotoCopyService has still to upload, kept in their own preferences file
 * as local path -> destination folder, so they outlive the process.
 */
package com.torrinor.photos;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

public class PhotoStore
{
	private final SharedPreferences prefs;

	public PhotoStore(Context context)
	{
		prefs = context.getSharedPreferences("photo_store", Context.MODE_PRIVATE);
	}

	public void add(PhotoEntry entry)
	{
		prefs.edit().putString(entry.getPath(), entry.getDirectory()).commit();
	}

	public void remove(PhotoEntry entry)
	{
		prefs.edit().remove(entry.getPath()).commit();
	}

	public boolean hasPending()
	{
		return !prefs.getAll().isEmpty();
	}

	public ArrayList<String> getDirectories()
	{
		ArrayList<String> dirs = new ArrayList<String>();
		for(Object dir : prefs.getAll().values())
		{
			if(!dirs.contains(dir))
				dirs.add((String) dir);
		}
		return dirs;
	}

	public ArrayList<PhotoEntry> getEntries(String directory)
	{
		ArrayList<PhotoEntry> entries = new ArrayList<PhotoEntry>();
		for(Map.Entry<String, ?> e : prefs.getAll().entrySet())
		{
			if(directory.equals(e.getValue()))
				entries.add(new PhotoEntry(e.getKey(), directory));
		}
		return entries;
	}
}
