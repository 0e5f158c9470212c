/*
 * Shows a login form as a dialog fragment and reports the outcome to the host activity, which must
 * implement LoginListener. Login and password reset each run as a Task with a runner plus separate
 * success and error callbacks. The login button is enabled only while both fields are non-empty,
 * and all three buttons are disabled while a login runs. Creating an account replaces the screen
 * with another fragment prefilled with the typed values.
 */
package com.torrinor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.torrinor.R;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.runners.LoginRunner;
import com.torrinor.runners.PasswordResetRunner;
import com.torrinor.tasks.Task;
import com.torrinor.util.PreferenceHelper;

public class LoginFragment extends SherlockDialogFragment implements
		TextWatcher, OnClickListener, OnEditorActionListener {
	/**
	 * Set to the host activity in onAttach and cleared in onDestroy, so the success callback
	 * checks it for null.
	 */
	LoginListener mListener;
	Button mLoginButton;
	Button mPasswordButton;
	Button mCreateAccountButton;
	ProgressBar mProgress;
	 
	private EditText mUsername;

	private EditText mPassword;

	public static final String TAG = LoginFragment.class.getSimpleName();
	
	private View mRoot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Dialog);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Throws a clearer ClassCastException when the host activity lacks LoginListener.
			mListener = (LoginListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement LoginListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_login, container, false);
		mUsername = (EditText) mRoot.findViewById(R.id.login_edittext);
		mPassword = (EditText) mRoot
				.findViewById(R.id.password_edittext);
		// Prefills the username field with the last saved login from preferences.
		mUsername.setText(PreferenceHelper.GetUserLogin());
		mLoginButton = (Button) mRoot.findViewById(R.id.login_button);
		mPasswordButton = (Button) mRoot.findViewById(R.id.forgot_password);
		mCreateAccountButton = (Button) mRoot
				.findViewById(R.id.create_account_button);
		
		// Shows the installed versionName; if the package lookup fails, a fixed version string is
		// shown instead.
		try {
			PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			((TextView)mRoot.findViewById(R.id.app_version)).setText(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			((TextView)mRoot.findViewById(R.id.app_version)).setText("0.0.000");
			e.printStackTrace();
		}
		
		return mRoot;
	}

	@Override
	public void onResume() {
		super.onResume();
		mLoginButton.setOnClickListener(this);
		mPasswordButton.setOnClickListener(this);
		mCreateAccountButton.setOnClickListener(this);
		// Looked up here, before the listeners that can call login() are attached.
		mProgress = (ProgressBar) mRoot.findViewById(R.id.login_progress);
		mPassword.setOnEditorActionListener(this);
		mUsername.addTextChangedListener(this);
		mPassword.addTextChangedListener(this);
		// Sets the initial enabled state, because the text watchers only react to later edits.
		Button mLoginBtn = (Button) mRoot.findViewById(R.id.login_button);
		mLoginBtn.setEnabled(!mPassword.getText().toString().equals("")
					&& !mUsername.getText().toString().equals(""));
	}

	@Override
	public void onPause() {
		super.onPause();
		mLoginButton.setOnClickListener(null);
		mPasswordButton.setOnClickListener(null);
		mCreateAccountButton.setOnClickListener(null);
		mPassword.setOnEditorActionListener(null);
	}
	
	@Override
	public void onDestroy() {
		mListener = null;
		mRoot = null;
		Log.d("LoginFragment", "onDestroy");
		super.onDestroy();
		
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// A cancel, such as Back or an outside touch, tells the host that login was abandoned.
		mListener.loginCancelled();
	}

	protected void login() {
		// The username is trimmed, but the password is sent exactly as typed.
		String username = mUsername.getText().toString().trim();
		String password = mPassword.getText().toString();
		mProgress.setVisibility(View.VISIBLE);
		// The buttons stay disabled until either callback runs, so a second login can't start from
		// them in the meantime.
		mLoginButton.setEnabled(false);
		mPasswordButton.setEnabled(false);
		mCreateAccountButton.setEnabled(false);
		Task task = new Task(getActivity(), new LoginRunner(getActivity(),
				username, password), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				mProgress.setVisibility(View.INVISIBLE);
				mLoginButton.setEnabled(true);
				mPasswordButton.setEnabled(true);
				mCreateAccountButton.setEnabled(true);
				if (mListener != null) {
					mListener.loginSuccessful();
				}
				return true;
			}
		}, new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				mProgress.setVisibility(View.INVISIBLE);
				mLoginButton.setEnabled(true);
				mPasswordButton.setEnabled(true);
				mCreateAccountButton.setEnabled(true);
				// On error, msg.obj's text is shown as the message.
				Toast.makeText(getActivity(), msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		task.execute();
	}
	
	private void resetPassword() {
		// The username field doubles as the email address; when it is empty, a hint toast replaces
		// the confirmation dialog.
		final String email = mUsername.getText().toString();
		if (TextUtils.isEmpty(email)) {
			Toast.makeText(getActivity(), R.string.forgot_password_no_email, Toast.LENGTH_SHORT).show();
		} else {
			final ConfirmationDialog dialog = ConfirmationDialog.create(email, getString(R.string.forgot_password_prompt));
			dialog.setConfirmationListener(new ConfirmationDialog.Listener() {
				
				@Override
				public void onObjectChoosen(String path) {
					// The confirmation dialog closes only on success, so after a failure it stays
					// open for another try.
					new Task(getActivity(), new PasswordResetRunner(getActivity(), email), new Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							Toast.makeText(getActivity(), "Email sent to " + msg.obj.toString(), Toast.LENGTH_SHORT).show();
							dialog.dismiss();
							return false;
						}
					}, new Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
							return false;
						}
					}).execute();
				}
				
				@Override
				public void onCancel() {
					dialog.dismiss();
				}
			});
			
			dialog.show(getFragmentManager(), "confirm_dialog");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_button:
			login();
			break;
		case R.id.create_account_button:
			// The typed credentials are passed to the account form, and the transaction goes on
			// the back stack so Back returns to this form.
			Fragment fragment = CreateAccountFragment.create(
					mUsername.getText().toString(),
					mPassword.getText().toString());
			getFragmentManager().beginTransaction()
					.replace(android.R.id.content, fragment)
					.addToBackStack(null).commit();
			break;
		case R.id.forgot_password:
			resetPassword();
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Triggers on the keyboard's Go action or on a hardware Enter key-down; event can be null
		// for IME actions, hence the null check.
		if (actionId == EditorInfo.IME_ACTION_GO
				|| event != null
						&& event.getAction() == KeyEvent.ACTION_DOWN 
						&& KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hide the keyboard
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			login();
			handled = true;
		}
		return handled;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields are re-checked on any change, since one watcher is shared by both.
		mLoginButton.setEnabled(!mUsername.getText().toString().equals("")
				&& !mPassword.getText().toString().equals(""));
	}

	public interface LoginListener {
		public void loginSuccessful();

		public void loginCancelled();
	}
}
