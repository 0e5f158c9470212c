/*
 * Lets the user pick the passcode timeout on a radial picker whose single position encodes both a
 * unit and an amount. onCreate turns the saved or stored timeout into a position: 0–99 for
 * seconds, 100–199 for minutes and 200–299 for hours, with the amount as a percentage of that
 * band's range. As the picker moves, it calls getItemSize, getItemLabel and getItemColor;
 * getItemSize also recomputes timeoutMillis. Done saves timeoutMillis through NetworkUtil, records
 * an analytics event, dismisses and passes the picker's display text to the listener.
 */
package com.torrinor.dialogs;

import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyroza.common.widgets.CUDARadialPicker;
import com.cyroza.common.widgets.RadialPickerAdapter;
import com.torrinor.R;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.NetworkUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PasscodeTimeoutDialog extends DialogFragment implements View.OnClickListener,
        RadialPickerAdapter {
    private CUDARadialPicker timePicker;
    private Button doneButton;
    private PasscodeTimeoutListener listener;
    /**
     * Updated by getItemSize whenever the picker moves, and saved in outState, so a rotation keeps
     * the choice the user is making.
     */
    private long timeoutMillis;

    /**
     * Picker position computed in onCreate; -1 until then.
     */
    private int selection = -1;

    public PasscodeTimeoutDialog() {
        // Empty constructor required for DialogFragment
    }

    public static PasscodeTimeoutDialog newInstance() {
        return new PasscodeTimeoutDialog();
    }

    public void setListener(PasscodeTimeoutListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        int units = 0;
        // After re-creation, the in-progress value from outState wins over the stored setting.
        timeoutMillis = savedInstanceState != null
                ? savedInstanceState.getLong("com.torrinor.dialogs.PasscodeTimeoutDialog.ARG_TIMEOUT",
                        NetworkUtil.getPasscodeTimeout())
                : NetworkUtil.getPasscodeTimeout();
        long timeoutInSeconds = timeoutMillis / TimeUnit.SECONDS.toMillis(1);
        int val = 0;
        if (timeoutInSeconds <= TimeUnit.MINUTES.toSeconds(1)) {
            // Seconds band: 30 s gives 30 / 60 * 100 = 50, so the position is 50.
            val = (int) (timeoutInSeconds / (float) TimeUnit.MINUTES.toSeconds(1) * 100);
            units = 0;
        } else if (timeoutInSeconds > TimeUnit.MINUTES.toSeconds(1)
                && timeoutInSeconds <= TimeUnit.HOURS.toSeconds(1)) {
            // Minutes are whole minutes by long division first: 300 s gives 5, then 5 / 60 * 100 =
            // 8.33, truncated to 8, so the position is 108; 90 s also becomes 1 minute.
            val = (int) (timeoutInSeconds / TimeUnit.MINUTES.toSeconds(1)
                    / (float) (TimeUnit.MINUTES.toSeconds(1)) * 100);
            units = 1;
        } else {
            units = 2;
            // Hours band: 7200 s gives 120 minutes, then 2 hours, then 2 / 24 * 100 = 8.33,
            // truncated to 8, so the position is 208.
            val = (int) (timeoutInSeconds / TimeUnit.MINUTES.toSeconds(1)
                    / TimeUnit.HOURS.toMinutes(1)
                    / (float) TimeUnit.DAYS.toHours(1) * 100);
        }
        selection = val + units * 100;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_passcode_timeout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        timePicker = (CUDARadialPicker) view.findViewById(R.id.time_picker);
        doneButton = (Button) view.findViewById(R.id.done);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("Passcode Timeout");
    }

    @Override
    public void onResume() {
        super.onResume();

        timePicker.setCallbacks(this);
        doneButton.setOnClickListener(this);

        // A position of 0 is never pushed to the picker, which then keeps its own starting
        // position.
        if (selection > 0) {
            timePicker.set(selection);
        }
    }

    @Override
    public void onPause() {
        timePicker.setCallbacks(null);
        doneButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate, which rebuilds the picker position from it.
        outState.putLong("com.torrinor.dialogs.PasscodeTimeoutDialog.ARG_TIMEOUT", timeoutMillis);
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getItemLabel(int units, int val) {
        String label = null;
        switch (units) {
            case 0:
                label = "seconds".toUpperCase(Locale.getDefault());
                break;
            case 1:
                label = "minutes".toUpperCase(Locale.getDefault());
                break;
            case 2:
                label = "hours".toUpperCase(Locale.getDefault());
                break;
            default:
                // Unit values other than 0–2 fall back to this label and to a transparent color in
                // getItemColor.
                label = "centuries";
                break;
        }

        // singular form for a value of one
        return (val == 1 ? label.substring(0, label.length() - 1) : label);
    }

    @Override
    public int getItemSize(int units, float percentage) {
        // Seconds and minutes span 60 steps, hours 24.
        final int secondsPerUnit = (units == 2) ? 24 : 60;
        // Units 1 at 50 percent gives round(60 * 0.5) = 30, and timeoutMillis becomes 1000 * 60 *
        // 30 = 1,800,000.
        int ret = Math.round(secondsPerUnit * (percentage / 100.0f));
        if (ret == 0 && units > 0 && units < 3) {
            ret += 1;
        }
        // A result of 0 is raised to 1, so units 0 at 0 percent becomes 1 second, or 1000 ms.
        if (ret == 0) {
            ret += 1;
        }
        // The largest value, 24 hours, is 86,400,000 ms, which still fits the int cast.
        timeoutMillis = (int) (1000 * (Math.pow(60, units)) * ret);
        if (timeoutMillis == 0) {
            timeoutMillis = 750;
        }
        return ret;
    }

    @Override
    public int getItemColor(int units) {
        Resources res = CopyApplication.getAppContext().getResources();
        int color = Color.TRANSPARENT;
        switch (units) {
            case 0:
                color = res.getColor(R.color.smoke);
                break;
            case 1:
                color = res.getColor(R.color.sky_blue);
                break;
            case 2:
                color = res.getColor(R.color.sea_blue);
                break;
        }

        return color;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Saves the value last computed by getItemSize, dismisses, and only then notifies the
            // listener.
            case R.id.done:
                AnalyticsTracker.getInstance().trackResourceEvent(R.string.category_account_action,
                        R.string.action_passcode_timeout_change, "val", timeoutMillis);
                NetworkUtil.setPasscodeTimeout(timeoutMillis);
                dismiss();
                if (listener != null) {
                    listener.onSelected(timePicker.getDisplayText());
                }
                break;
        }
    }
}
