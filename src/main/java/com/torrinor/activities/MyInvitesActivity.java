package com.torrinor.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torrinor.fragments.MyInvitesFragment;

/**
 * The signed-in user's pending share invites, listed by one MyInvitesFragment.
 */
public class MyInvitesActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new MyInvitesFragment()).commit();
		}
	}
}
