package com.ralrizo.jd2b.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.lifelib.lib.utils.PreferencesUtil;
import com.ralrizo.start.AppStart;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the user-area tests share: finding a row by its text, and calling the server as the app does. */
final class Screens {
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private Screens() {
    }

    /** As AppStart.next: the screen the given one started last, created and resumed; closed again by closeAll. */
    static Activity next(Activity from) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null) throw new AssertionError("nothing was started from " + from);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
        OPENED.add(c);
        AppStart.idle();
        return c.get();
    }

    /** Destroys the screens next opened, as Android does once they are left (they stop listening to the bus). */
    static void closeAll() {
        for (ActivityController<? extends Activity> c : OPENED) c.pause().stop().destroy();
        OPENED.clear();
        AppStart.idle();
    }

    /** The visible TextView under root whose text is exactly text, or null. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether a person sees nothing of view because cover, shown, lies over all of it. */
    static boolean covered(View view, View cover) {
        int[] v = new int[2], c = new int[2];
        view.getLocationOnScreen(v);
        cover.getLocationOnScreen(c);
        return cover.isShown() && v[0] >= c[0] && v[1] >= c[1] && v[0] + view.getWidth() <= c[0] + cover.getWidth()
                && v[1] + view.getHeight() <= c[1] + cover.getHeight();
    }

    /** The row of a list that shows the text (a row containing a TextView with it), scrolled to, or null. */
    static View row(RecyclerView list, String text) {
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int pos = -1; pos < count; pos++) {
            if (pos >= 0) {
                list.scrollToPosition(pos);
                AppStart.idle();
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), text) != null) return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until the list shows a row with the text and returns it. */
    static View waitRow(RecyclerView list, String text) throws InterruptedException {
        AppStart.waitFor(() -> row(list, text) != null);
        View row = row(list, text);
        if (row == null) throw new AssertionError("no row shows " + text);
        return row;
    }

    /** A shop call in the app's own envelope, with the logged-in user's token; returns the answer's data. */
    static Object shop(String path, JSONObject data) throws Exception {
        String token = PreferencesUtil.getFieldStringValue(RuntimeEnvironment.getApplication(), "token");
        JSONObject body = new JSONObject();
        body.put("accessToken", token);
        body.put("data", data);
        JSONObject answer = JSON.parseObject(get(path, "POST", body.toJSONString(), token));
        if (!"0".equals(answer.getString("code"))) throw new AssertionError(path + ": " + answer);
        return answer.get("data");
    }

    /** Moves the server clock. */
    static void advance(int seconds) throws Exception {
        get("/stub/advance?seconds=" + seconds, "GET", null, "");
    }

    /** Places and pays one order of the SKU at an address of the user, as the app does; returns its number. */
    static String paidOrder(String skuId, int count) throws Exception {
        String number = order(skuId, count);
        JSONObject pay = (JSONObject) shop("/api/cscmo/order/pay/payRequest", JSON.parseObject(
                "{\"orderNo\":\"" + number + "\",\"payChannel\":\"0\"}"));
        com.stub.server.TestPayments.pay(AppStart.server(), pay.getString("waOrderNo"));
        return number;
    }

    /** Places one unpaid order of the SKU at an address of the user; returns its number. */
    static String order(String skuId, int count) throws Exception {
        String addressId = null;
        for (Object a : (com.alibaba.fastjson.JSONArray) shop("/api/cscmu/user/delivery/buyerDeliveryList", new JSONObject())) {
            addressId = ((JSONObject) a).getString("id");
        }
        if (addressId == null) {
            shop("/api/cscmu/user/delivery/addBuyerDelivery", JSON.parseObject("{\"deliveryName\":\"下单人\","
                    + "\"deliveryPhone\":\"13900000001\",\"districtId\":\"110105001\",\"deliveryAddress\":\"1号\",\"isdefault\":false}"));
            return order(skuId, count);
        }
        JSONObject order = JSON.parseObject("{\"userAddressId\":\"" + addressId + "\",\"skus\":[{\"skuId\":\"" + skuId
                + "\",\"skuCount\":\"" + count + "\"}],\"invoice\":{\"invoiceType\":\"1\",\"header\":\"个人\"}}");
        return ((JSONObject) shop("/api/cscmo/order/orders/submitOrder", order)).getString("orderNumber");
    }

    /** A shop call with a multipart form (text fields and one "file" part), as the app's uploads send. */
    static void upload(String path, java.util.Map<String, String> fields, byte[] file) throws Exception {
        StringBuilder b = new StringBuilder();
        for (java.util.Map.Entry<String, String> f : fields.entrySet()) {
            b.append("--B\r\nContent-Disposition: form-data; name=\"").append(f.getKey()).append("\"\r\n\r\n")
                    .append(f.getValue()).append("\r\n");
        }
        b.append("--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"licence.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n");
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        body.write(b.toString().getBytes(StandardCharsets.UTF_8));
        body.write(file);
        body.write("\r\n--B--\r\n".getBytes(StandardCharsets.UTF_8));
        String token = PreferencesUtil.getFieldStringValue(RuntimeEnvironment.getApplication(), "token");
        JSONObject answer = JSON.parseObject(send(path, body.toByteArray(), "multipart/form-data; boundary=B", token));
        if (!"0".equals(answer.getString("code"))) throw new AssertionError(path + ": " + answer);
    }

    static String get(String path, String method, String body, String token) throws Exception {
        return send(path, body == null ? null : body.getBytes(StandardCharsets.UTF_8), "application/json", token);
    }

    private static String send(String path, byte[] body, String type, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppStart.server().baseUrl() + path).openConnection();
        c.setRequestMethod(body == null ? "GET" : "POST");
        c.setRequestProperty("token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
