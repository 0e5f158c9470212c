package com.torrinor.widgets;

import java.util.TimerTask;

/**
 * {@link TimerTask} implementation for passing timer ticks along to {@link FloatingCastController}.
 */
class FloatingCastTimerTask extends TimerTask {
    final FloatingCastController controller;

    FloatingCastTimerTask(FloatingCastController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.updateProgress();
    }
}
