package com.torrinor.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.torrinor.R;
import com.torrinor.fragments.ShareDetailFragment;

/**
 * The activity that displays a fragment that shows the details of a share.
 * 
 *
 */
public class ShareDetailActivity extends BaseActivity {
	/**
	 * Callback that is called when the ShareDetailActivity is created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_share_detail);
		
		final String path = getIntent().getStringExtra("path");
		FragmentManager manager = getSupportFragmentManager();
		
		Fragment shareFrag = manager.findFragmentByTag("manage_share");

		if (shareFrag == null) {
			shareFrag = ShareDetailFragment.create(path);
			manager.beginTransaction()
			       .add(R.id.content, shareFrag, "manage_share")
			       .commit();
		}
	}
	
	/**
	 * Gets the tag of this activity.
	 * 
	 * @return The tag of the activity.
	 */
	@Override
	public String getTag() {
		return "ShareDetailActivity";
	}
}
