package com.torrinor.activities;

import android.content.Context;

import com.torrinor.application.CopyApplication;
import com.torrinor.runners.Runner;

/**
 * Empties the thumbnail cache; its result (mObject) is the size left on disk. The settings screen
 * that starts it passes itself as the owner.
 */
public class ClearCacheRunner extends Runner {
	public ClearCacheRunner(Object owner, Context context) {
		super(context);
	}

	@Override
	public void RunInternal() throws Exception {
		CopyApplication.getThumbnailCache().empty();
		mObject = CopyApplication.getThumbnailCache().sizeOnDisk();
	}
}
