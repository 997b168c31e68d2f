/*
 * Sets up data for the after-sale tests through the server's HTTP API, and adds a few helpers that
 * reach into the Robolectric UI. Every request goes through send, which opens a connection to
 * BaseURLConfig.BASE_URL plus a path, adds the logged-in token read from preferences, and parses
 * the reply as JSON. call wraps a payload in the app's envelope and asserts that the reply code is
 * "0". completedOrders combines call, TestPayments and advance to produce received orders, which
 * returnApply and records then work on. The token is read on every request, so a user must be
 * logged in before any of these run.
 */
package com.ralrizo.jd2b.ui.user.after;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.request.config.BaseURLConfig;
import com.prinero.lifelib.lib.utils.PreferencesUtil;
import com.ralrizo.jd2b.R;
import com.ralrizo.start.AppStart;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * What the after-sale tests need around the screens: orders placed, paid and received on the
 * replacement server as the app calls it (JD2B JSON envelope with the logged-in token), the server
 * clock, and a pull on a list.
 */
final class Shop {
    /**
     * Path prefixes joined to endpoint names: AS for after-sale endpoints and ORD for order
     * endpoints; send puts the base URL in front.
     */
    static final String AS = "/api/cscmo/order/afterSale/", ORD = "/api/cscmo/order/orders/";

    private Shop() {
    }

    /**
     * Builds an ordered JSONObject (the true flag keeps insertion order) from alternating key and
     * value arguments, e.g. o("page", 1, "pageSize", 100) gives {"page":1,"pageSize":100}. Keys
     * must be Strings, an odd argument count throws ArrayIndexOutOfBoundsException at the last
     * key, and a repeated key keeps the later value.
     */
    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    /**
     * Read again on every request, so it reflects whichever user the app last logged in.
     */
    private static String token() {
        return PreferencesUtil.getFieldStringValue(RuntimeEnvironment.getApplication(), "token");
    }

