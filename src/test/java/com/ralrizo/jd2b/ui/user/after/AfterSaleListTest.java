package com.ralrizo.jd2b.ui.user.after;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.ralrizo.jd2b.R;
import com.ralrizo.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ralrizo.jd2b.ui.user.after.Shop.firstRow;
import static com.ralrizo.jd2b.ui.user.after.Shop.fragment;
import static com.ralrizo.jd2b.ui.user.after.Shop.list;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AfterSaleListTest {

    /** Opens the after-sale screen from the user centre's entry of the logged-in main screen. */
    static Activity openFromUserCentre(Activity main) {
        main.findViewById(R.id.rl_user).performClick();
        AppStart.idle();
        main.findViewById(R.id.jd2b_apply).performClick();
        Activity screen = AppStart.next(main);
        assertEquals(AfterSaleActivity.class, screen.getClass());
        return screen;
    }

    static void tab(Activity screen, int index) {
        ((TabLayout) screen.findViewById(R.id.jd2b_tab)).getTabAt(index).select();
        AppStart.idle();
    }

    /** Waits until the list's first row shows text under id, and returns it. */
    static String first(Fragment f, int id, String expected) throws InterruptedException {
        RecyclerView list = list(f);
        AppStart.waitFor(() -> expected.equals(firstRow(list, id)));
        return firstRow(list, id);
    }

    /** Pulls up for the next page, waits until the list holds count rows and returns the last row's text under id. */
    static String more(Fragment f, int count, int id) throws InterruptedException {
        Shop.loadMore(f);
        RecyclerView list = list(f);
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == count);
        assertEquals(count, list.getAdapter().getItemCount());
        list.scrollToPosition(count - 1);
        AppStart.idle();
        return ((TextView) list.getLayoutManager().findViewByPosition(count - 1).findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListGoodsToApplyForAndRecordsByStatePageByPage() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        String address = Shop.address();
        List<String> small = Shop.completedOrders(address, "1003", 1, 10);
        String big = Shop.completedOrders(address, "1003", 11, 1).get(0);
        for (int i = 0; i < 11; i++) Shop.returnApply(big, 1);
        JSONArray records = Shop.records(1);
        String newest = records.getJSONObject(0).getString("aftersaleNumber");
        String eleventh = records.getJSONObject(10).getString("aftersaleNumber");
        Activity screen = openFromUserCentre(main);

        // goods that can be applied for, newest completed order first; its line is used up
        ApplyFragment apply = fragment(screen, ApplyFragment.class);
        first(apply, R.id.jd2b_tv_number, Shop.order(big).getString("orderNumber"));
        View line = ((RecyclerView) list(apply).getLayoutManager().findViewByPosition(0).findViewById(R.id.jd2b_rv_recycler))
                .getLayoutManager().findViewByPosition(0);
        assertEquals("x11", ((TextView) line.findViewById(R.id.jd2b_tv_conut)).getText().toString());
        assertEquals(View.VISIBLE, line.findViewById(R.id.jd2b_rl_tip).getVisibility());
        assertEquals(10, list(apply).getAdapter().getItemCount());
        assertEquals(Shop.order(small.get(0)).getString("orderNumber"), more(apply, 11, R.id.jd2b_tv_number));

        // in progress: newest record first, a return with its amount and a cancel button; page 2 adds the 11th
        tab(screen, 1);
        TrackFragment progress = fragment(screen, TrackFragment.class);
        first(progress, R.id.jd2b_tv_number, newest);
        assertEquals("待审核", firstRow(list(progress), R.id.jd2b_tv_state));
        assertEquals("退货", firstRow(list(progress), R.id.jd2b_tv_after_type));
        assertEquals("退款：\u00a59.90", firstRow(list(progress), R.id.jd2b_tv_apply_refund_amount));
        assertEquals(View.VISIBLE, list(progress).getLayoutManager().findViewByPosition(0).findViewById(R.id.jd2b_tv_cancel).getVisibility());
        assertEquals(eleventh, more(progress, 11, R.id.jd2b_tv_number));

        // all
        tab(screen, 3);
        AllAfterFragment all = fragment(screen, AllAfterFragment.class);
        first(all, R.id.jd2b_tv_number, newest);
        assertEquals(eleventh, more(all, 11, R.id.jd2b_tv_number));
        // cancelling the 11th after a load-more shows the first page again
        list(all).getLayoutManager().findViewByPosition(10).findViewById(R.id.jd2b_tv_cancel).performClick();
        AppStart.waitFor(() -> list(all).getAdapter().getItemCount() == 10);
        assertEquals(10, list(all).getAdapter().getItemCount());

        // finished, after the server clock ran the records through: refunded, no cancel button
        Shop.advance(180);
        tab(screen, 2);
        FinishAfterFragment done = fragment(screen, FinishAfterFragment.class);
        first(done, R.id.jd2b_tv_number, newest);
        assertEquals("已完成", firstRow(list(done), R.id.jd2b_tv_state));
        assertEquals("退款成功：\u00a59.90", firstRow(list(done), R.id.jd2b_tv_refund_amount));
        assertEquals(View.GONE, list(done).getLayoutManager().findViewByPosition(0).findViewById(R.id.jd2b_tv_cancel).getVisibility());
        assertEquals(eleventh, more(done, 11, R.id.jd2b_tv_number));
    }
}
