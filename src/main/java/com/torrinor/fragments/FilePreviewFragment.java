/*
 * Shows a preview of one File that arrives as a parcelable argument, in a zoomable image view
 * inside a switcher with a loading child and a loaded child. On each resume the fragment asks
 * ThumbnailManager2 for a preview if the file reports a thumbnail as available. Otherwise, or if
 * loading fails, it shows a fixed icon with zoom turned off. The instance is retained across
 * configuration changes, and the bitmap it kept is recycled in onDestroy.
 */
package com.torrinor.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.SherlockFragment;
import com.torrinor.R;
import com.torrinor.models.File;
import com.torrinor.thumbnail.ThumbnailManager2;
import com.torrinor.widgets.ZoomImageView;

public class FilePreviewFragment extends SherlockFragment {
    private ZoomImageView mImageView;
    /**
     * This is the bitmap delivered by the loader. It is recycled in onDestroy, so nothing may draw
     * it after that.
     */
    Bitmap mPreview;
    /**
     * This constant holds the same key string that create and onCreate write out literally.
     */
    private static final String FILE_ARG = "FilePreviewFragment.FILE_ARG";
    private File mFile;
    ViewSwitcher mSwitcher;
    /**
     * These are the child indexes of mSwitcher.
     */
    public static final int VIEW_LOADING = 0;
    public static final int VIEW_LOADED = 1;

    public static FilePreviewFragment create(File file) {
        FilePreviewFragment fragment = new FilePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("FilePreviewFragment.FILE_ARG", file);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFile = ((File)getArguments().getParcelable("FilePreviewFragment.FILE_ARG"));
        // Retaining the instance keeps mFile and mPreview across configuration changes, while
        // onCreateView still runs again and binds the new views.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903109, container, false);
        mSwitcher = ((ViewSwitcher) view.findViewById(2131099750));
        mImageView = (ZoomImageView) view.findViewById(2131099838);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so returning to the fragment requests the preview again.
        if (mFile.mThumbnailAvailable == File.THUMBNAIL_AVAILABLE) {
            ThumbnailManager2.getInstance(getActivity()).loadPreviewThumbnail(mFile.mPath,
                    mImageView, new FilePreviewLoadListener(this));
        } else {
            setIcon();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recycle frees the bitmap's pixels. mPreview is not cleared, so the bitmap cannot be used
        // after this.
        if (mPreview != null) {
            mPreview.recycle();
        }
    }

    public String getPath() {
        // Returns null rather than throwing if no file has been read yet.
        return mFile == null ? null : mFile.mPath;
    }

    /**
     * Used both when no thumbnail is available and when loading fails. Zoom is turned off for the
     * placeholder.
     */
    final void setIcon() {
        mImageView.setZoomEnabled(false);
        mImageView.setImageResource(R.drawable.preview_icon_background);
        mSwitcher.setDisplayedChild(VIEW_LOADED);
    }

    public void resetPreview() {
        // Delegates to the image view's own reset.
        mImageView.reset();
    }

    /**
     * Keeps the loaded preview and shows it, or falls back to the file's icon.
     */
    static class FilePreviewLoadListener implements ThumbnailManager2.OnThumbnailLoadedListener {
        private final FilePreviewFragment mFragment;

        FilePreviewLoadListener(FilePreviewFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onLoadSuccess(Bitmap b) {
            // The bitmap is kept only so onDestroy can recycle it. This callback does not set it
            // on mImageView; it only switches to the loaded child.
            mFragment.mPreview = b;
            mFragment.mSwitcher.setDisplayedChild(VIEW_LOADED);
        }

        @Override
        public void onLoadFailure() {
            // A failed load shows the same icon as a file that has no thumbnail.
            mFragment.setIcon();
        }
    }
}
