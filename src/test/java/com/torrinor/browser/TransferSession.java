package com.torrinor.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Service;
import android.content.Intent;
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

    /** Clicks the positive button of the dialog shown under the tag. */
    protected static void confirm(Activity screen, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String cloudText(String path) throws Exception {
        File f = new File(cloud, "users/ann@example.com/files/" + path);
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }
}
