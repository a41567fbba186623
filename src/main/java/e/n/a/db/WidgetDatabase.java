/*
 * Stores widget templates, app-widget bindings and per-type widget settings in the SQLite file
 * widget.db, and turns query rows into the model classes. The constructor opens one writable
 * handle into the public database field, which the insert, update, delete and transaction methods
 * share; the query methods ask the helper for a readable handle on each call. Each query selects
 * all columns and walks the cursor, building one model per row through that model's Cursor
 * constructor. It then closes the cursor and returns the list or its first element. A write inside
 * a transaction is expected to run as beginTransaction, then the write, then
 * setTransactionSuccessful with the write's result, then endTransaction.
 */
package e.n.a.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import app.database.core.BaseDatabaseHelper;
import com.orhanobut.logger.Logger;
import e.n.a.model.AppWidget;
import e.n.a.model.CountdownWidget;
import e.n.a.model.DigitalClockWidget;
import e.n.a.model.PicWidget;
import e.n.a.model.Widget;
import app.widgets.core.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class WidgetDatabase extends BaseDatabaseHelper {
    /**
     * Opened once in the constructor and kept until close(); callers can also reach it directly or
     * through getDb.
     */
    public SQLiteDatabase database;

    public WidgetDatabase(Context context) {
        // Version 1 of widget.db; the null factory makes SQLite use its default cursor factory.
        super(context, "widget.db", null, 1);
        database = getWritableDatabase();
    }


    /**
     * Inserts a template row into t_widget from five of the widget's fields, without writing its
     * id. Returns insert's new row id, or -1 when the insert fails, which is the value
     * setTransactionSuccessful checks.
     */
    public long addWidget(Widget widget) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("refWidgetId", widget.getRefWidgetId());
        contentValue.put("title", widget.getTitle());
        contentValue.put("widgetSize", widget.getWidgetSize());
        contentValue.put("layoutCode", widget.getLayoutCode());
        contentValue.put("skinImage", widget.getSkinImage());
        return database.insert("t_widget", null, contentValue);
    }


    public void addTest() {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValue = new ContentValues();
        contentValue.put("aa", "1");
        contentValue.put("bb", ImageUtils.randomStringWithLength(5));
        database.insert("t_test", null, contentValue);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void close() {
        database.close();
    }

    /**
     * Deletes rows whose id column equals id in whichever table is named, binding the id as a
     * string argument, and returns how many rows were removed (0 when none match).
     */
    public int delete(String tableName, long id) {
        Logger.d("insert");
        return database.delete(tableName, "id=?", new String[]{"" + id});
    }

    public int deleteWidget(long id) {
        return database.delete("t_widget", "id=?", new String[]{"" + id});
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public SQLiteDatabase getDb() {
        return database;
    }

    /**
     * Generic insert for use between the transaction calls; pass the returned row id, or -1 on
     * failure, to setTransactionSuccessful.
     */
    public long insert(String tableName, ContentValues contentValue) {
        Logger.d("insert");
        return database.insert(tableName, null, contentValue);
    }

    /**
     * Returns the countdown row with this id. At least one row must match, since list.get(0)
     * throws IndexOutOfBoundsException on an empty result; the same holds for
     * queryDigitalClockWidget and queryPicWidget.
     */
    public CountdownWidget queryCountdownWidget(long id) {
        SQLiteDatabase database = getReadableDatabase();
        SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
        // The id is inlined as a quoted literal, so id 12 gives id = '12'.
        sQLiteQueryBuilder.appendWhere("id = '" + id + "'");
        sQLiteQueryBuilder.setTables(CountdownWidget.TABLE_NAME);
        // A null projection selects every column in table order, and the model constructors read
        // those columns by position.
        Cursor cursor = sQLiteQueryBuilder.query(database, null, null, null, null, null, null);
        List<CountdownWidget> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(new CountdownWidget(cursor));
        }
        cursor.moveToFirst();
        cursor.close();
        return list.get(0);
    }

    public DigitalClockWidget queryDigitalClockWidget(long id) {
        SQLiteDatabase database = getReadableDatabase();
        SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
        sQLiteQueryBuilder.appendWhere("id = '" + id + "'");
        sQLiteQueryBuilder.setTables(DigitalClockWidget.TABLE_NAME);
        Cursor cursor = sQLiteQueryBuilder.query(database, null, null, null, null, null, null);
        List<DigitalClockWidget> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(new DigitalClockWidget(cursor));
        }
        cursor.moveToFirst();
        cursor.close();
        return list.get(0);
    }

    public PicWidget queryPicWidget(long id) {
        SQLiteDatabase database = getReadableDatabase();
        SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
        sQLiteQueryBuilder.appendWhere("id = '" + id + "'");
        sQLiteQueryBuilder.setTables(PicWidget.TABLE_NAME);
        Cursor cursor = sQLiteQueryBuilder.query(database, null, null, null, null, null, null);
        List<PicWidget> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(new PicWidget(cursor));
        }
        cursor.moveToFirst();
        cursor.close();
        return list.get(0);
    }

    /**
     * Returns every row of t_app, or an empty list when the table has none.
     */
    public List<AppWidget> queryWidgetApp() {
        SQLiteDatabase database = getReadableDatabase();
        SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
        sQLiteQueryBuilder.setTables(AppWidget.TABLE_NAME);
        Cursor cursor = sQLiteQueryBuilder.query(database, null, null, null, null, null, null);
        List<AppWidget> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(new AppWidget(cursor));
        }
        cursor.moveToFirst();
        cursor.close();
        return list;
    }

    /**
     * Returns all t_app rows whose appWidgetId equals the given value; an empty list means no
     * binding exists.
     */
    public List<AppWidget> queryWidgetAppByAppWidgetID(long appWidgetID) {
        SQLiteDatabase database = getReadableDatabase();
        SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
        sQLiteQueryBuilder.appendWhere(AppWidget.COLUMN_APP_WIDGET_ID + " = '" + appWidgetID + "'");
        sQLiteQueryBuilder.setTables(AppWidget.TABLE_NAME);
        Cursor cursor = sQLiteQueryBuilder.query(database, null, null, null, null, null, null);
        List<AppWidget> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(new AppWidget(cursor));
        }
        cursor.moveToFirst();
        cursor.close();
        return list;
    }

    /**
     * Returns the t_app rows whose appWidgetId is any of the given ids. Callers must pass at least
     * one id, because dropping the trailing comma assumes that one was appended.
     */
    public List<AppWidget> queryWidgetAppByAppWidgetIdID(int[] appWidgetIds) {
        SQLiteDatabase database = getReadableDatabase();
        SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
        StringBuilder where = new StringBuilder();
        where.append(AppWidget.COLUMN_APP_WIDGET_ID + " IN (");
        // Appends each id followed by a comma, so {3, 7} first gives appWidgetId IN (3,7, and
        // after the comma is dropped and the bracket is closed, appWidgetId IN (3,7).
        for (int i = 0; i < appWidgetIds.length; i++) {
            where.append(appWidgetIds[i] + ",");
        }
        // drop the trailing comma
        where.deleteCharAt(where.length() - 1);
        where.append(")");
        sQLiteQueryBuilder.appendWhere(where.toString());
        Logger.d("queryWidgetAppByAppWidgetIdID=", where.toString());
        sQLiteQueryBuilder.setTables(AppWidget.TABLE_NAME);
        Cursor cursor = sQLiteQueryBuilder.query(database, null, null, null, null, null, null);
        List<AppWidget> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(new AppWidget(cursor));
        }
        cursor.moveToFirst();
        cursor.close();
        return list;
    }

    /**
     * Returns the t_app rows that point to template id and use the given layout code.
     */
    public List<AppWidget> queryWidgetAppByRefID(long id, String layoutCode) {
        SQLiteDatabase database = getReadableDatabase();
        SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
        sQLiteQueryBuilder.appendWhere("refWidgetId = '" + id + "' AND layoutCode=");
        // appendWhereEscapeString wraps the value in single quotes and doubles any quote inside
        // it, so id 5 with layout code A gives refWidgetId = '5' AND layoutCode='A'. A null
        // layoutCode becomes the text null through String.valueOf.
        sQLiteQueryBuilder.appendWhereEscapeString(String.valueOf(layoutCode));
        Logger.d("refWidgetId = '" + id + "' AND layoutCode='" + layoutCode + "'");
        sQLiteQueryBuilder.setTables(AppWidget.TABLE_NAME);
        Cursor cursor = sQLiteQueryBuilder.query(database, null, null, null, null, null, null);
        List<AppWidget> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(new AppWidget(cursor));
        }
        cursor.moveToFirst();
        cursor.close();
        return list;
    }

    /**
     * Returns every template of the given size from t_widget, in whatever order SQLite yields,
     * since no ORDER BY is given.
     */
    public List<Widget> queryWidgetList(int widgetSize) {
        SQLiteDatabase database = getReadableDatabase();
        SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
        sQLiteQueryBuilder.appendWhere("widgetSize = '" + widgetSize + "'");
        sQLiteQueryBuilder.setTables("t_widget");
        Cursor cursor = sQLiteQueryBuilder.query(database, null, null, null, null, null, null);
        List<Widget> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(new Widget(cursor));
        }
        cursor.moveToFirst();
        cursor.close();
        return list;
    }

    /**
     * Marks the open transaction as successful only when the row id passed in is not -1.
     * endTransaction then commits a marked transaction and rolls back an unmarked one.
     */
    public void setTransactionSuccessful(long affectrowID) {
        if (affectrowID != -1) {
            Logger.d("数据库操作成功：" + affectrowID);
            database.setTransactionSuccessful();
        } else {
            Logger.d("数据库操作失败：" + affectrowID);
        }

    }

    /**
     * Selects rows by the appWidgetId column instead of id, and returns the number of rows
     * changed.
     */
    public long updateByAppWidgetID(String tableName, ContentValues contentValue, long id) {
        Logger.d("updateByID");
        return database.update(tableName, contentValue, "appWidgetId=?", new String[]{"" + id});
    }

    public long updateByID(String tableName, ContentValues contentValue, long id) {
        Logger.d("updateByID");
        return database.update(tableName, contentValue, "id=?", new String[]{"" + id});

    }


    /**
     * Writes only skinImage into the t_widget row chosen by the id argument, ignoring the widget's
     * own id and other fields, and returns the count of changed rows.
     */
    public long updateWidget(Widget widget, long id) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("skinImage", widget.getSkinImage());


        return database.update("t_widget", contentValue, "id=?", new String[]{"" + id});
    }
}
