/*
 * Shows a dimmed progress HUD as a retained DialogFragment that switches between a spinner and a
 * circular determinate indicator. Caption, mode and tint travel in the argument Bundle from
 * newInstance to onCreate, and onViewCreated applies them to the inflated views. Callers then
 * drive it with setMax and setProgress, which both force determinate mode. A key listener
 * installed in onResume swallows every key and lets the back key cancel only when the dialog is
 * cancelable.
 */
package com.cyroza.common.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyroza.common.Ids;
import com.cyroza.common.Layouts;
import com.cyroza.common.Styles;
import com.cyroza.common.widgets.CUDACircularProgress;

public class ProgressHudDialog extends DialogFragment implements DialogInterface.OnKeyListener {
    private static final String CAPTION = "com.cuda.floatingprogress.caption";
    private static final String INDETERMINATE = "com.cuda.floatinprogress.indeterminate";
    private static final String TINT = "com.cuda.floatinprogress.color";
    private String caption;
    private int color;
    private TextView captionView;
    private CUDACircularProgress circularProgress;
    /**
     * Child index in the ViewSwitcher: 0 shows the spinner (indeterminate), 1 shows the circular
     * progress.
     */
    private int displayedChild = 0;
    private boolean indeterminate;
    private int max = 100;
    /**
     * Starts below any non-negative value, so a first setProgress(0) still passes the greater-than
     * check and animates.
     */
    private int progress = -1;
    private ViewSwitcher switcher;

    public static ProgressHudDialog newInstance(String caption, int color) {
        return newInstance(caption, true, color);
    }

    public static ProgressHudDialog newInstance(String caption, boolean indeterminate, int color) {
        ProgressHudDialog dialog = new ProgressHudDialog();
        Bundle arguments = new Bundle();
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(INDETERMINATE, indeterminate);
        arguments.putInt(TINT, color);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.caption = getArguments().getString(CAPTION);
            this.indeterminate = getArguments().getBoolean(INDETERMINATE);
            this.color = getArguments().getInt(TINT, 0);
        }
        // No frame, not cancelable by default, and retained across configuration changes, so the
        // fields survive rotation.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        setCancelable(false);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.bccprogresshud, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setWindowAnimations(Styles.CUDAProgressWindowAnimation);
        this.switcher = (ViewSwitcher) view.findViewById(Ids.floating_progress_switcher);
        // Same mapping as setIndeterminate. For example, indeterminate false selects child 1, the
        // circular progress.
        this.displayedChild = this.indeterminate ? 0 : 1;
        this.switcher.setDisplayedChild(this.displayedChild);
        this.circularProgress = (CUDACircularProgress) view.findViewById(Ids.circular_progress);
        // A max set before the view existed was only stored in the field; it is applied here.
        this.circularProgress.setMax(this.max);
        this.captionView = (TextView) view.findViewById(Ids.bccProgressHUD_captionTextView);
        // A color of 0 means no tint. Any other value is a color resource id resolved through
        // getResources().getColor, then multiplied into the spinner's drawable.
        if (this.color != 0) {
            ProgressBar indeterminateProgress = (ProgressBar) view.findViewById(Ids.bccProgressHUD_progressBarView);
            if (indeterminateProgress != null) {
                indeterminateProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(this.color), PorterDuff.Mode.MULTIPLY);
            }
        }
        if (this.caption != null) {
            this.captionView.setText(this.caption);
        } else {
            this.captionView.setVisibility(View.GONE);
        }
        // Dims the activity behind the HUD to half strength. The dim flag must be added for
        // dimAmount to take effect.
        getDialog().getWindow().getAttributes().dimAmount = 0.5f;
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the listener is attached to the dialog created for the current
        // view.
        getDialog().setOnKeyListener(this);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    public void configureCancel(boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        setCancelable(cancelable);
        // Before the dialog exists, only the cancelable flag is recorded and the listener is
        // dropped.
        if (getDialog() != null) {
            getDialog().setOnCancelListener(cancelListener);
        }
    }

    /**
     * The switcher is assigned in onViewCreated, so a change of mode must come after that. Passing
     * the current mode does nothing.
     */
    public void setIndeterminate(boolean indeterminate) {
        if (indeterminate != this.indeterminate) {
            this.indeterminate = indeterminate;
            this.displayedChild = this.indeterminate ? 0 : 1;
            this.switcher.setDisplayedChild(this.displayedChild);
        }
    }

    public void setMax(int max) {
        // Giving a maximum implies determinate progress, so the circular view is shown.
        setIndeterminate(false);
        this.max = max;
        if (this.circularProgress != null) {
            this.circularProgress.setMax(this.max);
        }
    }

    public void setProgress(int progress) {
        if (this.indeterminate) {
            setIndeterminate(false);
        }
        // Progress only moves forward. With progress at 40, a call with 30 is ignored and a call
        // with 50 animates from 40 to 50.
        if (progress > this.progress) {
            this.progress = progress;
            if (this.circularProgress != null) {
                this.circularProgress.animateTo(this.progress);
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Keycode 4 is KEYCODE_BACK. Returning true for every key consumes all of them, so the
        // default back handling never runs, and cancel happens only when cancelable.
        if (keyCode == 4 && getDialog() != null && isCancelable()) {
            getDialog().cancel();
        }
        return true;
    }
}
