/*
 * Shows the settings screen and carries out the actions behind some of its entries: clearing the
 * thumbnail cache, logging out, changing the passcode and opening the legal page. On Honeycomb and
 * later, a PreferencesFragment fills the screen under an up-enabled action bar. On older versions
 * the activity loads the preference XML itself, and only then do onResume and onPause wire the
 * click listeners, labels and cache-size task. onResume asks for the passcode once the session has
 * timed out, and onPause applies the photo-upload and Wi-Fi-only settings by starting or stopping
 * services.
 */
package com.torrinor.activities;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.torrinor.R;
import com.torrinor.application.CopyApplication;
import com.torrinor.cache.ThumbnailCache;
import com.torrinor.fragments.PreferencesFragment;
import com.torrinor.models.File;
import com.torrinor.models.Invite;
import com.torrinor.models.Part;
import com.torrinor.models.Revision;
import com.torrinor.models.Transfer;
import com.torrinor.menu.DataSync;
import com.torrinor.services.PhotoUploadService;
import com.torrinor.services.PushService;
import com.torrinor.services.transfers.TransferService;
import com.torrinor.tasks.Task;
import com.torrinor.util.CompatUtil;
import com.torrinor.util.FileUtil;
import com.torrinor.util.PreferenceHelper;
import com.torrinor.util.Util;

/**
 * The activity that displays the Preferences.
 * Handles the logic for logging out and deleting the cache.
 * 
 */
@SuppressWarnings("deprecation")
public class PreferencesActivity extends PreferenceActivity implements OnPreferenceClickListener {

	/**
	 * Thumbnail cache.
	 */
	ThumbnailCache mThumbnailCache;
	
	/**
	 * Asynchronous task that computes the cache size.
	 */
	CacheSizeTask mSizeTask;
	
	/**
	 * Public flag initialised to false; nothing in this class reads or changes it.
	 */
	public boolean photoCopySyncOnExit = false;
	
	public PreferencesActivity() {
		super();
		// The cache is fetched once, at construction, and is emptied later by logout.
		mThumbnailCache = CopyApplication.getThumbnailCache();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Below API 11 the theme is set before super.onCreate, because a theme must be in place
		// before any views are inflated.
		if (android.os.Build.VERSION.SDK_INT < 11) {
			setTheme(R.style.PreferencesTheme);
		}
		super.onCreate(savedInstanceState);
		// On Honeycomb and later the activity adds no preferences of its own, so the
		// findPreference wiring in onResume and onPause runs only in the else branch.
		if (CompatUtil.isHoneyComb()) {
			setContentView(R.layout.screen_preferences);
			setupFragment();
			setupActionBar();
		} else {
			addPreferencesFromResource(R.xml.preferences);
		}
	}
	
