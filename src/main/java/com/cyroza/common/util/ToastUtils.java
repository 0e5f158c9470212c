/*
 * Groups screen and UI helpers: display metrics and dp conversion, status bar visibility, soft
 * keyboard hiding, long toasts, and orientation and size checks. Metrics come from one
 * DisplayMetrics object taken from the application resources when the class loads; the other
 * helpers read the application context on each call.
 */
package com.cyroza.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cyroza.common.app.BaseApplication;

public class ToastUtils {

    /**
     * Shared by all the metric getters and by dpToPx.
     */
    private static final DisplayMetrics displayMetrics =
            BaseApplication.getAppContext().getResources().getDisplayMetrics();

    public static int getDensityDpi() {
        return displayMetrics.densityDpi;
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public static int dpToPx(int dp) {
        // Multiplies by the display density and truncates: at density 1.5, 3dp gives 4.5 and
        // returns 4; at 2.0, 10dp gives 20.
        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return pixel;
    }

    public static void setFullscreen(View rootView, boolean isVisible) {
        // Both branches apply the same flags; below API 11 nothing happens.
        if(DeviceUtils.isApi14OrLater()) {
            setFullscreenApi14(rootView, isVisible);
        } else if (DeviceUtils.isApi11OrLater()) {
            setFullscreenApi11(rootView, isVisible);
        }
    }

    @TargetApi(14)
    private static void setFullscreenApi14(View rootView, boolean isVisible) {
        if (isVisible) {
            rootView.setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
        } else {
            rootView.setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
        }
    }

    @TargetApi(11)
    private static void setFullscreenApi11(View rootView, boolean isVisible) {
        if (isVisible) {
            rootView.setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
        } else {
            rootView.setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
        }
    }

    /**
     * With no focused view, nothing is hidden.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            View view = activity.getCurrentFocus();

            hideKeyboardFrom(activity, view);
        }
    }

    /**
     * Hides the soft keyboard for the window holding the given view.
     *
     * @param activity the containing activity
     * @param view     the view
     */
    public static void hideKeyboardFrom(Activity activity, View view) {
        if (view != null && activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the view's window token; flag 0 asks for no special hide conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showToast(String message) {
        // Uses the application context so it works without an activity, and always shows for the
        // long duration.
        Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void showToastResource(int messageId) {
        final String message;
        message = BaseApplication.getAppContext().getString(messageId);

        showToast(message);
    }

    public static boolean isPortrait()
    {
        int orientation = BaseApplication.getAppContext().getResources().getConfiguration().orientation;

        // Square or undefined orientations return false.
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
            return true;
        else
            return false;
    }

    public static boolean isTablet()
    {
        final int screenLayout = BaseApplication.getAppContext().getResources().getConfiguration().screenLayout;
        // Masks out the size class; only LARGE and XLARGE count, so NORMAL and SMALL screens
        // return false.
        return ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
                || ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }
}
