/*
 * Tests the App activity stack under Robolectric. Each test first calls exit() on the shared
 * singleton, then adds two activities of different classes. removeActivity is given a fully
 * qualified class name and must finish only the activity of that class. exit must finish every
 * activity still held, but not one taken out earlier with deleteActivity.
 */
package com.common.util;

import android.app.Activity;
import android.app.ListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private Activity first;
    private Activity second;

    @Before
    public void setUp() {
        App.getInstance().exit();
        first = Robolectric.buildActivity(Activity.class).create().get();
        // ListActivity gives the second a different class name, so removal by name can be told
        // apart from removing everything.
        second = Robolectric.buildActivity(ListActivity.class).create().get();
        App.getInstance().addActivity(first);
        App.getInstance().addActivity(second);
    }

    @Test
    public void removeActivityFinishesOnlyTheNamedClass() {
        App.getInstance().removeActivity("android.app.ListActivity");
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());

        // A name with no open screen changes nothing.
        App.getInstance().removeActivity("com.ralrizo.login.NoSuchActivity");
        assertFalse(first.isFinishing());
    }

    @Test
    public void exitFinishesAllButNotDeletedOnes() {
        Activity destroyed = Robolectric.buildActivity(Activity.class).create().get();
        App.getInstance().addActivity(destroyed);
        // Taken out of the stack without finishing it, so exit no longer reaches it.
        App.getInstance().deleteActivity(destroyed);

        App.getInstance().exit();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(destroyed.isFinishing());
    }
}
