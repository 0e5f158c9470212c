/*
 * Shows the sign-in form, checks that both email and password are filled in, and hands them to the
 * host activity's LoginFragmentCallbacks.login; it can also ask the account API for a password
 * reset, with PasswordResetCallback reporting the outcome. setupViews binds the fields from a
 * bundle, which is a saved state on recreation, an empty bundle on first creation, or a snapshot
 * of the current form on an in-place configuration change. Click, text and editor listeners are
 * attached in setupViews and onResume and detached in onPause, while focus listeners stay until
 * onDestroyView. With FLAG_LOGIN_MODE set, onResume submits the form automatically.
 */
package com.torrinor.browser;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.BitUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.core.CloudObjService;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.NetworkUtil;

public class LoginFragment extends BaseFragment implements TextWatcher,
        View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Flag bit that makes onResume start a login with the current field values, provided a network
     * config is present.
     */
    public static final long FLAG_LOGIN_MODE = BitUtils.bitMask(0x01);

    /**
     * Argument key holding the flag bits passed to newInstance.
     */
    private static final String ARG_FLAGS = "com.torrinor.LoginFragment.ARG_FLAGS";

    /**
     * Host activity cast in onAttach; it receives the login request.
     */
    private LoginFragmentCallbacks callbacks;

    private EditText emailField;
    private EditText passwordField;
    private Button loginButton;
    private Button forgotPasswordButton;
    /**
     * Id of the focused field, written by LoginFocusListener and saved under "active" so focus can
     * be restored.
     */
    int activeFieldId;
    /**
     * Filled from the arguments only on first creation; after a recreation it stays 0, so the
     * automatic login does not run again.
     */
    private long flags = 0;
    private CloudObjService accountApi;
    /**
     * Handle a focus change. This allows us to know which field to send focus
     * to upon screen rotation.
     */
    private View.OnFocusChangeListener focusListener = new LoginFocusListener(this);

    /**
     * Stores the flags as a fragment argument so onCreate can read them back.
     */
    public static LoginFragment newInstance(long flags) {
        final Bundle bundle = new Bundle();
        bundle.putLong(ARG_FLAGS, flags);
        final LoginFragment loginFragment = new LoginFragment();
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    /**
     * Fails fast with a descriptive ClassCastException when the host activity does not implement
     * LoginFragmentCallbacks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (LoginFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement LoginFragmentCallbacks");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountApi = CopyApplication.getApiSession();
        // Arguments are read only when there is no saved state.
        if (savedInstanceState == null && getArguments() != null) {
            // read arguments
            flags = getArguments().getLong(ARG_FLAGS, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate layout
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An empty bundle lets setupViews fall back to its defaults: empty fields and the default
        // focus id.
        if (savedInstanceState == null) savedInstanceState = new Bundle();

        setupViews(view, savedInstanceState);
    }

    /**
     * Rebuilds the form in place rather than letting the activity recreate the fragment, keeping
     * the entered text and focus.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        ViewGroup contentFrame = (ViewGroup) getView();

        // The old views are removed first so that the new layout does not stack on top of them.
        if (contentFrame != null)
            contentFrame.removeAllViewsInLayout();

        // With a non-null root, inflate attaches the layout and returns that root, so the
        // findViewById calls in setupViews search the new content.
        View view = inflater.inflate(R.layout.fragment_login,
                (ViewGroup) getView());

        // Create the bundle to restore the screen
        setupViews(view, saveFormState(new Bundle()));
    }

    /**
     * Binds the form views, fills them from the bundle keys "username", "password" and "active"
     * that saveFormState writes, wires the listeners and restores focus.
     */
    private void setupViews(View view, Bundle savedInstanceState) {
        //get fields
        emailField = (EditText) view.findViewById(R.id.email_box);
        passwordField = (EditText) view.findViewById(R.id.password_box);
        loginButton = (Button) view.findViewById(R.id.login_button);
        forgotPasswordButton = (Button) view.findViewById(R.id.forgot_password_button);

        // Set up the screen based on what's in the bundle
        emailField.setText(savedInstanceState.getString("username", ""));
        passwordField.setText(savedInstanceState.getString("password", ""));
        ToastUtils.hideKeyboard(getActivity());
        // When the bundle has no "active" key, R.id.first_name is used, which matches neither case
        // of the focus switch below.
        activeFieldId = savedInstanceState.getInt("active", R.id.first_name);

        loginButton.setOnClickListener(this);
        passwordField.addTextChangedListener(this);
        passwordField.setOnEditorActionListener(this);
        forgotPasswordButton.setOnClickListener(this);

        // Only the email and password ids request focus; any other id leaves focus where the
        // layout puts it.
        switch (activeFieldId) {
            case R.id.email_box:
                emailField.requestFocus();
                break;
            case R.id.password_box:
                passwordField.requestFocus();
                break;
        }

        emailField.setOnFocusChangeListener(focusListener);
        passwordField.setOnFocusChangeListener(focusListener);

        // The progress bar is optional in the layout, and when present its spinner is tinted with
        // the accent color.
        ProgressBar progressView = (ProgressBar) view.findViewById(R.id.progress);
        if (progressView != null) {
            progressView.getIndeterminateDrawable().setColorFilter(
                    getResources().getColor(R.color.accentColor),
                    PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Records the screen view, then re-attaches the listeners that onPause detached.
     */
    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.getInstance().trackScreen(this);

        loginButton.setOnClickListener(this);
        passwordField.addTextChangedListener(this);
        passwordField.setOnEditorActionListener(this);
        forgotPasswordButton.setOnClickListener(this);

        String config = NetworkUtil.getConfig();

        // Both the flag and a non-null config are needed; attemptLogin still rejects blank fields.
        if (BitUtils.hasBits(flags, FLAG_LOGIN_MODE) && config != null)
            attemptLogin();
    }

    /**
     * Listeners are detached before the pause so that no clicks or edits are handled while the
     * fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        loginButton.setOnClickListener(null);
        passwordField.removeTextChangedListener(this);
        passwordField.setOnEditorActionListener(null);
        forgotPasswordButton.setOnClickListener(null);

        super.onPause();
    }

    /**
     * The focus listeners set in setupViews are removed here, after the view hierarchy has been
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        emailField.setOnFocusChangeListener(null);
        passwordField.setOnFocusChangeListener(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(saveFormState(outState));
    }

    /**
     * Writes the current form into the given bundle and returns it, so the result can be passed
     * straight on to the caller.
     */
    private Bundle saveFormState(Bundle outState) {
        // The fields are null until setupViews has run; in that case the NullPointerException is
        // swallowed and the bundle keeps only what was written before it.
        try {
            outState.putString("username", emailField.getText().toString());
            outState.putString("password", passwordField.getText().toString());
            outState.putInt("active", activeFieldId);
        } catch (NullPointerException e) {
            // fields not set up yet
        }

        return outState;
    }

    /**
     * Starts the login process if both the username and the password are
     * filled in; otherwise asks the user to enter them.
     */
    private void attemptLogin() {
        // Blank checks are done on both fields, so input of only whitespace is rejected with the
        // same toast.
        if (ClipboardUtils.isBlank(emailField.getText().toString())
                || ClipboardUtils.isBlank(passwordField.getText().toString())) {
            ToastUtils.showToastResource(R.string.enterusernamepassword);
        }
        else {
            // Both buttons stay disabled until setButtonsEnabled is called, which keeps a second
            // login from being started while one is running.
            loginButton.setEnabled(false);
            forgotPasswordButton.setEnabled(false);
            // Passes this fragment so the login handler can call setButtonsEnabled when it is
            // done.
            callbacks.login(
                    emailField.getText().toString(),
                    passwordField.getText().toString(),
                    this
            );
        }
    }

    /**
     * Enables the buttons again.
     */
    public void setButtonsEnabled() {
        // Re-enables both buttons after attemptLogin disabled them.
        loginButton.setEnabled(true);
        forgotPasswordButton.setEnabled(true);
    }

    /**
     * Requests a reset email for the address in the email field, with PasswordResetCallback
     * showing the outcome.
     */
    private void sendPasswordReset() {
        // The analytics event is recorded before validation, so it is counted even when the email
        // field is empty.
        AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_account_action, R.string.action_forgot_password);

        String email = emailField.getText().toString();
        // Only an empty string is rejected here; unlike attemptLogin, this check does not treat
        // whitespace as blank.
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToastResource(R.string.please_enter_your_email_address);
        } else {
            accountApi.resetPassword(email, new PasswordResetCallback(this, email));
        }
    }

    /**
     * Dispatches on the id of the clicked view; the login and forgot-password buttons are the only
     * ones handled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                // The keyboard is hidden first so that it does not cover the toast or the progress
                // of the login.
                ToastUtils.hideKeyboard(activity);
                attemptLogin();
                break;
            case R.id.forgot_password_button:
                sendPasswordReset();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Registered on the password field only, so s is the password text; e.g. an email "a" and a
     * password "" disable the button, and typing "x" then enables it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0 && emailField.getText().length() > 0) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Lets the keyboard's Go action submit the form the way the login button does.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            attemptLogin();
        }

        // Returning false leaves the event marked unhandled, so the default editor action still
        // runs.
        return false;
    }
}
