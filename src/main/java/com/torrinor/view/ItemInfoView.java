/*
 * Drives a two-page ViewAnimator under a list item: child 0 holds a progress bar, child 1 a text
 * message, and the whole switcher can also be hidden. Callers show a message, an indeterminate
 * spinner or a determinate value. Determinate values are animated from the bar's current progress
 * by a ValueAnimator, and its ProgressUpdateListener writes each frame back into progressBar. The
 * Animated variants set the switcher's in/out animations to the opposite of the animate flag for
 * the page change, then leave them matching the flag for later calls.
 */
package com.torrinor.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.cyroza.common.util.ClipboardUtils;
import com.torrinor.R;
import com.torrinor.core.CopyApplication;

public class ItemInfoView {

    /**
     * Owning row; supplies nameView for the typeface and the resources that hold the animation
     * length.
     */
    final CloudListItemView owner;

    private TextView messageView;
    /**
     * Package-visible so ProgressUpdateListener can set the progress on each animation frame.
     */
    ProgressBar progressBar;
    private ViewAnimator switcher;

    public ItemInfoView(CloudListItemView owner,
                        ProgressBar progressBar,
                        TextView messageView,
                        ViewAnimator switcher) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.messageView = messageView;
        this.switcher = switcher;
        ClipboardUtils.applyDefaultTypeface(owner.nameView);
    }

    public void setSwitcherVisibility(int visibility) {
        switcher.setVisibility(visibility);
    }

    public void showMessage(CharSequence message) {
        setSwitcherVisibility(View.VISIBLE);
        messageView.setText(message);

        // Child 1 is the message page; isProgressShown treats only child 0 as the progress page.
        if (switcher.getDisplayedChild() != 1)
            switcher.setDisplayedChild(1);
    }

    public void showMessageAnimated(CharSequence message, boolean animate) {
        setAnimationsEnabled(!animate);
        showMessage(message);
        setAnimationsEnabled(animate);
    }

    private void setAnimationsEnabled(boolean enabled) {
        if (enabled) {
            switcher.setInAnimation(CopyApplication.getAppContext(), R.anim.anim_in_top);
            switcher.setOutAnimation(CopyApplication.getAppContext(), R.anim.anim_out_bottom);
        } else {
            switcher.setInAnimation(null);
            switcher.setOutAnimation(null);
        }
    }

    public void showIndeterminate(boolean animate) {
        // The animation setting persists until the next toggle, so plain showProgress and
        // showMessage calls reuse whatever was set last.
        setAnimationsEnabled(!animate);

        setSwitcherVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        if (switcher.getDisplayedChild() != 0)
            switcher.setDisplayedChild(0);

        setAnimationsEnabled(animate);
    }

    public void showProgress(int progress) {
        setSwitcherVisibility(View.VISIBLE);
        // Leaves indeterminate mode first so the animated value is drawn; with the bar at 20,
        // showProgress(80) runs an animator from 20 to 80.
        progressBar.setIndeterminate(false);
        animateProgressTo(progress);

        if (switcher.getDisplayedChild() != 0)
            switcher.setDisplayedChild(0);
    }

    public void showProgressAnimated(int progress, boolean animate) {
        setAnimationsEnabled(!animate);
        showProgress(progress);
        setAnimationsEnabled(animate);
    }

    public boolean isProgressShown() {
        return switcher.getDisplayedChild() == 0;
    }

    /**
     * True once the switcher shows something: a progress bar, or a message with text.
     */
    public boolean isPopulated() {
        return switcher.getVisibility() == View.VISIBLE
                && (isProgressShown() || messageView.getText().length() > 0);
    }

    public void hide() {
        setSwitcherVisibility(View.GONE);
    }

    private void animateProgressTo(int progress) {
        ValueAnimator animator = ValueAnimator.ofInt(progressBar.getProgress(), progress);
        animator.setDuration(owner.getResources().getInteger(R.integer.cuda_animation_length_short));
        animator.addUpdateListener(new ProgressUpdateListener(this));
        animator.start();
    }
}
