package com.torrinor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torrinor.R;
import com.torrinor.controllers.UIController;
import com.torrinor.interfaces.FragmentInstaller;

/**
 * The REST version's main screen: a drawer (files, shares, transfers, settings) beside the frame
 * whose fragments a UIController switches. A drawer choice runs once the drawer has closed.
 */
public class MainActivity2 extends BaseActivity implements FragmentInstaller, AdapterView.OnItemClickListener {
	private static final String[] DRAWER_ITEMS = { "Files", "Shares", "Transfers", "Settings" };

	private DrawerLayout mDrawer;
	private View mDrawerList;
	private Runnable mDrawerResult;
	private UIController mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDrawer = new DrawerLayout(this);
		FrameLayout content = new FrameLayout(this);
		content.setId(R.id.content_frame);
		mDrawer.addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ListView list = new ListView(this);
		list.setBackgroundColor(0xffffffff);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, DRAWER_ITEMS));
		list.setOnItemClickListener(this);
		int width = (int) (240 * getResources().getDisplayMetrics().density);
		mDrawer.addView(list, new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.START));
		mDrawerList = list;
		mDrawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerClosed(View drawerView) {
				runDrawerResult();
			}
		});
		setContentView(mDrawer);

		mController = new UIController(this);
		if (savedInstanceState == null) {
			mController.showBrowserImmediate("/");
		} else {
			mController.onRestoreInstanceState(savedInstanceState);
		}
		mController.onActivityCreated();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			mController.showBrowser("/");
			break;
		case 1:
			mController.showManageShares(false);
			break;
		case 2:
			mController.showTransfers();
			break;
		default:
			mController.showPreferences();
			break;
		}
	}

	public void toggleDrawer() {
		if (isDrawerOpen()) {
			closeDrawer();
		} else {
			mDrawer.openDrawer(mDrawerList);
		}
	}

	public boolean isDrawerOpen() {
		return mDrawer.isDrawerOpen(mDrawerList);
	}

	public void closeDrawer() {
		mDrawer.closeDrawer(mDrawerList);
	}

	/** Runs result once the drawer is closed: now if it is, else when it has closed. */
	public void closeDrawerWithResult(Runnable result) {
		mDrawerResult = result;
		if (isDrawerOpen()) {
			closeDrawer();
		} else {
			runDrawerResult();
		}
	}

	private void runDrawerResult() {
		Runnable result = mDrawerResult;
		mDrawerResult = null;
		if (result != null) {
			result.run();
		}
	}

	@Override
	public void onFragmentInstalled(Fragment fragment) {
		mController.onFragmentInstalled(fragment);
	}

	@Override
	public void onFragmentUninstalled(Fragment fragment) {
		mController.onFragmentuninstalled(fragment);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mController.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mController.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mController.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mController.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mController.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}
}
