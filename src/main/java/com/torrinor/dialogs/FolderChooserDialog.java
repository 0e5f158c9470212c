/*
 * Lists the folders known to PhotocopyDatabase and lets the user pick which ones are watched for
 * backup. Tapping a row flips that location's flag. The negative button is handled by
 * ToggleSelectClickListener, which watches or unwatches all locations. The positive button is
 * handled by SelectAllClickListener, which passes every location to the store, starts the backup
 * service and closes the dialog. Each resume also starts a ScanTask behind a progress HUD; when
 * the media scan completes, the task reloads the list. The items list is shared with
 * LocationAdapter and these helpers through package-visible fields.
 */
package com.torrinor.dialogs;

import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.ClipboardUtils;
import com.torrinor.R;
import com.torrinor.photocopy.PhotocopyDatabase;
import com.torrinor.photocopy.WatchedLocation;

import java.util.ArrayList;

public class FolderChooserDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    private Button positiveButton;
    private Button negativeButton;
    private ListView listView;

    /**
     * Package-visible because LocationAdapter, ScanTask and the click listeners read these fields
     * directly, and ScanTask replaces items.
     */
    PhotocopyDatabase store;
    ArrayList items;
    LocationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps store, items and adapter across a configuration change.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Copy_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_photobackup_dir_chooser, container, false);

        positiveButton = ((Button) rootView.findViewById(R.id.btn_positive));
        positiveButton.setTypeface(ClipboardUtils.getRobotoTypefaceStyle(false));
        negativeButton = ((Button) rootView.findViewById(R.id.btn_negative));
        negativeButton.setTypeface(ClipboardUtils.getRobotoTypefaceStyle(false));

        listView = (ListView) rootView.findViewById(R.id.locationlist);
        listView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);

        positiveButton.setText(R.string.ok);
        negativeButton.setText(R.string.selectall);

        ((TextView) rootView.findViewById(R.id.title)).setText("PhotoCopy Media Locator");
        ((TextView) rootView.findViewById(R.id.message)).setText("Choose what folders you would like us to keep backed up.");

        getDialog().setCancelable(true);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loads the locations known so far; ScanTask reloads them once the media scan reports
        // complete.
        store = PhotocopyDatabase.getInstance();
        items = store.getLocations();
        // Uses negativeButton, so it must run after onCreateView has assigned it.
        updateSelectAllLabel();
        adapter = new LocationAdapter(this);
        listView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        listView.setOnItemClickListener(this);

        // The positive button, labelled OK, saves the locations and dismisses; the negative button
        // toggles the whole selection.
        positiveButton.setOnClickListener(new SelectAllClickListener(this));
        negativeButton.setOnClickListener(new ToggleSelectClickListener(this));
        // Every resume shows a new HUD and starts a new scan task, and that task closes the HUD
        // when it finishes.
        ProgressHudDialog pd = ProgressHudDialog.newInstance("Scanning Media", R.color.accentColor);
        AsyncTask scan = new ScanTask(this, pd);
        pd.show(getFragmentManager(), "prog");
        scan.execute(new Void[0]);
    }

    @Override
    public void onPause() {
        super.onPause();
        positiveButton.setOnClickListener(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // For the retained fragment, clearing the dismiss message keeps the teardown on rotation
        // from dismissing the dialog.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes items directly because the adapter serves the same list.
        WatchedLocation location = (WatchedLocation) items.get(i);
        // Flips the flag, then redraws the rows and refreshes the toggle label so both match the
        // new state.
        location.toggleWatching();
        adapter.notifyDataSetChanged();
        updateSelectAllLabel();
    }

    final void updateSelectAllLabel() {
        // Stays true only if every location is watched. Flags true, false, true give false and the
        // select-all label; an empty list leaves it true, so the label reads Deselect All.
        boolean allWatching = true;
        for (WatchedLocation w : (ArrayList<WatchedLocation>) items) {
            allWatching = w.isWatching() && allWatching;
        }

        if (allWatching) {
            negativeButton.setText("Deselect All");
        } else {
            negativeButton.setText(R.string.selectall);
        }
    }
}
