package com.ralrizo.base.PullToRefreshAndLoadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView content of a {@link PullToRefreshLayout}: may be pulled down at its top and up at
 * its bottom. Pulling down can be turned off.
 */
public class PullableRecyclerView extends RecyclerView implements Pullable {

    private boolean canPullDown = true;

    public PullableRecyclerView(Context context) {
        super(context);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    @Override
    public boolean canPullDown() {
        return canPullDown && !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return !canScrollVertically(1);
    }
}
