/*
 * Checks how a tag flow layout places its tags and how it handles a click when only one tag may be
 * selected. Both tests build the layout from the same adapter helper, which gives every tag a 40
 * by 10 view. The first test measures and lays out three tags in a row 100 pixels wide and checks
 * where each one lands. The second sets a preselection and a limit of one, clicks another tag, and
 * checks the selection and the listener.
 */
package com.prinero.lifelib.lib.flowlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every tag, whatever its string, becomes a plain view of 40 by 10 with zero margins. The
     * placement numbers in the layout test therefore depend only on these two sizes.
     */
    private TagAdapter<String> adapter(List<String> tags) {
        return new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = new View(context);
                view.setLayoutParams(new ViewGroup.MarginLayoutParams(40, 10));
                return view;
            }
        };
    }

    @Test
    public void aTagThatDoesNotFitStartsANewRow() {
        TagFlowLayout layout = new TagFlowLayout(context);
        layout.setAdapter(adapter(Arrays.asList("a", "b", "c")));

        // The width is exactly 100 and the height is unspecified, so the measured height is the
        // sum of the rows. Tag "a" sits at 0 and "b" at 40, ending at 80. Tag "c" would end at
        // 120, which is past 100, so it starts a second row at top 10. Two rows of 10 give a
        // height of 20.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());

        assertEquals(20, layout.getMeasuredHeight());
        assertEquals(40, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(1).getTop());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(10, layout.getChildAt(2).getTop());
    }

    @Test
    public void withMaxOneAClickMovesThePreselectionAndReportsThePosition() {
        TagFlowLayout layout = new TagFlowLayout(context);
        layout.setAdapter(adapter(Arrays.asList("a", "b", "c")));
        // The preselection goes on the adapter after setAdapter. The assertion below shows that
        // the layout still applies it to child 1.
        layout.getAdapter().setSelectedList(1);
        layout.setMaxSelectCount(1);
        final List<Integer> clicked = new ArrayList<>();
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                clicked.add(position);
                return true;
            }
        });
        assertTrue(layout.getChildAt(1).isSelected());

        // With a limit of one, clicking tag 0 moves the selection from tag 1 to tag 0. The
        // listener receives position 0 exactly once.
        layout.getChildAt(0).performClick();

        assertTrue(layout.getChildAt(0).isSelected());
        assertFalse(layout.getChildAt(1).isSelected());
        assertEquals(Arrays.asList(0), clicked);
    }
}
