/*
 * Lists the revisions of one File passed in the arguments and downloads the chosen revision.
 * Revisions already on the File are shown at once; otherwise LoadRevisionsTask is started. Tapping
 * a revision opens a FileBrowserFragment dialog for the file's path, with a
 * RevisionDownloadCallback that carries the revision's creation date. download() builds a
 * downloader for that single revision. The action bar shows the file name with Up, and Up pops the
 * back stack.
 */
package com.torrinor.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.MenuItem;
import com.torrinor.R;
import com.torrinor.adapters.RevisionAdapter;
import com.torrinor.cloud.CopyCloud;
import com.torrinor.controllers.UIController;
import com.torrinor.database.FileDatabase;
import com.torrinor.models.File;
import com.torrinor.models.Revision;
import com.torrinor.runners.ListRevisionsRunner;

import java.util.ArrayList;

public class RevisionListFragment extends SherlockListFragment implements AdapterView.OnItemClickListener
{
    /**
     * Required argument, set in onCreate.
     */
    File          mFile;

    ViewSwitcher mSwitcher;
    RevisionAdapter       mAdapter;

    public static RevisionListFragment create(File file)
    {
        RevisionListFragment fragment = new RevisionListFragment();
        Bundle b = new Bundle();
        b.putParcelable("file", file);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();

        // Without the "file" key the fragment cannot run, so it throws.
        if (!b.containsKey("file"))
            throw new IllegalArgumentException("Must supply a com.torrinor.models.File for the page to get revisions from");
        else
            mFile = b.getParcelable("file");
        // Needed so the Up item reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated root is itself the ViewSwitcher.
        mSwitcher = (ViewSwitcher) inflater.inflate(R.layout.fragment_revision_list, container, false);

        return mSwitcher;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        UIController.installFragment(this);
        // A null or empty revision list starts the load task instead of building the adapter now.
        if (mFile.mRevisions != null && !mFile.mRevisions.isEmpty())
        {
            mAdapter = new RevisionAdapter(getSherlockActivity(), mFile);
            setListAdapter(mAdapter);
        }
        else
        {
            new LoadRevisionsTask(this).execute();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with the reset in onPause.
        getListView().setOnItemClickListener(this);
        setupActionBar();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        getListView().setOnItemClickListener(null);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        UIController.uninstallFragment(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retVal = false;
        switch (item.getItemId())
        {
        case android.R.id.home:
            // Up returns to the previous screen by popping the back stack.
            getFragmentManager().popBackStack();
            retVal = true;
            break;
        default:
            retVal = super.onOptionsItemSelected(item);
            break;
        }

        return retVal;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The revision is identified by its mDateCreated string, which is passed to the download
        // callback.
        String revision = ((Revision) mAdapter.getItem(position)).mDateCreated;

        ArrayList<String> single = new ArrayList<String>(1);
        // The chooser gets a one-item list holding this file's path.
        single.add(mFile.mPath);

        FileBrowserFragment fb = FileBrowserFragment.createWithPaths(single);
        fb.setCallback(new RevisionDownloadCallback(this, revision));
        fb.show(getFragmentManager(), "downloadPathChooser");
    }

    // ================================

    // Tasks

    // ================================

    final void download(ArrayList<String> files, String destination, String revision)
    {
    	// One revision string wrapped as an array to go with the path list.
    	String[] revisions = new String[] {revision};
        new CopyCloud.Downloader(getActivity())
        	.setPaths(files)
        	.setRemovePath(mFile.mPath)
        	.setDestinationPath(destination)
        	.setRevisions(revisions)
        	.transfer();
    }

    // ================================

    // UI

    // ================================

    private void setupActionBar()
    {
        ActionBar ab = getSherlockActivity().getSupportActionBar();
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_TITLE);
        // Enables the Up affordance that onOptionsItemSelected handles.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(mFile.mName);
    }

    /**
     * Lists a file's revisions from the cloud into the revision table, then shows those stored for
     * its row; the fragment shows its progress view meanwhile.
     */
    static class LoadRevisionsTask extends AsyncTask<Void, Void, ArrayList<Revision>> {
        private final RevisionListFragment mFragment;
        private final Context mContext;

        LoadRevisionsTask(RevisionListFragment fragment) {
            mFragment = fragment;
            mContext = fragment.getActivity().getApplicationContext();
        }

        @Override
        protected void onPreExecute() {
            mFragment.mSwitcher.setDisplayedChild(1);
        }

        @Override
        protected ArrayList<Revision> doInBackground(Void... params) {
            String path = mFragment.mFile.mPath;
            try {
                new ListRevisionsRunner(mContext, path).Run();
            } catch (Exception e) {
                // The revisions stored before stay shown.
            }
            File file = new FileDatabase(mContext).FindFileByPath(path);
            ArrayList<Revision> revisions = new ArrayList<Revision>();
            Cursor c = mContext.getContentResolver().query(Revision.CONTENT_URI, null, Revision.FILE_ID + "=?",
                    new String[] { Long.toString(file.mId) }, Revision.DATE_CREATED + " DESC");
            if (c != null) {
                while (c.moveToNext())
                    revisions.add(new Revision(c));
                c.close();
            }
            return revisions;
        }

        @Override
        protected void onPostExecute(ArrayList<Revision> revisions) {
            if (mFragment.getActivity() == null)
                return;
            mFragment.mFile.mRevisions = revisions;
            mFragment.mAdapter = new RevisionAdapter(mFragment.getActivity(), mFragment.mFile);
            mFragment.setListAdapter(mFragment.mAdapter);
            mFragment.mSwitcher.setDisplayedChild(0);
        }
    }

    /**
     * Downloads the chosen revision into the folder picked for it.
     */
    static class RevisionDownloadCallback implements FileBrowserFragment.Callback {
        private final RevisionListFragment mFragment;
        private final String mRevision;

        RevisionDownloadCallback(RevisionListFragment fragment, String revision) {
            mFragment = fragment;
            mRevision = revision;
        }

        @Override
        public void onFolderSelected(ArrayList<String> paths, String destPath) {
            mFragment.download(paths, destPath, mRevision);
        }
    }
}
