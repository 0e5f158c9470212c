package com.torrinor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video that the stream screen was started with (its intent's data), with play controls.
 */
public class VideoFragment extends Fragment {
    private VideoView videoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new VideoView(inflater.getContext());
        MediaController controller = new MediaController(inflater.getContext());
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(getActivity().getIntent().getData());
        videoView.start();
        return videoView;
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }
}
