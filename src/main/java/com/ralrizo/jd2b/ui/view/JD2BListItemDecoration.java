/*
 * Sets 1-pixel offsets around each item of a RecyclerView laid out by a GridLayoutManager so the
 * gaps read as divider lines. In vertical orientation, items in the first row get a top offset and
 * every item gets a bottom offset; full-width items get 1 px on both sides, while other items
 * split the horizontal spacing by span index. Horizontal orientation mirrors this with a right
 * offset on every item and top and bottom offsets split by span index. The casts require a
 * GridLayoutManager and its LayoutParams, and throw ClassCastException for any other layout
 * manager.
 */
package com.ralrizo.jd2b.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * title        : GridLayoutManager所用条目装饰
 */
public class JD2BListItemDecoration extends RecyclerView.ItemDecoration {

    private static final int top = 1;
    private static final int right = 1;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //获取GridLayoutManager对象  
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        //获取GridLayoutManager的参数对象  
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        //获取Item的位置  
        int position = parent.getChildAdapterPosition(view);
        //获取总列数  
        int spanCount = layoutManager.getSpanCount();
        //获取Item的方向  
        int orientation = layoutManager.getOrientation();
        //进行布局  
        if (orientation == OrientationHelper.VERTICAL) {//竖直方向  
            //top  
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {
                outRect.top = top;
            }
            //divider  
            outRect.bottom = top;
            //left and right  
            if (layoutParams.getSpanSize() == spanCount) {//满行  
                outRect.left = right;
                outRect.right = right;
            } else {//非满行  
                //计算spacing  
                float spacing = right * 1.0f;
                // Trace for 3 spans and spacing 1: span index 0 gives left 1.0 and right 4/3 - 1 =
                // 0.33, so 1 and 0; index 1 gives 0.67 and 1.33, so 0 and 1; index 2 gives 0.33
                // and 1.33, so 0 and 1 after truncation.
                float left = (spanCount - layoutParams.getSpanIndex()) / (spanCount * 1.0f) * spacing;
                // This local shadows the field from here to the end of the block; spacing was read
                // from the field on the line above.
                float right = (spanCount + 1) * 1.0f / spanCount * spacing - (int) left;
                outRect.left = (int) left;
                outRect.right = (int) right;
            }
        } else {//水平方向  
            //right  
            outRect.right = right;
            //column_decoration  
            if (layoutParams.getSpanSize() == spanCount) {//满行  
                outRect.top = top;
                outRect.bottom = top;
            } else {//非满行  
                //计算spacing  
                float spacing = top * 1.0f;
                // Same split as the vertical case, applied to the top and bottom edges using the
                // span index across rows.
                float top = (spanCount - layoutParams.getSpanIndex()) / (spanCount * 1.0f) * spacing;
                float bottom = (spanCount + 1) * 1.0f / spanCount * spacing - (int) top;
                outRect.top = (int) top;
                outRect.bottom = (int) bottom;
            }
        }
    }
}
