package com.torrinor.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.UserSession;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.providers.WidgetShortcutProvider;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.xmlpull.v1.XmlPullParser;

/** The home-screen shortcut: configured as a launcher does it, then clicked. */
public class DataUploadActivityTest extends UserSession {
    @Test
    public void theWidgetConfiguredToAFolderOpensIt() throws Exception {
        signedIn();
        AppWidgetManager widgets = AppWidgetManager.getInstance(activity);
        int id = shadowOf(widgets).createWidget(WidgetShortcutProvider.class, R.layout.widget_shortcut);
        ActivityController<DataUploadActivity> configure = Robolectric.buildActivity(DataUploadActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(configureActivity())
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View chooser = ((DialogFragment) configure.get().getFragmentManager().findFragmentByTag("chooser")).getView();
        ListView folders = (ListView) chooser.findViewById(android.R.id.list);
        waitFor("the folders", () -> folders.getChildCount() > 1);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            Object item = folders.getAdapter().getItem(i);
            if (item instanceof CloudObj && ((CloudObj) item).GetName().equals("Docs")) {
                folders.performItemClick(folders.getChildAt(i - folders.getFirstVisiblePosition()), i, folders.getItemIdAtPosition(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        chooser.findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(configure.get()).getResultCode());

        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("Docs", ((TextView) widget.findViewById(R.id.widget_shortcut_text)).getText().toString());
        widget.findViewById(R.id.widget_shortcut_layout).performClick();
        deliverToManifestReceivers();
        Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        waitFor("the folder", () -> listed().equals(Collections.singletonList("report.txt")));
    }

    /** Hands the last broadcast to the receivers that the manifest declares for it, as Android does. */
    private void deliverToManifestReceivers() throws Exception {
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        for (ResolveInfo r : activity.getPackageManager().queryBroadcastReceivers(broadcast, 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(activity.getApplication(), broadcast);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The configure activity that the widget's provider info names, as a launcher reads it. */
    private ComponentName configureActivity() throws Exception {
        PackageManager pm = activity.getPackageManager();
        XmlResourceParser info = pm.getReceiverInfo(new ComponentName(activity, WidgetShortcutProvider.class),
                PackageManager.GET_META_DATA).loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        while (info.next() != XmlPullParser.START_TAG) { }
        String name = info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
        return new ComponentName(activity, name);
    }
}