	/**
	 * The method is used in order to setup and display properly the actionbar for devices on or above the Honeycomb version(3.x).
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (PreferenceHelper.wantsPasscode()) {
			// When DataSync.checkTimeout reports false, PasscodeActivity is launched with the
			// AUTHENTICATE action on top of this screen.
			if (DataSync.checkTimeout() == false) {
				Log.d("Session", "PreferencesActivitySESSION VALID " + DataSync.checkTimeout());
				Intent i = new Intent(this, PasscodeActivity.class);
				i.setAction("AUTHENTICATE");
				this.startActivity(i);
			}
		}
		
		if(!CompatUtil.isHoneyComb()){
			setupPasscodePref();
			
			// Enable onclick events for preferences
			this.findPreference("account_name").setTitle("Logged in as '" + PreferenceHelper.GetUserLogin()+"'");
			try {
				this.findPreference("version").setSummary(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				// If the package info lookup fails, a fixed placeholder version string is shown
				// instead.
				this.findPreference("version").setSummary("0.0.000");
				e.printStackTrace();
			}
			this.findPreference("legal").setOnPreferenceClickListener(this);
			this.findPreference("logout").setOnPreferenceClickListener(this);
			this.findPreference("clear_cache").setOnPreferenceClickListener(this);
			this.findPreference("change_passcode").setOnPreferenceClickListener(this);
			
			// Determine the size of the cache and display it 
			if (FileUtil.isExternalStorageReadable()) {
				// The task receives the clear_cache preference so it can write the computed size
				// into that entry's summary.
				mSizeTask = new CacheSizeTask(this, this.findPreference("clear_cache"));
				mSizeTask.execute();
			} else {
				this.findPreference("clear_cache").setSummary("External storage not mounted");
			}
		}
		
	}
	
	private void setupPasscodePref() {
		
		Preference passcodePref = findPreference("passcode_checkbox");
		
		// The null check lets the same code run when the preference XML has no passcode checkbox.
		if(passcodePref!=null){
			((CheckBoxPreference)passcodePref).setChecked(PreferenceHelper.wantsPasscode());
			passcodePref.setOnPreferenceChangeListener(new PasscodePrefChangeListener(this));
		}
		
	}

	protected void onPause() {
		super.onPause();
		// Leaving the screen cancels any running size computation, so it cannot update a
		// preference after the activity is paused.
		DataSync.refresh();
		if (mSizeTask != null) {
			mSizeTask.cancel(true);
		}
		if(!CompatUtil.isHoneyComb()){
			this.findPreference("legal").setOnPreferenceClickListener(null);
			this.findPreference("logout").setOnPreferenceClickListener(null);
			this.findPreference("clear_cache").setOnPreferenceClickListener(null);
		}
		// Applies the photo-upload setting on every pause: the service is started when it is
		// wanted and not yet running, and stopped when it is not wanted but running.
		if (PreferenceHelper.wantsPhotoCopy()) {
			if (!Util.isServiceRunning(PhotoUploadService.class)) {
				Intent serviceIntent = new Intent(this, PhotoUploadService.class);
				startService(serviceIntent);
			}
		}
		else {
			if (Util.isServiceRunning(PhotoUploadService.class)) {
				Intent serviceIntent = new Intent(this, PhotoUploadService.class);
				stopService(serviceIntent);
			}
		}
		// With Wi-Fi-only sync selected, TransferService is started with the PHOTOCOPY extra set
		// to true.
		if (PreferenceHelper.wantsSyncOverWifiOnly()) {
			final Intent intent = new Intent(this, TransferService.class);
			intent.putExtra("com.torrinor.intent.transfers.extra.PHOTOCOPY", true);
			startService(intent);
		}
			
	}
	
	/**
	 * The method triggered when an item on the actionbar is selected.
	 * Selecting home returns to the main activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home goes back to MainActivity2 with CLEAR_TOP, so the existing instance is reused and
		// the activities above it are removed; this screen then finishes.
		if(item.getItemId() == android.R.id.home){
			final Intent intent = new Intent(this, MainActivity2.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	public boolean onPreferenceClick(Preference preference) {
		// Only the change_passcode branch reports the click as handled; every other key returns
		// false.
		boolean result = false;
		
		if (preference.getKey().equals("clear_cache")) {
			if (!FileUtil.isExternalStorageReadable()) {
				Toast.makeText(this.getApplicationContext(), "Cannot determine cache size", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this.getApplicationContext(), "Clearing thumbnail cache...", Toast.LENGTH_SHORT).show();
				// The clearing runs in a Task, with ClearCacheSuccess receiving the preference so
				// its summary can be refreshed afterwards.
				Task cacheTask = new Task(this.getApplicationContext(), 
						new ClearCacheRunner(this, this.getApplicationContext()), 
						new ClearCacheSuccess(this, preference),
						new ClearCacheFailure(this));
				cacheTask.execute();
			}
		}
		else if (preference.getKey().equals("legal")) {
			Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.vendor.example/about/"));
			this.startActivity(myIntent);				
		}
		else if (preference.getKey().equals("logout")) {
			logout();
		}
		else if (preference.getKey().equals("change_passcode")) {
			// The action string tells PasscodeActivity which flow to run, here a passcode change
			// rather than AUTHENTICATE.
			startPasscodeActivity("CHANGE_PASSCODE");
			result = true;
		}
		
		return result;
	}
	
	public void startPasscodeActivity(String action) {
		Intent i = new Intent(this, PasscodeActivity.class);
		i.setAction(action);
		this.startActivity(i);
	}

	@TargetApi(11)
	private void setupFragment(){
		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The fragment replaces android.R.id.content, so it takes the place of the
		// screen_preferences layout set just before.
		ft.replace(android.R.id.content, new PreferencesFragment());
		ft.commit();
	}
	
	/**
	 * The steps run in order: stop background work and services, empty the thumbnail cache and
	 * login info, delete every row of the five content tables, then start the login flow and
	 * finish.
	 */
	public void logout() {
		Log.w("PreferencesActivity", "Logging out of " + PreferenceHelper.GetUserLogin());
		if (mSizeTask != null) {
			mSizeTask.cancel(true);
		}
		
		stopService(new Intent(this, PushService.class));
		stopService(new Intent(this, PhotoUploadService.class));
		
		mThumbnailCache.empty();
		PreferenceHelper.ClearLoginInfo();
		this.getContentResolver().delete(File.CONTENT_URI, null, null);
		this.getContentResolver().delete(Revision.CONTENT_URI, null, null);
		this.getContentResolver().delete(Part.CONTENT_URI, null, null);
		this.getContentResolver().delete(Transfer.CONTENT_URI, null, null);
		this.getContentResolver().delete(Invite.CONTENT_URI, null, null);
		
		// Start the login activity
		Intent loginIntent = new Intent(this, MainActivity.class);
		// MainActivity receives MainActivity2 as the class to continue to, together with this
		// activity's intent.
		loginIntent.putExtra("class", MainActivity2.class);
		loginIntent.putExtra("intent", this.getIntent());
		
		// Finish this activity and report the logout as the result
		Intent returnIntent = new Intent();
		returnIntent.putExtra("logout", true);
		
		// When the activity is embedded in a parent, the logout result is set on the parent
		// instead, so that the caller receives it.
		if (this.getParent() == null) {
			this.setResult(RESULT_OK, returnIntent);
		} else {				
			this.getParent().setResult(RESULT_OK, returnIntent);
		}
		
		this.startActivity(loginIntent);
		finish();
		
	}

}
