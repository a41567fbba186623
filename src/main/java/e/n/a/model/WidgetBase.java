/*
 * Holds the id shared by the per-type widget rows, read from column 0 as an int.
 */
package e.n.a.model;

import android.database.Cursor;

public class WidgetBase {
    public int id;

    public int getId() {
        return id;
    }


    public WidgetBase(Cursor cursor) {
        id = cursor.getInt(0);
    }

    public WidgetBase() {
    }
}
