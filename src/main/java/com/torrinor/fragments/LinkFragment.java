package com.torrinor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torrinor.models.LinkObject;

import java.util.ArrayList;

/**
 * The objects of a link that lie directly in a folder of it, as the link objects table of the
 * content provider holds them; picking one tells the activity, a {@link LinkFragmentListener}.
 */
public class LinkFragment extends ListFragment {
    private static final Uri LINK_OBJECTS_URI = Uri.parse("content://com.torrinor.providers.CopyContentProvider/linkObjects");

    private final ArrayList<LinkObject> objects = new ArrayList<LinkObject>();

    public static LinkFragment newInstance(String path, String linkPath, long companyId) {
        LinkFragment fragment = new LinkFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("linkPath", linkPath);
        args.putLong("companyId", companyId);
        fragment.setArguments(args);
        return fragment;
    }

    public String getPath() {
        return getArguments().getString("path");
    }

    public long getCompanyId() {
        return getArguments().getLong("companyId");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String folder = getArguments().getString("linkPath");
        ArrayList<String> names = new ArrayList<String>();
        objects.clear();
        Cursor cursor = getActivity().getContentResolver().query(LINK_OBJECTS_URI, null,
                "path LIKE ? AND path NOT LIKE ?", new String[]{folder + "/%", folder + "/%/%"}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                LinkObject object = new LinkObject(cursor);
                objects.add(object);
                names.add(object.getName());
            }
            cursor.close();
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((LinkFragmentListener) getActivity()).updateLinkFragment(objects.get(position));
    }
}
