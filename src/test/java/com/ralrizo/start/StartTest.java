/*
 * Launches the app from its manifest launcher through AppStart.launch and checks which screen the
 * splash opens, depending on the stored first-run flag.
 */
package com.ralrizo.start;

import android.app.Activity;

import com.common.util.SPUtil;
import com.ralrizo.login.GlideActivity;
import com.ralrizo.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The start from the manifest's launcher, as Android runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunGoesFromSplashToGuide() throws Exception {
        AppStart.clearData();
        Activity splash = AppStart.launch();
        // AppStart.next returns null if the splash started nothing, which fails here with a
        // NullPointerException.
        assertEquals(GlideActivity.class, AppStart.next(splash).getClass());
    }

    @Test
    public void laterRunLoggedOutGoesToLogin() throws Exception {
        // Marks the app as run before, with no login done.
        SPUtil.put("isFirst", false);
        Activity splash = AppStart.launch();
        Activity next = AppStart.next(splash);
        assertEquals(LoginActivity.class, next.getClass());
        System.out.println("Screen reached: " + AppStart.describe(next));
    }
}
