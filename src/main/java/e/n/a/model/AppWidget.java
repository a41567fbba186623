/*
 * Holds one row of t_app, which links a home-screen widget id to a template through refWidgetId, a
 * widget id and a layout code, and gives the column names that WidgetDatabase uses in its where
 * clauses.
 */
package e.n.a.model;

import android.database.Cursor;

import com.orhanobut.logger.Logger;

public class AppWidget {
    public static String COLUMN_APP_WIDGET_ID = "appWidgetId"; //桌面小部件id，应用编号
    public static String COLUMN_LAYOUT_CODE = "layoutCode";
    public static String COLUMN_REF_WIDGET_ID = "refWidgetId";//桌面小部件类型，关联编号
    public static String COLUMN_WIDGET_ID = "widgetId";
    public static String TABLE_NAME = "t_app";
    public long id;
    public int appWidgetId;//桌面小部件id，应用编号
    public long refWidgetId;//桌面小部件类型，关联编号
    public long widgetId;
    public String layoutCode;

    /**
     * Reads the columns by position, so t_app must order them as id, appWidgetId, refWidgetId,
     * widgetId, layoutCode; any other order fills the wrong fields.
     */
    public AppWidget(Cursor cursor) {
        id = cursor.getLong(0);
        appWidgetId = cursor.getInt(1);
        refWidgetId = cursor.getLong(2);
        widgetId = cursor.getLong(3);
        layoutCode = cursor.getString(4);
        // Logs every field each time a row is read.
        Logger.d("HWDBApp=", id, appWidgetId, refWidgetId, widgetId, layoutCode);
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public void setAppWidgetId(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLayoutCode() {
        return layoutCode;
    }

    public void setLayoutCode(String layoutCode) {
        this.layoutCode = layoutCode;
    }

    public long getRefWidgetId() {
        return refWidgetId;
    }

    public void setRefWidgetId(long refWidgetId) {
        this.refWidgetId = refWidgetId;
    }

    public long getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(long widgetId) {
        this.widgetId = widgetId;
    }
}
