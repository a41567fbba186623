/*
 * Checks home-screen widgets of all three sizes. A placed widget shows a placeholder whose tap
 * opens the list for its size. Choosing a saved picture, countdown or clock widget from that list
 * binds it in t_app and draws it. The small clock's service keeps the time current, a later
 * onUpdate redraws only bound widgets, and pictures can come from a file or an HTTP URL. The
 * TickShadow lets partial updates reach the widget's view, and the helpers turn each
 * tap-and-choose step into one call that polls until the list closes.
 */
package com.jalsazo.HiWidgets;

import static android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID;
import static com.jalsazo.HiWidgets.ModifyDeleteTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsazo.HiWidgets.activity.LargeWidgetListActivity;
import com.jalsazo.HiWidgets.activity.MediumWidgetListActivity;
import com.jalsazo.HiWidgets.activity.SmallWidgetListActivity;
import com.jalsazo.HiWidgets.provider.LargeAppWidget;
import com.jalsazo.HiWidgets.provider.MediumAppWidget;
import com.jalsazo.HiWidgets.provider.SmallAppWidget;
import com.jalsazo.HiWidgets.service.WidgetClockServiceSmall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.widgets.core.util.DateUtils;
import backend.SkinBackend;
import e.n.a.db.WidgetDatabase;
import e.n.a.model.AppWidget;

