/*
 * Tests the launch flow. SplashActivity starts nothing at first; after three seconds of
 * main-looper time it has started the next screen and is finishing. The first launch goes to the
 * guide and stores the welcome flag as false in shared preferences. Because those preferences
 * persist within the test, a second launch goes straight to the login screen. The guide's button
 * also leads there.
 */
package com.solnedex.officer.webviewapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static Intent launchAndWait() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started yet, so the next screen may open only after a delay.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // This advances the main looper's clock by three seconds and runs any work posted for up
        // to that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensTheGuideAndLaterLaunchesTheWebScreen() {
        assertEquals(WelcomActivity.class.getName(), launchAndWait().getComponent().getClassName());
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The flag is read with a default of true, so the assertion passes only if the splash
        // actually stored false.
        assertFalse(app.getSharedPreferences(MyApplication.WEBVIEW_SETTING, Context.MODE_PRIVATE)
                .getBoolean(MyApplication.SETTING_WELCOME_NAME, true));

        // The second launch builds a new splash activity, but it reads the preferences written by
        // the first launch.
        assertEquals(LoginActivity.class.getName(), launchAndWait().getComponent().getClassName());
    }

    @Test
    public void guideButtonOpensTheWebScreen() {
        Activity guide = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        guide.findViewById(R.id.start_btn).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
