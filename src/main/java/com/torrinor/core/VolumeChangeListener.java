/*
 * Applies the volume only when the user releases the seek bar, not on every progress change, and
 * then records an analytics event.
 */
package com.torrinor.core;

import android.widget.SeekBar;

import com.torrinor.R;
import com.torrinor.menu.AnalyticsTracker;

/**
 Listener to change volume when changed by the user
 */
class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {
    final CastController owner;

    VolumeChangeListener( CastController owner ) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged( SeekBar seekBar, int i, boolean b ) {
        // nothing
    }

    @Override
    public void onStartTrackingTouch( SeekBar seekBar ) {
        // nothing
    }

    @Override
    public void onStopTrackingTouch( SeekBar seekBar ) {
        // Progress is passed unchanged as the volume percent, so the bar's own range sets the
        // scale; with a maximum of 100, one step equals one percent.
        owner.setVolumePercent( seekBar.getProgress() );
        AnalyticsTracker.getInstance()
                        .trackResourceEventDefault( R.string.category_app_action,
                                                    R.string.action_chromecast_volume_change );
    }
}
