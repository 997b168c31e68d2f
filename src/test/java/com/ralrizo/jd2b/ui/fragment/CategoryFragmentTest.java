/*
 * Runs the category tab of a logged-in main screen under Robolectric. It waits for the left list
 * to load level one, then taps a level-one entry so the right list refills with level-two groups.
 * Each of those groups holds its own nested level-three list, and tapping a leaf there starts the
 * goods-list screen with that leaf's category code. Rows are read by child index, so only laid-out
 * rows can be checked.
 */
package com.ralrizo.jd2b.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.ui.JD2BMainActivity;
import com.ralrizo.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The category tab: level one on the left, levels two and three on the right. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    /**
     * i is a child-view index, not an adapter position, so it matches the data only while the list
     * is unscrolled and row i is laid out.
     */
    private static String title(RecyclerView rv, int i) {
        return ((TextView) rv.getChildAt(i).findViewById(R.id.jd2b_item_category_title)).getText().toString();
    }

    @Test
    public void levelsOneToThreeAndALeafOpensItsGoodsList() throws Exception {
        JD2BMainActivity main = (JD2BMainActivity) AppStart.loginAsSeededUser();
        main.findViewById(R.id.rl_category).performClick();
        View page = main.findFragment(CategoryFragment.class).getView();
        RecyclerView left = page.findViewById(R.id.jd2b_category_left_rv);
        RecyclerView right = page.findViewById(R.id.jd2b_category_right_rv);
        // The categories arrive asynchronously, so the counts and titles below are only read once
        // the left adapter holds something.
        AppStart.waitFor(() -> left.getAdapter().getItemCount() > 0);
        // One leading entry (the 推荐分类 row checked at index 0) plus three level-one categories.
        assertEquals(1 + 3, left.getAdapter().getItemCount());
        assertEquals("推荐分类", title(left, 0));
        assertEquals("热门分类", title(right, 0));

        // idle lets the click's follow-up work run, so the right list holds the chosen category's
        // two level-two groups before it is read.
        left.getChildAt(1).findViewById(R.id.jd2b_item_category).performClick();
        AppStart.idle();
        assertEquals("办公用品", title(left, 1));
        assertEquals(2, right.getAdapter().getItemCount());
        assertEquals("纸张本册", title(right, 0));
        RecyclerView level3 = right.getChildAt(0).findViewById(R.id.jd2b_item_category_rv);
        assertEquals("笔记本", title(level3, 1));

        level3.getChildAt(1).findViewById(R.id.jd2b_item_category_3).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(JD2BGoodsListActivity.class.getName(), list.getComponent().getClassName());
        // The leaf's category code travels as the categorySort extra.
        assertEquals("10102", list.getStringExtra("categorySort"));
    }
}
