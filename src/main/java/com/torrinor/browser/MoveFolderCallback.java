/*
 * Runs when the user picks a target folder for a move. It logs the move with its item count and
 * closes the chooser. A move into the folder the items already sit in is refused. Otherwise it
 * shows a non-cancelable progress dialog and starts the move through the fragment's cloud service,
 * and MoveResultCallback handles the outcome.
 */
package com.torrinor.browser;

import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CloudObjCollection;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.CloudObjChecks;
import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.ToastUtils;

/**
 * Moves the selectedObjects to the location chosen in the moveDialog.
 */
class MoveFolderCallback implements FileChooserListener {
	final CloudObjCollection selectedObjects;
	final FileChooserFragment moveDialog;
	final CloudObjListFragment fragment;

	MoveFolderCallback(CloudObjListFragment fragment,
			CloudObjCollection selectedObjects, FileChooserFragment moveDialog) {
		this.fragment = fragment;
		this.selectedObjects = selectedObjects;
		this.moveDialog = moveDialog;
	}

	@Override
	public void onChosen(CloudObj obj) {
		AnalyticsTracker.getInstance().trackResourceEvent(R.string.category_file_action,
				R.string.action_move, "num", selectedObjects.Size());
		try {
			// Any exception from dismissing the chooser is ignored, so the move still goes ahead.
			if (moveDialog != null)
				moveDialog.dismiss();
		} catch (Exception e) {
		}
		// Only the first selected object's parent is compared with the target. For example, moving
		// /a/b.txt into /a is refused with a toast and nothing is moved.
		if (CloudObjChecks.getParentPath(selectedObjects.At(0)
				.GetPath().AsNativePath()).equals(obj.GetPath().AsNativePath())) {
			ToastUtils.showToastResource(R.string.cant_move_file_into_current_directory);
			return;
		}
		int count = (int) selectedObjects.Size();
		// The title pluralizes by count: 1 gives "Moving 1 item" and 3 give "Moving 3 items".
		ProgressHudDialog progress = ProgressHudDialog
				.newInstance("Moving " + count + " item" + (count > 1 ? "s" : ""),
						R.color.accentColor);
		progress.setCancelable(false);
		progress.show(fragment.getFragmentManager(), "move_prog");

		fragment.cloudService.move(
				selectedObjects, obj, new MoveResultCallback(this, progress));
	}
}
