package com.torrinor.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.IOException;

/**
 * Plays the audio that the stream screen was started with (its intent's data); its one button,
 * labelled with the stream's name, pauses and resumes.
 */
public class AudioFragment extends Fragment implements View.OnClickListener, MediaPlayer.OnPreparedListener {
    private final MediaPlayer player = new MediaPlayer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        Button button = new Button(inflater.getContext());
        button.setText(uri == null ? null : uri.getLastPathSegment());
        button.setOnClickListener(this);
        try {
            player.setDataSource(inflater.getContext(), uri);
            player.setOnPreparedListener(this);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            button.setEnabled(false);
        }
        return button;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onClick(View v) {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
