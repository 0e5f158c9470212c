package com.torrinor.core.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of set C's screens: an AppCompat activity that names itself.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The name under which the screen is known.
     */
    public abstract String getScreenName();
}
