package com.torrinor.fragments.details;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.fragments.LinkFragment;
import com.torrinor.listeners.FragmentAttachListener;
import com.torrinor.models.File2;
import com.torrinor.models.Link;

import java.util.ArrayList;

/**
 * A file's details: a header with its name, size and last change, opening the file when tapped,
 * then the links the file is in; a link opens a {@link LinkFragment} on the file's path.
 */
public class DetailsFragment extends ListFragment {
    private DetailsFragmentListener listener;

    public static DetailsFragment newInstance(File2 file) {
        DetailsFragment fragment = new DetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("file", file);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(DetailsFragmentListener listener) {
        this.listener = listener;
    }

    private File2 getFile() {
        return getArguments().getParcelable("file");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentAttachListener) {
            ((FragmentAttachListener) context).onFragmentAttached(this);
        }
    }

    @Override
    public void onDetach() {
        if (getActivity() instanceof FragmentAttachListener) {
            ((FragmentAttachListener) getActivity()).onFragmentDetached(this);
        }
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        File2 file = getFile();
        TextView header = new TextView(getActivity());
        header.setPadding(16, 16, 16, 16);
        header.setText(file.getName() + "\n" + Formatter.formatFileSize(getActivity(), file.getSize()) + "\n"
                + DateUtils.formatDateTime(getActivity(), file.getDateModified(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        getListView().addHeaderView(header);
        ArrayList<String> names = new ArrayList<String>();
        for (Object link : file.getLinks()) {
            names.add(((Link) link).getName());
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        File2 file = getFile();
        if (position == 0) {
            if (listener != null) {
                listener.showFile(file);
            }
        } else {
            getFragmentManager().beginTransaction()
                    .replace(R.id.content_container, LinkFragment.newInstance(file.getPath(), file.getPath(), file.getCompanyId()))
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onDetailsClosed();
        }
    }
}
