/*
 * Opens goods detail screens for seeded goods as the seeded user. It checks stock for the chosen
 * delivery area, quantity limits, switching SKU by colour, adding to the cart, image browsing,
 * sharing and the seller entry. open clears stored data and logs in, then show starts the screen
 * and keeps it in detail, which the text helper reads. The After hook clears stored data again so
 * a chosen area does not carry into other tests.
 */
package com.ralrizo.jd2b.ui.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinero.lifelib.lib.autoScroll.RollPagerView;
import com.prinero.lifelib.lib.flowlayout.TagFlowLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.ui.activity.JD2bImageBrowseActivity;
import com.ralrizo.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail: stock for the address, quantity, SKU choice, cart, images, share, seller. */
@RunWith(RobolectricTestRunner.class)
public class JD2BGoodsDetailActivityTest {

    /**
     * show replaces this, so after one detail opens another it points at the newer screen.
     */
    private Activity detail;

    /** The chosen delivery area is stored on the device: leave none behind. */
    @org.junit.After
    public void forgetTheArea() {
        AppStart.clearData();
    }

    private void open(String skuId, String sellerId) throws Exception {
        AppStart.clearData(); // the district is the default one
        show(AppStart.loginAsSeededUser(), skuId, sellerId);
    }

    private void show(Activity from, String skuId, String sellerId) throws Exception {
        JD2BGoodsDetailActivity.startActivity(from, skuId, sellerId);
        detail = AppStart.next(from);
        // Name, stock and seller arrive separately, so the wait covers all three before any
        // assertion reads the screen.
        AppStart.waitFor(() -> text(R.id.jd2bgoodsDetail_goodName).length() > 0
                && text(R.id.jd2bgoodsDetail_StockNumTV).length() > 0 && text(R.id.jd2bgoodsDetail_sellerName).length() > 0);
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static View child(View root, int id) {
        return root.findViewById(id);
    }

    @Test
    public void quantityStopsAtTheStockAndGoesIntoTheCart() throws Exception {
        open("2002", "502");
        assertTrue(text(R.id.jd2bgoodsDetail_goodName).startsWith("14英寸轻薄笔记本电脑"));
        assertTrue(text(R.id.jd2bgoodsDetail_goodPrice).contains("4999.00"));
        assertTrue(text(R.id.jd2bgoodsDetail_StockNumTV).contains("3"));
        // Stock is 3, so the fourth add click leaves the count at 3. One subtract makes it 2, and
        // adding that to the cart raises the badge by 2.
        for (int i = 0; i < 4; i++) detail.findViewById(R.id.jd2bgoodsDetail_addBtn).performClick();
        assertEquals("3", text(R.id.jd2bgoodsDetail_numTV));
        detail.findViewById(R.id.jd2bgoodsDetail_subBtn).performClick();
        assertEquals("2", text(R.id.jd2bgoodsDetail_numTV));
        String before = text(R.id.jd2bgoodsDetail_cartNumTv);
        detail.findViewById(R.id.jd2bgoodsDetail_addToCartTv).performClick();
        // The badge changes when the cart answer arrives, so the wait is on that change.
        AppStart.waitFor(() -> !text(R.id.jd2bgoodsDetail_cartNumTv).equals(before));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.parseInt(before) + 2, Integer.parseInt(text(R.id.jd2bgoodsDetail_cartNumTv)));
    }

    @Test
    public void choosingAnotherColourSwitchesTheSku() throws Exception {
        open("1004", "501");
        assertEquals("黑色", text(R.id.jd2bgoodsDetail_attributeTv));
        detail.findViewById(R.id.jd2bgoodsDetail_attributeRL).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppStart.idle();
        RecyclerView attributes = dialog.findViewById(R.id.jd2bLayoutAttribute_recyclerView);
        TagFlowLayout colours = attributes.getChildAt(0).findViewById(R.id.jd2b_layoutAttribute_item_tagFlowLayout);
        // The first attribute row holds the colours. Child 1 is the second colour, and choosing it
        // loads the other SKU, whose name ends with that colour.
        colours.getChildAt(1).performClick();
        AppStart.waitFor(() -> text(R.id.jd2bgoodsDetail_goodName).endsWith("蓝色"));
        assertEquals("蓝色", text(R.id.jd2bgoodsDetail_attributeTv));
        assertTrue(text(R.id.jd2bgoodsDetail_goodName).endsWith("蓝色"));
    }

