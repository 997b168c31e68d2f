/*
 * Tests the home tab after clearing stored data and logging in as the seeded user. The tests cover
 * the header's ads and sections, the screens those ads open, the city chooser, and the pull-up
 * load past the last section page. Every test calls openHome first, because it fills the shared
 * fields main, home, list and header. Started screens are read from Robolectric's queue, one
 * intent per started() call, in the order the taps started them. The @After hook clears stored
 * data so a city picked here does not carry into later tests.
 */
package com.ralrizo.jd2b.ui.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prinero.lifelib.lib.autoScroll.RollPagerView;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.ui.JD2BMainActivity;
import com.ralrizo.jd2b.ui.activity.JD2BWebViewActivity;
import com.ralrizo.jd2b.ui.goods.JD2BGoodsDetailActivity;
import com.ralrizo.jd2b.ui.user.JD2BAddressChooseActivity;
import com.ralrizo.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: ads, hot categories, recommendations with paging, the city choice. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * These fields are null until openHome runs.
     */
    private JD2BMainActivity main;
    private View home;
    private View header;
    private RecyclerView list;

    /** The chosen delivery area is stored on the device: leave none behind. */
    @org.junit.After
    public void forgetTheArea() {
        AppStart.clearData();
    }

    private void openHome() throws Exception {
        // With nothing stored, the address label shows the default city that the first test
        // expects.
        AppStart.clearData(); // no district chosen yet
        main = (JD2BMainActivity) AppStart.loginAsSeededUser();
        home = main.findFragment(HomeFragment.class).getView();
        list = home.findViewById(R.id.jd2b_home_recycler);
        // More than one item means at least one section has arrived beyond the header, so the
        // header's bound views can be read.
        AppStart.waitFor(() -> list.getAdapter().getItemCount() > 1);
        // The header view is only reachable through the concrete adapter type, which is why the
        // cast is needed.
        header = ((com.ralrizo.jd2b.ui.adapter.home.HomeListAdapter) list.getAdapter()).headerview;
    }

    /**
     * Each call removes the intent it returns, so consecutive calls follow the clicks in order.
     */
    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void adsAndSectionsLoadAndAdsOpenTheirTargets() throws Exception {
        openHome();
        assertEquals("北京", ((TextView) home.findViewById(R.id.jd2b_home_address)).getText().toString());
        // header + one row per top-level category with goods in stock
        assertEquals(1 + 3, list.getAdapter().getItemCount());
        assertEquals("签字笔", ((TextView) header.findViewById(R.id.jd2b_home_point_1_title)).getText().toString());
        RecyclerView recommended = header.findViewById(R.id.jd2b_rv_recommendation);
        assertTrue(recommended.getAdapter().getItemCount() > 0);

        // The first point opens goods detail with its skuId as an extra.
        header.findViewById(R.id.jd2b_home_point_1).performClick();
        Intent detail = started();
        assertEquals(JD2BGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1004", detail.getStringExtra("skuId"));

        RollPagerView mid = header.findViewById(R.id.jd2b_home_mid_rp);
        // The view pager's first child is tapped, and its target must be a web page whose URL sits
        // under the test server's /page/ path.
        View page = mid.getViewPager().getChildAt(0);
        page.performClick();
        Intent web = started();
        assertEquals(JD2BWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(AppStart.server().baseUrl() + "/page/"));

        home.findViewById(R.id.jd2b_home_address).performClick();
        assertEquals(JD2BAddressChooseActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * Searches depth-first and returns the first TextView whose whole text equals the given
     * string, or null if no view matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row (the clickable ancestor) that shows the text. */
    private static void tap(View root, String text) throws Exception {
        // The chooser's rows load asynchronously, so the code waits until the text exists. It then
        // looks it up again, because the lambda cannot hand the view back.
        AppStart.waitFor(() -> find(root, text) != null);
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void choosingACityReloadsHomeForIt() throws Exception {
        openHome();
        home.findViewById(R.id.jd2b_home_address).performClick();
        android.app.Activity chooser = AppStart.next(main);
        tap(chooser.getWindow().getDecorView(), "上海");
        // District and street choices appear in a dialog on top of the chooser screen.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), "浦东新区");
        tap(dialog.getWindow().getDecorView(), "陆家嘴街道");
        AppStart.waitFor(() -> chooser.isFinishing());
        assertTrue(chooser.isFinishing());
        AppStart.waitFor(com.ralrizo.login.AccountSteps::quiet);
        // the home page reloads with the chosen street, not the city that the chooser opened with
        assertEquals("310115001", com.prinero.lifelib.lib.utils.PreferencesUtil.getFieldStringValue(main, "districtId"));
        assertEquals("上海", ((TextView) home.findViewById(R.id.jd2b_home_address)).getText().toString());
    }

    @Test
    public void loadingMoreAfterTheLastPageShowsTheEnd() throws Exception {
        openHome();
        View refresh = home.findViewById(R.id.jd2b_home_refresh);
        // The list has to rest on its last item before the drag can be read as a pull-up rather
        // than a scroll.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppStart.idle();
        long t = SystemClock.uptimeMillis();
        // A synthetic drag goes from y=400 upward in ten moves of 35 px, 10 ms apart. The last
        // move reaches 400 - 10 × 35 = 50, where the finger lifts at t+200.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        for (int i = 1; i <= 10; i++)
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, 400 - i * 35, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 50, 0));
        // the seed holds one page of sections: page 2 is empty, the end footer is added
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == 1 + 3 + 1);
        assertEquals(1 + 3 + 1, list.getAdapter().getItemCount());
    }
}
