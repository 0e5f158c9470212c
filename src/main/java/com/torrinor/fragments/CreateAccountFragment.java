/*
 * Collects a first name, last name, email and password for a new account, and can start with the
 * email and password already filled in from the arguments that create stores. The create button is
 * enabled only while all four fields hold text, and this is rechecked on every edit. Clicking the
 * button builds a CreateAccountRunner and runs it as a Task, with the view switcher showing its
 * second child while the task runs. The success and error listeners switch back to the first child
 * and report the result in a toast. onPause removes the click listener and cancels any task that
 * has started.
 */
package com.torrinor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.torrinor.R;
import com.torrinor.runners.CreateAccountRunner;
import com.torrinor.tasks.Task;

public class CreateAccountFragment extends Fragment implements TextWatcher, View.OnClickListener {
    private Task mCreateAccountTask;
    private EditText mFirstName;
    private EditText mLastName;
    private EditText mEmail;
    private EditText mPassword;
    private Button mCreateAccountButton;
    ViewSwitcher mViewSwitcher;

    /**
     * The email is stored under the key "username" and the password under "password", and
     * onCreateView reads the same keys, so the two places must change together. Either value may
     * be null, and then the matching field keeps whatever the layout gives it.
     */
    public static Fragment create(String email, String password) {
        Fragment fragment = new CreateAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putString("username", email);
        bundle.putString("password", password);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both values stay null when the fragment has no arguments, for example when it was built
        // with its constructor instead of create.
        String email = null;
        String password = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            email = bundle.getString("username");
            password = bundle.getString("password");
        }

        View view = inflater.inflate(2130903100, container, false);
        mFirstName = (EditText) view.findViewById(2131099796);
        mLastName = (EditText) view.findViewById(2131099797);
        mEmail = (EditText) view.findViewById(2131099798);
        mPassword = (EditText) view.findViewById(2131099799);
        mCreateAccountButton = (Button) view.findViewById(2131099801);
        mViewSwitcher = (ViewSwitcher) view.findViewById(2131099800);

        if (email != null) {
            mEmail.setText(email);
        }
        if (password != null) {
            mPassword.setText(password);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every edit in any of the four fields reaches onTextChanged, which sets the button state
        // again.
        mFirstName.addTextChangedListener(this);
        mLastName.addTextChangedListener(this);
        mEmail.addTextChangedListener(this);
        mPassword.addTextChangedListener(this);
        mCreateAccountButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the click listener stops new submissions while the fragment is paused. Only a
        // task that createAccount has started gets cancelled.
        mCreateAccountButton.setOnClickListener(null);
        if (mCreateAccountTask != null) {
            mCreateAccountTask.Cancel();
        }
    }

    public void onClick(View v) {
        // Only a view with the create_account id starts the request.
        if (v.getId() == R.id.create_account) {
            createAccount();
        }
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * For example, clearing the password disables the button even when the other three fields are
     * filled.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mCreateAccountButton.setEnabled(isAllFieldsFilled());
    }

    /**
     * Reads the four fields, shows the progress child and starts the Task with the runner and both
     * listeners. Each call replaces mCreateAccountTask, so onPause can cancel only the most recent
     * task.
     */
    private void createAccount() {
        String firstName = mFirstName.getText().toString();
        String lastName = mLastName.getText().toString();
        String email = mEmail.getText().toString();
        String password = mPassword.getText().toString();

        CreateAccountRunner runner = new CreateAccountRunner(getActivity(), firstName, lastName, email, password);
        CreateAccountSuccessListener success = new CreateAccountSuccessListener(this);
        CreateAccountErrorListener error = new CreateAccountErrorListener(this);

        // The switch happens before execute, so the second child is already showing when the task
        // begins. Both listeners set child 0 again when the task ends.
        mViewSwitcher.setDisplayedChild(1);

        mCreateAccountTask = new Task(getActivity(), runner, success, error);
        mCreateAccountTask.execute();
    }

    /**
     * TextUtils.isEmpty treats only zero-length text as empty, so a field that holds just spaces
     * still counts as filled.
     */
    private boolean isAllFieldsFilled() {
        String firstName = mFirstName.getText().toString();
        String lastName = mLastName.getText().toString();
        String email = mEmail.getText().toString();
        String password = mPassword.getText().toString();

        return !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(email) &&
                !TextUtils.isEmpty(password);
    }

    /**
     * The account exists: the form comes back and the screen returns to the sign-in.
     */
    static class CreateAccountSuccessListener implements Task.TaskListener {
        /**
         * The listener holds the fragment directly so it can reach the fragment's view switcher
         * and activity.
         */
        private final CreateAccountFragment mFragment;

        CreateAccountSuccessListener(CreateAccountFragment fragment) {
            mFragment = fragment;
        }

        public void onTaskStart() {
        }

        public void onTaskFail() {
        }

        public void onTaskSuccess(Task.TaskRunner runner) {
            mFragment.mViewSwitcher.setDisplayedChild(0);
            // getActivity returns null once the fragment is detached. In that case only the
            // switcher is reset, and there is no toast and no back stack pop.
            if (mFragment.getActivity() != null) {
                Toast.makeText(mFragment.getActivity(), "Account created", Toast.LENGTH_SHORT).show();
                mFragment.getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Shows the form again and displays the task's error message in a long toast, but only while
     * the fragment is still attached.
     */
    static class CreateAccountErrorListener implements Task.TaskErrorListener {
        private final CreateAccountFragment mFragment;

        CreateAccountErrorListener(CreateAccountFragment fragment) {
            mFragment = fragment;
        }

        public void onTaskError(Task.TaskRunner runner, String errorMessage) {
            mFragment.mViewSwitcher.setDisplayedChild(0);
            if (mFragment.getActivity() != null)
                Toast.makeText(mFragment.getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
