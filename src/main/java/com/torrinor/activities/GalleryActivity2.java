package com.torrinor.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.torrinor.R;
import com.torrinor.adapters.GalleryAdapter2;
import com.torrinor.models.File;

/**
 * Pages through the files of the folder that holds the start path (extra
 * "GalleryActivity.START_PATH"), one preview a page, and hands back the path last shown as
 * "com.torrinor.intent.ui.extra.SELECTED_PATH".
 */
public class GalleryActivity2 extends BaseActivity {
	private ViewPager mPager;
	private GalleryAdapter2 mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String startPath = getIntent().getStringExtra("GalleryActivity.START_PATH");
		Cursor files = getContentResolver().query(File.CONTENT_URI, null,
				File.TYPE + "=2 AND " + File.PARENT_ID + "=(SELECT " + File.PARENT_ID + " FROM " + File.TABLE_NAME
						+ " WHERE " + File.PATH + "=?)", new String[] { startPath }, File.NAME);
		mPager = new ViewPager(this);
		mPager.setId(R.id.content_frame);
		mAdapter = new GalleryAdapter2(getSupportFragmentManager(), files);
		mPager.setAdapter(mAdapter);
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (mAdapter.getPath(i).equals(startPath)) {
				mPager.setCurrentItem(i, false);
			}
		}
		setContentView(mPager);
	}

	@Override
	public void finish() {
		if (mAdapter != null && mAdapter.getCount() > 0) {
			setResult(RESULT_OK, new Intent().putExtra("com.torrinor.intent.ui.extra.SELECTED_PATH",
					mAdapter.getPath(mPager.getCurrentItem())));
		}
		super.finish();
	}
}
