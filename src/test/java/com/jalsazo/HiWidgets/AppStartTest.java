/*
 * Starts a SkinBackend before any test and publishes its host in the hiwidgets.server system
 * property. The test then launches the app's launcher activity under Robolectric and checks the
 * visible texts. After all tests in the class, the property is cleared and the backend stopped.
 */
package com.jalsazo.HiWidgets;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import com.jalsazo.HiWidgets.base.HWApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.SkinBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start, as the launcher starts it: the README's start command runs this test and prints
 * what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    static SkinBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = SkinBackend.start(0);
        System.setProperty("hiwidgets.server", backend.getHost());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty("hiwidgets.server");
    }

    @Test
    public void launcherOpensHomeScreenWithAgreementDialog() throws Exception {
        HWApplication app = (HWApplication) RuntimeEnvironment.getApplication();
        assertTrue(ImageLoader.getInstance().isInited());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity is resolved from the manifest through the package manager rather
        // than named directly, and the test later asserts that it is MainActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume; idling the main looper
        // then runs any tasks posted during start, before the views are read.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();

        List<String> texts = new ArrayList<>();
        collectTexts(home.getWindow().getDecorView(), texts);
        System.out.println("Home screen (" + launcher.getSimpleName() + ", server " + backend.getHost() + "): " + texts);
        assertEquals(MainActivity.class, launcher);
        // The visible texts must include the three widget size labels and both agreement choices.
        assertTrue(texts.containsAll(List.of("小号组件 2x2", "中号组件 2x4", "大号组件 4x4", "同意", "不同意")));
    }

    static void collectTexts(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so recursion stops here; views are visited
        // depth-first, and empty texts are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
