/*
 * Runs a four-digit passcode keypad in one of four modes taken from the launching intent's action:
 * setting, removing, changing or checking a PIN. Each keypad click writes a digit into digits at
 * the selected box's position and moves the selection on. The fourth digit calls submit, which
 * dispatches on action and then clears the boxes. The stored PIN, the enabled flag and the
 * failed-attempt count are read and written through NetworkUtil, and a successful set or check
 * starts DataSync before closing. counter and passcodes carry the two-step entry of set mode, and
 * the screen registers as logout listener so a logout closes it.
 */
package com.torrinor.activities;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torrinor.R;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.SessionListener;
import com.torrinor.menu.DataSync;
import com.torrinor.menu.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PasscodeActivity extends CopyActivity implements View.OnClickListener, View.OnTouchListener, SessionListener {

    private CheckBox box1, box2, box3, box4;
    /**
     * Holds the same four boxes as box1 to box4, so selectBox and reset can loop by index; index i
     * shows digit i.
     */
    private final CheckBox[] boxes = new CheckBox[4];

    private ImageButton button1, button2, button3, button4, button5,
            button6, button7, button8, button9, button0, deleteButton;

    /**
     * Index into passcodes during SET_PASSCODE: 0 while the first entry is typed, 1 while it is
     * confirmed.
     */
    private int counter = 0;
    /**
     * Index 0 to 3 of the highlighted box, and the slot in digits that the next key press writes.
     */
    private int position = 0;
    /**
     * First entry and confirming entry of set mode; onPause adds up their lengths.
     */
    private String[] passcodes = new String[2];
    /**
     * Boxed Integer so that delete can mark a slot as null; currentPasscode joins the four slots.
     */
    private Integer[] digits = new Integer[4];
    private TextView actionPrompt;
    private Vibrator vibrator;

    /**
     * action is one of SET_PASSCODE, REMOVE_PASSCODE, CHANGE_PASSCODE or AUTHENTICATE, and
     * changePasscode can switch it to SET_PASSCODE partway through.
     */
    private String action, newActionText, oldActionText, normalActionText,
            confirmActionText, matchErrorText, wrongErrorText, wrongRemainingText;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_passcode);

        loadStrings();
        bindViews();

        // Makes onLogoutStarted and onLogoutFinished below receive the application's logout
        // callbacks.
        CopyApplication.setLogoutListener(this);

        NetworkUtil.init(CopyApplication.getAppContext());
        // A fresh start reads the mode from the intent and clears the boxes; a recreated screen
        // takes its fields from the bundle instead.
        if (savedInstanceState == null) {
            action = getIntent().getAction();
            refresh(true);
        } else {
            restoreState(savedInstanceState);
        }
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // State is written only in AUTHENTICATE mode; the other modes finish in onStop.
        if (action.equals("AUTHENTICATE")) {
            outstate.putInt("com.torrinor.activities.PasscodeActivity.SAVED_COUNTER", counter);
            outstate.putInt("com.torrinor.activities.PasscodeActivity.SAVED_POSITION", position);
            outstate.putStringArray("com.torrinor.activities.PasscodeActivity.SAVED_AUTH", passcodes);
            // Bundle has no putter for Integer[], so the slots are copied into an ArrayList, with
            // empty slots kept as null elements.
            List<Integer> password = new ArrayList<Integer>(Arrays.asList(digits));
            outstate.putIntegerArrayList("com.torrinor.activities.PasscodeActivity.SAVED_PASSWORD", (ArrayList<Integer>) password);
            outstate.putString("com.torrinor.activities.PasscodeActivity.SAVED_ACTION", action);
        }

    }

    private void restoreState(final Bundle savedInstanceState) {
        counter = savedInstanceState.getInt("com.torrinor.activities.PasscodeActivity.SAVED_COUNTER");
        position = savedInstanceState.getInt("com.torrinor.activities.PasscodeActivity.SAVED_POSITION");
        passcodes = savedInstanceState.getStringArray("com.torrinor.activities.PasscodeActivity.SAVED_AUTH");
        List<Integer> p = savedInstanceState.getIntegerArrayList("com.torrinor.activities.PasscodeActivity.SAVED_PASSWORD");
        // With four saved elements, toArray fills the existing four-slot array in place and
        // returns it.
        digits = p.toArray(digits);
        action = savedInstanceState.getString("com.torrinor.activities.PasscodeActivity.SAVED_ACTION");
        // Restores the highlighted box and the position field, then sets the prompt and listeners
        // without clearing the boxes.
        selectBox(position);
        refresh(false);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Applies the same bundle again after onStart, so the fields end up with the saved values
        // either way.
        this.restoreState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.checkSession();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.checkSession();
        super.onPause();
        // A passcode setup left unfinished keeps the passcode disabled
        int length = (passcodes[0] == null ? 0 : passcodes[0].length()) +
                (passcodes[1] == null ? 0 : passcodes[1].length());
        // Worked case: a first entry of 4 digits with no confirmation gives 4 + 0 = 4, so the
        // passcode is disabled; both entries done give 8 and nothing untouched gives 0, and both
        // leave the flag alone.
        if ((length < 8) && (length > 1)) {
            NetworkUtil.setPasscodeEnabled(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving a set, remove or change screen abandons it, because it is finished once no
        // longer visible.
        if (!action.equals("AUTHENTICATE")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(CopyApplication.getAppContext());
        SharedPreferences.Editor editor = sp.edit();
        String pincode = sp.getString("pin_code", null);
        // Keeps the passcode_checkbox preference in step with whether a PIN is actually stored.
        editor.putBoolean("passcode_checkbox", pincode != null);
        editor.commit();
        // With a PIN stored, backing out of the check goes to the home screen instead of the
        // activity beneath, so the check cannot be skipped by pressing back.
        if (pincode != null && action.equals("AUTHENTICATE")) {
            final Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            finish();
        }
        super.onBackPressed();
    }

    private void loadStrings() {
        final Resources res = getResources();
        newActionText = res.getString(R.string.passcode_action_new);
        oldActionText = res.getString(R.string.passcode_action_old);
        normalActionText = res.getString(R.string.passcode_action_normal);
        confirmActionText = res.getString(R.string.passcode_action_confirm);
        matchErrorText = res.getString(R.string.passcode_error_matching);
        wrongErrorText = res.getString(R.string.passcode_error_wrong);
        wrongRemainingText = res.getString(R.string.passcode_error_wrong_remaining);
    }

    private void bindViews() {
        actionPrompt = (TextView) findViewById(R.id.action_prompt);
        box1 = (CheckBox) findViewById(R.id.box_1);
        box2 = (CheckBox) findViewById(R.id.box_2);
        box3 = (CheckBox) findViewById(R.id.box_3);
        box4 = (CheckBox) findViewById(R.id.box_4);
        boxes[0] = box1;
        boxes[1] = box2;
        boxes[2] = box3;
        boxes[3] = box4;

        button1 = (ImageButton) findViewById(R.id.button_1);
        button2 = (ImageButton) findViewById(R.id.button_2);
        button3 = (ImageButton) findViewById(R.id.button_3);
        button4 = (ImageButton) findViewById(R.id.button_4);
        button5 = (ImageButton) findViewById(R.id.button_5);
        button6 = (ImageButton) findViewById(R.id.button_6);
        button7 = (ImageButton) findViewById(R.id.button_7);
        button8 = (ImageButton) findViewById(R.id.button_8);
        button9 = (ImageButton) findViewById(R.id.button_9);
        button0 = (ImageButton) findViewById(R.id.button_0);
        deleteButton = (ImageButton) findViewById(R.id.delete_button);
    }

    /**
     * Picks the prompt for the current mode and counter, attaches click and touch handling to all
     * eleven buttons, and clears the boxes only when reset is true.
     */
    private void refresh(final boolean reset) {
        if (action.equals("SET_PASSCODE")) {
            if (counter == 1) {
                actionPrompt.setText(confirmActionText);
            } else {
                actionPrompt.setText(newActionText);
            }
        }

        if (action.equals("REMOVE_PASSCODE") || action.equals("AUTHENTICATE")) {
            actionPrompt.setText(normalActionText);
        }

        if (action.equals("CHANGE_PASSCODE")) {
            actionPrompt.setText(oldActionText);
        }

        button1.setOnClickListener(this);
        button1.setOnTouchListener(this);
        button2.setOnClickListener(this);
        button2.setOnTouchListener(this);
        button3.setOnClickListener(this);
        button3.setOnTouchListener(this);
        button4.setOnClickListener(this);
        button4.setOnTouchListener(this);
        button5.setOnClickListener(this);
        button5.setOnTouchListener(this);
        button6.setOnClickListener(this);
        button6.setOnTouchListener(this);
        button7.setOnClickListener(this);
        button7.setOnTouchListener(this);
        button8.setOnClickListener(this);
        button8.setOnTouchListener(this);
        button9.setOnClickListener(this);
        button9.setOnTouchListener(this);
        button0.setOnClickListener(this);
        button0.setOnTouchListener(this);
        deleteButton.setOnClickListener(this);
        deleteButton.setOnTouchListener(this);

        if (reset) {
            reset();
        }
    }

    @Override
    public void onClick(final View view) {
        // button_0 has no case body, so it keeps this default of 0.
        int number = 0;
        boolean delete = false;
        switch (view.getId()) {
            case R.id.button_1:
                number = 1;
                break;
            case R.id.button_2:
                number = 2;
                break;
            case R.id.button_3:
                number = 3;
                break;
            case R.id.button_4:
                number = 4;
                break;
            case R.id.button_5:
                number = 5;
                break;
            case R.id.button_6:
                number = 6;
                break;
            case R.id.button_7:
                number = 7;
                break;
            case R.id.button_8:
                number = 8;
                break;
            case R.id.button_9:
                number = 9;
                break;
            case R.id.button_0:
                break;
            case R.id.delete_button:
                delete = true;
                break;
        }
        if (delete) {
            // position points at the next empty box, so the slot cleared here is that empty one;
            // the removed digit stays in digits until typed over. If the box at position is
            // checked it is cleared and the selection stays; otherwise the box before it is
            // cleared and the selection steps back one, for example from 2 to 1 when box3 is
            // unchecked.
            digits[position] = null;
            switch (position) {
                case 0:
                    box1.setChecked(false);
                    selectBox(0);
                    break;
                case 1:
                    if (!box2.isChecked()) {
                        box1.setChecked(false);
                        selectBox(0);
                    } else {
                        box2.setChecked(false);
                        selectBox(1);
                    }
                    break;
                case 2:
                    if (!box3.isChecked()) {
                        box2.setChecked(false);
                        selectBox(1);
                    } else {
                        box3.setChecked(false);
                        selectBox(2);
                    }
                    break;
                case 3:
                    // Position 3 is reached only after box3 is checked, and box4 is cleared by
                    // reset right after submit, so deleting here always removes the third digit.
                    box3.setChecked(false);
                    selectBox(2);
                    break;
            }
        } else {
            // The fourth digit (position 3) submits at once; position stays 3 until reset selects
            // box 0.
            digits[position] = number;
            switch (position) {
                case 0:
                    box1.setChecked(true);
                    selectBox(1);
                    break;
                case 1:
                    box2.setChecked(true);
                    selectBox(2);
                    break;
                case 2:
                    box3.setChecked(true);
                    selectBox(3);
                    break;
                case 3:
                    box4.setChecked(true);
                    submit();
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (vibrator != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (view.getId() == R.id.delete_button) {
                    vibrator.vibrate(new long[]{0, 20, 10, 20}, -1);
                } else {
                    vibrator.vibrate(30);
                }
            }
        }
        return false;
    }

    private void submit() {
        if ("SET_PASSCODE".equals(action)) {
            confirmPasscode();
        } else if ("REMOVE_PASSCODE".equals(action)) {
            removePasscode();
        } else if ("CHANGE_PASSCODE".equals(action)) {
            changePasscode();
        } else if ("AUTHENTICATE".equals(action)) {
            authenticate();
        }
        // Clears the boxes after every submit whatever the outcome; digits keeps the old values,
        // but each slot is typed over before the next submit.
        reset();
    }

    private void confirmPasscode() {
        // Example: entering 1234 stores it in passcodes[0], sets counter to 1 and shows the
        // confirm prompt; entering 1234 again matches, so the PIN is saved and enabled, sync
        // starts and the screen closes. A mismatch sets counter back to 0 so the next entry starts
        // over.
        passcodes[counter] = currentPasscode();
        if (counter == 1) {
            if (passcodes[0].equals(passcodes[1])) {
                NetworkUtil.setPinCode(passcodes[0]);
                NetworkUtil.setPasscodeEnabled(true);
                DataSync.prepare();
                DataSync.start();
                finish();
            } else {
                actionPrompt.setText(normalActionText);
                counter = 0;
                Toast.makeText(this, matchErrorText, Toast.LENGTH_SHORT).show();
            }
        } else {
            actionPrompt.setText(confirmActionText);
            counter++;
        }
    }

    private void removePasscode() {
        // Only an exact match with the stored PIN removes it and clears the pending-passcode state
        // kept by CopyActivity.
        if (currentPasscode().equals(NetworkUtil.getPinCode())) {
            NetworkUtil.setPinCode(null);
            NetworkUtil.setPasscodeEnabled(false);
            super.clearPasscodePending();
            finish();
        } else {
            counter = 0;
            Toast.makeText(this, matchErrorText, Toast.LENGTH_SHORT).show();
        }
    }

    private void changePasscode() {
        String c = currentPasscode();
        String n = NetworkUtil.getPinCode();
        // A correct old PIN switches the mode to SET_PASSCODE with counter still 0, so the next
        // two entries go through confirmPasscode as a new PIN and its confirmation.
        if (counter == 0 && c.equals(n)) {
            actionPrompt.setText(newActionText);
            action = "SET_PASSCODE";
            super.clearPasscodePending();
        } else {
            Toast.makeText(this, matchErrorText, Toast.LENGTH_SHORT).show();
        }
    }

    private void authenticate() {
        if (currentPasscode().equals(NetworkUtil.getPinCode())) {
            NetworkUtil.setAuthAttemptCount(0);
            DataSync.prepare();
            super.clearPasscodePending();
            DataSync.start();
            finish();
        } else {
            // Despite its name, remaining counts failed tries, which persist through NetworkUtil.
            // Example: a stored count of 2 becomes 3 and the toast shows 5 - 3 = 2 tries left; the
            // fifth failure logs out.
            int remaining = NetworkUtil.getAuthAttemptCount() + 1;
            NetworkUtil.setAuthAttemptCount(remaining);
            Toast.makeText(this, wrongErrorText + "\n" + (5 - remaining) + " " + wrongRemainingText, Toast.LENGTH_SHORT).show();
            if (remaining >= 5) {
                CopyApplication.logout();
            }
        }
    }


    private String currentPasscode() {
        // The leading empty string makes + build text, so slots 1, 2, 3, 4 give "1234"; a null
        // slot would add the text "null".
        return "" + digits[0] + digits[1] + digits[2] + digits[3];
    }

    /**
     * Highlights exactly one box, clears the highlight on the other three, and records the index
     * in the position field.
     */
    private void selectBox(final int position) {
        boxes[position].setSelected(true);
        for (int j = 0; j < 4; j++) {
            if (j != position) {
                boxes[j].setSelected(false);
            }
        }
        this.position = position;
    }

    private void reset() {
        for (CheckBox b : boxes) {
            b.setChecked(false);
        }
        // Only the checked marks and the selection are reset; counter, passcodes and digits keep
        // their values.
        selectBox(0);
    }

    @Override
    public void onLogoutStarted() {
        // Asks MainActivity to refresh as soon as logout begins.
        MainActivity.requestRefresh();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return super.getFragmentManager();
    }

    @Override
    public void onLogoutFinished() {
        // Clears the stored network data, session, user info and temporary session data, then
        // closes the screen.
        NetworkUtil.clearAll();
        CopyApplication.getSession().reset();
        CopyApplication.setUserInfo(null);
        CopyApplication.getSession().clearTempData();
        finish();
    }

}
