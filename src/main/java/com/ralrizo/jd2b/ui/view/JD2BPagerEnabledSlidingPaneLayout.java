/*
 * A SlidingPaneLayout that keeps the pane from taking over horizontal drags that a child view can
 * scroll itself. onInterceptTouchEvent records where each gesture goes down. On a move, if the
 * start lies beyond the edge slop, the pane is closed and a child under the finger can scroll by
 * the drag distance, the superclass receives a cancelled copy of the event, so it does not
 * intercept the gesture. All other events reach the superclass unchanged.
 */
package com.ralrizo.jd2b.ui.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 抽屉布局（采用Google的SlidingPaneLayout）
 */
public class JD2BPagerEnabledSlidingPaneLayout extends SlidingPaneLayout {

    private float mInitialMotionX;
    private float mInitialMotionY;
    private float mEdgeSlop;

    public JD2BPagerEnabledSlidingPaneLayout(Context context) {
        this(context, null);
    }

    public JD2BPagerEnabledSlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JD2BPagerEnabledSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Density-scaled distance from the edge; drags starting closer to the left edge than this
        // are left to the pane so it can still be opened there.
        mEdgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();     //系统的触屏最小距离

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                // canScroll is SlidingPaneLayout's check for whether a descendant at (x, y) can
                // scroll horizontally by dx; passing false skips checking this layout itself.
                if (mInitialMotionX > mEdgeSlop && !isOpen()
                        && canScroll(this, false, Math.round(x - mInitialMotionX), Math.round(x), Math.round(y))) {
                    // A copy is changed so the caller's event stays intact, and it is recycled
                    // right after use to return it to the pool.
                    final MotionEvent transformedEvent = MotionEvent.obtain(ev);
                    //子view可滚动时，以取消事件交给父类处理，避免抽屉抢占滑动
                    transformedEvent.setAction(MotionEvent.ACTION_CANCEL);
                    final boolean intercepted = super.onInterceptTouchEvent(transformedEvent);
                    transformedEvent.recycle();
                    return intercepted;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

}
