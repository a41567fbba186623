/*
 * Defines the SQLite schema: onCreate runs the six CREATE TABLE statements once, when
 * SQLiteOpenHelper finds no database file, and the rest of the app reads its rows back from these
 * tables. t_widget and t_app both carry refWidgetId and layoutCode, and t_app also records an
 * appWidgetId. The countdown, digital clock and picture tables each hold one widget's images and
 * settings.
 */
package app.database.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables of widget.db. Column order matters: the models' cursor constructors read
 * their fields by position, id first.
 */
public class BaseDatabaseHelper extends SQLiteOpenHelper {

    public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table's id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns rising ids and
        // never hands out a deleted row's id again.
        db.execSQL("CREATE TABLE t_widget (id INTEGER PRIMARY KEY AUTOINCREMENT, refWidgetId INTEGER, widgetSize INTEGER, title TEXT, skinImage TEXT, layoutCode TEXT)");
        db.execSQL("CREATE TABLE t_app (id INTEGER PRIMARY KEY AUTOINCREMENT, appWidgetId INTEGER, refWidgetId INTEGER, widgetId INTEGER, layoutCode TEXT)");
        db.execSQL("CREATE TABLE t_countdown_widget (id INTEGER PRIMARY KEY AUTOINCREMENT, bgImage TEXT, defaultImage TEXT, textColor TEXT, textColorDefault TEXT, title TEXT, date TEXT)");
        db.execSQL("CREATE TABLE t_digital_clock_widget (id INTEGER PRIMARY KEY AUTOINCREMENT, bgImage TEXT, defaultImage TEXT, textColor TEXT, textColorDefault TEXT)");
        db.execSQL("CREATE TABLE t_pic_widget (id INTEGER PRIMARY KEY AUTOINCREMENT, bgImage TEXT, defaultImage TEXT, frameIndex INTEGER)");
        db.execSQL("CREATE TABLE t_test (id INTEGER PRIMARY KEY AUTOINCREMENT, aa TEXT, bb TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