    /**
     * A null body makes a GET with no content type; otherwise the method becomes POST and the
     * bytes are written before the reply is read. getInputStream throws IOException on an HTTP
     * error status, so such a reply fails the test instead of being parsed. The reply is decoded
     * as UTF-8 and must be a JSON object.
     */
    private static JSONObject send(String path, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BaseURLConfig.BASE_URL + path).openConnection();
        c.setRequestProperty("token", token());
        c.setRequestProperty("os", "android");
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return JSON.parseObject(b.toString("UTF-8"));
        }
    }

    /** Data of a JD2B call that must succeed. */
    static Object call(String path, Object data) throws Exception {
        // The envelope copies the app's request shape: only accessToken and data carry values, and
        // the other fields are empty or fixed.
        JSONObject env = o("accessToken", token(), "appId", "", "appPrivateKey", "", "data", data, "device", "",
                "os", "Android", "refreshToken", "", "uid", "", "version", "1.0");
        JSONObject r = send(path, "application/json; charset=utf-8", env.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The whole reply is the failure message, so a non-zero code shows the server's full
        // answer; data is returned only after this check passes.
        assertEquals(r.toJSONString(), "0", r.getString("code"));
        return r.get("data");
    }

    static void advance(int seconds) throws Exception {
        // A GET with no body whose reply is ignored; the server moves its clock by the given
        // number of seconds.
        send("/stub/advance?seconds=" + seconds, null, null);
    }

    /** A new delivery address in 望京街道 (Beijing); its id. */
    static String address() throws Exception {
        // The add call's data is not used; the id is taken from the list that is read back next.
        call("/api/cscmu/user/delivery/addBuyerDelivery", o("mdmUserId", "", "deliveryAddress", "北京北京朝阳区望京街道1号楼101",
                "deliveryName", "张三", "deliveryPhone", "13900000000", "deliveryPost", "", "districtId", "110105002", "isdefault", false));
        JSONArray all = (JSONArray) call("/api/cscmu/user/delivery/buyerDeliveryList", o("mdmUserId", ""));
        // Takes the last entry as the one just added, so this depends on the list coming back in
        // insertion order.
        return all.getJSONObject(all.size() - 1).getString("id");
    }

    /** count orders of qty x sku, each paid (TestPayments), shipped (the clock) and received; their ids, oldest first. */
    static List<String> completedOrders(String addressId, String sku, int qty, int count) throws Exception {
        // Order numbers kept in submission order; they are later mapped to order ids, which the
        // receive and detail calls need.
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each order has a single line of qty units of sku, built as JSON text.
            String number = ((JSONObject) call(ORD + "submitOrder", o("mdmUserId", "", "userAddressId", addressId, "payChannel", "0",
                    "sourceType", "0", "invoice", o(), "skus", JSONArray.parseArray("[{\"skuId\":\"" + sku + "\",\"skuCount\":\"" + qty + "\"}]"))))
                    .getString("orderNumber");
            // The payment request returns a waOrderNo, which TestPayments.pay settles on the
            // server object directly, not over HTTP.
            String wa = ((JSONObject) call("/api/cscmo/order/pay/payRequest", o("orderNo", number, "payChannel", 0, "subAppId", "", "appId", "")))
                    .getString("waOrderNo");
            com.stub.server.TestPayments.pay(AppStart.server(), wa);
            numbers.add(number);
        }
        // A single 60-second jump after all orders are paid, so every order moves on together
        // rather than one jump per order.
        advance(60);
        List<String> ids = new ArrayList<>();
        // Reads one page of up to 100 orders in fetchState 3. The outer loop walks the numbers in
        // submission order, so the ids come out oldest first whatever order the list has.
        JSONArray orders = (JSONArray) call(ORD + "getOrderList", o("fetchState", "3", "page", "1", "pageSize", "100"));
        for (String number : numbers) {
            for (Object x : orders) {
                if (((JSONObject) x).getString("orderNumber").equals(number)) ids.add(((JSONObject) x).getString("orderId"));
            }
        }
        // Receipt is confirmed only after every id has been collected, so no order leaves
        // fetchState 3 before the lookup is done.
        for (String id : ids) call(ORD + "confirmReceived", o("orderId", id));
        return ids;
    }

    static JSONObject order(String orderId) throws Exception {
        return (JSONObject) call(ORD + "getOrderDetail", o("orderId", orderId));
    }

    /** A return of n units of the order's first line with one picture, sent as the app's multipart upload. */
    static void returnApply(String orderId, int n) throws Exception {
        // Only the first order line is used, which matches the single-line orders made by
        // completedOrders.
        String item = order(orderId).getJSONArray("orderItem").getJSONObject(0).getString("orderItemId");
        // The boundary is made unique per call from the nanosecond clock, which keeps it unlikely
        // to appear in a field value or in the image bytes.
        String b = "----aftersale" + System.nanoTime();
        StringBuilder body = new StringBuilder();
        String[] kv = {"orderId", orderId, "orderItemId", item, "skuNum", String.valueOf(n), "returnType", "2",
                "questionDesc", "坏了", "customerContactName", "张三", "customerTel", "13900000000"};
        // Each text field becomes one part: a delimiter line, a Content-Disposition header with
        // the field name, a blank line, the value, then CRLF.
        for (int i = 0; i < kv.length; i += 2) {
            body.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(kv[i])
                    .append("\"\r\n\r\n").append(kv[i + 1]).append("\r\n");
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(body.toString().getBytes(StandardCharsets.UTF_8));
        all.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        // A 4x4 all-black RGB image is encoded as PNG straight into the body, so no file is
        // needed.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", all);
        // The leading CRLF ends the image part, and the trailing two dashes close the whole body.
        all.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        // Sent through send rather than call, because a multipart body has no JSON envelope; the
        // success check is the same.
        JSONObject r = send(AS + "createReturnApply", "multipart/form-data; boundary=" + b, all.toByteArray());
        assertEquals(r.toJSONString(), "0", r.getString("code"));
    }

    /** The user's after-sale records, newest first (fetchState 1 all, 3 in progress, 4 finished). */
    static JSONArray records(int fetchState) throws Exception {
        // Asks for a single page of 100, so records beyond that are not returned.
        return (JSONArray) call(AS + "getServiceListPage", o("page", 1, "pageSize", 100, "mdmId", "", "fetchState", fetchState));
    }

    /**
     * Returns the first attached fragment of the given class. The activity must be a
     * FragmentActivity, and if no such fragment exists the test fails with the class's simple
     * name.
     */
    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView list(Fragment f) {
        // Looks the list up on the fragment's view, so the fragment must already have created that
        // view.
        return (RecyclerView) f.getView().findViewById(R.id.jd2b_rv_RecyclerView);
    }

    /** The text of view id in the list's first row. */
    static String firstRow(RecyclerView list, int id) {
        // findViewByPosition returns null when row 0 is not laid out, e.g. on an empty list or
        // after scrolling away; that null is passed back instead of failing.
        View row = list.getLayoutManager().findViewByPosition(0);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its end and pulls it up, as a finger would, to load the next page. */
    static void loadMore(Fragment f) {
        RecyclerView list = list(f);
        // Moves to the last item so that the pull happens at the bottom of the list; idle then
        // lets the scroll settle before the gesture.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppStart.idle();
        // The gesture goes to the refresh layout around the list, not to the list itself.
        View layout = f.getView().findViewById(R.id.jd2b_rl_refresh);
        long t = SystemClock.uptimeMillis();
        // All events share the down time t; the finger starts at y 400.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, each 35 px higher: y goes 365, 330 and so on down to 50, a
            // 350 px upward drag.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 400 - i * 35, 0));
        }
        // Lifts at y 50, 200 ms after the down and at the last move's position, so no extra
        // distance is added.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 50, 0));
    }
}
