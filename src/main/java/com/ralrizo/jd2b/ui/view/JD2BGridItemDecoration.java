/*
 * Spaces the items of a GridLayoutManager so that gaps across a row come out nearly equal,
 * including the outer edges. The cross-axis padding is split by span index, while the main axis
 * gets a fixed 25 px after each item and before the first line only.
 */
package com.ralrizo.jd2b.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class JD2BGridItemDecoration extends RecyclerView.ItemDecoration {
    // 每个Item的空间
    private static final int top = 25;
    // 每个Item的空间
    private static final int right = 25;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The casts mean this decoration only works with a GridLayoutManager and its layout
        // params.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();


        int position = parent.getChildAdapterPosition(view);// item position
        int spanCount = layoutManager.getSpanCount();

        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {// 竖向
            // Only items in the first row get top spacing. Every item gets a bottom of 25, so rows
            // end up 25 apart.
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {
                outRect.top = top;
            }
            outRect.bottom = right;

            // 设置左右为平分
            if (params.getSpanSize() == spanCount) { // 独占一行时左右间距相同
                // An item that fills the whole row gets 25 on both sides.
                outRect.left = top;
                outRect.right = top;
            } else {
                // For spanCount 3, index 0 gets left 25 and right (int)(33.3 - 25) = 8; index 1
                // gets 16 and 17; index 2 gets 8 and 25. The edges are 25 and the inner gaps are
                // 24 and 25.
                outRect.left = (int) ((float) (spanCount - params.getSpanIndex()) / spanCount * top);
                outRect.right = (int) ((spanCount + 1) * (float) top / spanCount - outRect.left);
            }
        } else { // 横向
            // Horizontal grids mirror the vertical case: a fixed right gap, with top and bottom
            // split by span index.
            outRect.right = right;
            if (params.getSpanSize() == spanCount) { // 独占一列时上下间距相同
                outRect.top = top;
                outRect.bottom = top;
            } else {
                outRect.top = (int) ((float) (spanCount - params.getSpanIndex()) / spanCount * top);
                outRect.bottom = (int) ((spanCount + 1) * (float) top / spanCount - outRect.top);
            }
        }
    }
}
