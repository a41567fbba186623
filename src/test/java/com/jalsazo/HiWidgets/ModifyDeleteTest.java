/*
 * Seeds widgets straight into WidgetDatabase, then opens MainActivity and works the row buttons on
 * each of the three size tabs. btnModify must start the matching editor with the widget's ids and
 * size. btnDelete must raise a confirm dialog whose OK removes both the detail row and the
 * t_widget row after a delay. Cancel or a mask tap must leave everything as it was. Rows are
 * always saved before the activity is built, so each list loads them at startup.
 */
package com.jalsazo.HiWidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsazo.HiWidgets.activity.widget.AddCountdownActivity;
import com.jalsazo.HiWidgets.activity.widget.AddDigitalClockActivity;
import com.jalsazo.HiWidgets.activity.widget.AddPicWidgetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.widgets.core.util.PreferenceUtils;
import e.n.a.db.WidgetDatabase;
import e.n.a.model.Widget;

/** Modify and Delete on the three home lists, with the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class ModifyDeleteTest {
    /**
     * Each pair is a layout code and its detail table; index k lines up with EDITORS[k]. The tests
     * expect a tab's first row to be the earliest saved widget still present, so kinds are saved
     * and deleted in this order.
     */
    static final String[][] KINDS = {
            {"pic_default", "t_pic_widget"}, {"countdown_02", "t_countdown_widget"}, {"digital_clock_default", "t_digital_clock_widget"}};
    static final Class<?>[] EDITORS = {AddPicWidgetActivity.class, AddCountdownActivity.class, AddDigitalClockActivity.class};

    /** Saves a widget as the editors do: detail row and t_widget row in one transaction. Returns {id, refId}. */
    static long[] save(int size, String code, String table, String... kv) {
        WidgetDatabase db = new WidgetDatabase(RuntimeEnvironment.getApplication());
        ContentValues v = new ContentValues();
        v.put("bgImage", "");
        // kv is read as column/value pairs; an odd length throws at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) {
            v.put(kv[i], kv[i + 1]);
        }
        db.beginTransaction();
        long ref = db.insert(table, v);
        // The t_widget row points at the detail row through ref, and its title is code + "#" +
        // ref, e.g. "pic_default#5".
        long id = db.addWidget(new Widget(ref, size, code + "#" + ref, null, code));
        db.setTransactionSuccessful(id);
        db.endTransaction();
        // Every helper opens and closes its own WidgetDatabase, so no connection outlives a call.
        db.close();
        return new long[]{id, ref};
    }

    static long count(String table, long id) {
        WidgetDatabase db = new WidgetDatabase(RuntimeEnvironment.getApplication());
        // Counts the rows whose id column equals the given id, bound as a string argument.
        long n = DatabaseUtils.queryNumEntries(db.getDb(), table, "id=?", new String[]{"" + id});
        db.close();
        return n;
    }

    static MainActivity home() {
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "isKnowProtocolTip", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static RecyclerView tab(MainActivity home, int i) {
        // Switches without animation, then idles so the page's fragment has a view before
        // getView() is read.
        home.viewPager.setCurrentItem(i, false);
        ShadowLooper.idleMainLooper();
        return home.fragments.get(i).getView().findViewById(R.id.recyclerView);
    }

    static ViewGroup content(MainActivity home) {
        return home.findViewById(android.R.id.content);
    }

    /** Taps the row's btnDelete and returns the dialog that shows. */
    static View delete(MainActivity home, RecyclerView list, int pos) {
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.btnDelete).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is added under the activity's content root; null here means no dialog is
        // showing.
        return content(home).findViewById(R.id.outmost_container);
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs the delayed tasks that fall due, which
        // the delayed deletion needs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void modifyOpensEditorAndConfirmedDeleteRemovesBothRowsInEachList() {
        // saved[s][k] holds {id, ref} for size s + 1 and kind k; every tab gets all three kinds.
        long[][][] saved = new long[3][3][];
        for (int s = 0; s < 3; s++) {
            for (int k = 0; k < 3; k++) {
                saved[s][k] = save(s + 1, KINDS[k][0], KINDS[k][1]);
            }
        }
        MainActivity home = home();
        for (int s = 0; s < 3; s++) {
            RecyclerView list = tab(home, s);
            for (int k = 0; k < 3; k++) {
                String where = "size " + (s + 1) + " " + KINDS[k][0];
                // A tab starts with 3 rows and loses one per kind, so before kind k it holds 3 - k
                // rows (k = 2 sees 1).
                assertEquals(where, 3 - k, list.getAdapter().getItemCount());
                list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnModify).performClick();
                Intent edit = shadowOf(home).getNextStartedActivity();
                assertEquals(where, EDITORS[k].getName(), edit.getComponent().getClassName());
                assertEquals(where, saved[s][k][0], edit.getLongExtra("widgetID", -1));
                assertEquals(where, saved[s][k][1], edit.getLongExtra("refWidgetID", -1));
                assertEquals(where, s + 1, edit.getIntExtra("widgetSize", -1));

                View dialog = delete(home, list, 0);
                assertEquals("提示", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
                assertEquals("您确定要删除该组件吗？", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
                assertEquals("取消", ((TextView) dialog.findViewById(R.id.btnCancel)).getText().toString());
                TextView ok = (TextView) ((ViewGroup) dialog.findViewById(R.id.layoutButtons)).getChildAt(0);
                assertEquals("确定", ok.getText().toString());
                ok.performClick();
                // At 400 ms the detail row must still exist; by 1400 ms both rows are gone, so
                // deletion runs on a delay between these two points.
                idle(400);
                assertEquals(where, 1, count(KINDS[k][1], saved[s][k][1]));
                idle(1000);
                assertEquals(where, 0, count(KINDS[k][1], saved[s][k][1]));
                assertEquals(where, 0, count("t_widget", saved[s][k][0]));
                // Both the adapter count and the attached children drop to 2 - k, so the row view
                // is removed as well as the data.
                assertEquals(where, 2 - k, list.getAdapter().getItemCount());
                assertEquals(where, 2 - k, list.getChildCount());
                assertNull(where, content(home).findViewById(R.id.outmost_container));
            }
        }
    }

    @Test
    public void cancelOrMaskTapKeepsTheRow() {
        long[] w = save(1, "pic_default", "t_pic_widget");
        MainActivity home = home();
        RecyclerView list = tab(home, 0);
        // Both the cancel path and the mask path idle past the delete delay, then require the
        // dialog gone and both rows still present.
        delete(home, list, 0).findViewById(R.id.btnCancel).performClick();
        idle(1500);
        assertNull(content(home).findViewById(R.id.outmost_container));
        delete(home, list, 0).findViewById(R.id.mask).performClick();
        idle(1500);
        assertNull(content(home).findViewById(R.id.outmost_container));
        assertEquals(1, count("t_pic_widget", w[1]));
        assertEquals(1, count("t_widget", w[0]));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void deleteThatHitsNoDetailRowRollsBack() {
        long[][] saved = new long[3][];
        WidgetDatabase db = new WidgetDatabase(RuntimeEnvironment.getApplication());
        for (int s = 0; s < 3; s++) {
            saved[s] = save(s + 1, "countdown_02", "t_countdown_widget");
            // Removing the detail rows first makes the delete match nothing. The t_widget row must
            // survive for every size, so that delete is rolled back.
            db.delete("t_countdown_widget", saved[s][1]);
        }
        db.close();
        MainActivity home = home();
        for (int s = 0; s < 3; s++) {
            View dialog = delete(home, tab(home, s), 0);
            ((ViewGroup) dialog.findViewById(R.id.layoutButtons)).getChildAt(0).performClick();
            idle(1500);
            assertEquals("size " + (s + 1), 1, count("t_widget", saved[s][0]));
        }
    }
}
