/*
 * Copies each integer frame of ItemInfoView's progress animator into the panel's progress bar, so
 * the bar moves step by step to its target.
 */
package com.torrinor.view;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final com.torrinor.view.ItemInfoView panel;

    ProgressUpdateListener(ItemInfoView panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int progress = (Integer) animator.getAnimatedValue();
        panel.progressBar.setProgress(progress);
    }
}
