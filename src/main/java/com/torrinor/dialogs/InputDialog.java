/*
 * Asks the user for one line of text, such as a file or folder name. The factory methods store the
 * title, message, hint and default text in the arguments Bundle, and onCreateView reads them back
 * to fill the layout. InputOkListener writes the trimmed text into that same Bundle and passes it
 * to inputListener. InputCancelListener cancels the dialog and reports the cancel. The instance is
 * retained, which lets the typed text survive view re-creation in pendingText.
 */
package com.torrinor.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyroza.common.util.ClipboardUtils;
import com.torrinor.R;
import com.torrinor.core.CopyApplication;

public class InputDialog extends DialogFragment {
    private Button positiveButton;
    private Button negativeButton;
    EditText inputField;
    InputDialogListener inputListener;
    /**
     * Holds the typed text from onSaveInstanceState until the next onCreateView puts it back in
     * the field.
     */
    private String pendingText = null;

    public InputDialog() {
    }

    /**
     * The second argument is stored under "message" and shown as the dialog's message text.
     */
    public static InputDialog create(String title, String cancelText) {
        InputDialog instance = new InputDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", cancelText);
        instance.setArguments(args);
        return instance;
    }

    /** A dialog whose field starts with defaultText. */
    public static InputDialog create(String title, String message, String defaultText) {
        InputDialog instance = create(title, message);
        instance.getArguments().putString("defaultText", defaultText);
        return instance;
    }

    /**
     * Adds a hint that is shown while the field is empty.
     */
    public static InputDialog createWithHint(String title, String cancelText, String hint) {
        InputDialog instance = create(title, cancelText);
        instance.getArguments().putString("hint", hint);
        return instance;
    }

    /**
     * Pre-fills the field and picks the hint string from the folder flag: the folder-name prompt
     * if true, the file-name prompt otherwise.
     */
    public static InputDialog createWithDefaultText(String title, String cancelText, String defaultText, boolean folder) {
        InputDialog instance = create(title, cancelText);
        instance.getArguments().putString("defaultText", defaultText);
        if (folder) {
            instance.getArguments().putString("hint", CopyApplication.getAppContext().getString(R.string.enter_folder_name));
        } else {
            instance.getArguments().putString("hint", CopyApplication.getAppContext().getString(R.string.enter_file_name));
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retention keeps pendingText and inputListener on the same instance across a
        // configuration change.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_input, container, false);

        positiveButton = ((Button) rootView.findViewById(R.id.btn_positive));
        positiveButton.setTypeface(ClipboardUtils.getRobotoTypefaceStyle(false));
        negativeButton = ((Button) rootView.findViewById(R.id.btn_negative));
        negativeButton.setTypeface(ClipboardUtils.getRobotoTypefaceStyle(false));
        View neutralButton = rootView.findViewById(R.id.btn_neutral);
        neutralButton.setVisibility(View.GONE);

        // Assumes a non-null title argument, since toUpperCase is called on it directly.
        String title = getArguments().getString("title").toUpperCase();
        String cancelText = getArguments().getString("message");
        String hint = getArguments().getString("hint");
        String defaultText = getArguments().getString("defaultText");

        inputField = ((EditText) rootView.findViewById(R.id.input_dialog_edit_text));

        inputField.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Restored typed text wins over the default text and is applied without a selection;
        // clearing it means a later view creation goes back to the default.
        if (pendingText != null) {
            inputField.setText(pendingText);
            pendingText = null;
        } else if (defaultText != null) {
            inputField.setText(defaultText);

            // select the name without its extension
            int extIdx = defaultText.lastIndexOf('.');
            // For "photo.jpg" the last dot is at index 5, so "photo" is selected. For ".bashrc"
            // the index is 0 and for "notes" it is -1, and both select the whole text.
            if (extIdx > 0) {
                inputField.setSelection(0, extIdx);
            } else {
                inputField.selectAll();
            }
        }

        if (hint != null) {
            inputField.setHint(hint);
        }
        // Registered before onViewCreated requests focus, so that first focus change already
        // raises the keyboard.
        inputField.setOnFocusChangeListener(new InputFocusListener(this));
        inputField.addTextChangedListener(ClipboardUtils.createTextWatcher());

        // Fixed labels replace whatever texts the layout gave the buttons.
        positiveButton.setText("OK");
        negativeButton.setText("CANCEL");

        ((TextView) rootView.findViewById(R.id.title)).setText(title);
        ((TextView) rootView.findViewById(R.id.message)).setText(cancelText);

        getDialog().setCancelable(true);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // New handlers are attached on every resume and removed in onPause, so taps do nothing
        // while the dialog is paused.
        positiveButton.setOnClickListener(new InputOkListener(this));
        negativeButton.setOnClickListener(new InputCancelListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored in a field rather than in outState; this works because the retained instance
        // keeps its fields, and onCreateView restores the text.
        pendingText = inputField.getText().toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        positiveButton.setOnClickListener(null);
        negativeButton.setOnClickListener(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focusing the field triggers InputFocusListener, which asks for the soft keyboard to be
        // shown.
        inputField.requestFocus();
    }

    /**
     * The OK and cancel handlers read inputListener at click time, so it can be set any time
     * before a click.
     */
    public void setListener(InputDialogListener listener) {
        inputListener = listener;
    }

    /** Tells callback of the entered text, or of a cancel. */
    public void setCallback(final Callback callback) {
        setListener(new InputDialogListener() {
            @Override
            public void onConfirmed(Bundle bundle) {
                callback.onPositiveClick(bundle);
            }

            @Override
            public void onCancelled() {
                callback.onCancel();
            }
        });
    }

    /**
     * A screen that takes the entered text: onPositiveClick gets the dialog's arguments, holding
     * the text under INPUT_DATA.
     */
    public interface Callback {
        void onCancel();

        void onPositiveClick(Bundle result);

        String getTag();
    }
}
