/*
 * Drives the purchase detail screen through Robolectric against the test server. Orders are
 * placed, paid, cancelled or confirmed through Screens' direct server calls and clock moves; the
 * screen is then opened, and its texts, buttons and started intents are checked. The detail helper
 * opens a screen by order number and waits for that number to load. The text helper reads a view
 * as the user sees it, so a hidden view compares as empty. Screens.next records each screen it
 * opens, and the @After hook destroys all of them so none carry into the next test.
 */
package com.ralrizo.jd2b.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.login.LoginActivity;
import com.ralrizo.jd2b.R;
import com.ralrizo.start.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The purchase detail (state, goods, buttons by state) and the order's tracking. */
@RunWith(RobolectricTestRunner.class)
public class JD2BPurchaseDetailActivityTest {

    /**
     * Runs after every test, whether it passes or fails, so screens opened through Screens.next
     * are paused, stopped and destroyed rather than left listening into the next test.
     */
    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Any visibility other than VISIBLE gives an empty string, which lets the button checks below
     * write a hidden button as nothing between two bars. The id must exist on the screen and name
     * a TextView, or this throws.
     */
    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    /** The detail of an order, started through its start method, once the server's answer is shown. */
    private static Activity detail(Activity main, String number) throws Exception {
        // substring(8) drops the first eight characters of the order number. The same shortened
        // form is what the tests send as orderId to the shop calls.
        JD2BPurchaseDetailActivity.startActivity(main, number.substring(8));
        Activity detail = Screens.next(main);
        // The screen fills its fields from the server after it opens, so this polls until the
        // shown number equals the full number passed in.
        AppStart.waitFor(() -> number.equals(text(detail, R.id.jd2b_orderdetail_no)));
        // Repeats the wait's condition as an assertion so that a mismatch fails with both the
        // expected and the shown number.
        assertEquals(number, text(detail, R.id.jd2b_orderdetail_no));
        return detail;
    }

    @Test
    public void shippedOrderDetailShowsItsTrackingAndIsConfirmed() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        // One order of three units of SKU 1003, placed and paid. The clock move on the next line
        // is what the later assertions rely on to see it as shipped.
        String number = Screens.paidOrder("1003", 3);
        Screens.advance(60);

