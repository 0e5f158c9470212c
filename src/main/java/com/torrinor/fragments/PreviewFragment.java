/*
 * Shows a large thumbnail of one file by path, with menu actions to view it, download it or open
 * it as another type. onCreate reads the path, looks the file up in FileDatabase and registers
 * thumbnailReceiver for the thumbnail-loaded broadcast until onDestroy. onResume asks
 * ThumbnailManager to load a 512 thumbnail into the image view. Download picks a destination
 * through a FileBrowserFragment targeted at this fragment, and onActivityResult then starts
 * TransferService with the chosen folder.
 */
package com.torrinor.fragments;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torrinor.database.FileDatabase;
import com.torrinor.dialogs.OpenasDialog;
import com.torrinor.dialogs.PathDownloadDialog;
import com.torrinor.managers.ThumbnailManager;
import com.torrinor.models.File;
import com.torrinor.models.Transfer;
import com.torrinor.runners.CreateLinkRunner;
import com.torrinor.runners.Runner;
import com.torrinor.services.TransferService;
import com.torrinor.tasks.Task;
import com.torrinor.util.CompatUtil;

import java.util.ArrayList;

public class PreviewFragment extends Fragment
{

    File mFile;
    ProgressBar mImageLoading;
    ImageView mImageView;
    private Button mLinkButton;
    String mPath;
    ThumbnailManager mThumbnailManager;
    private BroadcastReceiver thumbnailReceiver;

    public PreviewFragment()
    {
        mThumbnailManager = ThumbnailManager.getInstance();
        thumbnailReceiver = new ThumbnailReceiver(this);
    }

    public static PreviewFragment createWithPath(String s)
    {
        PreviewFragment previewfragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        previewfragment.setArguments(bundle);
        bundle.putString("path", s);
        return previewfragment;
    }

    /**
     * Works like the one-argument factory, but also stores a revision string under "revision".
     */
    public static PreviewFragment createWithPath(String s, String s1)
    {
        PreviewFragment previewfragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        previewfragment.setArguments(bundle);
        bundle.putString("path", s);
        bundle.putString("revision", s1);
        return previewfragment;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(2130903073, viewgroup, false);
        mImageView = (ImageView)view.findViewById(2131492954);
        mImageLoading = (ProgressBar)view.findViewById(2131492955);
        mLinkButton = (Button)view.findViewById(2131492956);
        CompatUtil.setDisplayHomeAsUpEnabled(getActivity(), true);
        return view;
    }

    public void onActivityResult(int i, int j, Intent intent)
    {
        // Only request code 21 with result -1 (Activity.RESULT_OK) starts a transfer; every other
        // result is ignored.
        if(i == 21 && j == -1)
        {
            String s = intent.getStringExtra("download_path");
            // paths and filenames are parallel one-element lists: index 0 holds this file's path
            // in one and its name in the other.
            ArrayList arraylist = new ArrayList(1);
            ArrayList arraylist1 = new ArrayList(1);
            // Needs mFile to be non-null, which depends on the database lookup in onCreate having
            // found the path.
            arraylist.add(mFile.mPath);
            arraylist1.add(mFile.mName);
            Intent intent1 = new Intent(getActivity(), TransferService.class);
            intent1.putExtra("paths", arraylist);
            intent1.putExtra("filenames", arraylist1);
            intent1.putExtra("destpath", s);
            intent1.putExtra("type", Transfer.TYPE_DOWNLOAD);
            getActivity().startService(intent1);
        }
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        mPath = getArguments().getString("path");
        // A failed lookup is only printed: the fragment is still created, with mFile left null.
        try
        {
            mFile = (new FileDatabase(getActivity())).FindFileByPath(mPath);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        setHasOptionsMenu(true);
        // Paired with the one-argument call in onDestroy, so this registration spans create to
        // destroy rather than resume to pause.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(thumbnailReceiver, new IntentFilter("com.torrinor.broadcast.THUMBNAIL_LOADED"));
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        menuinflater.inflate(2131558415, menu);
    }

    public void onDestroy()
    {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(thumbnailReceiver);
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        switch(menuitem.getItemId())
        {
        default:
            return super.onOptionsItemSelected(menuitem);

        case 2131493050: 
            // Views the file through PathDownloadDialog, using the standard ACTION_VIEW intent
            // action.
            PathDownloadDialog.create(mPath, Intent.ACTION_VIEW).show(getFragmentManager(), "opening_previewed_item");
            return true;

        case 2131493055: 
            // The browser is given this fragment as its target, so its result comes back to
            // onActivityResult here.
            FileBrowserFragment filebrowserfragment = FileBrowserFragment.create();
            filebrowserfragment.setTargetFragment(this, 0);
            filebrowserfragment.show(getFragmentManager(), "downloading_previewed_item");
            return true;

        case 2131493054: 
            OpenasDialog.create(mPath).show(getFragmentManager(), "opening_previewed_item_as");
            return true;
        }
    }

    public void onPause()
    {
        mLinkButton.setOnClickListener(null);
        // Paired with the loadThumbnail call in onResume.
        ThumbnailManager.stopAnyLocalLoading();
        super.onPause();
    }

    public void onResume()
    {
        super.onResume();
        mLinkButton.setOnClickListener(new LinkClickListener(this));
        // The view is tagged with the path it is meant to show before it is handed to the
        // thumbnail load.
        mImageView.setTag(mPath);
        mThumbnailManager.loadThumbnail(mPath, mImageView, 512);
    }

    /**
     * Shows the thumbnail once it has loaded for this fragment's path.
     */
    static class ThumbnailReceiver extends BroadcastReceiver
    {
        private final PreviewFragment mFragment;

        ThumbnailReceiver(PreviewFragment fragment)
        {
            mFragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            mFragment.mImageLoading.setVisibility(View.GONE);
            mFragment.mThumbnailManager.loadThumbnail(mFragment.mPath, mFragment.mImageView, 512);
        }
    }

    /**
     * Makes a public link to the file and puts it on the clipboard.
     */
    static class LinkClickListener implements View.OnClickListener, Task.TaskListener, Task.TaskErrorListener
    {
        private final PreviewFragment mFragment;

        LinkClickListener(PreviewFragment fragment)
        {
            mFragment = fragment;
        }

        @Override
        public void onClick(View v)
        {
            new Task(mFragment.getActivity(), new CreateLinkRunner(mFragment.getActivity(), mFragment.mFile),
                    (Task.TaskListener) this, this).execute();
        }

        @Override
        public void onTaskStart()
        {
        }

        @Override
        public void onTaskSuccess(Task.TaskRunner runner)
        {
            Context context = mFragment.getActivity();
            if (context != null)
            {
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("link", (String) ((Runner) runner).mObject));
                Toast.makeText(context, "Link copied", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onTaskFail()
        {
        }

        @Override
        public void onTaskError(Task.TaskRunner runner, String message)
        {
            if (mFragment.getActivity() != null)
                Toast.makeText(mFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
