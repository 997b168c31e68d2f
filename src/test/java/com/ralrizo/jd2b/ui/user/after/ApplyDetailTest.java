/*
 * Checks the after-sale record detail screen and the cancelling of records, with orders and
 * applications prepared through Shop and the server clock moved between steps. Each test logs in,
 * opens the after-sale screen from the user centre and selects tab 3, the all-records list, before
 * acting on its rows.
 */
package com.ralrizo.jd2b.ui.user.after;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.ui.activity.JD2bImageBrowseActivity;
import com.ralrizo.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ralrizo.jd2b.ui.user.after.CreateApplyTest.text;
import static com.ralrizo.jd2b.ui.user.after.Shop.firstRow;
import static com.ralrizo.jd2b.ui.user.after.Shop.fragment;
import static com.ralrizo.jd2b.ui.user.after.Shop.list;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplyDetailTest {

    @Test
    public void detailShowsTheRecordWithItsProgressAndPictures() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        // One completed order of one unit of SKU 1003, with a return applied for that unit.
        Shop.returnApply(Shop.completedOrders(Shop.address(), "1003", 1, 1).get(0), 1);
        String number = Shop.records(1).getJSONObject(0).getString("aftersaleNumber");
        Shop.advance(120);   // approved, then being refunded
        Activity screen = AfterSaleListTest.openFromUserCentre(main);
        AfterSaleListTest.tab(screen, 3);
        AllAfterFragment all = fragment(screen, AllAfterFragment.class);
        AfterSaleListTest.first(all, R.id.jd2b_tv_number, number);
        // Tapping the record's progress entry opens its detail screen.
        list(all).getLayoutManager().findViewByPosition(0).findViewById(R.id.jd2b_tv_proess).performClick();
        Activity detail = AppStart.next(screen);
        assertEquals(ApplyDetailActivity.class, detail.getClass());
        // The detail loads from the server, so the test waits for the record number before reading
        // any other field.
        AppStart.waitFor(() -> number.equals(text(detail, R.id.jd2b_tv_code)));
        assertEquals("退款中", text(detail, R.id.jd2b_tv_type));
        assertEquals("退货 1件", text(detail, R.id.jd2b_tv_after_title));
        assertEquals("坏了", text(detail, R.id.jd2b_tv_desc));
        assertEquals("审核通过", text(detail, R.id.jd2b_tv_notes));
        RecyclerView steps = (RecyclerView) detail.findViewById(R.id.jd2b_rv_recycler_detail);
        // Three progress steps are expected at this point, and the context line shows the latest
        // one.
        assertEquals(3, steps.getAdapter().getItemCount());
        assertEquals("商家已收到退货，正在退款", text(detail, R.id.jd2b_tv_context));
        View pictures = detail.findViewById(R.id.jd2b_ilv_image);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        RecyclerView strip = (RecyclerView) pictures.findViewById(R.id.jd2b_rv_recycler_image);
        // The picture strip fills asynchronously. Tapping its first picture opens the image
        // browser.
        AppStart.waitFor(() -> strip.getChildCount() > 0);
        strip.getLayoutManager().findViewByPosition(0).findViewById(R.id.jd2b_item_photo_view).performClick();
        assertEquals(JD2bImageBrowseActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anApplicationIsCancelledOnlyBeforeTheSellerApprovedIt() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        // Two units in one completed order allow two separate one-unit returns, so the list holds
        // two records, newest first.
        String order = Shop.completedOrders(Shop.address(), "1003", 2, 1).get(0);
        Shop.returnApply(order, 1);
        Shop.returnApply(order, 1);
        String newest = Shop.records(1).getJSONObject(0).getString("aftersaleNumber");
        Activity screen = AfterSaleListTest.openFromUserCentre(main);
        AfterSaleListTest.tab(screen, 3);
        AllAfterFragment all = fragment(screen, AllAfterFragment.class);
        AfterSaleListTest.first(all, R.id.jd2b_tv_number, newest);
        // Cancelling the newest record while it still waits for review succeeds: its state turns
        // to cancelled and its cancel button is hidden.
        list(all).getLayoutManager().findViewByPosition(0).findViewById(R.id.jd2b_tv_cancel).performClick();
        AppStart.waitFor(() -> "已取消".equals(firstRow(list(all), R.id.jd2b_tv_state)));
        assertEquals("已取消", firstRow(list(all), R.id.jd2b_tv_state));
        assertEquals(View.GONE, list(all).getLayoutManager().findViewByPosition(0).findViewById(R.id.jd2b_tv_cancel).getVisibility());
        // the other one is approved meanwhile: the server refuses, the screen says so
        Shop.advance(60);
        // Row 1 is the older record, which the clock move has approved. Its cancel button is
        // tapped anyway, and the server's refusal reaches the user as a toast.
        list(all).getLayoutManager().findViewByPosition(1).findViewById(R.id.jd2b_tv_cancel).performClick();
        AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("售后已在处理中，不能取消", ShadowToast.getTextOfLatestToast());
    }
}
