/*
 * Shows a confirmation dialog with a title, a message, up to three buttons, an optional image and
 * an optional checkbox row. ConfirmationDialogBuilder packs the texts and flags into the
 * fragment's arguments, and onCreateView reads them back by the same string keys to fill the
 * inflated layout. Button clicks reach onClick only between onResume and onPause. onClick hands
 * each click to the listener, and the listener's boolean decides whether onClick dismisses the
 * dialog. The listener is cleared when the dialog is cancelled and when the fragment is destroyed.
 */
package com.torrinor.dialogs;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;

public class ConfirmationDialog extends DialogFragment implements View.OnClickListener {

    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;
    private ImageView imageView;
    /**
     * Drawable shown in place of the image resource when non-null; onCreateView prefers it over
     * the IMG_ARG resource id.
     */
    private Drawable customImage;

    /**
     * Fully qualified because the nested ConfirmationListener interface below shadows the
     * package's abstract class of the same simple name.
     */
    private com.torrinor.dialogs.ConfirmationListener listener;

    /**
     * Read only in onCreate, so it must be set before the fragment is created to have any effect
     * on instance retention.
     */
    public boolean retainOnRotate = true;

    /**
     * Created only when a sub-option message is present, so it stays null otherwise; it starts out
     * checked.
     */
    private CheckBox subOptionCheckBox;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; all
     * content arrives through the arguments Bundle.
     */
    public ConfirmationDialog() {
    }

    /**
     * Leaves both button texts unset, so the builder fills in the system yes and cancel strings.
     */
    public static ConfirmationDialog create(String title, String message) {
        return new ConfirmationDialogBuilder(title, message).build();
    }

    public static ConfirmationDialog create(String title, String message, String positiveText, String negativeText) {
        return new ConfirmationDialogBuilder(title, message).setPositiveText(positiveText).setNegativeText(negativeText).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as listener and customImage across a
        // configuration change.
        if (retainOnRotate) {
            setRetainInstance(true);
        }
        // Drops the window title because the layout has its own title TextView.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onDestroyView() {
        // For a retained fragment, clearing the dismiss message stops the view teardown on
        // rotation from dismissing the dialog.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog, container, false);
        positiveButton = (Button) rootView.findViewById(R.id.btn_positive);
        negativeButton = (Button) rootView.findViewById(R.id.btn_negative);
        neutralButton = (Button) rootView.findViewById(R.id.btn_neutral);
        imageView = (ImageView) rootView.findViewById(R.id.dialog_image);
        FrameLayout customPanel = (FrameLayout) rootView.findViewById(R.id.custom_panel);
        // Stays hidden unless the sub-option row is added below.
        customPanel.setVisibility(View.GONE);

        // Null unless setArguments was called, as the builder does, so an instance made with the
        // bare constructor fails on the next line.
        Bundle args = getArguments();

        // Keys must match those written in ConfirmationDialogBuilder.build exactly; a missing
        // string comes back null and a missing int comes back 0.
        String title = args.getString("ConfirmationDialog.TITLE_ARG");
        String message = args.getString("ConfirmationDialog.MESSAGE_ARG");
        String pos = args.getString("ConfirmationDialog.POS_ARG");
        String neg = args.getString("ConfirmationDialog.NEG_ARG");
        String neu = args.getString("ConfirmationDialog.NEUT_ARG");

        String subMessageText = args.getString("ConfirmationDialog.SUB_OPTION_MSG");
        // The builder's default of -1, like a missing value of 0, fails the imageId > 0 test
        // below, so no image resource is shown.
        int imageId = args.getInt("ConfirmationDialog.IMG_ARG");
        // Read under exactly the spelling the builder writes; the default false keeps the negative
        // button visible.
        boolean positiveOnly = args.getBoolean("ConfirmaationDialog.POS_ONLY", false);

        TextView titleTextView = (TextView) rootView.findViewById(R.id.title);
        titleTextView.setText(title);

        TextView messageTextView = (TextView) rootView.findViewById(R.id.message);
        messageTextView.setText(message);

        // Builds a horizontal row of a checkbox and its label and places it in the custom panel,
        // which is then made visible.
        if (subMessageText != null) {
            LinearLayout subPanelMessage = new LinearLayout(getActivity());
            subPanelMessage.setOrientation(LinearLayout.HORIZONTAL);
            subPanelMessage.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 5 dp top margin separates the row from the message above it.
            layoutParams.setMargins(0, ToastUtils.dpToPx(5), 0, 0);
            subPanelMessage.setLayoutParams(layoutParams);

            subOptionCheckBox = new CheckBox(getActivity());
            subOptionCheckBox.setChecked(true);

            TextView text = new TextView(getActivity());
            text.setText(args.getString("ConfirmationDialog.SUB_OPTION_MSG"));
            ClipboardUtils.applyTypeface(text, true);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setTextColor(getResources().getColor(R.color.slate));

            subPanelMessage.addView(subOptionCheckBox, 0);
            subPanelMessage.addView(text, 1);

            customPanel.setVisibility(View.VISIBLE);
            customPanel.addView(subPanelMessage);
        }

        // Text is set only if the inflated layout shows the button. The negative button's
        // visibility is only changed at the end of this method, so positiveOnly does not stop its
        // text from being set here.
        if (positiveButton.getVisibility() == View.VISIBLE)
            positiveButton.setText(pos);
        if (negativeButton.getVisibility() == View.VISIBLE)
            negativeButton.setText(neg);
        // The neutral button appears only when neutral text was supplied; a null text keeps it
        // hidden.
        if (neu != null) {
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setText(neu);
        } else {
            neutralButton.setVisibility(View.GONE);
        }
        // A custom drawable wins over the resource id. If neither is present, the image view keeps
        // its visibility from the layout.
        if (imageId > 0 || customImage != null) {
            imageView.setVisibility(View.VISIBLE);
            if (customImage != null) {
                imageView.setImageDrawable(customImage);
            } else {
                imageView.setImageResource(imageId);
            }
        }
        // Applied last, after the negative text was already assigned, and it overrides whatever
        // visibility the layout gave the button.
        negativeButton.setVisibility(positiveOnly ? View.GONE : View.VISIBLE);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Click listeners are attached only while the fragment is resumed and removed in onPause,
        // so paused dialogs ignore taps.
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        neutralButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        positiveButton.setOnClickListener(null);
        negativeButton.setOnClickListener(null);
        neutralButton.setOnClickListener(null);
    }

