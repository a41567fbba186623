/*
 * Holds one row of t_countdown_widget: the id inherited from WidgetBase, plus background and
 * default images, text colours, a title and a date, all kept as strings. The static column names
 * are listed alphabetically, not in the order the cursor is read.
 */
package e.n.a.model;

import android.database.Cursor;

import com.orhanobut.logger.Logger;

public class CountdownWidget extends WidgetBase {

    public static String COLUMN_BG_IMAGE = "bgImage";
    public static String COLUMN_DATE = "date";
    public static String COLUMN_DEFAULT_IMAGE = "defaultImage";
    public static String COLUMN_TEXT_COLOR = "textColor";
    public static String COLUMN_TEXT_COLOR_DEFAULT = "textColorDefault";
    public static String COLUMN_TITLE = "title";
    public static String TABLE_NAME = "t_countdown_widget";
    public String bgImage;
    public String date;
    public String defaultImage;
    public String textColor;
    public String textColorDefault;
    public String title;

    /**
     * WidgetBase reads column 0 as the id. Positions 1 to 6 must then hold bgImage, defaultImage,
     * textColor, textColorDefault, title and date in that order, because each value is read by
     * index rather than by name.
     */
    public CountdownWidget(Cursor cursor) {
        super(cursor);
        bgImage = cursor.getString(1);
        defaultImage = cursor.getString(2);
        textColor = cursor.getString(3);
        textColorDefault = cursor.getString(4);
        title = cursor.getString(5);
        date = cursor.getString(6);
        Logger.d("HWDBCountdownWidget=", getId(), bgImage, defaultImage, title, date);
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextColorDefault() {
        return textColorDefault;
    }

    public void setTextColorDefault(String textColorDefault) {
        this.textColorDefault = textColorDefault;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves every string null and id at 0, for building a row in code.
     */
    public CountdownWidget() {

    }
}
