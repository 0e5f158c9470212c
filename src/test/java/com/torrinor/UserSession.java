package com.torrinor;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrinor.activities.MainActivity;
import com.torrinor.browser.CloudObjListFragment;
import com.torrinor.browser.LoginFragment;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.core.CopyApplication;
import com.torrinor.photocopy.ItemState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app from its launcher screen as a user would, against a stand-in cloud folder made per test: the
 * screens' tests extend it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UserSession {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    protected File cloud;
    protected MainActivity activity;

    @Before
    public void setUp() throws Exception {
        cloud = tmp.newFolder("cloud");
        System.setProperty("copyswig.cloud", cloud.getPath());
        write("accounts", "ann@example.com secret 1000000 Ann Lee\n");
        write("users/ann@example.com/files/Docs/report.txt", "quarterly numbers");
        write("users/ann@example.com/files/notes.txt", "hello");
        start();
    }

    /** The engine and the application's state outlive a test: leave signed out. */
    @After
    public void signOutIfSignedIn() throws Exception {
        if (CopyApplication.isLoginRefreshed()) {
            signOut();
        }
    }

    protected void write(String path, String text) throws Exception {
        File f = new File(cloud, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    protected void start() {
        Context context = RuntimeEnvironment.getApplication();
        AppStart.device(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the engine works on its own threads. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what + "; shown " + shown() + ", listed " + listed()
                + ", toast " + ShadowToast.getTextOfLatestToast());
    }

    protected Object shown() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    protected void type(int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    protected void signIn(String email, String password) {
        type(R.id.email_box, email);
        type(R.id.password_box, password);
        activity.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void signedIn() throws Exception {
        signIn("ann@example.com", "secret");
        waitFor("the file list", () -> shown() instanceof CloudObjListFragment && listed().contains("notes.txt"));
    }

    protected void signOut() throws Exception {
        CopyApplication.logout();
        waitFor("the login screen", () -> shown() instanceof LoginFragment);
    }

    protected ListView list() {
        return (ListView) activity.findViewById(R.id.list);
    }

    /** The names that the file list shows, in its order. */
    protected List<String> listed() {
        List<String> names = new ArrayList<>();
        for (int i = 0; list() != null && i < list().getAdapter().getCount(); i++) {
            Object item = list().getAdapter().getItem(i);
            if (item instanceof CloudObj) names.add(((CloudObj) item).GetName());
        }
        return names;
    }

    /** Taps the row that shows the name. */
    protected void tap(String name) {
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CloudObj && ((CloudObj) item).GetName().equals(name)) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError(name + " is not listed: " + listed());
    }

    /** Long-presses the row that shows the name, which checks it and starts the list's action mode. */
    protected void longPress(String name) {
        ListView list = list();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof CloudObj && ((CloudObj) item).GetName().equals(name)) {
                list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not listed: " + listed());
    }

    /** The view of the main screen's dialog shown under the tag. */
    protected View dialog(String tag) {
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Opens the drawer and taps its row of that title. */
    protected void drawer(String title) throws Exception {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        ListView nav = (ListView) activity.findViewById(R.id.navdrawer);
        waitFor("the drawer row " + title, () -> {
            for (int i = 0; i < nav.getCount(); i++) {
                if (title.equals(((ItemState) nav.getItemAtPosition(i)).getTitle())) {
                    nav.performItemClick(nav.getChildAt(i - nav.getFirstVisiblePosition()), i, nav.getItemIdAtPosition(i));
                    return true;
                }
            }
            return false;
        });
    }

    /** Every text that a view shows, its children's included. */
    protected static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        if (view instanceof TextView) all.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }
}
