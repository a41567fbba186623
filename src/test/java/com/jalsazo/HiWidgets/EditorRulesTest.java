/*
 * Holds rules shared by the three editors, plus static helpers the other editor tests import. The
 * helpers lay out list rows, tap views, read resource ids, bind saved widgets to placed
 * home-screen widgets and open the editor through Modify. The tests pin how the countdown shows
 * its day count, the range of dates its picker offers, and that the picture editor's frame strip
 * matches PicWidgetUpdater for every size and index.
 */
package com.jalsazo.HiWidgets;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsazo.HiWidgets.activity.widget.AddCountdownActivity;
import com.jalsazo.HiWidgets.activity.widget.AddPicWidgetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.widget.PicWidgetUpdater;

import e.n.a.db.WidgetDatabase;
import e.n.a.model.Widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules the three editors rest on; its static helpers drive the editors' screens. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

    /** The row at position, laid out as when the user scrolls to it. */
    static View row(RecyclerView rv, int position) {
        // Scrolling first makes the adapter bind the wanted position; otherwise
        // findViewHolderForAdapterPosition returns null and the call below throws.
        rv.scrollToPosition(position);
        // The width is exactly 2000 px and the height at most 2000 px, which gives enough room to
        // lay out the rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap; idling lets ButterKnife take the next one. */
    static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static int resOf(View image) {
        // Robolectric records the resource id a drawable was created from, so this only works for
        // images set from resources.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Places a home-screen widget and binds the saved widget to it in t_app; blanks its snapshot for the edit to renew. */
    static int bind(Class<? extends AppWidgetProvider> provider, int layout, Widget saved) {
        // createWidget inflates the given layout as the widget's current view and returns its new
        // app widget id.
        int appWidgetId = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).createWidget(provider, layout);
        ContentValues values = new ContentValues();
        // The t_app row ties the home-screen id to the saved widget, its detail row and its layout
        // code.
        values.put("appWidgetId", appWidgetId);
        values.put("refWidgetId", saved.getRefWidgetId());
        values.put("widgetId", saved.getId());
        values.put("layoutCode", saved.getLayoutCode());
        WidgetDatabase db = new WidgetDatabase(RuntimeEnvironment.getApplication());
        db.insert("t_app", values);
        values.clear();
        values.put("skinImage", "");
        db.updateByID("t_widget", values, saved.getId());
        return appWidgetId;
    }

    /** Taps Modify on the home list's first row and returns the editor intent it starts. */
    static Intent modify(MainActivity home, RecyclerView list) {
        click(row(list, 0).findViewById(R.id.btnModify));
        // Taps on the list start activities through the home screen, so the editor intent is read
        // from its shadow.
        return shadowOf(home).getNextStartedActivity();
    }

    static View homeView(int appWidgetId, int id) {
        // getViewFor returns the view that the widget's RemoteViews were last applied to.
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(appWidgetId).findViewById(id);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String day(Calendar c) {
        // yyyy-MM-dd is also the form the countdown rows store and the date label shows.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** A saved date's day count: four digits, 0000 once past, 9999 from 9999 days on (a picked date's: below and in CountdownEditorTest). */
    @Test
    public void dayCountLadder() {
        WidgetDatabase db = new WidgetDatabase(RuntimeEnvironment.getApplication());
        // The offsets pair with the expected texts: a date 3 days past clamps to "0000", and 12000
        // days clamps to "9999".
        int[] days = {-3, 7, 245, 9998, 12000};
        String[] shown = {"0000", "0007", "0245", "9998", "9999"};
        for (int i = 0; i < days.length; i++) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_MONTH, days[i]);
            ContentValues values = new ContentValues();
            values.put("title", "t");
            values.put("textColor", "FFFFFF");
            values.put("date", day(date));
            long ref = db.insert("t_countdown_widget", values);
            // Opening with refWidgetID makes the editor show the stored row, so daysView reflects
            // that row's date.
            AddCountdownActivity editor = Robolectric.buildActivity(AddCountdownActivity.class, new Intent()
                    .putExtra("widgetID", 1L).putExtra("refWidgetID", ref).putExtra("widgetSize", 1)).setup().get();
            assertEquals(shown[i], text(editor.daysView));
        }
    }

    /** The picker offers tomorrow to Dec 31 thirty years on; the last day counts as 9999. */
    @Test
    public void datePickerRange() {
        AddCountdownActivity editor = Robolectric.buildActivity(AddCountdownActivity.class, new Intent()
                .putExtra("textColor", "FFFFFF").putExtra("bgImage", "http://localhost/c.png").putExtra("widgetSize", 2)).setup().get();
        click(editor.layoutPicker);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker picker = (DatePicker) shadowOf(dialog).getView();
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_MONTH, 1);
        Calendar last = Calendar.getInstance();
        // Thirty years is more than 10 950 days, so the last day the picker offers lies beyond
        // 9999 and must be capped.
        last.set(last.get(Calendar.YEAR) + 30, Calendar.DECEMBER, 31);
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(picker.getMinDate());
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(picker.getMaxDate());
        // Days are compared as yyyy-MM-dd strings, so the time of day the picker keeps does not
        // matter.
        assertEquals(day(first), day(min));
        assertEquals(day(last), day(max));
        picker.updateDate(last.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(day(last), text(editor.tvDatePicker));
        assertEquals("9999", text(editor.daysView));
    }

    /** Each size's frame strip picks the frame the home-screen updater draws for that index. */
    @Test
    public void frameIndexPerSize() {
        Application app = RuntimeEnvironment.getApplication();
        for (int size = 1; size <= 3; size++) {
            AddPicWidgetActivity editor = Robolectric.buildActivity(AddPicWidgetActivity.class, new Intent()
                    .putExtra("bgImage", "http://localhost/p.png").putExtra("widgetSize", size)).setup().get();
            // Each size offers 14 frames, indices 0 to 13.
            for (int i = 0; i < 14; i++) {
                click(row(editor.recyclerView, i));
                assertEquals(PicWidgetUpdater.frameResId(app, size, i), resOf(editor.frameImage));
            }
        }
        // Indices start at 0 while resource names start at 1, so index 13 of the large size is
        // frame 14.
        assertEquals(R.mipmap.icon_pic_frame_large_14, PicWidgetUpdater.frameResId(app, 3, 13));
    }
}