/** Home-screen widgets: placeholder, choosing a saved widget, drawing, the ticking clock, onUpdate. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeWidgetsTest.TickShadow.class)
public class HomeWidgetsTest {
    /** Robolectric 4.18.1's ShadowAppWidgetManager lacks partiallyUpdateAppWidget: reapply onto the widget's view. */
    @Implements(AppWidgetManager.class)
    public static class TickShadow extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            // The partial RemoteViews are reapplied to the view already on screen, so only the
            // fields they set change, as on a launcher.
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
        }
    }

    /**
     * Indexed by size − 1: column 0 holds the provider class and column 1 the list its placeholder
     * opens.
     */
    static final Class<?>[][] SIZES = {{SmallAppWidget.class, SmallWidgetListActivity.class},
            {MediumAppWidget.class, MediumWidgetListActivity.class}, {LargeAppWidget.class, LargeWidgetListActivity.class}};
    static final int[] PLACEHOLDERS = {R.layout.placeholder_small, R.layout.placeholder_medium, R.layout.placeholder_large};
    /**
     * Frame 4 of each size is what a saved frameIndex of "3" draws, because indices start at 0.
     */
    static final int[] FRAMES = {R.mipmap.icon_pic_frame_small_4, R.mipmap.icon_pic_frame_medium_4, R.mipmap.icon_pic_frame_large_4};
    static final int[] WEEK = {R.id.tvWeek1, R.id.tvWeek2, R.id.tvWeek3, R.id.tvWeek4, R.id.tvWeek5, R.id.tvWeek6, R.id.tvWeek7};

    final Application app = RuntimeEnvironment.getApplication();
    final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    final ShadowAppWidgetManager widgets = shadowOf(manager);

    @SuppressWarnings("unchecked")
    int place(int size) {
        // The raw cast lets a Class<?> stand where createWidget wants an AppWidgetProvider class.
        return widgets.createWidget((Class) SIZES[size - 1][0], PLACEHOLDERS[size - 1]);
    }

    /** Taps the widget's rootLayout and returns the intent its PendingIntent starts. */
    Intent tap(int id) {
        widgets.getViewFor(id).findViewById(R.id.rootLayout).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the list the widget's tap opens, checks its rows, taps one and returns the widget's view. */
    View choose(int size, int id, int rows, int row) {
        Activity list = Robolectric.buildActivity(SIZES[size - 1][1].asSubclass(Activity.class), tap(id)).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        assertEquals(rows, recycler.getChildCount());
        // When a list is opened from a home widget, its rows hide Modify and Delete and act only
        // as choices.
        assertEquals(View.GONE, recycler.getChildAt(row).findViewById(R.id.btnModify).getVisibility());
        assertEquals(View.GONE, recycler.getChildAt(row).findViewById(R.id.btnDelete).getVisibility());
        recycler.getChildAt(row).performClick();
        // Binding may finish after the tap returns, so this polls for up to about five seconds
        // until the list closes.
        for (int i = 0; i < 50 && !list.isFinishing(); i++) {
            sleep();
        }
        assertTrue(list.isFinishing());
        return widgets.getViewFor(id);
    }

    static void sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    static void assertBound(int id, long[] widget, String code) {
        List<AppWidget> bound = new WidgetDatabase(RuntimeEnvironment.getApplication()).queryWidgetAppByAppWidgetID(id);
        // Exactly one t_app row per app widget id, so choosing again replaces the binding instead
        // of adding a second one.
        assertEquals(1, bound.size());
        // Element 0 is the t_widget id and element 1 the detail row id, as save returns them.
        assertEquals(widget[0], bound.get(0).getWidgetId());
        assertEquals(widget[1], bound.get(0).getRefWidgetId());
        assertEquals(code, bound.get(0).getLayoutCode());
    }

    static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    static Bitmap cover(View widget) {
        return ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.ivCover)).getDrawable()).getBitmap();
    }

    static String date(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    @Test
    public void placedWidgetShowsPlaceholderWhoseTapOpensTheListOfItsSize() {
        for (int s = 1; s <= 3; s++) {
            int id = place(s);
            View placeholder = ((ViewGroup) widgets.getViewFor(id)).getChildAt(0);
            assertEquals("点击选择组件", ((TextView) placeholder).getText().toString());
            Intent open = tap(id);
            assertEquals(SIZES[s - 1][1].getName(), open.getComponent().getClassName());
            assertEquals(id, open.getIntExtra(EXTRA_APPWIDGET_ID, -1));
        }
    }

    @Test
    public void choosingASavedWidgetBindsAndDrawsIt() throws Exception {
        File png = new File(app.getCacheDir(), "bg.png");
        Bitmap red = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String day = date(DateUtils.getDateAdd(new Date(), 12), "yyyy-MM-dd");
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; (d + 5) % 7 maps Monday (2) to 0 and
        // Sunday (1) to 6, matching WEEK's order.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        for (int s = 1; s <= 3; s++) {
            // Three widgets are saved per size and listed in save order: picture, countdown,
            // clock.
            long[] pic = save(s, "pic_default", "t_pic_widget", "bgImage", png.getPath(), "frameIndex", "3");
            long[] countdown = save(s, "countdown_02", "t_countdown_widget", "title", "生日", "textColor", "336699", "date", day);
            long[] clock = save(s, "digital_clock_default", "t_digital_clock_widget", "textColor", "336699");
            int id = place(s);

            View widget = choose(s, id, 3, 0);
            assertBound(id, pic, "pic_default");
            assertEquals(6, cover(widget).getWidth());
            assertEquals(Color.RED, cover(widget).getPixel(2, 2));
            assertEquals(FRAMES[s - 1], shadowOf(((ImageView) widget.findViewById(R.id.ivFrame)).getDrawable()).getCreatedFromResId());
            widget = choose(s, id, 3, 1);
            assertBound(id, countdown, "countdown_02");
            assertEquals("生日", text(widget, R.id.tvWidgetTitle));
            // The date is 12 days ahead, so the countdown shows "0012".
            assertEquals("0012", text(widget, R.id.tvWidgetDays));

            widget = choose(s, id, 3, 2);
            assertBound(id, clock, "digital_clock_default");
            assertEquals(date(new Date(), "yyyy年MM月dd日"), text(widget, R.id.tvDate));
            for (int i = 0; i < 7; i++) {
                int colour = ((TextView) widget.findViewById(WEEK[i])).getCurrentTextColor();
                // Today's label uses the saved colour fully opaque (0xFF), and the others use
                // alpha 0x50.
                assertEquals(i == today ? 0xFF336699 : 0x50336699, colour);
            }
            Intent service = shadowOf(app).getNextStartedService();
            // Only the small clock starts a ticking service, and the service is told which widget
            // to update.
            if (s == 1) {
                assertEquals(WidgetClockServiceSmall.class.getName(), service.getComponent().getClassName());
                assertEquals(id, service.getIntExtra(EXTRA_APPWIDGET_ID, -1));
            } else {
                assertNull(service);
            }
        }
    }

    @Test
    public void smallClockServiceKeepsTimeCurrent() {
        save(1, "digital_clock_default", "t_digital_clock_widget", "textColor", "336699");
        int id = place(1);
        choose(1, id, 1, 0);
        // The service is started with the same intent that binding the clock queued.
        Robolectric.buildService(WidgetClockServiceSmall.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        for (int tick = 0; tick < 3; tick++) {
            TextView time = widgets.getViewFor(id).findViewById(R.id.tvTime);
            // Clearing the text means only the service's next update can fill it.
            time.setText("");
            String before = date(new Date(), "HH:mm:ss");
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The tick may land on either side of a second boundary, so either formatted time is
            // accepted.
            assertTrue(time.getText().toString(), List.of(before, date(new Date(), "HH:mm:ss")).contains(time.getText().toString()));
        }
    }

    @Test
    public void laterOnUpdateRedrawsBoundWidgetsFromTApp() {
        String day = date(DateUtils.getDateAdd(new Date(), 12), "yyyy-MM-dd");
        save(2, "countdown_02", "t_countdown_widget", "title", "生日", "textColor", "336699", "date", day);
        int bound = place(2);
        int unbound = place(2);
        ((TextView) choose(2, bound, 1, 0).findViewById(R.id.tvWidgetDays)).setText("");
        // Both ids are passed, but only the one with a t_app row is redrawn; the other keeps its
        // placeholder.
        widgets.getAppWidgetProviderFor(bound).onUpdate(app, manager, new int[]{bound, unbound});
        assertEquals("0012", text(widgets.getViewFor(bound), R.id.tvWidgetDays));
        // After a redraw, a tap still opens the medium list so the user can choose again.
        assertEquals(MediumWidgetListActivity.class.getName(), tap(bound).getComponent().getClassName());
        assertEquals("点击选择组件", ((TextView) ((ViewGroup) widgets.getViewFor(unbound)).getChildAt(0)).getText().toString());
    }

    @Test
    public void pictureFromAnHttpUrlIsDrawnOnceLoadedAndAMissingOneStillDrawsTheWidget() throws Exception {
        SkinBackend backend = SkinBackend.start(0);
        try {
            save(1, "pic_default", "t_pic_widget", "bgImage", backend.getHost() + "/img/pic_small_1.png", "frameIndex", "0");
            int id = place(1);
            // A width of 60 is the served picture's size, which shows the bitmap came from the
            // server.
            assertEquals(60, cover(choose(1, id, 1, 0)).getWidth());

            // The server has no such picture, yet the countdown is still drawn with its title.
            save(2, "countdown_02", "t_countdown_widget", "bgImage", backend.getHost() + "/img/none.png", "title", "生日", "textColor", "336699", "date", date(new Date(), "yyyy-MM-dd"));
            id = place(2);
            assertEquals("生日", text(choose(2, id, 1, 0), R.id.tvWidgetTitle));
        } finally {
            backend.stop();
        }
    }
}
