/*
 * Checks that PercentLinearLayout and PercentRelativeLayout size a child, and set its left margin,
 * as fractions of the parent's size. A child that has plain sizes and no percentages keeps those
 * sizes.
 */
package com.ralrizo.base.percent;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PercentLayoutTest {

    private static final int EXACTLY_400 = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
    private static final int EXACTLY_220 = View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY);

    /** Child of half the width (without padding), a quarter of the height and a 10% left margin. */
    private static void fill(PercentLayoutHelper.PercentLayoutInfo info) {
        info.widthPercent = 0.5f;
        info.heightPercent = 0.25f;
        info.leftMarginPercent = 0.1f;
    }

    @Test
    public void linearLayoutMeasuresChildrenByPercent() {
        PercentLinearLayout layout = new PercentLinearLayout(RuntimeEnvironment.getApplication(), null);
        layout.setPadding(10, 10, 10, 10);
        View child = new View(RuntimeEnvironment.getApplication());
        PercentLinearLayout.LayoutParams params = new PercentLinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fill(params.getPercentLayoutInfo());
        layout.addView(child, params);
        View plain = new View(RuntimeEnvironment.getApplication());
        // This child sets no percentages, so its 30 by 40 passes through unchanged.
        layout.addView(plain, new PercentLinearLayout.LayoutParams(30, 40));

        layout.measure(EXACTLY_220, EXACTLY_400);

        // The 220 by 400 parent has 10 pixels of padding on each side, leaving 200 by 380. Half of
        // 200 is 100, a quarter of 380 is 95, and 10% of 200 gives the left margin of 20.
        assertEquals(100, child.getMeasuredWidth());
        assertEquals(95, child.getMeasuredHeight());
        assertEquals(20, params.leftMargin);
        assertEquals(30, plain.getMeasuredWidth());
        assertEquals(40, plain.getMeasuredHeight());
    }

    @Test
    public void relativeLayoutMeasuresChildrenByPercent() {
        PercentRelativeLayout layout = new PercentRelativeLayout(RuntimeEnvironment.getApplication(), null);
        View child = new View(RuntimeEnvironment.getApplication());
        // The base sizes of 0 are replaced by the sizes computed from the percentages.
        PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(0, 0);
        fill(params.getPercentLayoutInfo());
        layout.addView(child, params);

        layout.measure(EXACTLY_220, EXACTLY_400);
        // Layout is needed for getLeft to reflect the margin. Here there is no padding, so half of
        // 220 is 110, a quarter of 400 is 100, and 10% of 220 is 22.
        layout.layout(0, 0, 220, 400);

        assertEquals(110, child.getMeasuredWidth());
        assertEquals(100, child.getMeasuredHeight());
        assertEquals(22, child.getLeft());
    }
}
