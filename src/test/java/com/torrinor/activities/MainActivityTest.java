package com.torrinor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.torrinor.R;
import com.torrinor.UserSession;
import com.torrinor.browser.CloudObjListFragment;
import com.torrinor.browser.LoginFragment;
import com.torrinor.core.CopyApplication;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, the file list, the drawer and sign-out, from the launcher screen. */
public class MainActivityTest extends UserSession {
    @Test
    public void startShowsTheLoginScreen() {
        assertTrue(shown() instanceof LoginFragment);
        assertTrue(activity.findViewById(R.id.email_box).isShown());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeTheEngineIsAsked() throws Exception {
        signIn("ann@example.com", " ");
        assertEquals(activity.getString(R.string.enterusernamepassword), ShadowToast.getTextOfLatestToast());
        assertFalse(CopyApplication.isLoginRefreshed());
    }

    @Test
    public void aWrongPasswordShowsTheError() throws Exception {
        signIn("ann@example.com", "guess");
        waitFor("the error", () -> activity.getString(R.string.user_pass_incorrect).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void anUnknownEmailShowsTheError() throws Exception {
        signIn("nobody@example.com", "secret");
        waitFor("the error", () -> activity.getString(R.string.user_pass_incorrect).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void resettingThePasswordOfAnUnknownEmailIsRefused() throws Exception {
        type(R.id.email_box, "nobody@example.com");
        activity.findViewById(R.id.forgot_password_button).performClick();
        waitFor("the answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith(activity.getString(R.string.error_no_account_for_email_exists)));
    }

    @Test
    public void signInListsTheAccountsFiles() throws Exception {
        signedIn();
        assertEquals(2, listed().size());
        assertTrue(listed().contains("Docs"));
    }

    @Test
    public void reopeningWhileSignedInGoesStraightToTheFiles() throws Exception {
        signedIn();
        activity.finish();
        start();
        assertFalse(shown() instanceof LoginFragment);
        waitFor("the file list", () -> shown() instanceof CloudObjListFragment && listed().contains("notes.txt"));
    }

    @Test
    public void aShortcutTappedWhileTheLoginRefreshesOpensOnceItIsDone() throws Exception {
        signedIn();
        activity.finish();
        CopyApplication.resetLoginRefreshed(); // as when the process starts again
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).create().start();
        activity = screen.get();
        MainActivity.launchFromIntent = true;
        screen.newIntent(new Intent("com.torrinor.ACTION_OPEN_SHORTCUT")).resume().visible();
        waitFor("the file list", () -> shown() instanceof CloudObjListFragment && listed().contains("notes.txt"));
        assertFalse(MainActivity.launchFromIntent);
    }

    @Test
    public void theDrawerShowsTheAccountAndItsUsage() throws Exception {
        signedIn();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        View drawer = activity.findViewById(R.id.navdrawer);
        waitFor("the usage", () -> texts(drawer).contains("22 B"));
        assertTrue(texts(drawer).contains("ann@example.com"));
        assertTrue(texts(drawer).contains("976.6 KB"));
    }

    @Test
    public void openingAFolderListsItAndBackReturns() throws Exception {
        signedIn();
        tap("Docs");
        waitFor("the folder", () -> listed().equals(Collections.singletonList("report.txt")));
        activity.onBackPressed();
        waitFor("the parent", () -> listed().contains("notes.txt"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signOutReturnsToTheLoginScreenWhichSignsInAgain() throws Exception {
        signedIn();
        signOut();
        assertFalse(CopyApplication.isLoginRefreshed());
        // Signing in again in the same screen lists the files once more.
        signedIn();
    }
}
