/*
 * Logs in as the seeded user through AppStart and checks the main activity. It holds four tab
 * fragments with exactly one visible at a time. Clicking each tab button makes that tab's fragment
 * the visible one, and the activity does not finish along the way.
 */
package com.ralrizo.jd2b.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.ui.fragment.CartFragment;
import com.ralrizo.jd2b.ui.fragment.CategoryFragment;
import com.ralrizo.jd2b.ui.fragment.HomeFragment;
import com.ralrizo.jd2b.ui.fragment.UserFragment;
import com.ralrizo.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen: four tabs, one shown at a time. */
@RunWith(RobolectricTestRunner.class)
public class JD2BMainActivityTest {

    /**
     * Goes through every fragment and fails if more than one is not hidden. It returns the visible
     * one, or null when all are hidden, which makes the instanceof checks fail.
     */
    private static Fragment shown(JD2BMainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertEquals("one tab at a time", null, shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void tabsSwitchBetweenHomeCategoryCartAndUser() throws Exception {
        Activity activity = AppStart.loginAsSeededUser();
        JD2BMainActivity main = (JD2BMainActivity) activity;
        // All four fragments are already added before any tab is clicked. They are then told apart
        // only by whether they are hidden.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        assertTrue(shown(main) instanceof HomeFragment);
        main.findViewById(R.id.rl_category).performClick();
        // Idling after each click lets the fragment transaction that the click started run before
        // the check.
        AppStart.idle();
        assertTrue(shown(main) instanceof CategoryFragment);
        main.findViewById(R.id.rl_cart).performClick();
        AppStart.idle();
        assertTrue(shown(main) instanceof CartFragment);
        main.findViewById(R.id.rl_user).performClick();
        AppStart.idle();
        assertTrue(shown(main) instanceof UserFragment);
        main.findViewById(R.id.rl_home).performClick();
        AppStart.idle();
        assertTrue(shown(main) instanceof HomeFragment);
        assertFalse(main.isFinishing());
    }
}
