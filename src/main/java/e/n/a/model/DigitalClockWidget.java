/*
 * Holds one row of t_digital_clock_widget: the inherited id, plus background image, default image,
 * text colour and default text colour as strings, with static names for those columns.
 */
package e.n.a.model;

import android.database.Cursor;

import com.orhanobut.logger.Logger;

public class DigitalClockWidget extends WidgetBase {

    public static String COLUMN_BG_IMAGE = "bgImage";
    public static String COLUMN_DEFAULT_IMAGE = "defaultImage";
    public static String COLUMN_TEXT_COLOR = "textColor";
    public static String COLUMN_TEXT_COLOR_DEFAULT = "textColorDefault";
    public static String TABLE_NAME = "t_digital_clock_widget";
    public String bgImage;
    public String defaultImage;
    public String textColor;
    public String textColorDefault;

    /**
     * After WidgetBase takes column 0 as the id, columns 1 to 4 are read by position as bgImage,
     * defaultImage, textColor and textColorDefault, so the table must keep that order.
     */
    public DigitalClockWidget(Cursor cursor) {
        super(cursor);
        bgImage = cursor.getString(1);
        defaultImage = cursor.getString(2);
        textColor = cursor.getString(3);
        textColorDefault = cursor.getString(4);
        Logger.d("HWDBPicWidget=", getId(), bgImage, defaultImage, textColor, textColorDefault);
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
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

    public DigitalClockWidget() {

    }

    /**
     * Sets the four display values but leaves id at 0, unlike the Cursor constructor, which takes
     * the id from column 0.
     */
    public DigitalClockWidget(String bgImage, String defaultImage, String textColor, String textColorDefault) {
        this.bgImage = bgImage;
        this.defaultImage = defaultImage;
        this.textColor = textColor;
        this.textColorDefault = textColorDefault;
    }
}
