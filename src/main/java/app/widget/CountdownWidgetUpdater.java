/*
 * Fills a countdown widget's remote layout with a padded day count, a title, a text colour, a
 * background picture and a tap action, then pushes it to the home screen through AppWidgetManager.
 * The constructor fixes the size and layout for the life of the instance. Each update builds one
 * RemoteViews, fills it through the two bind methods, attaches a PendingIntent for each widget id
 * and calls updateAppWidget. An http background is fetched asynchronously by ImageLoader and the
 * binding runs in its callback; any other value is decoded from a file path on the calling thread.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.jalsazo.HiWidgets.R;
import com.jalsazo.HiWidgets.activity.LargeWidgetListActivity;
import com.jalsazo.HiWidgets.activity.MediumWidgetListActivity;
import com.jalsazo.HiWidgets.activity.SmallWidgetListActivity;

import e.n.a.model.AppWidget;
import e.n.a.model.CountdownWidget;
import app.widgets.core.util.DateUtils;
import app.widgets.core.util.ImageUtils;

import java.util.List;

import static android.app.PendingIntent.FLAG_UPDATE_CURRENT;
import static android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID;

/**
 * 纪念日小、中、大widget更新的辅助类
 */

public class CountdownWidgetUpdater {
    /**
     * Size code 1, 2 or 3 (small, medium, large). It picks the layout in the constructor and the
     * list activity a tap opens; any value other than 1 or 2 opens the large list activity.
     */
    public int widgetSize;
    public Context context;
    public int layoutId;
    /**
     * Shared by every update on this instance. Only the three-argument update sets it, and it
     * stays set, so later updates on the same instance notify it too.
     */
    public OnCompleteListener listener;

    /**
     * The mapping from size to layout happens once here, so a later change to widgetSize changes
     * the tap target but not the layout.
     */
    public CountdownWidgetUpdater(int widgetSize, Context context) {
        this.widgetSize = widgetSize;
        this.context = context;
        switch (widgetSize) {
            case 1:
                layoutId = R.layout.widget_countdown_small;
                break;
            case 2:
                layoutId = R.layout.widget_countdown_medium;
                break;
            case 3:
                layoutId = R.layout.widget_countdown_large;
                break;
        }
    }

    /**
     * Pads the day difference to four digits and clamps it to the range "0000"–"9999". Traces: 7
     * gives "0007", 42 gives "0042", 365 gives "0365" and 1234 gives "1234"; -3 gives "0000" and
     * 12000 gives "9999". The value 9999 fails the < 9999 test, but the else branch prints the
     * same "9999".
     */
    public final void bindCountdownText(final CountdownWidget widget, RemoteViews views) {
        // Today is the first argument and the widget's date the second; the first branch below
        // handles a negative result.
        int days = DateUtils.getDiffDays(DateUtils.getCurrentDate(), widget.getDate());
        if (days < 0)
            views.setTextViewText(R.id.tvWidgetDays, "0000");
        else if (days < 10)
            views.setTextViewText(R.id.tvWidgetDays, "000" + days);
        else if (days < 100)
            views.setTextViewText(R.id.tvWidgetDays, "00" + days);
        else if (days < 1000)
            views.setTextViewText(R.id.tvWidgetDays, "0" + days);
        else if (days < 9999)
            views.setTextViewText(R.id.tvWidgetDays, days + "");
        else
            views.setTextViewText(R.id.tvWidgetDays, "9999");
        views.setTextViewText(R.id.tvWidgetTitle, widget.getTitle());
    }

    /**
     * textColor must be hex digits without a leading '#', six or eight of them: "FF0000" becomes
     * "#FF0000". Any other form makes parseColor throw IllegalArgumentException, which ends the
     * update before any widget is pushed. All four text views get the same opaque or ARGB colour.
     */
    public final void bindTextColor(String textColor, RemoteViews views) {
        views.setTextColor(R.id.tvWidgetTitle, Color.parseColor("#" + textColor));
        views.setTextColor(R.id.tvTag, Color.parseColor("#" + textColor));
        views.setTextColor(R.id.tvWidgetDays, Color.parseColor("#" + textColor));
        views.setTextColor(R.id.tvDayTag, Color.parseColor("#" + textColor));
    }

    /**
     * The listener is stored before delegating, so it is already in place whether the delegated
     * update completes now or later in the image callback.
     */
    public void update(final CountdownWidget widget, final int appWidgetId, OnCompleteListener listener) {
        this.listener = listener;
        update(widget, appWidgetId);
    }

