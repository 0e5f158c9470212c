/*
 * A floating playback bar that mirrors and drives media on the session from
 * CopyApplication.getCastController(). A parent attached through bindParent or setMedia makes
 * setVisibility the switch that wires or unwires the button, seek bar and cast listeners, and
 * notifies the parent through onCastBarShown, onCastBarHidden and onCloudObjCleared. Cast status
 * callbacks choose visibility, the play/pause face and the loading state, and start or stop a
 * 250 ms timer task.
 * updateProgress maps the stream position onto a 0 to 100000 seek bar, and a user drag maps back
 * to a seek.
 */
package com.torrinor.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.FallbackListener;
import com.torrinor.menu.AnalyticsTracker;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;

import java.util.Timer;

public class FloatingCastController extends RelativeLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, FallbackListener {

    private SeekBar seekBar;
    private ViewSwitcher playPauseSwitcher;
    private ImageButton playButton;
    private ImageButton pauseButton;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private TextView titleView;

    private ExtensionImageView mediaIcon;
    private ProgressBar progressBar;

    RobotoTextView timeCurrentView;
    RobotoTextView timeTotalView;
    /**
     * Cancelled and set to null whenever polling stops, because a cancelled Timer cannot schedule
     * again. startPositionUpdates creates a fresh one when needed.
     */
    private Timer positionTimer;
    private FloatingCastCallback parentListener;

    /**
     * True while the user drags the seek bar, so updateProgress does not move the thumb under
     * their finger.
     */
    private boolean seeking = false;
    /**
     * The duration cached by the last updateProgress. onStopTrackingTouch uses it to turn seek bar
     * progress back into milliseconds.
     */
    long streamDuration;

    private CloudObj currentObj;
    private YCloudObjModel currentModel;

