package com.torrinor.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.format.DateUtils;
import android.widget.ArrayAdapter;

import com.torrinor.models.File2;
import com.torrinor.models.Revision2;

import java.util.ArrayList;

/**
 * A file's revisions, newest as the file lists them: when each was made and by whom.
 */
public class FileFragment extends ListFragment {

    public static FileFragment newInstance(File2 file) {
        FileFragment fragment = new FileFragment();
        Bundle args = new Bundle();
        args.putParcelable("file", file);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        File2 file = getArguments().getParcelable("file");
        ArrayList<String> rows = new ArrayList<String>();
        for (Object item : file.getRevisions()) {
            Revision2 revision = (Revision2) item;
            rows.add(DateUtils.formatDateTime(getActivity(), revision.getDateModified(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME) + "  " + revision.getCreatorEmail());
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        getActivity().setTitle(file.getName());
    }
}
