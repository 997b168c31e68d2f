/*
 * Checks the search screen opened from the seeded user's home search bar. A typed keyword or a
 * history tag starts the goods list with that keyword, and history is read straight from the
 * jd2b_searchData preference. Each test clears stored data first, so history starts empty.
 */
package com.ralrizo.jd2b.ui.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinero.lifelib.lib.flowlayout.TagFlowLayout;
import com.prinero.lifelib.lib.utils.PreferencesUtil;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.ui.fragment.JD2BGoodsListActivity;
import com.ralrizo.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: typed keywords and history tags open the goods list; history is kept and cleared. */
@RunWith(RobolectricTestRunner.class)
public class JD2BSearchActivityTest {

    private Activity main;

    /** Opens search from the home search bar. */
    private Activity openSearch() {
        main.findViewById(R.id.jd2b_goods_search_ll).performClick();
        return AppStart.next(main);
    }

    /**
     * Types a word and submits it. The search screen finishes, and the started list intent is
     * returned so its keyword can be checked.
     */
    private Intent search(String word) {
        Activity search = openSearch();
        ((EditText) search.findViewById(R.id.jd2b_search_et)).setText(word);
        search.findViewById(R.id.jd2b_search_tv).performClick();
        assertTrue(search.isFinishing());
        return shadowOf(search).getNextStartedActivity();
    }

    private String history() {
        return PreferencesUtil.getFieldStringValue(main, "jd2b_searchData");
    }

    @Test
    public void aTypedKeywordOpensTheListAndHistoryReopensIt() throws Exception {
        AppStart.clearData(); // no history yet
        main = AppStart.loginAsSeededUser();
        Intent list = search("签字笔");
        assertEquals(JD2BGoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("签字笔", list.getStringExtra("keyword"));

        Activity search = openSearch();
        TagFlowLayout tags = search.findViewById(R.id.goodsSearch_historyFlowlayout);
        assertEquals(View.VISIBLE, tags.getVisibility());
        // The first tag is the word just searched; clicking it starts the list with the same
        // keyword.
        View tag = tags.getChildAt(0);
        assertEquals("签字笔", ((TextView) tag.findViewById(R.id.item_hotTagTV)).getText().toString());
        tag.performClick();
        assertEquals("签字笔", shadowOf(search).getNextStartedActivity().getStringExtra("keyword"));
    }

    @Test
    public void historyKeepsSearchOrderWithoutRepeatsAndClears() throws Exception {
        AppStart.clearData(); // no history yet
        main = AppStart.loginAsSeededUser();
        // Three searches with one repeat leave two stored entries, kept as a JSON array string.
        search("鼠标");
        search("键盘");
        search("鼠标");
        assertEquals("[\"鼠标\",\"键盘\"]", history());
        // an empty keyword searches nothing
        Activity search = openSearch();
        // With nothing typed, submitting leaves the search screen open.
        search.findViewById(R.id.jd2b_search_tv).performClick();
        assertTrue(!search.isFinishing());

        // Clearing stores an empty array and hides the tags.
        search.findViewById(R.id.jd2b_clear_btn).performClick();
        assertEquals("[]", history());
        assertEquals(View.GONE, search.findViewById(R.id.goodsSearch_historyFlowlayout).getVisibility());
    }
}
