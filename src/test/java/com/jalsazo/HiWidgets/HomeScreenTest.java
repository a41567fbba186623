/*
 * Exercises the home screen and its web pages against a backend shared for the class. It covers
 * the agreement prompt on first launch, the saved widgets listed under their size tabs and
 * reloaded when a WidgetSize event arrives, the agreement link, and the JsBridge actions inside
 * WebViewActivity. Every activity is opened through start(), which records its controller so that
 * the @After method can tear down all of them. idle() advances the main looper by one virtual
 * second, so posted and briefly delayed work finishes before the assertions run.
 */
package com.jalsazo.HiWidgets;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsazo.HiWidgets.activity.WebViewActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.JsBridge;
import app.core.ServerConfig;
import app.widgets.core.util.EventBusUtils;
import app.widgets.core.util.PreferenceUtils;
import e.n.a.db.WidgetDatabase;
import e.n.a.model.PicWidget;
import e.n.a.model.Widget;
import e.n.a.size.WidgetSize;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Controllers of the activities opened in the current test; the same instance is not shared
     * between tests because JUnit creates a new one for each test.
     */
    final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend belongs to AppStartTest and stays up for all tests in this class.
        AppStartTest.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStartTest.stopBackend();
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> c : started) {
            // Every screen is paused, stopped and destroyed so that none outlives its test.
            c.pause().stop().destroy();
        }
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // The activity is added to the list before idling, so it is torn down even if a later step
        // fails.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        idle();
        return c.get();
    }

    MainActivity launch() {
        // The package's launch intent opens the home screen the way the launcher would.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(MainActivity.class, intent);
    }

    static void idle() {
        // Runs every task due within one second of virtual time, including ones posted with a
        // short delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static boolean agreed() {
        // The flag defaults to false until the user has agreed.
        return (boolean) PreferenceUtils.get(RuntimeEnvironment.getApplication(), "isKnowProtocolTip", false);
    }

    /** Saves a picture widget as the editors do: its detail row, then its t_widget row. */
    static void save(int size, String title) {
        WidgetDatabase db = new WidgetDatabase(RuntimeEnvironment.getApplication());
        ContentValues values = new ContentValues();
        values.put(PicWidget.COLUMN_FRAME_INDEX, 1);
        // The detail row is inserted first because its id becomes the refWidgetId of the t_widget
        // row.
        long ref = db.insert(PicWidget.TABLE_NAME, values);
        // a 1x1 PNG as the skin snapshot
        db.addWidget(new Widget(ref, size, title, "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", "pic_default"));
        db.close();
    }

    static List<String> titles(MainActivity home, int page) {
        // A fragment's root view is its RecyclerView; it is null once the pager has destroyed that
        // page.
        RecyclerView list = (RecyclerView) home.fragments.get(page).getView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
            // Every listed row must also show a cover drawable.
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.ivCover)).getDrawable());
        }
        return titles;
    }

    static void tab(MainActivity home, int position) {
        ((View) home.tabLayout.getTitleView(position).getParent()).performClick();
        idle();
        // Robolectric draws no frames: these two end the pager's smooth scroll as drawing would
        home.viewPager.computeScroll();
        home.viewPager.computeScroll();
        idle();
    }

    @Test
    public void firstLaunchShowsAgreementAndAcceptingKeepsItAway() {
        MainActivity home = launch();
        home.findViewById(R.id.btnOk).performClick();
        idle();
        assertTrue(agreed());
        assertFalse(home.isFinishing());
        // Accepting removes the prompt and saves the flag, so the second launch shows none.
        assertNull(home.findViewById(R.id.btnOk));

        assertNull(launch().findViewById(R.id.btnOk));
    }

    @Test
    public void decliningClosesHomeAndAsksAgainNextLaunch() {
        MainActivity home = launch();
        home.findViewById(R.id.btnCancel).performClick();
        // Declining closes home and leaves the flag false, so the next launch asks again.
        assertTrue(home.isFinishing());
        assertFalse(agreed());
        assertNotNull(launch().findViewById(R.id.btnCancel));
    }

    @Test
    public void savedWidgetsListUnderTheirSizeAndReloadOnTheirEvent() {
        save(1, "S1");
        save(2, "M1");
        save(3, "L1");
        MainActivity home = launch();
        String[] tabs = {"小号组件 2x2", "中号组件 2x4", "大号组件 4x4"};
        for (int i = 0; i < 3; i++) {
            assertEquals(tabs[i], home.tabLayout.getTitleView(i).getText().toString());
        }
        assertEquals(List.of("S1"), titles(home, 0));
        assertEquals(List.of("M1"), titles(home, 1));

        save(1, "S2");
        save(2, "M2");
        // An event for size 1 reloads only the small list; M2 is not listed until size 2 gets its
        // own event.
        EventBusUtils.sendEvent(new WidgetSize(1));
        idle();
        assertEquals(List.of("S1", "S2"), titles(home, 0));
        assertEquals(List.of("M1"), titles(home, 1));

        tab(home, 2);
        assertEquals(2, home.viewPager.getCurrentItem());
        // Two pages away, the pager has dropped the small page's view.
        assertNull(home.fragments.get(0).getView());
        assertEquals(List.of("L1"), titles(home, 2));
        tab(home, 0);
        // After returning to the first tab the rebuilt small list still reloads on the next event.
        save(1, "S3");
        EventBusUtils.sendEvent(new WidgetSize(1));
        idle();
        assertEquals(List.of("S1", "S2", "S3"), titles(home, 0));
    }

    @Test
    public void agreementLinkOpensServerPageWithBridge() {
        launch().findViewById(R.id.tvProtocol).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("用户协议", intent.getStringExtra("title"));
        // The intent carries only a path; the page prepends the server host when it loads.
        assertEquals("/agreement.html", intent.getStringExtra("url"));

        WebViewActivity page = start(WebViewActivity.class, intent);
        assertEquals("用户协议", page.tvTitle.getText().toString());
        assertEquals(ServerConfig.getJAVAServerHost() + "/agreement.html", shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(shadowOf(page.webView).getJavascriptInterface("JSObj") instanceof JsBridge);

        // a link to another site loses the bridge; back on the server it has it again
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // Returning true means the page loads the URL itself, which lets it detach the bridge for
        // another host.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "http://example.test/p"));
        assertEquals("http://example.test/p", shadowOf(page.webView).getLastLoadedUrl());
        assertNull(shadowOf(page.webView).getJavascriptInterface("JSObj"));
        client.shouldOverrideUrlLoading(page.webView, ServerConfig.getJAVAServerHost() + "/agreement.html");
        assertTrue(shadowOf(page.webView).getJavascriptInterface("JSObj") instanceof JsBridge);
    }

    @Test
    public void jsBridgeClosesOpensAndAlerts() {
        WebViewActivity page = start(WebViewActivity.class, new Intent().putExtra("title", "t").putExtra("url", "/agreement.html"));
        JsBridge bridge = (JsBridge) shadowOf(page.webView).getJavascriptInterface("JSObj");

        // An empty action with a URL opens that URL in a new WebViewActivity.
        bridge.webViewCallback("", "", "http://example.test/p");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://example.test/p", next.getStringExtra("url"));

        // An action naming an activity opens it with the JSON fields as string extras.
        bridge.webViewCallback("activity.WebViewActivity", "{\"url\":\"/x\",\"title\":\"X\"}", "");
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/x", next.getStringExtra("url"));
        assertEquals("X", next.getStringExtra("title"));

        // _ALERT shows its title, message and button text inside the page's outermost container,
        // in that order.
        bridge.webViewCallback("_ALERT", "{\"title\":\"AT\",\"message\":\"AM\",\"buttonName\":\"AB\"}", "");
        idle();
        List<String> texts = new ArrayList<>();
        AppStartTest.collectTexts(page.findViewById(R.id.outmost_container), texts);
        assertEquals(List.of("AT", "AM", "AB"), texts);

        // _CLOSE finishes the page with RESULT_OK.
        bridge.webViewCallback("_CLOSE", "", "");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
