/*
 * Pads items of a two-column list: each item gets full spacing below it and half spacing on the
 * side facing the other column, while the outer sides get nothing.
 */
package com.ralrizo.jd2b.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class JD2BHomeItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    /**
     * Chooses which positions count as the left column. With isFirst, even positions pad right and
     * odd ones pad left. Without it, position 0 gets no offset, and after that odd positions pad
     * right and even ones pad left.
     */
    boolean isFirst;

    public JD2BHomeItemDecoration(int space,boolean isFirst) {
        this.space = space;
        this.isFirst = isFirst;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // All four sides are reset first because outRect may carry values in from an earlier call.
        outRect.top = 0;
        outRect.left = 0;
        outRect.bottom = 0;
        outRect.right = 0;

        if(isFirst){
            if (parent.getChildLayoutPosition(view)%2 !=0){
                // For example, with space 20 the item gets left 10 and bottom 20. The chained
                // assignment sets both to 20 before left is halved.
                outRect.left = outRect.bottom = space;
                outRect.left = outRect.left / 2;
            }else {
                outRect.right = outRect.bottom = space;
                outRect.right = outRect.right / 2;
            }
        }else{
            if(parent.getChildLayoutPosition(view) != 0 ) {
                if (parent.getChildLayoutPosition(view)%2 ==0){
                    outRect.left = outRect.bottom = space;
                    outRect.left = outRect.left / 2;
                }else {
                    outRect.right = outRect.bottom = space;
                    outRect.right = outRect.right / 2;
                }
            }

        }


}
}
