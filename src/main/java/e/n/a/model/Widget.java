/*
 * Holds one template row of t_widget: id, refWidgetId, size, title, skin image and layout code.
 * WidgetDatabase builds these objects from query rows and reads their getters when it inserts or
 * updates a template.
 */
package e.n.a.model;

import android.database.Cursor;

import com.orhanobut.logger.Logger;

public class Widget {
    public long id;
    public String layoutCode;
    public long refWidgetId;//桌面小部件类型，关联编号
    public String skinImage;
    public String title;
    public int widgetSize;

    /**
     * Reads the columns by position, so t_widget must order them as id, refWidgetId, widgetSize,
     * title, skinImage, layoutCode.
     */
    public Widget(Cursor cursor) {
        id = cursor.getLong(0);
        refWidgetId = cursor.getLong(1);
        widgetSize = cursor.getInt(2);
        title = cursor.getString(3);
        skinImage = cursor.getString(4);
        layoutCode = cursor.getString(5);
        Logger.d("HWDBWidget=", id, refWidgetId, widgetSize, title, skinImage, layoutCode);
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

    public void setRefWidgetId(int refWidgetId) {
        this.refWidgetId = refWidgetId;
    }

    public String getSkinImage() {
        return skinImage;
    }

    public void setSkinImage(String skinImage) {
        this.skinImage = skinImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidgetSize() {
        return widgetSize;
    }

    public void setWidgetSize(int widgetSize) {
        this.widgetSize = widgetSize;
    }

    public Widget() {

    }

    /**
     * Builds a template that is not yet stored, so id stays 0. addWidget never writes id and
     * returns the new row id instead.
     */
    public Widget(long refWidgetId, int widgetSize, String title, String skinImage, String layoutCode) {
        this.refWidgetId = refWidgetId;
        this.widgetSize = widgetSize;
        this.title = title;
        this.skinImage = skinImage;
        this.layoutCode = layoutCode;
    }
}
