/*
 * Robolectric tests for the area chooser, which sets the app's browsing area either from an A-Z
 * city list with an index bar or from a saved address. The chosen area is written to preferences
 * under the three KEYS, so each test saves those values first and writes them back after every
 * screen is closed. chooser logs in, places an order so a saved address exists, and opens the
 * screen; clickRow taps the nearest clickable ancestor of a shown text.
 */
package com.ralrizo.jd2b.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prinero.lifelib.lib.utils.PreferencesUtil;
import com.ralrizo.jd2b.R;
import com.ralrizo.start.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Choosing the delivery area: a city from the A-Z list (with its index bar), or a saved address. */
@RunWith(RobolectricTestRunner.class)
public class JD2BAddressChooseActivityTest {

    private static final String[] KEYS = {"districtId", "jd2b_address", "jd2b_cityName"};
    /**
     * One saved value per entry of KEYS, in the same order, filled before each test.
     */
    private final String[] before = new String[KEYS.length];

    @Before
    public void keepTheBrowsingArea() {
        for (int i = 0; i < KEYS.length; i++) before[i] = PreferencesUtil.getFieldStringValue(RuntimeEnvironment.getApplication(), KEYS[i]);
    }

    /** The stored area outlives a test: put back what the other screens' tests found. */
    @After
    public void close() {
        Screens.closeAll();
        // Values are written back even when a test changed none of them, so every run leaves the
        // stored area as found.
        for (int i = 0; i < KEYS.length; i++) PreferencesUtil.setFieldStringValue(RuntimeEnvironment.getApplication(), KEYS[i], before[i]);
    }

    private static Activity chooser() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        Screens.order("1003", 1); // makes sure the user has a saved address
        JD2BAddressChooseActivity.startActivity(main);
        return Screens.next(main);
    }

    private static void clickRow(View root, String text) throws Exception {
        AppStart.waitFor(() -> Screens.text(root, text) != null);
        View row = Screens.text(root, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        AppStart.idle();
    }

    @Test
    public void indexBarFindsTheLetterAndACityIsNarrowedToItsTown() throws Exception {
        Activity chooser = chooser();
        RecyclerView cities = chooser.findViewById(R.id.jd2b_rv_recycler);
        Screens.waitRow(cities, "武汉");

        View bar = chooser.findViewById(R.id.jd2b_index);
        // Integer division comes first: a 520 pixel bar gives 20 per letter, so y is 20 × 22.5 =
        // 450, the middle of the 23rd slot from 440 to 460.
        float y = bar.getHeight() / 26 * 22.5f; // "W", the 23rd of 26 letters
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        TextView letter = chooser.findViewById(R.id.jd2b_index_tv);
        // While the finger is down the overlay shows the letter under it.
        assertEquals(View.VISIBLE, letter.getVisibility());
        assertEquals("W", letter.getText().toString());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        // Lifting the finger hides the letter overlay again.
        assertEquals(View.GONE, letter.getVisibility());

        // The city, district and town taps narrow the choice; after the town the chooser closes
        // and stores the city name.
        clickRow(Screens.row(cities, "武汉"), "武汉");
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickRow(dialog.getWindow().getDecorView(), "武昌区");
        clickRow(dialog.getWindow().getDecorView(), "中华路街道");
        AppStart.waitFor(chooser::isFinishing);
        assertTrue(chooser.isFinishing());
        assertEquals("武汉", PreferencesUtil.getFieldStringValue(chooser, "jd2b_cityName"));
    }

    @Test
    public void aSavedAddressIsChosenAtOnce() throws Exception {
        Activity chooser = chooser();
        RecyclerView saved = chooser.findViewById(R.id.jd2b_list_recycler);
        AppStart.waitFor(() -> saved.getChildCount() > 0);
        saved.getChildAt(0).findViewById(R.id.jd2b_item_address_tv).performClick(); // not clickable itself
        assertTrue(!chooser.isFinishing());
        // The row's outer layout holds the click, so this tap closes the chooser at once, with no
        // area dialog.
        saved.getChildAt(0).findViewById(R.id.jd2b_item_rl).performClick();
        assertTrue(chooser.isFinishing());
        // the address's town becomes the browsing district
        assertTrue(PreferencesUtil.getFieldStringValue(chooser, "districtId").matches("\\d+"));
    }
}
