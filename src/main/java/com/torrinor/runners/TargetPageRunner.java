package com.torrinor.runners;

import android.content.Context;

import com.torrinor.database.FileDatabase;

/**
 * Makes sure the folder that pages are loaded into (getPath) has its row, so that the rows of the
 * pages are filed under it.
 */
public abstract class TargetPageRunner extends Runner {
	public TargetPageRunner(Context context) {
		super(context);
	}

	protected abstract String getPath();

	@Override
	public void RunInternal() throws Exception {
		FileDatabase db = new FileDatabase(mContext.get());
		if (db.FindFileByPath(getPath()).mId == 0)
			db.AddFilePath(getPath());
	}
}
