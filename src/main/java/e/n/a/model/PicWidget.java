/*
 * Holds one row of t_pic_widget: the inherited id, background and default image strings, and an
 * int frame index.
 */
package e.n.a.model;

import android.database.Cursor;

import com.orhanobut.logger.Logger;

public class PicWidget extends WidgetBase {

    public static String COLUMN_BG_IMAGE = "bgImage";
    public static String COLUMN_DEFAULT_IMAGE = "defaultImage";
    public static String COLUMN_FRAME_INDEX = "frameIndex";
    public static String TABLE_NAME = "t_pic_widget";
    public String bgImage;
    public String defaultImage;
    public int frameIndex;

    /**
     * Columns 1 to 3 are read by position as bgImage, defaultImage and frameIndex, with frameIndex
     * read through getInt.
     */
    public PicWidget(Cursor cursor) {
        super(cursor);
        bgImage = cursor.getString(1);
        defaultImage = cursor.getString(2);
        frameIndex = cursor.getInt(3);
        Logger.d("HWDBPicWidget=", getId(), bgImage, defaultImage, frameIndex);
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

    public int getFrameIndex() {
        return frameIndex;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public PicWidget() {

    }

    /**
     * Sets only bgImage; defaultImage stays null, and frameIndex and id stay 0.
     */
    public PicWidget(String bgImage) {
        this.bgImage = bgImage;
    }
}
