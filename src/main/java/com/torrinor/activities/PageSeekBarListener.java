/*
 * Keeps the page label, the page thumbnail and the reader view in step with the seek bar. Progress
 * becomes a zero-based page by rounding to the nearest multiple of seekStep. During a user drag
 * the thumbnail container follows the thumb, and a page change replaces any running render task.
 * Releasing the bar hides the thumbnail and moves the reader to the rounded page.
 */
package com.torrinor.activities;

import android.view.View;
import android.widget.SeekBar;

/**
 * Controls preview display and PDF pages
 */
class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PreviewActivity activity;
    final int thumbWidth;

    PageSeekBarListener(PreviewActivity previewActivity,
        int thumbSize) {
        activity = previewActivity;
        thumbWidth = thumbSize;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
        // Rounds to the nearest step: with seekStep 10, progress 14 gives page 1 and progress 15
        // gives page 2.
        int page = (progress + activity.seekStep / 2) / activity.seekStep;
        activity.pageText.setText(Integer.toString(page + 1)+" / "+
            Integer.toString(activity.core.countPages()));
        if (byUser) {
            // Thumb position in pixels: left 0, right 500, progress 30 and max 100 give x 150, and
            // the container is then centred on it by subtracting half the thumb width.
            int x = activity.seekBar.getLeft() + (activity.seekBar.getRight() - activity.seekBar.getLeft()) *
                activity.seekBar.getProgress() / activity.seekBar.getMax();

            activity.previewContainer.setX(x - (thumbWidth / 2));
            if (activity.position != page) {
                if (activity.renderTask != null) {
                    // The previous render is cancelled and awaited before renderPage changes, so
                    // only one render task is running at a time.
                    activity.renderTask.cancelAndWait();
                    activity.renderTask = null;
                }
                activity.position = page;
                activity.renderTask = activity.createRenderTask(activity.point.getWidth(),
                        activity.point.getHeight(), activity.position);
                activity.renderTask.execute();
            }
        }
        // updatePageTitle is given the one-based page number.
        page++;
        activity.updatePageTitle(page);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.previewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.previewContainer.setVisibility(View.GONE);
        activity.readerView.setDisplayedViewIndex((seekBar.getProgress() + activity.seekStep / 2) / activity.seekStep);
    }
}
