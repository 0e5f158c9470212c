package com.torrinor.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrinor.activities.GalleryActivity;
import com.torrinor.models.BaseObject;
import com.torrinor.widgets.ZoomImageView;

/**
 * A page of the gallery: the file's picture, zoomable; a tap toggles the gallery's fullscreen.
 */
public class GalleryPageFragment extends Fragment {
    private ZoomImageView imageView;

    public static GalleryPageFragment newInstance(BaseObject file) {
        GalleryPageFragment fragment = new GalleryPageFragment();
        Bundle args = new Bundle();
        args.putParcelable("file", file);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseObject file = getArguments().getParcelable("file");
        imageView = new ZoomImageView(inflater.getContext());
        imageView.setContentDescription(file.getName());
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GalleryActivity) getActivity()).toggleFullscreen();
            }
        });
        return imageView;
    }

    /**
     * Takes the picture back to its unzoomed state.
     */
    public void reset() {
        if (imageView != null) {
            imageView.reset();
        }
    }
}
