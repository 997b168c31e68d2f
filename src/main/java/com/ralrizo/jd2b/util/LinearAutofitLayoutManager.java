/*
 * A LinearLayoutManager whose onMeasure sizes the RecyclerView from its items. Each adapter
 * position is bound to a scrap view, measured with margins through measureScrapChild and recycled
 * again, and the results are summed along the orientation. The parent's width spec is kept, while
 * the height follows the items unless the parent fixes it exactly. Layout itself is left to
 * LinearLayoutManager.
 */
package com.ralrizo.jd2b.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class LinearAutofitLayoutManager extends LinearLayoutManager {
    private final int[] childDimensions = new int[2];

    private static final int DEFAULT_CHILD_SIZE = 100;
    private static final int CHILD_WIDTH = 0;
    private static final int CHILD_HEIGHT = 1;

    private int childSize = DEFAULT_CHILD_SIZE;
    private boolean hasChildSize = false;

    /**
     * Scratch array reused by every measurement: index 0 holds the width and index 1 the height,
     * each including margins.
     */
    private int[] mMeasuredDimension = new int[2];

    public LinearAutofitLayoutManager(Context context) {
        super(context);
    }

    public LinearAutofitLayoutManager(Context context, int orientation,
                                    boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        // With no items it returns before any measuring and before setMeasuredDimension.
        if (getItemCount() == 0)
            return;

        int width = 0;
        int height = 0;


        for (int i = 0; i < getItemCount(); i++) {
            try {
            // Every adapter position is bound and measured on each measure pass, so the cost grows
            // with the item count, not with what fits on screen.
            measureScrapChild(recycler, i, widthSpec,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    mMeasuredDimension);
            } catch (IndexOutOfBoundsException e) {
                // If a position cannot be fetched, the exception is printed and the array keeps
                // the previous item's size, which is then added again.
                e.printStackTrace();
            }
            if (getOrientation() == HORIZONTAL) {
                width = width + mMeasuredDimension[CHILD_WIDTH];
                if (i == 0) {
                    height = mMeasuredDimension[CHILD_HEIGHT];
                }
            } else {
                // Vertical example: item heights of 50, 60 and 70 including margins give a height
                // of 180, used when the height mode is not EXACTLY. In horizontal mode the height
                // is the first item's alone.
                height = height + mMeasuredDimension[CHILD_HEIGHT];
                if (i == 0) {
                    width = mMeasuredDimension[CHILD_WIDTH];
                }
            }
        }

        // 宽度沿用父布局给定的规格，高度在非精确模式下取子项测量结果
        setMeasuredDimension(widthSpec, heightMode ==  View.MeasureSpec.EXACTLY ? heightSize : height);
    }

    /**
     * Measure a child view and leave the result in the dimensions array.
     *
     * @param recycler A recycler to hold the view for measurement.
     * @param childIndex The index at which to add the child
     * @param widthSpec widthSpec used for measuring
     * @param heightSpec heightSpec used for measuring
     * @param dimensions An output array where the width and height of the child are written
     */
    private void measureScrapChild(RecyclerView.Recycler recycler, int childIndex, int widthSpec,
                                   int heightSpec, int[] dimensions) {
        // getViewForPosition returns a view bound to that position's adapter data, so the measured
        // size reflects real content.
        View view = recycler.getViewForPosition(childIndex);
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The child height spec subtracts the vertical padding and follows the child's layout
            // height, such as MATCH_PARENT or WRAP_CONTENT.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(widthSpec, childHeightSpec);

            dimensions[CHILD_WIDTH] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            dimensions[CHILD_HEIGHT] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            // Recycling returns the view to the pool so the real layout pass can reuse it.
            recycler.recycleView(view);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
