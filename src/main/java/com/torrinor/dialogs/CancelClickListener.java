/*
 * Click handler for the location dialog's cancel button that cancels the fragment's underlying
 * dialog.
 */
package com.torrinor.dialogs;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PhotoBackupLocationDialog dialog;

	CancelClickListener(PhotoBackupLocationDialog d) {
      this.dialog = d;
    }

    @Override
    public void onClick(View v) {
		dialog.getDialog().cancel();
		
	}
  }
