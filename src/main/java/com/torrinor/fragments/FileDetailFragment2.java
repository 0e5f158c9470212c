/*
 * Shows one file's name, dates, size, icon and revision list, loaded asynchronously by a
 * FileLoader for the path passed in the arguments. onCreate reads the path, and onCreateView binds
 * the views and calls refresh. refresh flips both view switchers to their loading child and starts
 * loader 0, and onResume starts it again with this as callbacks. onLoadFinished fills the views
 * and switches back to content. While the fragment is resumed, mPushReciever is registered for the
 * push-sync action, and a click on a list item opens an open-as dialog for the path.
 */
package com.torrinor.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.torrinor.adapters.RevisionAdapter;
import com.torrinor.dialogs.OpenasDialog;
import com.torrinor.loaders.FileLoader;
import com.torrinor.managers.ThumbnailManager;
import com.torrinor.models.File;
import com.torrinor.models.Revision;
import com.torrinor.util.FileUtil;

import java.text.DateFormat;

public class FileDetailFragment2 extends Fragment
    implements android.support.v4.app.aa<File>, android.widget.AdapterView.OnItemClickListener
{

    /**
     * Static, so it is built once and reused for every registration made in onResume.
     */
    private static final IntentFilter sPushNotificationReceivedFilter = new IntentFilter("com.torrinor.intent.action.PUSH_SYNC");
    RevisionAdapter mAdapter;
    private ViewSwitcher mBottomSwitcher;
    private TextView mDateCreated;
    private TextView mDateModified;
    private File mFile;
    private TextView mFileName;
    private ImageView mIcon;
    private ListView mListView;
    String mPath;
    private BroadcastReceiver mPushReciever = new bi(this);
    private TextView mSize;
    private ThumbnailManager mThumbnailManager = ThumbnailManager.getInstance();
    private ViewSwitcher mTopSwitcher;

    public FileDetailFragment2()
    {
    }

    public static Fragment createWithPath(String s)
    {
        FileDetailFragment2 filedetailfragment2 = new FileDetailFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("path", s);
        filedetailfragment2.setArguments(bundle);
        return filedetailfragment2;
    }

    /**
     * The id and bundle are ignored, and the third FileLoader argument is always true here.
     */
    public android.support.v4.a.d<File> onCreateLoader(int i, Bundle bundle)
    {
        return new FileLoader(getActivity(), mPath, true);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(2130903074, viewgroup, false);
        mListView = (ListView)view.findViewById(2131492969);
        mSize = (TextView)view.findViewById(2131492965);
        mIcon = (ImageView)view.findViewById(2131492884);
        mFileName = (TextView)view.findViewById(2131492961);
        mDateCreated = (TextView)view.findViewById(2131492963);
        mDateModified = (TextView)view.findViewById(2131492964);
        mTopSwitcher = (ViewSwitcher)view.findViewById(2131492958);
        mBottomSwitcher = (ViewSwitcher)view.findViewById(2131492967);
        refresh();
        return view;
    }

    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Without arguments mPath stays null, and the loader is then created with a null path.
        if(getArguments() != null)
            mPath = getArguments().getString("path");
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Revision revision = (Revision)mAdapter.getItem(i);
        if(mFile.mThumbnailAvailable == File.THUMBNAIL_AVAILABLE);
        OpenasDialog.create(mPath).show(getFragmentManager(), "open_revision_as");
    }

    public void onLoadFinished(android.support.v4.a.d<File> loader, File file)
    {
        // A null result leaves both switchers on the loading child and keeps any previous mFile.
        if(file != null)
        {
            mFile = file;
            // A new adapter is built on each load, so the revision list follows the latest File.
            mAdapter = new RevisionAdapter(getActivity(), mFile);
            mListView.setAdapter(mAdapter);
            setViewLoading(false);
            mFileName.setText(mFile.mName);
            // DateFormat.format treats the Long as milliseconds since the epoch and formats it in
            // the default locale's date and time style.
            mDateCreated.setText((new StringBuilder()).append("Date Created: ").append(DateFormat.getDateTimeInstance().format(Long.valueOf(mFile.mDateCreated))).toString());
            mDateModified.setText((new StringBuilder()).append("Date Modified: ").append(DateFormat.getDateTimeInstance().format(Long.valueOf(mFile.mDateModified))).toString());
            mSize.setText((new StringBuilder()).append("Size: ").append(Formatter.formatFileSize(getActivity(), mFile.mSize)).toString());
            // The icon falls back in three steps: a cached cloud thumbnail at size 96 for the
            // path, then a bitmap from FileUtil for the path, then a fixed drawable resource. Each
            // hit returns at once.
            Bitmap bitmap = mThumbnailManager.getCachedCloudThumbnail(mPath, 96);
            if(bitmap != null)
            {
                mIcon.setImageBitmap(bitmap);
                return;
            }
            bitmap = FileUtil.GetIconBitmap(mPath);
            if(bitmap != null)
            {
                mIcon.setImageBitmap(bitmap);
                return;
            } else
            {
                mIcon.setImageResource(2130837563);
                return;
            }
        } else
        {
            return;
        }
    }

    public void onLoaderReset(android.support.v4.a.d<File> d)
    {
    }

    public void onPause()
    {
        mListView.setOnItemClickListener(null);
        // This one-argument call, made with the same receiver instance, pairs with the
        // two-argument call in onResume.
        android.support.v4.a.g.a(getActivity()).a(mPushReciever);
        ThumbnailManager.stopAnyLocalLoading();
        super.onPause();
    }

    public void onResume()
    {
        super.onResume();
        // A new scroll listener is set on each resume, while onPause clears only the item-click
        // listener.
        mListView.setOnScrollListener(new bj(this));
        mListView.setOnItemClickListener(this);
        // Turns off the activity's indeterminate progress indicator; this fragment shows its
        // loading state through its switchers instead.
        getActivity().setProgressBarIndeterminateVisibility(false);
        android.support.v4.a.g.a(getActivity()).a(mPushReciever, sPushNotificationReceivedFilter);
        getLoaderManager().b(0, null, this);
    }

    final void refresh()
    {
        // Does nothing while the fragment is not added to an activity, so no loader is started and
        // no view is touched then.
        if(isAdded())
        {
            setViewLoading(true);
            getLoaderManager().b(0, null, this);
        }
    }

    /**
     * true shows child 0 (loading) on both switchers and false shows child 1 (content), so the two
     * switchers always move together.
     */
    private void setViewLoading(boolean flag)
    {
        byte byte0;
        if(flag)
            byte0 = 0;
        else
            byte0 = 1;
        mTopSwitcher.setDisplayedChild(byte0);
        if(flag)
            byte0 = 0;
        else
            byte0 = 1;
        mBottomSwitcher.setDisplayedChild(byte0);
    }
}
