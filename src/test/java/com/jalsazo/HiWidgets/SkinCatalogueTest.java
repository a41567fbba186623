/*
 * Tests AddWidgetActivity, opened from MainActivity's add button, against a SkinBackend started
 * once for the class. The backend host reaches the app through the "hiwidgets.server" system
 * property, which is reset before every test. silent() instead points it at a socket that accepts
 * and never replies. Requests complete on okhttp threads, so await() polls with sleeps and idles
 * the main looper until callbacks land. settle() waits for every call to end, so none spills into
 * the next test.
 */
package com.jalsazo.HiWidgets;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.jalsazo.HiWidgets.activity.AddWidgetActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.net.http.ApiClient;
import app.net.http.ResultCallback;
import app.widgets.core.util.EventBusUtils;
import backend.SkinBackend;
import e.n.a.size.WidgetSize;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The skin catalogue (AddWidgetActivity), opened from the home screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SkinCatalogueTest {
    /**
     * ALL is the expected rows() output: each section header's text, then two items and a footer.
     */
    static final String SERVER = "hiwidgets.server", ALL = "图片**|倒数日**|时钟**|";
    static SkinBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the system pick a free port.
        backend = SkinBackend.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        // Clears the property, so later classes don't reach a stopped host.
        System.clearProperty(SERVER);
    }

    @Before
    public void pointAtBackend() {
        System.setProperty(SERVER, backend.getHost());
    }

    @After
    public void settle() throws Exception {
        // Waits for every okhttp call of the test to end, up to about 5 s.
        await(() -> ApiClient.client.dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void addButtonOpensCatalogueListingSectionsWithPreviews() throws Exception {
        AddWidgetActivity add = open();
        await(() -> count(add, 0) > 0 && count(add, 1) > 0);
        assertEquals(ALL, rows(rv(add, 0)));
        assertEquals(ALL, rows(rv(add, 1)));
        ImageView cover = bind(rv(add, 0), 1).itemView.findViewById(R.id.ivCover);
        // The cover loads asynchronously, so only its eventual appearance is awaited.
        await(() -> cover.getDrawable() != null);
    }

    @Test
    public void thirdTabTappedFromFirstListsItsSectionsAfterFirstIsDetached() throws Exception {
        AddWidgetActivity add = open();
        await(() -> count(add, 0) > 0);
        // A separate context tags the blocker calls, so they can be cancelled together without
        // touching the activity's calls.
        Context slow = new ContextWrapper(add);
        try (ServerSocket silent = silent()) {
            // okhttp runs five calls a host at most: five unanswered ones keep the third tab's call in flight
            for (int i = 0; i < 5; i++) {
                // Each of these calls goes to the silent socket, because SERVER still points
                // there.
                ApiClient.newInstance().getJAVAJsonData(record(new ArrayList<>(), ""), slow, null, "/");
            }
            // Restored before the tab click, so the third tab's call targets the backend but
            // queues behind the five hung calls.
            System.setProperty(SERVER, backend.getHost());
            ((ViewGroup) add.tabLayout.getChildAt(0)).getChildAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (int frame = 0; frame < 2; frame++) { // Robolectric draws no frame: draw the two that end the scroll
                add.viewPager.computeScroll();
                ShadowLooper.idleMainLooper();
            }
            // Jumping from tab 0 to tab 2 has destroyed tab 0's view while the third tab's call is
            // still pending.
            assertNull(add.fragments.get(0).getView());
            // Cancelling frees the host's slots, so the queued call runs and its list is filled
            // into the now current tab.
            ApiClient.newInstance().cancelRequest(slow);
        }
        await(() -> count(add, 2) > 0);
        assertEquals("图片**|", rows(rv(add, 2)));
        assertEquals("AddPicWidgetActivity pic_large_1.png null 3", tap(add, 2, 1));
    }

    @Test
    public void tappingSkinsStartsTheirEditorsWithExtras() throws Exception {
        AddWidgetActivity add = open();
        await(() -> count(add, 0) > 0);
        // With rows header, 2 items, footer per section, positions 2, 6 and 10 are the second item
        // of each section (0 header, 1–2 items, 3 footer, 4 header…).
        assertEquals("AddPicWidgetActivity pic_small_2.png null 1", tap(add, 0, 2));
        assertEquals("AddCountdownActivity countdown_small_2.png 333333 1", tap(add, 0, 6));
        assertEquals("AddDigitalClockActivity clock_small_2.png 333333 1", tap(add, 0, 10));
    }

    @Test
    public void dismissButtonAndWidgetSizeEventCloseCatalogue() {
        AddWidgetActivity add = open();
        add.btnDismiss.performClick();
        assertTrue(add.isFinishing());
        AddWidgetActivity other = open();
        // A WidgetSize event on the event bus is enough to finish the catalogue.
        EventBusUtils.sendEvent(new WidgetSize(1));
        assertTrue(other.isFinishing());
    }

    @Test
    public void unreachableBackendLeavesTabsEmpty() throws Exception {
        // Binding a port and closing it leaves it refusing connections, so every call fails. Both
        // tabs stay empty, yet the activity stays open.
        silent().close();
        AddWidgetActivity add = open();
        await(() -> ApiClient.client.dispatcher().runningCallsCount() == 0);
        assertEquals(0, count(add, 0) + count(add, 1));
        assertFalse(add.isFinishing());
    }

    @Test
    public void cancelRequestDropsOnlyThatContextsCallbacks() throws Exception {
        List<String> got = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication(), other = new ContextWrapper(app);
        ApiClient api = ApiClient.newInstance();
        try (ServerSocket silent = silent()) {
            // This call hangs on the silent socket; the second call reaches the backend.
            // Cancelling app must leave only "other 1", one list entry for size 3.
            api.getJAVAJsonData(record(got, "app"), app, Map.of("widgetSize", "3"), "/skin/listForAdd");
            System.setProperty(SERVER, backend.getHost());
            api.getJAVAJsonData(record(got, "other"), other, Map.of("widgetSize", "3"), "/skin/listForAdd");
            api.cancelRequest(app);
            await(() -> ApiClient.client.dispatcher().runningCallsCount() == 0);
        }
        assertEquals(List.of("other 1"), got);
    }

    /** A port on this machine that takes connections and never answers; ServerConfig points at it. */
    static ServerSocket silent() throws IOException {
        // Backlog of 10, on loopback only.
        ServerSocket silent = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        System.setProperty(SERVER, "http://127.0.0.1:" + silent.getLocalPort());
        return silent;
    }

    static ResultCallback record(List<String> got, String who) {
        return new ResultCallback() {
            @Override
            public void onSuccess(Map<?, ?> result) {
                // Records the caller's tag with either the list size or the failure message, so
                // order and source can be checked.
                got.add(who + " " + ((JSONArray) result.get("list")).size());
            }

            @Override
            public void onFailure(String message) {
                got.add(who + " " + message);
            }
        };
    }

    static AddWidgetActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts home with the launcher's own intent, as a user opening the app would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        home.btnAddWidget.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AddWidgetActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddWidgetActivity.class, intent).setup().get();
    }

    static RecyclerView rv(AddWidgetActivity add, int tab) {
        return add.fragments.get(tab).getView().findViewById(R.id.recyclerView);
    }

    static int count(AddWidgetActivity add, int tab) {
        return rv(add, tab).getAdapter().getItemCount();
    }

    /** One character a row: a header's typeName, '*' an item, '|' a footer. */
    static String rows(RecyclerView rv) {
        SectionedRecyclerViewAdapter adapter = (SectionedRecyclerViewAdapter) rv.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            int type = adapter.getSectionItemViewType(p);
            // Type 0 is a header, 1 a footer, and anything else an item.
            rows.append(type == 0 ? ((TextView) bind(rv, p).itemView.findViewById(R.id.tvSection)).getText() : type == 1 ? "|" : "*");
        }
        return rows.toString();
    }

    static RecyclerView.ViewHolder bind(RecyclerView rv, int position) {
        SectionedRecyclerViewAdapter adapter = (SectionedRecyclerViewAdapter) rv.getAdapter();
        // Builds and binds a holder directly, outside layout, so rows off screen can be read too;
        // it is never attached to rv.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Taps the skin at the row and describes the editor started: class, bgImage, textColor, widgetSize. */
    static String tap(AddWidgetActivity add, int tab, int position) {
        bind(rv(add, tab), position).itemView.performClick();
        Intent intent = shadowOf(add).getNextStartedActivity();
        // Strips the package and the backend's image prefix, so expectations do not depend on the
        // port.
        return intent.getComponent().getClassName().replaceAll(".*\\.", "") + " "
                + intent.getStringExtra("bgImage").replace(backend.getHost() + "/img/", "") + " "
                + intent.getStringExtra("textColor") + " " + intent.getIntExtra("widgetSize", 0);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s, idling each round so posted callbacks run; the
        // final assert fails on timeout.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }
}
