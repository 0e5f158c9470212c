/*
 * Writes the controller's formatted stream duration into the total time label and the fixed time
 * passed at construction into the current time label; each new time needs a new instance.
 */
package com.torrinor.widgets;

/**
 * {@link Runnable} implementation for updating playback timers on {@link FloatingCastController}.
 */
class FloatingCastTimeUpdater implements Runnable {
    final FloatingCastController controller;
    final long time;

    FloatingCastTimeUpdater(FloatingCastController controller, long time) {
        this.controller = controller;
        this.time = time;
    }

    @Override
    public void run() {
        controller.timeTotalView.setText(controller.formatTime(controller.streamDuration));
        controller.timeCurrentView.setText(controller.formatTime(time));
    }
}
