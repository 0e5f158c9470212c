/*
 * Callback for opening a cloud object. Its onStart dismisses the given progress dialog, and its
 * onResult treats the result as a URI string and opens it with an ACTION_VIEW intent typed by the
 * MIME type of the object's display name.
 */
package com.torrinor.browser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.core.CallbackBase;
import com.torrinor.menu.CloudObjChecks;

class FileOpenAction extends CallbackBase {
    final CloudObjListFragment fragment;
    final CloudObj cloudObj;
    final ProgressHudDialog progressDialog;

    FileOpenAction(CloudObjListFragment f, CloudObj obj, ProgressHudDialog dialog) {
      this.fragment = f;
      this.cloudObj = obj;
      this.progressDialog = dialog;
    }

    @Override
    public void onResult(Object key) {
        // The result must be a String, because it is cast directly.
        openFile((String) key);
    }

    public void openFile(String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        final String mimeType = CloudObjChecks.getMimeType(cloudObj.GetDisplayName());
        // Data and type are set in one call because setType alone would clear the data, and
        // setData alone would clear the type.
        intent.setDataAndType(Uri.parse(key), mimeType);
        try {
            fragment.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException error) {
            ToastUtils.showToastResource(R.string.no_apps_installed_to_open_file);
        }
    }

    @Override
    public void onStart() {
      try {
        // The fragment-manager check skips dismissal once the fragment is detached, and any
        // exception from dismiss is swallowed.
        if ((this.progressDialog != null) && (fragment.getFragmentManager() != null))
          this.progressDialog.dismiss();
      } catch(Exception e) {
      }
    }
  }
