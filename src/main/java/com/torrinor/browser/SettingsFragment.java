/*
 * Builds the settings screen from R.xml.preferences and, on each resume, fills it from live state:
 * account email, version, photo backup and sync flags, cache size and passcode timeout. Clicks
 * arrive in onPreferenceClick and value changes in onPreferenceChange, and each dispatches on the
 * preference key. Small classes in this package carry asynchronous work back into this fragment,
 * such as the cache-size and refresh callbacks, the sync-config tasks and the permission callback
 * that replays a photo backup change. Listeners are registered in onResume, so they are set again
 * each time the screen returns, and requestDirChooser sets a flag that the next onResume consumes.
 */
package com.torrinor.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;

import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.activities.CopyActivity;
import com.torrinor.activities.MainActivity;
import com.torrinor.activities.PasscodeActivity;
import com.torrinor.activities.PermissionCallback;
import com.torrinor.cache.ImageCache;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.copyswig.PhoneSyncConfig;
import com.torrinor.copyswig.YStringVector;
import com.torrinor.core.CopyApplication;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.dialogs.ConfirmationDialogBuilder;
import com.torrinor.dialogs.FolderChooserDialog;
import com.torrinor.dialogs.IntentChooserDialog;
import com.torrinor.dialogs.LocationSelectedListener;
import com.torrinor.dialogs.PasscodeTimeoutDialog;
import com.torrinor.dialogs.PhotoBackupLocationDialog;
import com.torrinor.dialogs.WebViewDialog;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.menu.DataSync;
import com.torrinor.menu.NetworkUtil;
import com.torrinor.photocopy.ItemState;
import com.torrinor.photocopy.PhotocopyDatabase;
import com.torrinor.photocopy.WatchedLocation;
import com.torrinor.services.PhotoBackupService;

import java.util.ArrayList;

/**
 * The fragment is its own click, change and location-selected listener; only the passcode checkbox
 * gets a separate PasscodeChangeListener.
 */
public class SettingsFragment extends PreferenceFragment implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, LocationSelectedListener {

    /**
     * Captured once when the instance is constructed, and used only for the raw disk cache size
     * shown in onResume.
     */
    private final ImageCache cacheManager = CopyApplication.getFileCache();

    /**
     * One-shot flag that requestDirChooser sets and onResume clears right before it shows the
     * folder chooser, so each request opens the dialog once.
     */
    private boolean showDirChooser = false;

    public SettingsFragment() {
        super();
    }

    /**
     * This takes effect only at the next onResume; calling it while the screen is already resumed
     * opens nothing until the screen resumes again.
     */
    public void requestDirChooser() {
        showDirChooser = true;
    }

