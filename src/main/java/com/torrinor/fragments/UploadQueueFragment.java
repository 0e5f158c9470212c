package com.torrinor.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.ListView;

import com.torrinor.adapters.TransferAdapter;
import com.torrinor.controllers.UIController;
import com.torrinor.models.Transfer;

/**
 * The transfer queue, newest first. A finished download opens its local file; a finished upload
 * goes to its place in the cloud.
 */
public class UploadQueueFragment extends ListFragment {
	public interface Callback {
		void onOpenFile(String filePath);

		void onGoToFile(String filePath);
	}

	private Callback mCallback;
	private TransferAdapter mAdapter;

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		UIController.installFragment(this);
		Cursor transfers = getActivity().getContentResolver().query(Transfer.CONTENT_URI, null, null, null,
				Transfer.Column._ID + " DESC");
		mAdapter = new TransferAdapter(getActivity(), transfers, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		setListAdapter(mAdapter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		UIController.uninstallFragment(this);
		if (mAdapter != null) {
			mAdapter.changeCursor(null);
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Transfer transfer = new Transfer((Cursor) mAdapter.getItem(position));
		if (mCallback == null || transfer.getStatus() != Transfer.STATUS_FINISHED) {
			return;
		}
		if (transfer.getType() == Transfer.TYPE_DOWNLOAD) {
			mCallback.onOpenFile(transfer.getDestionationPath());
		} else {
			mCallback.onGoToFile(transfer.getDestionationPath());
		}
	}
}
