package com.ralrizo.jd2b.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.order.SKUParam;
import com.ralrizo.jd2b.biz.CarBiz;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.goods.CreateOrderActivity;
import com.ralrizo.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab of the main screen against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    /** Hears the app's add-to-cart answers. */
    public static class Added {
        public int count;
        @Subscriber(mode = ThreadMode.MAIN, tag = "CarTagsAddIntoShoppingCart")
        public Action1 added = new Action1<Jd2bResponseObject>() {
            @Override
            public void call(Jd2bResponseObject r) {
                count++;
            }
        };
    }

    /** Logs in, empties the cart through its own screen, adds the goods as the app does and shows the cart tab. */
    public static Activity cartWith(String... skuAndNum) throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        openCart(main);
        if (rows(main, R.id.jd2b_tv_seller).size() > 0) {
            main.findViewById(R.id.jd2b_iv_check).performClick();
            main.findViewById(R.id.jd2b_iv_delete).performClick();
            confirm();
            AppStart.waitFor(() -> rows(main, R.id.jd2b_tv_seller).isEmpty());
        }
        Added added = new Added();
        RxBus.getInstance().register(added);
        for (int i = 0; i < skuAndNum.length; i += 2) {
            CarBiz.addCart(main, 0, CoreModel.getInstance().getMdmUserId(), skuAndNum[i], skuAndNum[i + 1]);
            final int n = i / 2 + 1;
            AppStart.waitFor(() -> added.count == n);
        }
        RxBus.getInstance().unRegister(added);
        openCart(main);
        return main;
    }

    public static void openCart(Activity main) throws Exception {
        main.findViewById(R.id.rl_cart).performClick();
        AppStart.waitFor(() -> {
            layout(main);
            return main.findViewById(R.id.jd2b_rl_count).getVisibility() == View.VISIBLE
                    && !rows(main, R.id.jd2b_tv_seller).isEmpty()
                    || main.findViewById(R.id.jd2b_rv).getVisibility() == View.GONE;
        });
        layout(main);
    }

    /** Lays the screen out as a phone would, so the lists bind their rows. */
    public static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The views with this id inside the cart list, in screen order. */
    public static List<View> rows(Activity a, int id) {
        List<View> found = new ArrayList<>();
        collect(a.findViewById(R.id.jd2b_rv), id, found);
        return found;
    }

    private static void collect(View v, int id, List<View> found) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Taps the right-hand (confirm) button of the dialog on screen. */
    public static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.jd2b_dialog_right).performClick();
        AppStart.idle();
    }

    private static String total(Activity main) {
        return text(main.findViewById(R.id.jd2b_tv_count));
    }

    @Test
    public void cartListsBySellerSelectsChangesQuantityDeletesAndChecksOut() throws Exception {
        Activity main = cartWith("1003", "3", "3001", "1");
        // newest first: the tissue seller, then the stationery seller
        List<View> sellers = rows(main, R.id.jd2b_tv_seller);
        assertEquals("生活日用自营店", text(sellers.get(0)));
        assertEquals("文具办公旗舰店", text(sellers.get(1)));
        assertEquals("¥0.00", total(main));

        // one item: 3 × 9.90; the seller's free-delivery gap 99.00 - 29.70
        rows(main, R.id.jd2b_iv_check).get(1).performClick();
        layout(main);
        assertEquals("¥29.70", total(main));
        assertTrue(text(rows(main, R.id.jd2b_tv_tip).get(1)).contains("还差69.30元免运费"));
        // a whole seller: + 12.90
        rows(main, R.id.jd2b_iv_check_seller).get(0).performClick();
        layout(main);
        assertEquals("¥42.60", total(main));

        // the chooser's plus sends the new quantity; the reload keeps the checks
        rows(main, com.prinero.lifelib.lib.R.id.view_add).get(1).performClick();
        AppStart.waitFor(() -> { layout(main); return "¥52.50".equals(total(main)); });
        assertEquals("4", text(rows(main, com.prinero.lifelib.lib.R.id.view_edit).get(1)));
        // the reload recomputes the seller's free-delivery gap: 99.00 - 39.60
        assertTrue(text(rows(main, R.id.jd2b_tv_tip).get(1)).contains("还差59.40元免运费"));

        // check out: both checked lines go to the order screen
        main.findViewById(R.id.jd2b_btn_buy).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), next.getComponent().getClassName());
        List<SKUParam> lines = (List<SKUParam>) next.getSerializableExtra("orders");
        assertEquals(2, lines.size());
        assertEquals("4", lines.get(1).getSkuCount());

        // delete the checked lines; the cart is then empty
        rows(main, R.id.jd2b_rl_delete).get(0).performClick();
        confirm();
        AppStart.waitFor(() -> main.findViewById(R.id.jd2b_rv).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.jd2b_rl_count).getVisibility());
    }

    @Test
    public void chooserStopsAtOneAndBuyNeedsAChoice() throws Exception {
        Activity main = cartWith("1004", "1", "1006", "60");
        // minus at the lower bound 1 sends nothing and shows 1
        rows(main, com.prinero.lifelib.lib.R.id.view_sub).get(1).performClick();
        AppStart.idle();
        assertEquals("1", text(rows(main, com.prinero.lifelib.lib.R.id.view_edit).get(1)));
        // nothing checked: no order screen, the screen's own message
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.jd2b_btn_buy).performClick();
        assertEquals(main.getString(R.string.jd2b_text_create_fail3), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // plus past the stock (60): the server refuses and the screen shows its message
        rows(main, com.prinero.lifelib.lib.R.id.view_add).get(0).performClick();
        AppStart.waitFor(() -> "库存不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // then the cart reloads: the loader goes and the chooser shows the server's 60 again
        AppStart.waitFor(() -> { layout(main); return "60".equals(text(rows(main, com.prinero.lifelib.lib.R.id.view_edit).get(0))); });
        assertEquals("60", text(rows(main, com.prinero.lifelib.lib.R.id.view_edit).get(0)));
        ViewGroup frame = main.findViewById(R.id.jd2b_loadFrameLayout);
        assertEquals(View.GONE, frame.getChildAt(frame.getChildCount() - 1).getVisibility());
        // everything checked: the seller's goods pass its free-delivery threshold and its tip goes
        assertTrue(text(rows(main, R.id.jd2b_tv_tip).get(0)).contains("还差99.00元免运费"));
        main.findViewById(R.id.jd2b_iv_check).performClick();
        layout(main);
        assertTrue(rows(main, R.id.jd2b_tv_tip).isEmpty());
    }
}
