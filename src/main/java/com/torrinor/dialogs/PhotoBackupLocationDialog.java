/*
 * Dialog for choosing where photo backups are stored: a personal-files entry plus one entry per
 * company item from the main list adapter. onCreate builds the entries once, and the view shows
 * them in a single-choice list. onResume checks the row matching the saved path and attaches the
 * confirm and cancel listeners, which onPause removes. The listener classes read entries,
 * companyList and listener directly, so these fields are package-visible.
 */
package com.torrinor.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.common.util.ClipboardUtils;
import com.torrinor.R;
import com.torrinor.activities.MainActivity;
import com.torrinor.copyswig.CompanyObj;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.NetworkUtil;
import com.torrinor.photocopy.ItemState;

import java.util.ArrayList;

public class PhotoBackupLocationDialog extends DialogFragment implements
		AdapterView.OnItemClickListener {
	private Button positiveButton;
	private Button negativeButton;
	ListView companyList;

	/**
	 * Holds ListEntry objects with a label and a path value; rows are checked and read by their
	 * index here, so this list must stay in the adapter's row order.
	 */
	ArrayList entries;

	LocationSelectedListener listener;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the built entries across configuration changes;
		// onDestroyView relies on this flag.
		setRetainInstance(true);
		setStyle(DialogFragment.STYLE_NO_TITLE,
				R.style.Theme_Copy_Dialog);

		final ArrayList<ItemState> cloudObjs = MainActivity.listAdapter.getCompanyItems();

		entries = new ArrayList();
		// The first entry is always the personal-files root, given by its native path.
		entries.add(new ListEntry(this, "Personal Files",CopySwig
						.getFilePersonal().AsNativePath()));

		for (ItemState obj : cloudObjs) {
			// Only items whose parent id is 2 become entries, with the value "/file/" plus the
			// share id; for example, share id 42 gives "/file/42".
			if (obj.getParentId() == 2) {
				CompanyObj coObj = obj.getCloudObj().GetCompany();
				ListEntry item = new ListEntry(this, coObj.getCompanyName(), "/file/"
								+ obj.getCloudObj().GetCompany().getShareId().longValue());
								
				entries.add(item);
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_photobackup_location,
				container, false);

		positiveButton = (Button) v.findViewById(R.id.btn_positive);
		positiveButton.setTypeface(ClipboardUtils
				.getRobotoTypefaceStyle(false));
		negativeButton = (Button) v.findViewById(R.id.btn_negative);
		negativeButton.setTypeface(ClipboardUtils
				.getRobotoTypefaceStyle(false));

		companyList = (ListView) v.findViewById(R.id.companylist);
		companyList.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		// Single choice makes getCheckedItemPosition return the one row the confirm button reads.
		companyList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		positiveButton.setText("Ok");
		negativeButton.setText("Cancel");

		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText("PhotoBackup Storage Location");

		TextView message = (TextView) v.findViewById(R.id.message);
		message.setText("Select where PhotoBackup should store your Photos");

		getDialog().setCancelable(true);

		return v;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter is set here because companyList exists only after onCreateView has run.
		EntryListAdapter adapter = new EntryListAdapter(this);
		companyList.setAdapter(adapter);

	}

	public void onResume() {
		super.onResume();

		companyList.setOnItemClickListener(this);

		// Each entry whose value equals the saved path is checked; in single-choice mode a later
		// match replaces an earlier one.
		String curr = NetworkUtil.getPhotoBackupParentPath(CopyApplication.getAppContext());
		for (int i = 0; i < entries.size(); i++) {
			ListEntry act = (ListEntry) entries.get(i);
			if (curr.equals(act.getValue())) {
				companyList.setItemChecked(i, true);
			}
		}

		// Click listeners exist only while the dialog is resumed, because onPause clears them.
		positiveButton.setOnClickListener(new ConfirmClickListener(this));
		negativeButton.setOnClickListener(new CancelClickListener(this));
	}
	
	public void onPause() {
	    super.onPause();
	    positiveButton.setOnClickListener(null);
		  negativeButton.setOnClickListener(null);
	  }

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void onDestroyView() {
		Dialog dialog = getDialog();
		// For a retained dialog, clearing the dismiss message stops the teardown of its view from
		// sending a dismissal back to this fragment.
		if ((dialog != null) && getRetainInstance()) dialog.setDismissMessage(null);
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a row marks it as the single checked choice.
		companyList.setItemChecked(position, true);
	}
	
	/**
	 * If no listener is set before confirm is clicked, the choice is neither saved nor reported.
	 */
	public void setListener(LocationSelectedListener listener) {
	    this.listener = listener;
	}
}
