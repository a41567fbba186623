/*
 * Draws the small home-screen widgets. Each id first receives a placeholder that opens
 * SmallWidgetListActivity. The ids with stored rows in WidgetDatabase are then redrawn from their
 * type's record by the matching updater, at size 1. SmallWidgetFragment uses the same size code to
 * list and edit these widgets.
 */
package com.jalsazo.HiWidgets.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.jalsazo.HiWidgets.R;
import com.jalsazo.HiWidgets.activity.SmallWidgetListActivity;

import app.widget.CountdownWidgetUpdater;
import app.widget.DialClockWidgetUpdater;
import app.widget.PicWidgetUpdater;

import com.orhanobut.logger.Logger;
import e.n.a.db.WidgetDatabase;
import e.n.a.model.AppWidget;
import e.n.a.model.CountdownWidget;
import e.n.a.model.DigitalClockWidget;
import e.n.a.model.PicWidget;

import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class SmallAppWidget extends AppWidgetProvider {

    /**
     * Size code given to each updater; 1 matches SmallWidgetFragment's default widgetSize.
     */
    public int widgetSize = 1;

    /**
     * Puts the small placeholder on one widget id. Tapping its root opens SmallWidgetListActivity
     * with that id as an extra.
     */
    public static void updatePlaceholder(Context context, AppWidgetManager appWidgetManager,
                                  int appWidgetId) {

        context.getString(R.string.appwidget_text);
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.placeholder_small);

        // Using appWidgetId as the request code gives each widget a distinct PendingIntent.
        // FLAG_UPDATE_CURRENT overwrites the extras of an existing one, so the tapped id is passed
        // on. NEW_TASK is needed because the launch comes from outside an activity.
        views.setOnClickPendingIntent(R.id.rootLayout,
                PendingIntent.getActivity(context, appWidgetId,
                        new Intent(context, SmallWidgetListActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                        , PendingIntent.FLAG_UPDATE_CURRENT)
        );
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        // Perform this loop procedure for each widget that belongs to this
        // provider
        Logger.d("onUpdate===");
        for (int appWidgetId : appWidgetIds) {
            // All ids get the placeholder first, so any id missing from the database still shows a
            // view that opens the list.
            updatePlaceholder(context, appWidgetManager, appWidgetId);
        }
        WidgetDatabase db = new WidgetDatabase(context);
        // Queries the stored rows for only these ids. When none exist, the method ends with just
        // the placeholders drawn.
        List<AppWidget> widgets = db.queryWidgetAppByAppWidgetIdID(appWidgetIds);
        if (widgets.size() > 0) {
            // Every id is checked against every row. Example: ids {2, 7} with a single row for 2
            // send only id 2 to an updater, and 7 keeps its placeholder.
            for (int appWidgetId : appWidgetIds) {
                for (int i = 0; i < widgets.size(); i++) {
                    AppWidget widget = widgets.get(i);
                    if (appWidgetId == widgets.get(i).getAppWidgetId()) {
                        // Unknown layout codes reach default and do nothing, so that id keeps its
                        // placeholder.
                        switch (widget.getLayoutCode()) {
                            case "pic_default":
                                PicWidget picWidget = db.queryPicWidget(widget.getRefWidgetId());
                                PicWidgetUpdater updater = new PicWidgetUpdater(widgetSize, context);
                                updater.update(picWidget, appWidgetId);
                                break;
                            case "digital_clock_default":
                                DigitalClockWidget digitalClockWidget = db.queryDigitalClockWidget(widget.getRefWidgetId());
                                DialClockWidgetUpdater digitalClockUpdater = new DialClockWidgetUpdater(widgetSize, context);
                                digitalClockUpdater.update(digitalClockWidget, appWidgetId);
                                break;
                            case "countdown_02":

                                CountdownWidget countdownWidget = db.queryCountdownWidget(widget.getRefWidgetId());
                                CountdownWidgetUpdater countdownWidgetUpdater = new CountdownWidgetUpdater(widgetSize, context);
                                countdownWidgetUpdater.update(countdownWidget, appWidgetId);
                                break;
                            default:
                        }
                    }
                }
            }
        }
    }

    /**
     * No work is done when the first small widget is added or the last is removed.
     */
    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}
