/*
 * Drives order creation through the CartFragmentTest helpers: it fills the cart, checks every line
 * and taps buy to reach the order screen. The tests then cover fee totals, address choice, invoice
 * title checks, submission to the pay screen, the goods strip, and the confirmation shown on back.
 * Picker screens are never run. Their answers are handed to the order screen through receiveResult
 * with an intent built by the test. Heard collects event-bus answers under a key, so a test can
 * start an app call directly (UserBiz) and then wait for that call's answer.
 */
package com.ralrizo.jd2b.ui.goods;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.DeliveryAddressObject;
import com.ralrizo.jd2b.bean.InvoiceObject;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.user.AddressManagerActivity;
import com.ralrizo.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import static com.ralrizo.jd2b.ui.fragment.CartFragmentTest.cartWith;
import static com.ralrizo.jd2b.ui.fragment.CartFragmentTest.layout;
import static com.ralrizo.jd2b.ui.fragment.CartFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order creation from the cart, address, invoice and the goods strip against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderActivityTest {

    /** Hears the answers of the app's own calls that the tests make. */
    public static class Heard {
        /**
         * Holds at most one answer per key, and a later answer for the same key replaces an
         * earlier one that has not been taken.
         */
        public final Map<String, Jd2bResponseObject> got = new HashMap<>();
        @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsAddBuyerDelivery")
        public Action1 added = new Action1<Jd2bResponseObject>() {
            public void call(Jd2bResponseObject r) { got.put("added", r); }
        };
        @Subscriber(mode = ThreadMode.MAIN, tag = "OrderTestAddresses")
        public Action1 list = new Action1<Jd2bResponseObject>() {
            public void call(Jd2bResponseObject r) { got.put("list", r); }
        };
        @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsBuyerDeliveryListInvoice")
        public Action1 invoiceAddresses = new Action1<Jd2bResponseObject>() {
            public void call(Jd2bResponseObject r) { got.put("invoiceAddresses", r); }
        };
        @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsGetOrderList")
        public Action1 orders = new Action1<Jd2bResponseObject>() {
            public void call(Jd2bResponseObject r) { got.put("orders", r); }
        };

        /**
         * Waits for the key and then removes it, so each answer is taken once and the next await
         * for that key needs a new answer.
         */
        public Jd2bResponseObject await(String key) throws Exception {
            AppStart.waitFor(() -> got.containsKey(key));
            return got.remove(key);
        }

        public static Heard on() throws Exception {
            AppStart.server(); // the test's bus first, so this registration is kept
            Heard h = new Heard();
            RxBus.getInstance().register(h);
            return h;
        }
    }

    /** From the cart: every line checked, then buy; the order screen with its fees loaded. */
    public static Activity orderScreen(String... skuAndNum) throws Exception {
        // cartWith leaves the cart tab showing exactly these lines, and the check-all tap then
        // selects every one of them.
        Activity main = cartWith(skuAndNum);
        main.findViewById(R.id.jd2b_iv_check).performClick();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.jd2b_btn_buy).performClick();
        Activity order = AppStart.next(main);
        // An empty fee label means the order screen's fee request has not come back yet.
        AppStart.waitFor(() -> text(order.findViewById(R.id.jd2b_tv_cover)).length() > 0);
        return order;
    }

    /** An address of the user, added as the address screen does. */
    public static DeliveryAddressObject address(Activity a, Heard heard) throws Exception {
        JSONObject data = new JSONObject();
        data.put("mdmUserId", CoreModel.getInstance().getMdmUserId());
        data.put("deliveryName", "张三");
        data.put("deliveryPhone", "13900000001");
        data.put("districtId", "110105001");
        data.put("deliveryAddress", "建国路1号");
        // The default flag is sent as the string "false", not a boolean.
        data.put("isdefault", "false");
        UserBiz.addBuyerDelivery(a, data);
        heard.await("added");
        // The custom tag routes the list answer to Heard.list rather than to any listener of the
        // screen's own tag.
        UserBiz.buyerDeliveryList(a, CoreModel.getInstance().getMdmUserId(), "OrderTestAddresses");
        List<DeliveryAddressObject> all = JSON.parseArray(heard.await("list").getData(), DeliveryAddressObject.class);
        // Takes the last address in the list as the one just added.
        return all.get(all.size() - 1);
    }

    /**
     * Sets the text directly, without any key events.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void invoiceWithoutAddressTakesTheOnePickedFromItsPrompt() throws Exception {
        Heard heard = Heard.on();
        AppStart.loginAsSeededUser(); // no address yet
        Activity invoice = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        // The invoice screen loads its addresses on start, and the tests tap only after that
        // answer has arrived.
        heard.await("invoiceAddresses");
        invoice.findViewById(R.id.jd2b_address_choose).performClick();   // not the default: an own address
        assertEquals(View.VISIBLE, invoice.findViewById(R.id.jd2b_no_address).getVisibility());
        invoice.findViewById(R.id.jd2b_no_address).performClick();
        // The picker is never launched. Its request intent is read and answered with a hand-built
        // address that has id "1".
        Intent pick = shadowOf(invoice).getNextStartedActivityForResult().intent;
        DeliveryAddressObject chosen = new DeliveryAddressObject();
        chosen.setId("1");
        chosen.setDeliveryName("张三");
        chosen.setDeliveryAddress("建国路1号");
        shadowOf(invoice).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", chosen));
        assertEquals(View.VISIBLE, invoice.findViewById(R.id.jd2b_default_addressRL).getVisibility());
        assertEquals(View.GONE, invoice.findViewById(R.id.jd2b_no_address).getVisibility());
    }

    @Test
    public void orderFromCartWithAddressInvoiceAndRemark() throws Exception {
        Heard heard = Heard.on();
        Activity order = orderScreen("1003", "10", "3001", "1");
        // goods 10 × 9.90 + 12.90; the first seller's 99.00 reach its free-delivery threshold, the other's fee is 6.00
        assertEquals("¥111.90", text(order.findViewById(R.id.jd2b_tv_amount)));
        assertEquals("¥6.00", text(order.findViewById(R.id.jd2b_tv_cover)));
        // 111.90 for the goods plus the 6.00 fee gives 117.90.
        assertEquals("¥117.90", text(order.findViewById(R.id.jd2b_goodsMakeOrder_allPrice)));
        assertEquals("个人", text(order.findViewById(R.id.jd2b_goodsMakeOrder_invoiceTV)));
        // the seeded user has no address yet
        assertEquals(View.VISIBLE, order.findViewById(R.id.jd2b_goodsMakeOrder_noAddressRL).getVisibility());
        order.findViewById(R.id.jd2b_goodsMakeOrder_createOrder).performClick();
        // Without an address the order is not sent, and only the message appears.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        // choose an address: the picker opens for a result and its answer fills the rows
        ShadowActivity shadow = shadowOf(order);
        order.findViewById(R.id.jd2b_goodsMakeOrder_noAddressRL).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AddressManagerActivity.class.getName(), pick.getComponent().getClassName());
        // The address is added to the server before the result is delivered, so the address handed
        // back exists there.
        DeliveryAddressObject chosen = address(order, heard);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", chosen));
        assertEquals("张三", text(order.findViewById(R.id.jd2b_goodsMakeOrder_nameTV)));
        assertEquals(View.VISIBLE, order.findViewById(R.id.jd2b_goodsMakeOrder_addressRL).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.jd2b_goodsMakeOrder_noAddressRL).getVisibility());

        // the invoice screen: a company title needs the title and the tax number
        order.findViewById(R.id.jd2b_goodsMakeOrder_invoiceRL).performClick();
        Intent toInvoice = shadow.getNextStartedActivityForResult().intent;
        // The invoice screen is built from the exact intent the order screen sent, so its result
        // matches that request.
        Activity invoice = Robolectric.buildActivity(InvoiceActivity.class, toInvoice).setup().get();
        invoice.findViewById(R.id.invoice_header_businessImg).performClick();
        // The checks run in order: the title first, then the tax number, one message per tap.
        invoice.findViewById(R.id.invoice_sureTv).performClick();
        assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast());
        type(invoice, R.id.invoice_generalEdit1, "示例科技有限公司");
        invoice.findViewById(R.id.invoice_sureTv).performClick();
        assertEquals("请填写纳税人识别号", ShadowToast.getTextOfLatestToast());
        type(invoice, R.id.invoice_generalEdit2, "91110105MA00000001");
        invoice.findViewById(R.id.invoice_sureTv).performClick();
        assertTrue(invoice.isFinishing());
        Intent result = shadowOf(invoice).getResultIntent();
        // Header type "2" is the company title chosen with the business icon.
        assertEquals("2", ((InvoiceObject) result.getSerializableExtra("invoice")).getHeaderType());
        shadow.receiveResult(toInvoice, Activity.RESULT_OK, result);
        assertEquals("示例科技有限公司", text(order.findViewById(R.id.jd2b_goodsMakeOrder_invoiceTV)));

        // remark and submit: the pay screen opens with the server's number and amount
        type(order, R.id.jd2b_goodsMakeOrder_remarkEdit, "工作日送货");
        order.findViewById(R.id.jd2b_goodsMakeOrder_createOrder).performClick();
        // A successful submission finishes the order screen, so the test waits for that before
        // reading the toast and the pay intent.
        AppStart.waitFor(order::isFinishing);
        assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
        Intent pay = shadow.getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets the total without the currency sign.
        assertEquals("117.90", pay.getStringExtra("amount"));

        // the server's newest unpaid order is this one
        UserBiz.getOrderList(order, "0", "1", "10");
        JSONObject first = JSON.parseArray(heard.await("orders").getData()).getJSONObject(0);
        // The pay screen's order number must match the first order the server lists.
        assertEquals(pay.getStringExtra("orderNumber"), first.getString("orderNumber"));
        // Unregistering stops this Heard from collecting answers after the test.
        RxBus.getInstance().unRegister(heard);
    }

    @Test
    public void goodsStripOpensTheOrdersGoodsAndLeavingAsksFirst() throws Exception {
        Activity order = orderScreen("1003", "1", "1004", "2");
        // 1 + 2 pieces across two lines gives 共3件, while the goods list below shows two rows.
        assertEquals("共3件", text(order.findViewById(R.id.jd2b_goodsMakeOrder_goodCountTV)));
        order.findViewById(R.id.jd2b_goodsMakeOrder_goodsRL).performClick();
        Activity list = AppStart.next(order);
        assertEquals(GoodsListActivity.class, list.getClass());
        layout(list);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.goodList_RecyclerView)).getAdapter().getItemCount());

        // back asks first: "我再想想" keeps the order screen, "去意已决" leaves it
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Calls onKeyDown directly rather than dispatching the key through the window.
        order.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        View stay = ShadowDialog.getLatestDialog().findViewById(R.id.jd2b_dialog_left);
        assertEquals("我再想想", text(stay));
        // The left button only closes the dialog, and the right one finishes the order screen.
        stay.performClick();
        assertFalse(order.isFinishing());
        order.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        View leave = ShadowDialog.getLatestDialog().findViewById(R.id.jd2b_dialog_right);
        assertEquals("去意已决", text(leave));
        leave.performClick();
        assertTrue(order.isFinishing());
    }
}
