/*
 * Shows the time for the seek bar's current position by reading progress as a fraction of 100000
 * of the controller's stream duration, so progress 25000 with duration 200000 gives 50000.
 */
package com.torrinor.widgets;

import android.widget.SeekBar;

/**
 * {@link Runnable} implementation for displaying time updates in FloatingCastPlayer
 */
class FloatingCastSeekUpdater implements Runnable {
    final FloatingCastController controller;
    final SeekBar seekBar;

    FloatingCastSeekUpdater(FloatingCastController controller, SeekBar seekBar) {
        this.controller = controller;
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        long time = (long) (((double) seekBar.getProgress() / 100000) * controller.streamDuration);
        controller.timeCurrentView.setText(controller.formatTime(time));
    }
}
