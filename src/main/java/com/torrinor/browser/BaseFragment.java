/*
 * Base fragment that stores its host activity and fragment manager when attached and fetches two
 * app-wide sessions when created. It keeps a destroyed flag that is false after onCreate and true
 * after onDestroy. On pause it passes itself to the registry's cancelOwnerTasks, which relies on
 * onCreate having already set the registry.
 */
package com.torrinor.browser;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.torrinor.activities.CopyActivity;
import com.torrinor.core.CloudObjService;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.FragmentRegistry;
import com.torrinor.files.SettingsStore;

public class BaseFragment extends Fragment {
  protected Activity activity;
  protected FragmentManager fragmentManager;
  /**
   * Subclasses can read this to tell whether the fragment has already been destroyed.
   */
  protected boolean destroyed;
  protected CloudObjService appState;

  private FragmentRegistry fragmentRegistry;
  protected SettingsStore settingsStore;

  public BaseFragment() {
    settingsStore = SettingsStore.getInstance();
  }

  @Override
  public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      destroyed = false;
      fragmentRegistry = CopyApplication.getUploadSession();
      appState = CopyApplication.getApiSession();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    if (activity == null)
      throw new IllegalStateException("BaseFragments must be in ActionBarActivities");

    this.activity = activity;
    
    this.fragmentManager = getFragmentManager();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    destroyed = true;
  }

  @Override
  public void onPause() {
    // The cancel request runs before super.onPause so it happens while the fragment is still
    // resumed.
    fragmentRegistry.cancelOwnerTasks(this);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  public CopyActivity getBaseActivity() {
    // Returns null before attach or when the host is not a CopyActivity, so callers must check for
    // null.
    return (activity instanceof CopyActivity) ? (CopyActivity) activity : null;
  }
}
