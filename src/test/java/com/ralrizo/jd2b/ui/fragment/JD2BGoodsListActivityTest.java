/*
 * Opens the goods-list screen from a logged-in main activity by keyword, by category, or with
 * neither. Each test then checks the rows that appear: results for a search word, the add-to-cart
 * message, in-stock filtering, price and sales sorting, and paging. open starts a fresh list
 * screen on each call, but it logs in only once per test instance, because JUnit builds a new
 * instance for every test method. The row helpers read child views by index, so they only see rows
 * that are laid out.
 */
package com.ralrizo.jd2b.ui.fragment;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Goods lists by keyword and category: sorting, paging, adding to the cart. */
@RunWith(RobolectricTestRunner.class)
public class JD2BGoodsListActivityTest {

    private Activity main;
    private Activity list;
    private RecyclerView rows;

    private void open(String category, String keyword) throws Exception {
        // The first open in a test logs in, and a later open in the same test reuses that main
        // screen.
        if (main == null) {
            AppStart.clearData(); // the district is the default one
            main = AppStart.loginAsSeededUser();
        }
        JD2BGoodsListActivity.startActivity(main, category, keyword);
        list = AppStart.next(main);
        rows = list.findViewById(R.id.jd2b_list_recycler);
        // The rows load asynchronously, and the counts below need the first answer to have
        // arrived.
        AppStart.waitFor(() -> rows.getAdapter().getItemCount() > 0);
    }

    private String title(int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.item_goodsFilter_goodTitle)).getText().toString();
    }

    private String price(int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.item_goodsFilter_goodPrice)).getText().toString();
    }

    private void clickAndWait(int id, String firstTitle) throws Exception {
        list.findViewById(id).performClick();
        // A sort click reloads the list asynchronously. The code waits until a row exists, so
        // getChildAt(0) is not null, and until that row's title shows the expected leading goods.
        AppStart.waitFor(() -> rows.getChildCount() > 0 && title(0).startsWith(firstTitle));
    }

    @Test
    public void keywordAndCategoryListsAndAddToCart() throws Exception {
        open("", "签字笔");
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("签字笔", ((TextView) list.findViewById(R.id.jd2b_goods_searchEdit)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.item_goodsFilter_addToCart).performClick();
        AppStart.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

        // of the two mice only one is in stock in the district (in-stock only is on by default)
        open("20201", "");
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(true, title(0).startsWith("无线静音鼠标"));
    }

    @Test
    public void sortsByPriceBothWaysAndBySales() throws Exception {
        open("", "");
        // The first price tap puts the cheapest goods first (9.90), and the second reverses the
        // order so the 4999 laptop leads.
        clickAndWait(R.id.jd2b_goods_priceRL, "B5软面笔记本");
        assertEquals(true, price(0).contains("9.90"));
        clickAndWait(R.id.jd2b_goods_priceRL, "14英寸轻薄笔记本电脑");
        assertEquals(true, price(0).contains("4999"));
        clickAndWait(R.id.jd2b_goods_salesRL, "原木抽纸");
    }

    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
        open("", "");
        // The first page holds ten goods. Scrolling to index 9, the last of them, lets the drag
        // below count as a pull-up.
        assertEquals(10, rows.getAdapter().getItemCount());
        rows.scrollToPosition(9);
        AppStart.idle();
        View refresh = list.findViewById(R.id.jd2b_list_refresh);
        long t = SystemClock.uptimeMillis();
        // The same gesture as on the home tab: from y=400 up 35 px per move for ten moves,
        // releasing at y=50.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        for (int i = 1; i <= 10; i++)
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, 400 - i * 35, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 50, 0));
        // page 2 holds the rest of the goods in stock in the district
        AppStart.waitFor(() -> rows.getAdapter().getItemCount() > 10);
        // The second page adds two goods, for 10 + 2 = 12.
        assertEquals(12, rows.getAdapter().getItemCount());
    }
}
