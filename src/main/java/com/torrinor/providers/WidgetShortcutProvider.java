/*
 * Home-screen widget that works as a shortcut to a stored cloud folder. Each widget ID maps to a
 * folder path kept by NetworkUtil. An update labels the widget with that folder's name, or Home
 * for the personal root, and makes a tap send a broadcast carrying the widget ID. Deleting widgets
 * clears their stored paths.
 */
package com.torrinor.providers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torrinor.R;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.menu.NetworkUtil;

public class WidgetShortcutProvider extends AppWidgetProvider {

    /**
     * Rebuilds the full RemoteViews for one widget and pushes it, replacing any earlier layout for
     * that ID.
     */
    public static void updateWidget(Context context, int widgetId) {
        AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);

        String folderPath = NetworkUtil.getPathForId(widgetId);
        RemoteViews widgetViews = new RemoteViews(context.getPackageName(), R.layout.widget_shortcut);

        // when user clicks widget
        widgetViews.setOnClickPendingIntent(R.id.widget_shortcut_layout, createClickIntent(context, widgetId));

        // The personal root is matched by native path. folderPath must not be null here, or equals
        // would throw.
        if (folderPath.equals(CopySwig.getFilePersonal().AsNativePath())) {
            widgetViews.setTextViewText(R.id.widget_shortcut_text, "Home");
        } else {
            // show folder name
            widgetViews.setTextViewText(R.id.widget_shortcut_text, CloudObjChecks.getFileNameFromPath(folderPath));
        }

        widgetMgr.updateAppWidget(widgetId, widgetViews);
    }

    private static PendingIntent createClickIntent(Context context, int widgetId) {
        Intent intent = new Intent("com.torrinor.ACTION_OPEN_SHORTCUT");
        intent.putExtra("com.torrinor.EXTRA_WIDGET_ID", widgetId);
        // The widget ID is the request code, so each widget gets its own PendingIntent. With a
        // shared code, FLAG_UPDATE_CURRENT would overwrite one widget's extra with another's.
        return PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onUpdate(Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(ctx, appWidgetManager, appWidgetIds);

        for (int appWidgetId : appWidgetIds) {
            updateWidget(ctx, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        for (int appWidgetId : appWidgetIds) {
            // Removes the stored path so that no path is kept for a widget that has been removed.
            NetworkUtil.clearPathForId(appWidgetId);
        }
    }
}