    // Called to do initial creation of a fragment
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every key looked up in onResume without a null check must exist in this resource, or
        // findPreference returns null and the call throws NullPointerException.
        addPreferencesFromResource(R.xml.preferences);
    }

    // Called once the fragment is associated with its activity
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    // Called at the start of visible lifetime
    @Override
    public void onResume() {
        super.onResume();
        // The host must be a MainActivity, because the title is set through a cast right after the
        // screen is tracked.
        AnalyticsTracker.getInstance().trackScreen(this);

        ((MainActivity) getActivity()).setTitleText(getString(R.string.settings));

        // The checkbox is re-synced on every resume because PasscodeChangeListener never lets it
        // store a change itself.
        updatePasscodeCheckbox();

        // get the account name to display
        final Preference p = findPreference("account_name");
        // Only this branch registers the account row's click listener, so the email list dialog in
        // onPreferenceClick opens only for verified accounts.
        if (CopyApplication.isQualified()) {
            // The name stays empty when login info is missing or has no emails; otherwise the
            // first email is shown.
            String userName = "";
            if (CopyApplication.getLoginInfo() != null) {
                YStringVector emails = CopyApplication.getLoginInfo().getUserEmails();
                if (emails != null && emails.size() != 0) {
                    userName = emails.get(0);
                }
            }
            p.setTitle("Logged in as  '" + userName + "'");
            findPreference("account_name").setOnPreferenceClickListener(this);
        } else {
            p.setTitle("Your Account is not verified");
            p.setSummary("Check your email to confirm your Copy account.");
        }

        String versionName = getString(R.string.version_label) + " 4.0.05.0820";
        // Build info is appended for non-release builds only
        if (!"release".equals("release")) {
            versionName += " release(master)";
        }

        Preference pref = findPreference("version");
        pref.setTitle(versionName);

        // The config is read on the main thread here, while WifiOnlySyncTask and
        // ChargingOnlySyncTask write it on a background thread.
        PhoneSyncConfig cfg = CopyApplication.getApiSession().getSyncInstance().GetPhoneSyncConfig();

        CheckBoxPreference ckB = (CheckBoxPreference) findPreference("photocopy_checkbox");
        CheckBoxPreference wifiCkB = (CheckBoxPreference) findPreference("wifi_only_sync_checkbox");
        CheckBoxPreference chgCkB = (CheckBoxPreference) findPreference("charging_only_checkbox");

        // The photo backup flag comes from NetworkUtil, while the wifi-only and charging-only
        // flags come from the sync config.
        ckB.setChecked(NetworkUtil.isPhotoCopyEnabled());
        wifiCkB.setChecked(cfg.getWifiOnly());
        chgCkB.setChecked(cfg.getChargingOnly());

        // The upload location preference is not offered
        PreferenceCategory cat = (PreferenceCategory) findPreference("photocopy_category");
        Preference uploadPref = findPreference("photocopy_upload_location");
        // After the first removal, findPreference no longer finds the upload location row, so
        // later resumes skip this block.
        if (cat != null && uploadPref != null) {
            cat.removePreference(uploadPref);
        }

        // This starts an asynchronous size query, and ClearCacheCallback later writes the
        // formatted size into the clear_cache summary.
        updateCacheSize();

        findPreference("legal").setOnPreferenceClickListener(this);
        findPreference("logout").setOnPreferenceClickListener(this);
        findPreference("clear_cache").setOnPreferenceClickListener(this);
        findPreference("change_passcode").setOnPreferenceClickListener(this);
        findPreference("rate_app").setOnPreferenceClickListener(this);
        findPreference("crash").setOnPreferenceClickListener(this);
        findPreference("passcode_timeout").setOnPreferenceClickListener(this);
        findPreference("photocopy_dir_chooser").setOnPreferenceClickListener(this);

        // The timeout is in milliseconds; for example, formatTimeout turns 300000 into 5 minutes.
        long timeout = NetworkUtil.getPasscodeTimeout();
        findPreference("passcode_timeout").setSummary(formatTimeout(timeout));

        findPreference("version").setOnPreferenceClickListener(null);

        ListPreference photo_pref = (ListPreference) findPreference("photocopy_upload_pref");
        photo_pref.setOnPreferenceChangeListener(this);

        // The stored upload preference must be a decimal string, because parseInt throws on
        // anything else; 1 means photos only, and any other number means photos and videos.
        String selection = NetworkUtil.getPhotoCopyUploadPref();
        boolean photosOnly = Integer.parseInt(selection) == 1;
        photo_pref.setSummary(photosOnly ? getString(R.string.photos_only) : getString(R.string.photos_and_videos));
        photo_pref.setValue(selection);

        // This writes the raw disk cache size, and ClearCacheCallback writes the same summary, so
        // whichever runs last is what the user sees.
        if (CloudObjChecks.isExternalStorageAvailable()) {
            findPreference("clear_cache").setSummary("" + cacheManager.getDiskCacheSize());
        } else {
            findPreference("clear_cache").setSummary("External storage not mounted");
        }

        findPreference("photocopy_checkbox").setOnPreferenceChangeListener(this);
        findPreference("wifi_only_sync_checkbox").setOnPreferenceChangeListener(this);
        findPreference("charging_only_checkbox").setOnPreferenceChangeListener(this);

        if (showDirChooser) {
            showDirChooser = false;
            FolderChooserDialog dialog = new FolderChooserDialog();
            dialog.show(getFragmentManager(), "PhotoBackup Dir Chooser");
        }
    }

    /**
     * Package-visible so that RefreshCallback can call it after a clear; the size arrives through
     * ClearCacheCallback, not as a return value.
     */
    final void updateCacheSize() {
        CopyApplication.getApiSession().getThumbnailCacheSize(new ClearCacheCallback(this));
    }

    /**
     * Clearing is asynchronous; RefreshCallback then calls updateCacheSize so the summary reflects
     * the emptied cache.
     */
    private void clearCache() {
        CopyApplication.getApiSession().clearThumbnailCache(new RefreshCallback(this));
    }

    private void updatePasscodeCheckbox() {
        Preference passData =  findPreference("passcode_checkbox");
        if (passData != null) {
            ((CheckBoxPreference) passData).setChecked(NetworkUtil.isPasscodeEnabled());
            // A new listener object is attached on every resume and replaces the previous one.
            passData.setOnPreferenceChangeListener(new PasscodeChangeListener(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sync is stopped on pause only when a passcode is enabled and sync is active; otherwise
        // it keeps running.
        if (NetworkUtil.isPasscodeEnabled() && DataSync.isActive()) {
            DataSync.stop();
        }
    }

    // ----------------------------------------------
    // OnPreferenceClickListener implementation
    // ----------------------------------------------
    @Override
    public boolean onPreferenceClick(Preference preference) {

        // This flag is never set to true, so every branch that falls through returns false; only
        // change_passcode and rate_app return true early, which tells Android the click was
        // handled.
        boolean backToLogin = false;

        if (preference.getKey().equals("clear_cache")) {
            clearCache();
            AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_app_action,
                                                      R.string.action_clear_tn_cache);
        } else if (preference.getKey().equals("legal")) {
            WebViewDialog dialog = WebViewDialog.create("https://www.cloudbox.example/about/privacy?ios=1", getString(R.string.about_copy));
            dialog.show(getFragmentManager(), "privacy");
            AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_app_action,
                                                      R.string.action_view_legal);
        } else if (preference.getKey().equals("logout")) {
            // Logout happens only if the user confirms, and LogoutConfirmation does that work.
            ConfirmationDialog conf = ConfirmationDialog.create(
                    getString(R.string.sign_out_conf), getString(R.string.sign_out_conf_long));
            conf.setListener(new LogoutConfirmation(this));
            conf.show(getFragmentManager(), "confirm_logout");
        } else if (preference.getKey().equals("change_passcode")) {
            // The intent action tells the passcode screen which flow to run;
            // PasscodeChangeListener uses the same method with SET_PASSCODE and REMOVE_PASSCODE.
            openPasscodeActivity("CHANGE_PASSCODE");
            AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_account_action,
                                                      R.string.action_change_passcode);
            return true;
        } else if (preference.getKey().equals("rate_app")) {
            AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_account_action,
                                                      R.string.action_rate_app);
            // The store app link is tried first, and if no activity handles it,
            // ActivityNotFoundException falls back to the web link prefix with the same package
            // name; the fallback call is not itself caught.
            try {
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getActivity().getString(R.string.play_store_link_prefix) + "com.torrinor")));
            } catch (ActivityNotFoundException e) {
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getActivity().getString(R.string.play_store_web_link_prefix) + "com.torrinor")));
            }
            return true;
        } else if (preference.getKey().equals("account_name")) {
            AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_account_action,
                                                      R.string.action_view_emails);
            // get the account's emails
            YStringVector emails = CopyApplication.getLoginInfo().getUserEmails();
            String email = "";

            // Emails are joined with a newline between each pair and none at the end, so [a, b]
            // gives a\nb; with no emails, a toast is shown instead of a dialog.
            if (emails != null && emails.size() != 0) {
                for (int i = 0; i < emails.size(); i++) {
                    email += emails.get(i);

                    if (i != emails.size() - 1) {
                        email += "\n";
                    }
                }

                ConfirmationDialogBuilder builder = new ConfirmationDialogBuilder(getString(R.string.confirmedemails), email);
                ConfirmationDialog dialog = builder.setPositiveOnly(true).build();
                dialog.show(getFragmentManager(), "emails");
            } else {
                ToastUtils.showToastResource(R.string.couldnotgetconfirmedemails);
            }
        } else if (preference.getKey().equals("referral")) {
            IntentChooserDialog refDialog = IntentChooserDialog.newReferralInstance();
            refDialog.show(getFragmentManager(), "referral");
            AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_account_action,
                                                      R.string.action_send_referral);
        } else if (preference.getKey().equals("crash")) {
            // OK sends the report through SendReportClickListener, and Cancel goes to
            // DialogCancelListener.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Send Bug Report?")
                    .setMessage("Send us a report of a recent problem you've experienced with a short summary"
                            + " to help us improve Copy.")
                    .setPositiveButton("OK", new SendReportClickListener(this))
                    .setNegativeButton("Cancel", new DialogCancelListener(this))
                    .show();
        } else if (preference.getKey().equals("passcode_timeout")) {
            // The chosen label comes back through TimeoutSelectListener, which only updates this
            // row's summary.
            PasscodeTimeoutDialog dialog = PasscodeTimeoutDialog.newInstance();
            dialog.setListener(new TimeoutSelectListener(this));
            dialog.show(getFragmentManager(), "timeout");
        } else if (preference.getKey().equals("version")) {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.play_store_link_prefix) + "com.torrinor")));
        } else if (preference.getKey().equals("photocopy_upload_location")) {
            // This fragment is the dialog's listener, so the chosen location arrives in
            // onLocationSelected.
            PhotoBackupLocationDialog dialog = new PhotoBackupLocationDialog();
            dialog.setListener(this);
            dialog.show(getFragmentManager(), "PhotoBackup Location Dialog");
        } else if (preference.getKey().equals("photocopy_dir_chooser")) {
            // This is the same chooser that onResume shows after requestDirChooser and that
            // enabling photo backup opens.
            FolderChooserDialog dialog = new FolderChooserDialog();
            dialog.show(getFragmentManager(), "PhotoBackup Dir Chooser");
        }

        return backToLogin;
    }

    /**
     * Converts a millisecond timeout into a whole count and unit, truncating toward zero. For
     * example, 45000 gives 45 seconds, 90000 is 90 s and gives 1 minute (1.5 truncated) with the
     * plural s dropped, and 7200000 gives 2 hours, before title-casing.
     */
    private String formatTimeout(long timeout) {

        long seconds = timeout / 1000;
        int amt;
        String msg;

        // The upper bounds are inclusive: exactly 60 seconds shows as 60 seconds, and exactly 3600
        // as 60 minutes.
        if (seconds <= 60) {
            amt = 0;
            msg = "seconds";
        } else if (seconds > 60 && seconds <= 3600) {
            amt = 1;
            msg = "minutes";
        } else {
            amt = 2;
            msg = "hours";
        }

        // amt is the power of 60 (0 for seconds, 1 for minutes, 2 for hours); Math.pow returns a
        // double, and the int cast drops the fraction.
        int value = (int) (seconds / Math.pow(60, amt));

        // Only a value of exactly 1 drops the final s, so 0 keeps the plural.
        if (value == 1) {
            msg = msg.substring(0, msg.length() - 1);
        }
        return "" + value + " " + ClipboardUtils.toTitleCase(msg);
    }



    // ----------------------------------------------
    // OnPreferenceChangeListener implementation
    // ----------------------------------------------
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true accepts the change so that Android stores the new value; only the photo
        // backup branch can make it false.
        boolean retVal = true;
        if (preference.getKey().equals("photocopy_checkbox")) {
            boolean value = (Boolean) newValue;
            AnalyticsTracker.getInstance()
                    .trackResourceEventDefault(R.string.category_app_action,
                                value ? R.string.action_enable_photocopy :
                                        R.string.action_disable_photocopy);

            // The callback keeps this preference and value so that, when the permission result
            // equals 115, the same change is replayed through this method.
            PermissionCallback callback = new PermissionResultCallback(this, preference, newValue);
            // When this returns false, nothing below runs and the change is rejected for now; the
            // analytics event above is recorded on every call, including the replay.
            retVal = ((CopyActivity) getActivity()).requestPermission("android.permission.READ_EXTERNAL_STORAGE",
                    115, callback);

            if (retVal) {
                if (value) {
                    // Enabling stores the flag, checks the box explicitly, schedules backup and
                    // starts the service, then opens the folder chooser.
                    NetworkUtil.setPhotoCopyEnabled(true);
                    ((CheckBoxPreference) preference).setChecked(true);
                    CopyApplication.schedulePhotoBackup();
                    CopyApplication.startPhotoBackupService();
                    AnalyticsTracker.getInstance().trackResourceEventDefault(
                            R.string.category_app_action,
                            R.string.action_photocopy_upload_existing);

                    FolderChooserDialog dialog = new FolderChooserDialog();
                    dialog.show(getFragmentManager(), "PhotoBackup Dir Chooser");
                } else {
                    // Disabling clears the stored items, marks each watched location as not
                    // watching and writes it back, then stops the service and cancels photo
                    // transfers.
                    NetworkUtil.setPhotoCopyEnabled(false);
                    PhotocopyDatabase database = PhotocopyDatabase.getInstance();
                    database.clearItems();
                    for (Object item : database.getLocations()) {
                        WatchedLocation loc = (WatchedLocation) item;
                        loc.setWatching(false);
                        database.updateLocation(loc);
                    }
                    CopyApplication.stopPhotoBackupService();
                    CopyApplication.getApiSession().cancelPhotocopyTransfers();
                }
            }
        } else if (preference.getKey().equals("wifi_only_sync_checkbox")) {
            // The config is written on a background thread, and returning true lets the checkbox
            // show the new value at once.
            new WifiOnlySyncTask(this).execute((Boolean) newValue);
        } else if (preference.getKey().equals("charging_only_checkbox")) {
            new ChargingOnlySyncTask(this).execute((Boolean) newValue);
        } else if (preference.getKey().equals("photocopy_upload_pref")) {
            // Only the exact string 1 means photos only, which matches the parseInt check in
            // onResume.
            boolean photosOnly = ((String) newValue).equals("1");
            if (photosOnly) {
                preference.setSummary(getString(R.string.photos_only));
            } else {
                preference.setSummary(getString(R.string.photos_and_videos));
            }
        }

        return retVal;
    }

    /**
     * Used by the change_passcode click and by PasscodeChangeListener; the action string selects
     * the flow in PasscodeActivity.
     */
    public void openPasscodeActivity(String action) {
        Intent intent = new Intent(getActivity(), PasscodeActivity.class);
        intent.setAction(action);
        startActivity(intent);
    }

    // ----------------------------------------------
    // LocationSelectedListener implementation
    // ----------------------------------------------

    @Override
    public void onLocationSelected(String location) {
        // The summary is the location's display name followed directly by
        // PhotoBackupService.getBackupPath(), with no separator added here.
        findPreference("photocopy_upload_location").setSummary(getLocationName(location) + PhotoBackupService.getBackupPath());
    }

    /**
     * The personal files root, compared as a native path, gets the personalfiles string; every
     * other location is looked up as a shared one.
     */
    private String getLocationName(String location) {
        String locName;

        locName = location.equals(CopySwig.getFilePersonal().AsNativePath()) ?
                getString(R.string.personalfiles) :
                getSharedLocationName(location);
        return locName;
    }

    private String getSharedLocationName(String location) {
        String name = location;
        // The second path component must be a decimal share id, or Long.parseLong throws
        // NumberFormatException.
        Long shareId = Long.parseLong(CloudObjChecks.getComponent(location, 1));

        //Query list adapter for share's title
        ArrayList<ItemState> states = MainActivity.listAdapter.getCompanyItems();
        // MainActivity.listAdapter is read statically, so it must already be set when a shared
        // location is named.
        for (int i = 0; i < states.size(); i++) {
            ItemState curItem = states.get(i);
            // Only items whose parent id is 2 are compared, and the loop does not stop at a match,
            // so the last match's company name wins; with no match, the raw location string is
            // returned.
            if (curItem.getParentId() == 2) {
                if (curItem.getCloudObj().GetCompany().getShareId().longValue() == shareId.longValue()) {
                    name = curItem.getCloudObj().GetCompany().getCompanyName();
                }
            }
        }
        return name;
    }
}
