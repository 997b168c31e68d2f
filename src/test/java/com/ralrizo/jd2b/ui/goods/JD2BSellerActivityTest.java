/*
 * Robolectric tests drive the seller shop screen and the seller info screen as the user logged in
 * by AppStart, reading views by id and waiting on a condition before each assertion. The shop test
 * is one long sequence over the shared fields shop and rows: it loads the shop, flips the price
 * sort, drags for a next page, searches, rejects a bad price range, then follows the seller and
 * sees the fan count rise. The failure test expects the empty view for a seller whose page does
 * not load. The info test opens the info screen once from a link intent and once through its start
 * method.
 */
package com.ralrizo.jd2b.ui.goods;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.ui.view.JD2BLoadFrameLayout;
import com.ralrizo.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The seller's shop (goods, price sort, search, paging, follow) and the seller info page. */
@RunWith(RobolectricTestRunner.class)
public class JD2BSellerActivityTest {

    /**
     * Set inside the shop test and read by title, so title works only after rows holds the shop's
     * goods list.
     */
    private Activity shop;
    private RecyclerView rows;

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes the i-th attached child of the list, counted among the rows laid out on screen rather
     * than by adapter position.
     */
    private String title(int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.item_goodsFilter_goodTitle)).getText().toString();
    }

    @Test
    public void shopListsSortsSearchesAndPagesTheSellersGoods() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        JD2BSellerActivity.startActivity(main, "501");
        shop = AppStart.next(main);
        rows = shop.findViewById(R.id.jd2b_seller_goodsRecyclerView);
        // The list and the shop name are both waited on, because either may still be empty when
        // the screen first appears.
        AppStart.waitFor(() -> rows.getChildCount() > 0 && text(shop, R.id.jd2b_seller_nameTV).length() > 0);
        assertEquals("文具办公旗舰店", text(shop, R.id.jd2b_seller_nameTV));
        // Six goods make up the first page, and that page also sets the baseline the later drag
        // compares against.
        assertEquals(6, rows.getAdapter().getItemCount());
        // price ascending first, a tap turns it round
        assertTrue(title(0).startsWith("B5软面笔记本"));
        // Tapping the price header reverses the order, so the top title moves from the B5 notebook
        // to the A4 paper.
        shop.findViewById(R.id.jd2b_seller_priceRL).performClick();
        AppStart.waitFor(() -> title(0).startsWith("A4复印纸"));
        assertEquals("A4复印纸 500张/包 5包/箱 80g", title(0));

        // the next page is empty: the rows stay as they are
        rows.scrollToPosition(5);
        AppStart.idle();
        View refresh = shop.findViewById(R.id.jd2b_seller_refresh);
        long t = SystemClock.uptimeMillis();
        // The drag starts at y 400, moves up ten times by 35 pixels 10 ms apart to y 50, and lifts
        // at t + 200, pulling the refresh layout past the end of the list to ask for another page.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        for (int i = 1; i <= 10; i++)
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, 400 - i * 35, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 50, 0));
        AppStart.waitFor(() -> false == rows.getAdapter().getItemCount() > 6);
        // The count stays at the six of the first page, so an empty next page adds no rows.
        assertEquals(6, rows.getAdapter().getItemCount());

        ((EditText) shop.findViewById(R.id.jd2b_seller_searchEdit)).setText("签字笔");
        // The search button runs the keyword typed in the edit box and narrows the six goods to
        // three.
        shop.findViewById(R.id.jd2b_seller_searchTV).performClick();
        AppStart.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(3, rows.getAdapter().getItemCount());
        // a lone decimal point is no price
        ((EditText) shop.findViewById(R.id.jd2b_seller_minPriceEdit)).setText(".");
        ((EditText) shop.findViewById(R.id.jd2b_seller_maxPriceEdit)).setText("10");
        // A lone "." in the minimum field is not taken as a price, so confirming the filter ends
        // with the price-range toast.
        shop.findViewById(R.id.jd2b_seller_filter_define).performClick();
        assertEquals("请输入正确的价格区间", ShadowToast.getTextOfLatestToast());

        // The fan count is read before following, so the wait below can tell when the shown number
        // changes; the text must parse as an int.
        int fans = Integer.parseInt(text(shop, R.id.jd2b_seller_fansNumTV));
        shop.findViewById(R.id.jd2b_seller_collectLL).performClick();
        AppStart.waitFor(() -> !text(shop, R.id.jd2b_seller_fansNumTV).equals(String.valueOf(fans)));
        assertEquals(String.valueOf(fans + 1), text(shop, R.id.jd2b_seller_fansNumTV));
    }

    @Test
    public void aShopThatFailsToLoadShowsTheEmptyViewInsteadOfTheLoader() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        JD2BSellerActivity.startActivity(main, "599");
        // The new screen is taken from main's next started activity, and only its load frame is
        // examined.
        JD2BLoadFrameLayout frame = AppStart.next(main).findViewById(R.id.jd2b_seller_loadFrameLayout);
        AppStart.waitFor(() -> frame.getEmptyNr().isShown());
        assertTrue(frame.getEmptyNr().isShown());
    }

    @Test
    public void sellerInfoOpensFromItsLinkAndFollows() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        // a prinero: link as the web page's bridge sends it
        Activity info = AppStart.open(main,
                new Intent(Intent.ACTION_VIEW, Uri.parse("prinero://sellerinfo?sellerId=502")));
        // The link alone selects the info screen, and its sellerId value decides which seller's
        // name, description and address are shown.
        assertTrue(info instanceof JD2BSellerInfoActivity);
        AppStart.waitFor(() -> text(info, R.id.sellerInfo_nameTV).length() > 0);
        assertEquals("数码优选专营店", text(info, R.id.sellerInfo_nameTV));
        assertEquals("电脑与外设", text(info, R.id.sellerInfo_descriptionTV));
        assertEquals("上海市浦东新区陆家嘴街道2号", text(info, R.id.sellerInfo_addressTV));
        String fans = text(info, R.id.sellerInfo_fansNumTV);
        // Following from the info page raises its own fan count by one, as the shop page does.
        info.findViewById(R.id.sellerInfo_collectLL).performClick();
        AppStart.waitFor(() -> !text(info, R.id.sellerInfo_fansNumTV).equals(fans));
        assertEquals(String.valueOf(Integer.parseInt(fans) + 1), text(info, R.id.sellerInfo_fansNumTV));

        // Starting the info screen by method with a different id shows a different seller, so the
        // id passed in decides what loads.
        JD2BSellerInfoActivity.startActivity(main, "503");
        Activity started = AppStart.next(main);
        AppStart.waitFor(() -> text(started, R.id.sellerInfo_nameTV).length() > 0);
        assertEquals("生活日用自营店", text(started, R.id.sellerInfo_nameTV));
    }
}
