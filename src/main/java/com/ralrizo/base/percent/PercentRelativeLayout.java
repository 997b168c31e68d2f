/*
 * Lays children out as a RelativeLayout does, but first writes each child's percent size and
 * margins into its params as pixels of this layout's inner size. The relative rules then run on
 * those pixel values. Percent info comes from the XML attributes read in the nested LayoutParams.
 */
package com.ralrizo.base.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose children may give their size and margins as a percent of this layout's
 * size (see {@link PercentLayoutHelper}).
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so the rules below measure against pixel sizes; a child with widthPercent 0.5
        // in a 600 px wide layout with no padding gets width 300 before the base pass.
        PercentLayoutHelper.adjustChildren(this, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // A child given plain RelativeLayout.LayoutParams in code is skipped by adjustChildren and
        // keeps its own sizes.
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * RelativeLayout params with percent sizes and margins.
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutParams {

        private final PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            percentLayoutInfo = PercentLayoutHelper.getPercentLayoutInfo(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            // No percent is given, because all fractions stay at -1, so the width and height
            // passed here are kept.
            percentLayoutInfo = new PercentLayoutHelper.PercentLayoutInfo();
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return percentLayoutInfo;
        }
    }
}
