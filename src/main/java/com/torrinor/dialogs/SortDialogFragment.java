/*
 * Shows a title-less list of four sort choices and reports the one tapped to a SortCallback.
 * SortOptionsAdapter supplies the labels by position, and onItemClick maps that same position to a
 * sort type and direction, so the two orders must stay aligned. The callback must be set with
 * setCallback before any tap.
 */
package com.torrinor.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.copyswig.SortDirection;
import com.torrinor.copyswig.SortTypes;

import java.util.Locale;

public class SortDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private SortCallback callback;

    public static SortDialogFragment newInstance() {
        Bundle args = new Bundle();
        SortDialogFragment fragment = new SortDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(SortCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sort, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.sort_by).toUpperCase(Locale.getDefault()));
        this.listView = (ListView) view.findViewById(R.id.sortChoiceListView);
        listView.setAdapter(new SortOptionsAdapter(this));

        this.listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        SortDirection direction;
        // Positions 0 and 3 sort ascending and positions 1 and 2 descending; any other position
        // falls to descending.
        switch (position) {
            case 0:
            case 3:
                direction = SortDirection.SORTDIR_ASC;
                break;
            default:
                direction = SortDirection.SORTDIR_DESC;
                break;
        }

        SortTypes type;
        // Positions 0 and 1 are folder-first sorts, and 2 and 3 sort by modified time; position 2,
        // for example, gives SORT_MODIFIED_TIME with SORTDIR_DESC.
        if (position < 2) {
            type = SortTypes.SORT_FOLDER_FIRST;
        } else {
            type = SortTypes.SORT_MODIFIED_TIME;
        }

        if (callback != null) {
            callback.onSortSelected(new Pair<>(type, direction));
        } else {
            // Without a callback the tap throws before dismiss, so the dialog stays open.
            throw new RuntimeException("Owning context must implement callbacks");
        }
        dismiss();
    }
}
