/*
 * Screen for picking local photos, videos and files to upload into a cloud folder. MainActivity
 * starts it with the destination folder's native path (DESTINATION) and the folder's view type
 * (DATASOURCE_TYPE); it hosts an UploadPagerFragment for that destination under its toolbar, and
 * lends the toolbar to the pager's fragments for their title view and their action modes.
 */
package com.torrinor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.torrinor.R;
import com.torrinor.browser.UploadPagerFragment;
import com.torrinor.menu.DataSync;
import com.torrinor.menu.NetworkUtil;

public class UploadActivity extends CopyActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_pager);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            String destination = getIntent().getStringExtra("com.torrinor.activities.UploadActivity.DESTINATION");
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, UploadPagerFragment.newInstance(destination), "upload_pager")
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same passcode rule as the other screens: ask again once the timeout has run out.
        if (NetworkUtil.isPasscodeEnabled() && !DataSync.checkTimeout()) {
            setPasscodePending();
            Intent passcodeIntent = new Intent(this, PasscodeActivity.class);
            passcodeIntent.setAction("AUTHENTICATE");
            startActivity(passcodeIntent);
        } else {
            clearPasscodePending();
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * The view that starts the pager's contextual action modes.
     */
    public View getActionModeHost() {
        return toolbar;
    }
}
