package com.torrinor.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.torrinor.R;
import com.torrinor.UserSession;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.widgets.MultiSelectListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Transfers from the app's screens: the services the screens start run as the device would run them. */
public abstract class TransferSession extends UserSession {
    /** Runs every service that the app has started since the last call, in order. */
    @SuppressWarnings("unchecked")
    protected void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the menu of the row that shows the name and picks the item with the title. */
    protected void rowMenu(String name, int title) {
        ListView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof CloudObj && ((CloudObj) item).GetName().equals(name)) list.getChildAt(i).findViewById(R.id.menuButton).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(activity.getString(title))) items.performItemClick(items.getChildAt(i), i, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item of the list's action mode, as its menu does. */
    protected void listAction(int item) {
        ((MultiSelectListView) list()).onActionItemClicked(null, new RoboMenuItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list position of the row that shows the local file or folder. */
    protected static int position(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof String && ((String) list.getItemAtPosition(i)).endsWith("/" + name)) return i;
        }
        return -1;
    }

    protected static void tapRow(ListView list, String name) {
        int i = position(list, name);
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the cloud chooser, taps the row that shows the name once the list shows it (null: taps none once the top shows). */
    protected void tapCloudRow(DialogFragment chooser, String name) throws Exception {
        ListView rows = (ListView) chooser.getDialog().findViewById(android.R.id.list);
        waitFor("the cloud folders", () -> texts(rows).contains(name == null ? "notes.txt" : name));
        for (int i = 0; name != null && i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(name)) rows.performItemClick(rows.getChildAt(i), i, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the cloud-folder chooser, opens the named folder (null: stays at the top) and picks it. */
    protected void chooseCloudFolder(DialogFragment chooser, String name) throws Exception {
        tapCloudRow(chooser, name);
        chooser.getDialog().findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the positive button of the dialog shown under the tag. */
    protected static void confirm(Activity screen, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a file on the device's external storage. */
    protected static File local(String path, String text) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    protected String cloudText(String path) throws Exception {
        File f = new File(cloud, "users/ann@example.com/files/" + path);
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }
}
