/*
 * Drives the countdown editor from start to finish against a local skin server. It creates a small
 * countdown from the home screen and checks the saved t_widget and countdown rows. It then reopens
 * the widget through the home list's Modify button, changes the title, date and background, and
 * checks both the database and a bound home-screen widget. The screen helpers are the static ones
 * from EditorRulesTest, and the server is stopped in finally so that a failing assertion still
 * releases it.
 */
package com.jalsazo.HiWidgets;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsazo.HiWidgets.activity.widget.AddCountdownActivity;
import com.jalsazo.HiWidgets.fragment.widget.SmallWidgetFragment;
import com.jalsazo.HiWidgets.provider.SmallAppWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.widgets.core.util.BitmapUtils;
import backend.SkinBackend;
import e.n.a.db.WidgetDatabase;
import e.n.a.model.CountdownWidget;
import e.n.a.model.Widget;

import static com.jalsazo.HiWidgets.EditorRulesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountdownEditorTest {

    /** The soft keyboard opening (or closing) as the window sees it: the root outgrows the visible frame. */
    static void keyboard(AddCountdownActivity editor, int grow) {
        View decor = editor.getWindow().getDecorView();
        // Growing the root by grow pixels makes it taller than the visible frame, which reads as
        // the keyboard opening; a negative grow shrinks it back.
        decor.layout(0, 0, decor.getWidth(), decor.getHeight() + grow);
        // Dispatching the global layout event lets any OnGlobalLayoutListener see the resized root
        // without waiting for a drawn frame.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void savesNewCountdownThenEditsTitleDateAndBackground() throws Exception {
        SkinBackend backend = SkinBackend.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            String bg = backend.getHost() + "/img/countdown_small_1.png";
            AddCountdownActivity editor = Robolectric.buildActivity(AddCountdownActivity.class, new Intent(home, AddCountdownActivity.class)
                    .putExtra("textColor", "FFFFFF").putExtra("bgImage", bg).putExtra("widgetSize", 1)).setup().get();
            // A new countdown defaults to tomorrow, so it is exactly one day away and shows as
            // "0001".
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_MONTH, 1);
            assertEquals(day(date), text(editor.tvDatePicker));
            assertEquals("0001", text(editor.daysView));
            // Row 2 of the colour strip picks color2, which is saved below as "F44336".
            click(row(editor.recyclerView, 2));
            assertEquals(app.getColor(R.color.color2), editor.titleView.getCurrentTextColor());
            // Choosing the transparent cover is why the saved bgImage is empty while the intent's
            // picture is kept in defaultImage.
            click(editor.btnTrans);
            assertEquals(R.mipmap.img_trans_small, resOf(editor.coverImage));
            editor.etTitle.setText("周年");
            click(editor.btnSave);

            WidgetDatabase db = new WidgetDatabase(app);
            // Each test starts from an empty database, so the first size-1 widget is the one just
            // saved.
            Widget saved = db.queryWidgetList(1).get(0);
            CountdownWidget row = db.queryCountdownWidget(saved.getRefWidgetId());
            assertEquals("倒数日 - 默认#" + row.getId(), saved.getTitle());
            assertEquals("countdown_02", saved.getLayoutCode());
            assertNotNull(BitmapUtils.toBitmap(saved.getSkinImage()));
            assertEquals("", row.getBgImage());
            assertEquals(bg, row.getDefaultImage());
            assertEquals("F44336", row.getTextColor());
            assertEquals("周年", row.getTitle());
            assertEquals(day(date), row.getDate());
            assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
            assertTrue(editor.isFinishing());
            RecyclerView list = ((SmallWidgetFragment) home.fragments.get(0)).recyclerView;
            assertEquals(1, list.getAdapter().getItemCount());

            // bind blanks the skin snapshot, so the non-null snapshot checked after the edit
            // proves that saving rewrote it.
            int appWidgetId = bind(SmallAppWidget.class, R.layout.placeholder_small, saved);
            editor = Robolectric.buildActivity(AddCountdownActivity.class, modify(home, list)).setup().get();
            assertEquals(R.mipmap.img_trans_small, resOf(editor.coverImage));
            assertEquals(app.getColor(R.color.color2), editor.daysView.getCurrentTextColor());
            editor.etTitle.setText("生日");
            // While the keyboard is open the preview keeps the old title, and it only takes the
            // typed one once the keyboard closes.
            keyboard(editor, 1000);
            assertEquals("周年", text(editor.titleView));
            keyboard(editor, -1000);
            assertEquals("生日", text(editor.titleView));
            click(editor.layoutPicker);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The picker opens on the saved date, which is tomorrow.
            assertEquals(date.get(Calendar.DAY_OF_MONTH), ((DatePicker) shadowOf(dialog).getView()).getDayOfMonth());
            // Six more days puts the date seven days from today, hence "0007" below.
            date.add(Calendar.DAY_OF_MONTH, 6);
            ((DatePicker) shadowOf(dialog).getView()).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals(day(date), text(editor.tvDatePicker));
            assertEquals("0007", text(editor.daysView));
            // The default-picture button brings back the intent's picture, so bgImage becomes bg
            // again.
            click(editor.btnPicDefault);
            click(editor.btnSave);

            row = db.queryCountdownWidget(row.getId());
            assertEquals("生日", row.getTitle());
            assertEquals(day(date), row.getDate());
            assertEquals(bg, row.getBgImage());
            assertNotNull(BitmapUtils.toBitmap(db.queryWidgetList(1).get(0).getSkinImage()));
            // the catalogue picture loads on ImageLoader's threads (unless cached); the redraw follows it
            for (int i = 0; i < 50 && homeView(appWidgetId, R.id.tvWidgetTitle) == null; i++) {
                // The loop polls for up to 50 × 100 ms, about five seconds, running main-thread
                // tasks on each pass.
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("生日", text(homeView(appWidgetId, R.id.tvWidgetTitle)));
            assertEquals("0007", text(homeView(appWidgetId, R.id.tvWidgetDays)));
        } finally {
            backend.stop();
        }
    }
}
