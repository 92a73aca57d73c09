/*
 * Robolectric tests of HomeActivity's tab switching. After each tap, the four pages are looked up
 * by tag in the support fragment manager. Only the matching page may be visible and only its tab
 * selected. A second test picks a tab, recreates the activity and checks that the same tab and
 * page are still shown.
 */
package com.solnedex.officer.webviewapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * TABS and PAGES are parallel arrays: index i pairs a tab id with the tag of the fragment that
     * tab shows.
     */
    private static final int[] TABS = {R.id.lly_left, R.id.lly_center_left, R.id.lly_center_right, R.id.lly_right};
    private static final String[] PAGES = {"AFragment", "BFragment", "CFragment", "SettingsFragment"};

    private static void assertShown(HomeActivity home, int tab) {
        FragmentManager fragments = home.getSupportFragmentManager();
        for (int i = 0; i < PAGES.length; i++) {
            // isHidden is called on every tag, so all four pages must be added to the manager,
            // with the unchosen ones hidden rather than left out.
            assertEquals(PAGES[i], i != tab, fragments.findFragmentByTag(PAGES[i]).isHidden());
            assertEquals(PAGES[i], i == tab, home.findViewById(TABS[i]).isSelected());
        }
    }

    private static void tap(HomeActivity home, int tab) {
        home.findViewById(TABS[tab]).performClick();
        // This runs work posted to the main looper, so fragment changes committed by the click
        // take effect before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTabShowsOnlyItsPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertShown(home, 0);
        // The order 3, 1, 2, 0 visits every tab, including jumps between tabs that are not next to
        // each other, and ends back on the first.
        for (int tab : new int[] {3, 1, 2, 0}) {
            tap(home, tab);
            assertShown(home, tab);
        }
    }

    @Test
    public void chosenTabSurvivesRecreation() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        tap(controller.get(), 2);
        // Recreation builds a new activity instance, so the chosen tab must be restored from saved
        // state. controller.get() then returns the new instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(controller.get(), 2);
    }
}
