package com.torrinor.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.torrinor.R;
import com.torrinor.UserSession;
import com.google.android.gms.cast.MediaStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Casting from the file list to the stand-in device: connect, play a video, pause it, disconnect. */
public class CastControllerTest extends UserSession {
    private MenuItem castItem() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.media_route_menu_item);
    }

    private View bar() {
        return activity.findViewById(R.id.castControlBar);
    }

    @Test
    public void aVideoIsCastPausedAndTheBarGoesWithTheDevice() throws Exception {
        write("users/ann@example.com/files/clip.mp4", "video");
        signedIn();
        waitFor("the cast item", () -> castItem().isVisible());

        shadowOf(activity).clickMenuItem(R.id.media_route_menu_item);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("the connection", () -> CopyApplication.getCastController().isConnected());

        tap("clip.mp4");
        waitFor("the video playing", () -> bar().isShown() && CopyApplication.getCastController().getMediaStatus() != null
                && CopyApplication.getCastController().getMediaStatus().getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING);
        assertTrue(texts(bar()).contains("clip.mp4"));

        bar().findViewById(R.id.castPauseBtn).performClick();
        waitFor("the pause", () -> CopyApplication.getCastController().getMediaStatus().getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED
                && bar().findViewById(R.id.castPlayBtn).isShown());

        shadowOf(activity).clickMenuItem(R.id.media_route_menu_item);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the disconnection", () -> !CopyApplication.getCastController().isConnected() && !bar().isShown());
    }
}
