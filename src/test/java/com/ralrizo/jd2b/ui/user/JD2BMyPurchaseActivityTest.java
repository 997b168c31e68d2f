/*
 * Robolectric tests for the purchases list, where tabs select orders by state and each row shows
 * the buttons its state allows. Orders are made through Screens, then moved on by advancing the
 * clock or by calling the shop server directly, and are found in the list by order number. shown
 * reads a row's labels so that a hidden button counts as an empty string. The tests cover
 * cancelling, paying, confirming receipt and buying again, the buttons of each state, a failed
 * reload and paging.
 */
package com.ralrizo.jd2b.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.ui.view.JD2BLoadFrameLayout;
import com.ralrizo.start.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My purchases: tabs by order state, paging, and the row actions each state offers. */
@RunWith(RobolectricTestRunner.class)
public class JD2BMyPurchaseActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    /** Opens the list from the user tab's entry with the given id. */
    private static Activity purchases(Activity main, int entry) throws Exception {
        // Different user-tab entries open the same list on different tabs, as the waitpay and
        // mine_purchase entries show.
        main.findViewById(entry).performClick();
        return Screens.next(main);
    }

    private static RecyclerView list(Activity purchases) {
        return purchases.findViewById(R.id.jd2b_order_recyclerView);
    }

    private static void tab(Activity purchases, int id) {
        purchases.findViewById(id).performClick();
    }

    private static String shown(View row, int id) {
        View v = row.findViewById(id);
        // Any state other than VISIBLE, gone or invisible, reads as an empty string, which is how
        // the expected table marks absent buttons.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    @Test
    public void payAgainCancelConfirmReceiptAndBuyAgain() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        String unpaid = Screens.order("1003", 1);
        String paid = Screens.paidOrder("1003", 2);
        Screens.advance(60); // the paid order ships

        Activity purchases = purchases(main, R.id.jd2b_waitpay);
        RecyclerView list = list(purchases);
        View row = Screens.waitRow(list, unpaid);
        assertEquals("待付款", shown(row, R.id.jd2b_order1_status));
        // On an unpaid order the info button carries the pay action: it starts the pay screen with
        // the order number as an extra.
        row.findViewById(R.id.jd2b_order1_info).performClick();
        Intent pay = shadowOf(purchases).getNextStartedActivity();
        assertEquals("com.ralrizo.jd2b.ui.goods.PayTypeActivity", pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringExtra("orderNumber"));

        // Cancel opens a reason dialog; the two taps inside it end with the cancelled toast, and
        // the row leaves the unpaid tab.
        Screens.row(list, unpaid).findViewById(R.id.jd2b_order1_cancel).performClick();
        View reasons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        reasons.findViewById(R.id.jd2b_cancel_pll1).performClick();
        reasons.findViewById(R.id.jd2b_cancel_pll).performClick();
        AppStart.waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        AppStart.waitFor(() -> Screens.row(list, unpaid) == null);
        assertNull(Screens.row(list, unpaid));
        // The cancelled tab lists the same order again under its new status.
        tab(purchases, R.id.jd2b_cancel);
        assertEquals("已取消", shown(Screens.waitRow(list, unpaid), R.id.jd2b_order1_status));

        tab(purchases, R.id.jd2b_waitreceive);
        row = Screens.waitRow(list, paid);
        // On a shipped order the info button reads as confirm receipt and asks in a dialog before
        // acting.
        assertEquals("确认收货", shown(row, R.id.jd2b_order1_info));
        row.findViewById(R.id.jd2b_order1_info).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.jd2b_dialog_right).performClick();
        AppStart.waitFor(() -> "已确认收货".equals(ShadowToast.getTextOfLatestToast()));
        AppStart.waitFor(() -> Screens.row(list, paid) == null);

        tab(purchases, R.id.jd2b_finish);
        row = Screens.waitRow(list, paid);
        assertEquals("再次购买", shown(row, R.id.jd2b_order1_sin_cancel));
        // Buy again adds the goods to the cart and closes the list.
        row.findViewById(R.id.jd2b_order1_sin_cancel).performClick();
        AppStart.waitFor(purchases::isFinishing);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedFirstPageShowsTheEmptyViewInsteadOfTheOldTabsRows() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        String unpaid = Screens.order("1003", 1);
        Activity purchases = purchases(main, R.id.jd2b_waitpay);
        Screens.waitRow(list(purchases), unpaid);
        Screens.advance(3 * 3600); // the access token runs out
        // Switching tabs reloads the first page; when that fails the old tab's rows must not stay,
        // and the empty view shows instead.
        tab(purchases, R.id.jd2b_all);
        JD2BLoadFrameLayout frame = purchases.findViewById(R.id.jd2b_purchase_loadFrameLayout);
        AppStart.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(frame.getEmptyNr().isShown());
    }

    @Test
    public void eachStateOffersItsOwnButtons() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        String shipped = Screens.paidOrder("1003", 1);
        Screens.advance(60);
        String done = Screens.paidOrder("1003", 1);
        Screens.advance(60);
        // Receipt is confirmed directly on the server by order id, so this order reaches the
        // finished state without the list screen.
        Screens.shop("/api/cscmo/order/orders/confirmReceived", JSON.parseObject("{\"orderId\":\"" + id(done) + "\"}"));
        String waiting = Screens.paidOrder("1003", 1);
        String cancelled = Screens.order("1003", 1);
        // Cancelling goes straight to the server too, so the list only displays states it did not
        // produce.
        Screens.shop("/api/cscmo/order/orders/cancelOrder", JSON.parseObject("{\"orderId\":\"" + id(cancelled) + "\"}"));
        String unpaid = Screens.order("1003", 1);

        RecyclerView list = list(purchases(main, R.id.jd2b_mine_purchase));
        // state: status, then the buttons shown (single, left, right)
        String[][] expected = {
                {unpaid, "待付款", "", "取消订单", "去支付"},
                {cancelled, "已取消", "再次购买", "", ""},
                {waiting, "待发货", "查看详情", "", ""},
                {done, "已完成", "再次购买", "", ""},
                {shipped, "待收货", "", "", "确认收货"},
        };
        // Each row is found by its order number, which is also the assertion message, so a failure
        // names the order.
        for (String[] e : expected) {
            View row = Screens.waitRow(list, e[0]);
            assertEquals(e[0], e[1], shown(row, R.id.jd2b_order1_status));
            assertEquals(e[0], e[2], shown(row, R.id.jd2b_order1_sin_cancel));
            assertEquals(e[0], e[3], shown(row, R.id.jd2b_order1_cancel));
            assertEquals(e[0], e[4], shown(row, R.id.jd2b_order1_info));
        }
        // a shipped order may be extended once
        assertEquals(View.VISIBLE, Screens.row(list, shipped).findViewById(R.id.jd2b_common_wether).getVisibility());
    }

    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        // Eleven unpaid orders are one more than the first page of ten holds, so a second page
        // must exist.
        for (int i = 0; i < 11; i++) Screens.order("1003", 1);
        Activity purchases = purchases(main, R.id.jd2b_waitpay);
        RecyclerView list = list(purchases);
        AppStart.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());

        // Index 9 is the last row of the first page, so the list sits at its end before the drag.
        list.scrollToPosition(9);
        AppStart.idle();
        View refresh = purchases.findViewById(R.id.jd2b_order_refresh);
        long t = SystemClock.uptimeMillis();
        // The drag starts at y 400, moves up in steps of 20 from 380 to 0, twenty moves in all,
        // then lifts at 0; every event uses the same time t.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int y = 380; y >= 0; y -= 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 0, 0));
        AppStart.waitFor(() -> list.getAdapter().getItemCount() > 10);
        // More than ten is asserted rather than eleven, since the user may hold orders from
        // earlier tests.
        assertTrue(list.getAdapter().getItemCount() > 10);
    }

    /** The order id of an order number (numbers are the date followed by the id). */
    private static String id(String number) {
        // The first eight characters are the date, so a number of eight date digits followed by 42
        // gives the id 42.
        return number.substring(8);
    }
}
