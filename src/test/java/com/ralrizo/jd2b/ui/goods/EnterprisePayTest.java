/*
 * Drives the enterprise member's checkout end to end under Robolectric against the server reached
 * through AppStart.server(): login, cart, order screen, then credit pay, public transfer or a
 * requisition (EAS) order. The helpers build on each other: loginAsEnterprise feeds orderScreen,
 * which feeds payScreen, and each test clicks through the screens that AppStart.next hands back.
 * Results are checked twice, once on screen and once in the server's order list fetched by listed.
 * The server's clock moves only when step is called, so the result of a transfer check appears
 * only after that call.
 */
package com.ralrizo.jd2b.ui.goods;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.biz.CarBiz;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.fragment.CartFragmentTest;
import com.ralrizo.jd2b.ui.user.JD2BMyPurchaseActivity;
import com.ralrizo.jd2b.ui.user.enterprise.JD2BEnterpriseInfoActivity;
import com.ralrizo.login.LoginActivity;
import com.ralrizo.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.ralrizo.jd2b.ui.fragment.CartFragmentTest.layout;
import static com.ralrizo.jd2b.ui.fragment.CartFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Credit pay, public transfer, the success screens and EAS orders of the seeded enterprise member. */
@RunWith(RobolectricTestRunner.class)
public class EnterprisePayTest {

    /** The seed's enterprise member: approved, with a credit line of 50000.00 and two open requisitions. */
    private static final String PHONE = "13800000001", PASSWORD = "abc12345";

