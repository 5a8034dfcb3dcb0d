/*
 * Robolectric test that builds the welcome guide activity from its class name. It checks that the
 * pager holds five pages and that the enabled indicator follows the current page. It then checks
 * that the button on the pager's first child opens the splash screen and finishes the guide. Views
 * are found through resource names resolved at run time.
 */
package com.miroren.bigchar2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first-run guide, looked up by name. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeGuideActivityTest {

    private static final String PKG = "com.miroren.bigchar2.ui.";

    /**
     * getIdentifier returns 0 for a name it does not know, and findViewById(0) then finds no view,
     * so a renamed resource shows up as a null pointer in the test.
     */
    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    @Test
    public void fivePagesWithDotsAndTheButtonBackToTheSplash() throws Exception {
        Activity guide = Robolectric.buildActivity(Class.forName(PKG + "WelcomeGuideActivity").asSubclass(Activity.class)).setup().get();
        ViewPager pager = guide.findViewById(id(guide, "vp_guide"));
        ViewGroup dots = guide.findViewById(id(guide, "ll"));
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(dots.getChildAt(0).isEnabled());

        pager.setCurrentItem(2);
        assertTrue(dots.getChildAt(2).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());

        pager.getChildAt(0).findViewById(id(guide, "btn_login")).performClick();
        assertEquals(PKG + "SplashActivity", shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