        main.findViewById(R.id.jd2b_waitreceive).performClick();
        Activity purchases = Screens.next(main);
        // waitRow scrolls through the list, waiting while it loads, until a row shows the order
        // number; tapping that row starts the detail screen.
        Screens.waitRow(purchases.findViewById(R.id.jd2b_order_recyclerView), number).performClick();
        Activity detail = Screens.next(purchases);
        // The shipped tip only appears once the server's answer is shown, so the other fields are
        // checked after it.
        AppStart.waitFor(() -> text(detail, R.id.jd2b_orderdetail_tiptv).startsWith("商家已发货"));
        assertEquals("待收货", text(detail, R.id.jd2b_orderdetail_status));
        // The count text follows from the three units ordered above.
        assertEquals("共3件", text(detail, R.id.jd2b_orderdetail_numtiptv));
        assertEquals("确认收货", text(detail, R.id.jb2b_detail_leftbtn));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.jd2b_seller_info).getVisibility());

        // the seller's phone: the call permission asked on opening is granted, then the tap calls
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        // The detail screen asked for CALL_PHONE by itself while opening. The test grants it in
        // the shadow application and reports the grant with result 0, which is
        // PackageManager.PERMISSION_GRANTED, so the phone tap below can place the call.
        assertEquals(android.Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(detail.getApplication()).grantPermissions(asked.requestedPermissions);
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        detail.findViewById(R.id.jd2b_seller_phone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent's data is tel: followed by exactly the phone text shown on the screen.
        assertEquals("tel:" + ((TextView) detail.findViewById(R.id.jd2b_seller_phone)).getText(), call.getDataString());

        // Tapping the tip opens the tracking screen for this order.
        detail.findViewById(R.id.jd2b_orderdetail_tip).performClick();
        Activity track = Screens.next(detail);
        RecyclerView steps = track.findViewById(R.id.jd2b_tracking_rv);
        // Three steps are expected (submitted, paid and shipped), and they reach the list
        // asynchronously.
        AppStart.waitFor(() -> steps.getChildCount() == 3);
        // newest first: shipped, paid, submitted
        assertTrue(((TextView) steps.getChildAt(0).findViewById(R.id.jd2b_tv_context)).getText().toString().startsWith("商家已发货"));
        assertEquals("订单已提交，等待付款", ((TextView) steps.getChildAt(2).findViewById(R.id.jd2b_tv_context)).getText().toString());
        // The first row shows its first-step marker and the last row hides its down view.
        assertEquals(View.VISIBLE, steps.getChildAt(0).findViewById(R.id.jd2b_iv_first).getVisibility());
        assertEquals(View.GONE, steps.getChildAt(2).findViewById(R.id.jd2b_view_down).getVisibility());

        detail.findViewById(R.id.jb2b_detail_leftbtn).performClick();
        // Confirming receipt goes through a dialog whose right button confirms; the detail screen
        // then finishes and shows its toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.jd2b_dialog_right).performClick();
        AppStart.waitFor(detail::isFinishing);
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsFollowTheOrderState() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        String unpaid = Screens.order("1003", 1);
        String cancelled = Screens.order("1003", 1);
        // Cancelling through the shop call passes the number without its first eight characters as
        // orderId, the same form the detail's start method takes.
        Screens.shop("/api/cscmo/order/orders/cancelOrder", JSON.parseObject("{\"orderId\":\"" + cancelled.substring(8) + "\"}"));
        String done = Screens.paidOrder("1003", 1);
        Screens.advance(60);
        // Paid, given sixty seconds on the server clock, then confirmed as received, this order
        // ends in the completed state.
        Screens.shop("/api/cscmo/order/orders/confirmReceived", JSON.parseObject("{\"orderId\":\"" + done.substring(8) + "\"}"));
        // Paid only after the clock move, so it is still waiting to be shipped when its detail
        // opens.
        String waiting = Screens.paidOrder("1003", 1);

        // unpaid: cancel or pay again
        Activity d = detail(main, unpaid);
        // Status and both buttons are joined with bars so one assertion shows all three. A hidden
        // button adds nothing, as the later checks rely on.
        assertEquals("待付款|取消订单|去支付", text(d, R.id.jd2b_orderdetail_status) + "|" + text(d, R.id.jb2b_detail_leftbtn)
                + "|" + text(d, R.id.jb2b_detail_rightbtn));
        d.findViewById(R.id.jb2b_detail_rightbtn).performClick();
        // The pay button starts the payment screen with the full order number as its orderNumber
        // extra.
        assertEquals(unpaid, shadowOf(d).getNextStartedActivity().getStringExtra("orderNumber"));
        d.findViewById(R.id.jb2b_detail_leftbtn).performClick();
        // The cancel reasons live in the dialog's decor view, which is searched for both the
        // reason rows and the confirm row.
        View reasons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        reasons.findViewById(R.id.jd2b_cancel_pll).performClick(); // no reason picked yet
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        // Picking a reason and confirming again cancels the order, finishes the screen and shows
        // the cancelled toast.
        reasons.findViewById(R.id.jd2b_cancel_pll2).performClick();
        reasons.findViewById(R.id.jd2b_cancel_pll).performClick();
        AppStart.waitFor(d::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());

        // paid, not shipped: may still be cancelled
        d = detail(main, waiting);
        // The right button is hidden here, so the joined text ends in a bare bar.
        assertEquals("待发货|取消订单|", text(d, R.id.jd2b_orderdetail_status) + "|" + text(d, R.id.jb2b_detail_leftbtn)
                + "|" + text(d, R.id.jb2b_detail_rightbtn));

        // cancelled: buy again
        d = detail(main, cancelled);
        assertEquals("已取消|再次购买|", text(d, R.id.jd2b_orderdetail_status) + "|" + text(d, R.id.jb2b_detail_leftbtn)
                + "|" + text(d, R.id.jb2b_detail_rightbtn));

        // done: apply for after-sale, or buy again into the cart
        d = detail(main, done);
        assertEquals("已完成|申请售后|再次购买", text(d, R.id.jd2b_orderdetail_status) + "|" + text(d, R.id.jb2b_detail_leftbtn)
                + "|" + text(d, R.id.jb2b_detail_rightbtn));
        d.findViewById(R.id.jb2b_detail_leftbtn).performClick();
        // Applying for after-sale starts the after-sale screen, identified by the class name of
        // the started intent.
        assertEquals("com.ralrizo.jd2b.ui.user.after.AfterSaleActivity",
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        d.findViewById(R.id.jb2b_detail_rightbtn).performClick();
        // Buying again puts the goods in the cart and finishes the detail screen.
        AppStart.waitFor(d::isFinishing);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
    }

    /** What the step view draws: its texts in order, then its icons. */
    private static String drawn(Activity detail) {
        View steps = detail.findViewById(R.id.stepView);
        // Measures and lays out the step view at an exact 600 by 200 so it has a size to draw
        // with, whatever the screen's own layout pass did.
        steps.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        steps.layout(0, 0, 600, 200);
        // Draws into a bitmap-backed canvas whose Robolectric shadow records each drawn text plus
        // a description of the drawing; the tests search that description for icon resource names.
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888));
        steps.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        StringBuilder texts = new StringBuilder();
        // Each drawn text is followed by a bar, so texts A, B and C give A|B|C| before the
        // description is appended.
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) texts.append(drawn.getDrawnTextEvent(i).text).append('|');
        return texts + drawn.getDescription();
    }

    /** A new account, registered and logged in through the login screen, then approved as an enterprise. */
    private static Activity enterpriseUser() throws Exception {
        // The phone is 137 followed by the first eight digits of System.nanoTime, giving eleven
        // characters that differ from run to run. For example, a nanoTime of 123456789012 gives
        // 13712345678.
        String phone = "137" + String.valueOf(System.nanoTime()).substring(0, 8);
        // The captcha request answers with an id in resultValue, and the test server hands back
        // the code it sent to that phone, so registration needs neither a real message nor a
        // device.
        String captchaId = JSON.parseObject(Screens.get("/API/AppUser/SendCaptchaSMS?phoneNum=" + phone, "GET", null, ""))
                .getString("resultValue");
        String code = AppStart.server().lastSmsCode(phone);
        Screens.get("/API/AppUser/MemberUserRegister?userName=" + phone + "&password=abc12345&captchaId=" + captchaId
                + "&captcha=" + code, "GET", null, "");
        // Logs in through the login screen itself with the registered phone and password. The wait
        // below ends once that screen has started its next one.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(com.ralrizo.login.R.id.login_accountEdit)).setText(phone);
        ((TextView) login.findViewById(com.ralrizo.login.R.id.login_psdEdit)).setText("abc12345");
        login.findViewById(com.ralrizo.login.R.id.login_loginBtn).performClick();
        AppStart.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity main = Screens.next(login);
        Screens.shop("/api/cscmu/user/member/personalRegistration", new JSONObject());
        // A LinkedHashMap keeps the fields in insertion order in the multipart body that upload
        // builds.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("enterpriseName", "测试企业" + phone);
        // The taxpayer number is a fixed prefix plus the first eight characters of the phone, so
        // it also differs between runs.
        form.put("taxpayerIdentificationNumber", "91110000" + phone.substring(0, 8));
        form.put("applyName", "王经理");
        form.put("applyPhone", phone);
        Screens.upload("/api/cscmu/user/buyerorganizationaudit/enterpriseRegister", form, new byte[]{1, 2, 3});
        Screens.advance(60); // approved
        return main;
    }

    @Test
    public void stepViewFollowsThePublicTransferVerification() throws Exception {
        Activity main = enterpriseUser();
        // One unpaid order, followed by a public transfer of 1.00 reported for it, which puts the
        // order under verification.
        String number = Screens.order("1003", 1);
        Screens.shop("/api/cscmo/order/pay/public2publicTransfers", JSON.parseObject("{\"orderNumber\":\"" + number
                + "\",\"companyName\":\"测试企业\",\"payAccount\":\"6222000011112222\",\"money\":\"1.00\",\"payTime\":\"2026-01-05\"}"));

        Activity d = detail(main, number);
        assertEquals(View.VISIBLE, d.findViewById(R.id.lin_public_to_public).getVisibility());
        assertEquals("核销中", text(d, R.id.tv_check_state));
        assertEquals("联系客服", text(d, R.id.jb2b_detail_leftbtn)); // instead of cancel while it is checked
        // The drawn texts must list the three verification steps, and the description must name
        // the current-step icon.
        String steps = drawn(d);
        assertTrue(steps, steps.startsWith("待核销|") && steps.contains("|核销中|") && steps.contains("|核销完成||"));
        assertTrue(steps, steps.contains("mipmap/check_state_img")); // the middle step is the current one

        Screens.advance(60); // 1.00 does not cover the order: rejected
        d = detail(main, number);
        assertEquals("核销不通过", text(d, R.id.tv_check_state));
        // After the rejection, the right button asks for more payment details and opens the public
        // transfer screen.
        assertEquals("补充付款信息", text(d, R.id.jb2b_detail_rightbtn));
        steps = drawn(d);
        assertTrue(steps, steps.contains("|核销不通过|") && !steps.contains("核销完成") && steps.contains("mipmap/check_state_un"));
        d.findViewById(R.id.jb2b_detail_rightbtn).performClick();
        assertEquals("com.ralrizo.jd2b.ui.goods.Public2PublicActivity",
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }
}
