/*
 * Builds the settings screen from R.xml.preferences and wires up its entries. It shows the
 * signed-in login and the app version, and starts CacheSizeTask for the clear_cache entry only
 * while external storage is readable. Passcode, logout, cache-clearing, legal and change-passcode
 * clicks are sent to the hosting PreferencesActivity, to a Task or to an intent. The cache-size
 * task is cancelled on pause and before logout, and onResume resyncs the passcode checkbox from
 * stored state.
 */
package com.torrinor.fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.torrinor.R;
import com.torrinor.activities.CacheSizeTask;
import com.torrinor.activities.ClearCacheRunner;
import com.torrinor.activities.PreferencesActivity;
import com.torrinor.application.CopyApplication;
import com.torrinor.cache.ThumbnailCache;
import com.torrinor.tasks.Task;
import com.torrinor.util.FileUtil;
import com.torrinor.util.PreferenceHelper;

/**
 * PreferenceFragment exists only from API 11, hence the Honeycomb target.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PreferencesFragment extends PreferenceFragment
{
	ThumbnailCache mThumbnailCache;
	CacheSizeTask mCacheSizeTask;

	public PreferencesFragment()
	{
		// The cache is obtained in the constructor, before onCreate runs.
		mThumbnailCache = CopyApplication.getThumbnailCache();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		Preference root = findPreference("account_name");
		root.setTitle("Logged in as '" + PreferenceHelper.GetUserLogin() + "'");

		try {
			Preference p = findPreference("version");
			// Uses the versionName of the installed package; if the lookup fails, a fixed
			// placeholder summary is shown instead.
			p.setSummary(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			findPreference("version").setSummary("0.0.000");
			e.printStackTrace();
		}

		if (FileUtil.isExternalStorageReadable())
		{
			// Runs only when storage is readable; it is cancelled in onPause and before logout.
			mCacheSizeTask = new CacheSizeTask(this, findPreference("clear_cache"));
			mCacheSizeTask.execute();
		}
		else
		{
			findPreference("clear_cache").setSummary("External storage not mounted");
		}

		Preference updateCheck = findPreference("update_check");

		if (updateCheck != null)
		{

			updateCheck.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue)
				{
					// Accepts every change as given.
					return true;
				}
			});
		}

		Preference passcode = findPreference("passcode_checkbox");
		if (passcode != null)
		{
			passcode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{
				@Override
				public boolean onPreferenceChange(Preference preference, Object value)
				{
					boolean checked = ((Boolean)value);
					if (checked)
					{
						((PreferencesActivity)getActivity()).startPasscodeActivity("CREATE_PASSCODE");
					}
					else
					{
						((PreferencesActivity)getActivity()).startPasscodeActivity("CLEAR_PASSCODE");
					}
					// Returning checked means a switch on is saved at once, while a switch off is
					// refused here and the box stays checked; onResume then sets it from
					// PreferenceHelper.wantsPasscode().
					return checked;
				}
			});
		}
	}

	@Override
	public void onPause()
	{
		if (mCacheSizeTask != null)
			mCacheSizeTask.cancel(true);
		super.onPause();
	}

	@Override
	public void onResume()
	{
		CheckBoxPreference cb = (CheckBoxPreference)findPreference("passcode_checkbox");
		// Resyncs the box with the stored setting, for example after returning from the passcode
		// screen.
		cb.setChecked(PreferenceHelper.wantsPasscode());
		super.onResume();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
	{
		// Only the keys handled below return true; any other click reports false.
		boolean ret = false;
		if (preference.getKey().equals("logout"))
		{
			if (mCacheSizeTask != null)
				mCacheSizeTask.cancel(true);
			((PreferencesActivity)getActivity()).logout();
			ret = true;
		}

		else if (preference.getKey().equals("clear_cache"))
		{
			// Without readable storage, only a toast is shown and no task runs.
			if (!FileUtil.isExternalStorageReadable())
				Toast.makeText(getActivity(), "Cannot determine cache size", Toast.LENGTH_SHORT).show();
			else
			{
				Toast.makeText(getActivity(), "Clearing thumbnail cache...", Toast.LENGTH_SHORT).show();

				ClearCacheRunner runnable = new ClearCacheRunner(this, getActivity());
				// Success and error are reported to ClearCacheTaskListener and
				// ClearCacheErrorListener.
				Task task = new Task(getActivity(), runnable, new ClearCacheTaskListener(this, preference), new ClearCacheErrorListener(this));
				task.execute();
			}

			ret = true;
		}

		else if (preference.getKey().equals("legal"))
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://www.filesync.example/about/"));
			startActivity(i);

			ret = true;
		}
		else if (preference.getKey().equals("change_passcode"))
		{
			((PreferencesActivity)getActivity()).startPasscodeActivity("CHANGE_PASSCODE");
			ret = true;
		}
		return ret;
	}
}