    @Override
    public void onDestroy() {
        // Drops the reference so the fragment no longer holds the caller's callback.
        listener = null;
        super.onDestroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // After a back press or an outside tap cancels the dialog, no button callback can run.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        // A true result means the listener closed the dialog itself. With no listener, the
        // positive and negative buttons leave this false and the dialog is dismissed.
        boolean shouldDismiss = false;
        switch (v.getId()) {
            case R.id.btn_positive:
                if (listener != null)
                    shouldDismiss = listener.onPositive();
                break;
            case R.id.btn_negative:
                if (listener != null)
                    shouldDismiss = listener.onNegative();
                break;
            case R.id.btn_neutral:
                // A visible neutral button with no listener throws before any dismissal happens.
                if (listener != null)
                    shouldDismiss = listener.onNeutral();
                else
                    throw new IllegalStateException("If neutral button is visible, neutral listener must be implemented");
                break;
        }
        try {
            // Any exception thrown by dismiss is swallowed, so a click never crashes the host.
            if (!shouldDismiss && getDialog() != null) {
                getDialog().dismiss();
            }
        } catch (Exception ex) {
            // gulp
        }
    }

    public void setListener(com.torrinor.dialogs.ConfirmationListener cl) {
        listener = cl;
    }

    /**
     * Adapts the nested interface to the abstract class: positive maps to onConfirm and negative
     * to onCancel, and a null argument clears the listener. Neutral is not overridden, so it uses
     * the base default of false and the dialog is dismissed.
     */
    public void setConfirmationListener(final ConfirmationListener cl) {
        listener = cl == null ? null : new com.torrinor.dialogs.ConfirmationListener() {
            @Override
            public boolean onPositive() {
                return cl.onConfirm();
            }

            @Override
            public boolean onNegative() {
                return cl.onCancel();
            }
        };
    }

    /**
     * Told which button the user pressed. A listener either answers onConfirm/onCancel, returning
     * true when it has closed the dialog itself, or onConfirmed/onCanceled, after which the dialog
     * closes.
     */
    public interface ConfirmationListener {
        default boolean onConfirm() {
            onConfirmed();
            return false;
        }

        default boolean onCancel() {
            onCanceled();
            return false;
        }

        default void onConfirmed() {
        }

        default void onCanceled() {
        }
    }
}
