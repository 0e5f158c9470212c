/*
 * Reader view for the preview: moving to a page sets the seek bar to page × seekStep, so page 3
 * with a step of 10 gives 30, and a tap on the document area toggles the preview controls.
 */
package com.torrinor.activities;

import android.content.Context;

import com.torrinor.pdf.MuPDFReaderView;

/**
 * Custom ReaderView
 */
class PreviewPageView extends MuPDFReaderView {
    final PreviewActivity previewActivity;
    PreviewPageView(PreviewActivity activity, Context context) {
        super(context);
        previewActivity = activity;
    }

    @Override
    protected void onMoveToChild(int position) {
        // Progress set from code reaches the seek bar listener as not from the user, so no
        // thumbnail render starts.
        previewActivity.seekBar.setProgress(position * previewActivity.seekStep);
        super.onMoveToChild(position);
    }

    @Override
    protected void onTapMainDocArea() {
        previewActivity.toggleControls();
    }
}
