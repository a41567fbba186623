/*
 * Checks the digital clock editor: its preview clock ticks on the main thread, and the date and
 * weekday row are filled in. Saving stores the chosen colour beside the intent's default colour,
 * and closing the editor cancels its Timer. The test then reopens the saved clock from the medium
 * list, changes the colour and makes the background transparent, and expects the bound home-screen
 * widget to be redrawn at once.
 */
package com.jalsazo.HiWidgets;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsazo.HiWidgets.activity.widget.AddDigitalClockActivity;
import com.jalsazo.HiWidgets.fragment.widget.MediumWidgetFragment;
import com.jalsazo.HiWidgets.provider.MediumAppWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Locale;

import app.widgets.core.util.BitmapUtils;
import e.n.a.db.WidgetDatabase;
import e.n.a.model.DigitalClockWidget;
import e.n.a.model.Widget;

import static com.jalsazo.HiWidgets.EditorRulesTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DigitalClockEditorTest {

    /** The preview's clock text once the Timer's next tick has reached the main thread. */
    static String tick(TextView time, String last) throws InterruptedException {
        // The loop polls until the text differs from last, or about five seconds pass; idling on
        // each pass runs the updates the Timer posted to the main thread.
        for (int i = 0; i < 50 && time.getText().toString().equals(last); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // If no tick arrived, this returns the unchanged text, and the caller's assertions then
        // fail.
        return time.getText().toString();
    }

    @Test
    public void previewClockTicksThenSavesNewAndEditRedrawsBoundWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<AddDigitalClockActivity> opened = Robolectric.buildActivity(AddDigitalClockActivity.class, new Intent(home, AddDigitalClockActivity.class)
                .putExtra("textColor", "333333").putExtra("bgImage", "http://localhost/clock.png").putExtra("widgetSize", 2)).setup();
        AddDigitalClockActivity editor = opened.get();
        // Records every thread that changes the clock text, to prove the Timer never sets it from
        // its own thread.
        Set<Thread> setters = new HashSet<>();
        editor.tvTime.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setters.add(Thread.currentThread());
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The first wait ends as soon as the text is anything other than "00:00:00".
        String first = tick(editor.tvTime, "00:00:00");
        String next = tick(editor.tvTime, first);
        assertTrue(first.matches("\\d\\d:\\d\\d:\\d\\d") && next.matches("\\d\\d:\\d\\d:\\d\\d"));
        assertNotEquals(first, next);
        assertEquals(Set.of(Looper.getMainLooper().getThread()), setters);
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), editor.tvDate.getText().toString());
        String today = new SimpleDateFormat("E", Locale.CHINESE).format(new Date());
        for (TextView day : new TextView[]{editor.tvWeek1, editor.tvWeek2, editor.tvWeek3, editor.tvWeek4, editor.tvWeek5, editor.tvWeek6, editor.tvWeek7}) {
            // Today's short Chinese weekday name ends with that day's label, so only today's label
            // is fully opaque; the others use the same colour at alpha 0x50.
            assertEquals(Color.parseColor(today.endsWith(day.getText().toString()) ? "#333333" : "#50333333"), day.getCurrentTextColor());
        }
        // Row 5 picks color5, saved as "4CAF50", while the intent's "333333" is kept as the
        // default colour.
        click(row(editor.recyclerView, 5));
        assertEquals(app.getColor(R.color.color5), editor.tvTime.getCurrentTextColor());
        click(editor.btnSave);

        WidgetDatabase db = new WidgetDatabase(app);
        Widget saved = db.queryWidgetList(2).get(0);
        DigitalClockWidget clock = db.queryDigitalClockWidget(saved.getRefWidgetId());
        assertEquals("数字时钟 - 默认#" + clock.getId(), saved.getTitle());
        assertEquals("digital_clock_default", saved.getLayoutCode());
        assertNotNull(BitmapUtils.toBitmap(saved.getSkinImage()));
        assertEquals("4CAF50", clock.getTextColor());
        assertEquals("333333", clock.getTextColorDefault());
        assertEquals("http://localhost/clock.png", clock.getBgImage());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        Timer ticker = editor.clockTimer;
        opened.destroy();
        // A cancelled java.util.Timer rejects new tasks with IllegalStateException, so this shows
        // that destroying the editor stopped its ticker.
        assertThrows(IllegalStateException.class, () -> ticker.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
        // Size 2 widgets are listed in the second fragment, at index 1.
        RecyclerView list = ((MediumWidgetFragment) home.fragments.get(1)).recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());

        int appWidgetId = bind(MediumAppWidget.class, R.layout.placeholder_medium, saved);
        editor = Robolectric.buildActivity(AddDigitalClockActivity.class, modify(home, list)).setup().get();
        assertEquals(app.getColor(R.color.color5), editor.tvTime.getCurrentTextColor());
        // Row 6 picks color6, stored as "2196F3".
        click(row(editor.recyclerView, 6));
        click(editor.btnTrans);
        click(editor.btnSave);

        clock = db.queryDigitalClockWidget(clock.getId());
        assertEquals("", clock.getBgImage());
        assertEquals("2196F3", clock.getTextColor());
        assertNotNull(BitmapUtils.toBitmap(db.queryWidgetList(2).get(0).getSkinImage()));
        // This check does not poll: with no remote picture to load, the edit redraws the bound
        // widget before the save returns.
        assertEquals(app.getColor(R.color.color6), ((TextView) homeView(appWidgetId, R.id.tvTime)).getCurrentTextColor());
        assertEquals(editor.tvDate.getText().toString(), ((TextView) homeView(appWidgetId, R.id.tvDate)).getText().toString());
    }
}
