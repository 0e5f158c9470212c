/*
 * Handles the confirm button. If a listener is set, it saves the checked entry's path as the photo
 * backup parent path and reports that path; it then dismisses the dialog.
 */
package com.torrinor.dialogs;

import android.view.View;

import com.torrinor.menu.NetworkUtil;

class ConfirmClickListener implements View.OnClickListener {
    final PhotoBackupLocationDialog dialog;

    ConfirmClickListener(PhotoBackupLocationDialog d) {
      this.dialog = d;
    }

    @Override
    public void onClick(View v) {
    		
    		if (dialog.listener != null) {
    			ListEntry act = (ListEntry) dialog.entries
    	    			.get(dialog.companyList.getCheckedItemPosition());
    			NetworkUtil
    					.setPhotoBackupParentPath(act.getValue());
    			dialog.listener.onLocationSelected(act.getValue());
    		}
			
			// Dismissal runs even when no listener is set, and any failure is ignored.
			try {
	    			dialog.getDialog().dismiss();
	    		} catch (Exception e) {
	    		}
		}
  }
