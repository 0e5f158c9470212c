package com.torrinor.prefs.sort;

/**
 * Sort preferences of a folder's list, kept as the order clause of the query that lists its files.
 */
public final class SortPrefs {

	private SortPrefs() {
	}

	/** By name, without case; with foldersFirst, folders and shares (type 1 and 2) before files (type 0). */
	public static String getDefault(boolean foldersFirst) {
		return foldersFirst ? "type DESC, name COLLATE NOCASE ASC" : "name COLLATE NOCASE ASC";
	}
}