    /**
     * Redraws every listed widget from one shared RemoteViews, so all of them show the same
     * content and differ only in their tap intent. With an empty list, no widget is pushed but the
     * listener is still called.
     */
    public void update(final CountdownWidget widget, List<AppWidget> appWidgetList) {
        final int size = appWidgetList.size();
        final int[] appWidgetIds = new int[size];
        for (int i = 0; i < appWidgetList.size(); i++) {
            appWidgetIds[i] = appWidgetList.get(i).getAppWidgetId();
        }
        Logger.d(appWidgetIds);
        // Built once and captured by the callback. Its actions accumulate, so the click intent set
        // for one id is replaced for the next id before that next push.
        final RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        if (ImageUtils.isHttpImage(widget.getBgImage())) {
            // Returns at once. The widgets change, and the listener fires, only when the loader
            // calls back.
            ImageLoader.getInstance().loadImage(widget.getBgImage(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // Without its picture the widget is still drawn, and the listener still hears.
                    onLoadingComplete(s, view, null);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // On the failure path this bitmap is null.
                    views.setImageViewBitmap(R.id.ivCover, bitmap);
                    bindCountdownText(widget, views);
                    bindTextColor(widget.getTextColor(), views);
                    // The click intent is reassigned and the views pushed within the same
                    // iteration, so the snapshot sent for each id carries that id's intent.
                    for (int i = 0; i < appWidgetIds.length; i++) {
                        final int appWidgetId = appWidgetIds[i];
                        Intent intent = null;
                        if (widgetSize == 1) {
                            intent = new Intent(context, SmallWidgetListActivity.class);
                        } else if (widgetSize == 2) {
                            intent = new Intent(context, MediumWidgetListActivity.class);
                        } else {
                            intent = new Intent(context, LargeWidgetListActivity.class);
                        }

                        intent.putExtra(EXTRA_APPWIDGET_ID, appWidgetId);
                        // The widget id serves as the request code. Intents that differ only in
                        // extras match each other, so without distinct codes they would share one
                        // PendingIntent, and FLAG_UPDATE_CURRENT would leave every widget holding
                        // the last id.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.rootLayout, pendingIntent);
                        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
                    }
                    // Runs once, after all ids are pushed.
                    if (listener != null)
                        listener.OnComplete();
                }

                // On cancellation nothing is pushed and the listener is not called.
                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            // A value that is not http is treated as a local file path and decoded synchronously.
            // decodeFile returns null for a missing or undecodable file, and the cover then
            // receives null.
            views.setImageViewBitmap(R.id.ivCover, BitmapFactory.decodeFile(widget.getBgImage()));
            bindCountdownText(widget, views);
            bindTextColor(widget.getTextColor(), views);
            for (int i = 0; i < size; i++) {
                final int appWidgetId = appWidgetIds[i];
                Intent intent = null;
                if (widgetSize == 1) {
                    intent = new Intent(context, SmallWidgetListActivity.class);
                } else if (widgetSize == 2) {
                    intent = new Intent(context, MediumWidgetListActivity.class);
                } else {
                    intent = new Intent(context, LargeWidgetListActivity.class);
                }

                intent.putExtra(EXTRA_APPWIDGET_ID, appWidgetId);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.rootLayout, pendingIntent);
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
            }
            // Here the listener runs before update returns, unlike on the http path.
            if (listener != null)
                listener.OnComplete();
        }
    }

    /**
     * The single-id form of the list update. It follows the same two paths and uses the listener
     * already stored on the instance, which may be null.
     */
    public void update(final CountdownWidget widget, final int appWidgetId) {
        final RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        if (ImageUtils.isHttpImage(widget.getBgImage())) {
            ImageLoader.getInstance().loadImage(widget.getBgImage(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // Without its picture the widget is still drawn, and the listener still hears.
                    onLoadingComplete(s, view, null);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    views.setImageViewBitmap(R.id.ivCover, bitmap);
                    bindCountdownText(widget, views);
                    bindTextColor(widget.getTextColor(), views);
                    Intent intent = null;
                    if (widgetSize == 1) {
                        intent = new Intent(context, SmallWidgetListActivity.class);
                    } else if (widgetSize == 2) {
                        intent = new Intent(context, MediumWidgetListActivity.class);
                    } else {
                        intent = new Intent(context, LargeWidgetListActivity.class);
                    }

                    intent.putExtra(EXTRA_APPWIDGET_ID, appWidgetId);
                    // The request code is the widget id so that this widget keeps its own
                    // PendingIntent and extra. FLAG_UPDATE_CURRENT refreshes the extra if the same
                    // id is updated again.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, FLAG_UPDATE_CURRENT);
                    views.setOnClickPendingIntent(R.id.rootLayout, pendingIntent);

                    AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
                    if (listener != null)
                        listener.OnComplete();
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            // The path is decoded on the calling thread before any text is bound.
            views.setImageViewBitmap(R.id.ivCover, BitmapFactory.decodeFile(widget.getBgImage()));
            bindCountdownText(widget, views);
            bindTextColor(widget.getTextColor(), views);
            Intent intent = null;
            if (widgetSize == 1) {
                intent = new Intent(context, SmallWidgetListActivity.class);
            } else if (widgetSize == 2) {
                intent = new Intent(context, MediumWidgetListActivity.class);
            } else {
                intent = new Intent(context, LargeWidgetListActivity.class);
            }

            intent.putExtra(EXTRA_APPWIDGET_ID, appWidgetId);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.rootLayout, pendingIntent);

            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
            // On this path the listener is notified before update returns.
            if (listener != null)
                listener.OnComplete();
        }
    }
}
