/*
 * Draws a picture into one or more home screen widget instances and places the chosen frame over
 * it. The constructor fixes the layout from the size code, and the public update overloads turn
 * one widget id or a list of AppWidget rows into an id array. The private update loads the
 * picture, then bind builds a RemoteViews per id, sets a tap target and pushes it through
 * AppWidgetManager. The optional OnCompleteListener fires once per bind, after all ids are
 * updated.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jalsazo.HiWidgets.R;
import com.jalsazo.HiWidgets.activity.LargeWidgetListActivity;
import com.jalsazo.HiWidgets.activity.MediumWidgetListActivity;
import com.jalsazo.HiWidgets.activity.SmallWidgetListActivity;

import e.n.a.model.AppWidget;
import e.n.a.model.PicWidget;
import app.widgets.core.util.ImageUtils;

import java.util.List;

import static android.app.PendingIntent.FLAG_UPDATE_CURRENT;
import static android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID;

/**
 * 相框小、中、大widget更新的辅助类：图片画在 ivCover，相框画在 ivFrame
 */
public class PicWidgetUpdater {
    public int widgetSize;
    public Context context;
    public int layoutId;
    public OnCompleteListener listener;

    public PicWidgetUpdater(int widgetSize, Context context) {
        this.widgetSize = widgetSize;
        this.context = context;
        // 与 AddPicWidgetActivity 相同：1 小号，2 中号，其余大号
        if (widgetSize == 1) {
            layoutId = R.layout.widget_pic_small;
        } else if (widgetSize == 2) {
            layoutId = R.layout.widget_pic_medium;
        } else {
            layoutId = R.layout.widget_pic_large;
        }
    }

    /**
     * 相框下标 0..13 对应 icon_pic_frame_{small|medium|large}_{1..14}，与 AddPicWidgetActivity.frameResId 一致
     */
    public static int frameResId(Context context, int widgetSize, int frameIndex) {
        String size = widgetSize == 1 ? "small" : widgetSize == 2 ? "medium" : "large";
        // getIdentifier looks the name up at run time; for example, size 2 and index 0 give
        // icon_pic_frame_medium_1. It returns 0 when no mipmap has that name.
        return context.getResources().getIdentifier("icon_pic_frame_" + size + "_" + (frameIndex + 1), "mipmap", context.getPackageName());
    }

    public void update(PicWidget widget, int appWidgetId, OnCompleteListener listener) {
        // The listener stays on this instance, so it also fires for later updates made through the
        // other overloads.
        this.listener = listener;
        update(widget, appWidgetId);
    }

    public void update(PicWidget widget, List<AppWidget> appWidgetList) {
        int[] appWidgetIds = new int[appWidgetList.size()];
        for (int i = 0; i < appWidgetIds.length; i++) {
            appWidgetIds[i] = appWidgetList.get(i).getAppWidgetId();
        }
        update(widget, appWidgetIds);
    }

    public void update(PicWidget widget, int appWidgetId) {
        update(widget, new int[]{appWidgetId});
    }

    private void update(final PicWidget widget, final int[] appWidgetIds) {
        // An http or https address is fetched asynchronously, so bind runs later; any other value
        // is treated as a file path and decoded right away. A failed download reaches bind with a
        // null bitmap, just like an unreadable file, so the frame is still drawn.
        if (ImageUtils.isHttpImage(widget.getBgImage())) {
            ImageLoader.getInstance().loadImage(widget.getBgImage(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    bind(widget, bitmap, appWidgetIds);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    bind(widget, null, appWidgetIds);
                }
            });
        } else {
            bind(widget, BitmapFactory.decodeFile(widget.getBgImage()), appWidgetIds);
        }
    }

    private void bind(PicWidget widget, Bitmap bitmap, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // A new RemoteViews is built for each id because each one carries its own
            // PendingIntent.
            RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
            views.setImageViewBitmap(R.id.ivCover, bitmap);
            views.setImageViewResource(R.id.ivFrame, frameResId(context, widgetSize, widget.getFrameIndex()));

            Intent intent;
            // Widget size picks the list activity to open: 1 small, 2 medium and anything else
            // large, matching the layout chosen in the constructor.
            if (widgetSize == 1) {
                intent = new Intent(context, SmallWidgetListActivity.class);
            } else if (widgetSize == 2) {
                intent = new Intent(context, MediumWidgetListActivity.class);
            } else {
                intent = new Intent(context, LargeWidgetListActivity.class);
            }
            intent.putExtra(EXTRA_APPWIDGET_ID, appWidgetId);
            // appWidgetId doubles as the request code. Extras are not part of PendingIntent
            // matching, so with one shared code FLAG_UPDATE_CURRENT would overwrite every
            // instance's extra with the last id.
            views.setOnClickPendingIntent(R.id.rootLayout, PendingIntent.getActivity(context, appWidgetId, intent, FLAG_UPDATE_CURRENT));

            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
        }
        if (listener != null) {
            listener.OnComplete();
        }
    }
}
