/*
 * Robolectric tests for the pay screen that opens after an order is submitted from the order
 * screen. payScreen fills the order's address by answering the address picker with a result,
 * submits, waits for the order screen to finish, and returns the pay screen once its list of pay
 * ways has rows and has been laid out. The tests then tap pay ways by their position in that list
 * and check whether the screen closes or refuses.
 */
package com.ralrizo.jd2b.ui.goods;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrizo.jd2b.R;
import com.ralrizo.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.ralrizo.jd2b.ui.fragment.CartFragmentTest.layout;
import static com.ralrizo.jd2b.ui.fragment.CartFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay ways of a submitted order against the replacement server and the pay stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayTypeActivityTest {

    /** Submits a one-line order from the cart and returns the pay screen it opens, with the server's pay ways shown. */
    private static Activity payScreen() throws Exception {
        CreateOrderActivityTest.Heard heard = CreateOrderActivityTest.Heard.on();
        Activity order = CreateOrderActivityTest.orderScreen("3003", "1");
        order.findViewById(R.id.jd2b_goodsMakeOrder_addressRL).performClick();
        // The address picker never runs: its pending start is answered with RESULT_OK and an
        // address extra, as if the user had chosen one.
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("address", CreateOrderActivityTest.address(order, heard)));
        order.findViewById(R.id.jd2b_goodsMakeOrder_createOrder).performClick();
        // Submitting finishes the order screen, and the pay screen is the activity it started.
        AppStart.waitFor(order::isFinishing);
        Activity pay = AppStart.next(order);
        RecyclerView rv = (RecyclerView) pay.findViewById(R.id.jd2b_rv_pay);
        AppStart.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // The rows are laid out here, before any test reads them by position.
        layout(pay);
        return pay;
    }

    /**
     * Index i is an attached child of the pay list, so this relies on the layout done in
     * payScreen.
     */
    private static View way(Activity pay, int i) {
        RecyclerView rv = (RecyclerView) pay.findViewById(R.id.jd2b_rv_pay);
        return rv.getChildAt(i).findViewById(R.id.jd2b_item_pay);
    }

    @Test
    public void onlinePaymentIsCancelledAndLeavesTheOrderUnpaid() throws Exception {
        Activity pay = payScreen();
        // 3003: 24.00 + delivery 6.00
        assertEquals("¥30.00", text(pay.findViewById(R.id.paytype_amount)));
        assertEquals("银联支付", text(((RecyclerView) pay.findViewById(R.id.jd2b_rv_pay)).getChildAt(2).findViewById(R.id.jd2b_item_pay_title)));
        assertEquals(5, ((RecyclerView) pay.findViewById(R.id.jd2b_rv_pay)).getAdapter().getItemCount());
        // Tapping the way checked as the third entry closes the pay screen.
        way(pay, 2).performClick();
        AppStart.waitFor(pay::isFinishing);
        assertTrue(pay.isFinishing());
        // the UnionPay stand-in pays nothing: no success screen opens
        for (Intent i; (i = shadowOf(pay).getNextStartedActivity()) != null; ) {
            assertTrue(!JD2BPaySuccessActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    @Test
    public void personalMemberMayNotPayByCreditOrTransfer() throws Exception {
        Activity pay = payScreen();
        // Ways 3 and 4 are both refused for this account with the same no-permission toast, and
        // the screen stays open.
        way(pay, 3).performClick();
        assertEquals("账号暂无此权限", ShadowToast.getTextOfLatestToast());
        way(pay, 4).performClick();
        assertEquals("账号暂无此权限", ShadowToast.getTextOfLatestToast());
        assertTrue(!pay.isFinishing());
    }
}
