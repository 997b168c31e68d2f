/*
 * Draws divider lines around grid items and reserves room for them. getItemOffsets gives every
 * item the same inset on all four sides. onDrawOver then runs after the items are drawn and, for
 * each visible child, paints a horizontal line below it and a vertical line to its right. Both
 * lines are pushed out from the child by its margins plus the inset, so they fall in the reserved
 * gap.
 */
package com.ralrizo.jd2b.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrizo.jd2b.R;

public class JD2BDividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    /**
     * Pixel size of the line_space dimension. It serves both as the item offset and as the
     * distance from each item to its lines.
     */
    private int mInsets;

    public JD2BDividerGridItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.jd2b_line_shape);
        mInsets = context.getResources().getDimensionPixelSize(R.dimen.line_space);
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Because this is onDrawOver, the lines paint on top of item content where they overlap.
        drawVertical(c,parent);
        drawHorizontal(c,parent);
    }


    // 垂直方向绘制 RecycleView Item 分割线。
    public void drawVertical(Canvas c,RecyclerView parent){

        if (parent.getChildCount() == 0) {
            return;
        }
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // For example, with an inset of 2 and zero margins, a child spanning y 0 to 100 gets a
            // line from y 102 down by the drawable's intrinsic height, reaching 2 past each side.
            final int left = child.getLeft() - params.leftMargin -mInsets;
            final int right = child.getRight() + params.rightMargin + mInsets;
            final int top = child.getBottom() + params.bottomMargin + mInsets;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);

            mDivider.draw(c);
        }

    }

    // 水平方向绘制 RecycleView Item 分割线。
    public void drawHorizontal(Canvas c,RecyclerView parent){

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The vertical line starts just right of the child, past its right margin and the
            // inset, and is as wide as the drawable's intrinsic width.
            final int left = child.getRight() + params.rightMargin +
                    mInsets;
            final int right = left + mDivider.getIntrinsicWidth();
            final int top = child.getTop() - params.topMargin -mInsets;
            // The line runs down to the bottom of the RecyclerView, not just to the child's
            // bottom.
            final int bottom = parent.getHeight();
            mDivider.setBounds(left, top, right, bottom);

            mDivider.draw(c);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Equal insets on all sides mean two neighbouring items are separated by twice the inset.
        outRect.set(mInsets, mInsets, mInsets,mInsets);
    }
}
