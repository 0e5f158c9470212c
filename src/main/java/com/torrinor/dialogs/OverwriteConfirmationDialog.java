/*
 * Shows a dialog listing the file names that a move or rename would overwrite, and asks the user
 * to Cancel or Continue. create stores the old paths, new paths and duplicate indexes in the
 * argument bundle, and onCreate reads them back into fields. onCreateView then builds the list
 * from the new path at each duplicate index and places it inside the shared holo_basic_dialog
 * frame. onResume attaches the button listeners afterwards, so onCreateView must already have set
 * mPositiveButton and mNegativeButton. Both buttons only dismiss the dialog.
 */
package com.torrinor.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.torrinor.R;
import com.torrinor.util.FileUtil;

import java.util.ArrayList;

public class OverwriteConfirmationDialog extends SherlockDialogFragment {
	
	ArrayList<String> mOldPaths, mNewPaths;
	ArrayList<Integer> mDuplicates;
	private static final String OLD_ARG = "OverwriteConfirmationDialog.OLD_PATHS";
	private static final String NEW_ARG = "OverwriteConfirmationDialog.NEW_PATHS";
	private static final String DUP_ARG = "OverwriteConfirmationDialog.DUP_PATHS";
	private Button mPositiveButton;
	private Button mNegativeButton;
	ListView mListView;
	Dialog mDialog;

    /** 
     * Creates a duplicate confirmation dialog
     * @param oldPaths List of full old path strings
     * @param newPaths List of full new path strings
     * @param duplicates List of duplicate indexes
     */
    public static OverwriteConfirmationDialog create(
            ArrayList<String> oldPaths, 
            ArrayList<String> newPaths, 
            ArrayList<Integer> duplicates) {
		// Only the two list sizes are compared here. Each value in duplicates must be a valid
		// index into newPaths, and duplicates must be non-null, or the loop in onCreateView
		// throws.
		if (oldPaths.size() != newPaths.size())
			throw new IllegalArgumentException("Error: file number mismatch between number of old and new paths");
		
		OverwriteConfirmationDialog dialog = new OverwriteConfirmationDialog();
		
		Bundle args = new Bundle();
		// The arguments are attached before they are filled, which works because the fragment
		// keeps this same Bundle object.
		dialog.setArguments(args);
		args.putStringArrayList(OLD_ARG, oldPaths);
		args.putStringArrayList(NEW_ARG, newPaths);
		args.putIntegerArrayList(DUP_ARG, duplicates);
		
		return dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is turned off because the inflated layout has its own title TextView.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		
		mOldPaths = getArguments().getStringArrayList(OLD_ARG);
		mNewPaths = getArguments().getStringArrayList(NEW_ARG);
		mDuplicates = getArguments().getIntegerArrayList(DUP_ARG);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.holo_basic_dialog, container, false);
		
		mNegativeButton = (Button) v.findViewById(R.id.negative_btn);
		mPositiveButton = (Button) v.findViewById(R.id.positive_btn);
		
		// Don't show third button
		v.findViewById(R.id.neutral_btn).setVisibility(View.GONE);
		
		String neg = "Cancel";
		String pos = "Continue";
		String message = "WARNING: Continue will overwrite unchanged file names"; 
		String title = "Duplicates";
		
		mNegativeButton.setText(neg);
		mPositiveButton.setText(pos);
		
		((TextView)v.findViewById(R.id.title)).setText(title);
			
		((TextView)v.findViewById(R.id.message)).setText(message);
		
		// The list view
		View contentView = inflater.inflate(R.layout.listlayout, null);
		mListView = (ListView) contentView.findViewById(R.id.duplist);
		
		// Populate the list view
		ArrayList<String> entries = new ArrayList<String>();
        // Each duplicate index selects a new path. For example, newPaths ["/a/x.txt", "/b/y.txt"]
        // with duplicates [1] gives one entry, the name FileUtil.GetFileFromPath takes from
        // "/b/y.txt".
        for (Integer i : mDuplicates) {
            entries.add(FileUtil.GetFileFromPath(mNewPaths.get(i)));
        }
		
		mListView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.key_combo_layout, entries) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are reused when convertView is given. The value text is hidden, so each row
				// shows only the file name.
				if (convertView == null)
					convertView = View.inflate(getContext(), R.layout.key_combo_layout, null);
				((TextView)convertView.findViewById(R.id.keytext)).setText(getItem(position));
				((TextView)convertView.findViewById(R.id.valuetext)).setVisibility(View.GONE);
				
				return convertView;
			}
			
		});
		
		// With cancel disabled, back presses and outside touches do not close the dialog, so the
		// user must press a button.
		setCancelable(false);
		
		FrameLayout layoutContainer = (FrameLayout)v.findViewById(R.id.content_view);
		layoutContainer.addView(contentView);
		return v;
	}
	

	/** Attach buttons and functionality to views */
	@Override
	public void onResume() {
		super.onResume();
		mNegativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OverwriteConfirmationDialog.this.dismiss();
			}
		});
		
		mPositiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OverwriteConfirmationDialog.this.dismiss();
			}
		});
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mDialog = super.onCreateDialog(savedInstanceState);
		return mDialog;
	}
	
}
