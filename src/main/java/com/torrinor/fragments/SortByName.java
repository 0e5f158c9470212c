package com.torrinor.fragments;

import com.torrinor.models.Share;
import com.torrinor.util.FileUtil;

import java.util.Comparator;

/**
 * Orders shares by their folder's name, ignoring case.
 */
class SortByName implements Comparator<Share> {
	@Override
	public int compare(Share a, Share b) {
		return FileUtil.GetFileFromPath(a.getPath()).compareToIgnoreCase(FileUtil.GetFileFromPath(b.getPath()));
	}
}
