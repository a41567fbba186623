/*
 * Keeps small clock widgets ticking. Each start command adds a widget id to the set, and a single
 * Runnable on the main thread rewrites tvTime in all of them once a second until the service is
 * destroyed.
 */
package com.jalsazo.HiWidgets.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import com.jalsazo.HiWidgets.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 小号时钟插件：每秒刷新桌面上已选时钟的 tvTime
 */
public class WidgetClockServiceSmall extends Service {
    public Handler handler = new Handler(Looper.getMainLooper());
    public Set<Integer> appWidgetIds = new HashSet<>();

    public Runnable tick = new Runnable() {
        @Override
        public void run() {
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_dial_clock_small);
            views.setTextViewText(R.id.tvTime, new SimpleDateFormat("HH:mm:ss").format(new Date()));
            AppWidgetManager manager = AppWidgetManager.getInstance(WidgetClockServiceSmall.this);
            for (int appWidgetId : appWidgetIds) {
                // partiallyUpdateAppWidget changes only tvTime and keeps the rest of each widget's
                // views, and one RemoteViews serves every id.
                manager.partiallyUpdateAppWidget(appWidgetId, views);
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                appWidgetIds.add(appWidgetId);
            }
        }
        // Removing before posting keeps exactly one tick chain however often the service is
        // started, and the HashSet ignores an id sent twice.
        handler.removeCallbacks(tick);
        handler.post(tick);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