    /** Types the enterprise member into the login screen and returns the main screen it opens. */
    private static Activity loginAsEnterprise() throws Exception {
        // Touches the test server before the login screen is built; step later reads the base URL
        // from the same call.
        AppStart.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(com.ralrizo.login.R.id.login_accountEdit)).setText(PHONE);
        ((TextView) login.findViewById(com.ralrizo.login.R.id.login_psdEdit)).setText(PASSWORD);
        login.findViewById(com.ralrizo.login.R.id.login_loginBtn).performClick();
        // Login answers asynchronously, so the test waits for the login screen to queue a started
        // activity before taking it. It returns only once CoreModel reports state "3", which means
        // callers such as orderScreen can already read getMdmUserId.
        AppStart.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity main = AppStart.next(login);
        AppStart.waitFor(() -> "3".equals(CoreModel.getInstance().getState()));
        return main;
    }

    /** The order screen for one cart line of the enterprise member, with a delivery address chosen. */
    private static Activity orderScreen(String sku, String num) throws Exception {
        Activity main = loginAsEnterprise();
        // Added counts cart-added broadcasts on the RxBus. Waiting for exactly one means this
        // addCart call has answered before the cart opens, and unregistering keeps later
        // broadcasts from reaching it.
        CartFragmentTest.Added added = new CartFragmentTest.Added();
        RxBus.getInstance().register(added);
        CarBiz.addCart(main, 0, CoreModel.getInstance().getMdmUserId(), sku, num);
        AppStart.waitFor(() -> added.count == 1);
        RxBus.getInstance().unRegister(added);
        CartFragmentTest.openCart(main);
        // Clicks the cart line's check box so the line is bought. The loop below drains every
        // intent queued so far, so AppStart.next(main) picks up the order screen that the buy
        // button starts.
        main.findViewById(R.id.jd2b_iv_check).performClick();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.jd2b_btn_buy).performClick();
        Activity order = AppStart.next(main);
        // Text in jd2b_tv_cover is the sign used here that the order screen's data has arrived.
        AppStart.waitFor(() -> text(order.findViewById(R.id.jd2b_tv_cover)).length() > 0);
        // Heard is registered before the address row is clicked so address(order, heard) can use
        // what arrives. The picker's result is fed back by hand through receiveResult with the
        // very intent the screen started, since no picker screen runs.
        CreateOrderActivityTest.Heard heard = CreateOrderActivityTest.Heard.on();
        order.findViewById(R.id.jd2b_goodsMakeOrder_addressRL).performClick();
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("address", CreateOrderActivityTest.address(order, heard)));
        RxBus.getInstance().unRegister(heard);
        return order;
    }

    /** Submits the order and returns the pay screen with the server's pay ways shown. */
    private static Activity payScreen(String sku, String num) throws Exception {
        Activity order = orderScreen(sku, num);
        order.findViewById(R.id.jd2b_goodsMakeOrder_createOrder).performClick();
        // Creating the order finishes the order screen, and only then is the pay screen taken.
        // Intents that the pay screen starts at once are drained so the next click's screen is the
        // one AppStart.next returns.
        AppStart.waitFor(order::isFinishing);
        Activity pay = AppStart.next(order);
        while (shadowOf(pay).getNextStartedActivity() != null) ;
        RecyclerView rv = (RecyclerView) pay.findViewById(R.id.jd2b_rv_pay);
        // payBy reads rows by child index, so the adapter must have items and layout must have run
        // before any row exists.
        AppStart.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        layout(pay);
        return pay;
    }

    /** The pay way in row i: 3 credit, 4 public transfer (the server's order). */
    private static void payBy(Activity pay, int i) {
        ((RecyclerView) pay.findViewById(R.id.jd2b_rv_pay)).getChildAt(i).findViewById(R.id.jd2b_item_pay).performClick();
    }

    /** The user's order with this number as the server lists it on the tab (fetchState), or null. */
    private static JSONObject listed(Activity a, String fetchState, String number) throws Exception {
        // The listener must be registered before getOrderList so the answer published as "orders"
        // is caught by heard.await. Only that one answer is searched, so an order outside it reads
        // as null.
        CreateOrderActivityTest.Heard heard = CreateOrderActivityTest.Heard.on();
        UserBiz.getOrderList(a, fetchState, "1", "10");
        JSONArray all = JSON.parseArray(heard.await("orders").getData());
        RxBus.getInstance().unRegister(heard);
        for (Object o : all) if (number.equals(((JSONObject) o).getString("orderNumber"))) return (JSONObject) o;
        return null;
    }

    /** Moves the server clock one step: the server checks transfers and requisitions then. */
    private static void step() throws Exception {
        // Reading the whole body waits for the server's reply, so the clock has moved before the
        // next listed call. Try-with-resources closes the stream even if reading throws.
        try (InputStream in = new URL(AppStart.server().baseUrl() + "/stub/advance?seconds=60").openStream()) {
            in.readAllBytes();
        }
    }

    /** The enterprise info screen once its answer has arrived. */
    private static Activity enterpriseInfo() throws Exception {
        // A bare Activity is built only to start the info screen from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JD2BEnterpriseInfoActivity.startActivity(from);
        Activity info = AppStart.next(from);
        shadowOf(from).getNextStartedActivity(); // taken: the next screen started is the pay flow's
        AppStart.waitFor(() -> text(info.findViewById(R.id.jd2b_companyName)).length() > 0);
        return info;
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Fills the transfer form: payer, account, amount and today's date from the date picker. */
    private static void fillTransfer(Activity p2p, String money) {
        type(p2p, R.id.pub2pub_transferInfo_companyEdit, "示例科技有限公司");
        type(p2p, R.id.pub2pub_transferInfo_bankAccountEdit, "6222000011112222");
        type(p2p, R.id.pub2pub_transferInfo_moneyEdit, money);
        pickToday(p2p);
    }

    private static void pickToday(Activity p2p) {
        // The pay-time row opens a date picker as a PopupWindow whose first child holds its
        // buttons. The one labelled as the confirm button is clicked, which writes today's date
        // into the form, as the public-transfer test checks.
        p2p.findViewById(R.id.pub2pub_transferInfo_payTimeRL).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) picker.getContentView()).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            if (b instanceof Button && "确定".equals(((Button) b).getText().toString())) b.performClick();
        }
    }

    /** Submits the transfer form and returns the success screen it opens. */
    private static Activity submitTransfer(Activity p2p) throws Exception {
        p2p.findViewById(R.id.pub2pub_sureTv).performClick();
        // On success the form finishes itself and shows a toast; the next screen is taken only
        // after it has finished.
        AppStart.waitFor(p2p::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Activity done = AppStart.next(p2p);
        assertEquals(JD2BPaySuccessActivity.class, done.getClass());
        return done;
    }

    @Test
    public void creditPayPaysAtOnceAndShowsTheSuccessScreen() throws Exception {
        Activity pay = payScreen("3003", "1");
        // The order number is read now because listed finds the order by it later.
        String number = text(pay.findViewById(R.id.paytype_order_number));
        // the back office's monthly purchase quota, as the enterprise info shows it
        Activity before = enterpriseInfo();
        assertEquals(View.VISIBLE, before.findViewById(R.id.rl_purchaseState_2).getVisibility());
        assertEquals(View.GONE, before.findViewById(R.id.rl_purchaseState_1).getVisibility());
        assertEquals("可用额度（元/每月)", text(before.findViewById(R.id.jd2b_availableQuota_title)));
        assertEquals("100000.00", text(before.findViewById(R.id.jd2b_totalQuota)));
        BigDecimal used = new BigDecimal(text(before.findViewById(R.id.jd2b_alreadyUsed)));
        // Row 3 opens EnterprisePayActivity, which is taken once the pay screen has queued it.
        payBy(pay, 3);
        AppStart.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Activity credit = AppStart.next(pay);
        assertEquals(EnterprisePayActivity.class, credit.getClass());
        // 24.00 + delivery 6.00, against the untouched credit line
        assertEquals("¥30.00", text(credit.findViewById(R.id.jd2b_userQuota)));
        assertEquals("50000.00", text(credit.findViewById(R.id.jd2b_totalQuota)));
        assertEquals("50000.00", text(credit.findViewById(R.id.jd2b_availableQuota)));

        // Sending pays at once: the credit screen finishes and the success screen follows with no
        // clock step, unlike a transfer.
        credit.findViewById(R.id.jd2b_btn_send).performClick();
        AppStart.waitFor(credit::isFinishing);
        Activity done = AppStart.next(credit);
        assertEquals(JD2BPaySuccessActivity.class, done.getClass());
        assertEquals("支付结果", text(done.findViewById(R.id.txt_title_center)));
        done.findViewById(R.id.paysuccess_gotoMyOrderTV1).performClick();
        assertEquals(JD2BMyPurchaseActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // paid by credit: waiting for shipment
        JSONObject order = listed(done, "1", number);
        assertEquals("2", order.getString("orderState"));
        assertEquals("6", order.getString("payType"));
        // the 30.00 paid now count against this month's quota
        Activity after = enterpriseInfo();
        // Example: if used reads 1200.00, the expected used text is 1230.00 and the available text
        // is 100000.00 − 1200.00 − 30.00 = 98770.00. BigDecimal add and subtract keep two decimals
        // here, which the string comparison needs.
        assertEquals(used.add(new BigDecimal("30.00")).toPlainString(), text(after.findViewById(R.id.jd2b_alreadyUsed)));
        assertEquals(new BigDecimal("100000.00").subtract(used).subtract(new BigDecimal("30.00")).toPlainString(),
                text(after.findViewById(R.id.jd2b_availableQuota)));
    }


    @Test
    public void creditMustCoverTheAmount() throws Exception {
        // 12 × 4299.00, no delivery fee: more than the 50000.00 line
        Activity pay = payScreen("2001", "12");
        assertEquals("¥51588.00", text(pay.findViewById(R.id.paytype_amount)));
        payBy(pay, 3);
        // The toast arrives asynchronously, hence the wait. No started activity afterwards shows
        // the credit screen was never opened.
        AppStart.waitFor(() -> "可用额度不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("可用额度不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).peekNextStartedActivity());
    }

    @Test
    public void publicTransferIsRecordedAndCheckedOneStepLater() throws Exception {
        Activity pay = payScreen("1003", "2");
        String number = text(pay.findViewById(R.id.paytype_order_number));
        // Row 4 finishes the pay screen with no wait and starts the transfer form, which then
        // loads the receiving account, so the receipt fields are waited on.
        payBy(pay, 4);
        assertTrue(pay.isFinishing());
        Activity p2p = AppStart.next(pay);
        AppStart.waitFor(() -> text(p2p.findViewById(R.id.pub2pub_receiptInfo_companyTv)).length() > 0);
        assertEquals("示例商城平台有限公司", text(p2p.findViewById(R.id.pub2pub_receiptInfo_companyTv)));
        assertEquals("6222020000000000001", text(p2p.findViewById(R.id.pub2pub_receiptInfo_bankAccountTv)));
        assertEquals("示例银行北京朝阳支行", text(p2p.findViewById(R.id.pub2pub_receiptInfo_bankAddressTv)));
        // 2 × 9.90 + delivery 8.00
        assertEquals("27.80", text(p2p.findViewById(R.id.pub2pub_transferInfo_moneyEdit)));

        // the form's own checks, in order
        p2p.findViewById(R.id.pub2pub_sureTv).performClick();
        assertEquals("请填写付款单位", ShadowToast.getTextOfLatestToast());
        type(p2p, R.id.pub2pub_transferInfo_companyEdit, "示例科技有限公司");
        p2p.findViewById(R.id.pub2pub_sureTv).performClick();
        assertEquals("请填写付款账号", ShadowToast.getTextOfLatestToast());
        type(p2p, R.id.pub2pub_transferInfo_bankAccountEdit, "6222000011112222");
        // The amount is cleared because the form prefills it with the order total, which would let
        // the amount check pass.
        type(p2p, R.id.pub2pub_transferInfo_moneyEdit, "");
        p2p.findViewById(R.id.pub2pub_sureTv).performClick();
        assertEquals("请填写转账金额", ShadowToast.getTextOfLatestToast());
        type(p2p, R.id.pub2pub_transferInfo_moneyEdit, "27.80");
        p2p.findViewById(R.id.pub2pub_sureTv).performClick();
        assertEquals("请选择付款时间", ShadowToast.getTextOfLatestToast());
        pickToday(p2p);
        // The expected date is built with SimpleDateFormat's default time zone, the same day the
        // picker confirmed.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(p2p.findViewById(R.id.pub2pub_transferInfo_payTimeTV)));
        Activity done = submitTransfer(p2p);

        // verifying now, paid one clock step later
        assertEquals("0", listed(done, "0", number).getString("verificationState"));
        // Before the step the order is on tab "0" with verificationState "0". After one step it is
        // on tab "1" with orderState "2" and payType "5", where credit pay gave payType "6".
        step();
        JSONObject paid = listed(done, "1", number);
        assertEquals("2", paid.getString("orderState"));
        assertEquals("5", paid.getString("payType"));
    }

    @Test
    public void shortTransferIsRejectedAndToppedUpFromThePurchaseList() throws Exception {
        // Item 3003 × 1 comes to 30.00 (24.00 plus 6.00 delivery, as in the credit test). A 10.00
        // transfer is short, and the later 20.00 makes 10.00 + 20.00 = 30.00.
        Activity pay = payScreen("3003", "1");
        String number = text(pay.findViewById(R.id.paytype_order_number));
        payBy(pay, 4);
        Activity p2p = AppStart.next(pay);
        fillTransfer(p2p, "10.00");
        Activity done = submitTransfer(p2p);
        // One step lets the server check the 10.00 transfer before the purchase list is opened.
        step();
        // rejected: the list's pay button leads to the transfer form again, which recalls the earlier transfer
        done.findViewById(R.id.paysuccess_gotoMyOrderTV2).performClick();
        Activity purchases = AppStart.next(done);
        RecyclerView list = (RecyclerView) purchases.findViewById(R.id.jd2b_order_recyclerView);
        // Layout runs inside the wait so rows exist; the first row must be this order before its
        // info button is clicked.
        AppStart.waitFor(() -> {
            layout(purchases);
            return list.getChildCount() > 0 && number.equals(text(list.getChildAt(0).findViewById(R.id.jd2b_order1_no)));
        });
        list.getChildAt(0).findViewById(R.id.jd2b_order1_info).performClick();
        Activity again = AppStart.next(purchases);
        assertEquals(Public2PublicActivity.class, again.getClass());
        // The reopened form shows a dialog recalling the earlier transfer. Clicking its right
        // button leaves the form open, listing that one transfer.
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("转账金额：10.00", text(dialog.findViewById(R.id.jd2b_dialog_total)));
        dialog.findViewById(R.id.jd2b_dialog_right).performClick();
        assertTrue(!again.isFinishing());
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.pub2pub_transferInfoRecyclerView)).getAdapter().getItemCount());

        fillTransfer(again, "20.00");
        submitTransfer(again);
        // A second step checks the top-up, after which the order is on tab "1" with orderState
        // "2".
        step();
        assertEquals("2", listed(purchases, "1", number).getString("orderState"));
    }

    @Test
    public void requisitionOrderIsChosenFromTheEasListAndOpensEasSuccess() throws Exception {
        Activity order = orderScreen("1004", "1");
        View easRow = order.findViewById(R.id.jd2b_goodsMakeOrder_easRL);
        // The requisition row becomes visible only after its data arrives, so the test waits
        // before clicking it.
        AppStart.waitFor(() -> easRow.getVisibility() == View.VISIBLE);
        easRow.performClick();
        Activity eas = AppStart.next(order);
        assertEquals(EASListActivity.class, eas.getClass());
        // Layout gives the list its children. The first requisition's number and amount are
        // checked only by prefix and suffix, since only their shape is fixed.
        layout(eas);
        RecyclerView rv = (RecyclerView) eas.findViewById(R.id.jd2b_rv_recycler);
        View first = rv.getChildAt(0);
        String applicationNumber = text(first.findViewById(R.id.jd2b_tv_number));
        assertTrue(applicationNumber.startsWith("EAS"));
        assertTrue(text(first.findViewById(R.id.jd2b_tv_money)).endsWith("元"));
        // Choosing a row finishes the list at once and copies its number into the order screen.
        first.findViewById(R.id.jd2b_ll_item).performClick();
        assertTrue(eas.isFinishing());
        assertEquals(applicationNumber, text(order.findViewById(R.id.jd2b_goodsMakeOrder_easTV)));

        // With a requisition chosen, creating the order goes straight to EASSuccessActivity rather
        // than the pay screen that payScreen uses.
        order.findViewById(R.id.jd2b_goodsMakeOrder_createOrder).performClick();
        AppStart.waitFor(order::isFinishing);
        Activity done = AppStart.next(order);
        assertEquals(EASSuccessActivity.class, done.getClass());
        done.findViewById(R.id.paysuccess_gotoMyOrderTV1).performClick();
        Activity purchases = AppStart.next(done);
        // the unpaid requisition order's pay button opens the EAS success screen again
        RecyclerView list = (RecyclerView) purchases.findViewById(R.id.jd2b_order_recyclerView);
        AppStart.waitFor(() -> {
            layout(purchases);
            return list.getChildCount() > 0;
        });
        // Only the started intent is checked here; the EAS success screen itself is not built.
        list.getChildAt(0).findViewById(R.id.jd2b_order1_info).performClick();
        assertEquals(EASSuccessActivity.class.getName(), shadowOf(purchases).getNextStartedActivity().getComponent().getClassName());
    }
}
