/*
 * Reports how a move started by MoveFolderCallback ended. It reads the selection, the chooser and
 * the list fragment through that parent and clears the progress dialog it was given.
 */
package com.torrinor.browser;

import com.torrinor.R;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyException;
import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.ToastUtils;

class MoveResultCallback extends CallbackBase {
	final MoveFolderCallback parent;
	final ProgressHudDialog progressDialog;

	MoveResultCallback(MoveFolderCallback parent,
			ProgressHudDialog progressDialog) {
		this.parent = parent;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onStart() {
		// The progress dialog is dismissed as soon as onStart fires, and any exception from
		// dismissing it is ignored.
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public void onResult(Object result) {
		// A null activity means the fragment is detached, so no toast, selection clearing or
		// reload happens.
		if (parent.fragment.getActivity() != null) {
			// Several objects give e.g. "3 items  moved successfully"; one object gives its
			// display name followed by " moved successfully".
			ToastUtils.showToast((parent.selectedObjects.Size() > 1 ? parent.selectedObjects
					.Size() + " items "
					: parent.selectedObjects.At(0).GetDisplayName())
					+ " moved successfully");
			try {
				if (parent.moveDialog != null)
					parent.moveDialog.dismiss();
			} catch (Exception e) {
			}
			parent.fragment.clearSelection();
			// In search mode the search is rerun with pendingLinkPath instead of reloading the
			// folder list.
			if (parent.fragment.searchMode) {
				parent.fragment.performSearch(parent.fragment.pendingLinkPath, false);
			} else {
				parent.fragment.refreshList(false);
			}
		}
	}

	@Override
	public void onError(CopyException ex) {
		super.onError(ex);

		if (parent.fragment.isAdded()) {
			// A message containing "because target already exists" maps to the duplicate-file
			// toast, and any other failure gets the generic move error. No toast shows once the
			// fragment is no longer added.
			if (ex.getMessage()
					.contains(
							"because target already exists")) {
				ToastUtils
						.showToastResource(R.string.duplicate_file_error);
			} else {
				ToastUtils.showToastResource(R.string.file_move_error);
			}
		}
	}
}
