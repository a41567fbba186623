/*
 * Drives MainActivity through BaseActivity's state views and proves which screen is up by reading
 * back every visible text under the content root. home() builds a fresh activity for each test.
 * shown() flattens the visible texts through AppStartTest.collectTexts, so two states compare as
 * plain string lists. click() asserts the button is visible before clicking it, so a hidden button
 * fails the test instead of firing unseen.
 */
package com.jalsazo.HiWidgets;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.app.base.core.loading.LoadingAndRetryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.widgets.core.util.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BaseActivity's loading, empty and retry states on the home screen, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class LoadingStatesTest {

    static MainActivity home() {
        // Stored before the activity is built, so its setup already finds the tip marked as known.
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "isKnowProtocolTip", true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-thread work that setup posted, so the home content is in place before any
        // test reads it.
        ShadowLooper.idleMainLooper();
        return home;
    }

    static List<String> shown(Activity activity) {
        List<String> texts = new ArrayList<>();
        AppStartTest.collectTexts(activity.findViewById(android.R.id.content), texts);
        return texts;
    }

    static void click(Activity activity, int id) {
        View button = activity.findViewById(id);
        assertTrue(button.isShown());
        button.performClick();
    }

    @Test
    public void statesSwapTheScreenAndBackKeyCancels() {
        MainActivity home = home();
        List<String> content = shown(home);
        assertTrue(content.contains("小号组件 2x2"));
        String loading = home.getString(R.string.loading);
        String empty = home.getString(R.string.empty);
        // Pins base_loading as the loading layout, so the loading text checked below comes from
        // that layout.
        assertEquals(R.layout.base_loading, LoadingAndRetryManager.loadingLayoutId);

        // Each state replaces the whole content: the exact list equality proves that nothing of
        // the home screen stays visible beside it.
        home.showLoading();
        assertEquals(List.of(loading), shown(home));
        home.showEmpty();
        assertEquals(List.of(empty), shown(home));
        home.showRetry(null, "网络错误");
        assertEquals(List.of("网络错误", home.getString(R.string.retry)), shown(home));
        // showContent must bring back the same texts in the same order as before the state
        // changes.
        home.showContent();
        assertEquals(content, shown(home));

        // The last constructor argument is a repeat count of 1, a held key. It must not finish the
        // activity; only the plain first press below does, leaving RESULT_CANCELED.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(home).getResultCode());
    }

    @Test
    public void retryCallsLatestListenerOrAsksForOneAndCloseFinishes() {
        MainActivity home = home();
        // With no listener bound, the retry button only raises the toast checked below.
        home.showRetry(null, "a");
        click(home, R.id.btnRetry);
        assertEquals("请绑定重试事件", ShadowToast.getTextOfLatestToast());

        List<String> calls = new ArrayList<>();
        home.showRetry(() -> calls.add("first"), "b");
        home.showRetry(() -> calls.add("second"), "c");
        // A later null listener keeps the last one that was set. Tapping runs "second" exactly
        // once, and "first" never runs.
        home.showRetry(null, "d");
        assertTrue(shown(home).contains("d"));
        click(home, R.id.btnRetry);
        assertEquals(List.of("second"), calls);

        click(home, R.id.btnClose);
        assertTrue(home.isFinishing());
    }
}