    public FloatingCastController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public FloatingCastController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FloatingCastController(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates the layout attached to this view, so the lookups below find its children.
        inflater.inflate(R.layout.media_controller, this, true);

        seekBar = (SeekBar) findViewById(R.id.castSeekBar);
        playPauseSwitcher = (ViewSwitcher) findViewById(R.id.castPlayPauseSwitcher);
        playButton = (ImageButton) findViewById(R.id.castPlayBtn);
        pauseButton = (ImageButton) findViewById(R.id.castPauseBtn);

        nextButton = (ImageButton) findViewById(R.id.castNextBtn);
        prevButton = (ImageButton) findViewById(R.id.castPrevBtn);

        mediaIcon = (ExtensionImageView) findViewById(R.id.castMediaIcon);
        titleView = (TextView) findViewById(R.id.castTextView);
        progressBar = (ProgressBar) findViewById(R.id.castProgressBar);

        timeCurrentView = (RobotoTextView) findViewById(R.id.castTimeCurrent);
        timeTotalView = (RobotoTextView) findViewById(R.id.castTimeTotal);

        positionTimer = new Timer();
        titleView.setSelected(true);

        // The play button stays dimmed until bindParent attaches a parent, and the loading state
        // starts hidden.
        playButton.setAlpha(0.5f);
        hideLoading();

        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MediaStatus status = CopyApplication.getCastController().getMediaStatus();
        if (positionTimer == null && getVisibility() == View.VISIBLE && status != null
                && (status.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING
                        || status.getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING)) {
            startPositionUpdates();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (positionTimer != null) {
            positionTimer.cancel();
            positionTimer = null;
        }
        super.onDetachedFromWindow();
    }

    public void bindParent(FloatingCastCallback parent) {
        playButton.setAlpha(1.0f);

        {
            MediaInfo currentInfo = CopyApplication.getCastController().getMediaInfo();
            MediaStatus currentMediaStatus = CopyApplication.getCastController().getMediaStatus();
            MediaMetadata meta = null;

            if (currentInfo != null)
                meta = currentInfo.getMetadata();

            // Only movie or music-track media already on the session make the bar visible. The
            // current info and status are replayed first, while parentListener may still be null,
            // so any setVisibility call they make skips the wiring. The parent is then assigned,
            // and the explicit setVisibility performs the wiring and the parent callbacks.
            if (meta != null
                    && (meta.getMediaType() == MediaMetadata.MEDIA_TYPE_MOVIE || meta
                            .getMediaType() == MediaMetadata.MEDIA_TYPE_MUSIC_TRACK)) {
                onMediaInfoChanged(currentInfo);
                onMediaStatusChanged(currentMediaStatus);

                parentListener = parent;
                setVisibility(View.VISIBLE);
            } else {
                parentListener = parent;
                setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Nothing beyond the plain visibility change happens until a parent is attached. VISIBLE
        // registers this view for clicks, seek changes and cast callbacks, and calls onCastBarShown
        // on every such call, including repeats from status updates. GONE resets the seek bar,
        // removes all of those listeners, stops polling and brackets the work with onCastBarHidden
        // and onCloudObjCleared. INVISIBLE does nothing extra.
        if (parentListener != null) {
            if (visibility == View.VISIBLE) {
                parentListener.onCastBarShown();

                // Start listening to clicks and callbacks
                playButton.setOnClickListener(this);
                pauseButton.setOnClickListener(this);
                seekBar.setOnSeekBarChangeListener(this);
                prevButton.setOnClickListener(this);
                nextButton.setOnClickListener(this);
                CopyApplication.getCastController().setFallbackListener(this);
            } else if (visibility == View.GONE) {
                parentListener.onCastBarHidden();
                // Reset the seekbar
                seekBar.setProgress(0);

                // Stop listening to clicks and callbacks
                playButton.setOnClickListener(null);
                pauseButton.setOnClickListener(null);
                seekBar.setOnSeekBarChangeListener(null);
                CopyApplication.getCastController().setFallbackListener(null);
                prevButton.setOnClickListener(null);
                nextButton.setOnClickListener(null);

                // Stop polling for updates
                if (positionTimer != null) {
                    positionTimer.cancel();
                    positionTimer = null;
                }
                if (parentListener != null)
                    parentListener.onCloudObjCleared();
            }
        }
    }

    /**
     * While loading, the icon is dimmed and seeking is disabled; hideLoading reverses both.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        mediaIcon.setAlpha(0.5f);
        seekBar.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        mediaIcon.setAlpha(1.0f);
        seekBar.setEnabled(true);
    }

    public void setMedia(CloudObj obj, YCloudObjModel model, boolean playing,
            FloatingCastCallback parent) {

        // A null parent throws IllegalStateException before any state changes. When playing is
        // true, the object is loaded onto the session from scratch through resumePlayback(true).
        if (parent == null) {
            throw new IllegalStateException("Parent must implement callbacks");
        }
        parentListener = parent;

        this.currentModel = model;
        this.currentObj = obj;

        titleView.setText(currentObj.GetDisplayName());
        if (playing) {
            resumePlayback(true);
        }
    }

    /**
     * With performOverride the media is always loaded, whatever the connection state. Without it,
     * playback resumes only on a connected session. The resume event is tracked either way.
     */
    private void resumePlayback(boolean performOverride) {
        if (CopyApplication.getCastController().isConnected() && !performOverride) {
            CopyApplication.getCastController().play();
        } else if (performOverride) {
            CopyApplication.getCastController().playQueue(currentObj, currentModel);
        }

        AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_app_action,
                R.string.action_chromecast_resume);
    }

    /**
     * Pausing and its analytics event happen only on a connected session.
     */
    private void pausePlayback() {
        if (CopyApplication.getCastController().isConnected()) {
            // Pause playback
            CopyApplication.getCastController().pause();
            AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_app_action,
                    R.string.action_chromecast_pause);
        }
    }

    /**
     * FallbackListener
     */

    @Override
    public void onInterrupted() {

    }

    @Override
    public void onPlayStarted(CloudObj obj) {
        showLoading();
        titleView.setText(obj.GetDisplayName());
    }

    /**
     * Resets the seek bar and passes the requested object to the parent, if one is attached.
     */
    @Override
    public void onPlayRequested(CloudObj obj) {
        playButton.setAlpha(1.0f);
        seekBar.setProgress(0);
        if (parentListener != null)
            parentListener.onCloudObjChanged(obj);
    }

    @Override
    public void onError() {

    }

    /**
     * Schedules a FloatingCastTimerTask every 250 ms, starting at once, on the current timer, and
     * creates the timer if polling was stopped. It then shows the pause button.
     */
    private void startPositionUpdates() {
        if (positionTimer == null)
            positionTimer = new Timer();
        positionTimer.scheduleAtFixedRate(new FloatingCastTimerTask(this), 0, 250);

        // Switch to the pause button
        playPauseSwitcher.setDisplayedChild(1);
    }

    @Override
    public void onMediaStatusChanged(MediaStatus status) {
        if (status != null) {
            // A null status is ignored. Playing and buffering both start polling and show the bar,
            // and differ only in the loading state. Paused stops polling, shows the play button
            // and keeps the bar visible. Idle always resets progress. Finished with a next item
            // keeps the loading state, while finished without one, error and cancelled hide the
            // bar and tell the parent to resume. Interrupted does nothing further.
            switch (status.getPlayerState()) {
                case MediaStatus.PLAYER_STATE_PLAYING:
                    startPositionUpdates();
                    setVisibility(View.VISIBLE);
                    hideLoading();
                    break;
                case MediaStatus.PLAYER_STATE_IDLE:
                    seekBar.setProgress(0);
                    switch (status.getIdleReason()) {
                        case MediaStatus.IDLE_REASON_FINISHED:
                            // Media played to completion. Advance to next item
                            if (CopyApplication.getCastController().hasNext()) {
                                showLoading();
                            } else {
                                setVisibility(View.GONE);
                                hideLoading();
                            }
                            break;
                        case MediaStatus.IDLE_REASON_ERROR:
                            // Hide
                            setVisibility(View.GONE);
                            hideLoading();
                            break;
                        case MediaStatus.IDLE_REASON_CANCELED:
                            // Hide
                            setVisibility(View.GONE);
                            hideLoading();
                            break;
                        case MediaStatus.IDLE_REASON_INTERRUPTED:
                            break;

                    }
                    break;
                case MediaStatus.PLAYER_STATE_PAUSED:
                    // Stop polling for updates
                    if (positionTimer != null) {
                        positionTimer.cancel();
                        positionTimer = null;
                    }

                    // Switch to the PLAY button
                    playPauseSwitcher.setDisplayedChild(0);
                    setVisibility(View.VISIBLE);
                    hideLoading();

                    break;
                case MediaStatus.PLAYER_STATE_BUFFERING:
                    startPositionUpdates();
                    setVisibility(View.VISIBLE);
                    showLoading();
                    break;
            }
        }
    }

    @Override
    public void onMediaInfoChanged(MediaInfo info) {
        // Only media that carry metadata update the title and the progress.
        if (info.getMetadata() != null) {
            if (info.getMetadata() != null) {
                titleView.setText(info.getMetadata().getString(MediaMetadata.KEY_TITLE));
            }
            updateProgress();
        }
    }

    // Used for seekbar
    final void updateProgress() {
        // Skipped while the user drags. Position maps onto a 0 to 100000 scale: 30000 ms into a
        // 120000 ms stream gives 0.25 × 100000 = 25000. The time label update is posted to a
        // Handler on the main looper, so it runs on the UI thread.
        if (!seeking) {
            MediaInfo currentInfo = CopyApplication.getCastController().getMediaInfo();
            if (currentInfo != null) {

                streamDuration = currentInfo.getStreamDuration();

                seekBar.setMax(100000);
                long location = CopyApplication.getCastController().getPosition();
                int progress = (int) ((location / (double) streamDuration) * 100000);
                seekBar.setProgress(progress);
                (new Handler(CopyApplication.getAppContext().getMainLooper())).post(new FloatingCastTimeUpdater(
                        this, location));
            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, and drops the hour field when it is
     * zero. 3725000 gives 1:02:05, 65000 gives 1:05, and hours wrap at 24.
     */
    String formatTime(long time) {
        long sec = (time / 1000) % 60;
        long min = (time / (60 * 1000)) % 60;
        long hour = (time / (60 * 60 * 1000)) % 24;

        if (hour > 0) {
            return String.format("%d:%02d:%02d", hour, min, sec);
        } else {
            return String.format("%d:%02d", min, sec);
        }
    }

    /**
     * Button click listener
     */

    @Override
    public void onClick(View v) {
        // Play resumes only a connected session rather than reloading. Previous and next delegate
        // to the cast manager and log an event.
        switch (v.getId()) {
            case R.id.castPrevBtn:
                CopyApplication.getCastController().previous();
                AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_app_action,
                        R.string.action_chromecast_prev);
                break;
            case R.id.castPlayBtn:
                resumePlayback(false);
                break;
            case R.id.castPauseBtn:
                pausePlayback();
                break;
            case R.id.castNextBtn:
                CopyApplication.getCastController().next();
                AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_app_action,
                        R.string.action_chromecast_next);
                break;
        }
    }

    /**
     * SeekBar Listener
     */

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags post a FloatingCastSeekUpdater to the main looper; progress set by
        // updateProgress is ignored.
        if (fromUser)
            (new Handler(CopyApplication.getAppContext().getMainLooper())).post(new FloatingCastSeekUpdater(
                    this, seekBar));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Clears the drag flag before seeking, then converts progress back using the cached
        // duration. 25000 of 100000 on a 120000 ms stream seeks to 30000 ms.
        seeking = false;
        long position = (long) ((seekBar.getProgress() / 100000.0) * streamDuration);
        CopyApplication.getCastController().seek(position);

        AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_app_action,
                R.string.action_chromecast_seek);
    }
}