    private void pick(Dialog dialog, int recycler, String name) throws Exception {
        RecyclerView list = dialog.findViewById(recycler);
        // Each area list fills only after the level above it is chosen, so pick waits until the
        // name is present.
        AppStart.waitFor(() -> find(list, name) != null);
        find(list, name).performClick();
    }

    private static View find(ViewGroup group, String name) {
        // Searches depth first and returns a direct child of group: either the matching TextView
        // itself or the child that contains it. This means the list row is clicked rather than its
        // inner text.
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && name.equals(((TextView) v).getText().toString())) return v;
            if (v instanceof ViewGroup) {
                View found = find((ViewGroup) v, name);
                if (found != null) return v;
            }
        }
        return null;
    }

    @Test
    public void stockFollowsTheChosenDeliveryArea() throws Exception {
        // the keyboard is stocked only in Guangdong and Shanghai; the detail it is opened from stays below
        open("1003", "501");
        // The keyboard's detail is opened from the first detail, and detail now points at the
        // keyboard screen.
        show(detail, "2005", "502");
        assertFalse(detail.findViewById(R.id.jd2bgoodsDetail_addToCartTv).isEnabled());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.jd2bgoodsDetail_stockEmptyRL).getVisibility());

        detail.findViewById(R.id.jd2bgoodsDetail_addressRL).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppStart.idle();
        // The level lists are picked from top to bottom. The last pick reloads stock, which
        // enables the cart button.
        dialog.findViewById(R.id.jd2b_address_selectOtherLL).performClick();
        pick(dialog, R.id.itemAddress_provinceRecycler, "上海市");
        pick(dialog, R.id.itemAddress_cityRecycler, "上海");
        pick(dialog, R.id.itemAddress_areaRecycler, "浦东新区");
        pick(dialog, R.id.itemAddress_districtRecycler, "陆家嘴街道");
        AppStart.waitFor(() -> detail.findViewById(R.id.jd2bgoodsDetail_addToCartTv).isEnabled());
        assertTrue(text(R.id.jd2bgoodsDetail_StockNumTV).contains("40"));
        assertEquals(View.GONE, detail.findViewById(R.id.jd2bgoodsDetail_stockEmptyRL).getVisibility());
    }

    @Test
    public void imagesShareAndSellerEntry() throws Exception {
        open("1003", "501");
        RollPagerView images = detail.findViewById(R.id.jd2bgoodsDetail_imageViewPager);
        images.getViewPager().getChildAt(0).performClick();
        Intent browse = shadowOf(detail).getNextStartedActivity();
        assertEquals(JD2bImageBrowseActivity.class.getName(), browse.getComponent().getClassName());
        Activity browser = AppStart.next(detail);
        assertFalse(browser.isFinishing());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for an autoflushing UTF-8 stream so the line printed by the share
        // path can be read. The finally block restores it even when the wait fails.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            detail.findViewById(R.id.goods_rightRL).performClick();
            AppStart.waitFor(() -> printed.toString().contains("app分享小程序到微信"));
        } finally {
            System.setOut(out);
        }
        // no WeChat on this device: the SDK declines the request
        assertTrue(printed.toString().contains("app分享小程序到微信false"));

        assertEquals("文具办公旗舰店", text(R.id.jd2bgoodsDetail_sellerName));
        // Only the started intent is checked: it names the seller screen and carries the sellerId
        // the detail was opened with.
        detail.findViewById(R.id.jd2bgoodsDetail_enterLL).performClick();
        Intent seller = shadowOf(detail).getNextStartedActivity();
        assertEquals(JD2BSellerActivity.class.getName(), seller.getComponent().getClassName());
        assertEquals("501", seller.getStringExtra("sellerId"));
    }
}
